/*
 * Runs a pathfinding mob and a set of static Forge handlers that together drive a server-wide
 * chain of effects around it. The entity's goals and m_8119_ record thefts, chase counts and
 * berserk state, while the handlers and trigger methods fill the shared static lists and UUID
 * maps. onServerTick drains all of these once per server tick, counting each record down and
 * reverting or finishing it when it expires or is set off. Player state between handlers travels
 * in entity tags: onLivingDeath sets fox_needs_choice, and onServerChat turns it into fox_minion
 * or fox_eternal_prison. Those two tags are then enforced by onServerTick, onCommandEvent,
 * onPlayerTick, onEntitySize and onNameFormat.
 */
package com.callerix.theonewhotracks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.network.protocol.game.ClientboundSetTimePacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "theonewhotracks", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class TheOneWhoTracksEntity extends PathfinderMob {

    /**
     * Backed by a WeakHashMap, so membership alone does not keep an entity reachable. The
     * constructor adds only instances built when level.f_46443_ is false. onServerTick drops
     * entries whose m_213877_ is true, and onRightClickBlock, onCommandEvent and onServerChat
     * iterate over the set.
     */
    private static final Set<TheOneWhoTracksEntity> ACTIVE_ENTITIES = Collections.newSetFromMap(new WeakHashMap<>());
    /**
     * onServerChat appends a reveal with 60 ticks after each spoofed roast. onServerTick counts it
     * down and removes it when it fires.
     */
    private static final List<DelayedReveal> DELAYED_REVEALS = new ArrayList<>();

    // Map of Victim UUID -> bounty data
    public static final Map<java.util.UUID, BountyData> BOUNTIES = new HashMap<>();

    // Berserk tracking
    public static final Map<java.util.UUID, Integer> CHASE_COUNTS = new HashMap<>();
    /**
     * Holds victims whose bounty expired while both they and the target were online and alive. In
     * this class entries are only ever added, and m_8119_ requires membership before it rolls for
     * berserk.
     */
    public static final java.util.Set<java.util.UUID> DEFIED_BOUNTIES = new java.util.HashSet<>();

    /**
     * Holds the ticks left before a fox_temple_warden spawns beside a minion. onServerTick sets
     * the value to 300 and counts it down, and onLivingDamage removes it when the minion hurts a
     * player.
     */
    public static final Map<java.util.UUID, Integer> DILEMMA_TIMERS = new HashMap<>();
    /**
     * Counts onServerTick calls since a fox_minion last dealt damage. onLivingDamage resets it to
     * 0, and once it passes 1200 the player is tagged fox_banned and disconnected.
     */
    public static final Map<java.util.UUID, Integer> MINION_TIMEOUTS = new HashMap<>();
    // Map of prisoner UUID -> centre of the chamber built at their death
    public static final Map<java.util.UUID, net.minecraft.core.BlockPos> PRISON_CELLS = new HashMap<>();

    /**
     * Records the floor blocks removed from under a player, keyed by position, so that
     * onServerTick can put each original state back when the victim drops below the trap or the
     * countdown ends.
     */
    public static class GhostTrap {
        public net.minecraft.core.BlockPos center;
        public java.util.Map<net.minecraft.core.BlockPos, net.minecraft.world.level.block.state.BlockState> blocks;
        public int ticksRemaining;
        public java.util.UUID victim;
        public net.minecraft.server.level.ServerLevel level;

        public GhostTrap(net.minecraft.server.level.ServerLevel level, net.minecraft.core.BlockPos center, java.util.UUID victim) {
            this.level = level;
            this.center = center;
            this.victim = victim;
            this.blocks = new java.util.HashMap<>();
            this.ticksRemaining = 200; // 10 seconds
        }
    }
    /**
     * triggerGhostBlockTrap adds a trap only when it removed at least one block, so every entry
     * has something to restore.
     */
    public static final List<GhostTrap> ACTIVE_TRAPS = new ArrayList<>();

    /**
     * Wraps a FakePlayer that copies a real player's name and profile properties. Its countdown is
     * decremented in onServerTick, which also walks the clone and removes it.
     */
    public static class Doppelganger {
        public net.minecraftforge.common.util.FakePlayer clone;
        public int ticksRemaining;
        public Doppelganger(net.minecraftforge.common.util.FakePlayer clone) {
            this.clone = clone;
            this.ticksRemaining = 600; // 30 seconds
        }
    }
    /**
     * Filled by spawnDoppelganger. An entry leaves the list only after the matching
     * ClientboundPlayerInfoRemovePacket has been broadcast in onServerTick.
     */
    public static final List<Doppelganger> DOPPELGANGERS = new ArrayList<>();

    /**
     * Keeps the block state each position held before the hut was placed, so onServerTick can
     * rebuild the terrain exactly.
     */
    public static class IllusionStructure {
        public net.minecraft.core.BlockPos center;
        public java.util.Map<net.minecraft.core.BlockPos, net.minecraft.world.level.block.state.BlockState> originalBlocks;
        public int ticksRemaining;
        public java.util.UUID victim;
        public net.minecraft.server.level.ServerLevel level;

        public IllusionStructure(net.minecraft.server.level.ServerLevel level, net.minecraft.core.BlockPos center, java.util.UUID victim) {
            this.level = level;
            this.center = center;
            this.victim = victim;
            this.originalBlocks = new java.util.HashMap<>();
            this.ticksRemaining = 6000; // 5 minutes
        }
    }
    /**
     * Filled by triggerOpticalIllusion only when at least one block was replaced.
     */
    public static final List<IllusionStructure> ACTIVE_ILLUSIONS = new ArrayList<>();

    /**
     * Marks a player whose client is sent a fixed time of 18000 on every server tick until the
     * countdown ends.
     */
    public static class TimeWarp {
        public java.util.UUID victim;
        public int ticksRemaining;
        public TimeWarp(java.util.UUID victim) {
            this.victim = victim;
            this.ticksRemaining = 200; // 10 seconds
        }
    }
    /**
     * One TimeWarp is appended per winning roll in the periodic effects, so a player can hold
     * several warps at once, and each one sends its own packets.
     */
    public static final List<TimeWarp> ACTIVE_TIME_WARPS = new ArrayList<>();

    /**
     * Synced entity data, so the berserk flag is visible to clients. m_8097_ must define it with a
     * default before isBerserk or setBerserk is used.
     */
    private static final EntityDataAccessor<Boolean> IS_BERSERK = 
        SynchedEntityData.m_135353_(TheOneWhoTracksEntity.class, EntityDataSerializers.f_135035_);
    
    /**
     * Not synced and only read on the server side. m_8119_ and triggerBerserk set it to 6000, and
     * the entity is removed when it reaches 0.
     */
    private int berserkTicks = 0;

    /**
     * Keyed in BOUNTIES by the robbed player's UUID. targetToKill is the player they must kill,
     * and stolenItems are copies of the stacks taken from the chest.
     */
    private static class BountyData {
        java.util.UUID targetToKill;
        List<ItemStack> stolenItems;
        int ticksRemaining;
        
        public BountyData(java.util.UUID targetToKill, List<ItemStack> stolenItems) {
            this.targetToKill = targetToKill;
            this.stolenItems = stolenItems;
            this.ticksRemaining = 6000; // 5 minutes
        }
    }

    /**
     * Pairs a victim UUID with a countdown. When it runs out, onServerTick plays a sound at that
     * player and drops an Items.f_42648_ stack at their feet.
     */
    private static class DelayedReveal {
        java.util.UUID targetPlayer;
        int ticksRemaining;
        
        public DelayedReveal(java.util.UUID targetPlayer, int ticksRemaining) {
            this.targetPlayer = targetPlayer;
            this.ticksRemaining = ticksRemaining;
        }
    }

    /**
     * Registration depends on level.f_46443_ being false, so ACTIVE_ENTITIES only ever holds
     * instances from that kind of level.
     */
    public TheOneWhoTracksEntity(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
        if (!level.f_46443_) {
            ACTIVE_ENTITIES.add(this);
        }
    }

    /**
     * super.m_8097_ runs first so the base class's entries exist before IS_BERSERK is defined with
     * its default of false.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(IS_BERSERK, false);
    }

    public boolean isBerserk() {
        return this.f_19804_.m_135370_(IS_BERSERK);
    }

    public void setBerserk(boolean berserk) {
        this.f_19804_.m_135381_(IS_BERSERK, berserk);
    }

    /**
     * 0.4 is the base speed that m_8119_ restores after a flee. 64 matches the player search
     * radius used by StalkPlayerGoal.
     */
    public static AttributeSupplier.Builder createAttributes() {
        // 100.0 and 10.0 are the starting values. The berserk switch raises f_22281_ to 25.0 and
        // f_22279_ to 1.0, and the flee code sets f_22279_ to 0.8 and later back to 0.4.
        return PathfinderMob.m_21552_()
                .m_22268_(Attributes.f_22276_, 100.0D)
                .m_22268_(Attributes.f_22279_, 0.4D)
                .m_22268_(Attributes.f_22281_, 10.0D)
                .m_22268_(Attributes.f_22277_, 64.0D);
    }

    /**
     * StalkPlayerGoal gets priority 1 and TheftGoal priority 2. Both are dropped when the entity
     * turns berserk, because m_262460_ is then given a predicate that accepts every goal before
     * MeleeAttackGoal is added.
     */
    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(1, new StalkPlayerGoal(this));
        this.f_21345_.m_25352_(2, new TheftGoal(this));
    }

    /**
     * After super.m_8119_, the method runs only when m_5776_ is false. A berserk entity only
     * counts down and exits. Otherwise it finds the nearest player with no range limit, updates
     * the chase count, may turn berserk, discards itself beyond 70, and after f_19797_ passes 60
     * decides whether to flee.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_9236_().m_5776_()) {
            if (isBerserk()) {
                // The counter starts at 6000, so the removal below happens on the 6000th call
                // after the switch.
                berserkTicks--;
                if (berserkTicks <= 0) {
                    if (this.m_9236_() instanceof net.minecraft.server.level.ServerLevel serverLevel) {
                        serverLevel.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123777_, this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(), 100, 0.5, 0.5, 0.5, 0.05);
                    }
                    this.m_9236_().m_5594_(null, this.m_20183_(), net.minecraft.sounds.SoundEvents.f_11852_, net.minecraft.sounds.SoundSource.HOSTILE, 1.0F, 1.0F);
                    this.m_146870_();
                }
                // This return means a berserk entity never reaches the discard or flee logic, so
                // it keeps its 1.0 and 25.0 attribute values until it is removed.
                return;
            }

            // The search has no limit, so that a fox more than 70 blocks from every player is
            // discarded below.
            Player nearestPlayer = this.m_9236_().m_45930_(this, -1.0);
            if (nearestPlayer != null) {
                double distance = this.m_20270_(nearestPlayer);
                
                // Both conditions must hold: the player's m_20142_ is true and m_20280_ to this
                // entity is below 400.0.
                boolean isSprintingAtMe = nearestPlayer.m_20142_() && nearestPlayer.m_20280_(this) < 400.0;
                
                if (isSprintingAtMe) {
                    java.util.UUID playerUUID = nearestPlayer.m_20148_();
                    // Every call that meets the condition adds one, and nothing in this class
                    // lowers the count. A player who meets it on ten calls in a row reaches 10
                    // within those ten calls.
                    CHASE_COUNTS.put(playerUUID, CHASE_COUNTS.getOrDefault(playerUUID, 0) + 1);
                    
                    // A high chase count alone is not enough; the player must also be in
                    // DEFIED_BOUNTIES, which only an expired bounty adds to.
                    if (CHASE_COUNTS.get(playerUUID) >= 10 && DEFIED_BOUNTIES.contains(playerUUID)) {
                        // m_188503_(100) yields 0 to 99, so 30 of the 100 values pass. Once the
                        // count is 10 or more, every further qualifying call rolls again.
                        if (m_217043_().m_188503_(100) < 30) {
                            setBerserk(true);
                            berserkTicks = 6000;
                            
                            if (nearestPlayer instanceof net.minecraft.server.level.ServerPlayer sp) {
                                // The game mode is switched to SURVIVAL only when m_7500_ is true,
                                // and the message is sent either way.
                                if (sp.m_7500_()) sp.m_143403_(GameType.SURVIVAL);
                                sp.m_213846_(Component.m_237113_("§4§lThe hunt has just begun."));
                            }
                            
                            // The same setup appears in triggerBerserk. If one changes, the other
                            // should change too, so berserk foxes behave the same however they
                            // start.
                            this.m_21051_(Attributes.f_22279_).m_22100_(1.0D);
                            this.m_21051_(Attributes.f_22281_).m_22100_(25.0D);
                            // The predicate accepts every goal, so StalkPlayerGoal and TheftGoal
                            // are both dropped before the melee goal is added at the same priority
                            // 1.
                            this.f_21345_.m_262460_(g -> true);
                            this.f_21345_.m_25352_(1, new net.minecraft.world.entity.ai.goal.MeleeAttackGoal(this, 1.2D, false));
                            this.f_21346_.m_25352_(1, new net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal<>(this, Player.class, false));
                            
                            this.m_9236_().m_5594_(null, this.m_20183_(), net.minecraft.sounds.SoundEvents.f_12563_, net.minecraft.sounds.SoundSource.HOSTILE, 1.0F, 0.5F);
                            // Returning here skips the 70-block discard for the call on which the
                            // entity turns berserk.
                            return;
                        }
                    }
                }

                // This check comes after the berserk roll, so a sprinting player can still turn a
                // distant entity berserk on the same call. distance uses m_20270_, while the
                // sprint check uses m_20280_.
                if (distance > 70.0) {
                    this.m_146870_();
                    return;
                }

                // Until f_19797_ passes 60, the entity neither flees nor reacts to being looked
                // at, although the discard above already applies.
                if (this.f_19797_ > 60) {
                    // The entity flees either when the player is within 10 or when isSprintingAtMe
                    // holds, at any distance the sprint check allows.
                    if (distance < 10.0 || isSprintingAtMe) {
                        // The velocity burst and sound only happen when m_20142_ is still false,
                        // so they fire once when a flee starts; later calls only refresh the path.
                        if (!this.m_20142_()) {
                            this.m_9236_().m_5594_(null, this.m_20183_(), net.minecraft.sounds.SoundEvents.f_11851_, net.minecraft.sounds.SoundSource.HOSTILE, 0.5F, 0.5F);
                            // The direction from player to entity is normalised and then lifted by
                            // 0.3. With the player at (0,64,0) and the entity at (3,64,4), the
                            // difference (3,0,4) normalises to (0.6,0,0.8) and becomes
                            // (0.6,0.3,0.8).
                            Vec3 awayVec = this.m_20182_().m_82546_(nearestPlayer.m_20182_()).m_82541_().m_82490_(1.0).m_82520_(0.0, 0.3, 0.0);
                            this.m_20256_(awayVec);
                        }
                        this.m_6858_(true);
                        // 0.8 holds while fleeing. The else-if branch further down only restores
                        // 0.4 once distance exceeds 25.
                        this.m_21051_(Attributes.f_22279_).m_22100_(0.8D);
                        
                        // The path target lies 20 blocks further along the horizontal escape
                        // direction at the entity's own height. With the example above, that is 12
                        // blocks along x and 16 along z.
                        Vec3 away = this.m_20182_().m_82546_(nearestPlayer.m_20182_()).m_82541_().m_82490_(20.0);
                        this.m_21573_().m_26519_(this.m_20185_() + away.f_82479_, this.m_20186_(), this.m_20189_() + away.f_82481_, 2.0);
                        return;
                    } else {
                        // Both vectors are normalised, so the dot product is the cosine of the
                        // angle between the player's view and the direction to the entity. Above
                        // 0.85 means the entity is within about 31.8 degrees of the view centre,
                        // and m_142582_ must also pass.
                        Vec3 playerLook = nearestPlayer.m_20252_(1.0F).m_82541_();
                        Vec3 toEntity = this.m_20182_().m_82546_(nearestPlayer.m_20182_()).m_82541_();
                        double dotProduct = playerLook.m_82526_(toEntity);

                        if (dotProduct > 0.85 && nearestPlayer.m_142582_(this)) {
                            if (!this.m_20142_()) {
                                this.m_9236_().m_5594_(null, this.m_20183_(), net.minecraft.sounds.SoundEvents.f_11851_, net.minecraft.sounds.SoundSource.HOSTILE, 0.5F, 0.5F);
                                // toEntity points from the player to the entity, so this dash
                                // pushes the entity away from the player at 1.5 with a 0.2 lift.
                                Vec3 dashVec = toEntity.m_82490_(1.5).m_82520_(0.0, 0.2, 0.0);
                                this.m_20256_(dashVec);
                            }
                            this.m_6858_(true);
                            this.m_21051_(Attributes.f_22279_).m_22100_(0.8D);
                            // The path target is 30 blocks away here, further than the 20 used by
                            // the proximity flee.
                            Vec3 away = this.m_20182_().m_82546_(nearestPlayer.m_20182_()).m_82541_().m_82490_(30.0);
                            this.m_21573_().m_26519_(this.m_20185_() + away.f_82479_, this.m_20186_(), this.m_20189_() + away.f_82481_, 2.0);
                        } else if (this.m_20142_() && distance > 25.0) {
                            this.m_6858_(false);
                            this.m_21051_(Attributes.f_22279_).m_22100_(0.4D);
                        }
                    }
                }
            }
        }
    }

    /**
     * Holds the entity in a band 30 to 40 from the nearest player within 64. Beyond 40 it paths to
     * the player, under 30 it steps 5 blocks away, and in between it stops and looks. At distance
     * 35 it stands still. m_8119_ also sets navigation targets during a flee, so both compete for
     * the path.
     */
    static class StalkPlayerGoal extends net.minecraft.world.entity.ai.goal.Goal {
        private final TheOneWhoTracksEntity entity;
        private Player target;

        public StalkPlayerGoal(TheOneWhoTracksEntity entity) {
            this.entity = entity;
            this.m_7021_(java.util.EnumSet.of(net.minecraft.world.entity.ai.goal.Goal.Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            // The target is re-chosen every time m_8036_ is evaluated. Between evaluations m_8037_
            // keeps using the stored player.
            this.target = this.entity.m_9236_().m_45930_(this.entity, 64.0);
            return this.target != null;
        }

        @Override
        public void m_8037_() {
            if (this.target != null) {
                double dist = this.entity.m_20270_(this.target);
                if (dist > 40.0) {
                    this.entity.m_21573_().m_5624_(this.target, 1.0);
                } else if (dist < 30.0) {
                    Vec3 away = this.entity.m_20182_().m_82546_(this.target.m_20182_()).m_82541_().m_82490_(5.0);
                    this.entity.m_21573_().m_26519_(this.entity.m_20185_() + away.f_82479_, this.entity.m_20186_(), this.entity.m_20189_() + away.f_82481_, 1.0);
                } else {
                    this.entity.m_21573_().m_26573_();
                    this.entity.m_21563_().m_148051_(this.target);
                }
            }
        }
    }

    /**
     * m_8036_ starts the goal on a 1-in-50 roll. m_8037_ then waits out cooldown, scans an 11 by 5
     * by 11 box (605 positions) and robs the first ChestBlockEntity found. A scan that finds no
     * chest resets the cooldown to 200.
     */
    static class TheftGoal extends net.minecraft.world.entity.ai.goal.Goal {
        private final TheOneWhoTracksEntity entity;
        private int cooldown = 100;

        public TheftGoal(TheOneWhoTracksEntity entity) {
            this.entity = entity;
        }

        @Override
        public boolean m_8036_() {
            // m_188503_(50) returns 0 to 49, so each evaluation starts the goal with chance 1 in
            // 50.
            return this.entity.m_217043_().m_188503_(50) == 0;
        }

        @Override
        public void m_8037_() {
            if (this.cooldown > 0) {
                this.cooldown--;
                return;
            }

            BlockPos pos = this.entity.m_20183_();
            // The scan runs x first, then y, then z, from the negative corner, so the chest with
            // the lowest x offset wins. When a chest is found but nothing in it can be taken, the
            // return below skips the cooldown reset and the next call scans again at once.
            for (int x = -5; x <= 5; x++) {
                for (int y = -2; y <= 2; y++) {
                    for (int z = -5; z <= 5; z++) {
                        BlockPos checkPos = pos.m_7918_(x, y, z);
                        BlockEntity be = this.entity.m_9236_().m_7702_(checkPos);
                        if (be instanceof ChestBlockEntity chest) {
                            stealFromChest(chest);
                            return;
                        }
                    }
                }
            }
            
            this.cooldown = 200;
        }

        private void stealFromChest(ChestBlockEntity chest) {
            boolean stole = false;
            // m_188503_(3) yields 0 to 2, so between 1 and 3 whole stacks are taken.
            int itemsToRemove = this.entity.m_217043_().m_188503_(3) + 1;

            List<ItemStack> stolenItems = new ArrayList<>();
            
            for (int i = 0; i < chest.m_6643_() && itemsToRemove > 0; i++) {
                // Empty slots and Items.f_42648_ stacks are skipped, and slots are taken in order
                // from 0. The stack is copied with m_41777_ before the slot is cleared, so the
                // bounty keeps its own stacks.
                if (!chest.m_8020_(i).m_41619_() && chest.m_8020_(i).m_41720_() != Items.f_42648_) {
                    stolenItems.add(chest.m_8020_(i).m_41777_());
                    chest.m_6836_(i, ItemStack.f_41583_);
                    itemsToRemove--;
                    stole = true;
                }
            }

            // The marker stack is placed only after a real theft, in the first slot for which
            // m_41619_ holds. If no such slot is found, it is dropped at the entity instead.
            if (stole) {
                boolean placedFoot = false;
                for (int i = 0; i < chest.m_6643_(); i++) {
                    if (chest.m_8020_(i).m_41619_()) {
                        chest.m_6836_(i, new ItemStack(Items.f_42648_));
                        placedFoot = true;
                        break;
                    }
                }
                if (!placedFoot) {
                    this.entity.m_19983_(new ItemStack(Items.f_42648_));
                }
                
                // Track the stolen items for a potential bounty
                net.minecraft.server.MinecraftServer server = this.entity.m_20194_();
                if (server != null) {
                    List<net.minecraft.server.level.ServerPlayer> players = new ArrayList<>(server.m_6846_().m_11314_());
                    // The victim is whoever is nearest within 50 of the entity when the theft
                    // happens, not the chest's builder.
                    Player nearest = this.entity.m_9236_().m_45930_(this.entity, 50.0);
                    // At least two players must be online so that someone other than the victim
                    // can be chosen. After the victim is removed, the isEmpty check covers a
                    // victim who was missing from the copied list.
                    if (nearest instanceof net.minecraft.server.level.ServerPlayer victim && players.size() >= 2) {
                        players.remove(victim);
                        if (!players.isEmpty()) {
                            Collections.shuffle(players);
                            // After the shuffle, the first entry is a uniformly random other
                            // player. BOUNTIES.put replaces any earlier bounty for the same
                            // victim, and that bounty's stolen items go with it.
                            net.minecraft.server.level.ServerPlayer bountyTarget = players.get(0);
                            
                            // Append to the bounties
                            BOUNTIES.put(victim.m_20148_(), new BountyData(bountyTarget.m_20148_(), stolenItems));
                            victim.m_213846_(Component.m_237113_("§8§o[Unknown]: Hey, if you go kill " + bountyTarget.m_6302_() + ", I'll give you your chest items back."));
                        }
                    }
                }

                // Removal happens only after a real theft. An entity that found nothing to take
                // stays in the world.
                this.entity.m_9236_().m_5594_(null, chest.m_58899_(), SoundEvents.f_11749_, SoundSource.BLOCKS, 0.3F, 0.5F);
                this.entity.m_146870_();
            }
        }
    }

    /**
     * When a berserk TheOneWhoTracksEntity kills a player, the death is cancelled and the player
     * is sealed in a chamber at y -50 and asked to choose. Otherwise, when a player kills the
     * target of their own bounty, a chest with the stolen items is placed at the killer's feet.
     */
    @SubscribeEvent
    public static void onLivingDeath(net.minecraftforge.event.entity.living.LivingDeathEvent event) {
        if (event.getEntity() instanceof net.minecraft.server.level.ServerPlayer deadPlayer) {
            if (event.getSource().m_7639_() instanceof TheOneWhoTracksEntity fox && fox.isBerserk()) {
                // The death is cancelled first, then the player's health is restored and they are
                // switched to ADVENTURE.
                event.setCanceled(true);
                deadPlayer.m_21153_(deadPlayer.m_21233_());
                deadPlayer.m_21219_();
                // The effect lasts 1200 ticks, and both boolean flags are false.
                deadPlayer.m_7292_(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.f_19607_, 1200, 0, false, false));
                deadPlayer.m_143403_(GameType.ADVENTURE);
                
                net.minecraft.server.level.ServerLevel level = deadPlayer.m_284548_();
                // The (int) cast truncates toward zero rather than flooring, so x = -3.7 becomes
                // -3. The chamber's y is always -50, whatever the death height.
                net.minecraft.core.BlockPos center = new net.minecraft.core.BlockPos((int)deadPlayer.m_20185_(), -50, (int)deadPlayer.m_20189_());
                // onServerTick reads this cell to pin prisoners. A second imprisonment of the same
                // player overwrites the earlier cell.
                PRISON_CELLS.put(deadPlayer.m_20148_(), center);
                
                // Sealed chamber
                for (int x = -2; x <= 2; x++) {
                    // Builds a 5 by 5 by 5 box with x and z from -2 to 2 and y from -1 to 3. The
                    // 98 shell positions get f_50058_, and the 3 by 3 by 3 interior gets f_50016_.
                    for (int y = -1; y <= 3; y++) {
                        for (int z = -2; z <= 2; z++) {
                            net.minecraft.core.BlockPos p = center.m_7918_(x, y, z);
                            if (x == -2 || x == 2 || y == -1 || y == 3 || z == -2 || z == 2) {
                                level.m_46597_(p, net.minecraft.world.level.block.Blocks.f_50058_.m_49966_());
                            } else {
                                level.m_46597_(p, net.minecraft.world.level.block.Blocks.f_50016_.m_49966_());
                            }
                        }
                    }
                }
                // Adds a further 5 by 5 layer of f_49991_ one block below the chamber's floor.
                for (int x = -2; x <= 2; x++) {
                    for (int z = -2; z <= 2; z++) {
                        level.m_46597_(center.m_7918_(x, -2, z), net.minecraft.world.level.block.Blocks.f_49991_.m_49966_());
                    }
                }
                // Places the player at the chamber centre at y -50, which is the lowest of the
                // three interior layers.
                deadPlayer.m_6021_(center.m_123341_() + 0.5, -50.0, center.m_123343_() + 0.5);
                // The choice is answered in onServerChat, which swallows every chat message from
                // the player while this tag is present.
                deadPlayer.m_20049_("fox_needs_choice");
                
                deadPlayer.m_213846_(Component.m_237113_("§c[The Fox]: Do you wish to live? Type 'yes' to serve me, or 'no' to burn."));
                // Returning keeps a berserk kill out of the bounty branch below.
                return;
            }

            // BOUNTIES is keyed by the robbed player, so only a killer who has a bounty can
            // collect, and only when the dead player is their assigned target. A kill of anyone
            // else leaves the bounty counting down.
            if (event.getSource().m_7639_() instanceof net.minecraft.server.level.ServerPlayer killer) {
                if (BOUNTIES.containsKey(killer.m_20148_())) {
                    BountyData bounty = BOUNTIES.get(killer.m_20148_());
                    if (bounty.targetToKill.equals(deadPlayer.m_20148_())) {
                        // Bounty fulfilled
                        BOUNTIES.remove(killer.m_20148_());
                        
                        // Place a chest at their location with the items
                        net.minecraft.core.BlockPos pos = killer.m_20183_();
                        // The chest replaces whatever block is at the killer's position. The items
                        // go in only if the block entity there turns out to be a ChestBlockEntity.
                        killer.m_9236_().m_46597_(pos, net.minecraft.world.level.block.Blocks.f_50087_.m_49966_());
                        net.minecraft.world.level.block.entity.BlockEntity be = killer.m_9236_().m_7702_(pos);
                        if (be instanceof ChestBlockEntity chest) {
                            int slot = 0;
                            // Stacks go into consecutive slots from 0. TheftGoal stores 1 to 3
                            // stacks, so all of them fit, and the marker goes into the next slot.
                            for (ItemStack stack : bounty.stolenItems) {
                                if (slot < chest.m_6643_()) {
                                    chest.m_6836_(slot++, stack);
                                }
                            }
                            // Add the foot after the returned items
                            if (slot < chest.m_6643_()) {
                                chest.m_6836_(slot, new ItemStack(Items.f_42648_));
                            }
                        }
                        killer.m_9236_().m_5594_(null, pos, SoundEvents.f_11749_, SoundSource.BLOCKS, 0.3F, 0.5F);
                    }
                }
            }
        }
    }

    /**
     * Runs on the server only. When a player uses an f_50091_ block while any tracked entity has
     * m_20280_ below 4000.0 to them, the default interaction is cancelled and a custom
     * CraftingMenu opens. That menu matches recipes against a left-right mirrored copy of the grid
     * and gives an Items.f_42648_ stack whenever it is closed.
     */
    @SubscribeEvent
    public static void onRightClickBlock(net.minecraftforge.event.entity.player.PlayerInteractEvent.RightClickBlock event) {
        if (event.getLevel().m_5776_()) return;
        if (event.getEntity() instanceof net.minecraft.server.level.ServerPlayer player) {
            net.minecraft.world.level.block.state.BlockState state = event.getLevel().m_8055_(event.getPos());
            if (state.m_60713_(net.minecraft.world.level.block.Blocks.f_50091_)) {
                // Check if an entity is stalking
                boolean isStalked = false;
                // Any single entity in range is enough, and the loop stops at the first one.
                for (TheOneWhoTracksEntity fox : ACTIVE_ENTITIES) {
                    if (fox.m_20280_(player) < 4000.0) {
                        isStalked = true;
                        break;
                    }
                }

                if (isStalked) {
                    // Cancelling stops the block's own handling, so only the menu opened below
                    // appears.
                    event.setCanceled(true);
                    Component title = Component.m_237115_("container.crafting");
                    // Each opening builds a new anonymous CraftingMenu, so its mirroring flag is
                    // per menu.
                    MenuProvider provider = new SimpleMenuProvider((id, inv, p) -> new CraftingMenu(id, inv, ContainerLevelAccess.m_39289_(event.getLevel(), event.getPos())) {
                        // The mirrored grid tells this menu of each copied slot, so those calls
                        // are skipped while it is filled.
                        private boolean mirroring;

                        // Called when the container changes. It copies the 3 by 3 input into a
                        // TransientCraftingContainer with columns swapped, looks up a recipe for
                        // that copy, and writes the result into slot 0, sending it to the player.
                        @Override
                        public void m_6199_(net.minecraft.world.Container container) {
                            // Writing into grid, which is bound to this menu, calls back into this
                            // method. The flag stops that callback from starting another copy and
                            // lookup.
                            if (mirroring) return;
                            mirroring = true;
                            // Evaluate the recipe on a horizontally mirrored grid
                            TransientCraftingContainer grid = new TransientCraftingContainer(this, 3, 3);
                            // Menu slots 1 to 9 hold the inputs in row-major order. Input i goes
                            // to row*3 + (2 - col): i = 0 maps to 2, i = 4 stays at 4, and i = 5
                            // maps to 3.
                            for (int i = 0; i < 9; i++) {
                                int row = i / 3;
                                int col = i % 3;
                                int mirroredCol = 2 - col;
                                int mirroredIndex = row * 3 + mirroredCol;
                                
                                // Container 0 is output, 1-9 is grid
                                grid.m_6836_(mirroredIndex, this.m_38853_(i + 1).m_7993_().m_41777_());
                            }
                            // The flag is cleared before the lookup, so later real changes to the
                            // inputs are handled again.
                            mirroring = false;

                            net.minecraft.server.level.ServerLevel sl = (net.minecraft.server.level.ServerLevel) event.getLevel();
                            // Matching runs against the mirrored grid only, so a shape crafts only
                            // when its mirror image is a known recipe.
                            Optional<CraftingRecipe> optional = sl.m_7654_().m_129894_().m_44015_(RecipeType.f_44107_, grid, sl);
                            
                            net.minecraft.server.level.ServerPlayer sp = (net.minecraft.server.level.ServerPlayer) p;
                            if (optional.isPresent()) {
                                CraftingRecipe recipe = optional.get();
                                ItemStack resultItem = recipe.m_5874_(grid, sl.m_9598_());
                                // The slot is set on the server, and the packet with the menu's
                                // f_38840_ and m_182425_ shows the result to this player at once.
                                this.m_38853_(0).m_5852_(resultItem);
                                // Send slot update
                                sp.f_8906_.m_9829_(new ClientboundContainerSetSlotPacket(this.f_38840_, this.m_182425_(), 0, resultItem));
                            } else {
                                // With no match, an empty result is written and sent, so an
                                // earlier result does not linger.
                                this.m_38853_(0).m_5852_(ItemStack.f_41583_);
                                sp.f_8906_.m_9829_(new ClientboundContainerSetSlotPacket(this.f_38840_, this.m_182425_(), 0, ItemStack.f_41583_));
                            }
                        }

                        @Override
                        public void m_6877_(Player p) {
                            super.m_6877_(p);
                            p.m_36176_(new ItemStack(Items.f_42648_), false);
                        }
                    }, title);
                    player.m_5893_(provider);
                }
                return;
            }
        }
    }

    /**
     * Makes three independent checks on every damage event: resetting a minion's inactivity
     * counter, ending an active dilemma when the minion hurts a player, and defending a temple
     * warden.
     */
    @SubscribeEvent
    public static void onLivingDamage(net.minecraftforge.event.entity.living.LivingDamageEvent event) {
        // Minion Timeout
        if (event.getSource().m_7639_() instanceof net.minecraft.server.level.ServerPlayer ally && ally.m_19880_().contains("fox_minion")) {
            // Any damage a fox_minion deals counts, to any entity, and it restarts the 1200-tick
            // limit in onServerTick.
            MINION_TIMEOUTS.put(ally.m_20148_(), 0);
        }

        // Only player-on-player damage ends a dilemma. fox_temp_escape then makes onServerTick
        // skip all further dilemma checks for this minion until a warden is defeated.
        if (event.getSource().m_7639_() instanceof net.minecraft.server.level.ServerPlayer attacker && event.getEntity() instanceof net.minecraft.server.level.ServerPlayer victim) {
            if (attacker.m_19880_().contains("fox_dilemma_active")) {
                attacker.m_20137_("fox_dilemma_active");
                DILEMMA_TIMERS.remove(attacker.m_20148_());
                attacker.m_20049_("fox_temp_escape");
                attacker.m_213846_(Component.m_237113_("§4You bought yourself some time... for now."));
            }
        }

        // Defending the Temple
        if (event.getEntity() instanceof TheOneWhoTracksEntity fox && fox.m_19880_().contains("fox_temple_warden")) {
            // Only a player without fox_minion can defeat the warden. The damage is cancelled, the
            // warden is removed, and every minion with m_20280_ below 400.0 to it is freed.
            if (event.getSource().m_7639_() instanceof net.minecraft.server.level.ServerPlayer attacker && !attacker.m_19880_().contains("fox_minion")) {
                event.setCanceled(true);
                if (fox.m_9236_() instanceof net.minecraft.server.level.ServerLevel serverLevel) {
                    serverLevel.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123777_, fox.m_20185_(), fox.m_20186_() + 1.0, fox.m_20189_(), 100, 0.5, 0.5, 0.5, 0.05);
                    serverLevel.m_5594_(null, fox.m_20183_(), net.minecraft.sounds.SoundEvents.f_11983_, net.minecraft.sounds.SoundSource.HOSTILE, 1.0F, 1.0F);
                }
                fox.m_146870_();
                
                // Only players in the warden's own level are checked.
                for (net.minecraft.world.entity.player.Player p : fox.m_9236_().m_6907_()) {
                    if (p.m_19880_().contains("fox_minion") && p.m_20280_(fox) < 400.0 && p instanceof net.minecraft.server.level.ServerPlayer minion) {
                        minion.m_20137_("fox_minion");
                        minion.refreshDisplayName();
                        minion.m_20137_("fox_temp_escape");
                        minion.m_20137_("fox_dilemma_active");
                        minion.m_213846_(Component.m_237113_("§eThe curse is shattered. You are free."));
                        // The minion is sent to the level named by m_8963_, falling back to their
                        // current level. The position falls back to m_220360_ when m_8961_ is
                        // null.
                        net.minecraft.server.level.ServerLevel targetLevel = minion.f_8924_.m_129880_(minion.m_8963_());
                        if (targetLevel == null) targetLevel = minion.m_284548_();
                        net.minecraft.core.BlockPos bedPos = minion.m_8961_();
                        if (bedPos == null) bedPos = targetLevel.m_220360_();
                        minion.m_8999_(targetLevel, bedPos.m_123341_() + 0.5, bedPos.m_123342_(), bedPos.m_123343_() + 0.5, minion.m_146908_(), minion.m_146909_());
                    }
                }
            }
        }
    }

    /**
     * Blocks every command from a fox_eternal_prison player. While any tracked entity exists, it
     * also cancels all other commands and triggers one random punishment per command.
     */
    @SubscribeEvent
    public static void onCommandEvent(net.minecraftforge.event.CommandEvent event) {
        if (event.getParseResults().getContext().getSource().m_81373_() instanceof net.minecraft.server.level.ServerPlayer sp) {
            if (sp.m_19880_().contains("fox_eternal_prison")) {
                sp.m_213846_(Component.m_237113_("§c[The Fox]: You have no power here."));
                event.setCanceled(true);
                return;
            }
        }

        // Commands are intercepted only while at least one tracked entity exists. Commands
        // starting with theonewhotracks, foxserve or foxrefuse, with or without a slash, always
        // pass, so the choice can be answered while the fox that forced it lives.
        if (ACTIVE_ENTITIES.isEmpty()) return;

        // The raw input is tested both with and without a leading slash, because the reader's
        // string may be either form.
        String cmd = event.getParseResults().getReader().getString();
        if (cmd.startsWith("theonewhotracks") || cmd.startsWith("/theonewhotracks")) {
            return;
        }
        // The pattern matches an optional slash, then foxserve or foxrefuse, then anything at all,
        // so foxservent also passes.
        if (cmd.matches("/?(foxserve|foxrefuse).*")) return;

        boolean intercepted = false;
        // The first live entry not in a client level decides the outcome, and the break below
        // means one command causes at most one effect.
        for (TheOneWhoTracksEntity entity : ACTIVE_ENTITIES) {
            // Entries whose m_6084_ is false are skipped, so a set holding only such entries lets
            // commands through.
            if (entity == null || !entity.m_6084_() || entity.m_9236_().m_5776_()) continue;

            intercepted = true;
            
            // The sound plays at every online player, not only at the one who sent the command.
            event.getParseResults().getContext().getSource().m_81377_().m_6846_().m_11314_().forEach(player -> {
                player.m_9236_().m_5594_(null, player.m_20183_(), net.minecraft.sounds.SoundEvents.f_11850_, net.minecraft.sounds.SoundSource.HOSTILE, 0.5F, 0.1F);
            });

            entity.m_19983_(new ItemStack(Items.f_42648_));

            // m_188503_(4) yields 0 to 3, one value per case with equal chance.
            int outcome = entity.m_217043_().m_188503_(4);
            net.minecraft.server.level.ServerLevel overworld = event.getParseResults().getContext().getSource().m_81377_().m_129783_();

            switch (outcome) {
                case 0: // Survival Force
                    for (net.minecraft.server.level.ServerPlayer serverPlayer : event.getParseResults().getContext().getSource().m_81377_().m_6846_().m_11314_()) {
                        // Only players whose f_8941_ reports CREATIVE are switched, and players in
                        // other modes keep theirs.
                        if (serverPlayer.f_8941_.m_9290_() == GameType.CREATIVE) {
                            serverPlayer.m_143403_(GameType.SURVIVAL);
                        }
                    }
                    break;
                case 1: // Force midnight
                    // Only the overworld's time is changed, whichever level the command came from.
                    overworld.m_8615_(18000L);
                    break;
                case 2: // Force thunderstorm
                    overworld.m_8606_(0, 12000, true, true);
                    break;
                case 3: // Curse of Madness
                    // A command from a non-player source, such as the console, still gets
                    // cancelled but receives no effect in this case.
                    if (event.getParseResults().getContext().getSource().m_81373_() instanceof net.minecraft.server.level.ServerPlayer typingPlayer) {
                        typingPlayer.m_7292_(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.f_19610_, 600, 0));
                        typingPlayer.m_7292_(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.f_19619_, 600, 0));
                    }
                    break;
            }
            break;
        }

        // The command is cancelled only when an entity actually qualified in the loop.
        if (intercepted) {
            event.setCanceled(true);
        }
    }

    /**
     * Handles three things in order: answering the death choice, which swallows the message; then,
     * while any tracked entity exists, a 20% chance to broadcast a fake roast between two random
     * players; and finally queuing a delayed reveal at the roast's target.
     */
    @SubscribeEvent
    public static void onServerChat(net.minecraftforge.event.ServerChatEvent event) {
        if (event.getPlayer().m_19880_().contains("fox_needs_choice")) {
            // The message is lower-cased and trimmed, so " YES " counts as yes. Any other text
            // leaves the tag in place and is still swallowed.
            String msg = event.getMessage().getString().toLowerCase().trim();
            if (msg.equals("yes")) {
                event.getPlayer().m_20137_("fox_needs_choice");
                // The new minion gets a full restore and is sent to their respawn point. From then
                // on, onPlayerTick, onEntitySize, onNameFormat and the minion section of
                // onServerTick all apply to them.
                event.getPlayer().m_20049_("fox_minion");
                event.getPlayer().refreshDisplayName();
                event.getPlayer().m_143403_(GameType.SURVIVAL);
                event.getPlayer().m_21153_(event.getPlayer().m_21233_());
                event.getPlayer().m_36324_().m_38705_(20);
                
                // Every live tracked entity is removed, not only the one that made the kill.
                for (TheOneWhoTracksEntity fox : ACTIVE_ENTITIES) {
                    if (fox != null && fox.m_6084_()) {
                        fox.m_146870_();
                    }
                }
                
                event.getPlayer().m_213846_(Component.m_237113_("§c[The Fox]: Excellent. Kill your friends."));
                
                net.minecraft.core.BlockPos bedPos = event.getPlayer().m_8961_();
                net.minecraft.server.level.ServerLevel targetLevel = event.getPlayer().f_8924_.m_129880_(event.getPlayer().m_8963_());
                if (targetLevel == null) targetLevel = event.getPlayer().m_284548_();
                // When no respawn position is set, the level's m_220360_ position is used, taken
                // from whichever level was resolved above.
                if (bedPos == null) bedPos = targetLevel.m_220360_();
                
                event.getPlayer().m_8999_(targetLevel, bedPos.m_123341_() + 0.5, bedPos.m_123342_(), bedPos.m_123343_() + 0.5, event.getPlayer().m_146908_(), event.getPlayer().m_146909_());
            } else if (msg.equals("no")) {
                event.getPlayer().m_20137_("fox_needs_choice");
                // onServerTick enforces this tag from then on. It pins the player near the chamber
                // built at their death (or (0.5, -50, 0.5) where none is known), and
                // onCommandEvent blocks all their commands.
                event.getPlayer().m_20049_("fox_eternal_prison");
                event.getPlayer().m_213846_(Component.m_237113_("§c[The Fox]: Then you will rot here forever."));
            }
            // Cancelled for every message while the tag is present, so no other player sees the
            // answer.
            event.setCanceled(true);
            return;
        }

        if (ACTIVE_ENTITIES.isEmpty()) return;

        // The roll passes only when it is at most 0.20, so roughly one message in five leads to a
        // roast.
        if (event.getPlayer().m_217043_().m_188501_() > 0.20f) {
            return;
        }

        net.minecraft.server.MinecraftServer server = event.getPlayer().m_20194_();
        if (server == null) return;

        // The list is shuffled and its first two entries are used, so the victim and the shown
        // sender are always different players. The player who actually chatted may be neither of
        // them.
        List<net.minecraft.server.level.ServerPlayer> players = new ArrayList<>(server.m_6846_().m_11314_());
        if (players.size() < 2) return;

        Collections.shuffle(players);
        net.minecraft.server.level.ServerPlayer victim = players.get(0);
        net.minecraft.server.level.ServerPlayer spoofedSender = players.get(1);

        String[] roasts = {
            "your skin is SOOO bad",
            "how did you build a house that ugly",
            "you're terrible at parkour",
            "why is your base just a dirt hut?",
            "are you even trying to play the game?",
            "stop hoarding all the diamonds!",
            "I'm surprised you haven't died to a zombie yet"
        };
        // The index is drawn from the victim's random source, and m_188503_(roasts.length) covers
        // all seven entries.
        String roast = roasts[victim.m_217043_().m_188503_(roasts.length)];

        String fakeMessage = "<" + spoofedSender.m_6302_() + "> hey " + victim.m_6302_() + ", " + roast;
        // Sent as a plain system message whose text imitates a chat line from spoofedSender.
        server.m_6846_().m_240416_(Component.m_237113_(fakeMessage), false);

        // 60 ticks later, onServerTick plays a sound and drops an Items.f_42648_ stack at the
        // victim, provided they are still online.
        DELAYED_REVEALS.add(new DelayedReveal(victim.m_20148_(), 60));
    }

    /**
     * Runs in the END phase. It enforces prisoner and minion state, purges removed entities, rolls
     * the periodic effects once every 600 server ticks, then advances every trap, doppelganger,
     * illusion, time warp, reveal and bounty by one tick.
     */
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            net.minecraft.server.MinecraftServer server = net.minecraftforge.server.ServerLifecycleHooks.getCurrentServer();
            if (server == null) return;

            // Iterates over a copy, so changes to the server's player list during the loop do not
            // disturb it.
            for (net.minecraft.server.level.ServerPlayer player : new ArrayList<>(server.m_6846_().m_11314_())) {
                if (player.m_19880_().contains("fox_eternal_prison")) {
                    if (player.f_8941_.m_9290_() != GameType.ADVENTURE) {
                        player.m_143403_(GameType.ADVENTURE);
                    }
                    // A prisoner with no stored cell is pinned at (0, -50, 0).
                    net.minecraft.core.BlockPos cell = PRISON_CELLS.getOrDefault(player.m_20148_(), new net.minecraft.core.BlockPos(0, -50, 0));
                    // The player is pulled back only once m_20275_ to the cell exceeds 25.0, so
                    // small moves inside the chamber are allowed. The target y is always -50.
                    if (player.m_20275_(cell.m_123341_() + 0.5, -50.0, cell.m_123343_() + 0.5) > 25.0) {
                        player.m_6021_(cell.m_123341_() + 0.5, -50.0, cell.m_123343_() + 0.5);
                    }
                }
                // The tag is never removed here, so a fox_banned player is disconnected in the
                // first tick they are seen after each join.
                if (player.m_19880_().contains("fox_banned")) {
                    player.f_8906_.m_9942_(Component.m_237113_("§4You failed me. You are no longer welcome in this world."));
                } else if (player.m_19880_().contains("fox_minion")) {
                    // The counter grows by one per tick. With no damage dealt, it passes 1200 on
                    // the 1201st tick, at the same 20 ticks per second the existing comments use.
                    int timeout = MINION_TIMEOUTS.getOrDefault(player.m_20148_(), 0) + 1;
                    if (timeout > 1200) {
                        player.m_20049_("fox_banned");
                        player.m_20137_("fox_minion");
                        player.f_8906_.m_9942_(Component.m_237113_("§4You failed me. You are no longer welcome in this world."));
                    } else {
                        MINION_TIMEOUTS.put(player.m_20148_(), timeout);
                        // continue moves on to the next player. A fox_temp_escape minion still
                        // advances its timeout above but gets no new dilemma.
                        if (player.m_19880_().contains("fox_temp_escape")) continue;
                        
                        if (player.m_19880_().contains("fox_dilemma_active")) {
                            // A missing timer defaults to 0 and becomes -1, so the warden spawns
                            // on the first check.
                            int timer = DILEMMA_TIMERS.getOrDefault(player.m_20148_(), 0) - 1;
                            if (timer <= 0) {
                                player.m_20137_("fox_dilemma_active");
                                DILEMMA_TIMERS.remove(player.m_20148_());
                                
                                // The warden spawns 1 block along x from the minion and is tagged
                                // fox_temple_warden, which is what lets onLivingDamage free the
                                // minions once it is hit.
                                TheOneWhoTracksEntity fox = new TheOneWhoTracksEntity(ModEntities.THE_ONE_WHO_TRACKS.get(), player.m_284548_());
                                fox.m_6034_(player.m_20185_() + 1.0, player.m_20186_(), player.m_20189_());
                                fox.m_20049_("fox_temple_warden");
                                player.m_284548_().m_7967_(fox);
                                fox.m_9236_().m_5594_(null, fox.m_20183_(), net.minecraft.sounds.SoundEvents.f_12563_, net.minecraft.sounds.SoundSource.HOSTILE, 1.0F, 0.5F);
                            } else {
                                DILEMMA_TIMERS.put(player.m_20148_(), timer);
                            }
                        } else {
                            boolean foundAlly = false;
                            // Any other online player without fox_minion whose m_20280_ to the
                            // minion is below 225.0 starts a dilemma.
                            for (net.minecraft.server.level.ServerPlayer other : server.m_6846_().m_11314_()) {
                                if (other != player && !other.m_19880_().contains("fox_minion")) {
                                    if (other.m_20280_(player) < 225.0) {
                                        foundAlly = true;
                                        break;
                                    }
                                }
                            }
                            if (foundAlly) {
                                player.m_20049_("fox_dilemma_active");
                                // 300 ticks is 15 seconds at the rate the existing comments use.
                                // Hurting a player within that time, in onLivingDamage, ends the
                                // dilemma instead of spawning a warden.
                                DILEMMA_TIMERS.put(player.m_20148_(), 300);
                                player.m_213846_(Component.m_237113_("§4Attack them or you will never log out."));
                            }
                        }
                    }
                }
            }

            // Entries are dropped only here, once m_213877_ reports true, so the other handlers
            // may still see such entities until the next END tick.
            var it = ACTIVE_ENTITIES.iterator();
            while (it.hasNext()) {
                TheOneWhoTracksEntity entity = it.next();
                if (entity.m_213877_()) {
                    it.remove();
                }
            }

            // Psychological Warfare
            if (server.m_129921_() % 600 == 0) { // every 30 seconds
                // Each player rolls once per period. Values below 0.10 set a ghost trap, but only
                // over a solid block. Below 0.20 spawns a doppelganger, below 0.30 an illusion,
                // below 0.40 a time warp, and below 0.50 a jukebox hijack. Rolls of 0.50 or more
                // do nothing.
                for (net.minecraft.server.level.ServerPlayer player : server.m_6846_().m_11314_()) {
                    float r = player.m_217043_().m_188501_();
                    if (r < 0.10f) {
                        // Ghost Block Trap
                        if (!player.m_9236_().m_8055_(player.m_20183_().m_7495_()).m_60795_()) {
                            triggerGhostBlockTrap(player);
                        }
                    } else if (r < 0.20f) {
                        spawnDoppelganger(player);
                    } else if (r < 0.30f) {
                        triggerOpticalIllusion(player);
                    } else if (r < 0.40f) {
                        ACTIVE_TIME_WARPS.add(new TimeWarp(player.m_20148_()));
                    } else if (r < 0.50f) {
                        triggerJukeboxHijack(player);
                    }
                }
            }

            if (!ACTIVE_TRAPS.isEmpty()) {
                var iter = ACTIVE_TRAPS.iterator();
                while (iter.hasNext()) {
                    GhostTrap trap = iter.next();
                    trap.ticksRemaining--;
                    net.minecraft.server.level.ServerPlayer victim = server.m_6846_().m_11259_(trap.victim);
                    
                    boolean triggered = false;
                    // The trap fires when the victim's y is below centre y minus 2. With the
                    // centre at y 63, that means below 61. An offline victim can only let it
                    // expire.
                    if (victim != null && victim.m_20186_() < trap.center.m_123342_() - 2) {
                        triggered = true;
                    }
                    
                    if (triggered || trap.ticksRemaining <= 0) {
                        // The original states are put back both when the trap fires and when it
                        // expires. Falling blocks within 2 of the centre are then discarded so
                        // they do not land as extra blocks.
                        for (java.util.Map.Entry<net.minecraft.core.BlockPos, net.minecraft.world.level.block.state.BlockState> entry : trap.blocks.entrySet()) {
                            trap.level.m_46597_(entry.getKey(), entry.getValue());
                        }
                        for (net.minecraft.world.entity.item.FallingBlockEntity fb : trap.level.m_45976_(net.minecraft.world.entity.item.FallingBlockEntity.class, new net.minecraft.world.phys.AABB(trap.center).m_82400_(2.0))) {
                            fb.m_146870_();
                        }
                        
                        // The Items.f_42648_ drop only happens when the victim set the trap off,
                        // at their current block position.
                        if (triggered && victim != null) {
                            net.minecraft.core.BlockPos footPos = victim.m_20183_();
                            net.minecraft.world.entity.item.ItemEntity drop = new net.minecraft.world.entity.item.ItemEntity(trap.level, footPos.m_123341_(), footPos.m_123342_(), footPos.m_123343_(), new ItemStack(Items.f_42648_));
                            trap.level.m_7967_(drop);
                        }
                        iter.remove();
                    }
                }
            }

            if (!DOPPELGANGERS.isEmpty()) {
                var iter = DOPPELGANGERS.iterator();
                while (iter.hasNext()) {
                    Doppelganger dop = iter.next();
                    dop.ticksRemaining--;
                    
                    net.minecraftforge.common.util.FakePlayer clone = dop.clone;
                    // Each tick has a 1-in-20 chance to turn the clone to a random yaw, and the
                    // body and head are matched to that yaw.
                    if (clone.m_217043_().m_188503_(20) == 0) {
                        clone.m_146922_(clone.m_217043_().m_188501_() * 360f);
                        clone.m_5618_(clone.m_146908_());
                        clone.m_5616_(clone.m_146908_());
                    }
                    // The clone walks 0.2 per tick along its yaw through m_6478_ with
                    // MoverType.SELF.
                    net.minecraft.world.phys.Vec3 forward = net.minecraft.world.phys.Vec3.m_82498_(0, clone.m_146908_()).m_82490_(0.2);
                    clone.m_6478_(MoverType.SELF, forward);
                    
                    boolean nearPlayer = false;
                    for (net.minecraft.world.entity.player.Player p : clone.m_9236_().m_6907_()) {
                        // Any player other than the clone counts, not just the copied player, once
                        // m_20280_ is below 100.0.
                        if (p != clone && p.m_20280_(clone) < 100.0) {
                            nearPlayer = true;
                            break;
                        }
                    }
                    
                    // The removal packet undoes the ADD_PLAYER info broadcast in spawnDoppelganger
                    // before the clone itself is discarded.
                    if (nearPlayer || dop.ticksRemaining <= 0) {
                        clone.m_9236_().m_5594_(null, clone.m_20183_(), net.minecraft.sounds.SoundEvents.f_11914_, net.minecraft.sounds.SoundSource.HOSTILE, 0.5F, 0.1F);
                        net.minecraft.network.protocol.game.ClientboundPlayerInfoRemovePacket removePacket = 
                            new net.minecraft.network.protocol.game.ClientboundPlayerInfoRemovePacket(List.of(clone.m_20148_()));
                        server.m_6846_().m_11268_(removePacket);
                        clone.m_146870_();
                        iter.remove();
                    }
                }
            }

            if (!ACTIVE_ILLUSIONS.isEmpty()) {
                var iter = ACTIVE_ILLUSIONS.iterator();
                while (iter.hasNext()) {
                    IllusionStructure illusion = iter.next();
                    illusion.ticksRemaining--;
                    
                    boolean triggered = false;
                    for (net.minecraft.world.entity.player.Player p : illusion.level.m_6907_()) {
                        // Any player in the illusion's level counts. Distance is measured to the
                        // integer centre corner without adding 0.5, and the threshold is 225.0.
                        if (p.m_20275_(illusion.center.m_123341_(), illusion.center.m_123342_(), illusion.center.m_123343_()) < 225.0) {
                            triggered = true;
                            break;
                        }
                    }
                    
                    // The saved states are always restored. The particles, sound and dropped item
                    // appear only when a player came near, not when the 6000 ticks run out.
                    if (triggered || illusion.ticksRemaining <= 0) {
                        for (java.util.Map.Entry<net.minecraft.core.BlockPos, net.minecraft.world.level.block.state.BlockState> entry : illusion.originalBlocks.entrySet()) {
                            illusion.level.m_46597_(entry.getKey(), entry.getValue());
                        }
                        if (triggered) {
                            illusion.level.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123777_, illusion.center.m_123341_(), illusion.center.m_123342_() + 1.5, illusion.center.m_123343_(), 200, 2.5, 2.5, 2.5, 0.05);
                            illusion.level.m_5594_(null, illusion.center, net.minecraft.sounds.SoundEvents.f_11914_, net.minecraft.sounds.SoundSource.HOSTILE, 1.0F, 1.0F);
                            
                            net.minecraft.world.entity.item.ItemEntity drop = new net.minecraft.world.entity.item.ItemEntity(illusion.level, illusion.center.m_123341_(), illusion.center.m_123342_() + 1.0, illusion.center.m_123343_(), new ItemStack(Items.f_42648_));
                            illusion.level.m_7967_(drop);
                        }
                        iter.remove();
                    }
                }
            }

            // Process Time Warps & Clock Shatter
            if (!ACTIVE_TIME_WARPS.isEmpty()) {
                // Time packets go only to an online victim, and the countdown continues while they
                // are offline. A warp that ends while its victim is offline is removed without the
                // restoring packet.
                var iter = ACTIVE_TIME_WARPS.iterator();
                while (iter.hasNext()) {
                    TimeWarp warp = iter.next();
                    warp.ticksRemaining--;
                    
                    net.minecraft.server.level.ServerPlayer victim = server.m_6846_().m_11259_(warp.victim);
                    if (victim != null) {
                        if (warp.ticksRemaining > 0) {
                            // The packet sends the real game time with a day time of 18000 and
                            // false, so the victim's client keeps showing that time.
                            victim.f_8906_.m_9829_(new ClientboundSetTimePacket(victim.m_9236_().m_46467_(), 18000L, false));
                        } else {
                            // The real day time and the value of GameRules.f_46140_ are sent back
                            // together with the sound and an Items.f_42648_ stack.
                            victim.f_8906_.m_9829_(new ClientboundSetTimePacket(victim.m_9236_().m_46467_(), victim.m_9236_().m_46468_(), victim.m_9236_().m_46469_().m_46207_(net.minecraft.world.level.GameRules.f_46140_)));
                            victim.m_9236_().m_5594_(null, victim.m_20183_(), net.minecraft.sounds.SoundEvents.f_11914_, net.minecraft.sounds.SoundSource.HOSTILE, 1.0F, 1.0F);
                            victim.m_36176_(new ItemStack(Items.f_42648_), false);
                        }
                    }
                    
                    if (warp.ticksRemaining <= 0) {
                        iter.remove();
                    }
                }
            }

            if (!DELAYED_REVEALS.isEmpty()) {
                var iter = DELAYED_REVEALS.iterator();
                while (iter.hasNext()) {
                    DelayedReveal reveal = iter.next();
                    reveal.ticksRemaining--;
                    if (reveal.ticksRemaining <= 0) {
                        net.minecraft.server.level.ServerPlayer victim = server.m_6846_().m_11259_(reveal.targetPlayer);
                        if (victim != null) {
                            victim.m_9236_().m_5594_(null, victim.m_20183_(), net.minecraft.sounds.SoundEvents.f_11851_, net.minecraft.sounds.SoundSource.HOSTILE, 0.5F, 0.1F);
                            net.minecraft.world.entity.item.ItemEntity drop = new net.minecraft.world.entity.item.ItemEntity(victim.m_9236_(), victim.m_20185_(), victim.m_20186_(), victim.m_20189_(), new ItemStack(Items.f_42648_));
                            victim.m_9236_().m_7967_(drop);
                        }
                        iter.remove();
                    }
                }
            }

            // Process Bounties
            if (!BOUNTIES.isEmpty()) {
                // A bounty that onLivingDeath fulfilled is already gone from the map. Any other
                // bounty reaching 0 is removed, and it is punished only when both players are
                // online and m_6084_ holds for each of them.
                var bountyIter = BOUNTIES.entrySet().iterator();
                while (bountyIter.hasNext()) {
                    Map.Entry<java.util.UUID, BountyData> entry = bountyIter.next();
                    BountyData bounty = entry.getValue();
                    bounty.ticksRemaining--;

                    if (bounty.ticksRemaining <= 0) {
                        net.minecraft.server.level.ServerPlayer target = server.m_6846_().m_11259_(bounty.targetToKill);
                        net.minecraft.server.level.ServerPlayer victim = server.m_6846_().m_11259_(entry.getKey());
                        
                        if (target != null && target.m_6084_() && victim != null && victim.m_6084_()) {
                            // The victim is recorded as defiant, which enables m_8119_'s berserk
                            // roll for them.
                            DEFIED_BOUNTIES.add(victim.m_20148_());
                            server.m_6846_().m_11314_().forEach(p -> {
                                p.m_9236_().m_5594_(null, p.m_20183_(), net.minecraft.sounds.SoundEvents.f_11949_, net.minecraft.sounds.SoundSource.HOSTILE, 1.0F, 0.5F);
                            });

                            // Spawn Horde & Convert blocks
                            net.minecraft.server.level.ServerLevel level = victim.m_284548_();
                            net.minecraft.core.BlockPos center = victim.m_20183_();
                            // The area covers 21 by 11 by 21 blocks, 4851 positions, around the
                            // victim. Each position has a 1-in-5 chance, and a chosen block turns
                            // into f_50083_ only if it carries one of the four tags.
                            for (int x = -10; x <= 10; x++) {
                                for (int y = -5; y <= 5; y++) {
                                    for (int z = -10; z <= 10; z++) {
                                        net.minecraft.core.BlockPos checkPos = center.m_7918_(x, y, z);
                                        net.minecraft.world.level.block.state.BlockState state = level.m_8055_(checkPos);
                                        if (level.m_213780_().m_188503_(5) == 0) {
                                            if (state.m_204336_(BlockTags.f_13106_) || state.m_204336_(BlockTags.f_13090_) || state.m_204336_(BlockTags.f_13035_) || state.m_204336_(BlockTags.f_13089_)) {
                                                level.m_46597_(checkPos, net.minecraft.world.level.block.Blocks.f_50083_.m_49966_());
                                            }
                                        }
                                    }
                                }
                            }

                            EntityType<?>[] hordeTypes = { EntityType.f_20501_, EntityType.f_20524_, EntityType.f_20558_ };
                            // Eight mobs are spawned, each of a type drawn from the three in
                            // hordeTypes, placed within 5 blocks in x and z of the victim, and
                            // given the victim through m_6710_.
                            for (int i = 0; i < 8; i++) {
                                EntityType<?> type = hordeTypes[level.m_213780_().m_188503_(hordeTypes.length)];
                                Mob mob = (Mob) type.m_20615_(level);
                                if (mob != null) {
                                    double spawnX = center.m_123341_() + (level.m_213780_().m_188500_() - 0.5) * 10.0;
                                    double spawnZ = center.m_123343_() + (level.m_213780_().m_188500_() - 0.5) * 10.0;
                                    net.minecraft.core.BlockPos spawnPos = net.minecraft.core.BlockPos.m_274561_(spawnX, center.m_123342_(), spawnZ);
                                    // The spawn position climbs one block at a time until m_60795_
                                    // holds or it reaches m_151558_.
                                    while (!level.m_8055_(spawnPos).m_60795_() && spawnPos.m_123342_() < level.m_151558_()) {
                                        spawnPos = spawnPos.m_7494_();
                                    }
                                    mob.m_6034_(spawnPos.m_123341_(), spawnPos.m_123342_(), spawnPos.m_123343_());
                                    mob.m_6710_(victim);
                                    level.m_7967_(mob);
                                }
                            }
                        }
                        bountyIter.remove();
                    }
                }
            }
        }
    }



    /**
     * Works on a 3 by 3 area one block below the player's m_20183_. Each block that fails m_60795_
     * and has m_60800_ of at least 0 is saved, set to f_50016_ and replaced with a
     * FallingBlockEntity. The trap is kept only when something was removed.
     */
    public static void triggerGhostBlockTrap(net.minecraft.server.level.ServerPlayer victim) {
        net.minecraft.server.level.ServerLevel level = victim.m_284548_();
        net.minecraft.core.BlockPos center = victim.m_20183_().m_7495_();
        GhostTrap trap = new GhostTrap(level, center, victim.m_20148_());
        
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                net.minecraft.core.BlockPos pos = center.m_7918_(x, 0, z);
                net.minecraft.world.level.block.state.BlockState state = level.m_8055_(pos);
                if (!state.m_60795_() && state.m_60800_(level, pos) >= 0) {
                    trap.blocks.put(pos, state);
                    level.m_46597_(pos, net.minecraft.world.level.block.Blocks.f_50016_.m_49966_());
                    // The state was saved before air was placed, so onServerTick restores the
                    // block as it was.
                    net.minecraft.world.entity.item.FallingBlockEntity fallingBlock = net.minecraft.world.entity.item.FallingBlockEntity.m_201971_(level, pos, state);
                    fallingBlock.m_20242_(true);
                    fallingBlock.f_31942_ = 1;
                }
            }
        }
        if (!trap.blocks.isEmpty()) {
            ACTIVE_TRAPS.add(trap);
        }
    }

    /**
     * Creates a FakePlayer under a new random UUID that carries the victim's name and copies of
     * their profile properties. It is placed 20 blocks away in a random horizontal direction,
     * raised until m_60795_ holds, and announced to all clients through an ADD_PLAYER packet
     * before being added to the level.
     */
    public static void spawnDoppelganger(net.minecraft.server.level.ServerPlayer victim) {
        net.minecraft.server.level.ServerLevel level = victim.m_284548_();
        com.mojang.authlib.GameProfile newProfile = new com.mojang.authlib.GameProfile(java.util.UUID.randomUUID(), victim.m_6302_());
        newProfile.getProperties().putAll(victim.m_36316_().getProperties());
        
        net.minecraftforge.common.util.FakePlayer clone = new net.minecraftforge.common.util.FakePlayer(level, newProfile);
        
        // angle lies between 0 and 2 pi. An angle of 0 places the clone 20 blocks along +x, and
        // pi/2 places it 20 along +z.
        double angle = victim.m_217043_().m_188500_() * Math.PI * 2;
        double spawnX = victim.m_20185_() + Math.cos(angle) * 20.0;
        double spawnZ = victim.m_20189_() + Math.sin(angle) * 20.0;
        net.minecraft.core.BlockPos spawnPos = net.minecraft.core.BlockPos.m_274561_(spawnX, victim.m_20186_(), spawnZ);
        while (!level.m_8055_(spawnPos).m_60795_() && spawnPos.m_123342_() < level.m_151558_()) {
            spawnPos = spawnPos.m_7494_();
        }
        
        clone.m_6034_(spawnPos.m_123341_(), spawnPos.m_123342_(), spawnPos.m_123343_());
        net.minecraft.server.MinecraftServer server = level.m_7654_();
        net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket infoPacket = 
            new net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket(java.util.EnumSet.of(net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket.Action.ADD_PLAYER), List.of(clone));
        server.m_6846_().m_11268_(infoPacket);
        
        level.m_7967_(clone);
        DOPPELGANGERS.add(new Doppelganger(clone));
    }

    /**
     * Only runs when m_46462_ is true. It places a 5 by 4 by 5 plank hut 40 to 50 blocks ahead of
     * the victim on the surface and saves every block it changes.
     */
    public static void triggerOpticalIllusion(net.minecraft.server.level.ServerPlayer victim) {
        net.minecraft.server.level.ServerLevel level = victim.m_284548_();
        if (!level.m_46462_()) return;
        
        net.minecraft.world.phys.Vec3 viewVector = victim.m_20252_(1.0F).m_82541_();
        // Only the horizontal parts of the normalised view vector are used, so looking down
        // shortens the offset. With view (0, -0.6, 0.8) and distance 45, the hut lands 36 blocks
        // along z.
        double distance = 40.0 + victim.m_217043_().m_188500_() * 10.0;
        double targetX = victim.m_20185_() + viewVector.f_82479_ * distance;
        double targetZ = victim.m_20189_() + viewVector.f_82481_ * distance;
        
        // WORLD_SURFACE gives the first free position above the ground at that column. The hut's
        // floor, at y offset 0, is built there.
        net.minecraft.core.BlockPos surfacePos = level.m_5452_(net.minecraft.world.level.levelgen.Heightmap.Types.WORLD_SURFACE, net.minecraft.core.BlockPos.m_274561_(targetX, 0, targetZ));
        
        IllusionStructure illusion = new IllusionStructure(level, surfacePos, victim.m_20148_());
        net.minecraft.world.level.block.state.BlockState plank = net.minecraft.world.level.block.Blocks.f_50705_.m_49966_();
        net.minecraft.world.level.block.state.BlockState air = net.minecraft.world.level.block.Blocks.f_50016_.m_49966_();
        net.minecraft.world.level.block.state.BlockState torch = net.minecraft.world.level.block.Blocks.f_50081_.m_49966_();
        
        // Layers 0 and 3 are plank floor and roof, and the outer ring of layers 1 and 2 forms the
        // walls. A 1 by 2 doorway is cut at x 0, z -2, and a torch sits at layer 2 in the centre.
        for (int x = -2; x <= 2; x++) {
            for (int y = 0; y <= 3; y++) {
                for (int z = -2; z <= 2; z++) {
                    net.minecraft.core.BlockPos pos = surfacePos.m_7918_(x, y, z);
                    net.minecraft.world.level.block.state.BlockState current = level.m_8055_(pos);
                    // Only replace if current isn't a bedrock/unbreakable block
                    if (current.m_60800_(level, pos) >= 0) {
                        net.minecraft.world.level.block.state.BlockState toPlace = air;
                        if (y == 0 || y == 3) toPlace = plank;
                        else if (x == -2 || x == 2 || z == -2 || z == 2) toPlace = plank;
                        
                        // Leave a doorway on the north side
                        if (y == 1 && x == 0 && z == -2) toPlace = air;
                        if (y == 2 && x == 0 && z == -2) toPlace = air;
                        
                        // Torch in the middle
                        if (y == 2 && x == 0 && z == 0) toPlace = torch;
                        
                        // A position is left untouched when it would stay air and already holds
                        // this exact air state. Every other change is recorded so that it can be
                        // undone.
                        if (toPlace != air || current != air) {
                            illusion.originalBlocks.put(pos, current);
                            level.m_46597_(pos, toPlace);
                        }
                    }
                }
            }
        }
        if (!illusion.originalBlocks.isEmpty()) {
            ACTIVE_ILLUSIONS.add(illusion);
        }
    }

    public static void triggerJukeboxHijack(net.minecraft.server.level.ServerPlayer player) {
        // Scans a cube 41 blocks on a side (68921 positions) around the player. The first f_50131_
        // block with a JukeboxBlockEntity has its slot 0 set to Items.f_42710_ and is marked with
        // m_6596_, and the break stops the scan there.
        for (net.minecraft.core.BlockPos pos : net.minecraft.core.BlockPos.m_121940_(player.m_20183_().m_7918_(-20, -20, -20), player.m_20183_().m_7918_(20, 20, 20))) {
            if (player.m_9236_().m_8055_(pos).m_60713_(net.minecraft.world.level.block.Blocks.f_50131_)) {
                if (player.m_9236_().m_7702_(pos) instanceof net.minecraft.world.level.block.entity.JukeboxBlockEntity jukebox) {
                    jukebox.m_6836_(0, new ItemStack(Items.f_42710_));
                    jukebox.m_6596_();
                    player.m_9236_().m_5594_(null, pos, net.minecraft.sounds.SoundEvents.f_11850_, net.minecraft.sounds.SoundSource.RECORDS, 1.0F, 0.5F);
                    break;
                }
            }
        }
    }

    /**
     * Picks a random online player other than the victim and broadcasts one of five lines under
     * that player's name to every player. It does nothing when the victim is alone.
     */
    public static void triggerChatSpoof(net.minecraft.server.level.ServerPlayer victim) {
        if (victim.m_20194_() == null) return;
        List<net.minecraft.server.level.ServerPlayer> players = new ArrayList<>(victim.m_20194_().m_6846_().m_11314_());
        players.remove(victim);
        if (players.isEmpty()) return;
        Collections.shuffle(players);
        net.minecraft.server.level.ServerPlayer fakeSender = players.get(0);
        
        String[] creepyMessages = {"I see you.", "Look behind you.", "Don't turn around.", "I'm in your walls.", "Run."};
        String fakeMessage = "<" + fakeSender.m_6302_() + "> " + creepyMessages[victim.m_217043_().m_188503_(creepyMessages.length)];
        victim.m_20194_().m_6846_().m_240416_(Component.m_237113_(fakeMessage), false);
    }

    /**
     * Scans a 21 by 21 by 21 cube (9261 positions) for the first ChestBlockEntity. It clears every
     * stack that is not Items.f_42648_, keeping no copy, then writes Items.f_42648_ into slot 0
     * whatever was there.
     */
    public static void triggerChestTheft(net.minecraft.server.level.ServerPlayer victim) {
        net.minecraft.core.BlockPos pos = victim.m_20183_();
        for (int x = -10; x <= 10; x++) {
            for (int y = -10; y <= 10; y++) {
                for (int z = -10; z <= 10; z++) {
                    net.minecraft.core.BlockPos cp = pos.m_7918_(x, y, z);
                    if (victim.m_9236_().m_7702_(cp) instanceof net.minecraft.world.level.block.entity.ChestBlockEntity chest) {
                        for (int i = 0; i < chest.m_6643_(); i++) {
                            if (!chest.m_8020_(i).m_41619_() && chest.m_8020_(i).m_41720_() != Items.f_42648_) {
                                chest.m_6836_(i, ItemStack.f_41583_);
                            }
                        }
                        chest.m_6836_(0, new ItemStack(Items.f_42648_));
                        victim.m_9236_().m_5594_(null, cp, net.minecraft.sounds.SoundEvents.f_11749_, net.minecraft.sounds.SoundSource.BLOCKS, 0.3F, 0.5F);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Spawns a new entity 3 blocks behind the victim. The look vector's y is zeroed, it is
     * normalised and scaled by -3, so a player facing +z gets it 3 blocks along -z. It is given
     * the same berserk settings m_8119_ applies.
     */
    public static void triggerBerserk(net.minecraft.server.level.ServerPlayer victim) {
        TheOneWhoTracksEntity entity = ModEntities.THE_ONE_WHO_TRACKS.get().m_20615_(victim.m_9236_());
        if (entity != null) {
            net.minecraft.world.phys.Vec3 look = victim.m_20252_(1.0F);
            look = new net.minecraft.world.phys.Vec3(look.f_82479_, 0, look.f_82481_).m_82541_().m_82490_(-3.0);
            entity.m_6034_(victim.m_20185_() + look.f_82479_, victim.m_20186_(), victim.m_20189_() + look.f_82481_);
            entity.setBerserk(true);
            entity.berserkTicks = 6000;
            entity.m_21051_(Attributes.f_22279_).m_22100_(1.0D);
            entity.m_21051_(Attributes.f_22281_).m_22100_(25.0D);
            entity.f_21345_.m_262460_(g -> true);
            entity.f_21345_.m_25352_(1, new net.minecraft.world.entity.ai.goal.MeleeAttackGoal(entity, 1.2D, false));
            entity.f_21346_.m_25352_(1, new net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal<>(entity, Player.class, false));
            
            victim.m_9236_().m_7967_(entity);
            victim.m_9236_().m_5594_(null, entity.m_20183_(), net.minecraft.sounds.SoundEvents.f_12563_, net.minecraft.sounds.SoundSource.HOSTILE, 1.0F, 0.5F);
            if (victim.m_7500_()) victim.m_143403_(GameType.SURVIVAL);
            victim.m_213846_(Component.m_237113_("§4§lThe hunt has just begun."));
        }
    }

    /**
     * Builds an Items.f_42615_ stack whose tag holds a title, an author and one JSON text page,
     * then gives it to the victim through m_36054_.
     */
    public static void triggerBounty(net.minecraft.server.level.ServerPlayer victim) {
        ItemStack book = new ItemStack(Items.f_42615_);
        net.minecraft.nbt.CompoundTag tag = book.m_41784_();
        tag.m_128359_("title", "A Proposition");
        tag.m_128359_("author", "Unknown");
        net.minecraft.nbt.ListTag pages = new net.minecraft.nbt.ListTag();
        pages.add(net.minecraft.nbt.StringTag.m_129297_("{\"text\":\"Drop 5 diamonds at the edge of the forest.\\n\\nOr else.\"}"));
        tag.m_128365_("pages", pages);
        book.m_41751_(tag);
        victim.m_150109_().m_36054_(book);
    }

    /**
     * A fox_minion player gets a 0.6 by 0.7 size with an eye height of 0.4. onPlayerTick calls
     * m_6210_ every tick so that this size is applied again.
     */
    @SubscribeEvent
    public static void onEntitySize(net.minecraftforge.event.entity.EntityEvent.Size event) {
        if (event.getEntity() instanceof Player player) {
            if (player.m_19880_().contains("fox_minion")) {
                event.setNewSize(net.minecraft.world.entity.EntityDimensions.m_20398_(0.6f, 0.7f));
                event.setNewEyeHeight(0.4f);
            }
        }
    }

    /**
     * A fox_minion's display name becomes their username prefixed with §k. refreshDisplayName,
     * called in onServerChat and onLivingDamage, fires this event again when the tag changes.
     */
    @SubscribeEvent
    public static void onNameFormat(net.minecraftforge.event.entity.player.PlayerEvent.NameFormat event) {
        if (event.getEntity().m_19880_().contains("fox_minion")) {
            event.setDisplayname(Component.m_237113_("§k" + event.getUsername()));
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(net.minecraftforge.event.TickEvent.PlayerTickEvent event) {
        // Runs on the server in the END phase. A fox_minion gets a Fox shell tagged shell_ plus
        // their UUID, which follows their position, rotation and crouch. Any other player has such
        // shells within 10 of them removed.
        if (event.phase == net.minecraftforge.event.TickEvent.Phase.END && !event.player.m_9236_().m_5776_()) {
            if (event.player instanceof net.minecraft.server.level.ServerPlayer sp) {
                if (sp.m_19880_().contains("fox_minion")) {
                    sp.m_6210_();
                    // The effect lasts 10 ticks and is applied again every tick, so it never
                    // lapses while the player remains a minion.
                    sp.m_7292_(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.f_19609_, 10, 0, false, false));
                    
                    java.util.UUID pid = sp.m_20148_();
                    net.minecraft.world.entity.animal.Fox shell = null;
                    // The existing shell is searched for only within 2 of the player. It is moved
                    // onto the player every tick, so it stays inside that range.
                    for (net.minecraft.world.entity.Entity e : sp.m_9236_().m_45933_(sp, sp.m_20191_().m_82400_(2.0))) {
                        if (e instanceof net.minecraft.world.entity.animal.Fox f && f.m_19880_().contains("shell_" + pid.toString())) {
                            shell = f;
                            break;
                        }
                    }
                    if (shell == null) {
                        // When no shell is found, a new Fox is created, tagged with the player's
                        // UUID and given three flags set to true before it is added.
                        shell = net.minecraft.world.entity.EntityType.f_20452_.m_20615_(sp.m_9236_());
                        if (shell != null) {
                            shell.m_20049_("shell_" + pid.toString());
                            shell.m_20331_(true);
                            shell.m_21557_(true);
                            shell.m_20225_(true);
                            sp.m_9236_().m_7967_(shell);
                        }
                    }
                    if (shell != null) {
                        // Position, yaw, pitch, f_20885_ and f_20883_ are copied from the player
                        // every tick. The pose is set to CROUCHING or STANDING according to
                        // m_6047_.
                        shell.m_6021_(sp.m_20185_(), sp.m_20186_(), sp.m_20189_());
                        shell.m_146922_(sp.m_146908_());
                        shell.m_146926_(sp.m_146909_());
                        shell.f_20885_ = sp.f_20885_;
                        shell.f_20883_ = sp.f_20883_;
                        
                        if (sp.m_6047_()) {
                            shell.m_20124_(net.minecraft.world.entity.Pose.CROUCHING);
                        } else {
                            shell.m_20124_(net.minecraft.world.entity.Pose.STANDING);
                        }
                    }
                    return;
                }
                
                java.util.UUID pid = sp.m_20148_();
                // After the fox_minion tag is removed, shells within 10 are discarded on the
                // player's next tick. Shells further away are not found by this search.
                for (net.minecraft.world.entity.Entity e : sp.m_9236_().m_45933_(sp, sp.m_20191_().m_82400_(10.0))) {
                    if (e instanceof net.minecraft.world.entity.animal.Fox f && f.m_19880_().contains("shell_" + pid.toString())) {
                        f.m_146870_();
                    }
                }
            }
        }
    }

}
