// Stand-in for Minecraft's Entity.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.attachment.v1.AttachmentTarget;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

@SuppressWarnings("unchecked")
public abstract class Entity implements AttachmentTarget {
    private final Level level;
    private final String name;
    private final float width, height;
    private final UUID uuid = UUID.randomUUID();
    private final Set<String> tags = new HashSet<>();
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();
    private final List<Entity> passengers = new ArrayList<>();
    private Entity vehicle;
    private double x, y, z;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot, xRot;
    private boolean onGround, shiftKeyDown;
    protected boolean removed;
    public double fallDistance;
    public boolean horizontalCollision;

    protected Entity(Level level, String name, float width, float height) {
        this.level = level;
        this.name = name;
        this.width = width;
        this.height = height;
    }

    public void tick() {}
    public Level level() { return level; }
    public UUID getUUID() { return uuid; }
    public String getStringUUID() { return uuid.toString(); }
    public Component getName() { return Component.literal(name); }
    public Set<String> entityTags() { return tags; }
    public boolean addTag(String tag) { return tags.add(tag); }
    public boolean removeTag(String tag) { return tags.remove(tag); }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }

    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    public Vec3 position() { return new Vec3(x, y, z); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    /**
     * Eyes sit at 0.9 of the height; Minecraft uses per-type eye heights, such as 0.85 of the
     * height by default and 1.62 for a standing player.
     */
    public Vec3 getEyePosition() { return new Vec3(x, y + height * 0.9, z); }
    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    public Direction getDirection() { return Direction.fromYRot(yRot); }
    public boolean onGround() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }
    /**
     * Checks only the block at the feet for the water block; Minecraft tests fluid height against
     * the bounding box.
     */
    public boolean isInWater() { return level.getBlockState(blockPosition()).is(Blocks.WATER); }
    public boolean isAlive() { return !removed; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }
    public boolean isPassenger() { return vehicle != null; }
    public boolean isVehicle() { return !passengers.isEmpty(); }
    public Entity getVehicle() { return vehicle; }

    /**
     * Never refuses and ignores force; Minecraft can reject a ride and then returns false.
     */
    public boolean startRiding(Entity vehicle, boolean force, boolean sendEvent) {
        stopRiding();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        return true;
    }

    public void stopRiding() {
        if (vehicle != null) vehicle.passengers.remove(this);
        vehicle = null;
    }

    public AABB getBoundingBox() { return new AABB(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2); }
    public float getBbWidth() { return width; }

    public double distanceToSqr(Entity other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public float distanceTo(Entity other) { return (float) Math.sqrt(distanceToSqr(other)); }
    public void teleportTo(double x, double y, double z) { setPos(x, y, z); }

    /** There is one level: the entity moves within it. */
    public Entity teleport(TeleportTransition transition) {
        Vec3 to = transition.position();
        setPos(to.x, to.y, to.z);
        deltaMovement = transition.deltaMovement();
        yRot = transition.yRot();
        xRot = transition.xRot();
        transition.postTeleportTransition().onTransition(this);
        return this;
    }

    public void resetFallDistance() { fallDistance = 0; }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 deltaMovement) { this.deltaMovement = deltaMovement; }
    public void setDeltaMovement(double x, double y, double z) { setDeltaMovement(new Vec3(x, y, z)); }

    /**
     * Samples the ray every 0.05 blocks instead of Minecraft's exact block clip; partialTick is
     * ignored and the face stays UP when the last step was diagonal.
     */
    public HitResult pick(double distance, float partialTick, boolean hitFluids) {
        float pitch = xRot * Mth.DEG_TO_RAD, yaw = -yRot * Mth.DEG_TO_RAD;
        Vec3 eye = getEyePosition();
        Vec3 view = new Vec3(Mth.sin(yaw) * Mth.cos(pitch), -Mth.sin(pitch), Mth.cos(yaw) * Mth.cos(pitch));
        BlockPos last = BlockPos.containing(eye.x, eye.y, eye.z);
        for (double t = 0; t <= distance; t += 0.05) {
            Vec3 at = eye.add(view.scale(t));
            BlockPos pos = BlockPos.containing(at.x, at.y, at.z);
            var state = level.getBlockState(pos);
            if (!state.isAir() && (hitFluids || state.getFluidState().isEmpty())) {
                Direction face = Direction.UP;
                for (Direction d : Direction.values()) if (pos.relative(d).equals(last)) face = d;
                return new BlockHitResult(at, face, pos, false);
            }
            last = pos;
        }
        Vec3 end = eye.add(view.scale(distance));
        return new BlockHitResult(end, Direction.UP, BlockPos.containing(end.x, end.y, end.z), true);
    }

    @Override public <A> A removeAttached(AttachmentType<A> type) { return (A) attachments.remove(type); }

    @Override public boolean hasAttached(AttachmentType<?> type) { return attachments.containsKey(type); }

    /**
     * A null value is stored, so hasAttached then reports true; Fabric treats setting null as
     * removal.
     */
    @Override public <A> A setAttached(AttachmentType<A> type, A value) { return (A) attachments.put(type, value); }

    @Override public <A> A getAttachedOrElse(AttachmentType<A> type, A defaultValue) {
        return (A) attachments.getOrDefault(type, defaultValue);
    }
}
