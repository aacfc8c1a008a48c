package za.co.weldedor.nerospace.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerospace.client.ClientPlanetWeather;
import za.co.weldedor.nerospace.config.NerospaceConfig;
import za.co.weldedor.nerospace.world.planet.WeatherEvent;

/** One live particle. Owns its own motion, color ramp and sprite advance. */
public class AmbientParticle extends SingleQuadParticle {

    /** Behavioral family; each tick branches on this (a particle has exactly one). */
    public enum Kind {
        DUST(60, 120, 0.10f, 0.18f, 0.55f, 0.0f, false,
                0xD9A066, 0x7A4A2E),   // tan -> brown, calm bobbing drift
        ASH(100, 200, 0.10f, 0.18f, 0.90f, 0.30f, false,
                0xFF6B35, 0x4A2A22, 0x1A1210), // ember orange -> soot
        SPORE(160, 320, 0.10f, 0.18f, 0.70f, 0.0f, false,
                0x3FBF6F, 0xA6FF4D),   // green -> lime, slow rise
        DIAMOND_DUST(80, 140, 0.06f, 0.10f, 1.0f, 0.30f, false,
                0xFFFFFF, 0xA9E3FF),   // white -> icy blue, twinkling
        EMBER(30, 60, 0.05f, 0.09f, 1.0f, 0.0f, true,
                0xFFF2B0, 0xFF6B35, 0xA3321C), // pale gold -> orange -> deep red
        NEBULA_MOTE(200, 400, 0.12f, 0.20f, 0.50f, 0.0f, true,
                0x9B5DE5, 0xFF6EC7, 0x4DD0E1); // violet -> pink -> cyan

        /**
         * Lifetime is drawn from minLife to maxLife inclusive, so maxLife must not be below
         * minLife.
         */
        final int minLife, maxLife;
        final float minSize, maxSize;
        final float alphaStart, alphaEnd;
        final boolean emissive;
        /**
         * Needs at least one stop; cycle() takes a modulo by the length, and the NEBULA_MOTE flare
         * override reads index 1.
         */
        final int[] ramp;

        Kind(int minLife, int maxLife, float minSize, float maxSize, float alphaStart,
                float alphaEnd, boolean emissive, int... ramp) {
            this.minLife = minLife;
            this.maxLife = maxLife;
            this.minSize = minSize;
            this.maxSize = maxSize;
            this.alphaStart = alphaStart;
            this.alphaEnd = alphaEnd;
            this.emissive = emissive;
            this.ramp = ramp;
        }
    }

    /** SPORE bloom override: a pink ramp while spores bloom. */
    private static final int[] BLOOM = {0xFF7AC8, 0xFFD1EA};
    /** NEBULA_MOTE flare override: a warm gold during a flare. */
    private static final int FLARE = 0xFFB86B;

    private final SpriteSet sprites;
    private final Kind kind;
    private final int[] ramp;
    private final float phase;

    protected AmbientParticle(ClientLevel level, double x, double y, double z, double xd,
            double yd, double zd, SpriteSet sprites, Kind kind) {
        super(level, x, y, z, sprites.first());
        this.sprites = sprites;
        this.kind = kind;
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
        this.hasPhysics = false;
        this.friction = 1.0f;
        this.gravity = kind == Kind.ASH ? 0.08f
                : kind == Kind.SPORE ? 0.01f
                : kind == Kind.DIAMOND_DUST ? 0.04f : 0.0f;
        // Inclusive range, e.g. DUST gives 60 + nextInt(61), so 60 to 120 ticks.
        this.lifetime = kind.minLife + this.random.nextInt(kind.maxLife - kind.minLife + 1);
        this.quadSize = kind.minSize + this.random.nextFloat() * (kind.maxSize - kind.minSize);
        this.phase = this.random.nextFloat() * Mth.TWO_PI;

        // Weather overrides: only SPORE and NEBULA_MOTE retint here.
        WeatherEvent event = ClientPlanetWeather.event(level);
        if (kind == Kind.SPORE && event == WeatherEvent.SPORE_BLOOM) {
            this.ramp = BLOOM;
        } else if (kind == Kind.NEBULA_MOTE && event == WeatherEvent.FLARE) {
            // Keeps the middle stop and puts gold at both ends, so cycle() wraps gold back to gold
            // without a jump.
            this.ramp = new int[] {FLARE, kind.ramp[1], FLARE};
        } else {
            this.ramp = kind.ramp;
        }

        // Random starting rotation.
        this.roll = this.random.nextFloat() * Mth.TWO_PI;
        // Match the previous roll so the first frame does not interpolate from zero.
        this.oRoll = this.roll;
        // Sets color and alpha for age 0 before the first render, not only after the first tick.
        apply();
        this.setSpriteFromAge(sprites);
    }

    @Override
    public SingleQuadParticle.Layer getLayer() {
        return SingleQuadParticle.Layer.TRANSLUCENT;
    }

    @Override
    public void tick() {
        super.tick(); // advances age and removes on age >= lifetime
        if (this.removed) {
            return;
        }
        // The max(1, ...) guards against a zero lifetime dividing by zero.
        float t = (float) this.age / Math.max(1, this.lifetime);
        switch (this.kind) {
            case DUST -> this.yd = Math.sin(this.age * 0.2 + this.phase) * 0.01;
            case ASH -> {
                // Fall slowly with a gentle tumble and a light lateral drift.
                this.yd = Math.max(this.yd, -0.06);
                this.xd += (this.random.nextFloat() - 0.5f) * 0.01f;
                this.zd += (this.random.nextFloat() - 0.5f) * 0.01f;
                this.xd *= 0.9;
                this.zd *= 0.9;
                // Only ASH spins; oRoll is set before roll advances so the renderer interpolates
                // the turn between frames.
                this.oRoll = this.roll;
                this.roll += 0.02f;
            }
            case SPORE -> {
                // Damped random drift with a slow upward lift.
                this.xd += (this.random.nextFloat() - 0.5f) * 0.006f;
                this.zd += (this.random.nextFloat() - 0.5f) * 0.006f;
                this.yd += 0.002 + (this.random.nextFloat() - 0.5f) * 0.006f;
                this.xd *= 0.92;
                this.yd *= 0.92;
                this.zd *= 0.92;
            }
            case DIAMOND_DUST -> this.yd = Math.max(this.yd, -0.03);
            case EMBER -> {
                // Hot flakes rise, slowing over their life, with light turbulence.
                this.yd = 0.04 * (1.0f - t);
                this.xd += (this.random.nextFloat() - 0.5f) * 0.02f;
                this.zd += (this.random.nextFloat() - 0.5f) * 0.02f;
                this.xd *= 0.8;
                this.zd *= 0.8;
            }
            case NEBULA_MOTE -> this.yd = Math.sin(this.age * 0.05 + this.phase) * 0.005;
            default -> {
            }
        }
        apply();

        if (this.kind == Kind.DIAMOND_DUST) {
            // Twinkle: step the sprite frame with age; alpha pulses in apply().
            this.setSprite(this.sprites.get((this.age / 4) % 4, 3));
        } else {
            this.setSpriteFromAge(this.sprites);
        }
    }

    /** Driven by the color ramp + per-kind alpha envelope, refreshed each tick. */
    private void apply() {
        float t = (float) this.age / Math.max(1, this.lifetime);
        // NEBULA_MOTE cycles the whole ramp over time for constant shifting motes;
        // every other kind passes down its color as life advances.
        int rgb = this.kind == Kind.NEBULA_MOTE
                ? cycle(this.ramp, this.age / 120.0f)
                : ramp(this.ramp, t);
        this.setColor(((rgb >> 16) & 255) / 255.0f, ((rgb >> 8) & 255) / 255.0f, (rgb & 255) / 255.0f);
        // Linear alpha envelope, e.g. ASH fades from 0.90 at birth to 0.30 at death.
        float a = this.kind.alphaStart + (this.kind.alphaEnd - this.kind.alphaStart) * t;
        if (this.kind == Kind.DIAMOND_DUST) {
            // Twinkle: pulse alpha independent of life.
            float pulse = 0.5f + 0.5f * (float) Math.sin(this.age * 0.8 + this.phase);
            // Range 0.3 to 1.0, replacing the life envelope entirely.
            a = 0.3f + 0.7f * pulse;
        }
        this.setAlpha(Math.max(0.0f, Math.min(1.0f, a)));
    }

    @Override
    protected int getLightCoords(float partialTick) {
        // Emissive kinds (and young ASH) render fully lit.
        boolean hot = this.kind.emissive || (this.kind == Kind.ASH && this.age < 10);
        // Packed block and sky light both at full.
        return hot ? 0xF000F0 : super.getLightCoords(partialTick);
    }

    /** Samples an even N-stop ramp at t in [0,1]. */
    static int ramp(int[] stops, float t) {
        if (stops.length == 1) {
            return stops[0];
        }
        // E.g. 3 stops at t = 0.75: f = 1.5, i = 1, halfway between stops 1 and 2; capping i keeps
        // t = 1 on the last stop.
        float f = Math.max(0.0f, Math.min(1.0f, t)) * (stops.length - 1);
        int i = Math.min(stops.length - 2, (int) f);
        return lerp(stops[i], stops[i + 1], f - i);
    }

    /** Cycles the ramp continuously (t >= 0), blending end-to-start at the wrap. */
    static int cycle(int[] stops, float t) {
        // Only the fractional part of t counts; e.g. 3 stops at t = 1.5 give f = 1.5, halfway from
        // stop 1 to 2, and the last segment blends back to stop 0.
        float f = (t - (float) Math.floor(t)) * stops.length;
        int i = (int) f % stops.length;
        return lerp(stops[i], stops[(i + 1) % stops.length], f - (int) f);
    }

    /**
     * Blends each 8-bit channel separately; with t in [0,1] every channel stays within 0 to 255.
     */
    private static int lerp(int a, int b, float t) {
        int r = Math.round(((a >> 16) & 255) + (((b >> 16) & 255) - ((a >> 16) & 255)) * t);
        int g = Math.round(((a >> 8) & 255) + (((b >> 8) & 255) - ((a >> 8) & 255)) * t);
        int bl = Math.round((a & 255) + ((b & 255) - (a & 255)) * t);
        return (r << 16) | (g << 8) | bl;
    }

    /** Spawns one particle per requested particle, gated by the client master switch. */
    public static final class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;
        private final Kind kind;

        public Provider(SpriteSet sprites, Kind kind) {
            this.sprites = sprites;
            this.kind = kind;
        }

        @Override
        public @Nullable Particle createParticle(SimpleParticleType options, ClientLevel level,
                double x, double y, double z, double xd, double yd, double zd, RandomSource random) {
            // Returning null spawns nothing for this request.
            if (!NerospaceConfig.particlesEnabled()) {
                return null;
            }
            return new AmbientParticle(level, x, y, z, xd, yd, zd, this.sprites, this.kind);
        }
    }
}
