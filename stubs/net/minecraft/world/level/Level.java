// Plain stand-in of the host, not the game's code.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, new ResourceLocation("overworld"));
    public final boolean f_46443_;
    public final RandomSource random;
    public final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    public final List<Entity> entities = new ArrayList<>();
    public final List<SoundEvent> sounds = new ArrayList<>();
    private final GameRules gameRules = new GameRules();
    public long gameTime, dayTime;
    public BlockPos sharedSpawn = new BlockPos(0, 64, 0);

    protected Level(boolean clientSide, long seed) { this.f_46443_ = clientSide; this.random = RandomSource.create(seed); }

    @Override public BlockState m_8055_(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_()); }
    @Override public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }

    public boolean m_46597_(BlockPos pos, BlockState state) {
        if (m_8055_(pos) == state) return false;
        if (state.m_60795_()) blocks.remove(pos); else blocks.put(pos, state);
        blockEntities.remove(pos);
        BlockEntity entity = state.getBlock().newBlockEntity(pos, state);
        if (entity != null) blockEntities.put(pos, entity);
        return true;
    }

    /**
     * The heightmap type is ignored and any non-air block counts as the surface, whereas each of
     * the game's heightmaps counts different blocks.
     */
    @Override public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        for (int y = m_151558_() - 1; y >= getMinBuildHeight(); y--) {
            if (!m_8055_(new BlockPos(pos.m_123341_(), y, pos.m_123343_())).m_60795_()) return new BlockPos(pos.m_123341_(), y + 1, pos.m_123343_());
        }
        return new BlockPos(pos.m_123341_(), getMinBuildHeight(), pos.m_123343_());
    }

    @Override public boolean m_5776_() { return f_46443_; }
    /**
     * Gives an empty registry access, unlike the game's level.
     */
    @Override public RegistryAccess m_9598_() { return RegistryAccess.EMPTY; }
    @Override public MinecraftServer m_7654_() { return null; }
    @Override public RandomSource m_213780_() { return random; }
    /**
     * Only records the sound. Position, volume, pitch and the excluded player are ignored.
     */
    @Override public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) { sounds.add(sound); }
    @Override public boolean m_7967_(Entity entity) { entities.add(entity); return true; }
    public Entity m_6815_(int id) { return entities.stream().filter(e -> e.m_19879_() == id).findFirst().orElse(null); }
    @Override public List<? extends Player> m_6907_() { return entities.stream().filter(e -> e instanceof Player).map(e -> (Player) e).toList(); }
    @Override public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        return entities.stream().filter(e -> e != except && e.m_20191_().intersects(box) && filter.test(e)).toList();
    }

    /**
     * Night is read from a fixed time window, whereas the game's check uses sky darkness, which
     * also depends on weather.
     */
    public boolean m_46462_() { long time = dayTime % 24000; return time >= 13000 && time < 23000; }
    public long m_46467_() { return gameTime; }
    public long m_46468_() { return dayTime; }
    public GameRules m_46469_() { return gameRules; }
    public BlockPos m_220360_() { return sharedSpawn; }
}
