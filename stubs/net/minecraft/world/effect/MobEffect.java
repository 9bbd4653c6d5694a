// Plain stand-in of the host, not the game's code.
package net.minecraft.world.effect;

public record MobEffect(String name) {
}
