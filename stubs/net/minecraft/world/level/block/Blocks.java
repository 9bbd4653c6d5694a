// Plain stand-in of the host, not the game's code.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.JukeboxBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Blocks {
    public static final Block f_50016_ = new Block("air", 0);
    public static final Block BEDROCK = new Block("bedrock", -1);
    public static final Block STONE = new Block("stone", 1.5F);
    public static final Block GRASS_BLOCK = new Block("grass_block", 0.6F);
    public static final Block f_49991_ = new Block("lava", 100);
    public static final Block f_50058_ = new Block("glass", 0.3F);
    public static final Block f_50081_ = new Block("torch", 0);
    public static final Block f_50083_ = new Block("fire", 0);
    public static final Block f_50705_ = new Block("oak_planks", 2, BlockTags.f_13090_);
    public static final Block OAK_LOG = new Block("oak_log", 2, BlockTags.f_13106_);
    public static final Block OAK_LEAVES = new Block("oak_leaves", 0.2F, BlockTags.f_13035_);
    public static final Block WHITE_WOOL = new Block("white_wool", 0.8F, BlockTags.f_13089_);
    public static final Block f_50087_ = new Block("chest", 2.5F) {
        @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new ChestBlockEntity(pos, state); }
    };
    public static final Block f_50131_ = new Block("jukebox", 2) {
        @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new JukeboxBlockEntity(pos, state); }
    };
    public static final Block f_50091_ = new Block("crafting_table", 2.5F) {
        @Override public boolean use(BlockState state, Level level, BlockPos pos, Player player) {
            // This opens the menu on both sides and returns true; the game's crafting table skips
            // the menu on the client and also awards a stat.
            player.m_5893_(new SimpleMenuProvider((id, inventory, p) -> new CraftingMenu(id, inventory, ContainerLevelAccess.m_39289_(level, pos)), Component.m_237115_("container.crafting")));
            return true;
        }
    };
}
