// Plain stand-in of the host, not the game's code.
package net.minecraft.core.particles;

public class SimpleParticleType implements ParticleOptions {
}
