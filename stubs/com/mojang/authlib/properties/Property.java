// Plain stand-in of the host, not the game's code.
package com.mojang.authlib.properties;

public record Property(String name, String value) {
}
