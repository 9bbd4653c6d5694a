// Plain stand-in of the host, not the game's code.
package net.minecraft.world.level.block;

import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Block tags here are fixed by the constructor; in the game they are loaded from data and can
 * change on reload.
 */
public class Block extends BlockBehaviour {
    public final String id;
    public final float destroySpeed;
    public final boolean isAir;
    public final Set<TagKey<Block>> tags;
    private final BlockState defaultState = new BlockState(this);

    @SafeVarargs
    public Block(String id, float destroySpeed, TagKey<Block>... tags) { this.id = id; this.destroySpeed = destroySpeed; this.isAir = id.equals("air"); this.tags = Set.of(tags); }
    public final BlockState m_49966_() { return defaultState; }
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return null; }
    public boolean use(BlockState state, Level level, BlockPos pos, Player player) { return false; }
}
