// Plain stand-in of the host, not the game's code.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;

public abstract class LivingEntity extends Entity {
    public float f_20883_, f_20884_, f_20885_, f_20886_;
    public float walkPosition, walkSpeed;
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();
    private float health;
    private ItemStack useItem = ItemStack.f_41583_;
    private int useItemRemaining;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        DefaultAttributes.getSupplier(type).values.forEach((attribute, value) -> attributes.put(attribute, new AttributeInstance(value)));
        health = m_21233_();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().m_22268_(Attributes.f_22276_, 20.0).m_22268_(Attributes.f_22279_, 0.7);
    }

    @Override protected void m_8097_() {}
    public AttributeInstance m_21051_(Attribute attribute) { return attributes.get(attribute); }
    public float getHealth() { return health; }
    public void m_21153_(float health) { this.health = Math.max(0, Math.min(health, m_21233_())); }
    public float m_21233_() { return (float) attributes.get(Attributes.f_22276_).getValue(); }
    @Override public boolean m_6084_() { return super.m_6084_() && health > 0; }
    public RandomSource m_217043_() { return random; }
    @Override public void m_5616_(float yHeadRot) { f_20885_ = yHeadRot; }
    @Override public void m_5618_(float yBodyRot) { f_20883_ = yBodyRot; }
    @Override public float m_6080_() { return f_20885_; }

    /**
     * Replaces any effect of the same kind outright, with no event or merge of strength and
     * duration as in the game.
     */
    public final boolean m_7292_(MobEffectInstance effect) { effects.put(effect.getEffect(), effect); return true; }
    public boolean m_21195_(MobEffect effect) { return effects.remove(effect) != null; }
    public boolean m_21219_() { boolean had = !effects.isEmpty(); effects.clear(); return had; }
    public MobEffectInstance getEffect(MobEffect effect) { return effects.get(effect); }

    public boolean m_142582_(Entity other) {
        Vec3 from = new Vec3(m_20185_(), getEyeY(), m_20189_());
        Vec3 ray = new Vec3(other.m_20185_(), other.getEyeY(), other.m_20189_()).m_82546_(from), step = ray.m_82541_();
        for (double d = 0; d < ray.length(); d += 0.1) {
            Vec3 p = from.m_82520_(step.f_82479_ * d, step.y * d, step.f_82481_ * d);
            if (!level.m_8055_(BlockPos.m_274561_(p.f_82479_, p.y, p.f_82481_)).m_60795_()) return false;
        }
        return true;
    }

    /**
     * Posts only LivingDamageEvent; the game also applies hurt cooldown, armour and the attack and
     * hurt events.
     */
    public boolean hurt(DamageSource source, float amount) {
        if (level.f_46443_ || invulnerable || !m_6084_()) return false;
        LivingDamageEvent event = new LivingDamageEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        m_21153_(health - event.getAmount());
        // Non-players are removed at once here, with no death animation delay as in the game.
        if (health <= 0 && !MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source)) && !(this instanceof Player)) m_146870_();
        return true;
    }

    public void startUsingItem(ItemStack stack) {
        // Use always lasts 32 ticks here, not the item's own use duration.
        LivingEntityUseItemEvent.Start event = new LivingEntityUseItemEvent.Start(this, stack, 32);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        useItem = stack;
        useItemRemaining = event.getDuration();
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        effects.values().removeIf(effect -> !effect.tick());
        if (useItemRemaining > 0 && --useItemRemaining == 0) {
            if (this instanceof Player player && useItem.m_41720_().m_41472_()) player.m_36324_().eat(useItem.m_41720_().m_41473_());
            useItem.shrink(1);
            MinecraftForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(this, useItem, 0));
            useItem = ItemStack.f_41583_;
        }
    }
}
