/*
 * Declares the mod's mob type and its spawn egg in two deferred registers, which register()
 * attaches to the mod event bus. The RegistryObject fields resolve only after those registers have
 * fired, so any get() on them must run after registration.
 */
package com.callerix.theonewhotracks;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(Registries.f_256939_, "theonewhotracks");
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "theonewhotracks");

    /**
     * Built lazily inside the register supplier. The 0.8 by 1.2 size passed to m_20699_ sets the
     * mob's hitbox, and the same id string goes to m_20712_.
     */
    public static final RegistryObject<EntityType<TheOneWhoTracksEntity>> THE_ONE_WHO_TRACKS = ENTITY_TYPES.register("the_one_who_tracks",
            () -> EntityType.Builder.m_20704_(TheOneWhoTracksEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.8f, 1.2f)
                    .m_20712_("the_one_who_tracks"));

    /**
     * The egg holds the RegistryObject rather than the type itself, which lets it be declared
     * before the entity type has been registered.
     */
    public static final RegistryObject<Item> THE_ONE_WHO_TRACKS_SPAWN_EGG = ITEMS.register("the_one_who_tracks_spawn_egg",
            () -> new ForgeSpawnEggItem(THE_ONE_WHO_TRACKS, 0x404040, 0xFF0000, new Item.Properties()));

    public static void register(IEventBus eventBus) {
        ENTITY_TYPES.register(eventBus);
        ITEMS.register(eventBus);
    }
}
