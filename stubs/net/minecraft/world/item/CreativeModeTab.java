// Plain stand-in of the host, not the game's code.
package net.minecraft.world.item;

public class CreativeModeTab {
}
