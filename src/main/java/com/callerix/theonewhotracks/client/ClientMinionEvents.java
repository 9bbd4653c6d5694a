/*
 * Client-side Forge handlers that react to strings in the local player's m_19880_ set. With
 * fox_needs_choice, the choice screen is forced open on every tick. With fox_minion and without
 * fox_temp_escape, the pause screen loses its leave buttons and shows a red banner. Any player
 * carrying fox_minion is drawn as the mod's fox instead of a player model, using the single shared
 * entity in dummyFox.
 */
package com.callerix.theonewhotracks.client;

import com.callerix.theonewhotracks.ModEntities;
import com.callerix.theonewhotracks.TheOneWhoTracksEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "theonewhotracks", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ClientMinionEvents {
    
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        // Force menu if flag is present
        if (mc.f_91074_ != null && mc.f_91074_.m_19880_().contains("fox_needs_choice")) {
            // The instanceof check stops a new screen from being opened on every tick. Closing the
            // screen while the string is still present reopens it on the next tick.
            if (!(mc.f_91080_ instanceof MinionChoiceScreen)) {
                mc.m_91152_(new MinionChoiceScreen());
            }
        }
    }

    @SubscribeEvent
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null && mc.f_91074_.m_19880_().contains("fox_minion") && !mc.f_91074_.m_19880_().contains("fox_temp_escape")) {
            if (event.getScreen() instanceof PauseScreen) {
                // Disable the buttons that leave the world
                for (GuiEventListener listener : event.getListenersList()) {
                    if (listener instanceof Button btn) {
                        // Buttons are matched by their lowercased label text, so this depends on
                        // the display language. A label such as Save and Quit to Title matches on
                        // both quit and title.
                        String msg = btn.m_6035_().getString().toLowerCase();
                        if (msg.contains("disconnect") || msg.contains("quit") || msg.contains("title")) {
                            // This runs after every init of the pause screen, so the button is
                            // disabled again each time the screen is rebuilt.
                            btn.f_93623_ = false;
                        }
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public static void onScreenRender(ScreenEvent.Render.Post event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null && mc.f_91074_.m_19880_().contains("fox_minion") && !mc.f_91074_.m_19880_().contains("fox_temp_escape")) {
            if (event.getScreen() instanceof PauseScreen) {
                // The text is centered horizontally at y 20 and drawn after the screen itself, so
                // it appears on top.
                event.getGuiGraphics().m_280137_(mc.f_91062_, "YOU CANNOT LEAVE. YOU BELONG TO THE TEMPLE NOW.", event.getScreen().f_96543_ / 2, 20, 0xFF0000);
            }
        }
    }

    /**
     * One shared fox is reused for every minion player drawn. It is created lazily once a level
     * exists, and again for each new level, so that it never holds a level the client has left.
     */
    private static TheOneWhoTracksEntity dummyFox = null;

    // receiveCanceled: TheOneWhoTracksClientEvents may have cancelled the event first.
    @SubscribeEvent(receiveCanceled = true)
    public static void onRenderPlayer(RenderPlayerEvent.Pre event) {
        if (event.getEntity().m_19880_().contains("fox_minion")) {
            // Render the player as the fox model instead
            event.setCanceled(true);
            
            Minecraft mc = Minecraft.m_91087_();
            // A new fox is built when none exists or when the stored one belongs to a different
            // level than the current one.
            if ((dummyFox == null || dummyFox.m_9236_() != mc.f_91073_) && mc.f_91073_ != null) {
                dummyFox = new TheOneWhoTracksEntity(ModEntities.THE_ONE_WHO_TRACKS.get(), mc.f_91073_);
                dummyFox.m_20049_("is_minion_model"); // Selects the minion texture
            }
            
            if (dummyFox != null) {
                // Both current and previous rotation values are copied, so the renderer
                // interpolates with the partial tick exactly as it would for the player and the
                // fox turns smoothly.
                dummyFox.f_20883_ = event.getEntity().f_20883_;
                dummyFox.f_20884_ = event.getEntity().f_20884_;
                dummyFox.m_5616_(event.getEntity().m_6080_());
                dummyFox.f_20886_ = event.getEntity().f_20886_;
                dummyFox.m_146926_(event.getEntity().m_146909_());
                dummyFox.f_19860_ = event.getEntity().f_19860_;
                dummyFox.m_146922_(event.getEntity().m_146908_());
                dummyFox.f_19859_ = event.getEntity().f_19859_;
                
                mc.m_91290_().m_114382_(dummyFox).m_7392_(dummyFox, event.getEntity().m_146908_(), event.getPartialTick(), event.getPoseStack(), event.getMultiBufferSource(), event.getPackedLight());
            }
        }
    }
}
