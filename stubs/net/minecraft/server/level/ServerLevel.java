// Plain stand-in of the host, not the game's code.
package net.minecraft.server.level;

import java.util.ArrayList;
import net.minecraft.resources.ResourceKey;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    public final ResourceKey<Level> dimension;
    public int weatherTime;
    public boolean raining, thundering;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, long seed) { super(false, seed); this.server = server; this.dimension = dimension; }

    @Override public MinecraftServer m_7654_() { return server; }
    public void m_8615_(long time) { dayTime = time; }
    /**
     * clearTime is ignored here, unlike the game, which stores it.
     */
    public void m_8606_(int clearTime, int weatherTime, boolean raining, boolean thundering) { this.weatherTime = weatherTime; this.raining = raining; this.thundering = thundering; }
    /**
     * Sends nothing and always returns 0, unlike the game, which returns how many players got the
     * particles.
     */
    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) { return 0; }

    public void tick() {
        gameTime++;
        if (m_46469_().m_46207_(GameRules.f_46140_)) dayTime++;
        if (weatherTime > 0 && --weatherTime == 0) raining = thundering = false;
        for (Entity entity : new ArrayList<>(entities)) {
            if (!(entity instanceof Player) && !entity.m_213877_()) entity.m_8119_();
        }
    }
}
