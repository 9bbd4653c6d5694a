// Plain stand-in of the host, not the game's code.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer implements CommandSource {
    private final PlayerList playerList = new PlayerList();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final RecipeManager recipeManager = new RecipeManager();
    private final Commands commands = new Commands();
    private final Path worldPath;
    public int tickCount;

    public MinecraftServer(Path worldPath, long seed) {
        this.worldPath = worldPath;
        // Only the overworld is created, so m_129880_ gives null for the nether or the end, unlike
        // the game, which loads all three.
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, seed));
    }

    public PlayerList m_6846_() { return playerList; }
    public ServerLevel m_129783_() { return levels.get(Level.OVERWORLD); }
    public ServerLevel m_129880_(ResourceKey<Level> dimension) { return levels.get(dimension); }
    public Collection<ServerLevel> getAllLevels() { return levels.values(); }
    public Path m_129843_(LevelResource resource) { return worldPath.resolve(resource.id()); }
    public RecipeManager m_129894_() { return recipeManager; }
    public int m_129921_() { return tickCount; }
    public Commands getCommands() { return commands; }
    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this, m_129783_(), 4, null, this); }
    /**
     * The game writes this message to its log; here it goes to the static echo consumer.
     */
    @Override public void m_213846_(Component message) { ServerGamePacketListenerImpl.echo.accept("[Server] " + message.getString()); }
}
