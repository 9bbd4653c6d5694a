// Plain stand-in of the host, not the game's code.
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.Optional;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class RecipeManager {
    private static final Item P = Items.OAK_PLANKS;
    /**
     * One fixed recipe, whereas the game's manager loads its recipes from data packs.
     */
    private final List<Recipe<?>> recipes = List.of(
            new ShapedRecipe(3, 3, new Item[] { P, null, null, P, P, null, P, P, P }, new ItemStack(Items.OAK_STAIRS, 4)));

    @SuppressWarnings("unchecked")
    public <C extends Container, T extends Recipe<C>> Optional<T> m_44015_(RecipeType<T> type, C container, Level level) {
        return recipes.stream().filter(r -> r.getType() == type).map(r -> (T) r).filter(r -> r.matches(container, level)).findFirst();
    }
}
