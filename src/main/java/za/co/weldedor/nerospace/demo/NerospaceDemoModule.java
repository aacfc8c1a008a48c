package za.co.weldedor.nerospace.demo;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

import za.co.weldedor.nerolandcore.demo.DemoBuildContext;
import za.co.weldedor.nerolandcore.demo.DemoFootprint;
import za.co.weldedor.nerolandcore.demo.DemoModule;
import za.co.weldedor.nerolandcore.demo.DemoRegistry;
import za.co.weldedor.nerolandcore.storage.CreativeBatteryBlock;
import za.co.weldedor.nerospace.NerospaceCommon;
import za.co.weldedor.nerospace.command.GallerySkyStates;
import za.co.weldedor.nerospace.config.NerospaceConfig;
import za.co.weldedor.nerospace.item.CompassLanding;
import za.co.weldedor.nerospace.machine.CombustionGeneratorBlockEntity;
import za.co.weldedor.nerospace.machine.FuelRefineryBlockEntity;
import za.co.weldedor.nerospace.machine.NerosiumGrinderBlockEntity;
import za.co.weldedor.nerospace.pipe.PipeIoMode;
import za.co.weldedor.nerospace.pipe.PipeResourceType;
import za.co.weldedor.nerospace.pipe.UniversalPipeBlockEntity;
import za.co.weldedor.nerospace.registry.ModBlocks;
import za.co.weldedor.nerospace.registry.ModDimensions;
import za.co.weldedor.nerospace.registry.ModItems;
import za.co.weldedor.nerospace.rocket.Destinations;
import za.co.weldedor.nerospace.rocket.RocketEntity;
import za.co.weldedor.nerospace.rocket.RocketTier;
import za.co.weldedor.nerospace.suit.SuitDisplay;
import za.co.weldedor.nerospace.suit.SuitFrame;
import za.co.weldedor.nerospace.world.planet.ClockSource;
import za.co.weldedor.nerospace.world.planet.PlanetClock;
import za.co.weldedor.nerospace.world.planet.PlanetDefinition;
import za.co.weldedor.nerospace.world.planet.PlanetWeather;
import za.co.weldedor.nerospace.world.planet.Planets;
import za.co.weldedor.nerospace.world.planet.WeatherEvent;
import za.co.weldedor.nerospace.world.planet.nyxara.worldgen.NyxaraBand;

/**
 * The Nerospace contribution to the demo base: a launch row with every rocket tier fuelled on its
 * pad, the power, fuel and life-support machine lines pre-loaded, a suit row, and one travel pad
 * per planet outpost.
 */
public final class NerospaceDemoModule implements DemoModule {

    /**
     * A planet outpost: the planet's lang id, the gallery sky state to hold, the outpost's x/z,
     * and the facing on arrival, or {@code NaN} for the state's own framing.
     */
    record Outpost(String world, String state, int x, int z, float yaw) {}

    /**
     * List order fixes each travel pad's slot, so reordering entries moves pads on the demo base.
     */
    static final List<Outpost> OUTPOSTS = List.of(
            new Outpost("station", "sunrise", 0, 0, Float.NaN),
            new Outpost("luna", "earthrise", 0, 0, Float.NaN),
            // Mars uses a fixed facing instead of the state's own framing.
            new Outpost("mars", "blue_sunset", 0, 0, 135f),
            new Outpost("cindara", "eclipse", 0, 0, Float.NaN),
            new Outpost("glacira", "aurora", 0, 0, Float.NaN),
            new Outpost("greenxertz", "twin_noon", 0, 0, Float.NaN),
            new Outpost("nyxara", "band", 0, 0, Float.NaN),
            new Outpost("europa", "eclipse", 0, 0, Float.NaN),
            new Outpost("titan", "methane_sea", 0, 0, Float.NaN));

    /** Pads wrap into a further row after this many. */
    static final int PADS_PER_ROW = 8;
    /**
     * Z distance between wrapped rows of travel pads.
     */
    static final int PAD_ROW_STEP = 3;

    public static void register() {
        // LinkageError is caught too, so a failure to register only logs the error's class name
        // and the mod carries on without its demo.
        try {
            DemoRegistry.register(new NerospaceDemoModule());
        } catch (final RuntimeException | LinkageError e) {
            NerospaceCommon.LOGGER.warn("[Nerospace] demo module not registered: {}",
                    e.getClass().getSimpleName());
        }
    }

    @Override public String modId() { return "nerospace"; }
    @Override public Component displayName() { return Component.translatable("demo.nerospace.name"); }
    @Override public Identifier icon() {
        return Identifier.fromNamespaceAndPath("nerospace", "textures/item/rocket_tier_1.png");
    }
    @Override public int sortOrder() { return 100; }

    /**
     * Everything placed must fit in 36 by 31: the travel pads reach x=32 and z=28, and the tier-4
     * tank sits at x=31.
     */
    private static final DemoFootprint FOOTPRINT = DemoFootprint.of(36, 31);

    /** Z rows of the base's sections. */
    private static final int LAUNCH_Z = 7, MACHINE_Z = 17, TRAVEL_Z = 25, SUIT_Z = 21;
    private static final int DECK_RISE = 3;
    private static final int MAX_LEG = 12;

    @Override public DemoFootprint footprint() { return FOOTPRINT; }

    @Override public List<Component> guide() {
        return List.of(
                Component.translatable("demo.nerospace.guide.1"),
                Component.translatable("demo.nerospace.guide.2"),
                Component.translatable("demo.nerospace.guide.3"));
    }

    @Override
    public void build(final DemoBuildContext ctx) {
        buildLaunchRow(ctx);
        buildMachineLine(ctx);
        buildSuitRow(ctx);
        buildTravelPads(ctx);
    }

    /** One pad per rocket tier, walking out along the row, each with its rocket and a tier label. */
    private static void buildLaunchRow(final DemoBuildContext ctx) {
        final BlockState pad = ModBlocks.ROCKET_LAUNCH_PAD.get().defaultBlockState();
        final int z = LAUNCH_Z;

        // Tier 1: a single pad with a fuel tank beside it.
        ctx.set(ctx.at(4, 1, z), pad);
        ctx.set(ctx.at(6, 1, z), ModBlocks.FUEL_TANK.get().defaultBlockState());
        rocket(ctx, ctx.at(4, 1, z), RocketTier.TIER_1);
        ctx.label(ctx.at(4, 9, z), Component.translatable("demo.nerospace.label.tier", 1));

        // Tier 2: a 3x3 pad with the rocket centred on it.
        square(ctx, ctx.at(10, 1, z - 1), 3, pad);
        rocket(ctx, ctx.at(11, 1, z), RocketTier.TIER_2);
        ctx.label(ctx.at(11, 11, z), Component.translatable("demo.nerospace.label.tier", 2));

        // A ring of station wall around the tier-3 pad.
        final BlockState wall = ModBlocks.STATION_WALL.get().defaultBlockState();
        // Perimeter of the 5x5 square from x=16 to 20 and z-2 to z+2, framing the tier-3 pad at
        // x=17 to 19.
        for (int dx = -1; dx <= 3; dx++) for (int dz = -1; dz <= 3; dz++) {
            if (dx == -1 || dx == 3 || dz == -1 || dz == 3) ctx.set(ctx.at(17 + dx, 1, z - 1 + dz), wall);
        }

        // Tier 3: a 3x3 pad inside the wall ring.
        square(ctx, ctx.at(17, 1, z - 1), 3, pad);
        rocket(ctx, ctx.at(18, 1, z), RocketTier.TIER_3);
        ctx.label(ctx.at(18, 12, z), Component.translatable("demo.nerospace.label.tier", 3));

        // Tier 4: a 5x5 pad with a launch gantry and a fuel tank.
        square(ctx, ctx.at(26, 1, z - 2), 5, pad);
        ctx.set(ctx.at(25, 1, z), ModBlocks.LAUNCH_GANTRY.get().defaultBlockState());
        ctx.set(ctx.at(31, 1, z), ModBlocks.FUEL_TANK.get().defaultBlockState());
        rocket(ctx, ctx.at(28, 1, z), RocketTier.TIER_4);
        ctx.label(ctx.at(28, 15, z), Component.translatable("demo.nerospace.label.tier", 4));
    }

    /**
     * Fills an s by s square on one layer, with corner as its lowest x and z.
     */
    private static void square(final DemoBuildContext ctx, final BlockPos corner,
                               final int s, final BlockState state) {
        for (int dx = 0; dx < s; dx++) for (int dz = 0; dz < s; dz++) {
            ctx.set(corner.offset(dx, 0, dz), state);
        }
    }

    /** Spawns a rocket of the given tier standing on the pad, filled to its fuel and oxygen capacity. */
    private static void rocket(final DemoBuildContext ctx, final BlockPos pad, final RocketTier tier) {
        final ServerLevel level = ctx.level();
        // Sitting 3/16 of a block above the pad block's base.
        final RocketEntity rocket = new RocketEntity(level,
                pad.getX() + 0.5, pad.getY() + 0.1875, pad.getZ() + 0.5, tier);
        // Filled before being added to the level, so it appears already fuelled.
        rocket.addFuel(tier.fuelCapacity());
        rocket.addOxygen(tier.oxygenCapacity());
        level.addFreshEntity(rocket);
    }

    // ------------------------------------------------------------------ suits

    /** The suit row: a creative battery, the fabricator and the dock, then a dressed stand per frame. */
    private static void buildSuitRow(final DemoBuildContext ctx) {
        final int z = SUIT_Z;
        ctx.set(ctx.at(4, 1, z), ((CreativeBatteryBlock) za.co.weldedor.nerolandcore.registry.ModBlocks
                .CREATIVE_BATTERY.get()).defaultBlockState());
        ctx.set(ctx.at(5, 1, z), ModBlocks.SUIT_FABRICATOR.get().defaultBlockState());
        ctx.set(ctx.at(7, 1, z), ModBlocks.SUIT_DOCK.get().defaultBlockState());
        ctx.label(ctx.at(6, 4, z), Component.translatable("demo.nerospace.label.suit_workshop"));

        suitStand(ctx, ctx.at(11, 1, z), SuitFrame.MK1);
        suitStand(ctx, ctx.at(16, 1, z), SuitFrame.MK2);
        suitStand(ctx, ctx.at(21, 1, z), SuitFrame.MK3);
        suitStand(ctx, ctx.at(26, 1, z), SuitFrame.MK4);
    }

    private static void suitStand(final DemoBuildContext ctx, final BlockPos at, final SuitFrame frame) {
        final ServerLevel level = ctx.level();
        final ArmorStand stand = new ArmorStand(level, at.getX() + 0.5, at.getY(), at.getZ() + 0.5);
        // Invulnerable so the exhibit cannot be broken.
        stand.setPermanentlyInvulnerable(true);
        stand.setYRot(180f);
        SuitDisplay.dress(stand, frame);
        level.addFreshEntity(stand);
        // The label key uses ordinal+1, so reordering SuitFrame changes which label each stand
        // shows.
        ctx.label(at.above(3), Component.translatable("demo.nerospace.label.suit_frame."
                + (frame.ordinal() + 1)));
    }

    // ------------------------------------------------------------------ machines

    /** The machine lines: power, fuel and life support, with the working machines pre-loaded. */
    private static void buildMachineLine(final DemoBuildContext ctx) {
        final ServerLevel level = ctx.level();
        final int z = MACHINE_Z;
        final BlockState pipe = ModBlocks.UNIVERSAL_PIPE.get().defaultBlockState();

        // Power: generator -> pipe -> grinder, with a passive generator beside the pipe.
        final BlockPos gen = ctx.at(5, 1, z);
        ctx.set(gen, ModBlocks.COMBUSTION_GENERATOR.get().defaultBlockState());
        ctx.set(ctx.at(6, 1, z), pipe);
        final BlockPos grinder = ctx.at(7, 1, z);
        ctx.set(grinder, ModBlocks.NEROSIUM_GRINDER.get().defaultBlockState());
        ctx.set(ctx.at(6, 1, z + 1), ModBlocks.PASSIVE_GENERATOR.get().defaultBlockState());

        // Preloading is skipped silently if the block entity is missing or of another type.
        if (level.getBlockEntity(gen) instanceof CombustionGeneratorBlockEntity g) {
            g.setItem(0, new ItemStack(Items.COAL, 64));
        }
        if (level.getBlockEntity(grinder) instanceof NerosiumGrinderBlockEntity g) {
            g.setItem(0, new ItemStack(ModItems.RAW_NEROSIUM.get(), 64));
        }
        ctx.label(ctx.at(6, 4, z), Component.translatable("demo.nerospace.label.power_line"));

        // Fuel: battery -> pipe -> refinery -> pipe -> fuel tank, each pipe taking in from the west
        // and putting out to the east.
        final int bx = 14;
        ctx.set(ctx.at(bx, 1, z), ((CreativeBatteryBlock) za.co.weldedor.nerolandcore.registry.ModBlocks
                .CREATIVE_BATTERY.get()).defaultBlockState());
        ctx.set(ctx.at(bx + 1, 1, z), pipe);
        final BlockPos refinery = ctx.at(bx + 2, 1, z);
        ctx.set(refinery, ModBlocks.FUEL_REFINERY.get().defaultBlockState());
        ctx.set(ctx.at(bx + 3, 1, z), pipe);
        ctx.set(ctx.at(bx + 4, 1, z), ModBlocks.FUEL_TANK.get().defaultBlockState());
        // Modes are set after the pipes are placed, because they are stored on the pipe block
        // entities.
        allModes(level, ctx.at(bx + 1, 1, z), Direction.WEST, PipeIoMode.IN);
        allModes(level, ctx.at(bx + 1, 1, z), Direction.EAST, PipeIoMode.OUT);
        allModes(level, ctx.at(bx + 3, 1, z), Direction.WEST, PipeIoMode.IN);
        allModes(level, ctx.at(bx + 3, 1, z), Direction.EAST, PipeIoMode.OUT);
        // Pre-loaded with coal and blaze powder.
        if (level.getBlockEntity(refinery) instanceof FuelRefineryBlockEntity r) {
            r.setItem(0, new ItemStack(Items.COAL, 64));
            r.setItem(1, new ItemStack(Items.BLAZE_POWDER, 64));
        }
        ctx.label(ctx.at(bx + 2, 4, z), Component.translatable("demo.nerospace.label.fuel_line"));

        // Life support: solar panel, oxygen generator and alien lamp.
        final int ox = 25;
        ctx.set(ctx.at(ox, 1, z), ModBlocks.SOLAR_PANEL.get().defaultBlockState());
        ctx.set(ctx.at(ox + 1, 1, z), ModBlocks.OXYGEN_GENERATOR.get().defaultBlockState());
        ctx.set(ctx.at(ox + 2, 1, z), ModBlocks.ALIEN_LAMP.get().defaultBlockState());
        ctx.label(ctx.at(ox + 1, 4, z), Component.translatable("demo.nerospace.label.life_support"));
    }

    /** Sets every resource type on one face of the pipe at {@code pos} to {@code mode}. */
    private static void allModes(final ServerLevel level, final BlockPos pos, final Direction face,
                                 final PipeIoMode mode) {
        // Does nothing when no pipe block entity is at pos.
        if (!(level.getBlockEntity(pos) instanceof UniversalPipeBlockEntity pipe)) return;
        for (final PipeResourceType type : PipeResourceType.VALUES) pipe.setMode(face, type, mode);
    }

    // ------------------------------------------------------------------ travel pads

    /**
     * One travel pad per outpost whose planet and level exist, linked to an outpost built on that
     * planet, with a guide naming the destination and the sky it shows.
     */
    private static void buildTravelPads(final DemoBuildContext ctx) {
        int index = -1;
        for (final Outpost outpost : OUTPOSTS) {
            // The index advances before the planet and level checks, so a skipped outpost leaves
            // an empty slot and every later pad keeps its place.
            index++;
            // Pads sit 4 blocks apart and wrap after PADS_PER_ROW; with nine outposts, index 7
            // lands at x=32 and index 8 (titan) wraps to x=4, z=28.
            final int x = 4 + (index % PADS_PER_ROW) * 4;
            final int z = TRAVEL_Z + (index / PADS_PER_ROW) * PAD_ROW_STEP;
            final PlanetDefinition planet = planet(outpost.world);
            if (planet == null) continue;
            // Skips a planet whose level is not present on this server.
            final ServerLevel world = ctx.server().getLevel(planet.dimension());
            if (world == null) continue;
            // A failure on one outpost is logged and the remaining pads still get built.
            try {
                final Arrival arrival = buildOutpost(ctx, world, planet, outpost);
                final BlockPos plate = ctx.at(x, 1, z);
                ctx.travelPad(plate, planet.dimension(), arrival.at, arrival.yaw, arrival.pitch);
                // Name the destination and the sky it shows.
                ctx.guide(ctx.at(x, 5, z), List.of(
                        Component.translatable("demo.nerospace.label.travel", Destinations.displayName(planet.dimension()))
                                .withStyle(ChatFormatting.AQUA),
                        Component.translatable("demo.nerospace.label.sky." + outpost.state)));
            } catch (final RuntimeException e) {
                NerospaceCommon.LOGGER.warn("[Nerospace] demo outpost on {} not built", outpost.world, e);
            }
        }
    }

    /** Where a player lands on a planet, and how they face. */
    record Arrival(Vec3 at, float yaw, float pitch) {}

    private static PlanetDefinition planet(final String langId) {
        // First planet whose lang id matches; null when none does.
        for (final PlanetDefinition p : Planets.ALL) if (p.langId().equals(langId)) return p;
        return null;
    }

    private static Arrival buildOutpost(final DemoBuildContext ctx, final ServerLevel world,
                                        final PlanetDefinition planet, final Outpost o) {
        // An unknown state leaves the sky untouched and builds at the outpost's x/z with its own
        // yaw or -90.
        final GallerySkyStates.State state = GallerySkyStates.find(planet.langId(), o.state).orElse(null);
        int x = o.x, z = o.z;
        if (state != null) {
            holdSky(world, planet, state);
            // Only Nyxara re-resolves x, through its band width, origin and edge noise.
            if (world.dimension().equals(ModDimensions.NYXARA_LEVEL)) {
                // Resolve the view's x through this world's band before probing for ground.
                x = GallerySkyStates.viewX(state.view(), x,
                        NyxaraBand.width(world), NyxaraBand.originX(world), NyxaraBand.edgeNoise(world));
            }
        }
        // Yaw precedence: the outpost's own yaw, then the state's yaw, then -90.
        final float yaw = !Float.isNaN(o.yaw) ? o.yaw
                        : (state != null && !Float.isNaN(state.yaw())) ? state.yaw() : -90f;
        // Pitch is held within -30 to 30 degrees, and is 0 with no state or a NaN state pitch.
        final float pitch = state != null && !Float.isNaN(state.pitch())
                ? Mth.clamp(state.pitch(), -30f, 30f) : 0f;

        // Feet are raised 3 above the ground spot, so the floor at feet-1 stands two blocks above
        // the ground.
        final BlockPos feet = viewingSpot(world, x, z).above(3);
        final BlockState floor = ModBlocks.STATION_FLOOR.get().defaultBlockState();
        final BlockState leg = ModBlocks.STATION_WALL.get().defaultBlockState();
        // A 5x5 floor under the feet with three blocks of air cleared above it.
        for (int dx = -2; dx <= 2; dx++) for (int dz = -2; dz <= 2; dz++) {
            world.setBlockAndUpdate(feet.offset(dx, -1, dz), floor);
            for (int dy = 0; dy <= 2; dy++) world.setBlockAndUpdate(feet.offset(dx, dy, dz), Blocks.AIR.defaultBlockState());
        }
        // Corner legs down through air and fluid until the first solid block.
        for (int dx = -2; dx <= 2; dx += 4) for (int dz = -2; dz <= 2; dz += 4) {
            // Legs start just below the floor and reach at most 13 blocks down, so a deeper drop
            // leaves them hanging.
            for (int dy = 2; dy <= 14; dy++) {
                final BlockPos p = feet.offset(dx, -dy, dz);
                // Only a block that is neither air nor holding fluid stops a leg; waterlogged
                // blocks are replaced.
                if (!world.getBlockState(p).isAir() && world.getFluidState(p).isEmpty()) break;
                world.setBlockAndUpdate(p, leg);
            }
        }

        // With the default yaw of -90 the player faces east, so the return pad goes two blocks
        // west, on the edge of the 5x5 floor.
        final Direction facing = Direction.fromYRot(yaw);
        final BlockPos back = feet.relative(facing.getOpposite(), 2);
        ctx.returnPad(world, back);
        ctx.guide(world, back.above(4), List.of(
                Destinations.displayName(planet.dimension()).copy().withStyle(ChatFormatting.GOLD),
                Component.translatable("demo.nerospace.label.return")));
        // Centred on the feet block's x/z, standing on the floor.
        return new Arrival(new Vec3(feet.getX() + 0.5, feet.getY(), feet.getZ() + 0.5), yaw, pitch);
    }

    /**
     * Pins the planet's sky to the gallery state: sets the phase (freezing a moving planet clock),
     * and starts the state's weather or clears any running event.
     */
    private static void holdSky(final ServerLevel world, final PlanetDefinition planet,
                                final GallerySkyStates.State state) {
        // A moving clock is a planet clock that is not marked fixed.
        final boolean movingClock = planet.clockSource() == ClockSource.PLANET_CLOCK && !planet.traits().fixedClock();
        // The phase is set on a moving clock only when the clock is enabled in config; it is
        // frozen afterwards so the held phase does not advance.
        if (state.setsPhase() && (!movingClock || NerospaceConfig.clockEnabled())) {
            PlanetClock.set(world, state.phase());
            if (movingClock) PlanetClock.setFrozen(world, true);
        }
        // With weather disabled for the planet a START state does nothing, and any running event
        // is left alone rather than cleared.
        if (state.weather() == GallerySkyStates.Weather.START) {
            if (PlanetWeather.enabledFor(planet)) PlanetWeather.startAtPeak(world);
        } else if (state.weather() == GallerySkyStates.Weather.START_SECONDARY) {
            if (PlanetWeather.enabledFor(planet)) PlanetWeather.startSecondaryAtPeak(world);
        } else if (PlanetWeather.event(world) != WeatherEvent.NONE) {
            PlanetWeather.clear(world);
        }
    }

    /**
     * Ground to stand on near (x, z): probes rings out to 32 blocks for a {@link CompassLanding}
     * landing not over fluid, and falls back to the heightmap top at (x, z).
     */
    private static BlockPos viewingSpot(final ServerLevel level, final int x, final int z) {
        for (int r = 0; r <= 32; r += 8) {
            // For r of 8 or more the step equals r, so dx and dz only take -r, 0 and r; with the
            // edge filter each ring probes 8 points, and r=0 probes just (x, z), making 33 probes
            // in all.
            for (int dx = -r; dx <= r; dx += Math.max(8, r)) for (int dz = -r; dz <= r; dz += Math.max(8, r)) {
                if (r > 0 && Math.abs(dx) != r && Math.abs(dz) != r) continue;
                final int cx = x + dx;
                final int cz = z + dz;
                // Loads the chunk first so the heightmap read below reflects generated terrain.
                level.getChunk(cx >> 4, cz >> 4);
                final int feet = CompassLanding.feetY(
                        level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, cx, cz), level.getMinY());
                // A negative result means no landing was found in this column.
                if (feet < 0) continue;
                // Rejects a spot whose block under the feet holds fluid, so arrivals never land on
                // water or lava.
                if (level.getFluidState(new BlockPos(cx, feet - 1, cz)).isEmpty()) return new BlockPos(cx, feet, cz);
            }
        }
        level.getChunk(x >> 4, z >> 4);
        final int top = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        // A heightmap at or below the world's minimum Y means an empty column, so y=64 is used
        // instead; the result is one block above.
        return new BlockPos(x, (top > level.getMinY() ? top : 64) + 1, z);
    }
}
