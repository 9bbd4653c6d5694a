// Plain stand-in of the host, not the game's code.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;

public class Item {
    private final FoodProperties food;

    public Item(Properties properties) { this.food = properties.food; }
    public boolean m_41472_() { return food != null; }
    public FoodProperties m_41473_() { return food; }
    /**
     * Always false; the game's useOn takes a UseOnContext instead.
     */
    public boolean useOn(Player player, BlockPos pos) { return false; }

    public static class Properties {
        private FoodProperties food;

        public Properties food(FoodProperties food) { this.food = food; return this; }
    }
}
