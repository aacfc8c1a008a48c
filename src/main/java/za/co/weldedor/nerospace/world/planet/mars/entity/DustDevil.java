package za.co.weldedor.nerospace.world.planet.mars.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.InterpolationHandler;
import net.minecraft.world.entity.LinearInterpolationHandler;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;

import za.co.weldedor.nerospace.block.rules.DriftRules;
import za.co.weldedor.nerospace.world.planet.PlanetWeather;
import za.co.weldedor.nerospace.world.planet.WeatherEvent;
import za.co.weldedor.nerospace.world.planet.WeatherMachine;
import za.co.weldedor.nerospace.world.planet.mars.MarsContent;

/**
 * The free-roaming dust devil: rises from a pit while a DUST_STORM blows on
 * Mars, wanders on the storm wind, tosses resting dropped items up every 10
 * ticks, and despawns when the storm ends or its lifetime runs out.
 * Wander, toss velocities, despawn and spawning are DustDevilRules /
 * SpawnerRules. Intangible (not pickable) and immune to damage.
 */
public class DustDevil extends Entity {
    /** Server-side ticks since spawn; drives the lifetime cap and toss cadence. */
    private int age;
    /** Wander direction 0..3 (S,W,N,E), picked from the storm seed on the first wander step. */
    private int windDirection = -1;
    /** Frozen devils skip the despawn/wander/toss simulation. */
    private boolean frozen;

    public DustDevil(EntityType<? extends DustDevil> type, Level level) {
        super(type, level);
        // No gravity or collision, because wander sets the position directly every tick and snaps
        // it to the ground height.
        this.setNoGravity(true);
        this.noPhysics = true;   // free-floating whirlwind: never blocked
    }

    /** Summons a devil rising from a pit block (server side). */
    public static DustDevil spawnAt(ServerLevel level, BlockPos pit) {
        DustDevil devil = new DustDevil(MarsContent.DUST_DEVIL.get(), level);
        // This centres the devil on the pit block, one block up, so it stands on top of it.
        devil.setPos(pit.getX() + 0.5D, pit.getY() + 1.0D, pit.getZ() + 0.5D);
        // No spawn gate is checked here. DustDevilWeather.trySpawn applies DustDevilRules.maySpawn
        // before calling.
        level.addFreshEntity(devil);
        return devil;
    }

    /**
     * Summons a pinned, simulation-free devil:
     * no aging, wander, toss or despawn — it stays exactly where summoned.
     */
    public static DustDevil spawnFrozen(ServerLevel level, double x, double y, double z) {
        DustDevil devil = new DustDevil(MarsContent.DUST_DEVIL.get(), level);
        // Set before addFreshEntity so that the very first tick already skips the simulation. The
        // flag is saved, so it survives reloads.
        devil.frozen = true;
        devil.setPos(x, y, z);
        level.addFreshEntity(devil);
        return devil;
    }

    /**
     * Age and wind direction stay server-only. The client sees only the interpolated position.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override
    protected InterpolationHandler createInterpolationHandler() {
        // Server-moved vortex: smooth the position on the client instead of
        // snapping every tick the entity teleports along its wander path.
        return LinearInterpolationHandler.create(this);
    }

    @Override
    public void tick() {
        super.tick();
        if (this.level().isClientSide()) {
            swirl();
            return;
        }
        ServerLevel server = (ServerLevel) this.level();
        // Returning before age++ means a frozen devil never ages. DustDevilWeather.onEnd still
        // discards frozen devils when a storm ends.
        if (frozen) return;   // frozen devils stay static
        // Incrementing first means the first despawn check sees age 1, so the devil is discarded
        // on its 600th simulated tick.
        this.age++;
        boolean storm = PlanetWeather.event(server) == WeatherEvent.DUST_STORM;
        // Despawn runs before wander and toss, so a discarded devil neither moves nor lifts items
        // on that tick.
        if (DustDevilRules.despawns(this.age, storm)) {
            this.discard();   // storm over or lifetime reached
            return;
        }
        wander(server);
        if (DustDevilRules.tossTick(this.age)) {
            tossItems(server);
        }
    }

    /**
     * Storm-wind drift: one small step along the wind heading per tick,
     * following the ground surface; a step into an unloaded chunk discards
     * the devil (no chunk-forcing).
     */
    private void wander(ServerLevel server) {
        // windDirection is not saved. After a reload it is picked again from the current weather
        // seed, and with no weather it falls back to 0 (south).
        if (this.windDirection < 0) {
            WeatherMachine weather = PlanetWeather.current(server);
            this.windDirection = weather == null ? 0 : DriftRules.stormDirection(weather.seed);
        }
        double[] step = DustDevilRules.wanderStep(this.windDirection);
        double nx = this.getX() + step[0];
        double nz = this.getZ() + step[1];
        BlockPos column = BlockPos.containing(nx, this.getY(), nz);
        // Checked before getHeight, so the height lookup never reaches an unloaded column.
        if (!server.isLoaded(column)) {
            this.discard();
            return;
        }
        int ground = server.getHeight(Heightmap.Types.MOTION_BLOCKING, column.getX(), column.getZ());
        // Y snaps to the MOTION_BLOCKING surface, so the devil climbs any step or drops into any
        // hole in a single tick.
        this.setPos(nx, ground, nz);
    }

    /**
     * Lifts resting items near the vortex: each item on the ground within a
     * 2-block radius and -1..+2.5 y gets a random upward launch with a small
     * sideways waver. needsSync pushes the new motion to clients.
     */
    private void tossItems(ServerLevel server) {
        double r = 2.0D;
        // The box is 4 x 3.5 x 4 blocks, centred on x and z, from one block below the devil's feet
        // to 2.5 above.
        AABB box = new AABB(this.getX() - r, this.getY() - 1.0D, this.getZ() - r,
                this.getX() + r, this.getY() + 2.5D, this.getZ() + r);
        RandomSource random = server.getRandom();
        // Only items on the ground are lifted. An item still airborne at the next toss, 10 ticks
        // later, is skipped.
        for (ItemEntity item : server.getEntitiesOfClass(ItemEntity.class, box, Entity::onGround)) {
            double[] v = DustDevilRules.tossVelocity(random.nextDouble(), random.nextDouble());
            item.setDeltaMovement(v[0], v[1], v[2]);
            item.needsSync = true;
        }
    }

    /**
     * Client-side tumble: a spiral of falling-dust particles from the red
     * regolith (cloud particles if it is absent). Pure presentation.
     */
    private void swirl() {
        RandomSource random = this.level().getRandom();
        // Falls back to cloud particles when the red regolith block is not present.
        BlockState dust = MarsContent.RED_REGOLITH.isPresent()
                ? MarsContent.RED_REGOLITH.get().defaultBlockState() : null;
        float spin = this.tickCount * 0.6f;
        for (int i = 0; i < 4; i++) {
            double h = random.nextDouble() * 2.5D;      // 0..column height
            // The radius grows from 0.25 at the base to 0.25 + 2.5 * 0.3 = 1.0 at the top.
            double radius = 0.25D + h * 0.3D;           // tall and thin
            // Adding h twists each strand further with height, which makes the spiral.
            double angle = spin + i * (Math.PI / 2.0D) + h;
            double x = this.getX() + Math.cos(angle) * radius;
            double z = this.getZ() + Math.sin(angle) * radius;
            if (dust != null) {
                this.level().addParticle(new BlockParticleOption(ParticleTypes.FALLING_DUST, dust),
                        x, this.getY() + h, z, 0.0D, 0.05D, 0.0D);
            } else {
                this.level().addParticle(ParticleTypes.CLOUD,
                        x, this.getY() + h, z, 0.0D, 0.02D, 0.0D);
            }
        }
    }

    /** The drift heading (falling back to south before it is picked). */
    public Direction windDirection() {
        // The 2D data values 0..3 map to SOUTH/WEST/NORTH/EAST, matching wanderStep.
        return this.windDirection < 0 ? Direction.SOUTH : Direction.from2DDataValue(this.windDirection);
    }

    @Override
    public boolean isPickable() {
        return false;   // intangible: glide through the crosshair trace
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        return false;   // immune to all damage
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        // Only age and frozen persist. windDirection starts at -1 again after loading.
        this.age = input.getIntOr("Age", 0);
        this.frozen = input.getBooleanOr("Frozen", false);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        output.putInt("Age", this.age);
        output.putBoolean("Frozen", this.frozen);
    }
}
