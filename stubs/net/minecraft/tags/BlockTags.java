// Plain stand-in of the host, not the game's code.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public class BlockTags {
    public static final TagKey<Block> f_13106_ = new TagKey<>(new ResourceLocation("logs"));
    public static final TagKey<Block> f_13090_ = new TagKey<>(new ResourceLocation("planks"));
    public static final TagKey<Block> f_13035_ = new TagKey<>(new ResourceLocation("leaves"));
    public static final TagKey<Block> f_13089_ = new TagKey<>(new ResourceLocation("wool"));
}
