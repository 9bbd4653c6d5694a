// Plain stand-in of the host, not the game's code.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    private final Mob mob;
    private Entity wanted;

    public LookControl(Mob mob) { this.mob = mob; }
    public void m_148051_(Entity entity) { wanted = entity; }

    public void tick() {
        if (wanted == null) return;
        double dx = wanted.m_20185_() - mob.m_20185_(), dy = wanted.getEyeY() - mob.getEyeY(), dz = wanted.m_20189_() - mob.m_20189_();
        // Snaps head and pitch straight at the target in one tick, where the game's control turns
        // by a capped step each tick.
        mob.m_5616_((float) (Math.toDegrees(Math.atan2(dz, dx)) - 90));
        mob.m_146926_((float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
        wanted = null;
    }
}
