// Plain stand-in of the host, not the game's code.
package net.minecraft.world.entity;

public enum MoverType { SELF }
