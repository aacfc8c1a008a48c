// Stand-in for Minecraft's Entity (not served by any registry), written from the mod's callers.
package net.minecraft.world.entity;

import net.minecraft.tags.FluidTags;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Anything in a level besides blocks. Keeps position, motion, rotation, riders and a few
 * flags as plain state; {@link #move} just adds the motion (no collision), and gravity is
 * applied only by living entities' travel. The level calls {@link #tick()} every tick and
 * drops the entity once {@link #isRemoved()}.
 */
public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private static final DamageSources DAMAGE_SOURCES = new DamageSources();

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    private UUID uuid;
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;

    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    public double xo;
    public double yo;
    public double zo;
    public float yRotO;
    public float xRotO;
    public int tickCount;
    public double fallDistance;
    /** Set when velocity changed outside normal movement and must be resent to clients. */
    public boolean needsSync;
    /** Moves ignore blocks. */
    public boolean noPhysics;
    /** Blocks may not be placed into this entity's box. */
    public boolean blocksBuilding;
    public boolean horizontalCollision;
    public boolean verticalCollision;
    protected boolean onGround;
    protected boolean wasTouchingWater;
    protected boolean wasInLava;
    private boolean noGravity;
    private boolean invulnerable;
    private boolean glowing;
    private boolean shiftKeyDown;
    private boolean sprinting;
    private int remainingFireTicks;
    private int ticksFrozen;
    private int airSupply = 300;
    private Pose pose = Pose.STANDING;
    private Vec3 stuckSpeedMultiplier = Vec3.ZERO;
    private Component customName;
    private RemovalReason removalReason;
    private final List<Entity> passengers = new ArrayList<>();
    private Entity vehicle;
    private InterpolationHandler interpolation;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.uuid = new UUID(random.nextLong(), random.nextLong());
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    // --- identity ---------------------------------------------------------

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    /** Moves this entity to another level object (the caller re-adds it there). */
    protected void setLevel(Level level) {
        this.level = level;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public RandomSource getRandom() {
        return random;
    }

    public DamageSources damageSources() {
        return DAMAGE_SOURCES;
    }

    public Component getName() {
        return customName != null ? customName : type.getDescription();
    }

    public Component getDisplayName() {
        // Returns the bare name; Minecraft's adds team formatting and a hover event describing the
        // entity.
        return getName();
    }

    // --- hooks subclasses fill in ------------------------------------------

    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    protected void readAdditionalSaveData(ValueInput input) {
    }

    protected void addAdditionalSaveData(ValueOutput output) {
    }

    protected InterpolationHandler createInterpolationHandler() {
        return new InterpolationHandler(this);
    }

    // --- ticking and removal -------------------------------------------------

    public void tick() {
        baseTick();
    }

    public void baseTick() {
        setOldPosAndRot();
        // tickCount advances inside baseTick here, so a tick override that skips super never
        // counts up; Minecraft's level bumps tickCount and saves the old position itself before
        // calling tick.
        tickCount++;
        // Burning only counts down here; Minecraft also hurts a burning entity every 20 ticks and
        // lets water put the fire out.
        if (remainingFireTicks > 0) remainingFireTicks--;
        if (vehicle != null && vehicle.isRemoved()) stopRiding();
    }

    public void setOldPosAndRot() {
        xo = getX();
        yo = getY();
        zo = getZ();
        yRotO = yRot;
        xRotO = xRot;
    }

    public boolean isRemoved() {
        return removalReason != null;
    }

    public void remove(RemovalReason reason) {
        setRemoved(reason);
    }

    public void setRemoved(RemovalReason reason) {
        if (removalReason != null) return;
        removalReason = reason;
        if (reason.shouldDestroy()) {
            ejectPassengers();
            stopRiding();
        }
    }

    public void discard() {
        remove(RemovalReason.DISCARDED);
    }

    public boolean isAlive() {
        return !isRemoved();
    }

    // --- position and motion ---------------------------------------------

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public int getBlockX() {
        return (int) Math.floor(position.x);
    }

    public int getBlockZ() {
        return (int) Math.floor(position.z);
    }

    public Vec3 position() {
        return position;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position.x, position.y, position.z);
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public void setPos(Vec3 pos) {
        setPos(pos.x, pos.y, pos.z);
    }

    /** Places the entity and sets its rotation, also as the previous-tick values. */
    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
        setOldPosAndRot();
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        deltaMovement = motion;
    }

    public void setDeltaMovement(double x, double y, double z) {
        setDeltaMovement(new Vec3(x, y, z));
    }

    public void addDeltaMovement(Vec3 motion) {
        setDeltaMovement(deltaMovement.add(motion));
    }

    /**
     * Moves by the vector (scaled while stuck in a block). Unless {@link #noPhysics}, the only
     * collision is with floors: moving down stops on top of the first non-air block, which sets
     * {@link #onGround()} and calls the block's fallOn. Afterwards each block the box overlaps
     * gets entityInside, and the block stood on gets stepOn.
     */
    public void move(MoverType type, Vec3 movement) {
        if (stuckSpeedMultiplier.lengthSqr() > 1.0E-7) {
            movement = movement.multiply(stuckSpeedMultiplier);
            stuckSpeedMultiplier = Vec3.ZERO;
            deltaMovement = Vec3.ZERO;
        }
        horizontalCollision = false;
        verticalCollision = false;
        if (noPhysics) {
            setPos(position.add(movement));
            return;
        }
        double x = getX() + movement.x;
        double y = getY() + movement.y;
        double z = getZ() + movement.z;
        BlockPos floor = movement.y < 0 ? findFloor(x, getY(), y, z) : null;
        if (floor != null) {
            y = floor.getY() + top(floor);
            verticalCollision = true;
            deltaMovement = new Vec3(deltaMovement.x, 0.0, deltaMovement.z);
        }
        double dropped = getY() - y;
        setPos(x, y, z);
        if (floor != null) {
            onGround = true;
            if (dropped > 0) fallDistance += dropped;
            BlockState state = level.getBlockState(floor);
            state.getBlock().fallOn(level, state, floor, this, fallDistance);
            resetFallDistance();
        } else if (movement.y != 0) {
            onGround = false;
            if (movement.y < 0) fallDistance -= movement.y;
        }
        if (onGround) {
            BlockPos below = BlockPos.containing(x, y - 0.2, z);
            BlockState state = level.getBlockState(below);
            if (!state.isAir()) state.getBlock().stepOn(level, below, state, this);
        }
        applyEffectsFromBlocks();
        for (Entity passenger : passengers) positionRider(passenger);
    }

    /** The highest non-air block whose top lies between the feet heights fromY and toY (falling). */
    private BlockPos findFloor(double x, double fromY, double toY, double z) {
        // Only the single column under the centre is searched, so an entity whose centre overhangs
        // an edge falls past it; Minecraft collides the whole box with block shapes.
        int bx = (int) Math.floor(x);
        int bz = (int) Math.floor(z);
        for (int by = (int) Math.ceil(fromY) - 1; by + 1 >= toY; by--) {
            BlockPos pos = new BlockPos(bx, by, bz);
            if (level.getBlockState(pos).isAir() || by + top(pos) > fromY + 1.0E-7 || by + top(pos) < toY) continue;
            return pos;
        }
        return null;
    }

    /** The top of the block's collision shape within its cell: a partial block's height, else 1. */
    private double top(BlockPos pos) {
        VoxelShape shape = level.getBlockState(pos).getCollisionShape(level, pos);
        // An empty collision shape counts as a full block here, so non-air blocks without
        // collision, such as water, grass or torches, hold an entity up, where Minecraft lets it
        // pass through them.
        return shape.isEmpty() ? 1.0 : shape.bounds().maxY;
    }

    /** Calls entityInside on every block the bounding box overlaps. */
    protected void applyEffectsFromBlocks() {
        AABB box = getBoundingBox();
        int x0 = (int) Math.floor(box.minX + 1.0E-7);
        int y0 = (int) Math.floor(box.minY + 1.0E-7);
        int z0 = (int) Math.floor(box.minZ + 1.0E-7);
        int x1 = (int) Math.floor(box.maxX - 1.0E-7);
        int y1 = (int) Math.floor(box.maxY - 1.0E-7);
        int z1 = (int) Math.floor(box.maxZ - 1.0E-7);
        for (int bx = x0; bx <= x1; bx++) {
            for (int by = y0; by <= y1; by++) {
                for (int bz = z0; bz <= z1; bz++) {
                    if (isRemoved()) return;
                    BlockPos pos = new BlockPos(bx, by, bz);
                    BlockState state = level.getBlockState(pos);
                    // Effects queued on the applier, such as catching fire from fire or lava
                    // blocks, are thrown away by NOOP, where Minecraft applies them after the
                    // move.
                    if (!state.isAir()) state.entityInside(level, pos, this, InsideBlockEffectApplier.NOOP, true);
                }
            }
        }
    }

    public void makeStuckInBlock(BlockState state, Vec3 speedMultiplier) {
        resetFallDistance();
        stuckSpeedMultiplier = speedMultiplier;
    }

    public boolean onGround() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
        if (onGround) resetFallDistance();
    }

    public void resetFallDistance() {
        fallDistance = 0;
    }

    /** Entities other than living ones take no fall damage. */
    public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) {
        // Passengers get no share of the fall here; Minecraft passes the fall on to them.
        return false;
    }

    public boolean isNoGravity() {
        return noGravity;
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public float maxUpStep() {
        return 0.0F;
    }

    public AABB getBoundingBox() {
        EntityDimensions d = getDimensions(pose);
        double half = d.width() / 2.0;
        return new AABB(getX() - half, getY(), getZ() - half, getX() + half, getY() + d.height(), getZ() + half);
    }

    public EntityDimensions getDimensions(Pose pose) {
        return type.getDimensions();
    }

    public float getBbWidth() {
        return getDimensions(pose).width();
    }

    public float getBbHeight() {
        return getDimensions(pose).height();
    }

    public float getEyeHeight() {
        return getDimensions(pose).eyeHeight();
    }

    public double getEyeY() {
        return getY() + getEyeHeight();
    }

    public Vec3 getEyePosition() {
        return new Vec3(getX(), getEyeY(), getZ());
    }

    public double distanceToSqr(double x, double y, double z) {
        double dx = getX() - x;
        double dy = getY() - y;
        double dz = getZ() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Vec3 pos) {
        return distanceToSqr(pos.x, pos.y, pos.z);
    }

    public double distanceToSqr(Entity other) {
        return distanceToSqr(other.position());
    }

    // --- rotation ------------------------------------------------------------

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        if (Float.isFinite(yRot)) this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        if (Float.isFinite(xRot)) this.xRot = Math.max(-90.0F, Math.min(90.0F, xRot));
    }

    public float getYHeadRot() {
        return 0.0F;
    }

    public void setYHeadRot(float yHeadRot) {
    }

    /** The horizontal direction the entity faces. */
    public Direction getDirection() {
        return Direction.fromYRot(yRot);
    }

    public Vec3 getLookAngle() {
        return calculateViewVector(xRot, yRot);
    }

    protected final Vec3 calculateViewVector(float xRot, float yRot) {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        double cosPitch = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * cosPitch, -Math.sin(pitch), Math.cos(yaw) * cosPitch);
    }

    /**
     * The first block along the view ray within range, walking the block grid from the eyes;
     * liquids are skipped unless includeFluids. Blocks count as full cubes. A miss gives a
     * miss result at the ray's end.
     */
    public HitResult pick(double range, float partialTick, boolean includeFluids) {
        // partialTick is ignored: the ray starts from the current eyes and facing, where Minecraft
        // interpolates both between the previous and current tick.
        Vec3 from = getEyePosition();
        Vec3 dir = getLookAngle();
        int[] cell = {(int) Math.floor(from.x), (int) Math.floor(from.y), (int) Math.floor(from.z)};
        double[] start = {from.x, from.y, from.z};
        double[] d = {dir.x, dir.y, dir.z};
        int[] step = new int[3];
        double[] tMax = new double[3];
        double[] tDelta = new double[3];
        for (int a = 0; a < 3; a++) {
            step[a] = d[a] > 0 ? 1 : d[a] < 0 ? -1 : 0;
            double edge = step[a] > 0 ? cell[a] + 1 - start[a] : start[a] - cell[a];
            tDelta[a] = step[a] == 0 ? Double.POSITIVE_INFINITY : 1.0 / Math.abs(d[a]);
            tMax[a] = step[a] == 0 ? Double.POSITIVE_INFINITY : edge * tDelta[a];
        }
        Direction face = null;
        double t = 0.0;
        while (t <= range) {
            BlockPos pos = new BlockPos(cell[0], cell[1], cell[2]);
            BlockState state = level.getBlockState(pos);
            if (!state.isAir() && (includeFluids || !state.liquid())) {
                return face == null
                        ? new BlockHitResult(from, nearest(dir).getOpposite(), pos, true)
                        : new BlockHitResult(from.add(dir.scale(t)), face, pos, false);
            }
            int a = tMax[0] < tMax[1] ? (tMax[0] < tMax[2] ? 0 : 2) : (tMax[1] < tMax[2] ? 1 : 2);
            t = tMax[a];
            tMax[a] += tDelta[a];
            cell[a] += step[a];
            Direction.Axis axis = a == 0 ? Direction.Axis.X : a == 1 ? Direction.Axis.Y : Direction.Axis.Z;
            face = axisDirection(axis, -step[a]);
        }
        Vec3 end = from.add(dir.scale(range));
        return BlockHitResult.miss(end, nearest(dir).getOpposite(), BlockPos.containing(end.x, end.y, end.z));
    }

    private static Direction axisDirection(Direction.Axis axis, int sign) {
        return switch (axis) {
            case X -> sign > 0 ? Direction.EAST : Direction.WEST;
            case Y -> sign > 0 ? Direction.UP : Direction.DOWN;
            case Z -> sign > 0 ? Direction.SOUTH : Direction.NORTH;
        };
    }

    private static Direction nearest(Vec3 v) {
        double ax = Math.abs(v.x);
        double ay = Math.abs(v.y);
        double az = Math.abs(v.z);
        if (ax >= ay && ax >= az) return v.x >= 0 ? Direction.EAST : Direction.WEST;
        if (ay >= az) return v.y >= 0 ? Direction.UP : Direction.DOWN;
        return v.z >= 0 ? Direction.SOUTH : Direction.NORTH;
    }

    // --- state flags ---------------------------------------------------------

    public boolean isSpectator() {
        return false;
    }

    /** Whether the eyes are in water. */
    public boolean isUnderWater() {
        // Only the fluid in the eye block is checked, ignoring how high it reaches, whereas
        // Minecraft compares the eye height with the fluid surface and also requires isInWater.
        return level().getFluidState(BlockPos.containing(getX(), getEyeY(), getZ())).is(FluidTags.WATER);
    }

    /** The downward pull per tick; none when gravity is off. */
    public final double getGravity() {
        return isNoGravity() ? 0.0 : getDefaultGravity();
    }

    protected double getDefaultGravity() {
        return 0.0;
    }

    public boolean isInWater() {
        // Nothing here ever sets wasTouchingWater, so this stays false; Minecraft refreshes it
        // from the fluids around the box each tick.
        return wasTouchingWater;
    }

    public boolean isInLava() {
        // wasInLava is never set here either, so this is always false, unlike Minecraft.
        return wasInLava;
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public boolean isSprinting() {
        return sprinting;
    }

    public void setSprinting(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public void setPose(Pose pose) {
        this.pose = pose;
    }

    public boolean isInvulnerable() {
        return invulnerable;
    }

    public void setInvulnerable(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public boolean hasGlowingTag() {
        return glowing;
    }

    public void setGlowingTag(boolean glowing) {
        this.glowing = glowing;
    }

    public boolean isOnFire() {
        // Fire immunity is not checked, so a fire-immune type with fire ticks left counts as
        // burning here; Minecraft answers false for it.
        return remainingFireTicks > 0;
    }

    public void igniteForSeconds(float seconds) {
        remainingFireTicks = Math.max(remainingFireTicks, (int) (seconds * 20.0F));
    }

    public void clearFire() {
        remainingFireTicks = 0;
    }

    public int getTicksFrozen() {
        return ticksFrozen;
    }

    public void setTicksFrozen(int ticksFrozen) {
        this.ticksFrozen = ticksFrozen;
    }

    public int getTicksRequiredToFreeze() {
        return 140;
    }

    public int getAirSupply() {
        return airSupply;
    }

    public void setAirSupply(int airSupply) {
        this.airSupply = airSupply;
    }

    public int getMaxAirSupply() {
        return 300;
    }

    /** True where this copy of the entity decides its own movement (the server, for non-players). */
    public boolean isLocalInstanceAuthoritative() {
        // A riding player is not considered: Minecraft gives authority over a vehicle to the
        // client of the player steering it, while here the server always holds it.
        return !level.isClientSide();
    }

    // --- interaction and damage ---------------------------------------------

    public InteractionResult interact(Player player, InteractionHand hand, Vec3 hitLocation) {
        return InteractionResult.PASS;
    }

    public boolean isPickable() {
        return false;
    }

    /** The item a creative pick gives, or null. */
    public ItemStack getPickResult() {
        return null;
    }

    /** Non-living entities ignore damage unless they override this. */
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        return false;
    }

    /** Struck by lightning: set alight for eight seconds (unless fire immune) and hurt for 5. */
    public void thunderHit(ServerLevel level, LightningBolt bolt) {
        if (!type.fireImmune()) igniteForSeconds(8.0F);
        // The bolt is ignored and the damage fixed at 5; Minecraft takes the damage from the bolt.
        hurtServer(level, damageSources().lightningBolt(), 5.0F);
    }

    // --- riding --------------------------------------------------------------

    public List<Entity> getPassengers() {
        return Collections.unmodifiableList(passengers);
    }

    public Entity getFirstPassenger() {
        return passengers.isEmpty() ? null : passengers.get(0);
    }

    public boolean isVehicle() {
        return !passengers.isEmpty();
    }

    public boolean hasPassenger(Entity entity) {
        return passengers.contains(entity);
    }

    public Entity getVehicle() {
        return vehicle;
    }

    public boolean isPassenger() {
        return vehicle != null;
    }

    public boolean startRiding(Entity newVehicle) {
        return startRiding(newVehicle, false);
    }

    /** Mounts if the vehicle accepts this entity (always when forced) and no cycle would form. */
    public boolean startRiding(Entity newVehicle, boolean force) {
        if (newVehicle == vehicle || newVehicle == this || isRemoved() || newVehicle.isRemoved()) return false;
        for (Entity v = newVehicle; v != null; v = v.vehicle) {
            if (v == this) return false;
        }
        if (!force && !newVehicle.canAddPassenger(this)) return false;
        if (isPassenger()) stopRiding();
        setPose(Pose.STANDING);
        vehicle = newVehicle;
        newVehicle.passengers.add(this);
        newVehicle.positionRider(this);
        return true;
    }

    public void stopRiding() {
        removeVehicle();
    }

    public void removeVehicle() {
        if (vehicle == null) return;
        Entity old = vehicle;
        vehicle = null;
        old.passengers.remove(this);
    }

    public void ejectPassengers() {
        for (Entity passenger : new ArrayList<>(passengers)) passenger.stopRiding();
    }

    protected boolean canAddPassenger(Entity passenger) {
        return passengers.isEmpty();
    }

    public void positionRider(Entity passenger) {
        positionRider(passenger, Entity::setPos);
    }

    protected void positionRider(Entity passenger, MoveFunction moveFunction) {
        if (!hasPassenger(passenger)) return;
        // The rider's own vehicle attachment point is not subtracted, as Minecraft does, so the
        // rider's feet go straight to this attachment point.
        Vec3 at = position.add(getPassengerAttachmentPoint(passenger, getDimensions(pose), 1.0F));
        moveFunction.accept(passenger, at.x, at.y, at.z);
    }

    /** Where a rider sits, relative to this entity's position: on top, by default. */
    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions, float partialTick) {
        return new Vec3(0.0, dimensions.height(), 0.0);
    }

    /** Where a dismounting rider is put: on top of this entity, by default. */
    public Vec3 getDismountLocationForPassenger(LivingEntity passenger) {
        return new Vec3(getX(), getBoundingBox().maxY, getZ());
    }

    /**
     * A horizontal offset to the right of the facing {@code yRot}, far enough for a rider of
     * width {@code passengerWidth} to clear a vehicle of width {@code vehicleWidth}.
     */
    protected static Vec3 getCollisionHorizontalEscapeVector(double vehicleWidth, double passengerWidth, float yRot) {
        double distance = (vehicleWidth + passengerWidth + 1.0E-5) / 2.0;
        double yaw = Math.toRadians(yRot);
        double sin = -Math.sin(yaw);
        double cos = Math.cos(yaw);
        // The facing is (sin, cos); its right-hand side is (-cos, sin).
        return new Vec3(-cos * distance, 0.0, sin * distance);
    }

    // --- drops ---------------------------------------------------------------

    /** Drops the stack as an item entity at this entity's feet; null if the stack is empty. */
    public net.minecraft.world.entity.item.ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack) {
        return spawnAtLocation(level, stack, 0.0F);
    }

    public net.minecraft.world.entity.item.ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack, float yOffset) {
        if (stack.isEmpty()) return null;
        net.minecraft.world.entity.item.ItemEntity item =
                new net.minecraft.world.entity.item.ItemEntity(level, getX(), getY() + yOffset, getZ(), stack);
        item.setDefaultPickUpDelay();
        level.addFreshEntity(item);
        return item;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + type + " #" + id + " at " + position + "]";
    }

    @FunctionalInterface
    public interface MoveFunction {
        void accept(Entity entity, double x, double y, double z);
    }

    public enum RemovalReason {
        KILLED(true, false),
        DISCARDED(true, false),
        UNLOADED_TO_CHUNK(false, true),
        UNLOADED_WITH_PLAYER(false, false),
        CHANGED_DIMENSION(false, false);

        private final boolean destroy;
        private final boolean save;

        RemovalReason(boolean destroy, boolean save) {
            this.destroy = destroy;
            this.save = save;
        }

        public boolean shouldDestroy() {
            return destroy;
        }
    }
}
