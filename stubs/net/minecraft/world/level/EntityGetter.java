// Plain stand-in of the host, not the game's code.
package net.minecraft.world.level;

import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public interface EntityGetter {
    List<? extends Player> m_6907_();
    List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter);

    default Player m_45930_(Entity entity, double distance) {
        return m_6907_().stream().filter(p -> !p.isSpectator() && (distance < 0 || p.m_20280_(entity) < distance * distance))
                .min(Comparator.comparingDouble(p -> p.m_20280_(entity))).orElse(null);
    }
    default List<Entity> m_45933_(Entity except, AABB box) { return getEntities(except, box, e -> !(e instanceof Player p && p.isSpectator())); }
    /**
     * Spectator players are kept here, unlike the game, which leaves them out.
     */
    default <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return getEntities(null, box, type::isInstance).stream().map(type::cast).toList(); }
}
