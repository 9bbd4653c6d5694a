/*
 * Names the single model layer key that the layer-definition registration and the renderer both
 * use.
 */
package com.callerix.theonewhotracks;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;

public class ModModelLayers {
    public static final ModelLayerLocation THE_ONE_WHO_TRACKS = new ModelLayerLocation(new ResourceLocation("theonewhotracks", "the_one_who_tracks"), "main");
}
