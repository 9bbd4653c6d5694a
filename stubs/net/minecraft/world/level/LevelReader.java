// Plain stand-in of the host, not the game's code.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockGetter, EntityGetter {
    BlockPos m_5452_(Heightmap.Types type, BlockPos pos);
    boolean m_5776_();
    RegistryAccess m_9598_();
}
