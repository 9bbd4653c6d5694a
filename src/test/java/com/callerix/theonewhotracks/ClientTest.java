package com.callerix.theonewhotracks;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource.BufferSource.Vertex;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Host;
import com.callerix.theonewhotracks.client.MinionChoiceScreen;

class ClientTest extends HostTest {
    static final ResourceLocation FOX = new ResourceLocation("theonewhotracks", "textures/entity/the_one_who_tracks.png");
    static final ResourceLocation MINION = new ResourceLocation("theonewhotracks", "textures/entity/the_one_who_tracks_minion.png");
    static final ResourceLocation EYES = new ResourceLocation("theonewhotracks", "textures/entity/the_one_who_tracks_eyes.png");
    Minecraft mc;
    LocalPlayer local;

    @BeforeEach
    void connect() {
        mc = host.client;
        local = host.connect(op);
        mc.m_91152_(null);
    }

    static List<Vertex> drawn(Host.Frame frame, ResourceLocation texture) { return frame.buffers().buffers.getOrDefault(RenderType.entityCutoutNoCull(texture), List.of()); }
    static List<String> texts(GuiGraphics gui) { return gui.drawn.stream().map(GuiGraphics.Text::text).toList(); }

    @Test
    void pauseIsRefusedDeepDown() {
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
    void minionIsDrawnAsTheFox() {
        Host.Frame plain = host.frame();
        assertEquals(1, drawn(plain, new ResourceLocation("textures/entity/player/wide/steve.png")).size());
        assertTrue(plain.handDrawn());
        local.m_20049_("fox_minion");
        local.f_20883_ = 10;
        local.m_5616_(40);
        local.m_146926_(20);
        Host.Frame frame = host.frame();
        assertTrue(drawn(frame, new ResourceLocation("textures/entity/player/wide/steve.png")).isEmpty());
        assertFalse(frame.handDrawn());
        assertFalse(drawn(frame, MINION).isEmpty());
        ModelPart head = ((TheOneWhoTracksRenderer) mc.m_91290_().renderers.get(ModEntities.THE_ONE_WHO_TRACKS.get())).getModel().m_142109_().m_171324_("body").m_171324_("head");
        assertEquals(Math.toRadians(30), head.f_104204_, 1e-5);
        assertEquals(Math.toRadians(20), head.f_104203_, 1e-5);
    }

    @Test
    void choiceScreenSendsTheAnswer() {
        local.m_20049_("fox_needs_choice");
        op.m_20049_("fox_needs_choice");
        host.tick(1);
        assertInstanceOf(MinionChoiceScreen.class, mc.f_91080_);
        assertFalse(mc.f_91080_.m_6913_());
        assertTrue(texts(host.frame().gui()).contains("WILL YOU SERVE THE TEMPLE?"));
        assertTrue(host.click("Serve"));
        assertNull(mc.f_91080_);
        assertTrue(op.m_19880_().contains("fox_minion"));
        op.m_19880_().clear();

        ServerPlayer other = host.join("Other", 0);
        other.m_20049_("fox_needs_choice");
        host.connect(other).m_20049_("fox_needs_choice");
        host.tick(1);
        assertTrue(host.click("Don't Serve"));
        assertNull(mc.f_91080_);
        assertEquals("§4YOU HAVE BEEN BANISHED.", other.f_8906_.disconnectReason);
    }

    @Test
    void minionCannotLeaveThroughThePauseMenu() {
        local.m_20049_("fox_minion");
        mc.m_91152_(new PauseScreen(true));
        assertEquals(List.of(true, true, false), mc.f_91080_.children().stream().map(c -> ((Button) c).f_93623_).toList());
        assertFalse(host.click("Save and Quit to Title"));
        assertNotNull(mc.f_91073_);
        assertTrue(texts(host.frame().gui()).contains("YOU CANNOT LEAVE. YOU BELONG TO THE TEMPLE NOW."));
        local.m_20049_("fox_temp_escape");
        mc.m_91152_(new PauseScreen(true));
        assertFalse(texts(host.frame().gui()).contains("YOU CANNOT LEAVE. YOU BELONG TO THE TEMPLE NOW."));
        assertTrue(host.click("Save and Quit to Title"));
        assertNull(mc.f_91073_);
    }

    @Test
    void foxIsDrawnWithItsModelTextureAndEyes() {
        TheOneWhoTracksEntity fox = ModEntities.THE_ONE_WHO_TRACKS.get().m_20615_(mc.f_91073_);
        mc.f_91073_.m_7967_(fox);
        fox.f_20883_ = 0;
        fox.m_5616_(-45);
        fox.m_146926_(10);
        fox.walkPosition = 2;
        fox.walkSpeed = 0.5F;
        fox.f_19797_ = 9;
        Host.Frame frame = host.frame();
        assertEquals(9, drawn(frame, FOX).size());
        assertTrue(drawn(frame, FOX).stream().allMatch(v -> v.light() == 15728880));
        List<Vertex> eyes = frame.buffers().buffers.get(RenderType.m_110488_(EYES));
        assertEquals(9, eyes.size());
        assertTrue(eyes.stream().allMatch(v -> v.light() == 15728640 && v.red() == 1 && v.green() == 1 && v.blue() == 0));
        ModelPart root = ((TheOneWhoTracksRenderer) mc.m_91290_().m_114382_(fox)).getModel().m_142109_(), body = root.m_171324_("body");
        assertEquals(Math.toRadians(-45), body.m_171324_("head").f_104204_, 1e-5);
        float swing = Mth.m_14089_(2 * 0.6662F) * 1.4F * 0.5F, opposite = Mth.m_14089_(2 * 0.6662F + (float) Math.PI) * 1.4F * 0.5F;
        assertEquals(swing, root.m_171324_("right_hind_leg").f_104203_);
        assertEquals(swing, root.m_171324_("left_front_leg").f_104203_);
        assertEquals(opposite, root.m_171324_("left_hind_leg").f_104203_);
        assertEquals(opposite, root.m_171324_("right_front_leg").f_104203_);
        assertEquals(Mth.m_14089_(10 * 0.09F) * 0.05F, body.m_171324_("tail").f_104204_);
        assertNotNull(body.m_171324_("head").m_171324_("left_ear"));
        fox.m_20049_("is_minion_model");
        assertEquals(9, drawn(host.frame(), MINION).size());
        fox.m_146870_();
    }
}
