/*
 * Draws the mob with TheOneWhoTracksModel built from the registered layer, a 0.5 shadow radius and
 * an added eyes layer. Any entity tagged is_minion_model gets the minion texture instead, such as
 * the fox that ClientMinionEvents draws in place of minion players.
 */
package com.callerix.theonewhotracks;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class TheOneWhoTracksRenderer extends MobRenderer<TheOneWhoTracksEntity, TheOneWhoTracksModel> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("theonewhotracks", "textures/entity/the_one_who_tracks.png");

    public TheOneWhoTracksRenderer(EntityRendererProvider.Context context) {
        super(context, new TheOneWhoTracksModel(context.m_174023_(ModModelLayers.THE_ONE_WHO_TRACKS)), 0.5f);
        this.m_115326_(new TheOneWhoTracksEyesLayer(this));
    }

    @Override
    public ResourceLocation m_5478_(TheOneWhoTracksEntity entity) {
        if (entity.m_19880_().contains("is_minion_model")) {
            return new ResourceLocation("theonewhotracks", "textures/entity/the_one_who_tracks_minion.png");
        }
        return TEXTURE;
    }
}
