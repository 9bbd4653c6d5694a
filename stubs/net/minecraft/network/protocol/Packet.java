// Plain stand-in of the host, not the game's code.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
