// Plain stand-in of the host, not the game's code.
package net.minecraft.world.food;

public record FoodProperties(int nutrition, float saturation, boolean meat) {
    public boolean m_38746_() { return meat; }
}
