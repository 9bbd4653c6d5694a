// Plain stand-in of the host, not the game's code.
package net.minecraftforge.event;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

/**
 * Forge's event also gives raw text and a message setter.
 */
public class ServerChatEvent extends Event {
    private final ServerPlayer player;
    private final Component message;

    public ServerChatEvent(ServerPlayer player, Component message) { this.player = player; this.message = message; }
    public ServerPlayer getPlayer() { return player; }
    public Component getMessage() { return message; }
}
