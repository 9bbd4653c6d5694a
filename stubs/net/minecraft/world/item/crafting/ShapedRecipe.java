// Plain stand-in of the host, not the game's code.
package net.minecraft.world.item.crafting;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ShapedRecipe implements CraftingRecipe {
    private final int width, height;
    private final Item[] pattern;
    private final ItemStack result;

    public ShapedRecipe(int width, int height, Item[] pattern, ItemStack result) { this.width = width; this.height = height; this.pattern = pattern; this.result = result; }

    @Override
    public boolean matches(CraftingContainer grid, Level level) {
        for (int dx = 0; dx <= 3 - width; dx++) for (int dy = 0; dy <= 3 - height; dy++) if (matches(grid, dx, dy, false) || matches(grid, dx, dy, true)) return true;
        return false;
    }

    private boolean matches(CraftingContainer grid, int dx, int dy, boolean mirrored) {
        for (int x = 0; x < 3; x++) for (int y = 0; y < 3; y++) {
            int px = x - dx, py = y - dy;
            // Each cell holds a single item compared by identity, whereas the game's recipe tests
            // ingredients that may accept several items.
            Item wanted = px >= 0 && py >= 0 && px < width && py < height ? pattern[(mirrored ? width - 1 - px : px) + py * width] : null;
            ItemStack stack = grid.m_8020_(x + y * 3);
            if (wanted == null ? !stack.m_41619_() : stack.m_41720_() != wanted) return false;
        }
        return true;
    }

    @Override public ItemStack m_5874_(CraftingContainer grid, RegistryAccess access) { return result.m_41777_(); }
}
