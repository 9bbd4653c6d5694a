// Plain stand-in of the host, not the game's code.
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
    private double baseValue;

    public AttributeInstance(double baseValue) { this.baseValue = baseValue; }
    public double getValue() { return baseValue; }
    public void m_22100_(double baseValue) { this.baseValue = baseValue; }
}
