// Plain stand-in of the host, not the game's code.
package net.minecraft.world.entity.player;

import java.util.OptionalInt;
import com.mojang.authlib.GameProfile;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public abstract class Player extends LivingEntity {
    private final GameProfile profile;
    private final Inventory inventory = new Inventory();
    private final FoodData foodData = new FoodData();
    public AbstractContainerMenu containerMenu;
    private Component displayName;

    protected Player(Level level, GameProfile profile) {
        super(EntityType.PLAYER, level);
        this.profile = profile;
        this.uuid = profile.getId();
    }

    public abstract boolean m_7500_();
    /**
     * Fixed to false here, whereas the game's player reports its game mode.
     */
    public boolean isSpectator() { return false; }
    public Inventory m_150109_() { return inventory; }
    public GameProfile m_36316_() { return profile; }
    public FoodData m_36324_() { return foodData; }
    @Override public String m_6302_() { return profile.getName(); }
    public void m_5661_(Component message, boolean actionBar) {}
    public OptionalInt m_5893_(MenuProvider provider) { return OptionalInt.empty(); }
    /**
     * Leaves no menu open, whereas the game falls back to the player's own inventory menu.
     */
    public void closeContainer() { containerMenu.m_6877_(this); containerMenu = null; }

    public Component getDisplayName() {
        if (displayName == null) refreshDisplayName();
        return displayName;
    }

    public void refreshDisplayName() {
        PlayerEvent.NameFormat event = new PlayerEvent.NameFormat(this, Component.m_237113_(profile.getName()));
        MinecraftForge.EVENT_BUS.post(event);
        displayName = event.getDisplayname();
    }

    /**
     * includeThrowerName is ignored, and no pickup delay or throw motion is set, unlike the game.
     */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        if (stack.m_41619_()) return null;
        ItemEntity item = new ItemEntity(level, m_20185_(), getEyeY() - 0.3, m_20189_(), stack);
        level.m_7967_(item);
        return item;
    }

    @Override public EntityDimensions getDimensions(Pose pose) { return EntityDimensions.m_20398_(0.6F, pose == Pose.CROUCHING ? 1.5F : 1.8F); }
    @Override protected float getEyeHeight(Pose pose, EntityDimensions size) { return pose == Pose.CROUCHING ? 1.27F : 1.62F; }
}
