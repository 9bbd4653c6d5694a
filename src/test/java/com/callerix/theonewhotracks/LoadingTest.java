/*
 * Builds a separate client-side host in its own temporary world and, in one test, checks what
 * loading the mod produced: the entity type and spawn egg found by id are the very objects the mod
 * holds, the type has its category and size, and a created mob carries four attribute values. It
 * then checks which creative tabs list the egg, the renderer the client picks for the mob, the
 * model layer name, and that using the egg places the mob in the world.
 */
package com.callerix.theonewhotracks;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Host;

class LoadingTest {
    @TempDir static Path world;

    @Test
    void loadingRegistersTheFoxItsEggAttributesTabAndRenderer() throws Exception {
        Host host = new Host(Dist.CLIENT, world);
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("theonewhotracks:the_one_who_tracks"));
        Item egg = ForgeRegistries.ITEMS.getValue(new ResourceLocation("theonewhotracks:the_one_who_tracks_spawn_egg"));
        assertSame(ModEntities.THE_ONE_WHO_TRACKS.get(), type);
        assertSame(ModEntities.THE_ONE_WHO_TRACKS_SPAWN_EGG.get(), egg);
        assertEquals(MobCategory.MONSTER, type.category);
        // The mob's box must be 0.8 wide and 1.2 tall.
        assertEquals(0.8f, type.dimensions.width());
        assertEquals(1.2f, type.dimensions.height());

        // A mob that is only created from the type and never added to the world is enough to read
        // its attribute values.
        TheOneWhoTracksEntity fox = ModEntities.THE_ONE_WHO_TRACKS.get().m_20615_(host.overworld);
        assertEquals(100.0, fox.m_21051_(Attributes.f_22276_).getValue());
        assertEquals(0.4, fox.m_21051_(Attributes.f_22279_).getValue());
        assertEquals(10.0, fox.m_21051_(Attributes.f_22281_).getValue());
        assertEquals(64.0, fox.m_21051_(Attributes.f_22277_).getValue());

        // Each tab must list the egg exactly when it is CreativeModeTabs.f_256731_; the tab's own
        // name labels any failure.
        host.tabs.forEach((tab, items) -> assertEquals(tab == CreativeModeTabs.f_256731_, items.contains(egg), tab.toString()));
        assertInstanceOf(TheOneWhoTracksRenderer.class, host.client.m_91290_().m_114382_(fox));
        assertEquals("theonewhotracks:the_one_who_tracks#main", ModModelLayers.THE_ONE_WHO_TRACKS.toString());

        host.rightClick(host.join("Steve", 0), new BlockPos(5, 63, 5), new ItemStack(egg));
        // Right-clicking the egg on block (5, 63, 5) must put the mob on top of that block at its
        // centre: x and z each gain 0.5, giving 5.5, and y rises by one to 64.
        assertTrue(host.overworld.entities.stream().anyMatch(e -> e instanceof TheOneWhoTracksEntity f && f.m_20185_() == 5.5 && f.m_20186_() == 64 && f.m_20189_() == 5.5));
    }
}
