/*
 * Renders the parent model a second time with an eyes-style render type over a separate eyes
 * texture. Those parts are drawn at a fixed full-bright light instead of the light passed in.
 */
package com.callerix.theonewhotracks;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class TheOneWhoTracksEyesLayer extends EyesLayer<TheOneWhoTracksEntity, TheOneWhoTracksModel> {
    /**
     * Built once and shared by every instance, since the texture path never changes.
     */
    private static final RenderType EYES = RenderType.m_110488_(new ResourceLocation("theonewhotracks", "textures/entity/the_one_who_tracks_eyes.png"));

    public TheOneWhoTracksEyesLayer(RenderLayerParent<TheOneWhoTracksEntity, TheOneWhoTracksModel> pRenderer) {
        super(pRenderer);
    }

    @Override
    public RenderType m_5708_() {
        return EYES;
    }

    @Override
    public void m_6494_(PoseStack pPoseStack, MultiBufferSource pBuffer, int pPackedLight, TheOneWhoTracksEntity pLivingEntity, float pLimbSwing, float pLimbSwingAmount, float pPartialTicks, float pAgeInTicks, float pNetHeadYaw, float pHeadPitch) {
        // The packed light argument is ignored in favour of the fixed value below. The pose
        // arguments also go unused, so the model is drawn in whatever pose its parts already hold.
        VertexConsumer vertexconsumer = pBuffer.m_6299_(this.m_5708_());
        // Full-bright light, tinted red/green with no blue
        this.m_117386_().m_7695_(pPoseStack, vertexconsumer, 15728640, OverlayTexture.f_118083_, 1.0F, 1.0F, 0.0F, 1.0F);
    }
}
