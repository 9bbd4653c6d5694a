// Plain stand-in of the host, not the game's code.
package net.minecraft.world.level;

public interface LevelHeightAccessor {
    default int getMinBuildHeight() { return -64; }
    default int m_151558_() { return 320; }
}
