/*
 * Plays out the temple rules on fresh players who join holding chosen marker strings. Each test
 * drives them through the shared host with commands, chat, eating, attacks and ticks, then checks
 * the markers that m_19880_ returns, chat and action-bar text, disconnect reasons and the mobs in
 * the world. Because the host is shared, the per-test setup first removes this mod's mobs, moves
 * the operator away and calls m_9942_ with "next test" on every other player's connection.
 */
package com.callerix.theonewhotracks;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.animal.Fox;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TempleTest extends HostTest {
    @BeforeEach
    void clear() {
        discardFoxes();
        // Parks the operator far from the spots near the origin where the tests place players and
        // mobs.
        op.m_6021_(1000, 64, 1000);
        // The player list is copied with toList() first, so m_9942_ never runs while the live list
        // is being walked.
        host.server.m_6846_().m_11314_().stream().filter(p -> p != op).toList().forEach(p -> p.f_8906_.m_9942_(Component.m_237113_("next test")));
    }

    static ServerPlayer join(String name, String... tags) {
        ServerPlayer player = host.join(name, 0);
        for (String tag : tags) player.m_20049_(tag);
        return player;
    }

    static List<String> actionBar(ServerPlayer player) {
        // Keeps only overlay packets; chat() returns these too, so the two lists can overlap.
        return player.f_8906_.packets.stream().filter(p -> p instanceof ClientboundSystemChatPacket c && c.overlay()).map(p -> ((ClientboundSystemChatPacket) p).content().getString()).toList();
    }

    @Test
    void foxServeMakesAMinionOfTheChosenOnly() {
        ServerPlayer chosen = join("Chosen", "fox_needs_choice"), other = join("Other");
        // Both players run the command, but only the one holding fox_needs_choice ends with
        // fox_minion alone, the choice marker gone, and one chat line; the bystander gets nothing.
        host.command(chosen, "/foxserve");
        host.command(other, "/foxserve");
        assertEquals(List.of("fox_minion"), List.copyOf(chosen.m_19880_()));
        assertEquals(List.of("§4You belong to the temple now."), chat(chosen));
        assertTrue(other.m_19880_().isEmpty());
        assertTrue(chat(other).isEmpty());
    }

    @Test
    void foxRefuseBanishesForGood() throws Exception {
        ServerPlayer refuser = join("Refuser", "fox_needs_choice"), other = join("Bystander");
        // Without fox_needs_choice the refusal does nothing, so the bystander's disconnect reason
        // stays null.
        host.command(other, "/foxrefuse");
        assertNull(other.f_8906_.disconnectReason);
        host.command(refuser, "/foxrefuse");
        assertFalse(refuser.m_19880_().contains("fox_needs_choice"));
        assertEquals("§4YOU HAVE BEEN BANISHED.", refuser.f_8906_.disconnectReason);
        // The ban is written to fox_blacklist.txt in the world folder as the player's m_20148_
        // value followed by a newline.
        assertEquals(refuser.m_20148_() + "\n", Files.readString(world.resolve("fox_blacklist.txt")));

        // Joining again under the refused name is turned away and kept off the player list, while
        // a new name still gets in.
        ServerPlayer again = host.join("Refuser", 0), newcomer = host.join("Newcomer", 0);
        assertEquals("§4YOU CANNOT RETURN.", again.f_8906_.disconnectReason);
        assertFalse(host.server.m_6846_().m_11314_().contains(again));
        assertTrue(host.server.m_6846_().m_11314_().contains(newcomer));
    }

    @Test
    void minionsEatOnlyRawMeat() {
        ServerPlayer minion = join("Eater", "fox_minion"), other = join("Glutton");
        other.m_6021_(100, 64, 100);
        // Worked numbers: food starts at 10, and bread and f_42486_ are both refused with
        // action-bar lines, leaving it at 10. BEEF then adds 3 to reach 13 and clears both
        // effects, while the non-minion's bread adds 5 to reach 15.
        minion.m_36324_().m_38705_(10);
        host.eat(minion, new ItemStack(Items.BREAD));
        host.eat(minion, new ItemStack(Items.f_42486_));
        assertEquals(List.of("§4You crave raw flesh...", "§4It must be RAW..."), actionBar(minion));
        assertEquals(10, minion.m_36324_().getFoodLevel());
        minion.m_7292_(new MobEffectInstance(MobEffects.f_19612_, 600, 0));
        minion.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 600, 0));
        host.eat(minion, new ItemStack(Items.BEEF));
        assertEquals(13, minion.m_36324_().getFoodLevel());
        assertNull(minion.getEffect(MobEffects.f_19612_));
        assertNull(minion.getEffect(MobEffects.f_19614_));
        other.m_36324_().m_38705_(10);
        host.eat(other, new ItemStack(Items.BREAD));
        assertEquals(15, other.m_36324_().getFoodLevel());
    }

    @Test
    void minionWearsAFoxShell() {
        ServerPlayer minion = join("Shelled", "fox_minion");
        // After one tick, the values set by m_146922_ and m_146926_ (30 and 10) and the crouching
        // pose must all be copied onto the shell.
        minion.m_146922_(30);
        minion.m_146926_(10);
        minion.m_20124_(Pose.CROUCHING);
        host.tick(1);
        // While a minion, the player is 0.6 wide and 0.7 tall with eyes at 0.4, and carries a
        // hidden f_19609_ effect lasting 10 ticks.
        assertEquals(0.6f, minion.dimensions.width());
        assertEquals(0.7f, minion.dimensions.height());
        assertEquals(0.4f, minion.eyeHeight);
        MobEffectInstance invisible = minion.getEffect(MobEffects.f_19609_);
        assertEquals(10, invisible.getDuration());
        assertFalse(invisible.isVisible());
        Fox shell = entities(Fox.class).stream().filter(f -> f.m_19880_().contains("shell_" + minion.m_20148_())).findFirst().orElseThrow();
        assertTrue(shell.isSilent() && shell.isNoAi());
        // hurt returns false here, so the shell takes no damage.
        assertFalse(shell.hurt(new net.minecraft.world.damagesource.DamageSource("test", null), 1));
        assertEquals(minion.m_20182_().m_82546_(shell.m_20182_()).length(), 0, 1e-9);
        assertEquals(30, shell.m_146908_());
        assertEquals(10, shell.m_146909_());
        assertEquals(Pose.CROUCHING, shell.getPose());
        minion.m_6021_(1.5, 64, 0.5);
        host.tick(1);
        // Moving the minion moves the same shell instead of adding a second one; once fox_minion
        // is dropped, a tick leaves m_213877_ true on it.
        assertEquals(List.of(shell), entities(Fox.class).stream().filter(f -> f.m_19880_().contains("shell_" + minion.m_20148_())).toList());
        assertEquals(1.5, shell.m_20185_());
        minion.m_20137_("fox_minion");
        host.tick(1);
        assertTrue(shell.m_213877_());
    }

    @Test
    void minionNamesAreObfuscatedInChatUntilFreed() {
        ServerPlayer servant = join("Servant"), sayer = join("Sayer"), hero = join("Hero");
        host.chat(servant, "before");
        host.chat(sayer, "before");
        servant.m_20049_("fox_needs_choice");
        sayer.m_20049_("fox_needs_choice");
        host.command(servant, "/foxserve");
        // Answering yes in chat while holding fox_needs_choice works like /foxserve, as the §k on
        // Sayer below shows, and the answer itself never reaches Hero.
        host.chat(sayer, "yes");
        host.chat(servant, "served");
        host.chat(sayer, "said");
        TheOneWhoTracksEntity warden = ModEntities.THE_ONE_WHO_TRACKS.get().m_20615_(host.overworld);
        warden.m_20049_("fox_temple_warden");
        warden.m_6034_(2.5, 64, 0.5);
        host.overworld.m_7967_(warden);
        host.attack(hero, warden, 1);
        host.chat(servant, "free");
        host.chat(sayer, "free");
        // Only lines starting with "<" are kept, which drops system messages. Names are plain
        // before the choice, carry §k while serving, and turn plain again once Hero has struck the
        // warden.
        assertEquals(List.of("<Servant> before", "<Sayer> before", "<§kServant> served", "<§kSayer> said", "<Servant> free", "<Sayer> free"),
                chat(hero).stream().filter(l -> l.startsWith("<")).toList());
    }

    @Test
    void idleMinionIsBannedAndBannedPlayersAreKicked() {
        ServerPlayer minion = join("Idle", "fox_minion");
        Zombie zombie = EntityType.f_20501_.m_20615_(host.overworld);
        host.overworld.m_7967_(zombie);
        host.tick(1000);
        host.attack(minion, zombie, 1);
        // After the hit, 1200 quiet ticks pass without a kick; the next tick swaps fox_minion for
        // fox_banned and disconnects the minion.
        host.tick(1200);
        assertNull(minion.f_8906_.disconnectReason);
        host.tick(1);
        assertTrue(minion.m_19880_().contains("fox_banned"));
        assertFalse(minion.m_19880_().contains("fox_minion"));
        assertEquals("§4You failed me. You are no longer welcome in this world.", minion.f_8906_.disconnectReason);
        // A player who joins already holding fox_banned gets the same reason within one tick.
        ServerPlayer banned = join("Banned", "fox_banned");
        host.tick(1);
        assertEquals("§4You failed me. You are no longer welcome in this world.", banned.f_8906_.disconnectReason);
    }

    @Test
    void dilemmaEndsWithAHitOrAWarden() {
        ServerPlayer minion = join("Torn", "fox_minion"), friend = join("Friend");
        minion.m_6021_(10.5, 64, 0.5);
        // Placing the minion at x 10.5 and ticking once starts the dilemma: fox_dilemma_active is
        // added and a warning is sent in chat.
        host.tick(1);
        assertTrue(minion.m_19880_().contains("fox_dilemma_active"));
        assertEquals(List.of("§4Attack them or you will never log out."), chat(minion));
        // Hitting Friend ends the dilemma, swapping fox_dilemma_active for fox_temp_escape, and a
        // second line follows.
        host.attack(minion, friend, 1);
        assertEquals(List.of("fox_minion", "fox_temp_escape"), minion.m_19880_().stream().sorted().toList());
        assertEquals("§4You bought yourself some time... for now.", chat(minion).get(1));

        ServerPlayer late = join("Late", "fox_minion");
        late.m_6021_(-5.5, 64, 0.5);
        // Without a hit, 300 ticks bring no mob, since the setup removed earlier ones. The 301st
        // tick spawns a warden at x -4.5, one block past Late at -5.5, and clears Late's dilemma
        // marker.
        host.tick(300);
        assertTrue(entities(TheOneWhoTracksEntity.class).isEmpty());
        host.tick(1);
        TheOneWhoTracksEntity warden = entities(TheOneWhoTracksEntity.class).get(0);
        assertTrue(warden.m_19880_().contains("fox_temple_warden"));
        assertEquals(-4.5, warden.m_20185_());
        assertFalse(late.m_19880_().contains("fox_dilemma_active"));
    }

    @Test
    void wardenStruckByTheFreeBreaksTheCurse() {
        ServerPlayer minion = join("Cursed", "fox_minion", "fox_temp_escape", "fox_dilemma_active"), far = join("Far", "fox_minion"), hero = join("Hero");
        minion.m_6021_(10.5, 64, 10.5);
        far.m_6021_(40.5, 64, 10.5);
        TheOneWhoTracksEntity warden = ModEntities.THE_ONE_WHO_TRACKS.get().m_20615_(host.overworld), second = ModEntities.THE_ONE_WHO_TRACKS.get().m_20615_(host.overworld);
        warden.m_20049_("fox_temple_warden");
        second.m_20049_("fox_temple_warden");
        warden.m_6034_(12.5, 64, 10.5);
        host.overworld.m_7967_(warden);
        host.overworld.m_7967_(second);
        // A hit of 5 from a minion counts normally, so 100 health drops to 95.
        host.attack(far, second, 5);
        assertEquals(95, second.getHealth());
        // A free player's hit of 5 is not taken: attack gives false and health stays 100, but the
        // warden is removed.
        assertFalse(host.attack(hero, warden, 5));
        assertTrue(warden.m_213877_());
        assertEquals(100, warden.getHealth());
        // Cursed, 2 blocks from the warden on x, loses all three markers, gets the message and is
        // sent to block (0, 64, 0); Far, 28 blocks off, stays a minion.
        assertTrue(minion.m_19880_().isEmpty());
        assertEquals(List.of("§eThe curse is shattered. You are free."), chat(minion));
        assertEquals(new BlockPos(0, 64, 0), minion.m_20183_());
        assertTrue(far.m_19880_().contains("fox_minion"));
    }

    @Test
    void prisonersStayPutAndPowerless() {
        ServerPlayer prisoner = join("Prisoner", "fox_eternal_prison");
        host.tick(1);
        // One tick puts the prisoner into adventure mode at y -50.
        assertEquals(GameType.ADVENTURE, prisoner.f_8941_.m_9290_());
        assertEquals(-50, prisoner.m_20186_());
        // A move to x 4.5 is allowed, but a move to 6.5 is pulled back to 0.5, so from 0.5 the
        // allowed area reaches at least 4 blocks but less than 6.
        prisoner.m_6021_(4.5, -50, 0.5);
        host.tick(1);
        assertEquals(4.5, prisoner.m_20185_());
        prisoner.m_6021_(6.5, -50, 0.5);
        host.tick(1);
        assertEquals(0.5, prisoner.m_20185_());
        prisoner.m_20049_("fox_needs_choice");
        // /foxserve is refused with a message even with fox_needs_choice held, and no fox_minion
        // is given.
        host.command(prisoner, "/foxserve");
        assertEquals(List.of("§c[The Fox]: You have no power here."), chat(prisoner));
        assertFalse(prisoner.m_19880_().contains("fox_minion"));
    }
}
