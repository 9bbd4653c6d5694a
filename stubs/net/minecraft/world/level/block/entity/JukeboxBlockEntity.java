// Plain stand-in of the host, not the game's code.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class JukeboxBlockEntity extends BaseContainerBlockEntity {
    public JukeboxBlockEntity(BlockPos pos, BlockState state) { super(pos, state, 1); }
}
