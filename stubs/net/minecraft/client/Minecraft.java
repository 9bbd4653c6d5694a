// Plain stand-in of the host, not the game's code.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public class Minecraft {
    private static Minecraft instance;
    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public Screen f_91080_;
    public final Font f_91062_ = new Font();
    private final EntityRenderDispatcher entityRenderDispatcher;

    public Minecraft(EntityRenderDispatcher entityRenderDispatcher) { this.entityRenderDispatcher = entityRenderDispatcher; instance = this; }
    public static Minecraft m_91087_() { return instance; }
    public EntityRenderDispatcher m_91290_() { return entityRenderDispatcher; }

    public void m_91152_(Screen screen) {
        if (screen != null && MinecraftForge.EVENT_BUS.post(new ScreenEvent.Opening(screen))) return;
        f_91080_ = screen;
        if (screen == null) return;
        // Screens always get a fixed 427 by 240 size here; the game passes the window's scaled
        // size.
        screen.init(this, 427, 240);
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Post(screen, screen.children()));
    }

    public void disconnect() { f_91073_ = null; f_91074_ = null; m_91152_(null); }
}
