// Plain stand-in of the host, not the game's code.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
