/*
 * Drives the host's client, connected as the operator, through screens and rendered frames to
 * check the mod's client side. The tests cover refused pausing deep down, minion players drawn as
 * the fox, the choice screen, the locked pause menu and the fox model's pose. connect() runs
 * before each test: it disconnects every other player, clears the operator's tags, places it at
 * 0.5, 64, 0.5, removes foxes, reconnects and closes any open screen. A frame from host.frame() is
 * then read per texture through drawn(), or for its GUI text through texts().
 */
package com.callerix.theonewhotracks;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource.BufferSource.Vertex;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Host;
import com.callerix.theonewhotracks.client.MinionChoiceScreen;

class ClientTest extends HostTest {
    /**
     * Keys into a frame's buffers: drawn() wraps each in entityCutoutNoCull, so a vertex counts
     * only if it was drawn with that exact texture and render type.
     */
    static final ResourceLocation FOX = new ResourceLocation("theonewhotracks", "textures/entity/the_one_who_tracks.png");
    static final ResourceLocation MINION = new ResourceLocation("theonewhotracks", "textures/entity/the_one_who_tracks_minion.png");
    static final ResourceLocation EYES = new ResourceLocation("theonewhotracks", "textures/entity/the_one_who_tracks_eyes.png");
    static final ResourceLocation STEVE = new ResourceLocation("textures/entity/player/wide/steve.png");
    Minecraft mc;
    LocalPlayer local;

    @BeforeEach
    void connect() {
        // toList() copies the player list before the forEach, so disconnecting players does not
        // change the stream being walked. Leftover players from earlier tests would otherwise
        // change the player count read in the minion test.
        host.server.m_6846_().m_11314_().stream().filter(p -> p != op).toList().forEach(p -> p.f_8906_.m_9942_(Component.m_237113_("next test")));
        op.m_19880_().clear();
        op.m_6021_(0.5, 64, 0.5);
        discardFoxes();
        mc = host.client;
        // Each connect returns a fresh client player, so local must be taken from the return
        // value. An older reference would no longer be the one the client updates.
        local = host.connect(op);
        mc.m_91152_(null);
    }

    /**
     * Falls back to an empty list, so a texture that drew nothing gives a size of 0 rather than a
     * null failure.
     */
    static List<Vertex> drawn(Host.Frame frame, ResourceLocation texture) { return frame.buffers().buffers.getOrDefault(RenderType.entityCutoutNoCull(texture), List.of()); }
    static List<String> texts(GuiGraphics gui) { return gui.drawn.stream().map(GuiGraphics.Text::text).toList(); }

    @Test
    void pauseIsRefusedDeepDown() {
        // The boundary is between y -45 and y -44. At -45 the pause screen is replaced by null and
        // one chat line is sent; creative mode or -44 lets it open.
        local.m_6034_(0, -45, 0);
        mc.m_91152_(new PauseScreen(true));
        assertNull(mc.f_91080_);
        assertEquals(List.of("§4§lThere is no escape."), local.chat);
        local.creative = true;
        mc.m_91152_(new PauseScreen(true));
        assertInstanceOf(PauseScreen.class, mc.f_91080_);
        local.creative = false;
        local.m_6034_(0, -44, 0);
        mc.m_91152_(new PauseScreen(true));
        assertInstanceOf(PauseScreen.class, mc.f_91080_);
    }

    @Test
    void minionsAreDrawnAsTheFoxWhileTagged() {
        ServerPlayer other = host.join("Other", 0);
        host.tick(1);
        // Counted after one tick, so the list includes Other. With nobody tagged, each player adds
        // one entry to the steve buffer.
        int players = host.overworld.m_6907_().size();
        Host.Frame plain = host.frame();
        assertEquals(players, drawn(plain, STEVE).size());
        assertTrue(plain.handDrawn());
        // Once the operator is tagged, one steve entry disappears and the first-person hand is not
        // drawn. Each fox-shaped draw adds 9 entries, so one minion gives 9 and two give 18.
        op.m_20049_("fox_minion");
        // Body yaw 10 and head yaw 40 give a relative head yaw of 40 - 10 = 30 degrees. That value
        // and the pitch of 20 are checked on the renderer's head part below.
        local.f_20883_ = 10;
        local.m_5616_(40);
        local.m_146926_(20);
        host.tick(1);
        Host.Frame frame = host.frame();
        assertEquals(players - 1, drawn(frame, STEVE).size());
        assertFalse(frame.handDrawn());
        assertEquals(9, drawn(frame, MINION).size());
        ModelPart head = ((TheOneWhoTracksRenderer) mc.m_91290_().renderers.get(ModEntities.THE_ONE_WHO_TRACKS.get())).getModel().m_142109_().m_171324_("body").m_171324_("head");
        assertEquals(Math.toRadians(30), head.f_104204_, 1e-5);
        assertEquals(Math.toRadians(20), head.f_104203_, 1e-5);
        other.m_20049_("fox_minion");
        host.tick(1);
        assertEquals(players - 2, drawn(host.frame(), STEVE).size());
        assertEquals(18, drawn(host.frame(), MINION).size());
        // A weak reference to the old client level. After reconnecting, up to five GC passes must
        // clear it, so nothing kept for minion drawing may hold the old level alive.
        WeakReference<ClientLevel> left = new WeakReference<>(mc.f_91073_);
        local = host.connect(op);
        host.tick(1);
        assertEquals(18, drawn(host.frame(), MINION).size());
        for (int i = 0; i < 5 && left.get() != null; i++) System.gc();
        assertNull(left.get());
        // Clearing both players' tags brings back the full steve count and the hand.
        op.m_19880_().clear();
        other.m_19880_().clear();
        host.tick(1);
        Host.Frame freed = host.frame();
        assertEquals(players, drawn(freed, STEVE).size());
        assertTrue(freed.handDrawn());
    }

    @Test
    void choiceScreenAnswersWhileTheBerserkFoxLives() throws Exception {
        host.command(op, "/theonewhotracks berserk");
        // Ticks at most 40 times, stopping as soon as the operator carries fox_needs_choice, which
        // the choice screen below depends on.
        for (int i = 0; i < 40 && !op.m_19880_().contains("fox_needs_choice"); i++) host.tick(1);
        assertInstanceOf(MinionChoiceScreen.class, mc.f_91080_);
        assertFalse(mc.f_91080_.m_6913_());
        assertTrue(texts(host.frame().gui()).contains("WILL YOU SERVE THE TEMPLE?"));
        assertTrue(host.click("Serve"));
        assertTrue(op.m_19880_().contains("fox_minion"));
        assertTrue(chat(op).contains("§4You belong to the temple now."));
        host.tick(1);
        assertNull(mc.f_91080_);
        mc.m_91152_(new PauseScreen(true));
        // Passes if the pause screen is absent or the quit click is refused; either way the level
        // must still be loaded.
        assertFalse(mc.f_91080_ != null && host.click("Save and Quit to Title"));
        assertNotNull(mc.f_91073_);

        ServerPlayer other = host.join("Other", 0);
        // Tagging Other directly and connecting it puts it in front of the choice screen without
        // dying first.
        other.m_20049_("fox_needs_choice");
        host.connect(other);
        host.tick(1);
        assertTrue(host.click("Don't Serve"));
        assertEquals("§4YOU HAVE BEEN BANISHED.", other.f_8906_.disconnectReason);
        // Refusing kicks the player and writes exactly its UUID and a newline to fox_blacklist.txt
        // in the world folder.
        assertEquals(other.m_20148_() + "\n", Files.readString(world.resolve("fox_blacklist.txt")));
        // Neither answer removes the berserk fox.
        assertTrue(entities(TheOneWhoTracksEntity.class).stream().anyMatch(TheOneWhoTracksEntity::isBerserk));
    }

    @Test
    void minionCannotLeaveThroughThePauseMenu() {
        op.m_20049_("fox_minion");
        host.tick(1);
        mc.m_91152_(new PauseScreen(true));
        // The pause screen has three buttons: the first two are active and the third is not.
        assertEquals(List.of(true, true, false), mc.f_91080_.children().stream().map(c -> ((Button) c).f_93623_).toList());
        assertFalse(host.click("Save and Quit to Title"));
        assertNotNull(mc.f_91073_);
        assertTrue(texts(host.frame().gui()).contains("YOU CANNOT LEAVE. YOU BELONG TO THE TEMPLE NOW."));
        // fox_temp_escape lifts the lockout: the warning text is gone and quitting leaves the
        // client with no level.
        op.m_20049_("fox_temp_escape");
        host.tick(1);
        mc.m_91152_(new PauseScreen(true));
        assertFalse(texts(host.frame().gui()).contains("YOU CANNOT LEAVE. YOU BELONG TO THE TEMPLE NOW."));
        assertTrue(host.click("Save and Quit to Title"));
        assertNull(mc.f_91073_);
    }

    @Test
    void foxIsDrawnWithItsModelTextureAndEyes() {
        // The fox is built and added on the client level only, so everything below is render-side.
        TheOneWhoTracksEntity fox = ModEntities.THE_ONE_WHO_TRACKS.get().m_20615_(mc.f_91073_);
        mc.f_91073_.m_7967_(fox);
        fox.f_20883_ = 0;
        fox.m_5616_(-45);
        fox.m_146926_(10);
        fox.walkPosition = 2;
        fox.walkSpeed = 0.5F;
        // The tail check below uses 10 * 0.09, one more than this f_19797_ value of 9.
        fox.f_19797_ = 9;
        Host.Frame frame = host.frame();
        assertEquals(9, drawn(frame, FOX).size());
        // Every fox vertex carries light 15728880. The eye layer uses the m_110488_ render type,
        // with 9 vertices, light 15728640 and colour 1, 1, 0.
        assertTrue(drawn(frame, FOX).stream().allMatch(v -> v.light() == 15728880));
        List<Vertex> eyes = frame.buffers().buffers.get(RenderType.m_110488_(EYES));
        assertEquals(9, eyes.size());
        assertTrue(eyes.stream().allMatch(v -> v.light() == 15728640 && v.red() == 1 && v.green() == 1 && v.blue() == 0));
        ModelPart root = ((TheOneWhoTracksRenderer) mc.m_91290_().m_114382_(fox)).getModel().m_142109_(), body = root.m_171324_("body");
        assertEquals(Math.toRadians(-45), body.m_171324_("head").f_104204_, 1e-5);
        // Leg pitch is cos(walkPosition * 0.6662) * 1.4 * walkSpeed. Here cos(1.3324) is about
        // 0.236, so swing is about 0.165 and the pi-shifted opposite is about -0.165. Diagonal
        // legs share a phase.
        float swing = Mth.m_14089_(2 * 0.6662F) * 1.4F * 0.5F, opposite = Mth.m_14089_(2 * 0.6662F + (float) Math.PI) * 1.4F * 0.5F;
        assertEquals(swing, root.m_171324_("right_hind_leg").f_104203_);
        assertEquals(swing, root.m_171324_("left_front_leg").f_104203_);
        assertEquals(opposite, root.m_171324_("left_hind_leg").f_104203_);
        assertEquals(opposite, root.m_171324_("right_front_leg").f_104203_);
        assertEquals(Mth.m_14089_(10 * 0.09F) * 0.05F, body.m_171324_("tail").f_104204_);
        assertNotNull(body.m_171324_("head").m_171324_("left_ear"));
        // The tag alone switches this fox to the minion texture on the next frame.
        fox.m_20049_("is_minion_model");
        assertEquals(9, drawn(host.frame(), MINION).size());
        // Removed so it is not drawn in later frames.
        fox.m_146870_();
    }
}
