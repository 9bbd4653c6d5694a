// Plain stand-in of the host, not the game's code.
package net.minecraft.server.level;

import java.util.OptionalInt;
import com.mojang.authlib.GameProfile;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl(this);
    public final MinecraftServer f_8924_;
    public final ServerPlayerGameMode f_8941_ = new ServerPlayerGameMode();
    public BlockPos respawnPosition;
    public ResourceKey<Level> respawnDimension = Level.OVERWORLD;
    public int permissionLevel;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) { super(level, profile); this.f_8924_ = server; }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }
    public boolean m_143403_(GameType type) { return f_8941_.changeGameModeForPlayer(type); }
    @Override public boolean m_7500_() { return f_8941_.m_9290_() == GameType.CREATIVE; }
    @Override public boolean isSpectator() { return f_8941_.m_9290_() == GameType.SPECTATOR; }
    @Override public void m_213846_(Component message) { f_8906_.m_9829_(new ClientboundSystemChatPacket(message, false)); }
    @Override public void m_5661_(Component message, boolean actionBar) { f_8906_.m_9829_(new ClientboundSystemChatPacket(message, actionBar)); }
    public BlockPos m_8961_() { return respawnPosition; }
    public ResourceKey<Level> m_8963_() { return respawnDimension; }

    public void m_8999_(ServerLevel target, double x, double y, double z, float yRot, float xRot) {
        if (target != level) { level.entities.remove(this); level = target; target.entities.add(this); }
        m_6021_(x, y, z);
        m_146922_(yRot);
        m_146926_(xRot);
    }

    /**
     * The game returns an empty OptionalInt when createMenu gives null and sends an open-screen
     * packet otherwise; here a null menu still gets an id and nothing is sent.
     */
    @Override
    public OptionalInt m_5893_(MenuProvider provider) {
        if (containerMenu != null) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        containerMenu = provider.createMenu(containerCounter, m_150109_(), this);
        return OptionalInt.of(containerCounter);
    }

    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this, m_284548_(), permissionLevel, this, f_8924_); }
}
