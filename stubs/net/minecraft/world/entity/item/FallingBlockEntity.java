// Plain stand-in of the host, not the game's code.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class FallingBlockEntity extends Entity {
    public int f_31942_;

    /**
     * The state is dropped here, whereas the game's entity keeps it as the block it carries.
     */
    private FallingBlockEntity(Level level, BlockPos pos, BlockState state) {
        super(EntityType.FALLING_BLOCK, level);
        m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
    }

    public static FallingBlockEntity m_201971_(Level level, BlockPos pos, BlockState state) {
        FallingBlockEntity entity = new FallingBlockEntity(level, pos, state);
        level.m_46597_(pos, Blocks.f_50016_.m_49966_());
        level.m_7967_(entity);
        return entity;
    }

    @Override protected void m_8097_() {}
}
