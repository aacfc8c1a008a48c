/*
 * Turns the client's smoothed planet weather into ambient particles and sounds, driven by one call
 * to tick per client tick. tick first advances ClientPlanetWeather, then looks up the current
 * planet and reads the smoothed event and intensity. It hands them to the sound step and, when
 * particles are enabled, to the particle step. All state is static and kept across ticks:
 * fractional spawn accumulators, a budget counter, the single steered weather loop and the last
 * seen event. Leaving a planet or the level fades the loop and clears the last event, so coming
 * back re-arms the flare onset cue.
 */
package za.co.weldedor.nerospace.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerospace.config.NerospaceConfig;
import za.co.weldedor.nerospace.registry.ModParticles;
import za.co.weldedor.nerospace.registry.ModSounds;
import za.co.weldedor.nerospace.registry.RegistrationProvider;
import za.co.weldedor.nerospace.world.planet.PlanetDefinition;
import za.co.weldedor.nerospace.world.planet.Planets;
import za.co.weldedor.nerospace.world.planet.WeatherEvent;

/**
 * Client side of the planet weather: reads the smoothed weather event of the current planet and renders it as
 * particles and sound.
 *
 * - Particle emitters paced per planet (Mars dust, Glacira and Europa diamond dust, Titan rain, Cindara ash,
 *   Nyxara and Europa motes, Greenxertz spores), plus Cindara lava embers on top.
 * - Weather loops that fade with intensity; {@link WeatherCue} plays the Nyxara flare onset as a relative one shot.
 *
 * A per second particle ceiling (config: weatherParticleBudget) caps spawns; it resets every 20 ticks.
 */
public final class WeatherAmbience {
    private WeatherAmbience() {
    }

    /**
     * One shared random source for every spawn position and ember block pick.
     */
    private static final RandomSource RANDOM = RandomSource.create();

    /** Per-emitter accumulators: spawn count carried fractionally between ticks. */
    private static double dustAcc;
    /**
     * Shared by Cindara ash and Titan rain, so a leftover fraction below one can carry from one of
     * those planets to the other.
     */
    private static double ashAcc;
    private static double sporeAcc;
    /**
     * Shared by Glacira and Europa in the same way.
     */
    private static double diamondAcc;
    private static double emberAcc;
    private static double moteAcc;

    /**
     * Particles spawned in the current window; spawn and embers check it before every attempt, so
     * emitters in the same tick draw on one budget.
     */
    private static int spentThisSecond;
    /**
     * Counts calls to particles, not game ticks, so the window only advances while on a planet
     * with particles enabled.
     */
    private static int secondTick;

    /**
     * The one loop being steered; loops released by stopLoop fade out on their own.
     */
    @Nullable
    private static WeatherLoop loop;
    /**
     * Event seen on the previous sound step, used to catch the flare's rising edge.
     */
    private static WeatherEvent lastEvent = WeatherEvent.NONE;

    public static void tick () {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        LocalPlayer player = mc.player;
        // Weather state advances even when the level is null, since it is handed the level as is;
        // a pause freezes it.
        if(!mc.isPaused()) {
            ClientPlanetWeather.clientTick( level );
        }
        // A pause or a missing player returns without touching the loop, so it keeps its current
        // target; only a missing level fades it.
        if(level == null || player == null || mc.isPaused()) {
            if(level == null) {
                stopLoop();
                lastEvent = WeatherEvent.NONE;
            }
            return;
        }
        PlanetDefinition planet = Planets.get( level.dimension() );
        // Dimensions with no planet definition fade the loop and reset edge detection.
        if(planet == null) {
            stopLoop();
            lastEvent = WeatherEvent.NONE;
            return;
        }

        WeatherEvent event = ClientPlanetWeather.smoothedEvent( level );
        float intensity = ClientPlanetWeather.smoothedIntensity( level, 1F );

        // Sound runs before the particle setting is checked, so loops still play with particles
        // disabled.
        sounds( mc, planet.langId(), event, intensity );

        if(!NerospaceConfig.particlesEnabled()) {
            return;
        }
        particles( level, player, planet.langId(), event, intensity );
    }

    // /  Particles.

    private static void particles (ClientLevel level, LocalPlayer player, String planet, WeatherEvent event, float intensity) {
        // Unused budget is not carried; each window starts again at zero.
        if(++secondTick >= GaugeMath.TICKS_PER_SECOND) {
            secondTick = 0;
            spentThisSecond = 0;
        }
        int budget = NerospaceConfig.weatherParticleBudget();
        Vec3 eye = player.getEyePosition();
        // A 24×16×24 spawn box centred four blocks ahead along the player's view.
        Vec3 centre = eye.add( player.getLookAngle().scale( 4 ) );

        switch(planet) {
            case "mars" -> {
                // Constant quiet dust, thick during a storm.
                float k = weatherScale( 0.15F, event == WeatherEvent.DUST_STORM ? intensity : 0F );
                // Example: calm gives k = 0.15; a storm at intensity 0.5 gives 0.15 + 0.5 × 0.85 =
                // 0.575.
                dustAcc += NerospaceConfig.particleRate( "dust" ) * k;
                // Drift runs from 0.08 in calm to 0.25 in a full storm, along X with a Z part of
                // 0.3 times that and no vertical motion.
                double speed = 0.08 + 0.17 * (event == WeatherEvent.DUST_STORM ? intensity : 0F);
                dustAcc = spawn( level, centre, ModParticles.DUST.isPresent() ? ModParticles.DUST.get() : null,
                        dustAcc, budget, speed, 0, speed * 0.3 );
            }
            case "cindara" -> {
                float storm = event == WeatherEvent.ASH_FALL ? intensity : 0F;
                // Ash spawns before embers, so it can use up budget the embers would need.
                ashAcc += NerospaceConfig.particleRate( "ash" ) * weatherScale( 0.2F, storm );
                ashAcc = spawn( level, centre, ModParticles.ASH.isPresent() ? ModParticles.ASH.get() : null,
                        ashAcc, budget, 0, -0.01, 0 );
                // Sparks around lava and magma, a little more during ash fall.
                emberAcc += NerospaceConfig.particleRate( "ember" ) * (1F + 0.5F * storm);
                emberAcc = embers( level, player, emberAcc, budget );
            }
            case "greenxertz" -> {
                float k = weatherScale( 0.25F, event == WeatherEvent.SPORE_BLOOM ? intensity : 0F );
                sporeAcc += NerospaceConfig.particleRate( "spore" ) * k;
                sporeAcc = spawn( level, centre, ModParticles.SPORE.isPresent() ? ModParticles.SPORE.get() : null,
                        sporeAcc, budget, 0, 0, 0 );
            }
            case "glacira" -> {
                float k = weatherScale( 0.3F, event == WeatherEvent.DIAMOND_DUST ? intensity : 0F );
                diamondAcc += NerospaceConfig.particleRate( "diamond_dust" ) * k;
                diamondAcc = spawn( level, centre, ModParticles.DIAMOND_DUST.isPresent() ? ModParticles.DIAMOND_DUST.get() : null,
                        diamondAcc, budget, 0, -0.01, 0 );
            }
            case "nyxara" -> {
                // No motes past the twilight band on the negative-X side.
                if(player.getX() < -ClientPlanetClock.bandWidth( level, NerospaceConfig.nyxaraTwilightBandWidth() ) / 2D) {
                    // Clearing the accumulator drops any carried spawns, and the return ends the
                    // particle step for this tick.
                    moteAcc = 0D;
                    return;
                }
                float k = weatherScale( 0.3F, event == WeatherEvent.FLARE ? intensity : 0F );
                moteAcc += NerospaceConfig.particleRate( "nebula_mote" ) * k;
                moteAcc = spawn( level, centre, ModParticles.NEBULA_MOTE.isPresent() ? ModParticles.NEBULA_MOTE.get() : null,
                        moteAcc, budget, 0.01, 0, 0 );
            }
            case "europa" -> {
                // Diamond dust only while a plume is up.
                float eruption = event == WeatherEvent.DIAMOND_DUST ? intensity : 0F;
                // A floor of zero means no diamond dust in calm; at intensity 0.4 the scale is
                // exactly 0.4.
                float k = weatherScale( 0F, eruption );
                diamondAcc += NerospaceConfig.particleRate( "diamond_dust" ) * k;
                diamondAcc = spawn( level, centre, ModParticles.DIAMOND_DUST.isPresent() ? ModParticles.DIAMOND_DUST.get() : null,
                        diamondAcc, budget, 0, -0.004, 0 );
                // Motes only while the storm is up.
                float storm = event == WeatherEvent.FLARE ? intensity : 0F;
                // Motes get 0.4 of the configured rate, so a full storm adds 0.4 × rate per tick.
                moteAcc += NerospaceConfig.particleRate( "nebula_mote" ) * 0.4F * weatherScale( 0F, storm );
                moteAcc = spawn( level, centre, ModParticles.NEBULA_MOTE.isPresent() ? ModParticles.NEBULA_MOTE.get() : null,
                        moteAcc, budget, 0, 0.005, 0 );
            }
            case "titan" -> {
                float rain = event == WeatherEvent.METHANE_RAIN ? intensity : 0F;
                // Titan reuses the ash particle and accumulator, with a faster fall of -0.06 and
                // nothing in calm.
                ashAcc += NerospaceConfig.particleRate( "ash" ) * weatherScale( 0F, rain );
                ashAcc = spawn( level, centre, ModParticles.ASH.isPresent() ? ModParticles.ASH.get() : null,
                        ashAcc, budget, 0, -0.06, 0 );
            }
            // Other planets spawn nothing, though the budget counter has still advanced.
            default -> {
            }
        }
    }

    /** A gentler storm scale: {@code floor} in calm weather rising to full strength with intensity. */
    static float weatherScale (float floor, float intensity) {
        // Intensity is clamped to 0..1, so for a floor in that range the result stays between
        // floor and 1.
        float i = Math.max( 0F, Math.min( 1F, intensity ) );
        return floor + i * (1F - floor);
    }

    /** Spawns up to the accrued number of particles at random column positions; returns the leftover fraction. */
    private static double spawn (ClientLevel level, Vec3 centre, @Nullable SimpleParticleType type, double acc,
                                 int budget, double vx, double vy, double vz) {
        // With no particle type the accumulated count is discarded by returning 0.
        if(type == null) {
            return 0D;
        }
        // Example: acc 2.7 gives n = 2 attempts and 0.7 carried to the next tick.
        int n = (int)acc;
        double rest = acc - n;
        // A rejected position still uses up an attempt, and stopping on the budget drops the
        // unspawned whole part.
        for(int i = 0; i < n && spentThisSecond < budget; i++) {
            // Offsets span ±12 blocks horizontally and ±8 vertically around the centre.
            double x = centre.x + (RANDOM.nextDouble() - 0.5) * 24;
            double y = centre.y + (RANDOM.nextDouble() - 0.5) * 16;
            double z = centre.z + (RANDOM.nextDouble() - 0.5) * 24;
            // Only in air under open sky.
            BlockPos pos = BlockPos.containing( x, y, z );
            if(!level.getBlockState( pos ).isAir() || !level.canSeeSky( pos )) {
                continue;
            }
            level.addParticle( type, x, y, z, vx, vy, vz );
            spentThisSecond++;
        }
        // Only the fraction is carried, so less than one particle's worth builds up between ticks.
        return Math.min( rest, 1D );
    }

    /** Small sparks drifting up from magma or lava within six blocks of the player. */
    private static double embers (ClientLevel level, LocalPlayer player, double acc, int budget) {
        if(!ModParticles.EMBER.isPresent()) {
            return 0D;
        }
        int n = (int)acc;
        double rest = acc - n;
        BlockPos origin = player.blockPosition();
        for(int i = 0; i < n && spentThisSecond < budget; i++) {
            // nextInt(13) - 6 gives offsets from -6 to 6 on each axis, a 13-block cube around the
            // player's block.
            BlockPos pos = origin.offset( RANDOM.nextInt( 13 ) - 6, RANDOM.nextInt( 13 ) - 6, RANDOM.nextInt( 13 ) - 6 );
            BlockState state = level.getBlockState( pos );
            // Picks that are not magma or lava with air directly above still use up an attempt.
            if((state.is( Blocks.MAGMA_BLOCK ) || state.getFluidState().is( FluidTags.LAVA ))
                    && level.getBlockState( pos.above() ).isAir()) {
                // Spawns just above the block top at a random point in its footprint, rising at
                // 0.04 per tick.
                level.addParticle( ModParticles.EMBER.get(),
                        pos.getX() + RANDOM.nextDouble(), pos.getY() + 1.05, pos.getZ() + RANDOM.nextDouble(),
                        0, 0.04, 0 );
                spentThisSecond++;
            }
        }
        return Math.min( rest, 1D );
    }

    // /  Sound.

    private static void sounds (Minecraft mc, String planet, WeatherEvent event, float intensity) {
        // The loop depends on both event and planet; Europa reuses Glacira's diamond dust loop,
        // and methane rain has no loop.
        RegistrationProvider.RegistryEntry<SoundEvent> wanted = switch(event) {
            case DUST_STORM -> "mars".equals( planet ) ? ModSounds.AMBIENT_MARS_STORM : null;
            case ASH_FALL -> "cindara".equals( planet ) ? ModSounds.AMBIENT_CINDARA_ASHFALL : null;
            case DIAMOND_DUST -> ("glacira".equals( planet ) || "europa".equals( planet ))
                    ? ModSounds.AMBIENT_GLACIRA_DIAMOND_DUST : null;
            case SPORE_BLOOM -> "greenxertz".equals( planet ) ? ModSounds.AMBIENT_GREENXERTZ_BLOOM : null;
            case FLARE -> "nyxara".equals( planet ) ? ModSounds.AMBIENT_NYXARA_FLARE
                    : "europa".equals( planet ) ? ModSounds.AMBIENT_EUROPA_STORM : null;
            case METHANE_RAIN, NONE -> null;
        };

        // One shot onset cue on the flare's rising edge, played independently of the loop.
        if(event == WeatherEvent.FLARE && lastEvent != WeatherEvent.FLARE && "nyxara".equals( planet )
                && ModSounds.AMBIENT_NYXARA_FLARE_ONSET.isPresent()) {
            // Since lastEvent resets to NONE when leaving the planet, arriving during a flare also
            // plays the cue.
            mc.getSoundManager().play( new WeatherCue( ModSounds.AMBIENT_NYXARA_FLARE_ONSET.get() ) );
        }
        // Updated before the loop checks so edge detection sees every sound step, including those
        // that stop the loop.
        lastEvent = event;

        // No loop for this event and planet, or an absent entry, fades out whatever is running.
        if(wanted == null || !wanted.isPresent()) {
            stopLoop();
            return;
        }
        // Same event with a live loop only retargets the volume, so the fade carries on instead of
        // restarting.
        if(loop != null && loop.event == event && !loop.isStopped()) {
            loop.target = loopVolume( intensity );
            return;
        }
        // A different event fades the old loop while the new one starts, so both overlap briefly;
        // a new loop needs intensity above 0.1.
        stopLoop();
        if(intensity > 0.1F) {
            loop = new WeatherLoop( wanted.get(), event );
            loop.target = loopVolume( intensity );
            mc.getSoundManager().play( loop );
        }
    }

    /** Loop volume from event intensity: silent below 0.05, ramping out of the 0.1 spawn threshold to full. */
    static float loopVolume (float intensity) {
        // Example: 0.55 gives (0.55 − 0.1) / 0.9 = 0.5; anything from 0.05 to 0.1 clamps to 0, so
        // a running loop fades out there too.
        if(intensity < 0.05F) {
            return 0F;
        }
        return Math.max( 0F, Math.min( 1F, (intensity - 0.1F) / 0.9F ) );
    }

    /**
     * Does not stop the sound directly: target 0 lets the loop's own tick fade it and stop it once
     * quiet.
     */
    private static void stopLoop () {
        if(loop != null) {
            loop.target = 0F;
        }
        // Once dropped, the fading instance is never retargeted again.
        loop = null;
    }

    /** One-shot, relative to the listener: the nyxara flare breaking over the player. */
    static final class WeatherCue extends AbstractSoundInstance {
        WeatherCue (SoundEvent sound) {
            super( sound, SoundSource.WEATHER, SoundInstance.createUnseededRandom() );
            this.looping = false;
            this.delay = 0;
            this.volume = 1F;
            this.pitch = 1F;
            // Relative with no attenuation, so it plays at the same loudness wherever the player
            // stands.
            this.relative = true;
            this.attenuation = Attenuation.NONE;
        }
    }

    /** A relative, fading weather loop. */
    static final class WeatherLoop extends AbstractTickableSoundInstance {
        /**
         * Event this loop was started for; sounds compares it to choose between retargeting and
         * replacing.
         */
        final WeatherEvent event;
        /**
         * Volume the loop eases toward, written by the outer class on each sound step.
         */
        float target;

        WeatherLoop (SoundEvent sound, WeatherEvent event) {
            super( sound, SoundSource.WEATHER, SoundInstance.createUnseededRandom() );
            this.event = event;
            this.looping = true;
            this.delay = 0;
            this.volume = 0.01F;
            this.relative = true;
            this.attenuation = Attenuation.NONE;
        }

        @Override
        public void tick () {
            // Closes 5% of the remaining gap per tick: from 0.01 toward 1 the first tick gives
            // 0.0595.
            this.volume += (this.target - this.volume) * 0.05F;
            // Stops only once asked to fade and nearly silent; from volume 1 at 0.95 per tick it
            // takes about 90 ticks to fall below 0.01.
            if(this.target <= 0F && this.volume < 0.01F) {
                this.stop();
            }
        }

        /**
         * Returning true lets the sound manager start the loop even when its computed volume is
         * zero.
         */
        @Override
        public boolean canStartSilent () {
            // Starts near-silent and fades in.
            return true;
        }
    }
}
