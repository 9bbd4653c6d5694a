// Plain stand-in of the host, not the game's code.
package net.minecraft.world.entity.player;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final ItemStack[] items = new ItemStack[36];

    public Inventory() { java.util.Arrays.fill(items, ItemStack.f_41583_); }

    /**
     * Never merges into a partly filled stack, unlike the game.
     */
    public boolean m_36054_(ItemStack stack) {
        for (int i = 0; i < items.length; i++) {
            if (items[i].m_41619_()) { items[i] = stack; return true; }
        }
        return false;
    }
}
