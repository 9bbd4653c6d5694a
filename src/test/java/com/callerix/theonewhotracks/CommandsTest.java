/*
 * Runs each /theonewhotracks subcommand and checks what the prank leaves behind: world blocks, the
 * operator's packet log, chat and recorded sounds. It also checks that the command tree is gated
 * and that random tricks fire on a 600-tick cycle. reset() puts the operator at 0.5, 64, 0.5 with
 * both rotation values at 0, clears its packets, sets day time 1000 and sets rule f_46140_ true.
 * rabbitFeet() from HostTest is read before and after several pranks to pin the exact tick where
 * it rises by one.
 */
package com.callerix.theonewhotracks;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.properties.Property;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoRemovePacket;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundSetTimePacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.JukeboxBlockEntity;
import net.minecraftforge.common.util.FakePlayer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CommandsTest extends HostTest {
    /**
     * Ten entries, matching the ten console rejections counted below.
     */
    static final String[] SUBCOMMANDS = { "spawn", "jukebox", "time", "illusion", "doppelganger", "ghostblocks", "chatspoof", "theft", "berserk", "bounty" };

    @BeforeEach
    void reset() {
        discardFoxes();
        op.m_6021_(0.5, 64, 0.5);
        op.m_146922_(0);
        op.m_146926_(0);
        op.f_8906_.packets.clear();
        host.overworld.dayTime = 1000;
        host.overworld.m_46469_().set(GameRules.f_46140_, true);
    }

    @Test
    void treeNeedsLevelTwoAndAPlayer() {
        ServerPlayer guest = host.join("Guest", 0);
        // A level-0 player cannot see the tree at all, so it gets the unknown-command error rather
        // than a permission message.
        host.command(guest, "/theonewhotracks spawn");
        assertEquals(List.of("Unknown or incomplete command: theonewhotracks spawn"), chat(guest));
        echoed.clear();
        // A null source runs from the console. Each subcommand still returns 1 but echoes the
        // player-only rejection, and no fox is spawned.
        for (String sub : SUBCOMMANDS) assertEquals(1, host.command((ServerPlayer) null, "/theonewhotracks " + sub));
        assertEquals(10, echoed.stream().filter("[Server] Must be executed by a player."::equals).count());
        assertTrue(entities(TheOneWhoTracksEntity.class).isEmpty());
        guest.f_8906_.m_9942_(net.minecraft.network.chat.Component.m_237113_("bye"));
    }

    @Test
    void spawnPutsTheFoxFifteenBlocksBehind() {
        // Pitch 45 shortens the offset: z = 0.5 - 15 * cos(45°), about -10.107, while x stays 0.5
        // and y stays 64.
        op.m_146926_(45);
        host.command(op, "/theonewhotracks spawn");
        TheOneWhoTracksEntity fox = entities(TheOneWhoTracksEntity.class).get(0);
        assertEquals(0.5, fox.m_20185_(), 1e-9);
        assertEquals(64, fox.m_20186_());
        assertEquals(0.5 - 15 * Math.cos(Math.toRadians(45)), fox.m_20189_(), 1e-6);
        assertEquals(List.of("Spawned The One Who Tracks behind you."), chat(op));
    }

    @Test
    void jukeboxGetsTheDiscWhenOneIsInRange() {
        // With no jukebox placed, the command only sends the confirmation line.
        host.command(op, "/theonewhotracks jukebox");
        assertEquals(List.of("Triggered Jukebox Hijack."), chat(op));
        // The disc must land in the jukebox at near, (-20, 84, 20), while the one at far, (25, 64,
        // 0), stays empty.
        BlockPos far = new BlockPos(25, 64, 0), near = new BlockPos(-20, 84, 20);
        host.overworld.m_46597_(far, Blocks.f_50131_.m_49966_());
        host.overworld.m_46597_(near, Blocks.f_50131_.m_49966_());
        host.command(op, "/theonewhotracks jukebox");
        assertSame(Items.f_42710_, ((JukeboxBlockEntity) host.overworld.m_7702_(near)).m_8020_(0).m_41720_());
        assertTrue(((JukeboxBlockEntity) host.overworld.m_7702_(far)).m_8020_(0).m_41619_());
        assertEquals(SoundEvents.f_11850_, host.overworld.sounds.get(host.overworld.sounds.size() - 1));
    }

    @Test
    void timeWarpShowsMidnightToThePlayerAloneThenRestores() {
        long before = host.overworld.dayTime, feet = rabbitFeet();
        host.command(op, "/theonewhotracks time");
        // For 199 ticks only this player receives a time packet, each with day time 18000, and
        // rabbitFeet does not move.
        host.tick(199);
        List<ClientboundSetTimePacket> sent = op.f_8906_.packets.stream().filter(p -> p instanceof ClientboundSetTimePacket).map(p -> (ClientboundSetTimePacket) p).toList();
        assertEquals(199, sent.size());
        assertTrue(sent.stream().allMatch(p -> p.dayTime() == 18000));
        assertEquals(feet, rabbitFeet());
        // On tick 200 the last packet carries the real time, 1000 + 200 = 1200, which the world
        // also reached. Its daylight flag is true and rabbitFeet rises by one.
        host.tick(1);
        ClientboundSetTimePacket last = (ClientboundSetTimePacket) op.f_8906_.packets.get(op.f_8906_.packets.size() - 1);
        assertEquals(before + 200, last.dayTime());
        assertEquals(before + 200, host.overworld.dayTime);
        assertTrue(last.daylight());
        assertEquals(feet + 1, rabbitFeet());
    }

    @Test
    void illusionBuildsAHutAtNightAndVanishesWhenApproached() {
        // At day time 1000 no hut is built; at 18000 one is.
        host.command(op, "/theonewhotracks illusion");
        assertFalse(host.overworld.blocks.containsValue(Blocks.f_50081_.m_49966_()));
        host.overworld.dayTime = 18000;
        host.command(op, "/theonewhotracks illusion");
        BlockPos torch = host.overworld.blocks.entrySet().stream().filter(e -> e.getValue() == Blocks.f_50081_.m_49966_()).findFirst().orElseThrow().getKey();
        // The operator faces yaw 0 from z 0.5, and the hut's torch lands 40 to 50 blocks along +z.
        assertTrue(torch.m_123343_() >= 40 && torch.m_123343_() <= 50, torch.toString());
        // Relative to the torch: planks 2 blocks along x and 2 blocks below, and air at (0, -1,
        // -2).
        assertSame(Blocks.f_50705_.m_49966_(), host.overworld.m_8055_(torch.m_7918_(2, 0, 0)));
        assertSame(Blocks.f_50705_.m_49966_(), host.overworld.m_8055_(torch.m_7918_(0, -2, 0)));
        assertTrue(host.overworld.m_8055_(torch.m_7918_(0, -1, -2)).m_60795_());
        long feet = rabbitFeet();
        host.tick(5);
        assertSame(Blocks.f_50081_.m_49966_(), host.overworld.m_8055_(torch));
        // Standing 10 blocks short of the torch in z for one tick removes the hut. The ground 3
        // below returns to grass, 2 below becomes air, and rabbitFeet rises by one.
        op.m_6021_(torch.m_123341_(), 64, torch.m_123343_() - 10);
        host.tick(1);
        assertFalse(host.overworld.blocks.containsValue(Blocks.f_50081_.m_49966_()));
        assertSame(Blocks.GRASS_BLOCK.m_49966_(), host.overworld.m_8055_(torch.m_7918_(0, -3, 0)));
        assertTrue(host.overworld.m_8055_(torch.m_7918_(0, -2, 0)).m_60795_());
        assertEquals(feet + 1, rabbitFeet());
    }

    @Test
    void doppelgangerWalksUnderTheNameUntilApproached() {
        // The clone's profile must hold the same textures property.
        op.m_36316_().getProperties().put("textures", new Property("textures", "skin"));
        host.command(op, "/theonewhotracks doppelganger");
        FakePlayer clone = entities(FakePlayer.class).get(0);
        // The clone shows the name "Player" but has its own UUID, and it stands about 20 blocks
        // away (within 1.5).
        assertEquals("Player", clone.m_6302_());
        assertNotEquals(op.m_20148_(), clone.m_20148_());
        assertEquals(20, Math.sqrt(clone.m_20280_(op)), 1.5);
        assertTrue(clone.m_36316_().getProperties().containsEntry("textures", new Property("textures", "skin")));
        // The first logged packet adds the clone's own profile object.
        ClientboundPlayerInfoUpdatePacket add = (ClientboundPlayerInfoUpdatePacket) op.f_8906_.packets.get(0);
        assertEquals(ClientboundPlayerInfoUpdatePacket.Action.ADD_PLAYER, add.actions.iterator().next());
        assertSame(clone.m_36316_(), add.profiles.get(0));
        double x = clone.m_20185_(), z = clone.m_20189_();
        host.tick(1);
        // One tick moves the clone by a horizontal squared distance of 0.04, so it walks 0.2
        // blocks per tick.
        assertEquals(0.04, (clone.m_20185_() - x) * (clone.m_20185_() - x) + (clone.m_20189_() - z) * (clone.m_20189_() - z), 1e-6);
        // Coming within 3 blocks removes the clone, and the last packet removes its UUID.
        op.m_6021_(clone.m_20185_() + 3, clone.m_20186_(), clone.m_20189_());
        host.tick(1);
        assertTrue(clone.m_213877_());
        assertEquals(List.of(clone.m_20148_()), ((ClientboundPlayerInfoRemovePacket) op.f_8906_.packets.get(op.f_8906_.packets.size() - 1)).profileIds());
    }

    @Test
    void ghostBlocksVanishUnderfootAndReturnOnTheFall() {
        // Bedrock at (1, 63, 1) is not taken. The other 8 blocks of the 3x3 under the operator
        // become air and reappear as gravity-free falling entities.
        host.overworld.m_46597_(new BlockPos(1, 63, 1), Blocks.BEDROCK.m_49966_());
        host.command(op, "/theonewhotracks ghostblocks");
        assertTrue(host.overworld.m_8055_(new BlockPos(0, 63, 0)).m_60795_());
        assertTrue(host.overworld.m_8055_(new BlockPos(-1, 63, -1)).m_60795_());
        assertSame(Blocks.BEDROCK.m_49966_(), host.overworld.m_8055_(new BlockPos(1, 63, 1)));
        List<FallingBlockEntity> falling = entities(FallingBlockEntity.class);
        assertEquals(8, falling.size());
        assertTrue(falling.stream().allMatch(FallingBlockEntity::isNoGravity));
        long feet = rabbitFeet();
        // Dropping to y 60.5, below the missing layer, restores the blocks and the entities at
        // once, and rabbitFeet rises by one.
        op.m_6021_(0.5, 60.5, 0.5);
        host.tick(1);
        assertSame(Blocks.GRASS_BLOCK.m_49966_(), host.overworld.m_8055_(new BlockPos(0, 63, 0)));
        assertTrue(entities(FallingBlockEntity.class).isEmpty());
        assertEquals(feet + 1, rabbitFeet());
    }

    @Test
    void ghostBlocksReturnQuietlyWhenTheirTimeRunsOut() {
        long feet = rabbitFeet();
        host.command(op, "/theonewhotracks ghostblocks");
        // After 199 ticks the hole is still open; tick 200 restores it without the rabbitFeet
        // change.
        host.tick(199);
        assertTrue(host.overworld.m_8055_(new BlockPos(0, 63, 0)).m_60795_());
        host.tick(1);
        assertSame(Blocks.GRASS_BLOCK.m_49966_(), host.overworld.m_8055_(new BlockPos(0, 63, 0)));
        assertTrue(entities(FallingBlockEntity.class).isEmpty());
        assertEquals(feet, rabbitFeet());
    }

    @Test
    void chatSpoofSpeaksAsAnotherPlayer() {
        // With no other player online, only the confirmation is sent.
        host.command(op, "/theonewhotracks chatspoof");
        assertEquals(List.of("Triggered Chat Spoof."), chat(op));
        ServerPlayer alex = host.join("Alex", 0);
        host.command(op, "/theonewhotracks chatspoof");
        String line = chat(alex).get(0);
        // With Alex online, the line is spoken as Alex, uses one of five fixed phrases and also
        // reaches the operator.
        assertTrue(line.matches("<Alex> (I see you\\.|Look behind you\\.|Don't turn around\\.|I'm in your walls\\.|Run\\.)"), line);
        assertTrue(chat(op).contains(line));
        alex.f_8906_.m_9942_(net.minecraft.network.chat.Component.m_237113_("bye"));
    }

    @Test
    void theftEmptiesTheNearestChestButForARabbitFoot() {
        BlockPos pos = new BlockPos(5, 64, 5);
        host.overworld.m_46597_(pos, Blocks.f_50087_.m_49966_());
        ChestBlockEntity chest = (ChestBlockEntity) host.overworld.m_7702_(pos);
        // Slot 0 holds 5 diamonds, slot 4 holds 2 of f_42648_ and slot 26 holds bread.
        chest.m_6836_(0, new ItemStack(Items.DIAMOND, 5));
        chest.m_6836_(4, new ItemStack(Items.f_42648_, 2));
        chest.m_6836_(26, new ItemStack(Items.BREAD));
        host.command(op, "/theonewhotracks theft");
        // Afterwards slot 0 holds a single f_42648_, slot 4's stack of 2 is left alone and slot 26
        // is empty.
        assertSame(Items.f_42648_, chest.m_8020_(0).m_41720_());
        assertEquals(1, chest.m_8020_(0).getCount());
        assertEquals(2, chest.m_8020_(4).getCount());
        assertTrue(chest.m_8020_(26).m_41619_());
        assertEquals(SoundEvents.f_11749_, host.overworld.sounds.get(host.overworld.sounds.size() - 1));
    }

    @Test
    void berserkFoxHuntsFromBehind() {
        // Creative mode is set first so the forced switch to survival below is visible.
        op.m_143403_(GameType.CREATIVE);
        host.command(op, "/theonewhotracks berserk");
        TheOneWhoTracksEntity fox = entities(TheOneWhoTracksEntity.class).get(0);
        assertTrue(fox.isBerserk());
        // The fox appears at z -2.5, three blocks behind the operator's z of 0.5 when facing yaw
        // 0.
        assertEquals(-2.5, fox.m_20189_(), 1e-9);
        assertEquals(1.0, fox.m_21051_(Attributes.f_22279_).getValue());
        assertEquals(25.0, fox.m_21051_(Attributes.f_22281_).getValue());
        // Exactly one goal is left, a melee attack, and the target selector starts with a
        // nearest-attackable-target goal.
        assertInstanceOf(MeleeAttackGoal.class, fox.f_21345_.getAvailableGoals().get(0));
        assertEquals(1, fox.f_21345_.getAvailableGoals().size());
        assertInstanceOf(NearestAttackableTargetGoal.class, fox.f_21346_.getAvailableGoals().get(0));
        assertEquals(GameType.SURVIVAL, op.f_8941_.m_9290_());
        // The hunt line comes before the confirmation.
        assertEquals(List.of("§4§lThe hunt has just begun.", "Spawned Berserk Fox."), chat(op));
    }

    @Test
    void bountyHandsOverABook() {
        host.command(op, "/theonewhotracks bounty");
        // Finds the first f_42615_ stack in the main inventory and checks its title, its author
        // and that it has exactly one page.
        ItemStack book = java.util.Arrays.stream(op.m_150109_().items).filter(s -> s.m_41720_() == Items.f_42615_).findFirst().orElseThrow();
        assertEquals("A Proposition", book.getTag().getString("title"));
        assertEquals("Unknown", book.getTag().getString("author"));
        assertEquals(1, ((ListTag) book.getTag().get("pages")).size());
    }

    @Test
    void everySixHundredTicksEachPlayerMayBeTricked() {
        // Rule f_46140_ is turned off and the time is night before the trick loop.
        host.overworld.m_46469_().set(GameRules.f_46140_, false);
        host.overworld.dayTime = 18000;
        BlockPos pos = new BlockPos(3, 64, 3);
        host.overworld.m_46597_(pos, Blocks.f_50131_.m_49966_());
        JukeboxBlockEntity jukebox = (JukeboxBlockEntity) host.overworld.m_7702_(pos);
        // Ticks to the next multiple of 600. At tickCount 1234, 1234 % 600 = 34 gives 566 ticks;
        // at 1200 the outer % 600 turns 600 into 0.
        host.tick((600 - host.server.tickCount % 600) % 600);
        int[] seen = new int[5];
        // Each round records the trick sets' sizes, ticks once onto the boundary, marks which of
        // the five effects appeared, then empties the jukebox and ticks 599 to the next boundary.
        for (int round = 0; round < 60; round++) {
            int traps = TheOneWhoTracksEntity.ACTIVE_TRAPS.size(), clones = TheOneWhoTracksEntity.DOPPELGANGERS.size();
            int huts = TheOneWhoTracksEntity.ACTIVE_ILLUSIONS.size(), warps = TheOneWhoTracksEntity.ACTIVE_TIME_WARPS.size();
            host.tick(1);
            boolean[] now = { TheOneWhoTracksEntity.ACTIVE_TRAPS.size() > traps, TheOneWhoTracksEntity.DOPPELGANGERS.size() > clones,
                    TheOneWhoTracksEntity.ACTIVE_ILLUSIONS.size() > huts, TheOneWhoTracksEntity.ACTIVE_TIME_WARPS.size() > warps, !jukebox.m_8020_(0).m_41619_() };
            int tricks = 0;
            for (int i = 0; i < 5; i++) if (now[i]) { seen[i]++; tricks++; }
            // At most one trick may fire per boundary.
            assertTrue(tricks <= 1);
            jukebox.m_6836_(0, ItemStack.f_41583_);
            host.tick(599);
        }
        // Each trick must appear at least once and fewer than 20 times in 60 rounds, loose bounds
        // for random picks.
        for (int count : seen) assertTrue(count > 0 && count < 20, java.util.Arrays.toString(seen));
    }
}
