package za.co.weldedor.nerospace.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.InterpolationHandler;
import net.minecraft.world.entity.LinearInterpolationHandler;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.DismountHelper;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerolandcore.energy.NeroEnergyStorage;
import za.co.weldedor.nerospace.config.NerospaceConfig;
import za.co.weldedor.nerospace.data.NerospaceErasure;
import za.co.weldedor.nerospace.menu.MenuOpener;
import za.co.weldedor.nerospace.platform.EnergyLookup;
import za.co.weldedor.nerospace.progression.WorldsProgress;
import za.co.weldedor.nerospace.registry.ModDataComponents;
import za.co.weldedor.nerospace.registry.ModSounds;
import za.co.weldedor.nerospace.rocket.StationRegistry;
import za.co.weldedor.nerospace.telemetry.NerospaceTelemetry;
import za.co.weldedor.nerospace.world.gravity.GravityManager;
import za.co.weldedor.nerospace.world.planet.mars.MarsContent;

/**
 * The Nerospace rover. A driver and one passenger ride it; the first
 * passenger steers. It runs on stored energy, recharges from adjacent energy
 * blocks while stopped, slows itself in water and lava, and scales its
 * physics by the local gravity factor.
 *
 * <p>Crouch + interact opens its nine-slot cargo box. A crouched attack packs
 * it up into its item (energy preserved, cargo dropped) when the attacker may
 * pick it up ({@link RoverRules#mayPickUp}).
 */
public class RoverEntity extends Entity {
    /** Charge, synced to the client. */
    private static final EntityDataAccessor<Integer> DATA_ENERGY =
            SynchedEntityData.defineId(RoverEntity.class, EntityDataSerializers.INT);

    /**
     * Matches the single-row GENERIC_9x1 menu opened in interact; changing one needs the other.
     */
    public static final int CARGO_SLOTS = 9;
    /** Driver + passenger. */
    public static final int SEATS = 2;

    /**
     * Save keys; renaming any of them loses that field from existing saves.
     */
    public static final String OWNER_KEY = "Owner";
    public static final String ENERGY_KEY = "Energy";
    public static final String CARGO_KEY = "Cargo";

    /** How often the gravity factor is re-sampled. */
    private static final int GRAVITY_CHECK_TICKS = 10;
    /** How often a stationary rover pulls charge. */
    private static final int CHARGE_INTERVAL = 20;
    /** How often an empty, parked rover runs its server tick. */
    private static final int IDLE_MOVE_INTERVAL = 10;
    /** Motor sound cadence while a player drives. */
    private static final int MOTOR_SOUND_TICKS = 20;
    /** Idle hum cadence while a player sits parked with charge aboard. */
    private static final int IDLE_SOUND_TICKS = 60;
    /** Horn repeat floor. */
    private static final int HORN_COOLDOWN = 20;
    /**
     * Ticks after a hop before the jump key is honoured again; shares hornCooldown with the horn.
     */
    private static final int HOP_COOLDOWN = 10;
    /** Ticks between flat-battery notices. */
    private static final int FLAT_NOTICE_TICKS = 60;
    /** Most energy sources charged from per check. */
    private static final int MAX_CHARGE_SOURCES = 4;

    private static final double PARKED_SPEED = 0.01;
    /**
     * Applied per tick in water or lava: a speed of 0.5 falls to 0.4, then 0.32.
     */
    private static final double FLUID_SPEED_DAMPING = 0.8;
    private static final double AIR_SPEED_DAMPING = 0.99;

    /** Visual-only wheel radius for the spin visuals. */
    private static final double WHEEL_RADIUS = 0.25;
    private static final float TWO_PI = (float) (2 * Math.PI);

    /** Seat attachment offsets, rotated with the body. */
    private static final Vec3 DRIVER_SEAT = new Vec3(0.3125, 0.79, 0.3125);
    /**
     * Mirror of the driver seat across the rover's centre line.
     */
    private static final Vec3 PASSENGER_SEAT = new Vec3(-0.3125, 0.79, 0.3125);

    private final Cargo cargo = new Cargo(this);
    @Nullable
    private UUID owner;

    /** Forward speed, blocks/tick. */
    private double speed;
    /** The gravity factor, sampled on the cadence tick. */
    private double gravity = 1;
    private int hornCooldown;
    private int soundTick;
    /** Rate-limits the flat-battery notice so it is not re-sent every tick. */
    private int flatNoticeCooldown;
    /** Visual-only wheel roll, radians. */
    private float wheelAngle;
    private float wheelAngleO;
    /** This tick's body turn, degrees — applied to the riders too. */
    private float yawDelta;

    public RoverEntity(EntityType<? extends RoverEntity> type, Level level) {
        super(type, level);
        // Blocks cannot be placed into the space the rover occupies.
        this.blocksBuilding = true;
    }

    @Override
    protected InterpolationHandler createInterpolationHandler() {
        return LinearInterpolationHandler.create(this);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // A new rover starts flat until save data or setEnergy supplies charge.
        builder.define(DATA_ENERGY, 0);
    }

    /** The configured energy capacity. */
    public static int capacity() {
        return NerospaceConfig.roverCapacity();
    }

    public int getEnergy() {
        return entityData.get(DATA_ENERGY);
    }

    public void setEnergy(int energy) {
        // Clamped to 0..capacity() on every write; capacity is read each time, so with capacity
        // 10000 a write of 10050 stores 10000.
        entityData.set(DATA_ENERGY, Math.max(0, Math.min(capacity(), energy)));
    }

    /** Charge as a percentage of capacity. */
    public int energyPercent() {
        return RoverRules.percent(getEnergy(), capacity());
    }

    @Nullable
    public UUID owner() {
        return owner;
    }

    public void setOwner(@Nullable UUID owner) {
        this.owner = owner;
    }

    public boolean isOwnedBy(@Nullable UUID player) {
        return player != null && player.equals(owner);
    }

    /** Drop ownership for the given player. True iff the owner changed. */
    public boolean forgetOwner(@Nullable UUID player) {
        UUID next = RoverRules.forget(owner, player);
        // Reference comparison: only a different instance, or null versus non-null, counts as a
        // change.
        if (next == owner) return false;
        owner = next;
        return true;
    }

    /** The pick-up rule (see {@link RoverRules#mayPickUp}). */
    public boolean mayPickUp(ServerPlayer player) {
        return RoverRules.mayPickUp(owner, player.getUUID(), StationRegistry.isOp(player));
    }

    /** The nine-slot cargo box. */
    public SimpleContainer cargo() {
        return cargo;
    }

    /** Cargo slots occupied. */
    public int cargoUsed() {
        int used = 0;
        for (int slot = 0; slot < cargo.getContainerSize(); slot++) {
            if (!cargo.getItem(slot).isEmpty()) used++;
        }
        return used;
    }

    /** The rover steps up one full block. */
    @Override
    public float maxUpStep() {
        return RoverRules.STEP_HEIGHT;
    }

    @Override
    public void tick() {
        super.tick();
        // Physics and energy run only on the server; the client just rolls the wheel visuals.
        if (level().isClientSide()) {
            tickWheels();
            return;
        }
        if (level() instanceof ServerLevel serverLevel) tickServer(serverLevel);
    }

    // --- Visual-only wheels (client) --------------------------------------

    /** Roll the wheel visuals by the signed distance travelled along the
     * facing, wrapped to one turn, and record this tick's body turn. */
    private void tickWheels() {
        wheelAngleO = wheelAngle;
        float r = getYRot() * Mth.DEG_TO_RAD;
        // Movement projected onto the facing (-sin, cos). At yaw 0, moving 0.1 along +Z gives 0.1,
        // which adds 0.4 rad of roll.
        double forward = -Mth.sin(r) * (getX() - xo) + Mth.cos(r) * (getZ() - zo);
        wheelAngle += (float) (forward / WHEEL_RADIUS);
        // Both angles fold by the same turn so the interpolation between them keeps its direction;
        // 6.4 becomes about 0.117.
        if (wheelAngle > TWO_PI || wheelAngle < -TWO_PI) {
            float fold = wheelAngle > 0 ? TWO_PI : -TWO_PI;
            wheelAngle -= fold;
            wheelAngleO -= fold;
        }
        // Wrapping keeps a turn across ±180 small: 179 to -179 gives 2, not -358.
        yawDelta = Mth.wrapDegrees(getYRot() - yRotO);
    }

    /** Wheel roll angle interpolated across the partial tick. */
    public float wheelAngle(float partialTick) {
        return Mth.lerp(partialTick, wheelAngleO, wheelAngle);
    }

    // --- Server physics --------------------------------------------------

    /** The driver's controls, sampled once per tick. */
    private record Drive(boolean forward, boolean backward, boolean left, boolean right, boolean jump) {
        static final Drive NONE = new Drive(false, false, false, false, false);
    }

    /** Input comes from the first passenger's last client input. */
    private Drive driverInput() {
        if (getFirstPassenger() instanceof ServerPlayer driver) {
            Input in = driver.getLastClientInput();
            return new Drive(in.forward(), in.backward(), in.left(), in.right(), in.jump());
        }
        return Drive.NONE;
    }

    private void tickServer(ServerLevel level) {
        // Re-sample the planet gravity on the cadence tick.
        if (tickCount % GRAVITY_CHECK_TICKS == 1) {
            gravity = RoverRules.clampGravity(GravityManager.factorAt(level, blockPosition()));
        }
        // An empty rover standing still on the ground only ticks on the idle cadence.
        boolean parked = getPassengers().isEmpty() && speed == 0 && onGround();
        if (parked && tickCount % IDLE_MOVE_INTERVAL != 0) return;

        Drive in = driverInput();
        boolean fluid = isInWater() || isInLava();
        int drain = NerospaceConfig.roverDrainPerTick();
        boolean flat = !RoverRules.canDrive(getEnergy(), drain);
        // Exactly one of forward or backward must be held. A flat battery or a fluid gives no
        // throttle, and so no drain.
        boolean throttle = in.forward() != in.backward() && !flat && !fluid;

        // --- Steering: yaw only, not in fluids ---
        if (in.left() != in.right() && !fluid) {
            // Four degrees per tick; a quarter turn takes about 23 ticks.
            setYRot(Mth.wrapDegrees(getYRot()
                    + (in.left() ? -RoverRules.TURN_DEGREES : RoverRules.TURN_DEGREES)));
        }

        // --- Speed: damped in fluids and in the air, driven on the ground ---
        if (fluid) {
            speed *= FLUID_SPEED_DAMPING;
        } else if (onGround()) {
            double target = throttle
                    ? RoverRules.throttleTarget(in.forward(), in.backward(), gravity) : 0;
            speed = RoverRules.approachSpeed(speed, target, throttle);
        } else {
            speed *= AIR_SPEED_DAMPING;
        }
        if (Math.abs(speed) < 1.0E-4) speed = 0;

        // --- Vertical: jump key honks when standing, hops when moving ---
        double vy = getDeltaMovement().y;
        if (in.jump() && onGround() && !fluid && hornCooldown <= 0) {
            // Near standstill the jump key honks; moving, it hops for 50 energy, free when drain
            // is 0 or less.
            if (Math.abs(speed) < PARKED_SPEED) {
                playSound(level, ModSounds.ROVER_HORN.get(), 0.8F, 1.0F);
                hornCooldown = HORN_COOLDOWN;
            } else if (drain <= 0 || getEnergy() >= RoverRules.JUMP_COST) {
                vy = RoverRules.jumpVelocity(gravity);
                if (drain > 0) setEnergy(getEnergy() - RoverRules.JUMP_COST);
                hornCooldown = HOP_COOLDOWN;
            }
        }
        // Counted down after the check, so after a honk the key is next honoured 20 ticks later.
        if (hornCooldown > 0) hornCooldown--;
        if (fluid) {
            // Sinking bottoms out at max(-0.15) * 0.9 = -0.135 blocks/tick.
            vy = Math.max(-0.15, vy - 0.02) * 0.9;
        } else {
            // Applied every tick, even on the ground; move() then stops the fall at collisions.
            vy = (vy - RoverRules.gravityAccel(gravity)) * RoverRules.AIR_DRAG;
        }

        // --- Move along the facing ---
        float r = getYRot() * Mth.DEG_TO_RAD;
        // Horizontal motion is rebuilt from speed each tick, so earlier x/z velocity does not
        // carry over.
        setDeltaMovement(-Mth.sin(r) * speed, vy, Mth.cos(r) * speed);
        move(MoverType.SELF, getDeltaMovement());
        // Running into something bleeds off speed.
        if (horizontalCollision) speed *= 0.5;

        // --- Effects --------------------------------------------------------
        if (throttle) {
            // Drain applies only while throttle holds; hops pay their own 50 above.
            setEnergy(RoverRules.drain(getEnergy(), true, drain));
            // Progress is reported on the same 20-tick cadence as the motor note, only while
            // throttling.
            if (tickCount % MOTOR_SOUND_TICKS == 0
                    && getFirstPassenger() instanceof ServerPlayer driver) {
                WorldsProgress.roverDriven(driver);
            }
        }

        // Charge from nearby energy blocks while stopped.
        if (tickCount % CHARGE_INTERVAL == 0 && Math.abs(speed) < PARKED_SPEED) charge(level);

        tickSounds(level, !flat);

        // Flat-battery notice when the driver tries to throttle without charge.
        if (flatNoticeCooldown > 0) {
            flatNoticeCooldown--;
        } else if (in.forward() != in.backward() && flat
                && getFirstPassenger() instanceof ServerPlayer driver) {
            driver.sendOverlayMessage(Component.translatable("entity.nerospace.rover.flat"));
            flatNoticeCooldown = FLAT_NOTICE_TICKS;
        }
    }

    /** Motor and idle sounds while a player rides. */
    private void tickSounds(ServerLevel level, boolean charged) {
        // Resetting means the sound cadence restarts from zero when a player next boards.
        if (!(getFirstPassenger() instanceof Player)) {
            soundTick = 0;
            return;
        }
        soundTick++;
        double mag = Math.abs(speed);
        if (mag > 0.02) {
            // Motor note climbs with speed.
            if (soundTick % MOTOR_SOUND_TICKS == 0) {
                // Pitch runs from 0.8 at rest to 1.2 at max speed; half of max speed gives 1.0.
                float pitch = 0.8F + 0.4F * (float) Math.min(1, mag / RoverRules.maxSpeed(gravity));
                playSound(level, ModSounds.ROVER_MOTOR.get(), 0.4F, pitch);
            }
        } else if (charged && soundTick % IDLE_SOUND_TICKS == 0) {
            // Parked with charge aboard: a quiet idle hum.
            playSound(level, ModSounds.ROVER_IDLE.get(), 0.3F, 1.0F);
        }
    }

    private void playSound(ServerLevel level, SoundEvent sound, float volume, float pitch) {
        // A null player means every nearby client hears it, riders included.
        level.playSound(null, getX(), getY(), getZ(), sound, SoundSource.NEUTRAL, volume, pitch);
    }

    /** Pull energy from block entities around the hull, from at most
     * {@link #MAX_CHARGE_SOURCES} stores, limited by rate and free room. */
    private void charge(ServerLevel level) {
        // room is the most this check may accept, bounded by rate and free capacity.
        int room = RoverRules.chargeRoom(getEnergy(), capacity(),
                NerospaceConfig.roverChargeRate(), CHARGE_INTERVAL);
        if (room <= 0) return;
        AABB box = getBoundingBox();
        // One block out on every side and below, up to the top of the hull.
        int found = 0;
        // X and Z reach one block beyond the hull, Y from one below the floor up to the block
        // holding the top.
        for (BlockPos pos : BlockPos.betweenClosed(
                Mth.floor(box.minX) - 1, Mth.floor(box.minY) - 1, Mth.floor(box.minZ) - 1,
                Mth.floor(box.maxX) + 1, Mth.floor(box.maxY), Mth.floor(box.maxZ) + 1)) {
            // Unloaded positions are skipped rather than loaded, and plain blocks skip the energy
            // lookup.
            if (!level.isLoaded(pos) || level.getBlockEntity(pos) == null) continue;
            NeroEnergyStorage energy = EnergyLookup.INSTANCE.find(level, pos, null);
            if (energy == null) continue;
            // A real extraction, not simulated; the drawn amount is credited straight away.
            long drew = energy.extract(room, false);
            if (drew > 0) {
                setEnergy(getEnergy() + (int) drew);
                room -= (int) drew;
            }
            // Every store found counts, even one that gave nothing, so at most four are drawn from
            // per check.
            if (room <= 0 || ++found >= MAX_CHARGE_SOURCES) return;
        }
    }

    // --- Riding -------------------------------------------------------------

    @Override
    protected boolean canAddPassenger(Entity passenger) {
        // Only players ride, and at most two.
        return passenger instanceof Player && getPassengers().size() < SEATS;
    }

    @Override
    protected Vec3 getPassengerAttachmentPoint(Entity entity, EntityDimensions dimensions,
            float partialOverride) {
        return passengerSeat(entity);
    }

    private Vec3 passengerSeat(Entity entity) {
        int index = getPassengers().indexOf(entity);
        // Index 1 is the passenger; index 0 and any other get the driver seat. The offset turns
        // with the body yaw.
        Vec3 seat = index == 1 ? PASSENGER_SEAT : DRIVER_SEAT;
        return seat.yRot(-getYRot() * Mth.DEG_TO_RAD);
    }

    /** Turn the riders with the body. */
    @Override
    protected void positionRider(Entity passenger, Entity.MoveFunction moveFunction) {
        super.positionRider(passenger, moveFunction);
        // yawDelta is updated only in the client tick, so on the server it stays 0 and riders are
        // not turned there.
        if (passenger.isLocalInstanceAuthoritative() && yawDelta != 0) {
            passenger.setYRot(passenger.getYRot() + yawDelta);
            passenger.setYHeadRot(passenger.getYHeadRot() + yawDelta);
        }
    }

    /**
     * Dismount beside the rover: tries the column next to it at roof height
     * and the block below, for each of the passenger's dismount poses, then
     * falls back to the default.
     */
    @Override
    public Vec3 getDismountLocationForPassenger(LivingEntity passenger) {
        // Width times √2 is the hull diagonal, so the escape point clears the hull at any facing.
        Vec3 away = getCollisionHorizontalEscapeVector(getBbWidth() * Mth.SQRT_OF_TWO,
                passenger.getBbWidth(), passenger.getYRot());
        double x = getX() + away.x;
        double z = getZ() + away.z;
        BlockPos deck = BlockPos.containing(x, getBoundingBox().maxY, z);
        BlockPos floor = deck.below();
        List<Vec3> candidates = new ArrayList<>(2);
        double floorHeight = level().getBlockFloorHeight(deck);
        if (DismountHelper.isBlockFloorValid(floorHeight)) {
            // The roof-height column is listed first, so it is preferred over the block below.
            candidates.add(new Vec3(x, deck.getY() + floorHeight, z));
        }
        floorHeight = level().getBlockFloorHeight(floor);
        if (DismountHelper.isBlockFloorValid(floorHeight)) {
            candidates.add(new Vec3(x, floor.getY() + floorHeight, z));
        }
        // Poses are the outer loop: the first pose fitting any candidate wins and is set on the
        // passenger.
        for (Pose pose : passenger.getDismountPoses()) {
            for (Vec3 candidate : candidates) {
                if (DismountHelper.canDismountTo(level(), candidate, passenger, pose)) {
                    passenger.setPose(pose);
                    return candidate;
                }
            }
        }
        return super.getDismountLocationForPassenger(passenger);
    }

    // --- Interaction ------------------------------------------------------

    @Override
    public InteractionResult interact(Player player, InteractionHand hand, Vec3 hitLocation) {
        if (player.isSecondaryUseActive()) {
            // Crouch + interact opens the cargo box.
            if (!level().isClientSide() && player instanceof ServerPlayer server) {
                return MenuOpener.openOrConsume(server, new SimpleMenuProvider(
                        (id, inventory, opener) -> new ChestMenu(MenuType.GENERIC_9x1, id,
                                inventory, cargo, 1),
                        Component.translatable("container.nerospace.rover", energyPercent())));
            }
            // On the client the interaction is reported as handled; the server opens the menu.
            return InteractionResult.SUCCESS;
        }
        // Riders' interactions pass through.
        if (player.getVehicle() == this) return InteractionResult.PASS;
        if (!level().isClientSide() && player instanceof ServerPlayer server) {
            // canAddPassenger covers the player and seat checks; startRiding may still refuse, and
            // then no message is sent.
            if (!canAddPassenger(server)) {
                server.sendOverlayMessage(Component.translatable("entity.nerospace.rover.seats_full"));
            } else if (server.startRiding(this)) {
                // After mounting, the first passenger is the driver.
                server.sendOverlayMessage(getFirstPassenger() == server
                        ? Component.translatable("entity.nerospace.rover.driving", energyPercent())
                        : Component.translatable("entity.nerospace.rover.riding", energyPercent()));
            }
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public boolean isPickable() {
        // Pickable until removed, so it can be clicked and attacked.
        return !isRemoved();
    }

    @Override
    @Nullable
    public ItemStack getPickResult() {
        return new ItemStack(MarsContent.ROVER.get());
    }

    // --- Pack-up -----------------------------------------------------------

    /**
     * A crouched attack by a player packs the rover up into its item. A plain
     * attack only shows a hint; an occupied rover or one the attacker may not
     * pick up is refused with a message. The rover never takes damage.
     */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Only player attacks act; any other damage source is ignored and the rover takes no
        // damage.
        if (isRemoved() || !(source.getEntity() instanceof ServerPlayer attacker)) return false;
        if (!attacker.isSecondaryUseActive()) {
            attacker.sendOverlayMessage(Component.translatable("entity.nerospace.rover.pack_hint"));
            return false;
        }
        if (isVehicle()) {
            attacker.sendOverlayMessage(Component.translatable("entity.nerospace.rover.occupied"));
            return false;
        }
        if (!mayPickUp(attacker)) {
            attacker.sendOverlayMessage(Component.translatable("entity.nerospace.rover.not_yours"));
            return false;
        }
        packUp(level, attacker);
        return true;
    }

    /** Drop the cargo, give the item (or drop it if the inventory is full;
     * none in creative) and remove the rover. */
    private void packUp(ServerLevel level, ServerPlayer player) {
        // Cargo is dropped as items; only energy travels in the rover item.
        Containers.dropContents(level, this, cargo);
        if (!player.getAbilities().instabuild) {
            ItemStack stack = toItem();
            // The stack is dropped at the rover when the inventory refuses it.
            if (!player.getInventory().add(stack)) spawnAtLocation(level, stack);
        }
        playSound(level, ModSounds.ROVER_PICKUP.get(), 1.0F, 1.0F);
        // Read before discard so the breadcrumb records the final charge.
        NerospaceTelemetry.breadcrumb("rover", "packed charge_pct=" + energyPercent());
        discard();
    }

    /** The rover item, carrying the stored energy if any. */
    public ItemStack toItem() {
        ItemStack stack = new ItemStack(MarsContent.ROVER.get());
        // A flat rover gives an item with no energy component.
        if (getEnergy() > 0) stack.set(ModDataComponents.ROVER_ENERGY.get(), getEnergy());
        return stack;
    }

    /** The bounding box widened by 0.5 horizontally and raised by 0.75. */
    public AABB visualBounds() {
        AABB box = getBoundingBox();
        return new AABB(box.minX - 0.5, box.minY, box.minZ - 0.5,
                box.maxX + 0.5, box.maxY + 0.75, box.maxZ + 0.5);
    }

    // --- Save / load --------------------------------------------------------

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        // An owner whose data has been erased is dropped on load.
        UUID read = RoverRules.readOwner(input.getStringOr(OWNER_KEY, ""));
        // A missing or unreadable owner leaves read null; an owner whose data has been erased is
        // dropped as well.
        owner = read != null
                && NerospaceErasure.ownerErasedFilter(level()).test(read)
                ? null : read;
        setEnergy(input.getIntOr(ENERGY_KEY, 0));
        // A missing key reads as empty. Slots past the stored list are cleared, and stored entries
        // past nine are ignored.
        List<ItemStack> stored = input.read(CARGO_KEY, ItemStack.OPTIONAL_CODEC.listOf()).orElse(List.of());
        for (int slot = 0; slot < CARGO_SLOTS; slot++) {
            cargo.setItem(slot, slot < stored.size() ? stored.get(slot) : ItemStack.EMPTY);
        }
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        // No owner means no key, which reads back as "".
        if (owner != null) output.putString(OWNER_KEY, RoverRules.writeOwner(owner));
        output.putInt(ENERGY_KEY, getEnergy());
        List<ItemStack> stored = new ArrayList<>(CARGO_SLOTS);
        // All nine slots are written, empty ones too, so items keep their slot positions.
        for (int slot = 0; slot < CARGO_SLOTS; slot++) stored.add(cargo.getItem(slot));
        output.store(CARGO_KEY, ItemStack.OPTIONAL_CODEC.listOf(), stored);
    }

    // --- Owner queries ---------------------------------------------------

    /** Number of loaded rovers owned by the player, across all levels. */
    public static int countOwned(MinecraftServer server, UUID player) {
        int count = 0;
        for (ServerLevel level : server.getAllLevels()) {
            List<RoverEntity> rovers = new ArrayList<>();
            // Only loaded rovers are seen; rovers in unloaded chunks are not counted.
            level.getEntities(EntityTypeTest.forClass(RoverEntity.class),
                    rover -> rover.isOwnedBy(player), rovers);
            count += rovers.size();
        }
        return count;
    }

    /** Clear the player as owner of all loaded rovers; returns how many changed. */
    public static int forgetOwnerEverywhere(MinecraftServer server, UUID player) {
        int cleared = 0;
        for (ServerLevel level : server.getAllLevels()) {
            List<RoverEntity> rovers = new ArrayList<>();
            level.getEntities(EntityTypeTest.forClass(RoverEntity.class),
                    candidate -> candidate.isOwnedBy(player), rovers);
            for (RoverEntity rover : rovers) {
                if (rover.forgetOwner(player)) cleared++;
            }
        }
        return cleared;
    }

    /**
     * The cargo slots, usable while the rover exists and the player rides it
     * or is within 8 blocks.
     */
    static final class Cargo extends SimpleContainer {
        private final RoverEntity rover;

        Cargo(RoverEntity rover) {
            super(CARGO_SLOTS);
            this.rover = rover;
        }

        @Override
        public boolean stillValid(Player player) {
            return !rover.isRemoved()
                    && (player.getVehicle() == rover || player.distanceToSqr(rover) <= 64);
        }
    }
}
