// Plain stand-in of the host, not the game's code.
package net.minecraft.sounds;

public record SoundEvent(String location) {
}
