/*
 * A rocket entity run as a state machine over its synced phase. While IDLE it is parked,
 * refuelling from nearby tanks and refilling oxygen in breathable air. A launch that passes its
 * checks sets ASCENDING; at the top of the climb travel resolves a landing, moves the rocket to
 * the destination level and sets DESCENDING, then TOUCHDOWN, a settle count, LANDED and IDLE
 * again. Tier, phase, fuel and oxygen are synced entity data so clients see them; the console
 * choice, pending flight, target and spawn point are server fields saved with the entity.
 * RocketTravel moves a rocket between levels by copying state onto a twin.
 */
package za.co.weldedor.nerospace.rocket;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerospace.compat.neroeconomy.NerospaceEconomy;
import za.co.weldedor.nerospace.config.NerospaceConfig;
import za.co.weldedor.nerospace.machine.FuelTankBlockEntity;
import za.co.weldedor.nerospace.menu.MenuOpener;
import za.co.weldedor.nerospace.platform.Services;
import za.co.weldedor.nerospace.progression.WorldsProgress;
import za.co.weldedor.nerospace.registry.ModDimensions;
import za.co.weldedor.nerospace.route.CargoRocketEntity;
import za.co.weldedor.nerospace.suit.SuitOxygenMath;
import za.co.weldedor.nerospace.world.OxygenManager;
import za.co.weldedor.nerospace.world.planet.PlanetDefinition;
import za.co.weldedor.nerospace.world.planet.Planets;

/**
 * A rocket: seats for a crew ({@link Crew}), a fuel tank and an oxygen reserve sized by its
 * {@link RocketTier}, and the flight itself — the launch gate, the ascent ({@link AscentMath}),
 * the jump to the chosen dimension ({@link RocketTravel}), the descent ({@link DescentMath}) and
 * the touchdown the {@link LandingResolverLevelAdapter} decided.
 *
 * <p>What to fly to is chosen on the launch console ({@link LaunchConsoleMenu}); the choice is
 * kept on the rocket. Crouch-use opens the console; a plain use takes a seat, the first aboard
 * being the pilot.
 */
public class RocketEntity extends Entity {
    /**
     * Tier is synced as its level number and phase as its enum ordinal. Both are turned back into
     * values through lookups that accept bad numbers.
     */
    private static final EntityDataAccessor<Integer> DATA_TIER =
            SynchedEntityData.defineId(RocketEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_PHASE =
            SynchedEntityData.defineId(RocketEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_FUEL =
            SynchedEntityData.defineId(RocketEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_OXYGEN =
            SynchedEntityData.defineId(RocketEntity.class, EntityDataSerializers.INT);

    /** Rocket fuel one launch burns before {@code fuelCostMultiplier}, in mB. */
    public static final int BASE_FUEL_COST = 1_000;

    /** The station-level centre a flight to the {@link DockSelection#ORIGIN} platform targets. */
    public static final BlockPos ORIGIN_CENTRE = new BlockPos(0, 64, 0);

    /**
     * The enum array is cached once, so phase() can map the synced ordinal back to a Phase without
     * making a new array on every call.
     */
    private static final DescentMath.Phase[] PHASES = DescentMath.Phase.values();

    // --- The launch console's choice ------------------------------------------------------
    /** Destination index into {@link Destinations#all()}; -1 = none chosen. */
    private int destination = -1;
    /** Explicit landing pad index, or {@link PadSelection#AUTO}. */
    private int pad = PadSelection.AUTO;
    /** Station slot, {@link DockSelection#ORIGIN}, {@link DockSelection#NEW_STATION} or a free dock value. */
    private int dock = DockSelection.ORIGIN;
    /** Whether the dock was picked by hand, so no default replaces it. */
    private boolean dockChosen;
    /** The pad id behind a chosen free dock value; -1 for none. */
    private int freeDockPadId = -1;

    // --- Flight state -----------------------------------------------------------------------
    private int phaseTick;
    /**
     * Ascent height, duration and bonus are set by startFlight and read each tick by tickAscent.
     * They are saved and copied to the twin, so a climb keeps the values it launched with.
     */
    private int ascentDuration = AscentMath.BASE_DURATION;
    private int ascentHeight = AscentMath.DEFAULT_HEIGHT;
    /**
     * This multiplies each tick's climb. It comes from the launch world's gravity, taken as 1.0
     * when that level has no planet definition.
     */
    private double ascentBonus = 1.0;
    /** The flight under way; null while parked. */
    @Nullable
    private PendingFlight flight;
    /** Where the descent touches down. */
    @Nullable
    private BlockPos target;
    /**
     * The kind of node being aimed at. It decides how the descent checks whether the target is
     * still there or taken, and whether a docking ring flashes at touchdown.
     */
    private PadKind targetKind = PadKind.LAUNCH_PAD;
    /**
     * The exact touchdown point from the landing decision. The descent pins x and z to it and
     * never sinks below spawnY.
     */
    private double spawnX;
    private double spawnY;
    private double spawnZ;
    /** Ticks left settling after touchdown. */
    private int settle;

    // --- Between flights ---------------------------------------------------------------------
    /** The dimension id and block this rocket last launched from: its return site. */
    private String returnDim = "";
    @Nullable
    private BlockPos returnPos;
    /** Where the rocket last stood in the station level, anchoring the free-dock search. */
    @Nullable
    private BlockPos lastStationPos;
    /**
     * Set by travel for a station arrival whose rider may not use the station. startFlight clears
     * it on the next launch.
     */
    private boolean visitor;
    /**
     * The game time at which the rocket last went from LANDED to IDLE; parkedTicks counts from
     * here.
     */
    private long parkedSince;

    /**
     * One flight in the air: what the landing is resolved from, and the node ids already ruled
     * out by an occupied or missing target.
     */
    private record PendingFlight(String destination, int explicitPad, String returnDim, Optional<BlockPos> returnPos,
            Optional<String> originPadName, boolean originRegistered, Optional<UUID> pilot, int stationSlot,
            Optional<BlockPos> stationCentre) {

        /**
         * Every field except destination is optional with a default, so a flight saved with fewer
         * fields still loads. A pilot string that is not a UUID decodes as no pilot instead of
         * failing the whole record.
         */
        private static final Codec<PendingFlight> CODEC =
                com.mojang.serialization.codecs.RecordCodecBuilder.create(i -> i.group(
                        Codec.STRING.fieldOf("destination").forGetter(PendingFlight::destination),
                        Codec.INT.optionalFieldOf("pad", PadSelection.AUTO).forGetter(PendingFlight::explicitPad),
                        Codec.STRING.optionalFieldOf("return_dim", "").forGetter(PendingFlight::returnDim),
                        BlockPos.CODEC.optionalFieldOf("return_pos").forGetter(PendingFlight::returnPos),
                        Codec.STRING.optionalFieldOf("origin_name").forGetter(PendingFlight::originPadName),
                        Codec.BOOL.optionalFieldOf("origin_registered", false).forGetter(PendingFlight::originRegistered),
                        Codec.STRING.optionalFieldOf("pilot").xmap(s -> s.flatMap(PendingFlight::uuid),
                                u -> u.map(UUID::toString)).forGetter(PendingFlight::pilot),
                        Codec.INT.optionalFieldOf("station_slot", DockSelection.ORIGIN).forGetter(PendingFlight::stationSlot),
                        BlockPos.CODEC.optionalFieldOf("station_centre").forGetter(PendingFlight::stationCentre)
                ).apply(i, PendingFlight::new));

        private static Optional<UUID> uuid(String raw) {
            try {
                return Optional.of(UUID.fromString(raw));
            } catch (IllegalArgumentException e) {
                return Optional.empty();
            }
        }

        /**
         * The key is looked up again from Destinations.all() each time instead of being stored. If
         * the destination is no longer listed, this gives null and travel comes down where the
         * rocket left.
         */
        @Nullable
        ResourceKey<Level> dimension() {
            for (ResourceKey<Level> key : Destinations.all()) {
                if (PadRegistry.dimId(key).equals(destination)) return key;
            }
            return null;
        }

        /**
         * A copy with only the station slot and centre replaced. foundOnArrival uses it once
         * founding or redirection has decided where to dock.
         */
        PendingFlight toStation(int slot, BlockPos centre) {
            return new PendingFlight(destination, explicitPad, returnDim, returnPos, originPadName, originRegistered,
                    pilot, slot, Optional.of(centre));
        }

        /**
         * Builds the landing resolver's input: optionals become nulls, and the live rider is
         * added, since the rider is not saved in the record.
         */
        LandingResolverLevelAdapter.Flight toFlight(ResourceKey<Level> dim, @Nullable ServerPlayer rider) {
            return new LandingResolverLevelAdapter.Flight(dim, explicitPad, returnDim, returnPos.orElse(null),
                    originPadName, originRegistered, rider, stationSlot, stationCentre.orElse(null));
        }
    }

    public RocketEntity(EntityType<? extends RocketEntity> type, Level level) {
        super(type, level);
        // Marks the entity's box as one that blocks building, as vanilla placement checks use this
        // flag.
        this.blocksBuilding = true;
    }

    /** A rocket of the given tier standing at the position, with empty tanks. */
    public RocketEntity(Level level, double x, double y, double z, RocketTier tier) {
        this(RocketContent.ROCKET.get(), level);
        this.entityData.set(DATA_TIER, tier.level());
        this.setPos(x, y, z);
        // The previous position is set to the spawn point, so the first frame does not interpolate
        // from the world origin.
        this.xo = x;
        this.yo = y;
        this.zo = z;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // Defaults are tier 1, IDLE and empty tanks. The tier constructor and
        // readAdditionalSaveData overwrite the tier.
        builder.define(DATA_TIER, 1);
        builder.define(DATA_PHASE, DescentMath.Phase.IDLE.ordinal());
        builder.define(DATA_FUEL, 0);
        builder.define(DATA_OXYGEN, 0);
    }

    // ------------------------------------------------------------------------------------ //
    // Tanks
    // ------------------------------------------------------------------------------------ //

    public RocketTier tier() {
        return RocketTier.byLevel(entityData.get(DATA_TIER));
    }

    public int fuel() {
        return entityData.get(DATA_FUEL);
    }

    public int oxygen() {
        return entityData.get(DATA_OXYGEN);
    }

    /** Adds fuel up to the tank's capacity; returns the amount taken. */
    public int addFuel(int amount) {
        int before = fuel();
        // A negative amount counts as zero, and the sum is clamped to the tier's capacity. With
        // capacity 10000, fuel 9500 and amount 1000, fuel becomes 10000 and 500 is returned.
        int after = Math.max(0, Math.min(tier().fuelCapacity(), before + Math.max(0, amount)));
        entityData.set(DATA_FUEL, after);
        return after - before;
    }

    /** Adds oxygen up to the reserve's capacity; returns the amount taken. */
    public int addOxygen(int amount) {
        int before = oxygen();
        // Same clamp as addFuel, against the oxygen capacity. tickParked depends on this when it
        // asks for a whole tank's worth.
        int after = Math.max(0, Math.min(tier().oxygenCapacity(), before + Math.max(0, amount)));
        entityData.set(DATA_OXYGEN, after);
        return after - before;
    }

    /** Fuel one launch of this rocket burns: the scaled base cost, never above the tank. */
    public int fuelCost() {
        return RocketTravel.fuelCost(tier());
    }

    // ------------------------------------------------------------------------------------ //
    // Phase
    // ------------------------------------------------------------------------------------ //

    public DescentMath.Phase phase() {
        int ordinal = entityData.get(DATA_PHASE);
        // An ordinal outside the enum reads as IDLE instead of throwing.
        return ordinal >= 0 && ordinal < PHASES.length ? PHASES[ordinal] : DescentMath.Phase.IDLE;
    }

    private void setPhase(DescentMath.Phase phase) {
        entityData.set(DATA_PHASE, phase.ordinal());
        // Every phase change restarts phaseTick, which the ascent and descent use to time
        // themselves.
        phaseTick = 0;
    }

    /** True while climbing away from the pad. */
    public boolean isLaunching() {
        return phase() == DescentMath.Phase.ASCENDING;
    }

    /** True while coming down, touching down or settling. */
    public boolean isDescending() {
        DescentMath.Phase phase = phase();
        // ABORTED counts as descending because the very next tick runs touchdown on it.
        return phase == DescentMath.Phase.DESCENDING || phase == DescentMath.Phase.TOUCHDOWN
                || phase == DescentMath.Phase.ABORTED;
    }

    /** True while parked on a station whose rules its rider could not use. */
    public boolean isVisitor() {
        return visitor;
    }

    /** How long the rocket has stood parked; 0 while flying. */
    public long parkedTicks() {
        // Clamped at zero, so a parkedSince later than the current game time never gives a
        // negative age.
        return phase() == DescentMath.Phase.IDLE ? Math.max(0L, level().getGameTime() - parkedSince) : 0L;
    }

    // ------------------------------------------------------------------------------------ //
    // The console's choice
    // ------------------------------------------------------------------------------------ //

    public int destination() {
        return destination;
    }

    public int pad() {
        return pad;
    }

    public int dock() {
        return dock;
    }

    public boolean dockChosen() {
        return dockChosen;
    }

    @Nullable
    public BlockPos lastStationPos() {
        return lastStationPos;
    }

    /** Chooses a destination; the pad choice goes back to automatic. */
    void chooseDestination(int index) {
        // Only a real change of destination resets the pad, so a pad picked for the old
        // destination is not carried over. Choosing the same destination again keeps the pad.
        if (index != destination) pad = PadSelection.AUTO;
        destination = index;
    }

    void choosePad(int index) {
        pad = index;
    }

    /** Chooses a station slot or origin; {@code byHand} keeps a later default from replacing it. */
    void chooseDock(int value, boolean byHand) {
        // Clears any free-dock pad id, so a plain slot never keeps an old pad link. The
        // or-assignment means that once dockChosen is true, later default calls with byHand false
        // leave it true.
        dock = value;
        freeDockPadId = -1;
        dockChosen |= byHand;
    }

    /** Chooses free dock {@code value}, naming pad {@code padId}. */
    void chooseFreeDock(int value, int padId) {
        // A free dock always counts as chosen by hand, and it keeps the pad id that dockTarget
        // resolves later.
        dock = value;
        freeDockPadId = padId;
        dockChosen = true;
    }

    // ------------------------------------------------------------------------------------ //
    // Seats and the console
    // ------------------------------------------------------------------------------------ //

    @Override
    protected boolean canAddPassenger(Entity passenger) {
        // Only players may ride, cargo rockets take nobody, and Crew.hasSeat checks the current
        // count against the configured crew limit.
        return passenger instanceof Player && !(this instanceof CargoRocketEntity)
                && Crew.hasSeat(Crew.count(this), NerospaceConfig.rocketsMaxCrew());
    }

    @Override
    protected Vec3 getPassengerAttachmentPoint(Entity entity, EntityDimensions dimensions, float partialTick) {
        // Seats stack up the hull, the pilot lowest.
        int index = Math.max(0, getPassengers().indexOf(entity));
        // The third passenger, index 2, sits at 1.0 + 0.9 × 2 = 2.8 blocks above the base. An
        // entity not yet in the list gives -1, which is clamped to seat 0.
        return new Vec3(0.0, 1.0 + 0.9 * index, 0.0);
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand, Vec3 hitLocation) {
        // The client only reports success; all seating and console logic runs on the server.
        if (!(player instanceof ServerPlayer sp)) return InteractionResult.SUCCESS;
        // Crew.takeSeat turns every condition into one answer, so the order in which checks win is
        // decided there.
        Crew.SeatAnswer answer = Crew.takeSeat(!player.isSpectator(), player.distanceToSqr(this),
                !(this instanceof CargoRocketEntity), phase() != DescentMath.Phase.IDLE, hasPassenger(player),
                Crew.count(this), NerospaceConfig.rocketsMaxCrew(), player.isSecondaryUseActive());
        switch (answer) {
            case OK -> {
                // The pilot or crew message is shown only if riding actually started.
                if (sp.startRiding(this)) {
                    sp.sendOverlayMessage(Component.translatable(Crew.isPilot(this, sp)
                            ? "entity.nerospace.rocket.seat.pilot" : "entity.nerospace.rocket.seat.crew"));
                }
            }
            // A crouching player and anyone already aboard get the console.
            case SNEAKING, ALREADY_ABOARD -> openConsole(sp);
            // Any other answer is a refusal. Its message key is the answer's name in lower case
            // under the seat prefix.
            default -> sp.sendOverlayMessage(Component.translatable(
                    "entity.nerospace.rocket.seat." + answer.name().toLowerCase(Locale.ROOT)));
        }
        return InteractionResult.SUCCESS;
    }

    /** Opens the launch console on this rocket. */
    public void openConsole(ServerPlayer player) {
        // The menu is built with the opening player and this rocket, so the console acts on this
        // entity.
        MenuOpener.openOrConsume(player, new SimpleMenuProvider(
                (id, inventory, opener) -> new LaunchConsoleMenu(id, inventory, player, this),
                Component.translatable("container.nerospace.launch_console")));
    }

    @Override
    public boolean isPickable() {
        // The rocket can be targeted while it exists, so players can aim use and attack at it.
        return !isRemoved();
    }

    @Override
    @Nullable
    public ItemStack getPickResult() {
        return new ItemStack(RocketContent.rocketItem(tier()).get());
    }

    /**
     * A crouched attack by a player packs a parked, empty rocket back into its item (none in
     * creative); its fuel and oxygen are lost. The rocket never takes damage.
     */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Only damage caused by a server player can pack the rocket. Everything else returns false
        // and does nothing.
        if (isRemoved() || !(source.getEntity() instanceof ServerPlayer attacker)) return false;
        // Packing needs a crouching attacker, no riders and a parked rocket. Otherwise the hit is
        // ignored.
        if (!attacker.isSecondaryUseActive() || isVehicle() || phase() != DescentMath.Phase.IDLE) return false;
        if (!attacker.getAbilities().instabuild) {
            ItemStack stack = new ItemStack(RocketContent.rocketItem(tier()).get());
            // If the inventory cannot take the item, it drops at the rocket instead.
            if (!attacker.getInventory().add(stack)) spawnAtLocation(level, stack);
        }
        discard();
        return true;
    }

    // ------------------------------------------------------------------------------------ //
    // Launch
    // ------------------------------------------------------------------------------------ //

    /**
     * The pilot (or, on an empty rocket, whoever pressed) asks for a launch. Runs the checks in
     * order — phase, command, destination, fuel, crew oxygen, dock — then the cooldown and fee
     * gate, and climbs away. Every refusal is told to the presser.
     */
    public boolean launch(ServerPlayer presser) {
        // On the client this returns false at once; launches run only on the server.
        if (!(level() instanceof ServerLevel level)) return false;
        MinecraftServer server = level.getServer();
        if (phase() != DescentMath.Phase.IDLE) {
            return refuse(presser, DestinationSelection.refusalKey(DestinationSelection.Outcome.LAUNCHING));
        }
        if (!Crew.mayCommand(this, presser)) {
            return refuse(presser, DestinationSelection.refusalKey(DestinationSelection.Outcome.NOT_PILOT));
        }
        // The console index maps to a dimension key. A -1 or unknown index gives null, and a key
        // whose level is not loaded is refused the same way.
        ResourceKey<Level> dest = Destinations.dimension(destination);
        if (dest == null || LaunchFailureRules.abort(server.getLevel(dest) != null)) {
            return refuse(presser, LaunchFailureRules.DESTINATION_MISSING);
        }
        List<ServerPlayer> seated = Crew.seatedServer(this);
        // With nobody seated, the presser acts as pilot for gates, payment and docking.
        ServerPlayer pilot = seated.isEmpty() ? presser : seated.get(0);
        // Selection needs both masks: gates from the pilot's creative mode and closed gates, and
        // reach from the current dimension and the tier level.
        int gates = DestinationSelection.viewerGateMask(pilot.isCreative(), Destinations.closedGateMask(pilot));
        int reach = Destinations.reachableMask(server, level.dimension(), tier().level());
        if (!DestinationSelection.selectable(destination, reach, gates)) {
            // evaluate is called here only to pick which refusal message to send.
            return refuse(presser, DestinationSelection.refusalKey(
                    DestinationSelection.evaluate(destination, reach, gates, -1, false)));
        }
        int cost = fuelCost();
        if (fuel() < cost) {
            // The message gives the current fuel and the cost of one launch.
            presser.sendSystemMessage(Component.translatable("entity.nerospace.rocket.no_fuel", fuel(), cost));
            return false;
        }
        // Height is clamped first and the duration is derived from it. The same duration then
        // decides how much oxygen each seat needs for the climb.
        int height = AscentMath.clampHeight(NerospaceConfig.rocketsAscentHeight());
        int duration = AscentMath.duration(height);
        // Oxygen per seat depends on whether either end is airless, the oxygen manager interval,
        // and the suit drain scaled by the configured multiplier, over the climb duration.
        int perSeat = Crew.perSeatMb(airlessLeg(level.dimension(), dest), OxygenManager.INTERVAL_TICKS,
                SuitOxygenMath.drain(true, 0, false, NerospaceConfig.oxygenDrainMultiplier()), duration);
        int oxygenNeeded = Crew.oxygenNeeded(seated.size(), perSeat);
        if (oxygen() < oxygenNeeded) {
            // The message gives how many seats the reserve can cover and how many are seated.
            presser.sendSystemMessage(Component.translatable("entity.nerospace.rocket.oxygen_short",
                    Crew.oxygenFor(oxygen(), perSeat, seated.size()), seated.size()));
            return false;
        }
        // A dock target is resolved only for station destinations. Other flights keep ORIGIN and a
        // null centre.
        boolean toStation = LandingResolverLevelAdapter.isStation(dest);
        int stationSlot = DockSelection.ORIGIN;
        BlockPos stationCentre = null;
        if (toStation) {
            DockTarget target = dockTarget(server, pilot);
            stationSlot = target.slot();
            stationCentre = target.centre();
        }

        // The cooldown and fee gate: nothing is charged while any seat cools down.
        long now = level.getGameTime();
        // The charge keys join the rocket's UUID and the current game time, so launches in
        // different ticks produce different keys. A dock key exists only for station flights.
        String launchKey = "launch/" + getUUID() + "/" + now;
        String dockKey = toStation ? "dock/" + getUUID() + "/" + now : null;
        // The pilot pays even when someone else pressed launch.
        UUID payer = pilot.getUUID();
        // With no crew, the cooldown is checked on the presser; with a crew, it is checked on
        // every seat.
        if (seated.isEmpty()) {
            LaunchCooldowns.Gate gate = LaunchCooldowns.gate(presser.getUUID(), now, DescentMath.LAUNCH_COOLDOWN,
                    () -> NerospaceEconomy.chargeFlight(server, payer, toStation, launchKey, dockKey));
            if (gate.verdict() == LaunchCooldowns.Verdict.COOLDOWN) {
                return refuse(presser, "entity.nerospace.rocket.cooldown",
                        LaunchCooldowns.remaining(presser.getUUID(), now) / 20 + 1);
            }
            if (gate.verdict() == LaunchCooldowns.Verdict.REFUSED) return refuse(presser, gate.refusal());
        } else {
            List<UUID> ids = new ArrayList<>(seated.size());
            for (ServerPlayer p : seated) ids.add(p.getUUID());
            LaunchCooldowns.CrewGate gate = LaunchCooldowns.gateCrew(ids, now, DescentMath.LAUNCH_COOLDOWN,
                    () -> NerospaceEconomy.chargeFlight(server, payer, toStation, launchKey, dockKey));
            switch (gate.verdict()) {
                case COOLDOWN -> {
                    return refuse(presser, "entity.nerospace.rocket.cooldown",
                            LaunchCooldowns.remaining(ids.get(0), now) / 20 + 1);
                }
                case CREW_COOLDOWN -> {
                    // The message gives how many seats are still cooling down.
                    return refuse(presser, "entity.nerospace.rocket.crew_cooldown", gate.coolingSeats().size());
                }
                case REFUSED -> {
                    return refuse(presser, gate.refusal());
                }
                // Any other verdict means the gate passed and the fee was handled, so the launch
                // goes ahead.
                default -> {
                }
            }
        }

        // Committed: burn the fuel, hand each seat its share of the oxygen, and climb.
        entityData.set(DATA_FUEL, fuel() - cost);
        // The reserve is cut only when oxygen is needed; then Crew.splitReserve shares it across
        // the seats in seat order.
        if (oxygenNeeded > 0) {
            entityData.set(DATA_OXYGEN, oxygen() - oxygenNeeded);
            int[] shares = Crew.splitReserve(oxygenNeeded, seated.size());
            for (int i = 0; i < seated.size(); i++) {
                ServerPlayer p = seated.get(i);
                int air = Services.PLATFORM.getOxygen(p);
                // Each seat's air is capped at that player's capacity, and any part of a share
                // above the cap is lost, since the reserve was already cut by the full amount.
                Services.PLATFORM.setOxygen(p, Math.min(OxygenManager.capacity(p), air + shares[i]));
            }
        }
        // An uncrewed flight records no pilot, so the landing is resolved without a rider's
        // identity.
        startFlight(level, dest, pad, stationSlot, stationCentre, seated.isEmpty() ? null : pilot.getUUID(),
                height, duration);
        // Progress is recorded for the players seated and for the crew size.
        WorldsProgress.launched(seated);
        WorldsProgress.crewLaunch(seated.size());
        return true;
    }

    /**
     * Sends a parked visitor home with nobody aboard, back to the dimension it last launched
     * from (the Overworld when that is unknown). No fuel, fee or cooldown applies.
     */
    public boolean sendHomeUncrewed() {
        // Works only on the server, on a parked rocket with nobody aboard.
        if (!(level() instanceof ServerLevel level) || phase() != DescentMath.Phase.IDLE || isVehicle()) return false;
        // home starts as the Overworld. The loop replaces it with any destination whose id matches
        // returnDim, and the last match wins.
        ResourceKey<Level> home = ModDimensions.OVERWORLD;
        for (ResourceKey<Level> key : Destinations.all()) {
            if (PadRegistry.dimId(key).equals(returnDim)) home = key;
        }
        // The home level must be loaded, or nothing is sent.
        if (level.getServer().getLevel(home) == null) return false;
        int height = AscentMath.clampHeight(NerospaceConfig.rocketsAscentHeight());
        // The flight uses the automatic pad and the origin slot. It gets a station centre only
        // when home is a station.
        startFlight(level, home, PadSelection.AUTO, DockSelection.ORIGIN,
                LandingResolverLevelAdapter.isStation(home) ? ORIGIN_CENTRE : null, null,
                height, AscentMath.duration(height));
        return true;
    }

    /** Records the flight and starts the ascent. */
    private void startFlight(ServerLevel level, ResourceKey<Level> dest, int explicitPad, int stationSlot,
            @Nullable BlockPos stationCentre, @Nullable UUID pilot, int height, int duration) {
        BlockPos here = blockPosition();
        // The pad cell is the one the rocket stands in or on, or null when it stands on anything
        // else.
        BlockPos padPos = padUnder(level, here);
        LandingResolverLevelAdapter.Origin origin = LandingResolverLevelAdapter.origin(level, padPos, here);
        // The flight takes the old returnDim and returnPos before the lines below replace them.
        // That lets this landing aim back at the site the rocket came from on its previous launch.
        flight = new PendingFlight(PadRegistry.dimId(dest), explicitPad, returnDim, Optional.ofNullable(returnPos),
                origin.name(), origin.registered(), Optional.ofNullable(pilot), stationSlot,
                Optional.ofNullable(stationCentre));
        // The block launched from is where a later flight back to this dimension returns to.
        returnDim = PadRegistry.dimId(level.dimension());
        // Without a pad, the block under the rocket becomes the return site.
        returnPos = padPos != null ? padPos : here.below();
        // Releases the return site the rocket stands on, but only if the site records this rocket.
        if (level.getBlockEntity(here.below()) instanceof ReturnSiteBlockEntity site) site.release(getUUID());
        visitor = false;
        ascentHeight = height;
        // Height and duration are passed in, but the duration still goes through sanitizeDuration
        // before tickAscent uses it.
        ascentDuration = AscentMath.sanitizeDuration(duration);
        PlanetDefinition planet = Planets.get(level.dimension());
        // A launch world without a planet definition counts as gravity 1.0.
        ascentBonus = AscentMath.gravityBonus(planet != null ? planet.traits().gravity() : 1.0);
        setPhase(DescentMath.Phase.ASCENDING);
        // The number of flames, the smoke count and the spread of the ignition burst all scale
        // with the tier level.
        int flames = IgnitionBurst.flames(tier().level());
        double spread = IgnitionBurst.spread(tier().level());
        level.sendParticles(ParticleTypes.FLAME, getX(), getY(), getZ(), flames, spread, 0.1, spread, 0.02);
        level.sendParticles(ParticleTypes.LARGE_SMOKE, getX(), getY(), getZ(), IgnitionBurst.smoke(tier().level()),
                spread, 0.1, spread, 0.01);
    }

    /** Where a station-bound flight docks: the chosen slot, free dock or origin, with fallbacks told. */
    private DockTarget dockTarget(MinecraftServer server, ServerPlayer pilot) {
        // Station slots come from the registry, and access is checked against the pilot's UUID
        // string.
        StationRegistry stations = StationRegistry.get(server);
        String viewer = pilot.getUUID().toString();
        DockSelection.FallThrough fall = DockSelection.FallThrough.NONE;
        // A free dock is used only while its stored pad id still resolves to a DOCK node.
        // Otherwise the reason is DOCK_GONE.
        if (DockSelection.isFree(dock)) {
            PadRegistry.PadNode node = freeDockPadId < 0 ? null : PadRegistry.get(server).byId(freeDockPadId);
            if (node != null && node.kind() == PadKind.DOCK) {
                return new DockTarget(DockSelection.FREE_DOCK_SLOT, node.centerOrPos());
            }
            fall = DockSelection.FallThrough.DOCK_GONE;
        } else if (dock >= 0) {
            StationRegistry.StationEntry entry = stations.get(dock);
            // A numbered slot needs an existing entry the pilot may choose, and arrivalFallThrough
            // gives the reason when not.
            fall = DockSelection.arrivalFallThrough(entry, entry != null && DockSelection.mayChoose(entry, viewer));
            if (fall == DockSelection.FallThrough.NONE && entry != null) {
                return new DockTarget(entry.slot(), entry.center());
            }
        } else if (dock == DockSelection.NEW_STATION) {
            // Founding needs the pilot's charter (there is no legacy perk); the station is founded
            // on arrival, so the flight heads for the origin until then.
            fall = DockSelection.foundingFallThrough(StationFounding.resolve(false,
                    CharterFounding.hasCharter(pilot), stations.isFull()));
            // The target is the NEW_STATION slot at the origin centre. travel founds the station
            // when the flight arrives.
            if (fall == DockSelection.FallThrough.NONE) return new DockTarget(DockSelection.NEW_STATION, ORIGIN_CENTRE);
        }
        // Any fallback with a message is told to the pilot, and the flight heads for the origin.
        if (fall.langKey() != null) pilot.sendSystemMessage(Component.translatable(fall.langKey()));
        return new DockTarget(DockSelection.ORIGIN, ORIGIN_CENTRE);
    }

    private record DockTarget(int slot, BlockPos centre) {
    }

    /** A leg is airless when either end is a planet without breathable air. */
    private static boolean airlessLeg(ResourceKey<Level> from, ResourceKey<Level> to) {
        PlanetDefinition a = Planets.get(from);
        PlanetDefinition b = Planets.get(to);
        // && binds tighter than ||, so this reads as from airless or to airless. Dimensions
        // without a planet count as breathable.
        return a != null && a.traits().airless() || b != null && b.traits().airless();
    }

    /**
     * A null key falls back to refusalKey(null). The method always returns false, so callers can
     * return its result directly.
     */
    private static boolean refuse(ServerPlayer player, @Nullable String key, Object... args) {
        player.sendSystemMessage(Component.translatable(
                key != null ? key : DestinationSelection.refusalKey(null), args));
        return false;
    }

    // ------------------------------------------------------------------------------------ //
    // Tick
    // ------------------------------------------------------------------------------------ //

    @Override
    public void tick() {
        super.tick();
        // Phases advance only on the server; clients follow the synced phase.
        if (!(level() instanceof ServerLevel level)) return;
        // phaseTick goes up before the phase runs, so a phase's first tick sees 1.
        phaseTick++;
        switch (phase()) {
            case ASCENDING -> tickAscent(level);
            case DESCENDING -> tickDescent(level);
            // An aborted descent is set down on its target on the next tick.
            case ABORTED -> touchdown(level);
            case TOUCHDOWN -> {
                // settle counts down from SETTLE_TICKS, set in touchdown, and moves to LANDED when
                // it reaches zero.
                if (--settle <= 0) setPhase(DescentMath.Phase.LANDED);
            }
            case LANDED -> {
                // LANDED lasts a single tick, then the rocket parks and records when parking
                // began.
                setPhase(DescentMath.Phase.IDLE);
                parkedSince = level.getGameTime();
            }
            // IDLE and any phase without its own case run the parked behaviour.
            default -> tickParked();
        }
    }

    private void tickParked() {
        // A parked rocket falls when the ground under it goes.
        if (!onGround()) {
            // Simple gravity: 0.04 downward is added each tick, and the velocity is zeroed on
            // landing so the fall does not carry on.
            setDeltaMovement(getDeltaMovement().add(0.0, -0.04, 0.0));
            move(MoverType.SELF, getDeltaMovement());
            if (onGround()) setDeltaMovement(Vec3.ZERO);
        }
        if (!(level() instanceof ServerLevel level)) return;
        // On a pad it takes fuel from a tank within two blocks; in breathable air it fills its oxygen.
        BlockPos pad = padUnder(level, blockPosition());
        if (pad != null && fuel() < tier().fuelCapacity()) {
            // Searches a 5×5×5 cube around the pad cell. Each tank found is asked for the space
            // still left in the rocket's tank.
            for (BlockPos p : BlockPos.betweenClosed(pad.offset(-2, -2, -2), pad.offset(2, 2, 2))) {
                if (level.getBlockEntity(p) instanceof FuelTankBlockEntity tank) addFuel(tank.drainFuel(tier().fuelCapacity() - fuel()));
            }
        }
        // In breathable air the rocket asks for a full tank of oxygen, and addOxygen clamps it to
        // the space left.
        if (OxygenManager.isBreathableAt(level, blockPosition())) addOxygen(tier().oxygenCapacity());
    }

    /** The launch pad cell the rocket stands in or on, or null. */
    @Nullable
    private static BlockPos padUnder(ServerLevel level, BlockPos here) {
        // The rocket's own cell is checked first, then the cell below it.
        return level.getBlockState(here).getBlock() instanceof RocketLaunchPadBlock ? here
                : level.getBlockState(here.below()).getBlock() instanceof RocketLaunchPadBlock ? here.below() : null;
    }

    private void tickAscent(ServerLevel level) {
        // Speed is worked out for a tick index starting at 0, hence phaseTick - 1, then scaled by
        // the gravity bonus.
        double climb = AscentMath.speed(phaseTick - 1, ascentDuration, ascentHeight) * ascentBonus;
        setPos(getX(), getY() + climb, getZ());
        // Flame trail particles are sent on every other tick.
        if (phaseTick % 2 == 0) {
            level.sendParticles(ParticleTypes.FLAME, getX(), getY() - 0.2, getZ(), 4, 0.15, 0.1, 0.15, 0.01);
        }
        // When the climb has lasted its duration, the rocket travels on this same tick.
        if (phaseTick >= ascentDuration) travel(level);
    }

    /** Top of the climb: resolve the landing, move to the destination and start coming down. */
    private void travel(ServerLevel level) {
        PendingFlight current = flight;
        MinecraftServer server = level.getServer();
        ResourceKey<Level> destKey = current != null ? current.dimension() : null;
        ServerLevel dest = destKey != null ? server.getLevel(destKey) : null;
        List<ServerPlayer> crew = Crew.seatedServer(this);
        // If the destination is gone, the crew are told and the flight is dropped, and the rocket
        // comes down in the level it left, using the pod fallback at its current block.
        if (LaunchFailureRules.abort(dest != null)) {
            // The destination went away mid-flight: come back down where the rocket left.
            for (ServerPlayer p : crew) p.sendSystemMessage(Component.translatable(LaunchFailureRules.DESTINATION_MISSING));
            dest = level;
            current = null;
        }
        ServerPlayer rider = crew.isEmpty() ? null : crew.get(0);
        // A station is founded only when the flight asked for a new station and really arrived in
        // the station level.
        if (current != null && current.stationSlot() == DockSelection.NEW_STATION
                && ModDimensions.STATION_LEVEL.equals(dest.dimension())) {
            current = foundOnArrival(dest, current, rider);
        }
        LandingResolverLevelAdapter.Flight landing = current != null ? current.toFlight(dest.dimension(), rider) : null;
        // With a flight, the resolver picks the landing with no nodes ruled out. Without one, it
        // falls back to a pod near the rocket's block.
        LandingDecision decision = landing != null
                ? LandingResolverLevelAdapter.resolve(dest, landing, Set.of())
                : LandingResolverLevelAdapter.podFallback(dest, null, blockPosition());
        // prepare runs on the destination level before the rocket arrives there.
        LandingResolverLevelAdapter.prepare(dest, decision);
        tell(crew, decision.flags());

        // A twin is placed the descent height above the decided spawn point.
        Vec3 start = decision.spawn().add(0.0, DescentMath.DESCENT_HEIGHT, 0.0);
        // In the same level this rocket carries on. Otherwise RocketTravel.transfer returns the
        // entity in the new level, and all later steps act on it.
        RocketEntity arriving = dest == level ? this : RocketTravel.transfer(this, dest, start);
        arriving.beginDescent(decision, current);
        for (ServerPlayer p : crew) {
            // Each crew member's rejoin spot is the block above the target. touchdown forgets it.
            CrewLanding.remember(p.getUUID(), dest.dimension(), arriving.target.above());
        }
        // A station arrival whose rider may not use the station parks as a visitor.
        if (current != null && LandingResolverLevelAdapter.isStation(dest.dimension()) && current.stationSlot() >= 0) {
            // Only numbered station slots are checked. A missing entry, no rider, or a rider
            // without rights decides visitor status through StationVisitorSender.
            StationRegistry.StationEntry entry = StationRegistry.get(server).get(current.stationSlot());
            arriving.visitor = StationVisitorSender.isVisitor(true, entry != null, rider != null,
                    entry != null && rider != null && StationRegistry.canUse(entry, rider));
        }
    }

    /**
     * A {@link DockSelection#NEW_STATION} flight reaching the station level founds its station
     * per {@link StationFounding#resolve} with the pilot aboard as founder and the charter on
     * them; the flight then docks there. Otherwise it is told why and lands at the origin.
     */
    private PendingFlight foundOnArrival(ServerLevel dest, PendingFlight current, @Nullable ServerPlayer rider) {
        MinecraftServer server = dest.getServer();
        // An uncrewed flight has nobody holding a charter, so it redirects.
        ItemStack charter = rider != null ? CharterFounding.charter(rider) : ItemStack.EMPTY;
        StationFounding.Outcome outcome = StationFounding.resolve(false, !charter.isEmpty(),
                StationRegistry.get(server).isFull());
        if (outcome == StationFounding.Outcome.FOUND_CONSUME || outcome == StationFounding.Outcome.FOUND_FREE) {
            // A null centre or a failed found both fall through to REDIRECT_FULL below.
            BlockPos centre = CharterFounding.flightCentre(server);
            StationRegistry.StationEntry entry = centre != null ? CharterFounding.found(dest, centre, rider) : null;
            if (entry != null) {
                // Only FOUND_CONSUME uses up the charter; FOUND_FREE leaves it with the rider.
                if (outcome == StationFounding.Outcome.FOUND_CONSUME) CharterFounding.consume(rider, charter);
                // The choice now names the station founded, so a later flight docks there.
                chooseDock(entry.slot(), true);
                return current.toStation(entry.slot(), entry.center());
            }
            // No room left within the configured radius reads as a full registry.
            outcome = StationFounding.Outcome.REDIRECT_FULL;
        }
        // The fallthrough message goes to the rider when there is one and it has a key.
        String key = DockSelection.foundingFallThrough(outcome).langKey();
        if (rider != null && key != null) rider.sendSystemMessage(Component.translatable(key));
        // The flight docks at the origin instead.
        return current.toStation(DockSelection.ORIGIN, ORIGIN_CENTRE);
    }

    /** Sets the touchdown target and places the rocket the descent height above it. */
    private void beginDescent(LandingDecision decision, @Nullable PendingFlight current) {
        // The flight is carried over, and may be null after a mid-flight abort.
        flight = current;
        aim(decision);
        // aim sets the spawn point first, so the rocket starts exactly the descent height above
        // it.
        setPos(spawnX, spawnY + DescentMath.DESCENT_HEIGHT, spawnZ);
        setYRot(decision.yaw());
        setPhase(DescentMath.Phase.DESCENDING);
    }

    private void aim(LandingDecision decision) {
        // An immutable copy, so the target cannot move if the resolver's position object is
        // changed later.
        target = LandingResolverLevelAdapter.standBlock(decision).immutable();
        targetKind = LandingResolverLevelAdapter.targetKind(decision);
        spawnX = decision.spawn().x;
        spawnY = decision.spawn().y;
        spawnZ = decision.spawn().z;
    }

    private void tickDescent(ServerLevel level) {
        // The height above the touchdown point, together with phaseTick, decides through
        // DescentMath.step whether to touch down, abort or keep falling.
        double above = getY() - spawnY;
        DescentMath.Phase step = DescentMath.step(phaseTick, above);
        if (step == DescentMath.Phase.TOUCHDOWN) {
            touchdown(level);
            return;
        }
        if (step == DescentMath.Phase.ABORTED) {
            setPhase(DescentMath.Phase.ABORTED);
            return;
        }
        // The target is checked only on ticks DescentMath picks, and only once the entities around
        // it are loaded, so an unloaded area is not taken as empty.
        if (target != null && DescentMath.checkPadThisTick(phaseTick)
                && LandingResolverLevelAdapter.entitiesReady(level, target)) {
            boolean present = LandingResolverLevelAdapter.targetPresent(level, targetKind, target);
            boolean occupied = LandingResolverLevelAdapter.targetOccupied(level, targetKind, target, this);
            if (LandingResolverLevelAdapter.mustLeaveTarget(present, occupied)) {
                // The target went or was taken: divert to a pod near it.
                LandingResolverLevelAdapter.Flight landing = flight != null && flight.dimension() != null
                        ? flight.toFlight(level.dimension(), Crew.seatedServer(this).isEmpty() ? null
                                : Crew.seatedServer(this).get(0))
                        : null;
                LandingDecision decision = LandingResolverLevelAdapter.podFallback(level, landing, target);
                LandingResolverLevelAdapter.prepare(level, decision);
                // The crew are told why: the target missing, taken, or both.
                tell(Crew.seatedServer(this), new LandingDecision.Flags(!present, occupied));
                aim(decision);
                for (ServerPlayer p : Crew.seatedServer(this)) {
                    // Rejoin spots are moved to the new target.
                    CrewLanding.remember(p.getUUID(), level.dimension(), target.above());
                }
                // A diversion never drops the rocket. It keeps its height if above the new spawn,
                // otherwise it is lifted to spawnY.
                setPos(spawnX, Math.max(getY(), spawnY), spawnZ);
                setYRot(decision.yaw());
                return;
            }
        }
        // Each tick the rocket falls by DESCENT_SPEED with x and z snapped to the spawn point, and
        // never goes below spawnY.
        setPos(spawnX, Math.max(spawnY, getY() - DescentMath.DESCENT_SPEED), spawnZ);
    }

    /** Sets the rocket down on its target and settles. */
    private void touchdown(ServerLevel level) {
        setPos(spawnX, spawnY, spawnZ);
        setDeltaMovement(Vec3.ZERO);
        if (target != null) {
            // A dock target also flashes its docking ring.
            if (targetKind == PadKind.DOCK) DockingRingBlock.flash(level, target);
            // A return site under the rocket records it, so the next launch from there releases
            // it.
            if (level.getBlockEntity(target) instanceof ReturnSiteBlockEntity site) site.setRocket(getUUID());
            // Only station-level touchdowns update the anchor for the free-dock search.
            if (ModDimensions.STATION_LEVEL.equals(level.dimension())) lastStationPos = target;
        }
        // The crew are here, so their rejoin spot is no longer needed.
        for (ServerPlayer p : Crew.seatedServer(this)) CrewLanding.forget(p.getUUID());
        // The flight is done; clearing it means a later save holds no pending flight.
        flight = null;
        setPhase(DescentMath.Phase.TOUCHDOWN);
        // settle is set after setPhase, so tick counts it down from SETTLE_TICKS.
        settle = DescentMath.SETTLE_TICKS;
    }

    private static void tell(List<ServerPlayer> crew, LandingDecision.Flags flags) {
        for (ServerPlayer p : crew) {
            // Both messages can be sent when both flags are set.
            if (flags.padMissing()) p.sendSystemMessage(Component.translatable("entity.nerospace.rocket.pad_missing"));
            if (flags.padOccupied()) p.sendSystemMessage(Component.translatable("entity.nerospace.rocket.pad_occupied"));
        }
    }

    /** Copies the rocket's saved state onto its twin in another level (see {@link RocketTravel}). */
    void copyStateTo(RocketEntity other) {
        // Phase, flight, target, spawn point and visitor are not copied. travel sets them on the
        // twin through beginDescent and its own visitor check.
        other.entityData.set(DATA_TIER, entityData.get(DATA_TIER));
        other.entityData.set(DATA_FUEL, fuel());
        other.entityData.set(DATA_OXYGEN, oxygen());
        other.destination = destination;
        other.pad = pad;
        other.dock = dock;
        other.dockChosen = dockChosen;
        other.freeDockPadId = freeDockPadId;
        other.returnDim = returnDim;
        other.returnPos = returnPos;
        other.lastStationPos = lastStationPos;
        other.ascentDuration = ascentDuration;
        other.ascentHeight = ascentHeight;
        other.ascentBonus = ascentBonus;
    }

    // ------------------------------------------------------------------------------------ //
    // Save / load
    // ------------------------------------------------------------------------------------ //

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        // Tier is read first and passed through byLevel, because the fuel and oxygen clamps below
        // use the loaded tier's capacities.
        entityData.set(DATA_TIER, RocketTier.byLevel(input.getIntOr("Tier", 1)).level());
        entityData.set(DATA_FUEL, Math.max(0, Math.min(tier().fuelCapacity(), input.getIntOr("Fuel", 0))));
        entityData.set(DATA_OXYGEN, Math.max(0, Math.min(tier().oxygenCapacity(), input.getIntOr("Oxygen", 0))));
        destination = input.getIntOr("Destination", -1);
        pad = input.getIntOr("Pad", PadSelection.AUTO);
        int storedDock = input.getIntOr("Dock", DockSelection.ORIGIN);
        // A free dock value stays valid only with its pad id; any other value goes through onLoad.
        freeDockPadId = input.getIntOr("FreeDockPad", -1);
        // A free dock value is kept only with a stored pad id. Every other value, or a free value
        // without one, goes through DockSelection.onLoad.
        dock = DockSelection.isFree(storedDock) && freeDockPadId >= 0 ? storedDock : DockSelection.onLoad(storedDock);
        dockChosen = input.getBooleanOr("DockChosen", false);
        returnDim = input.getStringOr("ReturnDim", "");
        returnPos = input.read("ReturnPos", BlockPos.CODEC).orElse(null);
        lastStationPos = input.read("LastStationPos", BlockPos.CODEC).orElse(null);
        visitor = input.getBooleanOr("Visitor", false);
        parkedSince = input.getLongOr("ParkedSince", 0L);
        flight = input.read("Flight", PendingFlight.CODEC).orElse(null);
        target = input.read("Target", BlockPos.CODEC).orElse(null);
        targetKind = PadKind.byName(input.getStringOr("TargetKind", PadKind.LAUNCH_PAD.name()));
        ascentHeight = AscentMath.clampHeight(input.getIntOr("AscentHeight", AscentMath.DEFAULT_HEIGHT));
        ascentDuration = AscentMath.sanitizeDuration(input.getIntOr("AscentDuration", AscentMath.BASE_DURATION));
        // The bonus is stored in thousandths: 1.25 is saved as 1250 and read back as 1.25, so it
        // keeps three decimal places.
        ascentBonus = input.getIntOr("AscentBonusPermille", 1000) / 1000.0;
        phaseTick = input.getIntOr("PhaseTick", 0);
        DescentMath.Phase phase = DescentMath.onLoad(DescentMath.Phase.byName(input.getStringOr("Phase", "")));
        // An interrupted descent settles on its target; without one it simply parks.
        if (phase == DescentMath.Phase.ABORTED && target == null) phase = DescentMath.Phase.IDLE;
        // Missing spawn coordinates default to the rocket's loaded position.
        spawnX = input.read("SpawnX", Codec.DOUBLE).orElse(getX());
        spawnY = input.read("SpawnY", Codec.DOUBLE).orElse(getY());
        spawnZ = input.read("SpawnZ", Codec.DOUBLE).orElse(getZ());
        // The phase is written straight to entity data rather than through setPhase. That leaves
        // the loaded phaseTick in place, so an ascent or descent resumes at its saved tick.
        entityData.set(DATA_PHASE, phase.ordinal());
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        // Keys and formats match readAdditionalSaveData exactly.
        output.putInt("Tier", tier().level());
        output.putInt("Fuel", fuel());
        output.putInt("Oxygen", oxygen());
        output.putInt("Destination", destination);
        output.putInt("Pad", pad);
        output.putInt("Dock", dock);
        output.putInt("FreeDockPad", freeDockPadId);
        output.putBoolean("DockChosen", dockChosen);
        output.putString("ReturnDim", returnDim);
        output.storeNullable("ReturnPos", BlockPos.CODEC, returnPos);
        output.storeNullable("LastStationPos", BlockPos.CODEC, lastStationPos);
        output.putBoolean("Visitor", visitor);
        output.putLong("ParkedSince", parkedSince);
        output.storeNullable("Flight", PendingFlight.CODEC, flight);
        output.storeNullable("Target", BlockPos.CODEC, target);
        output.putString("TargetKind", targetKind.name());
        output.putInt("AscentHeight", ascentHeight);
        output.putInt("AscentDuration", ascentDuration);
        // Rounded to the nearest thousandth to match the permille read.
        output.putInt("AscentBonusPermille", (int) Math.round(ascentBonus * 1000));
        output.putInt("PhaseTick", phaseTick);
        // Saved by name, not ordinal, so reordering the enum does not change saved phases.
        output.putString("Phase", phase().name());
        output.store("SpawnX", Codec.DOUBLE, spawnX);
        output.store("SpawnY", Codec.DOUBLE, spawnY);
        output.store("SpawnZ", Codec.DOUBLE, spawnZ);
    }
}
