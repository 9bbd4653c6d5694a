// Plain stand-in of the host, not the game's code.
package net.minecraft.commands;

import java.util.function.Supplier;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack implements SharedSuggestionProvider {
    private final CommandSource source;
    private final ServerLevel level;
    private final int permission;
    private final Entity entity;
    private final MinecraftServer server;

    public CommandSourceStack(CommandSource source, ServerLevel level, int permission, Entity entity, MinecraftServer server) {
        this.source = source; this.level = level; this.permission = permission; this.entity = entity; this.server = server;
    }
    @Override public boolean m_6761_(int level) { return permission >= level; }
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) return player;
        throw new CommandSyntaxException("A player is required to run this command here");
    }
    public ServerLevel m_81372_() { return level; }
    public Entity m_81373_() { return entity; }
    public MinecraftServer m_81377_() { return server; }
    /**
     * Ignores allowLogging and never checks if the source accepts output; the game also broadcasts
     * to operators.
     */
    public void m_288197_(Supplier<Component> message, boolean allowLogging) { source.m_213846_(message.get()); }
    /**
     * Sends unstyled; the game colours failures red.
     */
    public void m_81352_(Component message) { source.m_213846_(message); }
}
