// Plain stand-in of the host, not the game's code.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public static Consumer<String> echo = line -> {};
    public final List<Packet<?>> packets = new ArrayList<>();
    private final ServerPlayer player;
    public String disconnectReason;
    public Consumer<Packet<?>> client = packet -> {};

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.player = player; }

    public void m_9829_(Packet<?> packet) {
        packets.add(packet);
        client.accept(packet);
        if (packet instanceof ClientboundSystemChatPacket chat) echo.accept("[" + player.m_6302_() + "] " + chat.content().getString());
    }

    /**
     * The player leaves the list at once, not when the connection closes as in the game.
     */
    public void m_9942_(Component reason) {
        if (disconnectReason != null) return;
        disconnectReason = reason.getString();
        echo.accept("[" + player.m_6302_() + "] Disconnected: " + disconnectReason);
        player.f_8924_.m_6846_().remove(player);
    }
}
