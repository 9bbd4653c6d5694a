// Plain stand-in of the host, not the game's code.
package net.minecraft.world.item;

import net.minecraft.world.food.FoodProperties;

/**
 * These items carry no stack size or any property besides food, unlike the game's.
 */
public class Items {
    public static final Item AIR = new Item(new Item.Properties());
    public static final Item f_42648_ = new Item(new Item.Properties());
    public static final Item f_42710_ = new Item(new Item.Properties());
    public static final Item f_42615_ = new Item(new Item.Properties());
    public static final Item DIAMOND = new Item(new Item.Properties());
    public static final Item OAK_PLANKS = new Item(new Item.Properties());
    public static final Item OAK_STAIRS = new Item(new Item.Properties());
    public static final Item BREAD = new Item(new Item.Properties().food(new FoodProperties(5, 0.6F, false)));
    public static final Item BEEF = new Item(new Item.Properties().food(new FoodProperties(3, 0.3F, true)));
    public static final Item f_42580_ = new Item(new Item.Properties().food(new FoodProperties(8, 0.8F, true)));
    public static final Item f_42582_ = new Item(new Item.Properties().food(new FoodProperties(6, 0.6F, true)));
    public static final Item f_42659_ = new Item(new Item.Properties().food(new FoodProperties(6, 0.8F, true)));
    public static final Item f_42486_ = new Item(new Item.Properties().food(new FoodProperties(8, 0.8F, true)));
    public static final Item f_42698_ = new Item(new Item.Properties().food(new FoodProperties(5, 0.6F, true)));
}
