package za.co.weldedor.nerospace.client.sky;

import java.lang.ref.WeakReference;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.material.FogType;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerospace.client.ClientPlanetClock;
import za.co.weldedor.nerospace.client.ClientPlanetWeather;
import za.co.weldedor.nerospace.config.NerospaceConfig;
import za.co.weldedor.nerospace.world.planet.PlanetDefinition;
import za.co.weldedor.nerospace.world.planet.Planets;
import za.co.weldedor.nerospace.world.planet.WeatherEvent;
import za.co.weldedor.nerospace.world.planet.nyxara.worldgen.FixedXBands;

/**
 * Resolves the active planet's sky frame and the {@link SkyScene} built from it.
 *
 * <p>Shared planet state (phase, daylight, weather) comes from the {@code ClientPlanetClock} and
 * {@code ClientPlanetWeather} readers.</p>
 */
public final class PlanetSkyRenderer {
    private PlanetSkyRenderer() {
    }

    /** Everything resolved for one frame. Null from {@link #frame} when this planet keeps vanilla's sky. */
    public record Frame(
            PlanetDefinition planet,
            SkyProfile profile,
            double phase,
            double days,
            double daylight,
            WeatherEvent weather,
            float weatherIntensity,
            int bandWidth,
            long dayLengthTicks,
            boolean frozen,
            WeatherEvent recoveryEvent,
            float recovery,
            SkyScene.Config config) {
    }

    /**
     * One shared scene and one shared inputs object serve every call, so results of scene() are
     * overwritten in place on the next rebuild. The placeholder values in INPUTS are replaced by
     * fill before first use.
     */
    private static final SkyScene SCENE = new SkyScene();
    private static final SkyScene.Inputs INPUTS = new SkyScene.Inputs(0, 0, 0, "NONE", 0, "NONE", 0, 0, 0,
            0, 0, false, 0, SkyScene.Config.FULL);

    /**
     * The scene is mutated in place and returned, so every consumer must read it to completion
     * before the next scene is built.
     */
    private static boolean sceneValid;
    /**
     * These fields are the scene cache key. The NaN starts never compare equal, so the first call
     * always rebuilds even apart from sceneValid. Profile and config are compared by identity, so
     * a reload that creates new profile instances forces a rebuild.
     */
    @Nullable private static SkyProfile cachedProfile;
    private static double cachedTime = Double.NaN;
    private static double cachedPhase = Double.NaN;
    private static float cachedIntensity = Float.NaN;
    private static float cachedRecovery = Float.NaN;
    private static double cachedPosition = Double.NaN;
    @Nullable private static SkyScene.Config cachedConfig;

    /**
     * Starts cleared and paired with a sentinel game time, so the first frame() call never hits
     * the cache.
     */
    private static java.lang.ref.WeakReference<ClientLevel> frameLevel = new java.lang.ref.WeakReference<>(null);
    private static long frameGameTime = Long.MIN_VALUE;
    private static float framePartialTick = Float.NaN;
    @Nullable private static SkyScene.Config frameConfig;

    /**
     * The resolved frame, cached per (level, gameTime, partialTick, config). The key holds the level
     * weakly so the last frame of a session does not keep it alive.
     */
    @Nullable private static Frame lastFrame;

    /** The planet the seed was last computed for; the seed is memoised per planet. */
    @Nullable private static PlanetDefinition seedPlanet;
    private static long seedValue;

    /** The frame for whatever planet the player stands on, or null where vanilla's sky is kept. */
    @Nullable
    public static Frame frame(@Nullable ClientLevel level) {
        // Callers without a partial tick key the cache at 1.0, so they share a cached frame only
        // with render calls at exactly 1.0.
        return frame(level, 1.0f);
    }

    @Nullable
    public static Frame frame(@Nullable ClientLevel level, float partialTicks) {
        // Leaving the world drops the cached frame and level, so no planet state outlives the
        // session.
        if (level == null) {
            lastFrame = null;
            frameLevel.clear();
            return null;
        }
        // The config is part of the cache key.
        SkyScene.Config config = SkyScene.Config.of(
                NerospaceConfig.skyAurora(),
                NerospaceConfig.skyShootingStars(),
                NerospaceConfig.skyLite());
        long gameTime = level.getGameTime();
        // A null frame is cached too, so a dimension with vanilla sky is resolved once per key,
        // not every call. The float comparison is exact.
        if (frameLevel.get() == level && frameGameTime == gameTime
                && framePartialTick == partialTicks && frameConfig == config) {
            return lastFrame;
        }
        // The frame is built before the key fields change, so the key always describes the frame
        // stored beside it.
        Frame made = makeFrame(level, partialTicks, config);
        // The weak reference is only replaced when the level changes, which avoids an allocation
        // every frame.
        if (frameLevel.get() != level) {
            frameLevel = new java.lang.ref.WeakReference<>(level);
        }
        frameGameTime = gameTime;
        framePartialTick = partialTicks;
        frameConfig = config;
        lastFrame = made;
        return made;
    }

    @Nullable
    private static Frame makeFrame(ClientLevel level, float partialTicks, SkyScene.Config config) {
        // A dimension with no planet keeps vanilla's sky.
        PlanetDefinition planet = Planets.get(level.dimension());
        if (planet == null) {
            return null;
        }
        SkyProfile profile = SkyProfiles.get(planet.traits().skyProfile());
        // A missing profile resolves to VANILLA, and a profile asking for the vanilla skybox also
        // gives null here.
        if (profile.vanillaSkybox()) {
            return null;
        }
        // Phase is read once so the daylight value always matches the phase stored in the frame.
        double phase = ClientPlanetClock.phase(level);
        return new Frame(planet,
                profile,
                phase,
                ClientPlanetClock.days(level),
                planet.daylight().at(phase),
                ClientPlanetWeather.smoothedEvent(level),
                ClientPlanetWeather.smoothedIntensity(level, partialTicks),
                ClientPlanetClock.bandWidth(level, NerospaceConfig.nyxaraTwilightBandWidth()),
                ClientPlanetClock.dayLength(level),
                ClientPlanetClock.frozen(level),
                ClientPlanetWeather.recoveryEvent(level),
                ClientPlanetWeather.recovery(level),
                config);
    }

    /** Whether this level's planet replaces vanilla's sky. */
    public static boolean overridesSky(@Nullable ClientLevel level) {
        // This resolves and caches a full frame at partial tick 1.0.
        return frame(level) != null;
    }

    /** The scene for {@code frame} at a blend position and world tick. */
    public static SkyScene scene(Frame frame, double blendPosition, double gameTime) {
        // Only these fields are compared. Other frame values such as days or weather event reach
        // the scene only when one of these changes.
        if (sceneValid
                && cachedProfile == frame.profile()
                && cachedTime == gameTime
                && cachedPhase == frame.phase()
                && cachedIntensity == frame.weatherIntensity()
                && cachedRecovery == frame.recovery()
                && cachedPosition == blendPosition
                && cachedConfig == frame.config()) {
            return SCENE;
        }
        // The inputs must be filled before update, because update reads them.
        fill(INPUTS, frame, blendPosition, gameTime);
        SCENE.update(frame.profile(), INPUTS);
        sceneValid = true;
        cachedProfile = frame.profile();
        cachedTime = gameTime;
        cachedPhase = frame.phase();
        cachedIntensity = frame.weatherIntensity();
        cachedRecovery = frame.recovery();
        cachedPosition = blendPosition;
        cachedConfig = frame.config();
        return SCENE;
    }

    /**
     * Returns a new inputs object each call, so the caller may keep it while scene() rebuilds the
     * shared one.
     */
    public static SkyScene.Inputs inputs(Frame frame, double blendPosition, double gameTime) {
        // Fresh per use: the render-time path reuses INPUTS.
        return fill(new SkyScene.Inputs(0, 0, 0, "NONE", 0, "NONE", 0, 0, 0,
                0, 0, false, 0, SkyScene.Config.FULL), frame, blendPosition, gameTime);
    }

    private static SkyScene.Inputs fill(SkyScene.Inputs in, Frame frame, double blendPosition, double gameTime) {
        // The band width stays at 2048 unless the profile's blend names the twilight band width
        // setting.
        int bandWidth = FixedXBands.DEFAULT_WIDTH;
        if (frame.profile().positionBlend().isPresent()
                && "nyxara.twilightBandWidth".equals(frame.profile().positionBlend().get().bandWidthConfig())) {
            bandWidth = frame.bandWidth();
        }
        return in.set(frame.phase(), frame.days(), frame.daylight(),
                frame.weather().name(), frame.weatherIntensity(),
                frame.recoveryEvent().name(), frame.recovery(),
                blendPosition,
                bandWidth,
                gameTime,
                frame.dayLengthTicks(),
                frame.frozen(),
                seed(frame.planet()),
                frame.config());
    }

    /** The hash of the planet's sky profile id, memoised per planet. */
    static long seed(PlanetDefinition planet) {
        // The check uses identity, so an equal planet that is a different instance recomputes the
        // seed. The int hash widens to long with its sign kept, so the seed stays in int range.
        if (planet != seedPlanet) {
            seedValue = planet.traits().skyProfile().toString().hashCode();
            seedPlanet = planet;
        }
        return seedValue;
    }

    /** The world coordinate a profile's planet blends along. A sky with no blend block uses x. */
    public static double blendPosition(Frame frame, double cameraX, double cameraZ) {
        // "z" is matched in any case. Any other axis, or no blend block at all, uses x.
        return frame.profile().positionBlend().isPresent()
                && "z".equalsIgnoreCase(frame.profile().positionBlend().get().axis()) ? cameraZ : cameraX;
    }

    /**
     * The fog colour for the camera, or -1 when the planet sky sets no fog colour (fluid in the
     * camera, a vision effect, or no planet scene).
     */
    public static int fogRgb(Camera camera, float partialTicks) {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        // The checks run cheapest first, and each early return skips building a frame.
        FogType fluid = camera.getFluidInCamera();
        // Fluid in the camera keeps its own fog.
        if (fluid == FogType.WATER || fluid == FogType.LAVA || fluid == FogType.POWDER_SNOW) {
            return -1;
        }
        // Blindness, darkness or night vision on the camera entity leaves the fog alone.
        Entity entity = mc.getCameraEntity();
        if (entity instanceof LivingEntity living && (living.hasEffect(MobEffects.BLINDNESS)
                || living.hasEffect(MobEffects.DARKNESS)
                || living.hasEffect(MobEffects.NIGHT_VISION))) {
            return -1;
        }
        Frame frame = frame(level, partialTicks);
        // frame(null) has already cleared the frame cache, and the level check keeps getGameTime
        // below off null.
        if (frame == null || level == null) {
            return -1;
        }
        // With no camera entity the blend position is the origin.
        double x = entity != null ? entity.getX() : 0;
        double z = entity != null ? entity.getZ() : 0;
        // The partial tick gives a fractional tick, for example tick 1000 with 0.25 gives 1000.25.
        return scene(frame, blendPosition(frame, x, z), (double) level.getGameTime() + partialTicks).fog;
    }
}
