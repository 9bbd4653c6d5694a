// Plain stand-in of the host, not the game's code.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class DefaultAttributes {
    public static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> SUPPLIERS = new HashMap<>();
    /**
     * Any type without an entry gets this one shared fallback, which the game does not have.
     */
    private static final AttributeSupplier VANILLA = Mob.m_21552_().m_22268_(Attributes.f_22281_, 2.0).m_22265_();

    public static AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) { return SUPPLIERS.getOrDefault(type, VANILLA); }
}
