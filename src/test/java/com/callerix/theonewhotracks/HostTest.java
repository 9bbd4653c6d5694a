/*
 * Starts one shared Host per test class in a fresh temporary world and joins an operator at
 * permission level 4. It also gives the tests helpers to read what reached a player and what
 * stands in the overworld. Every field is static, so all tests of a subclass share the same host,
 * world, operator and echo list, and whatever one test leaves behind is seen by the next unless it
 * is cleared.
 */
package com.callerix.theonewhotracks;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;
import standin.Host;

/** Starts the host with the mod loaded, as the start does, with one operator. */
abstract class HostTest {
    @TempDir static Path world;
    static Host host;
    static ServerPlayer op;
    static final List<String> echoed = new ArrayList<>();

    @BeforeAll
    static void start() throws Exception {
        // Set before the host is built so that anything echoed during startup is captured as well;
        // nothing here ever clears the list.
        ServerGamePacketListenerImpl.echo = echoed::add;
        host = new Host(Dist.CLIENT, world);
        op = host.join("Player", 4);
    }

    static List<String> chat(ServerPlayer player) {
        // Keeps the text of every system chat packet recorded on the player's connection, overlay
        // ones included, in the order they were sent.
        return player.f_8906_.packets.stream().filter(p -> p instanceof ClientboundSystemChatPacket).map(p -> ((ClientboundSystemChatPacket) p).content().getString()).toList();
    }

    static <T> List<T> entities(Class<T> type) { return host.overworld.entities.stream().filter(type::isInstance).map(type::cast).toList(); }

    static long rabbitFeet() { return entities(ItemEntity.class).stream().filter(i -> i.getItem().m_41720_() == Items.f_42648_).count(); }

    static void discardFoxes() {
        // Calls m_146870_ on each of this mod's mobs, then ticks once so the world list reflects
        // the change before the next test reads it.
        entities(TheOneWhoTracksEntity.class).forEach(TheOneWhoTracksEntity::m_146870_);
        host.tick(1);
    }
}
