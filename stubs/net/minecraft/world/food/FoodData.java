// Plain stand-in of the host, not the game's code.
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;

    public int getFoodLevel() { return foodLevel; }
    public void m_38705_(int foodLevel) { this.foodLevel = foodLevel; }
    public void eat(FoodProperties food) { foodLevel = Math.min(20, foodLevel + food.nutrition()); }
}
