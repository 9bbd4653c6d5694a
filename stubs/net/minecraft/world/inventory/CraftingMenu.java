// Plain stand-in of the host, not the game's code.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;

public class CraftingMenu extends AbstractContainerMenu {
    private final TransientCraftingContainer craftSlots = new TransientCraftingContainer(this, 3, 3);
    private final SimpleContainer resultSlots = new SimpleContainer(1);
    private final ContainerLevelAccess access;

    public CraftingMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(containerId);
        this.access = access;
        slots.add(new Slot(resultSlots, 0));
        // No player inventory slots are added, unlike the game.
        for (int i = 0; i < 9; i++) slots.add(new Slot(craftSlots, i));
    }

    @Override
    public void m_6199_(Container container) {
        access.execute((level, pos) -> resultSlots.m_6836_(0, level.m_7654_().m_129894_().m_44015_(RecipeType.f_44107_, craftSlots, level)
                .map(recipe -> recipe.m_5874_(craftSlots, level.m_9598_())).orElse(ItemStack.f_41583_)));
    }

    @Override
    public void m_6877_(Player player) {
        // Items that do not fit are lost and the grid is not emptied, unlike the game.
        for (int i = 0; i < 9; i++) player.m_150109_().m_36054_(craftSlots.m_8020_(i));
    }
}
