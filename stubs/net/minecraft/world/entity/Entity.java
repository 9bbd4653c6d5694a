// Plain stand-in of the host, not the game's code.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import net.minecraft.commands.CommandSource;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityEvent;

public abstract class Entity implements CommandSource {
    private final EntityType<?> type;
    protected Level level;
    protected final RandomSource random;
    protected UUID uuid;
    private double x, y, z;
    private Vec3 deltaMovement = new Vec3(0, 0, 0);
    private float yRot, xRot;
    public float f_19859_, f_19860_;
    public int f_19797_;
    protected final SynchedEntityData f_19804_ = new SynchedEntityData();
    private final Set<String> tags = new HashSet<>();
    private boolean removed, sprinting, silent, noGravity;
    protected boolean invulnerable;
    private Pose pose = Pose.STANDING;
    public EntityDimensions dimensions;
    public float eyeHeight;
    private static int lastId;
    private int id = ++lastId;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.random = RandomSource.create(level.random.nextLong());
        this.uuid = new UUID(random.nextLong(), random.nextLong());
        this.dimensions = getDimensions(pose);
        this.eyeHeight = getEyeHeight(pose, dimensions);
        // No EntityConstructing event is posted here, unlike Forge's constructor.
        this.m_8097_();
    }

    protected abstract void m_8097_();
    public EntityType<?> getType() { return type; }
    public EntityDimensions getDimensions(Pose pose) { return type.dimensions; }
    protected float getEyeHeight(Pose pose, EntityDimensions size) { return size.height() * 0.85F; }

    public void m_6210_() {
        EntityDimensions size = getDimensions(pose);
        EntityEvent.Size event = new EntityEvent.Size(this, size, getEyeHeight(pose, size));
        MinecraftForge.EVENT_BUS.post(event);
        dimensions = event.getNewSize();
        eyeHeight = event.getNewEyeHeight();
    }

    public void m_8119_() { f_19797_++; f_19859_ = yRot; f_19860_ = xRot; }
    public Level m_9236_() { return level; }
    public MinecraftServer m_20194_() { return level.m_7654_(); }
    public UUID m_20148_() { return uuid; }
    public int m_19879_() { return id; }
    public void m_20234_(int id) { this.id = id; }
    public String m_6302_() { return uuid.toString(); }
    @Override public void m_213846_(Component message) {}

    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public double getEyeY() { return y + eyeHeight; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }
    public AABB m_20191_() { float w = dimensions.width() / 2; return new AABB(x - w, y, z - w, x + w, y + dimensions.height(), z + w); }
    public void m_6034_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void m_6021_(double x, double y, double z) { m_6034_(x, y, z); }
    /**
     * Adds the motion with no block collision, unlike the game's move.
     */
    public void m_6478_(MoverType type, Vec3 move) { m_6034_(x + move.f_82479_, y + move.y, z + move.f_82481_); }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void m_20256_(Vec3 motion) { deltaMovement = motion; }
    public double m_20275_(double px, double py, double pz) { return (x - px) * (x - px) + (y - py) * (y - py) + (z - pz) * (z - pz); }
    public double m_20280_(Entity other) { return m_20275_(other.x, other.y, other.z); }
    public float m_20270_(Entity other) { return (float) Math.sqrt(m_20280_(other)); }

    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float yRot) { this.yRot = yRot; }
    public void m_146926_(float xRot) { this.xRot = xRot; }
    public void m_5616_(float yHeadRot) {}
    public void m_5618_(float yBodyRot) {}
    public float m_6080_() { return 0; }
    public Vec3 m_20252_(float partialTick) { return Vec3.m_82498_(xRot, yRot); }

    public Set<String> m_19880_() { return tags; }
    public boolean m_20049_(String tag) { return tags.size() < 1024 && tags.add(tag); }
    public boolean m_20137_(String tag) { return tags.remove(tag); }
    public final void m_146870_() { removed = true; level.entities.remove(this); }
    public boolean m_213877_() { return removed; }
    public boolean m_6084_() { return !removed; }
    public boolean m_20142_() { return sprinting; }
    public void m_6858_(boolean sprinting) { this.sprinting = sprinting; }
    public boolean isSilent() { return silent; }
    public void m_20225_(boolean silent) { this.silent = silent; }
    public boolean isNoGravity() { return noGravity; }
    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }
    public void m_20331_(boolean invulnerable) { this.invulnerable = invulnerable; }
    public Pose getPose() { return pose; }
    public void m_20124_(Pose pose) { this.pose = pose; }
    public boolean m_6047_() { return pose == Pose.CROUCHING; }

    public ItemEntity m_19983_(ItemStack stack) {
        if (stack.m_41619_() || level.f_46443_) return null;
        // The game also sets the default pickup delay on the dropped item; here it is not set.
        ItemEntity item = new ItemEntity(level, x, y, z, stack);
        level.m_7967_(item);
        return item;
    }
}
