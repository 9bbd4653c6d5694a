// Plain stand-in of the host, not the game's code.
package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.List;
import com.mojang.authlib.GameProfile;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public final ClientPacketListener f_108617_;
    public boolean creative;
    public final List<String> chat = new ArrayList<>();

    public LocalPlayer(ClientLevel level, GameProfile profile, ClientPacketListener connection) { super(level, profile); this.f_108617_ = connection; }
    /**
     * Reads a settable field, not the player's actual game mode as in the game.
     */
    @Override public boolean m_7500_() { return creative; }

    @Override
    public void m_213846_(Component message) {
        chat.add(message.getString());
        ServerGamePacketListenerImpl.echo.accept("[" + m_6302_() + "] " + message.getString());
    }
}
