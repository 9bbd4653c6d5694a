// Plain stand-in of the host, not the game's code.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public class PlayerRenderer extends EntityRenderer<Player> {
    public PlayerRenderer(EntityRendererProvider.Context context) { super(context); }
    /**
     * Fixed default skin; the game uses the player's own.
     */
    @Override public ResourceLocation m_5478_(Player player) { return new ResourceLocation("textures/entity/player/wide/steve.png"); }

    @Override
    public void m_7392_(Player player, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // Writes a single vertex; the game draws the full model.
        buffer.m_6299_(RenderType.entityCutoutNoCull(m_5478_(player))).vertex(0, 0, 0, 1, 1, 1, 1, 0, 0, OverlayTexture.f_118083_, packedLight, 0, 1, 0);
    }
}
