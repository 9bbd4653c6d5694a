// Plain stand-in of the host, not the game's code.
package net.minecraft.sounds;

public enum SoundSource { HOSTILE, BLOCKS, RECORDS }
