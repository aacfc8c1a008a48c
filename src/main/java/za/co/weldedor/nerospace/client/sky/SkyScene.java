package za.co.weldedor.nerospace.client.sky;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.Identifier;

import za.co.weldedor.nerospace.client.GaugeMath;
import za.co.weldedor.nerospace.world.planet.ClockMath;

/**
 * The pure core of the body-driven sky. Given a profile, a snapshot
 * of sky state and a timestamp, this produces a flat list of draw
 * primitives that a renderer replays. Keeping the sky *logic* here --
 * gradient blending, orbit angles, the day/night shade terminator, the
 * eclipse envelope, weather gates, position blending and time-seeded
 * shooting stars -- keeps it checkable off-GPU.
 *
 * <p>All angles are in degrees. A body's position is an azimuth
 * {@code yaw} around the +Y axis (0 = +Z) and an
 * {@code elevation}.</p>
 */
public final class SkyScene {

    private static final Identifier AURORA_0 = SkyProfile.sky("aurora_0");
    private static final Identifier AURORA_1 = SkyProfile.sky("aurora_1");
    private static final Identifier STARS = SkyProfile.sky("stars");
    private static final Identifier STARS_NATURAL = SkyProfile.sky("stars_natural");
    private static final Identifier DEFAULT_SHADE = SkyProfile.sky("terminator");
    private static final Identifier[] DEFAULT_SHADE_SHEET = shadeSheet(DEFAULT_SHADE);
    private static final ConcurrentHashMap<Identifier, Identifier[]> SHADE_SHEETS = new ConcurrentHashMap<>();

    /** Total aurora band segments (halved in LITE scenes). */
    public static final int AURORA_SEGMENTS = 48;
    public static final int AURORA_SEGMENTS_LITE = 24;

    /** Maximum aurora strata in one scene. */
    public static final int AURORA_MAX_LAYERS = 4;

    /** Shade sheet frame count, `_00`–`_15`. */
    public static final int SHADE_FRAMES = 16;

    /**
     * Which optional layers a scene may emit, and whether it runs on the
     * reduced budget. OFF skips the work; LITE scales it down.
     */
    public record Config(boolean aurora, boolean shootingStars, boolean lite) {
        /** Everything on, full budget. */
        public static final Config FULL = new Config(true, true, false);

        private static final Config[] ALL = new Config[8];
        static {
            for (int i = 0; i < ALL.length; i++) {
                // Index i's bits map to the flags in the same layout of() uses, so every one of
                // the 8 combinations exists exactly once.
                ALL[i] = new Config((i & 1) != 0, (i & 2) != 0, (i & 4) != 0);
            }
        }

        /** Interned flag combination, so no allocation per call. */
        public static Config of(boolean aurora, boolean shootingStars, boolean lite) {
            // Bit layout is aurora = 1, shootingStars = 2, lite = 4. For example, of(true, false,
            // true) returns ALL[5].
            return ALL[(aurora ? 1 : 0) | (shootingStars ? 2 : 0) | (lite ? 4 : 0)];
        }
    }

    public static final class BodyDraw {
        private String id;
        private Optional<Identifier> texture;
        private float yaw;
        private float pitch;
        private float size;
        private int rgb;
        private float alpha;
        private float glow;
        private boolean emissive;
        private float roll;

        public BodyDraw(String id, Optional<Identifier> texture, float yaw, float pitch, float size, int rgb,
                float alpha, float glow, boolean emissive, float roll) {
            set(id, texture, yaw, pitch, size, rgb, alpha, glow, emissive, roll);
        }

        BodyDraw set(String id, Optional<Identifier> texture, float yaw, float pitch, float size,
                int rgb, float alpha, float glow, boolean emissive, float roll) {
            this.id = id; this.texture = texture; this.yaw = yaw; this.pitch = pitch;
            this.size = size; this.rgb = rgb; this.alpha = alpha; this.glow = glow;
            this.emissive = emissive; this.roll = roll;
            return this;
        }

        public String id() { return id; }

        public Optional<Identifier> texture() { return texture; }

        public float yaw() { return yaw; }

        public float pitch() { return pitch; }

        public float size() { return size; }

        public int rgb() { return rgb; }

        public float alpha() { return alpha; }

        public float glow() { return glow; }

        public boolean emissive() { return emissive; }

        public float roll() { return roll; }

        @Override
        public String toString() {
            return "BodyDraw[" + id + " " + yaw + "/" + pitch + "]";
        }
    }

    /** A textured quad anchored on the sky at (yaw, pitch). */
    public static final class Quad {
        private Identifier texture;
        private float yaw;
        private float pitch;
        private float size;
        private float aspect;
        private float roll;
        private float offsetX;
        private int rgb;
        private float alpha;
        private boolean additive;

        public Quad(Identifier texture, float yaw, float pitch, float size, float aspect,
                float roll, float offsetX, int rgb, float alpha, boolean additive) {
            set(texture, yaw, pitch, size, aspect, roll, offsetX, rgb, alpha, additive);
        }

        Quad set(Identifier texture, float yaw, float pitch, float size, float aspect,
                float roll, float offsetX, int rgb, float alpha, boolean additive) {
            this.texture = texture;
            this.yaw = yaw;
            this.pitch = pitch;
            this.size = size;
            this.aspect = aspect;
            this.roll = roll;
            this.offsetX = offsetX;
            this.rgb = rgb;
            this.alpha = alpha;
            this.additive = additive;
            return this;
        }

        Quad copy() {
            return new Quad(texture, yaw, pitch, size, aspect, roll, offsetX, rgb, alpha, additive);
        }

        public Identifier texture() { return texture; }

        public float yaw() { return yaw; }

        public float pitch() { return pitch; }

        public float size() { return size; }

        public float aspect() { return aspect; }

        public float roll() { return roll; }

        /** Offset along the quad's horizontal, after roll. */
        public float offsetX() { return offsetX; }

        public int rgb() { return rgb; }

        public float alpha() { return alpha; }

        public boolean additive() { return additive; }

        @Override
        public String toString() {
            return "Quad[" + texture + " " + yaw + "/" + pitch + " a=" + alpha + "]";
        }
    }

    /**
     * One aurora stratum. {@link #tint} is a 24-bit RGB multiplier: the
     * cycled aurora colour on the legacy textures, {@code 0xFFFFFF} for
     * declared textures and the weather fringe.
     */
    public static final class AuroraLayer {
        private Identifier texture;
        private int layer;
        private float alpha;
        private int tint;

        public AuroraLayer(Identifier texture, int layer, float alpha, int tint) {
            set(texture, layer, alpha, tint);
        }

        AuroraLayer set(Identifier texture, int layer, float alpha, int tint) {
            this.texture = texture;
            this.layer = layer;
            this.alpha = alpha;
            this.tint = tint;
            return this;
        }

        public Identifier texture() { return texture; }

        public int layer() { return layer; }

        public float alpha() { return alpha; }

        public int tint() { return tint; }
    }

    public static final class Cloud {
        private Identifier texture;
        private int rgb;
        private float alpha;
        private float altitudeDeg;
        private int tiles;
        private float rotationDeg;
        private int underglowRgb;
        private float underglowAlpha;

        Cloud set(Identifier texture, int rgb, float alpha, float altitudeDeg, int tiles,
                float rotationDeg, int underglowRgb, float underglowAlpha) {
            this.texture = texture;
            this.rgb = rgb;
            this.alpha = alpha;
            this.altitudeDeg = altitudeDeg;
            this.tiles = tiles;
            this.rotationDeg = rotationDeg;
            this.underglowRgb = underglowRgb;
            this.underglowAlpha = underglowAlpha;
            return this;
        }

        public Identifier texture() { return texture; }

        public int rgb() { return rgb; }

        public float alpha() { return alpha; }

        public float altitudeDeg() { return altitudeDeg; }

        public int tiles() { return tiles; }

        public float rotationDeg() { return rotationDeg; }

        public int underglowRgb() { return underglowRgb; }

        /** 0 when no underglow is declared. */
        public float underglowAlpha() { return underglowAlpha; }
    }

    public int zenith;
    public int horizon;
    public int fog;
    /** Top of the view sphere's gradient ramp, in degrees. */
    public float rampTopDeg = 55.0f;
    /** Ramp texture for the view sphere. */
    public Identifier rampTexture = SkyProfile.DEFAULT_RAMP;
    public Identifier starTexture = STARS;
    public float starAlpha;
    /** Star alphas for the phase-blended twinkle pair. */
    public float starAlphaA;
    public float starAlphaB;
    public float starSizeScale = 1.0f;
    public int starTint;
    public int starCount;
    public float galaxyAlpha;
    public Optional<Identifier> galaxyTexture = Optional.empty();
    public float galaxyYaw;
    public float galaxyPitch;
    public float auroraAlpha;
    /** Scene seconds for the curtain animation. */
    public double auroraSeconds;
    /** 48 normally, 24 under LITE. */
    public int auroraSegments = AURORA_SEGMENTS;
    public int auroraColor = 0xFFFFFF;
    public float auroraShift;
    /** Aurora yaw including its drift. */
    public float auroraYaw = 180.0f;
    /** In flush order: normally 0-3, weather fringe last when present. */
    public final List<AuroraLayer> auroraLayers = new ArrayList<>();
    public Optional<SkyProfile.Aurora> aurora = Optional.empty();
    public float hazeAlpha;
    public int hazeColor;
    public final List<BodyDraw> bodies = new ArrayList<>();
    public final List<Quad> fixedQuads = new ArrayList<>();
    public final List<Quad> quads = new ArrayList<>();
    public Optional<Cloud> cloud = Optional.empty();
    public final List<Quad> shootingStars = new ArrayList<>();

    // Reuses primitive objects only (never sky state), so rendering a
    // frame allocates nothing in the common case.
    private final ArrayList<Quad> quadPool = new ArrayList<>();
    private int quadsUsed;
    private final ArrayList<BodyDraw> bodyPool = new ArrayList<>();
    private int bodiesUsed;
    private final ArrayList<AuroraLayer> layerPool = new ArrayList<>();
    private int layersUsed;
    private final Cloud cloudValue = new Cloud();
    /**
     * A single Optional wrapping the reused cloudValue, so publishing the cloud each frame
     * allocates nothing.
     */
    private final Optional<Cloud> cloudPresent = Optional.of(cloudValue);
    private final int[] colors = new int[3];
    private final float[] sides = new float[3];
    private final float[] yp = new float[2];
    private final float[] sunAngles = new float[2];
    private final float[] sunDir = new float[3];
    private final float[] dir = new float[3];
    private final float[] at = new float[2];
    private final float[] shadeOut = new float[2];
    private final float[] ex = new float[3];
    private final float[] ey = new float[3];
    private final float[] moonYp = new float[2];
    private final float[] moonDir = new float[3];
    private final float[] local = new float[3];
    private List<SkyProfile.GradientKey> unsortedKeys;
    private List<SkyProfile.GradientKey> sortedKeys;

    /**
     * Everything {@link #compute} reads, as one parameter object.
     */
    public static final class Inputs {
        double phase;
        double days;
        double daylight;
        String weather;
        float intensity;
        String recoveryEvent;
        float recovery;
        double position;
        int bandWidth;
        double timeTicks;
        long dayLengthTicks;
        boolean frozen;
        long seed;
        Config config;

        public Inputs(double phase, double days, double daylight, String weather, float intensity,
                String recoveryEvent, float recovery, double position, int bandWidth, double timeTicks,
                long dayLengthTicks, boolean frozen, long seed, Config config) {
            set(phase, days, daylight, weather, intensity, recoveryEvent, recovery, position, bandWidth, timeTicks,
                    dayLengthTicks, frozen, seed, config);
        }

        public Inputs set(double phase, double days, double daylight, String weather, float intensity,
                String recoveryEvent, float recovery, double position, int bandWidth, double timeTicks,
                long dayLengthTicks, boolean frozen, long seed, Config config) {
            this.phase = phase;
            this.days = days;
            this.daylight = daylight;
            this.weather = weather;
            this.intensity = intensity;
            this.recoveryEvent = recoveryEvent;
            this.recovery = recovery;
            this.position = position;
            this.bandWidth = bandWidth;
            this.timeTicks = timeTicks;
            this.dayLengthTicks = dayLengthTicks;
            this.frozen = frozen;
            this.seed = seed;
            this.config = config;
            return this;
        }

        /** Day phase, wrapped to [0,1). */
        public double phase() { return phase; }

        /** Orbit clock in days. */
        public double days() { return days; }

        /** 0 = night, 1 = day. */
        public double daylight() { return daylight; }

        /** Current weather event id, or "NONE". */
        public String weather() { return weather; }

        /** Weather intensity 0..1. */
        public float intensity() { return intensity; }

        /** Current recovery event id, or "NONE". */
        public String recoveryEvent() { return recoveryEvent; }

        /** Recovery strength 0..1. */
        public float recovery() { return recovery; }

        /** Camera side of the seam: negative = west of it. */
        public double position() { return position; }

        /** Seam band width. */
        public int bandWidth() { return bandWidth; }

        /** Monotonic timeline, in ticks. */
        public double timeTicks() { return timeTicks; }

        /** Day length in ticks, for day-period drift. */
        public long dayLengthTicks() { return dayLengthTicks; }

        /** Whether the sky's moving parts are frozen. */
        public boolean frozen() { return frozen; }

        /** Seed for shooting-star timing. */
        public long seed() { return seed; }

        /** Budget and which optional layers exist. */
        public Config config() { return config; }
    }

    /** Full config, no recovery event, zero seed. */
    public static SkyScene compute(SkyProfile p, double phase, double days, double daylight,
            String weather, float intensity, double position, int bandWidth, double timeTicks) {
        return compute(p, new Inputs(phase, days, daylight, weather, intensity, "NONE", 0f, position, bandWidth,
                timeTicks, 0L, false, 0L, Config.FULL));
    }

    public static SkyScene compute(SkyProfile p, Inputs in) {
        return new SkyScene().update(p, in);
    }

    /**
     * Clears the per-frame state before an update.
     */
    private void reset() {
        quadsUsed = 0;
        bodiesUsed = 0;
        layersUsed = 0;
        bodies.clear();
        auroraLayers.clear();
        fixedQuads.clear();
        quads.clear();
        shootingStars.clear();
        galaxyTexture = Optional.empty();
        galaxyYaw = 0.0f;
        galaxyPitch = 0.0f;
        galaxyAlpha = 0;
        aurora = Optional.empty();
        auroraAlpha = 0;
        auroraColor = 0xFFFFFF;
        auroraShift = 0;
        auroraYaw = 180.0f;
        auroraSeconds = 0;
        auroraSegments = AURORA_SEGMENTS;
        hazeAlpha = 0;
        hazeColor = 0;
        cloud = Optional.empty();
    }

    /**
     * Returns a pooled object. It is overwritten by the next update after reset, so callers must
     * not keep a Quad across updates. fixedQuads, quads and shootingStars all draw from this one
     * pool.
     */
    private Quad quad(Identifier texture, float yaw, float pitch, float size, float aspect,
            float roll, float offsetX, int rgb, float alpha, boolean additive) {
        if (quadsUsed < quadPool.size()) {
            return quadPool.get(quadsUsed++).set(texture, yaw, pitch, size, aspect, roll, offsetX, rgb, alpha,
                    additive);
        }
        Quad q = new Quad(texture, yaw, pitch, size, aspect, roll, offsetX, rgb, alpha, additive);
        quadPool.add(q);
        quadsUsed++;
        return q;
    }

    /**
     * Same pooling rule as quad: a BodyDraw is reused on the next update. Unlike quad, this also
     * appends to bodies.
     */
    private void body(String id, Optional<Identifier> texture, float yaw, float pitch, float size, int rgb,
            float alpha, float glow, boolean emissive, float roll) {
        final BodyDraw b;
        if (bodiesUsed < bodyPool.size()) {
            b = bodyPool.get(bodiesUsed).set(id, texture, yaw, pitch, size, rgb, alpha, glow, emissive, roll);
        } else {
            b = new BodyDraw(id, texture, yaw, pitch, size, rgb, alpha, glow, emissive, roll);
            bodyPool.add(b);
        }
        bodiesUsed++;
        bodies.add(b);
    }

    /**
     * Same pooling rule as quad; this appends to auroraLayers.
     */
    private void layer(Identifier texture, int layer, float alpha, int tint) {
        final AuroraLayer l;
        if (layersUsed < layerPool.size()) {
            l = layerPool.get(layersUsed).set(texture, layer, alpha, tint);
        } else {
            l = new AuroraLayer(texture, layer, alpha, tint);
            layerPool.add(l);
        }
        layersUsed++;
        auroraLayers.add(l);
    }

    public SkyScene update(SkyProfile p, Inputs in) {
        reset();
        // A null config, weather or recovery event falls back to FULL or "NONE", so the lookups
        // and equals calls below never see null.
        Config cfg = in.config == null ? Config.FULL : in.config;
        String weather = in.weather == null ? "NONE" : in.weather;
        String recoveryEvent = in.recoveryEvent == null ? "NONE" : in.recoveryEvent;
        float intensity = clamp01(in.intensity);
        double d = clamp01(in.daylight);
        double ph = frac(in.phase);
        // Minecraft runs 20 ticks per second.
        double seconds = in.timeTicks / GaugeMath.TICKS_PER_SECOND;

        // 1. Base colours: the camera-blended position profile if present,
        //    else the gradient, else the classic three-anchor background.
        int[] c = colors;
        // A position blend overrides both the gradient and the background colours.
        if (p.positionBlend().isPresent()) {
            positionColorsInto(p.positionBlend().get(), in.position, in.bandWidth, c);
        } else {
            baseColorsInto(p, ph, d, c);
        }

        // 2. Weather tint. Canopy and night-cloud events tint the sky/
        //    fog AND report body fade, star fade and a horizon-haze boost
        //    that the sections below consume.
        float bodyFade = 0.0f;
        float starFade = 0.0f;
        float hazeBoost = 0.0f;
        String hazeTo = null;
        SkyProfile.WeatherTint tint = p.weatherTints().get(weather);
        if (tint != null && intensity > 0.0f) {
            // Colour pull uses intensity times strengthAtPeak. The fade and haze values below use
            // intensity alone.
            float s = intensity * tint.strengthAtPeak();
            if (s > 0.0f) {
                int sky = SkyProfile.rgb(tint.sky());
                c[0] = lerpRgb(c[0], sky, s);
                c[1] = lerpRgb(c[1], sky, s);
                c[2] = lerpRgb(c[2], SkyProfile.rgb(tint.fog()), s);
            }
            bodyFade = clamp01(tint.bodyFade() * intensity);
            starFade = clamp01(tint.starFade() * intensity);
            hazeBoost = tint.hazeBoost() * intensity;
            hazeTo = tint.hazeColor().isPresent() ? tint.hazeColor().get() : null;
        }

        // 3. Eclipse envelope: dims base colours AND reports totality (1
        //    at full dark) so the corona/diamond-ring decals can bloom.
        float eclipseLight = eclipseLight(p, ph);
        float totality = 0.0f;
        if (eclipseLight < 1.0f) {
            // Base colours dim to at most 85% darker. For eclipseLight 0.1, k = 1 - 0.9 * 0.85 =
            // 0.235.
            float k = 1.0f - (1.0f - eclipseLight) * 0.85f;
            c[0] = scaleRgb(c[0], k);
            c[1] = scaleRgb(c[1], k);
            c[2] = scaleRgb(c[2], k);
            float min = p.eclipse().isPresent() ? p.eclipse().get().minLight() : 0.1f;
            // totality normalises the darkening against the eclipse's minLight. With minLight 0.1,
            // eclipseLight 0.1 gives 1 and 0.55 gives 0.5. The max guards against a minLight of 1
            // dividing by zero.
            totality = clamp01((1.0f - eclipseLight) / Math.max(1.0e-6f, 1.0f - min));
        }

        this.zenith = c[0];
        this.horizon = c[1];
        this.fog = c[2];
        this.rampTopDeg = Math.max(5.0f, Math.min(89.0f, p.background().rampTopDeg()));
        this.rampTexture = p.background().rampTexture().orElse(SkyProfile.DEFAULT_RAMP);
        double night = 1.0 - d;

        // 4. Stars: the backdrop twinkles on the scene clock.
        SkyProfile.Stars st = p.stars();
        // Stars scale with night squared: night 0.5 gives a quarter of the brightness.
        float starAlpha = st.alwaysVisible() ? st.brightness() : (float) (st.brightness() * night * night);
        // A canopy event masks the dome: the weather's fade fraction
        // fades the stars too, so a cloud deck blots out the night as
        // well as the sun.
        starAlpha = clamp01(starAlpha) * (1.0f - starFade);
        this.starAlpha = starAlpha;
        this.starTint = SkyProfile.rgb(st.tint());
        this.starCount = Math.max(0, Math.min(8000, st.count()));
        this.starTexture = "natural".equals(st.palette()) ? STARS_NATURAL : STARS;
        this.starSizeScale = Math.max(0.05f, st.sizeScale()) * (cfg.lite() ? 0.85f : 1.0f);
        float tw = clamp01(st.twinkle());
        double wave = Math.sin(2.0 * Math.PI * seconds / 1.7);
        // A and B twinkle in anti-phase on a 1.7-second sine. With twinkle 1, A is full and B is 0
        // at a wave peak, and they swap half a period later. With twinkle 0 both equal starAlpha.
        this.starAlphaA = (float) clamp01(starAlpha * (1.0 - tw * 0.5 * (1.0 - wave)));
        this.starAlphaB = (float) clamp01(starAlpha * (1.0 - tw * 0.5 * (1.0 + wave)));

        if (p.galaxy().isPresent()) {
            SkyProfile.Galaxy g = p.galaxy().get();
            this.galaxyTexture = g.texture();
            this.galaxyYaw = g.yaw();
            this.galaxyPitch = g.pitch();
            // Constant-brightness dimensions keep their galaxy at full
            // opacity; others fade it in with the night.
            this.galaxyAlpha = clamp01(g.opacity()
                    * (float) ("constant".equals(p.background().blend()) ? 1.0 : Math.pow(night, 1.5)))
                    * (1.0f - starFade);
        }

        // Seam-side weights, read by the aurora and decal visibility.
        sideWeightsInto(p.positionBlend().isPresent(), in.position, in.bandWidth, sides);

        // 5. Aurora: up to four staggered strata and an optional weather
        //    fringe.
        aurora(p, in, cfg, weather, recoveryEvent, intensity, d);

        // 6. Bodies. Bodies and everything riding them fade out when a
        //    canopy event is over the sky — you look up INTO the clouds.
        float bodyAlpha = 1.0f - bodyFade;
        float roll = 0.0f;
        if (p.terminatorScroll().isPresent() && p.terminatorScroll().get().periodTicks() > 0) {
            // Terminator roll makes one full turn per periodTicks. For a period of 1000, tick 250
            // gives 90 degrees.
            roll = (float) (frac(in.timeTicks / p.terminatorScroll().get().periodTicks()) * 360.0);
        }
        boolean haveSun = false;
        // The first declared sun is the primary: it sets the shading
        // direction and the sun anchor for decals.
        List<SkyProfile.Body> suns = p.sun();
        for (int i = 0; i < suns.size(); i++) {
            SkyProfile.Body b = suns.get(i);
            bodyAnglesInto(b, in.days, yp);
            float yaw = yp[0];
            float pitch = yp[1];
            // The first sun in list order is the primary one, whichever it is.
            boolean first = !haveSun;
            if (first) {
                haveSun = true;
                directionInto(yaw, pitch, sunDir);
                sunAngles[0] = yaw;
                sunAngles[1] = pitch;
            }
            body(b.id(), b.texture(), yaw, pitch, b.size(), SkyProfile.rgb(b.color()), bodyAlpha, b.glow(),
                    true, 0f);
            // Limb ring, glow, disc and horizon glow. Suns are never
            // terminator-shaded.
            sun(b, yaw, pitch, bodyAlpha);
            // Eclipse dressing rides the primary sun only.
            if (first) {
                eclipseDecals(p, b, yaw, pitch, totality, bodyAlpha, in.days);
            }
        }
        float earthshine = 0.0f;
        // Suns must run first so that sunDir and haveSun are set before shading.
        earthshine += addSolid(p.bodies(), in.days, haveSun, roll, bodyAlpha, in.timeTicks, cfg.lite());
        earthshine += addSolid(p.moons(), in.days, haveSun, roll, bodyAlpha, in.timeTicks, cfg.lite());
        for (int i = 0; i < p.decals().size(); i++) {
            SkyProfile.Decal dc = p.decals().get(i);
            // Decals not anchored to the sun, antisun or a body are fixed in the sky. They go to
            // fixedQuads and skip the pitch gate.
            boolean fixed = !"sun".equals(dc.anchor()) && !"antisun".equals(dc.anchor())
                    && !"body".equals(dc.anchor());
            // Body anchors search bodies already added this frame. Decals must therefore run after
            // the suns and addSolid, or they would find nothing.
            if (anchorInto(dc, haveSun, at)) {
                float vis = visibility(dc.visibility(), d, weather, intensity, recoveryEvent, in.recovery, sides,
                        fixed ? Float.NaN : at[1], totality);
                float alpha = clamp01(dc.opacity() * vis * bodyAlpha);
                // Near-invisible decals are skipped so they do not take a pool slot or a draw.
                if (alpha <= 0.005f) {
                    continue;
                }
                Quad q = quad(dc.texture(), at[0], at[1], dc.size(), dc.aspect(),
                        (float) (dc.roll() + dc.spinDegPerSecond() * seconds), 0f, SkyProfile.rgb(dc.color()),
                        alpha, dc.additive());
                (fixed ? fixedQuads : quads).add(q);
            }
        }

        // 7. Horizon haze: optional separate night colour and strength,
        //    boosted by weather and earthshine.
        if (p.horizonHaze().isPresent()) {
            SkyProfile.Haze h = p.horizonHaze().get();
            int hcol = SkyProfile.rgb(h.color());
            float hstr = h.strength();
            if (h.nightColor().isPresent()) {
                // d = 0 gives the night colour and d = 1 the day colour.
                hcol = lerpRgb(SkyProfile.rgb(h.nightColor().get()), hcol, (float) d);
                hstr = lerp(h.nightStrength().isPresent() ? h.nightStrength().get() : hstr, hstr, (float) d);
            }
            // Clouds brighten the horizon the same way they dim the
            // sky: the deck reflects the sunset fog's glow.
            hstr = Math.min(1.0f, hstr + hazeBoost + earthshine * 0.25f);
            if (hazeTo != null && hazeBoost > 0.0f) {
                // Haze is pulled toward the weather colour by the boost, clamped to 0..1 inside
                // lerpRgb.
                hcol = lerpRgb(hcol, SkyProfile.rgb(hazeTo), hazeBoost);
            }
            this.hazeAlpha = clamp01(hstr);
            this.hazeColor = hcol;
        }

        // 8. Cloud layer: night tint blend plus weather opacity, clamped
        //    altitude and the scene-clock drift.
        if (p.cloudLayer().isPresent() && !cfg.lite()) {
            SkyProfile.CloudLayer cl = p.cloudLayer().get();
            float op = cl.opacity();
            Float w = cl.weatherOpacity().get(weather);
            if (w != null) {
                op = lerp(op, w, intensity);
            }
            int rgb = lerpRgb(SkyProfile.rgb(cl.nightColor().isPresent() ? cl.nightColor().get() : cl.color()),
                    SkyProfile.rgb(cl.color()), (float) d);
            // Java's % keeps the sign, so a negative drift gives rotation in (-360, 0].
            float rot = (float) (cl.driftDegPerSecond() * seconds % 360.0);
            boolean glow = cl.underglow().isPresent();
            int under = glow ? SkyProfile.rgb(cl.underglow().get()) : 0;
            float underAlpha = glow ? clamp01(op * cl.underglowStrength()) : 0.0f;
            cloudValue.set(cl.texture(), rgb, clamp01(op),
                    Math.max(1.0f, Math.min(89.0f, cl.altitudeDeg())), Math.max(1, cl.tilesAround()), rot,
                    under, underAlpha);
            this.cloud = cloudPresent;
        }

        // 9. Shooting stars: seed-deterministic meteor streaks.
        if (p.shootingStars().isPresent() && cfg.shootingStars()) {
            shootingStarsInto(p.shootingStars().get(), in.timeTicks, in.seed, d);
        }
        return this;
    }

    private void aurora(SkyProfile p, Inputs in, Config cfg, String weather, String recoveryEvent, float intensity,
            double d) {
        if (p.aurora().isEmpty()) {
            return;
        }
        SkyProfile.Aurora a = p.aurora().get();
        this.aurora = p.aurora();
        float vis = a.nightOnly() ? nightWeight(d) : 1.0f;
        float boost = a.boostOnWeather().isPresent() && a.boostOnWeather().get().equals(weather)
                ? 1.0f + 0.4f * intensity : 1.0f;
        float gate = weatherGate(a.weather(), weather, intensity, recoveryEvent, in.recovery);
        float side = a.positionSides().isEmpty() ? 1.0f : sum(this.sides, a.positionSides());
        float alpha = Math.min(1.0f, a.opacity() * boost) * vis * gate * side;
        // With aurora off, the alpha is zeroed, but colour, yaw and segments are still filled in
        // so the scene stays consistent.
        if (!cfg.aurora()) {
            alpha = 0;
        }
        this.auroraAlpha = clamp01(alpha);
        double t = auroraSeconds(in.timeTicks);
        // At speed 1, the colour cycle completes every 20 seconds, and the shift runs at a quarter
        // of that rate.
        double cyc = t * 0.05 * a.speed();
        this.auroraColor = cycle(a.colors(), cyc);
        this.auroraShift = (float) frac(cyc * 0.25);
        this.auroraSeconds = t;
        this.auroraYaw = auroraYaw(a, in.timeTicks, in.dayLengthTicks);
        this.auroraSegments = cfg.lite() ? AURORA_SEGMENTS_LITE : AURORA_SEGMENTS;
        // No strata are emitted when the aurora is effectively invisible.
        if (auroraAlpha <= 0.005f) {
            return;
        }

        boolean legacy = a.textures().isEmpty();
        int n = Math.max(1, Math.min(AURORA_MAX_LAYERS, a.layers()));
        if (cfg.lite()) {
            // LITE halves the strata, never below 1: 4 gives 2, and 1 stays 1.
            n = Math.max(1, n / 2);
        }
        for (int layer = 0; layer < n; layer++) {
            Identifier tex = legacy
                    ? (layer % 2 == 0 ? AURORA_0 : AURORA_1)
                    : a.textures().get(layer % a.textures().size());
            // Deeper strata are dimmer. Legacy layers carry the cycled
            // colour; declared textures are tinted white.
            layer(tex, layer, auroraAlpha * (1.0f - 0.18f * layer), legacy ? auroraColor : 0xFFFFFF);
        }
        if (a.fringe().isPresent() && a.fringe().get().weather().equals(weather) && intensity > 0.0f) {
            float fa = clamp01(auroraAlpha * a.fringe().get().strength() * intensity);
            if (fa > 0.005f) {
                // The fringe reuses layer index 0 and is appended after the strata.
                layer(a.fringe().get().texture(), 0, fa, 0xFFFFFF);
            }
        }
    }

    /** Scene seconds for the curtain animation. */
    public static double auroraSeconds(double timeTicks) {
        return timeTicks / GaugeMath.TICKS_PER_SECOND;
    }

    /** Base yaw plus a sinusoidal drift over the declared day period. */
    public static float auroraYaw(SkyProfile.Aurora a, double timeTicks, long dayLengthTicks) {
        float yaw = a.yaw();
        if (a.drift().isPresent()) {
            SkyProfile.Drift dr = a.drift().get();
            // Non-positive day lengths fall back to 24,000 ticks. For amplitude 10 and periodDays
            // 2, tick 12,000 adds sin(pi/2) * 10 = +10 degrees.
            double dayTicks = dayLengthTicks > 0 ? dayLengthTicks : ClockMath.VANILLA_DAY;
            yaw += (float) (dr.amplitudeDeg()
                    * Math.sin(2.0 * Math.PI * (timeTicks / dayTicks) / Math.max(0.001, dr.periodDays())));
        }
        return yaw;
    }

    /**
     * One fold sample of an aurora curtain at normalised position
     * {@code un} and time {@code t}: {@code out} receives base and top
     * degrees, a signed elevation and the texture coordinate.
     */
    public static void curtain(SkyProfile.Aurora a, int layer, double un, double t, double[] out) {
        SkyProfile.Fold fold = a.fold();
        double amp = fold.amplitudeDeg();
        double f = fold.frequency();
        double sp = fold.speed() * a.speed();
        // Two sine folds at different frequencies, moving in opposite directions over time, keep
        // the curtain from repeating visibly. Per-layer phase offsets decorrelate the strata.
        double fl = amp * (0.6 * Math.sin(2.0 * Math.PI * (f * un + 0.011 * sp * t + 0.37 * layer))
                + 0.4 * Math.sin(2.0 * Math.PI * (1.9 * f * un - 0.017 * sp * t + 1.3 + 0.61 * layer)));
        // Each deeper stratum sits 2.5 degrees higher at its base and 4 degrees lower at its top.
        out[0] = a.baseDeg() + fl + 2.5 * layer;
        out[1] = a.topDeg() + 0.5 * fl + 3.0 * Math.sin(2.0 * Math.PI * (0.004 * sp * t + 0.2 * layer)) - 4.0 * layer;
        out[2] = 6.0 * Math.sin(2.0 * Math.PI * (0.7 * f * un + 0.008 * sp * t + 0.5 * layer));
        // Odd strata scroll the texture the other way.
        double scroll = t * 0.0025 * sp * (1.0 + 0.35 * layer) * ((layer & 1) == 1 ? -1.0 : 1.0);
        out[3] = un * 1.5 + scroll;
    }

    private void sun(SkyProfile.Body b, float yaw, float pitch, float alpha) {
        int rgb = SkyProfile.rgb(b.color());
        if (b.limbGlow().isPresent()) {
            SkyProfile.Glow g = b.limbGlow().get();
            quads.add(quad(g.texture(), yaw, pitch, b.size() * g.scale(), 1f, 0f, 0f, SkyProfile.rgb(g.color()),
                    clamp01(g.strength() * alpha), true));
        }
        if (b.texture().isEmpty()) {
            return;
        }
        Identifier t = b.texture().get();
        if (b.glow() > 0.0f) {
            // A dedicated, softer glow texture wins over treating the
            // core PNG as its own aura.
            quads.add(quad(b.glowTexture().isPresent() ? b.glowTexture().get() : t, yaw, pitch,
                    b.size() * (1.0f + b.glow() * 0.12f), 1f, 0f, 0f, rgb, 0.35f * alpha, true));
        }
        quads.add(quad(t, yaw, pitch, b.size(), 1f, 0f, 0f, rgb, alpha, true));
        // Optional glow while the sun is near the horizon.
        if (b.horizonGlow().isPresent()) {
            SkyProfile.HorizonGlow hg = b.horizonGlow().get();
            float w = horizonGlowWeight(hg, pitch);
            if (w > 0.0f) {
                quads.add(quad(hg.texture(), yaw, pitch, hg.size(), 1f, 0f, 0f,
                        SkyProfile.rgb(hg.color()), clamp01(hg.strength() * w * alpha), true));
            }
        }
    }

    /**
     * Fully on at the horizon, gone by {@code pitchBelow} — the glow
     * rides the disc while it skims the ground and drops out as the
     * sun climbs.
     */
    public static float horizonGlowWeight(SkyProfile.HorizonGlow hg, float pitch) {
        float pb = Math.max(0.001f, hg.pitchBelow());
        // For pitchBelow 10: pitch 5 gives 0.5, pitch 0 gives 1, and pitch -5 gives 1.5, clamped
        // to 1. Outside ±pitchBelow the weight is 0.
        return pitch > -pb && pitch < pb ? clamp01(1.0f - pitch / pb) : 0.0f;
    }

    /**
     * An eclipse's dressing over the just-drawn sun: the corona bloom
     * (concentrated by totality²) and the diamond-ring flash, which peaks
     * as totality reaches {@code 1 - window}. Nothing is drawn without
     * an eclipse or before totality begins.
     */
    private void eclipseDecals(SkyProfile p, SkyProfile.Body sun, float yaw, float pitch,
            float totality, float alpha, double days) {
        if (p.eclipse().isEmpty() || totality <= 0.0f) {
            return;
        }
        SkyProfile.Eclipse e = p.eclipse().get();
        if (e.corona().isPresent()) {
            SkyProfile.Corona co = e.corona().get();
            float a = clamp01(co.strength() * totality * totality * alpha);
            if (a > 0.005f) {
                quads.add(quad(co.texture(), yaw, pitch, sun.size() * co.size(), 1f, 0f, 0f,
                        SkyProfile.rgb(co.color()), a, true));
            }
        }
        if (e.diamondRing().isPresent()) {
            SkyProfile.DiamondRing dr = e.diamondRing().get();
            float win = Math.max(0.001f, dr.window());
            // A triangle peak: flash is 1 where totality = 1 - window and 0 when it is window
            // away. For window 0.1 it peaks at totality 0.9 and is 0 at 0.8 and 1.0.
            float flash = clamp01(1.0f - Math.abs(totality - (1.0f - win)) / win);
            // Lookup order is moons, then bodies, then suns; the first id match wins. Without a
            // match, no flash is drawn.
            SkyProfile.Body moon = findBody(p, e.body());
            if (flash > 0 && moon != null) {
                bodyAnglesInto(moon, days, moonYp);
                directionInto(moonYp[0], moonYp[1], moonDir);
                axesInto(yaw, pitch, ex, ey);
                double mx = dot(moonDir, ex);
                double my = dot(moonDir, ey);
                // ang is the moon's bearing around the sun in the sun's quad plane. The flash quad
                // is rolled by it.
                float ang = (float) Math.toDegrees(Math.atan2(my, mx));
                // Offset the flash to the sun's limb, on the side away
                // from the moon.
                float off = (float) (-Math.tan(Math.toRadians(sun.size() / 2.0))
                        / Math.tan(Math.toRadians(Math.max(0.1f, dr.size()) / 2.0)));
                quads.add(quad(dr.texture(), yaw, pitch, dr.size(), 1f, ang, off,
                        SkyProfile.rgb(dr.color()), flash * alpha, true));
            }
        }
    }

    private static SkyProfile.Body findBody(SkyProfile p, String id) {
        SkyProfile.Body b = findIn(p.moons(), id);
        if (b == null) {
            b = findIn(p.bodies(), id);
        }
        return b != null ? b : findIn(p.sun(), id);
    }

    private static SkyProfile.Body findIn(List<SkyProfile.Body> list, String id) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).id().equals(id)) {
                return list.get(i);
            }
        }
        return null;
    }

    private float addSolid(List<SkyProfile.Body> list, double days, boolean haveSun, float roll,
            float alpha, double timeTicks, boolean lite) {
        float earthshine = 0.0f;
        for (int i = 0; i < list.size(); i++) {
            SkyProfile.Body b = list.get(i);
            bodyAnglesInto(b, days, yp);
            float yaw = yp[0];
            float pitch = yp[1];
            // Lunar-style day/night: shade by the angle to the sun. A
            // real phase rides the declared `phases` flag; an explicit
            // night-shade texture is a terminator decal owned by that
            // shade, not a second tint multiplied on top of it.
            float lit = 1.0f;
            // Only phased bodies without a night-shade texture are tinted. A night-shade body is
            // darkened by its shade quad instead, so the two are never stacked.
            if (b.phases() && haveSun && b.nightShade().isEmpty()) {
                directionInto(yaw, pitch, dir);
                double cos = dot(dir, sunDir);
                // lit runs from 0.3 when the body sits toward the sun to 1.0 when it is opposite.
                // It never goes fully black.
                lit = (float) (0.3 + 0.7 * (1.0 - cos) / 2.0);
            }
            // Pinned bodies roll with the terminator scroll.
            boolean pinned = b.orbitPeriodDays() == 0.0f || b.fixedAngle().isPresent();
            float bodyRoll = pinned ? roll : 0f;
            int rgb = scaleRgb(SkyProfile.rgb(b.color()), lit);
            body(b.id(), b.texture(), yaw, pitch, b.size(), rgb, alpha, b.glow(), false, bodyRoll);
            if (b.limbGlow().isPresent()) {
                SkyProfile.Glow g = b.limbGlow().get();
                quads.add(quad(g.texture(), yaw, pitch, b.size() * g.scale(), 1f, 0f, 0f,
                        SkyProfile.rgb(g.color()), clamp01(g.strength() * alpha), true));
            }
            if (rotates(b, lite)) {
                SkyProfile.Rotation r = b.rotation().get();
                // Cross-fade from frame A to the next frame B.
                double f = rotationPosition(timeTicks, r.frames(), r.periodTicks());
                int a = rotationFrameA(f, r.frames());
                quads.add(quad(rotationTexture(r.texture(), a, r.frames()), yaw, pitch, b.size(), 1f, bodyRoll, 0f,
                        rgb, alpha, false));
                float t = rotationBlend(f);
                if (t > 0) {
                    quads.add(quad(rotationTexture(r.texture(), rotationFrameB(f, r.frames()), r.frames()), yaw, pitch,
                            b.size(), 1f, bodyRoll, 0f, rgb, clamp01(t * alpha), false));
                }
            } else if (b.texture().isPresent()) {
                quads.add(quad(b.texture().get(), yaw, pitch, b.size(), 1f, bodyRoll, 0f, rgb, alpha, false));
            }
            if (b.nightShade().isPresent() && haveSun) {
                SkyProfile.NightShade ns = b.nightShade().get();
                shadeInto(yaw, pitch, sunDir, shadeOut, dir, ex, ey);
                // k is the shade position. City lights scale by 1 - k, so they are brightest on
                // the dark face (k 0) and gone when fully lit.
                float k = shadeOut[1];
                quads.add(quad(shadeTexture(ns.texture(), shadeFrame(k)), yaw, pitch, b.size(), 1f, shadeOut[0], 0f,
                        0, clamp01(ns.strength() * alpha), false));
                if (ns.lightsTexture().isPresent()) {
                    quads.add(quad(ns.lightsTexture().get(), yaw, pitch, b.size(), 1f, bodyRoll, 0f,
                            SkyProfile.rgb(ns.lightsColor()),
                            clamp01(ns.lightsStrength() * (1f - k) * alpha), true));
                }
            }
            if (b.earthshine() > 0.0f && pitch > 0) {
                // Earthshine is full once the body is about 19.5 degrees up (3 * sin 19.5 is about
                // 1) and fades to 0 at the horizon. Only bodies above the horizon contribute.
                earthshine += b.earthshine() * clamp01((float) (3.0 * Math.sin(Math.toRadians(pitch))));
            }
        }
        return earthshine;
    }

    /**
     * The terminator's roll angle and its shade-sheet position (0..1)
     * for a body at (yaw, pitch) lit from {@code sunDir}.
     */
    public static float[] shade(float yaw, float pitch, float[] sunDir) {
        float[] out = new float[2];
        shadeInto(yaw, pitch, sunDir, out, new float[3], new float[3], new float[3]);
        return out;
    }

    static void shadeInto(float yaw, float pitch, float[] sunDir, float[] out, float[] dir, float[] ex, float[] ey) {
        directionInto(yaw, pitch, dir);
        double cos = dot(dir, sunDir);
        // k is 0 when the body lies in the sun's direction, so its near face is dark, and 1 when
        // it is opposite the sun, so it is fully lit. The value picks the shade-sheet frame.
        double k = (1.0 - cos) / 2.0;
        axesInto(yaw, pitch, ex, ey);
        double sx = dot(sunDir, ex);
        double sy = dot(sunDir, ey);
        // Roll is the sun's bearing around the body in its quad plane, so the terminator is turned
        // to face the sun.
        out[0] = (float) Math.toDegrees(Math.atan2(sy, sx));
        out[1] = (float) clamp01(k);
    }

    /**
     * A rotation is active for a two-or-more-frame atlas with a positive
     * period, except under the LITE budget.
     */
    public static boolean rotates(SkyProfile.Body b, boolean lite) {
        if (lite || b.rotation().isEmpty()) {
            return false;
        }
        SkyProfile.Rotation r = b.rotation().get();
        return r.frames() > 1 && r.periodTicks() > 0;
    }

    /**
     * Position within the atlas, in frames. Wraps, so a position drawn
     * per frame is seamless across the period boundary.
     */
    public static double rotationPosition(double timeTicks, int frames, int periodTicks) {
        if (frames <= 1 || periodTicks <= 0) {
            return 0.0;
        }
        // For example, tick 150 with period 100 and 8 frames gives frac 0.5 * 8 = 4.0: frame 4,
        // next frame 5, blend 0.
        double f = frac(timeTicks / periodTicks) * frames;
        // Rounding can land exactly on the frame count; wrap that to 0.
        return f >= frames ? 0.0 : f;
    }

    public static int rotationFrameA(double f, int frames) {
        return Math.max(0, Math.min(Math.max(1, frames) - 1, (int) Math.floor(f)));
    }

    public static int rotationFrameB(double f, int frames) {
        // The last frame blends back into frame 0.
        return (rotationFrameA(f, frames) + 1) % Math.max(1, frames);
    }

    public static float rotationBlend(double f) {
        return (float) clamp01(frac(f));
    }

    /**
     * Frame textures per base texture, built on first use and rebuilt
     * when the frame count changes.
     */
    private static final ConcurrentHashMap<Identifier, Identifier[]> ROTATION_SHEETS = new ConcurrentHashMap<>();

    public static Identifier rotationTexture(Identifier base, int frame, int frames) {
        Identifier[] sheet = ROTATION_SHEETS.get(base);
        // The sheet is rebuilt when the frame count for the same base differs. A base used with
        // two counts rebuilds on each switch.
        if (sheet == null || sheet.length != Math.max(1, frames)) {
            sheet = frameSheet(base, Math.max(1, frames));
            ROTATION_SHEETS.put(base, sheet);
        }
        return sheet[Math.max(0, Math.min(sheet.length - 1, frame))];
    }

    /**
     * Frame `i` of a base texture is {@code <stem>_NN.png}, zero-padded
     * to at least two digits.
     */
    public static Identifier frameTexture(Identifier base, int i) {
        String path = base.getPath();
        // A trailing ".png" is stripped, then "_NN.png" is added. Frame 7 becomes "_07" and frame
        // 12 becomes "_12".
        String stem = path.endsWith(".png") ? path.substring(0, path.length() - 4) : path;
        return Identifier.fromNamespaceAndPath(base.getNamespace(),
                stem + (i < 10 ? "_0" : "_") + i + ".png");
    }

    private static Identifier[] frameSheet(Identifier base, int frames) {
        Identifier[] sheet = new Identifier[frames];
        for (int i = 0; i < frames; i++) {
            sheet[i] = frameTexture(base, i);
        }
        return sheet;
    }

    /**
     * Map a shade position to the nearest of the sixteen shade frames.
     */
    public static int shadeFrame(double k) {
        // k in 0..1 maps to frames 0..15. For example, k 0.5 gives round(7.5) = 8.
        return (int) Math.round(clamp01(k) * (SHADE_FRAMES - 1));
    }

    /**
     * Shade-sheet frame for a base texture; the default sheet is
     * prebuilt, others are cached on first use.
     */
    public static Identifier shadeTexture(Identifier base, int frame) {
        // The default base never touches the map. Other bases are built on first use.
        Identifier[] sheet = DEFAULT_SHADE.equals(base) ? DEFAULT_SHADE_SHEET : SHADE_SHEETS.get(base);
        if (sheet == null) {
            sheet = shadeSheet(base);
            SHADE_SHEETS.put(base, sheet);
        }
        // Out-of-range frames clamp to the sheet ends.
        return sheet[Math.max(0, Math.min(SHADE_FRAMES - 1, frame))];
    }

    private static Identifier[] shadeSheet(Identifier base) {
        String path = base.getPath();
        String stem = path.endsWith(".png") ? path.substring(0, path.length() - 4) : path;
        Identifier[] sheet = new Identifier[SHADE_FRAMES];
        for (int i = 0; i < SHADE_FRAMES; i++) {
            sheet[i] = Identifier.fromNamespaceAndPath(base.getNamespace(),
                    stem + (i < 10 ? "_0" : "_") + i + ".png");
        }
        return sheet;
    }

    /**
     * The sky-local horizontal ({@code ex}) and vertical
     * ({@code ey}) axes of the facing basis at (yaw, pitch), so a
     * direction can be projected into the plane a quad is drawn in —
     * what the shade and diamond-ring math need.
     */
    public static float[][] axes(float yaw, float pitch) {
        float[] ex = new float[3];
        float[] ey = new float[3];
        axesInto(yaw, pitch, ex, ey);
        return new float[][]{ex, ey};
    }

    static void axesInto(float yaw, float pitch, float[] ex, float[] ey) {
        double y = Math.toRadians(yaw);
        double p = Math.toRadians(pitch);
        // ex is the horizontal tangent at (yaw, pitch). ey is the tangent pointing up the sky.
        // Dotting a direction with them gives its 2D position in the quad plane.
        ex[0] = (float) Math.cos(y);
        ex[1] = 0f;
        ex[2] = (float) Math.sin(y);
        ey[0] = (float) (Math.sin(p) * Math.sin(y));
        ey[1] = (float) Math.cos(p);
        ey[2] = (float) (-Math.sin(p) * Math.cos(y));
    }

    private static double dot(float[] a, float[] b) {
        return a[0] * b[0] + a[1] * b[1] + a[2] * b[2];
    }

    private boolean anchorInto(SkyProfile.Decal dc, boolean haveSun, float[] out) {
        switch (dc.anchor()) {
            case "sun" -> {
                // Sun-anchored decals are dropped when no sun is declared.
                if (!haveSun) {
                    return false;
                }
                out[0] = sunAngles[0] + dc.offsetYaw();
                out[1] = sunAngles[1] + dc.offsetPitch();
                return true;
            }
            case "antisun" -> {
                if (!haveSun) {
                    return false;
                }
                // The antisun point is the opposite yaw with negated pitch. For example, a sun at
                // (270, 30) gives (90, -30) before offsets.
                out[0] = (sunAngles[0] + 180.0f) % 360.0f + dc.offsetYaw();
                out[1] = -sunAngles[1] + dc.offsetPitch();
                return true;
            }
            case "body" -> {
                for (int i = 0; i < bodies.size(); i++) {
                    BodyDraw b = bodies.get(i);
                    if (b.id().equals(dc.bodyId())) {
                        out[0] = b.yaw() + dc.offsetYaw();
                        out[1] = b.pitch() + dc.offsetPitch();
                        return true;
                    }
                }
                return false;
            }
            default -> {
                out[0] = dc.yaw();
                out[1] = dc.pitch();
                return true;
            }
        }
    }

    // ---------------------------------------------------------------
    // Visibility weights. Pure functions of the snapshot.
    // ---------------------------------------------------------------

    /** 1 at night, fading out as daylight rises from 0.12 to 0.37. */
    public static float nightWeight(double d) {
        if (d >= 0.37) {
            return 0f;
        }
        // For example, d = 0.245 gives 0.5.
        return (float) clamp01(1.0 - Math.max(0.0, d - 0.12) / 0.25);
    }

    /** 0 at night, rising to 1 as daylight goes from 0.05 to 0.3. */
    public static float dayWeight(double d) {
        // For example, d = 0.175 gives 0.5.
        return (float) clamp01((d - 0.05) / 0.25);
    }

    /**
     * A weather/recovery gate's strength for the live snapshot. Each
     * side must both name the current event AND be enabled.
     */
    public static float weatherGate(Optional<SkyProfile.WeatherGate> gate, String weather, float intensity,
            String recoveryEvent, float recovery) {
        if (gate.isEmpty()) {
            return 1f;
        }
        SkyProfile.WeatherGate g = gate.get();
        float w = 0f;
        // Each side adds only if it is enabled and names the current event. Weather and recovery
        // can both contribute, and the sum is clamped to 1.
        if (g.active() && g.event().equals(weather)) {
            w += intensity;
        }
        if (g.recovery() && g.event().equals(recoveryEvent)) {
            w += recovery;
        }
        return clamp01(w);
    }

    static float visibility(Optional<SkyProfile.Visibility> visibility, double d, String weather,
            float intensity, String recoveryEvent, float recovery, float[] sides, float anchorPitch, float totality) {
        if (visibility.isEmpty()) {
            return 1f;
        }
        SkyProfile.Visibility v = visibility.get();
        float w = 1f;
        if (v.night()) {
            w *= nightWeight(d);
        }
        if (v.day()) {
            w *= dayWeight(d);
        }
        if (v.weather().isPresent()) {
            w *= weatherGate(v.weather(), weather, intensity, recoveryEvent, recovery);
        }
        if (v.weatherBoost().isPresent() && v.weatherBoost().get().event().equals(weather)) {
            // Boosting can lift w above 1. The caller clamps the final alpha.
            w *= 1f + v.weatherBoost().get().strength() * intensity;
        }
        if (!v.positionSides().isEmpty()) {
            w *= sum(sides, v.positionSides());
        }
        // NaN marks fixed decals, which skip the pitch gate. For anchored decals the weight is 1
        // at the horizon and 0 at pitchBelow, and 0 below -pitchBelow.
        if (v.pitchBelow() > 0 && !Float.isNaN(anchorPitch)) {
            w *= anchorPitch > -v.pitchBelow()
                    ? clamp01(1f - anchorPitch / v.pitchBelow()) : 0f;
        }
        if (v.eclipse()) {
            w *= totality;
        }
        return w;
    }

    // ---------------------------------------------------------------
    // Seam "sides" blends: a camera-position wash of (west, band,
    // east) weights, visible only near the seam.
    // ---------------------------------------------------------------

    /**
     * (west, band, east) weights for the given camera position. Without
     * a blend the reading is pure band; otherwise it fades linearly to
     * west or east across each band edge.
     */
    public static float[] sideWeights(boolean blend, double position, int bandWidth) {
        float[] out = new float[3];
        sideWeightsInto(blend, position, bandWidth, out);
        return out;
    }

    static void sideWeightsInto(boolean blend, double position, int bandWidth, float[] out) {
        // Without a position blend, everything reads as band, so gates on "band" pass fully and
        // gates on "west" or "east" give 0.
        if (!blend) {
            out[0] = 0f;
            out[1] = 1f;
            out[2] = 0f;
            return;
        }
        // Same geometry as positionColorsInto, so the side weights track the colour blend. The two
        // weights always sum to 1 and the third is 0.
        double half = Math.max(1, bandWidth) / 2.0;
        // A fixed fade width straddling each band edge.
        double fade = 128.0;
        if (position < 0) {
            double start = -half - fade / 2.0;
            float t = (float) clamp01((position - start) / fade);
            out[0] = 1f - t;
            out[1] = t;
            out[2] = 0f;
        } else {
            double start = half - fade / 2.0;
            float t = (float) clamp01((position - start) / fade);
            out[0] = 0f;
            out[1] = 1f - t;
            out[2] = t;
        }
    }

    /**
     * Unknown side names add nothing. Repeated names add again, so a duplicate can push the weight
     * above 1.
     */
    private static float sum(float[] sides, List<String> names) {
        float s = 0f;
        for (int i = 0; i < names.size(); i++) {
            switch (names.get(i)) {
                case "west" -> s += sides[0];
                case "band" -> s += sides[1];
                case "east" -> s += sides[2];
                default -> { }
            }
        }
        return s;
    }

    // ---------------------------------------------------------------
    // Shooting stars: a pure function of time and seed, so every client
    // agrees.
    // ---------------------------------------------------------------

    /** A 64-bit integer mixing hash (splitmix64-style). */
    static long mix64(long x) {
        x ^= x >>> 31;
        x *= 0x94D049BB133111EBL;
        x ^= x >>> 29;
        return x;
    }

    /**
     * The streaks alive at time {@code t}, appended to {@code out} as
     * copies. Each slot runs in cycles of
     * {@code period = 1200/ratePerMinute * maxConcurrent} ticks, and up to
     * {@code maxConcurrent} (at most 8) slots are staggered across the
     * period. Each slot's cycle index, slot id and seed feed
     * {@link #mix64} to derive its start, position and heading, so the
     * stream is deterministic. Alpha follows a sine envelope over the
     * streak's life, scaled by the night weight when {@code nightOnly}.
     */
    static void shootingStars(SkyProfile.ShootingStars s, double t, long seed, double d, List<Quad> out) {
        // A throwaway scene is used so the pooled quads it fills are never handed out. The copies
        // are what reach the caller's list.
        SkyScene tmp = new SkyScene();
        tmp.shootingStarsInto(s, t, seed, d);
        for (int i = 0; i < tmp.shootingStars.size(); i++) {
            out.add(tmp.shootingStars.get(i).copy());
        }
    }

    private void shootingStarsInto(SkyProfile.ShootingStars s, double t, long seed,
            double d) {
        float nw = s.nightOnly() ? nightWeight(d) : 1.0f;
        int maxc = Math.max(0, Math.min(8, s.maxConcurrent()));
        if (nw <= 0 || s.ratePerMinute() <= 0 || maxc == 0) {
            return;
        }
        double dur = Math.max(1, s.durationTicks());
        // Per-slot cycle length in ticks, at Minecraft's 1200 ticks per minute. For example, 6 per
        // minute with 2 slots gives 1200 / 6 * 2 = 400 ticks, with slots staggered by 200. That is
        // 2 streaks per 400 ticks, which restores the declared 6 per minute overall.
        double period = 1200.0 / s.ratePerMinute() * maxc;
        int rgb = SkyProfile.rgb(s.color());
        for (int i = 0; i < maxc; i++) {
            // Shift each slot's clock by a fixed offset so the concurrent
            // streaks stagger instead of all firing on the same tick.
            double shifted = t + i * period / maxc;
            long cycle = (long) Math.floor(shifted / period);
            // Hash of cycle, slot and seed: no shared state needed.
            long h = mix64(cycle * 0x9E3779B97F4A7C15L + i * 0xBF58476D1CE4E5B9L + seed);
            // Four 11-bit fields of the hash, each scaled to 0..1 (0..2047 over 2047): start
            // jitter, yaw, pitch and heading. The fields do not overlap, so the four values vary
            // independently of each other.
            double f0 = (h & 0x7FFL) / 2047.0;
            double f1 = ((h >>> 11) & 0x7FFL) / 2047.0;
            double f2 = ((h >>> 22) & 0x7FFL) / 2047.0;
            double f3 = ((h >>> 33) & 0x7FFL) / 2047.0;
            // Park the streak inside its cycle so it never bleeds into
            // the next one.
            double start = cycle * period - i * period / maxc + f0 * (period - dur);
            double prog = (t - start) / dur;
            if (prog < 0.0 || prog > 1.0) {
                continue;
            }
            float yaw0 = (float) (f1 * 360.0);
            // Start elevation is spread between minPitch and 70 degrees.
            float pitch0 = (float) (s.minPitch() + f2 * (70.0 - s.minPitch()));
            float heading = (float) (f3 * 360.0);
            // Travel along the rolled local x axis, then rotate into the sky.
            double travel = Math.toRadians(s.lengthDeg() * 2.2 * prog);
            localInto(yaw0, pitch0, heading, Math.tan(travel), 0.0, 1.0, local);
            anglesOfInto(local[0], local[1], local[2], yp);
            // A sine envelope is 0 at birth and death and full at mid-life. For example, prog 0.5
            // gives alpha nw.
            float alpha = (float) (Math.sin(Math.PI * prog) * nw);
            // Size lengthDeg / 8 with aspect 8 makes the long side lengthDeg. The quad is rolled
            // to the heading, so the streak lies along its direction of travel.
            shootingStars.add(quad(s.texture(), yp[0], yp[1], s.lengthDeg() / 8.0f, 8.0f, heading, 0f, rgb,
                    clamp01(alpha), true));
        }
    }

    /** Rotate sky-local {@code (x,y,z)} by roll, then pitch, then yaw. */
    static void localInto(float yaw, float pitch, float roll, double x, double y, double z,
            float[] out) {
        // The order is roll about local z, then pitch, then yaw, matching the sky-local frame
        // where +z points at (yaw, pitch).
        double r = Math.toRadians(roll);
        double x1 = x * Math.cos(r) - y * Math.sin(r);
        double y1 = x * Math.sin(r) + y * Math.cos(r);
        double p = Math.toRadians(-pitch);
        double y2 = y1 * Math.cos(p) - z * Math.sin(p);
        double z2 = y1 * Math.sin(p) + z * Math.cos(p);
        double a = Math.toRadians(-yaw);
        double x3 = x1 * Math.cos(a) + z2 * Math.sin(a);
        double z3 = -x1 * Math.sin(a) + z2 * Math.cos(a);
        // The output is normalised, so any non-zero local vector gives a unit direction.
        double len = Math.sqrt(x3 * x3 + y2 * y2 + z3 * z3);
        out[0] = (float) (x3 / len);
        out[1] = (float) (y2 / len);
        out[2] = (float) (z3 / len);
    }

    // ---------------------------------------------------------------
    // Orbit and geometry helpers.
    // ---------------------------------------------------------------

    /**
     * A body's (yaw, pitch) at the given orbit clock. Pinned bodies use
     * their fixed angle, or the zenith when none is declared.
     */
    public static float[] bodyAngles(SkyProfile.Body b, double days) {
        float[] out = new float[2];
        bodyAnglesInto(b, days, out);
        return out;
    }

    static void bodyAnglesInto(SkyProfile.Body b, double days, float[] out) {
        // A body orbits only with a nonzero period and no fixed angle. Otherwise it is pinned, and
        // addSolid applies the terminator roll only to pinned bodies.
        if (b.orbitPeriodDays() != 0.0f && !b.fixedAngle().isPresent()) {
            double bodyPhase = frac(days / b.orbitPeriodDays() + b.phaseOffset());
            double theta = 2.0 * Math.PI * bodyPhase;
            double sin = Math.sin(theta);
            double incl = b.inclination();
            // Above the horizon, elevation runs from incl at rise (sin 0) to 90 - |incl| at
            // culmination (sin 1). Below it, it runs down to incl - 90. For incl 20 that gives 20,
            // 70 and -70 degrees.
            double elevation = sin >= 0 ? sin * (90.0 - Math.abs(incl)) + incl * (1.0 - sin) : sin * 90.0 + incl;
            double el = Math.toRadians(Math.max(-90.0, Math.min(90.0, elevation)));
            // Orbits shorter than half a day run the other way.
            double ew = Math.cos(theta);
            if (b.orbitPeriodDays() < 0.5f) {
                ew = -ew;
            }
            double ns = Math.signum(incl) * Math.max(0.0, sin);
            double len = Math.sqrt(ew * ew + ns * ns);
            double horiz = Math.cos(el);
            // With no horizontal bearing, drop the horizontal component.
            double x = len < 1.0e-9 ? 0.0 : (ew / len) * horiz;
            double z = len < 1.0e-9 ? 0.0 : (ns / len) * horiz;
            double y = Math.sin(el);
            anglesOfInto(x, y, z, out);
            return;
        }

        if (b.fixedAngle().isPresent()) {
            out[0] = b.fixedAngle().get().yaw();
            out[1] = b.fixedAngle().get().pitch();
        } else {
            out[0] = 0f;
            out[1] = 90f;
        }
    }

    /** Unit direction for a (yaw, pitch) pair. */
    public static float[] direction(float yaw, float pitch) {
        float[] out = new float[3];
        directionInto(yaw, pitch, out);
        return out;
    }

    static void directionInto(float yaw, float pitch, float[] out) {
        double ry = Math.toRadians(yaw);
        double rp = Math.toRadians(pitch);
        double h = Math.cos(rp);
        // Yaw 0 faces +Z, and yaw 90 faces -X.
        out[0] = (float) (-Math.sin(ry) * h);
        out[1] = (float) Math.sin(rp);
        out[2] = (float) (Math.cos(ry) * h);
    }

    private static void anglesOfInto(double x, double y, double z, float[] out) {
        double h = Math.sqrt(x * x + z * z);
        float pitch = (float) Math.toDegrees(Math.atan2(y, h));
        // Yaw is atan2(-x, z) to match directionInto, where x = -sin(yaw). At the poles the
        // horizontal length is 0, so yaw is set to 0 instead of an arbitrary atan2 result.
        float yaw = h < 1.0e-9 ? 0f : (float) Math.toDegrees(Math.atan2(-x, z));
        // Yaw is normalised to [0, 360).
        if (yaw < 0) {
            yaw += 360f;
        }
        out[0] = yaw;
        out[1] = pitch;
    }

    // ---------------------------------------------------------------
    // Eclipse, gradient and colour helpers.
    // ---------------------------------------------------------------

    /** Smooth-step from 1 down to minLight across the phase window, then back. */
    static float eclipseLight(SkyProfile p, double phase) {
        if (p.eclipse().isEmpty()) {
            return 1f;
        }
        SkyProfile.Eclipse e = p.eclipse().get();
        // An empty or reversed window, or a phase outside it, means no eclipse.
        if (e.phaseEnd() <= e.phaseStart() || phase < e.phaseStart() || phase > e.phaseEnd()) {
            return 1f;
        }
        double mid = (e.phaseStart() + e.phaseEnd()) / 2.0;
        double half = (e.phaseEnd() - e.phaseStart()) / 2.0;
        // The window centre is the darkest point. For a window of 0.4 to 0.6 and phase 0.55, t =
        // 0.5, k = 0.5, and light is halfway to minLight.
        double t = 1.0 - Math.abs(phase - mid) / half; // 0 at edges, 1 at centre
        double k = t * t * (3.0 - 2.0 * t); // smoothstep
        return (float) (1.0 - (1.0 - e.minLight()) * k);
    }

    private void baseColorsInto(SkyProfile p, double phase, double daylight, int[] out) {
        List<SkyProfile.GradientKey> g = p.gradient();
        if (!g.isEmpty()) {
            gradientAtInto(sortedKeys(g), phase, out);
            return;
        }
        SkyProfile.Background bg = p.background();
        SkyProfile.Fog fog = p.fog();
        if ("constant".equals(bg.blend())) {
            out[0] = SkyProfile.rgb(bg.zenith());
            out[1] = SkyProfile.rgb(bg.horizon());
            out[2] = SkyProfile.rgb(fog.color());
            return;
        }
        float d = (float) daylight;
        out[0] = lerpRgb(SkyProfile.rgb(bg.nightZenith()), SkyProfile.rgb(bg.zenith()), d);
        out[1] = lerpRgb(SkyProfile.rgb(bg.nightHorizon()), SkyProfile.rgb(bg.horizon()), d);
        out[2] = lerpRgb(SkyProfile.rgb(fog.nightColor().isPresent() ? fog.nightColor().get() : fog.color()),
            SkyProfile.rgb(fog.color()), d);
    }

    private List<SkyProfile.GradientKey> sortedKeys(List<SkyProfile.GradientKey> keys) {
        if (sorted(keys)) {
            return keys;
        }
        // The sorted copy is cached by list identity. A different list object triggers one
        // re-sort, while the same unsorted list reuses it every frame.
        if (unsortedKeys != keys) {
            unsortedKeys = keys;
            sortedKeys = sortedCopy(keys);
        }
        return sortedKeys;
    }

    /** The interpolated (zenith, horizon, fog) at a phase, wrapping past the last key to the first. */
    static int[] gradientAt(List<SkyProfile.GradientKey> keys, double phase) {
        int[] out = new int[3];
        gradientAtInto(sorted(keys) ? keys : sortedCopy(keys), phase, out);
        return out;
    }

    private static void gradientAtInto(List<SkyProfile.GradientKey> k, double phase, int[] out) {
        // A single key gives constant colours. The key list must not be empty, since the last key
        // is read below.
        if (k.size() == 1) {
            lerpKeys(k.get(0), k.get(0), 0f, out);
            return;
        }
        // Walk the ring starting from the last key (wrapping).
        SkyProfile.GradientKey prev = k.get(k.size() - 1);
        // Gradient walking starts from the last key, shifted one turn back, so phases before the
        // first key blend from the last key. For keys at 0.25 and 0.75 and phase 0.1: prev is
        // -0.25, the span is 0.5, and t is 0.7.
        double prevPhase = prev.phase() - 1.0;
        for (int i = 0; i < k.size(); i++) {
            SkyProfile.GradientKey next = k.get(i);
            if (phase <= next.phase()) {
                double span = next.phase() - prevPhase;
                // Keys sharing a phase have a zero span. The earlier key is used instead of
                // dividing by zero.
                float t = span <= 1.0e-9 ? 0f : (float) ((phase - prevPhase) / span);
                lerpKeys(prev, next, t, out);
                return;
            }
            prev = next;
            prevPhase = next.phase();
        }
        // Past the last key: wrap toward the first, one turn later.
        SkyProfile.GradientKey first = k.get(0);
        // Past the last key, the blend is toward the first key one turn later. For keys at 0.25
        // and 0.75 and phase 0.9, the span is 0.5 and t is 0.3.
        double span = (first.phase() + 1.0) - prevPhase;
        float t = span <= 1.0e-9 ? 0f : (float) ((phase - prevPhase) / span);
        lerpKeys(prev, first, t, out);
    }

    private static void lerpKeys(SkyProfile.GradientKey a, SkyProfile.GradientKey b, float t, int[] out) {
        out[0] = lerpRgb(SkyProfile.rgb(a.zenith()), SkyProfile.rgb(b.zenith()), t);
        out[1] = lerpRgb(SkyProfile.rgb(a.horizon()), SkyProfile.rgb(b.horizon()), t);
        out[2] = lerpRgb(SkyProfile.rgb(a.fog()), SkyProfile.rgb(b.fog()), t);
    }

    private static boolean sorted(List<SkyProfile.GradientKey> keys) {
        for (int i = 1; i < keys.size(); i++) {
            if (keys.get(i - 1).phase() > keys.get(i).phase()) {
                return false;
            }
        }
        return true;
    }

    private static List<SkyProfile.GradientKey> sortedCopy(List<SkyProfile.GradientKey> keys) {
        List<SkyProfile.GradientKey> k = new ArrayList<>(keys);
        k.sort((a, b) -> Float.compare(a.phase(), b.phase()));
        return k;
    }

    static void positionColorsInto(SkyProfile.PositionBlend b, double position,
            int bandWidth, int[] out) {
        double half = Math.max(1, bandWidth) / 2.0;
        double fade = 128.0;
        if (position < 0) {
            // The fade is 128 units wide and centred on each band edge. For bandWidth 256 the west
            // edge is at -128: position -192 is pure west, -128 is halfway, and -64 is pure band.
            float t = (float) clamp01((position + half + fade / 2.0) / fade);
            lerpColors(b.west(), b.band(), t, out);
        } else {
            float t = (float) clamp01((position - half + fade / 2.0) / fade);
            lerpColors(b.band(), b.east(), t, out);
        }
    }

    private static void lerpColors(SkyProfile.SkyColors a, SkyProfile.SkyColors b, float t, int[] out) {
        out[0] = lerpRgb(SkyProfile.rgb(a.zenith()), SkyProfile.rgb(b.zenith()), t);
        out[1] = lerpRgb(SkyProfile.rgb(a.horizon()), SkyProfile.rgb(b.horizon()), t);
        out[2] = lerpRgb(SkyProfile.rgb(a.fog()), SkyProfile.rgb(b.fog()), t);
    }

    private static int cycle(List<String> colors, double t) {
        if (colors.isEmpty()) {
            return 0x60E0A0; // default aurora green
        }
        // For three colours and t 0.5, f is 1.5, halfway between colour 1 and colour 2. The last
        // colour blends back to the first.
        double f = frac(t) * colors.size();
        int i = (int) Math.floor(f);
        return lerpRgb(SkyProfile.rgb(colors.get(i % colors.size())),
                SkyProfile.rgb(colors.get((i + 1) % colors.size())), (float) (f - i));
    }

    public static int lerpRgb(int a, int b, float t) {
        // t is clamped, so the result stays between a and b. The top byte is dropped.
        float k = Math.max(0f, Math.min(1f, t));
        int r = Math.round(((a >> 16) & 0xFF) + (((b >> 16) & 0xFF) - ((a >> 16) & 0xFF)) * k);
        int g = Math.round(((a >> 8) & 0xFF) + (((b >> 8) & 0xFF) - ((a >> 8) & 0xFF)) * k);
        int bl = Math.round((a & 0xFF) + ((b & 0xFF) - (a & 0xFF)) * k);
        return (r << 16) | (g << 8) | bl;
    }

    static int scaleRgb(int c, float k) {
        // Scaling above 1 saturates each channel at 255 instead of spilling into the next.
        int r = Math.min(255, Math.round(((c >> 16) & 0xFF) * k));
        int g = Math.min(255, Math.round(((c >> 8) & 0xFF) * k));
        int b = Math.min(255, Math.round((c & 0xFF) * k));
        return (r << 16) | (g << 8) | b;
    }

    private static float lerp(float a, float b, float t) {
        return a + (b - a) * clamp01(t);
    }

    static double frac(double v) {
        // The result is always in [0, 1), including for negatives: -0.25 gives 0.75.
        return v - Math.floor(v);
    }

    static double clamp01(double v) {
        return Math.max(0.0, Math.min(1.0, v));
    }

    static float clamp01(float v) {
        return Math.max(0f, Math.min(1f, v));
    }
}
