// Plain stand-in of the host, not the game's code.
package net.minecraft.sounds;

public class SoundEvents {
    public static final SoundEvent f_11749_ = new SoundEvent("block.chest.open");
    public static final SoundEvent f_11850_ = new SoundEvent("entity.enderman.scream");
    public static final SoundEvent f_11851_ = new SoundEvent("entity.enderman.stare");
    public static final SoundEvent f_11852_ = new SoundEvent("entity.enderman.teleport");
    public static final SoundEvent f_11914_ = new SoundEvent("entity.generic.extinguish_fire");
    public static final SoundEvent f_11949_ = new SoundEvent("entity.fox.screech");
    public static final SoundEvent f_11983_ = new SoundEvent("block.glass.break");
    public static final SoundEvent f_12563_ = new SoundEvent("entity.wither.spawn");
}
