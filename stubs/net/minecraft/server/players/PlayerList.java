// Plain stand-in of the host, not the game's code.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    public List<ServerPlayer> m_11314_() { return players; }
    public ServerPlayer m_11259_(UUID id) { return players.stream().filter(p -> p.m_20148_().equals(id)).findFirst().orElse(null); }
    public void m_11268_(Packet<?> packet) { players.forEach(p -> p.f_8906_.m_9829_(packet)); }
    public void m_240416_(Component message, boolean overlay) { players.forEach(p -> p.m_5661_(message, overlay)); }
    /**
     * Only lists the player and adds it to its level; the game also sends join packets.
     */
    public void placeNewPlayer(ServerPlayer player) { players.add(player); player.m_284548_().m_7967_(player); }
    public void remove(ServerPlayer player) { players.remove(player); player.m_9236_().entities.remove(player); }
}
