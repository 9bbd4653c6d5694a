// Plain stand-in of the host, not the game's code.
package net.minecraft.world.entity;

public record EntityDimensions(float width, float height, boolean fixed) {
    public static EntityDimensions m_20398_(float width, float height) { return new EntityDimensions(width, height, false); }
}
