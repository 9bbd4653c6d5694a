// Plain stand-in of the host, not the game's code.
package com.mojang.brigadier;

public class StringReader {
    private final String string;

    public StringReader(String string) { this.string = string; }
    public String getString() { return string; }
}
