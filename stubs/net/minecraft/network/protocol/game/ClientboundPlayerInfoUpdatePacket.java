// Plain stand-in of the host, not the game's code.
package net.minecraft.network.protocol.game;

import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import com.mojang.authlib.GameProfile;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class ClientboundPlayerInfoUpdatePacket implements Packet<Object> {
    public final EnumSet<Action> actions;
    public final List<GameProfile> profiles;

    public ClientboundPlayerInfoUpdatePacket(EnumSet<Action> actions, Collection<ServerPlayer> players) {
        this.actions = actions;
        this.profiles = players.stream().map(ServerPlayer::m_36316_).toList();
    }

    /**
     * Only one action here; the game defines several.
     */
    public enum Action { ADD_PLAYER }
}
