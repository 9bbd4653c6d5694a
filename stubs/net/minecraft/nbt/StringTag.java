// Plain stand-in of the host, not the game's code.
package net.minecraft.nbt;

public record StringTag(String getAsString) implements Tag {
    public static StringTag m_129297_(String value) { return new StringTag(value); }
}
