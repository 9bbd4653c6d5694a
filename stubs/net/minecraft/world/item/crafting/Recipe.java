// Plain stand-in of the host, not the game's code.
package net.minecraft.world.item.crafting;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface Recipe<C extends Container> {
    boolean matches(C container, Level level);
    ItemStack m_5874_(C container, RegistryAccess registryAccess);
    RecipeType<?> getType();
}
