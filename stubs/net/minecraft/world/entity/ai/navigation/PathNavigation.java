// Plain stand-in of the host, not the game's code.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private final Mob mob;
    private Vec3 target;
    private double speedModifier;

    public PathNavigation(Mob mob) { this.mob = mob; }

    /**
     * Always returns true, whereas the game's navigation returns false when no path is found.
     */
    public boolean m_26519_(double x, double y, double z, double speedModifier) { target = new Vec3(x, y, z); this.speedModifier = speedModifier; return true; }
    public boolean m_5624_(Entity entity, double speedModifier) { return m_26519_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), speedModifier); }
    public void m_26573_() { target = null; }
    public Vec3 getTarget() { return target; }

    /**
     * Moves in a straight line through any blocks, whereas the game follows a computed path.
     */
    public void tick() {
        if (target == null) return;
        Vec3 to = target.m_82546_(mob.m_20182_());
        double step = mob.m_21051_(Attributes.f_22279_).getValue() * speedModifier;
        mob.m_146922_((float) (Math.toDegrees(Math.atan2(to.f_82481_, to.f_82479_)) - 90));
        Vec3 move = to.length() <= step ? to : to.m_82541_().m_82490_(step);
        mob.m_6034_(mob.m_20185_() + move.f_82479_, mob.m_20186_() + move.y, mob.m_20189_() + move.f_82481_);
        if (to.length() <= step) target = null;
    }
}
