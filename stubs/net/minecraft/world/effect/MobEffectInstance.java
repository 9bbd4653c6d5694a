// Plain stand-in of the host, not the game's code.
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final MobEffect effect;
    private int duration;
    private final boolean visible;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) { this(effect, duration, amplifier, false, true); }
    /**
     * Amplifier and ambient are dropped here; the game keeps both.
     */
    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) { this.effect = effect; this.duration = duration; this.visible = visible; }
    public MobEffect getEffect() { return effect; }
    public int getDuration() { return duration; }
    public boolean isVisible() { return visible; }
    public boolean tick() { return --duration > 0; }
}
