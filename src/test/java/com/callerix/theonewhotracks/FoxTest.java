/*
 * Spawns foxes near the operator and ticks the host to check the fox's behaviour. The tests cover
 * stalking distance, fleeing, hunting a defier, chest theft and its bounty, the bounty's reward or
 * punishment, the prison and its chat answer, twisted commands, spoofed chat and mirrored
 * crafting. clear() disconnects other players and sets the operator at 0.5, 64, 0.5 with m_146922_
 * 180, survival, no tags and health 20. The static helpers share HostTest's static host and op.
 * Tests that add to the shared static DEFIED_BOUNTIES set clear it at the end so later tests start
 * empty.
 */
package com.callerix.theonewhotracks;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FoxTest extends HostTest {
    @BeforeEach
    void clear() {
        discardFoxes();
        host.server.m_6846_().m_11314_().stream().filter(p -> p != op).toList().forEach(p -> p.f_8906_.m_9942_(Component.m_237113_("next test")));
        op.m_6021_(0.5, 64, 0.5);
        op.m_146922_(180);
        op.m_6858_(false);
        op.m_143403_(GameType.SURVIVAL);
        op.m_19880_().clear();
        op.m_21153_(20);
    }

    /**
     * Spawns at y 64 directly in the overworld, with no command involved.
     */
    static TheOneWhoTracksEntity fox(double x, double z) {
        TheOneWhoTracksEntity fox = ModEntities.THE_ONE_WHO_TRACKS.get().m_20615_(host.overworld);
        fox.m_6034_(x, 64, z);
        host.overworld.m_7967_(fox);
        return fox;
    }

    /** Waits for a fox beside a chest 35 blocks from the operator to rob it; a prank's doppelganger may lure it off, so it tries again. */
    static ChestBlockEntity rob(ServerPlayer other) {
        // The other player, who becomes the bounty target, is moved far off first.
        other.m_6021_(500, 64, 500);
        BlockPos pos = new BlockPos(2, 64, 35);
        Item[] items = { Items.DIAMOND, Items.f_42648_, Items.BREAD, Items.OAK_PLANKS, Items.BEEF };
        for (int attempt = 0; attempt < 10; attempt++) {
            // Setting air and then a chest gives a fresh, empty chest entity each attempt. Slots 0
            // to 4 get one item each, so 22 of the 27 slots start empty.
            host.overworld.m_46597_(pos, Blocks.f_50016_.m_49966_());
            host.overworld.m_46597_(pos, Blocks.f_50087_.m_49966_());
            ChestBlockEntity chest = (ChestBlockEntity) host.overworld.m_7702_(pos);
            for (int i = 0; i < items.length; i++) chest.m_6836_(i, new ItemStack(items[i]));
            int heard = chat(op).size();
            TheOneWhoTracksEntity fox = fox(0.5, 35.5);
            // Waits up to 16 x 500 ticks, stopping once the fox is removed.
            for (int i = 0; i < 16 && !fox.m_213877_(); i++) host.tick(500);
            fox.m_146870_();
            // Only lines sent after this attempt began are checked, and a line starting
            // "§8§o[Unknown]" marks a theft. Up to 10 attempts are made before failing.
            if (chat(op).subList(heard, chat(op).size()).stream().anyMatch(l -> l.startsWith("§8§o[Unknown]"))) return chest;
        }
        return fail("no theft");
    }

    /**
     * One slot is refilled after the theft, so taking k items leaves 22 + k - 1 empty slots and
     * the +1 gives back k. For example, taking 2 leaves 23 empty, and 23 - 22 + 1 = 2.
     */
    static int stolen(ChestBlockEntity chest) { return (int) IntStream.range(0, 27).filter(i -> chest.m_8020_(i).m_41619_()).count() - 22 + 1; }

    @Test
    void stalksFromThirtyToFortyBlocks() {
        TheOneWhoTracksEntity fox = fox(0.5, 50.5);
        host.tick(30);
        // From 50 blocks the fox closes to 40 (within 0.4) in 30 ticks. It then holds its z and
        // faces 180 for 20 ticks.
        assertEquals(40, fox.m_20270_(op), 0.4);
        double held = fox.m_20189_();
        host.tick(20);
        assertEquals(held, fox.m_20189_());
        assertEquals(180, Math.abs(fox.m_6080_()), 1);
        // Placed 20 blocks away, it backs off to 24 in 10 ticks. At 71 blocks it is removed after
        // one tick.
        fox.m_6034_(0.5, 64, 20.5);
        host.tick(10);
        assertEquals(24, fox.m_20270_(op), 0.01);
        fox.m_6034_(0.5, 64, 71);
        host.tick(1);
        assertTrue(fox.m_213877_());
    }

    @Test
    void fleesWhenApproachedOrStaredAt() {
        TheOneWhoTracksEntity fox = fox(0.5, 35.5);
        host.tick(61);
        assertFalse(fox.m_20142_());
        // Coming within 5 blocks sets the fox sprinting at speed 0.8, moving +z. Its path target
        // is 20 blocks further along z, and a flee sound is recorded.
        op.m_6021_(0.5, 64, fox.m_20189_() - 5);
        host.tick(1);
        assertTrue(fox.m_20142_());
        assertEquals(0.8, fox.m_21051_(Attributes.f_22279_).getValue());
        assertTrue(fox.getDeltaMovement().f_82481_ > 0);
        assertEquals(SoundEvents.f_11851_, host.overworld.sounds.get(host.overworld.sounds.size() - 1));
        assertEquals(fox.m_20189_() + 20, fox.m_21573_().getTarget().f_82481_, 1e-6);
        // After 40 ticks it calms down to speed 0.4.
        host.tick(40);
        assertFalse(fox.m_20142_());
        assertEquals(0.4, fox.m_21051_(Attributes.f_22279_).getValue());

        // From 35 blocks away, changing m_146922_ to 0 alone makes it flee, this time with a
        // 30-block target.
        op.m_6021_(0.5, 64, fox.m_20189_() - 35);
        op.m_146922_(0);
        host.tick(1);
        assertTrue(fox.m_20142_());
        assertEquals(fox.m_20189_() + 30, fox.m_21573_().getTarget().f_82481_, 1e-6);
    }

    @Test
    void defiedPlayerSprintingAtItIsHunted() {
        TheOneWhoTracksEntity.DEFIED_BOUNTIES.add(op.m_20148_());
        op.m_143403_(GameType.CREATIVE);
        op.m_6858_(true);
        TheOneWhoTracksEntity fox = fox(0.5, 5.5);
        // The fox is not berserk after 9 ticks; up to 30 more single ticks are allowed before it
        // must be.
        host.tick(9);
        assertFalse(fox.isBerserk());
        for (int i = 0; i < 30 && !fox.isBerserk(); i++) host.tick(1);
        assertTrue(fox.isBerserk());
        assertEquals(GameType.SURVIVAL, op.f_8941_.m_9290_());
        assertEquals(List.of("§4§lThe hunt has just begun."), chat(op).subList(chat(op).size() - 1, chat(op).size()));
        assertEquals(SoundEvents.f_12563_, host.overworld.sounds.get(host.overworld.sounds.size() - 1));
        assertEquals(25.0, fox.m_21051_(Attributes.f_22281_).getValue());
        // Max health and health are raised to 100, and 20 ticks later health is 75: exactly one
        // 25-damage hit lands in that window. Max health is then set back to 20.
        op.m_21051_(Attributes.f_22276_).m_22100_(100);
        op.m_21153_(100);
        host.tick(20);
        assertEquals(75, op.getHealth());
        op.m_21051_(Attributes.f_22276_).m_22100_(20);
        // Within 6000 ticks the hunting fox is removed, and its removal sound has been recorded.
        host.tick(6000);
        assertTrue(fox.m_213877_());
        assertTrue(host.overworld.sounds.contains(SoundEvents.f_11852_));
        TheOneWhoTracksEntity.DEFIED_BOUNTIES.clear();
    }

    @Test
    void theftRobsTheChestAndSetsABounty() {
        ServerPlayer target = host.join("Target", 0);
        ChestBlockEntity chest = rob(target);
        int taken = stolen(chest);
        assertTrue(taken >= 1 && taken <= 3, "stolen " + taken);
        // The original f_42648_ stays in slot 1, and the refill is also f_42648_, in slot 0.
        assertEquals(Items.f_42648_, chest.m_8020_(1).m_41720_());
        assertEquals(Items.f_42648_, chest.m_8020_(0).m_41720_());
        assertTrue(chat(op).contains("§8§o[Unknown]: Hey, if you go kill Target, I'll give you your chest items back."));
    }

    @Test
    void killingTheBountyTargetReturnsTheItems() {
        ServerPlayer target = host.join("Mark", 0);
        ChestBlockEntity robbed = rob(target);
        int taken = stolen(robbed);
        // The target is moved beside the operator and killed with 100 damage. A chest then stands
        // at the operator's block.
        target.m_6021_(3.5, 64, 3.5);
        host.attack(op, target, 100);
        ChestBlockEntity chest = (ChestBlockEntity) host.overworld.m_7702_(op.m_20183_());
        List<Item> back = new ArrayList<>();
        // The returned chest has the first stolen item, a diamond, in slot 0, f_42648_ in slot
        // taken and nothing after it.
        for (int i = 0; i <= taken; i++) back.add(chest.m_8020_(i).m_41720_());
        assertEquals(Items.DIAMOND, back.get(0));
        assertEquals(Items.f_42648_, back.get(taken));
        assertTrue(chest.m_8020_(taken + 1).m_41619_());
    }

    @Test
    void defiedBountyBringsFireAndAHorde() {
        ServerPlayer target = host.join("Spared", 0);
        rob(target);
        BlockState[] burnable = { Blocks.OAK_LOG.m_49966_(), Blocks.f_50705_.m_49966_(), Blocks.OAK_LEAVES.m_49966_(), Blocks.WHITE_WOOL.m_49966_() };
        // A 21 x 21 x 2 block of four burnable states is laid, chosen by floorMod(x + z, 4). The
        // operator's own column is cleared, leaving 880 blocks.
        for (int x = -10; x <= 10; x++) for (int z = -10; z <= 10; z++) for (int y = 64; y <= 65; y++) host.overworld.m_46597_(new BlockPos(x, y, z), burnable[Math.floorMod(x + z, 4)]);
        host.overworld.m_46597_(new BlockPos(0, 64, 0), Blocks.f_50016_.m_49966_());
        host.overworld.m_46597_(new BlockPos(0, 65, 0), Blocks.f_50016_.m_49966_());
        // Letting 6000 ticks pass without killing the target puts the operator in DEFIED_BOUNTIES.
        // Then 120 to 220 fire blocks appear and exactly 8 zombies, skeletons or creepers target
        // the operator within 5.5 blocks of the origin.
        host.tick(6000);
        assertTrue(TheOneWhoTracksEntity.DEFIED_BOUNTIES.contains(op.m_20148_()));
        assertTrue(host.overworld.sounds.contains(SoundEvents.f_11949_));
        long fire = host.overworld.blocks.values().stream().filter(s -> s == Blocks.f_50083_.m_49966_()).count();
        assertTrue(fire > 120 && fire < 220, "fire " + fire);
        List<Mob> horde = entities(Mob.class).stream().filter(m -> m instanceof Zombie || m instanceof Skeleton || m instanceof Creeper).toList();
        assertEquals(8, horde.size());
        assertTrue(horde.stream().allMatch(m -> m.getTarget() == op && Math.abs(m.m_20185_()) <= 5.5 && Math.abs(m.m_20189_()) <= 5.5));
        TheOneWhoTracksEntity.DEFIED_BOUNTIES.clear();
    }

    @Test
    void deathByTheBerserkFoxImprisons() {
        // A 600-tick f_19614_ effect is applied before the fight; the imprisoning must remove it.
        op.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 600, 0));
        op.m_6021_(3.7, 64, -2.2);
        host.command(op, "/theonewhotracks berserk");
        for (int i = 0; i < 40 && !op.m_19880_().contains("fox_needs_choice"); i++) host.tick(1);
        // The operator is still alive at 20 health with a new effect over 1150 ticks long. It is
        // in adventure mode and centred on block (3, -50, -2).
        assertEquals(20, op.getHealth());
        assertTrue(op.m_6084_());
        assertNull(op.getEffect(MobEffects.f_19614_));
        assertTrue(op.getEffect(MobEffects.f_19607_).getDuration() > 1150);
        assertEquals(GameType.ADVENTURE, op.f_8941_.m_9290_());
        assertEquals(new BlockPos(3, -50, -2), op.m_20183_());
        assertEquals(3.5, op.m_20185_());
        // The cell spans x 1 to 5 and z -4 to 0 on an f_49991_ floor at y -52. Its shell from y
        // -51 to -47 is f_50058_ around an air space of 3 x 3 x 3.
        for (int x = 1; x <= 5; x++) for (int z = -4; z <= 0; z++) {
            assertSame(Blocks.f_49991_, host.overworld.m_8055_(new BlockPos(x, -52, z)).getBlock());
            for (int y = -51; y <= -47; y++) {
                boolean wall = x == 1 || x == 5 || z == -4 || z == 0 || y == -51 || y == -47;
                assertSame(wall ? Blocks.f_50058_ : Blocks.f_50016_, host.overworld.m_8055_(new BlockPos(x, y, z)).getBlock());
            }
        }
        assertTrue(chat(op).contains("§c[The Fox]: Do you wish to live? Type 'yes' to serve me, or 'no' to burn."));
        discardFoxes();
        // After answering no with the fox gone, a move to x 9.5 is undone on the next tick.
        host.chat(op, "no");
        op.m_6021_(9.5, -50, -1.5);
        host.tick(1);
        assertEquals(new BlockPos(3, -50, -2), op.m_20183_());
    }

    @Test
    void theChosenAnswerInChat() {
        ServerPlayer doubter = host.join("Doubter", 0), refuser = host.join("Refuser", 0);
        TheOneWhoTracksEntity fox = fox(0.5, 40.5);
        // All three players are tagged and placed in the prison area. The operator gets adventure
        // mode, health 5 and food 3 so the reward can be seen.
        for (ServerPlayer p : List.of(op, doubter, refuser)) { p.m_20049_("fox_needs_choice"); p.m_6021_(3.5, -50, 3.5); }
        op.m_143403_(GameType.ADVENTURE);
        op.m_21153_(5);
        op.m_36324_().m_38705_(3);
        // "maybe" changes nothing and sends nothing. "No" in any case gives fox_eternal_prison and
        // one reply. "  YES " with padding and capitals is accepted.
        host.chat(doubter, "maybe");
        host.chat(refuser, "No");
        host.chat(op, "  YES ");
        // Accepting leaves only fox_minion and restores survival, health 20 and food 20. It
        // removes the fox and returns the operator to block (0, 64, 0) with one final line.
        assertEquals(List.of("fox_minion"), List.copyOf(op.m_19880_()));
        assertEquals(GameType.SURVIVAL, op.f_8941_.m_9290_());
        assertEquals(20, op.getHealth());
        assertEquals(20, op.m_36324_().getFoodLevel());
        assertTrue(fox.m_213877_());
        assertEquals(new BlockPos(0, 64, 0), op.m_20183_());
        assertEquals(List.of("§c[The Fox]: Excellent. Kill your friends."), chat(op).subList(chat(op).size() - 1, chat(op).size()));
        assertEquals(List.of("fox_needs_choice"), List.copyOf(doubter.m_19880_()));
        assertEquals(List.of("fox_eternal_prison"), List.copyOf(refuser.m_19880_()));
        assertEquals(List.of("§c[The Fox]: Then you will rot here forever."), chat(refuser));
        assertTrue(chat(doubter).isEmpty());
    }

    @Test
    void commandsAreTwistedWhileTheFoxLives() {
        TheOneWhoTracksEntity fox = fox(0.5, 40.5);
        boolean[] seen = new boolean[4];
        for (int i = 0; i < 40; i++) {
            // Each run resets creative mode, day time 1000, weather and effects, so each run's
            // twist is seen on its own.
            op.m_143403_(GameType.CREATIVE);
            host.overworld.dayTime = 1000;
            host.overworld.m_8606_(0, 0, false, false);
            op.m_21219_();
            long feet = rabbitFeet();
            int sounds = host.overworld.sounds.size();
            // While the fox lives, /gamemode returns 0, rabbitFeet rises by one and the first
            // sound recorded is f_11850_.
            assertEquals(0, host.command(op, "/gamemode survival"));
            assertEquals(feet + 1, rabbitFeet());
            assertEquals(SoundEvents.f_11850_, host.overworld.sounds.get(sounds));
            boolean[] now = { !op.m_7500_(), host.overworld.dayTime == 18000, host.overworld.thundering && host.overworld.weatherTime == 12000,
                    op.getEffect(MobEffects.f_19610_) != null && op.getEffect(MobEffects.f_19619_) != null && op.getEffect(MobEffects.f_19610_).getDuration() == 600 };
            // Exactly one of four outcomes holds per run: the m_7500_ check fails, time 18000,
            // thunder with weather time 12000, or both effects with a 600-tick f_19610_. Over 40
            // runs each outcome must show at least once.
            assertEquals(1, IntStream.range(0, 4).filter(k -> now[k]).count());
            for (int k = 0; k < 4; k++) seen[k] |= now[k];
        }
        assertArrayEquals(new boolean[] { true, true, true, true }, seen);
        // The mod's own commands still return 1. /foxserve makes a minion, and foxrefuse, given
        // without a slash, banishes.
        assertEquals(1, host.command(op, "/theonewhotracks bounty"));
        ServerPlayer servant = host.join("Servant", 0), refuser = host.join("Refusing", 0);
        servant.m_20049_("fox_needs_choice");
        refuser.m_20049_("fox_needs_choice");
        assertEquals(1, host.command(servant, "/foxserve"));
        assertEquals(1, host.command(refuser, "foxrefuse"));
        assertTrue(servant.m_19880_().contains("fox_minion"));
        assertEquals("§4YOU HAVE BEEN BANISHED.", refuser.f_8906_.disconnectReason);
        fox.m_146870_();
    }

    @Test
    void chatIsSpoofedNowAndThen() {
        ServerPlayer other = host.join("Friend", 0);
        fox(0.5, 40.5);
        long feet = rabbitFeet();
        // Forty real lines from Friend all reach the operator. In between, 2 to 20 fake lines
        // appear in the form "<A> hey B, ...", and a fake never addresses its own speaker.
        for (int i = 0; i < 40; i++) host.chat(other, "line " + i);
        List<String> fakes = chat(other).stream().filter(l -> l.matches("<(Player|Friend)> hey (Player|Friend), .+")).toList();
        assertTrue(fakes.size() >= 2 && fakes.size() <= 20, fakes.toString());
        assertTrue(fakes.stream().noneMatch(l -> l.matches("<(\\w+)> hey \\1, .+")));
        assertEquals(40, chat(op).stream().filter(l -> l.startsWith("<Friend> line ")).count());
        // rabbitFeet does not move for 59 ticks; on tick 60 it rises once for each fake line.
        host.tick(59);
        assertEquals(feet, rabbitFeet());
        host.tick(1);
        assertEquals(feet + fakes.size(), rabbitFeet());
    }

    @Test
    void craftingNearTheFoxIsMirrored() {
        BlockPos table = new BlockPos(2, 64, 2);
        host.overworld.m_46597_(table, Blocks.f_50091_.m_49966_());
        // Slots are grid indexes 0 to 8; craft() adds 1 because menu slot 0 is the result. The two
        // layouts mirror each other.
        int[] laidOut = { 0, 3, 4, 6, 7, 8 }, mirrored = { 2, 4, 5, 6, 7, 8 };
        int packets = op.f_8906_.packets.size();
        long feet = rabbitFeet();
        // With no fox, both layouts give oak stairs. Closing sends no packet and leaves rabbitFeet
        // unchanged.
        host.rightClick(op, table, ItemStack.f_41583_);
        assertSame(Items.OAK_STAIRS, craft(laidOut).m_41720_());
        assertSame(Items.OAK_STAIRS, craft(mirrored).m_41720_());
        op.closeContainer();
        assertEquals(packets, op.f_8906_.packets.size());
        assertEquals(feet, rabbitFeet());

        // With a fox 60 blocks away, each grid change also sends a set-slot packet for the open
        // menu with the same result. A single plank in slot 0 gives air.
        TheOneWhoTracksEntity fox = fox(0.5, 60.5);
        host.rightClick(op, table, ItemStack.f_41583_);
        for (int[] layout : List.of(laidOut, mirrored, new int[] { 0 })) {
            Item expected = layout.length == 1 ? Items.AIR : Items.OAK_STAIRS;
            assertSame(expected, craft(layout).m_41720_());
            ClientboundContainerSetSlotPacket packet = (ClientboundContainerSetSlotPacket) op.f_8906_.packets.get(op.f_8906_.packets.size() - 1);
            assertEquals(op.containerMenu.f_38840_, packet.containerId());
            assertSame(expected, packet.item().m_41720_());
        }
        op.closeContainer();
        // Closing the table with the fox present raises rabbitFeet by one.
        assertEquals(feet + 1, rabbitFeet());
        fox.m_146870_();
    }

    static ItemStack craft(int[] slots) {
        AbstractContainerMenu menu = op.containerMenu;
        // All nine grid slots are cleared first, so each call sees only its own layout before
        // reading result slot 0.
        for (int i = 1; i <= 9; i++) menu.m_38853_(i).m_5852_(ItemStack.f_41583_);
        for (int slot : slots) menu.m_38853_(slot + 1).m_5852_(new ItemStack(Items.OAK_PLANKS));
        return menu.m_38853_(0).m_7993_();
    }
}
