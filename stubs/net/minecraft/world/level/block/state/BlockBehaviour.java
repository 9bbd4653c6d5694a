// Plain stand-in of the host, not the game's code.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;

public abstract class BlockBehaviour {
    /**
     * A state here holds only its block, with no property values, so each block has exactly one
     * state.
     */
    public abstract static class BlockStateBase {
        private final Block block;

        protected BlockStateBase(Block block) { this.block = block; }
        public Block getBlock() { return block; }
        public boolean m_60713_(Block block) { return this.block == block; }
        public boolean m_60795_() { return block.isAir; }
        public float m_60800_(BlockGetter level, BlockPos pos) { return block.destroySpeed; }
        public boolean m_204336_(TagKey<Block> tag) { return block.tags.contains(tag); }
    }
}
