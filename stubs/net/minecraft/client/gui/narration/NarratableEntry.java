// Plain stand-in of the host, not the game's code.
package net.minecraft.client.gui.narration;

public interface NarratableEntry {
}
