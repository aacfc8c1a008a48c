/*
 * Decodes the complete sky definition for one dimension from data with Mojang's codec library, and
 * turns its hex colour strings into packed RGB integers on request. Each nested record carries its
 * own codec whose defaults fill in absent keys, and these codecs nest into one another up to the
 * profile's public CODEC. The profile has twenty components, so it is decoded in two halves from
 * the same object: CORE builds a profile from sixteen keys, EXTRAS reads the remaining four, and
 * withExtras merges the two. Colours stay as strings in the records until rgb parses them, caching
 * each result in a shared bounded map.
 */
package za.co.weldedor.nerospace.client.sky;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.Identifier;

/**
 * The full sky definition for one dimension, decoded from data through {@link #CODEC}.
 *
 * <p>{@code clouds} is a plain string key rather than an enum.
 */
public record SkyProfile(boolean vanillaSkybox, Background background, Fog fog, Stars stars,
        List<Body> sun, List<Body> moons, List<Body> bodies,
        Optional<Galaxy> galaxy, Optional<Aurora> aurora, Optional<Eclipse> eclipse,
        String clouds, Optional<Haze> horizonHaze, Map<String, WeatherTint> weatherTints,
        List<GradientKey> gradient, Optional<PositionBlend> positionBlend,
        Optional<TerminatorScroll> terminatorScroll, List<Decal> decals,
        Optional<CloudLayer> cloudLayer, Optional<ShootingStars> shootingStars,
        String shaderDimension) {

    /**
     * Sixteen-argument constructor covering only the core fields. It fills decals with an empty
     * list, cloudLayer and shootingStars with empty Optionals and shaderDimension with
     * DEFAULT_SHADER_DIMENSION. These are exactly the values EXTRAS falls back to when its keys
     * are absent, so a profile built here equals one decoded without those four keys. VANILLA and
     * the CORE codec both construct profiles through this constructor.
     */
    public SkyProfile(boolean vanillaSkybox, Background background, Fog fog, Stars stars,
            List<Body> sun, List<Body> moons, List<Body> bodies,
            Optional<Galaxy> galaxy, Optional<Aurora> aurora, Optional<Eclipse> eclipse,
            String clouds, Optional<Haze> horizonHaze, Map<String, WeatherTint> weatherTints,
            List<GradientKey> gradient, Optional<PositionBlend> positionBlend,
            Optional<TerminatorScroll> terminatorScroll) {
        this(vanillaSkybox, background, fog, stars, sun, moons, bodies, galaxy, aurora, eclipse,
                clouds, horizonHaze, weatherTints, gradient, positionBlend, terminatorScroll,
                List.of(), Optional.empty(), Optional.empty(), DEFAULT_SHADER_DIMENSION);
    }

    /**
     * This single constant feeds both default paths, the sixteen-argument constructor and the
     * EXTRAS codec. A profile with no "shaderDimension" key therefore gets "overworld" whichever
     * way it was made. It is a compile-time constant, so its value is inlined where used and does
     * not depend on field initialisation order.
     */
    public static final String DEFAULT_SHADER_DIMENSION = "overworld";

    /** Vanilla fallback: a profile that keeps vanilla's own sky. */
    public static final SkyProfile VANILLA = new SkyProfile(true, Background.DEFAULT,
                Fog.DEFAULT, Stars.DEFAULT, List.of(), List.of(), List.of(),
                Optional.<Galaxy>empty(), Optional.<Aurora>empty(), Optional.<Eclipse>empty(),
                "none", Optional.<Haze>empty(), Map.<String, WeatherTint>of(), List.<GradientKey>of(),
                Optional.<PositionBlend>empty(), Optional.<TerminatorScroll>empty());

    /** Resolves a sky texture path under {@code textures/sky/<name>.png} in the mod namespace. */
    static Identifier sky(String name) {
        // For example, sky("corona") gives nerospace:textures/sky/corona.png. The name is appended
        // unchanged between the fixed folder and the ".png" suffix. The nested codecs below use
        // this helper for their default textures, such as limb_glow, terminator, corona and
        // meteor_streak.
        return Identifier.fromNamespaceAndPath("nerospace", "textures/sky/" + name + ".png");
    }

    /** The default horizon colour ramp texture. */
    public static final Identifier DEFAULT_RAMP =
            sky("horizon_ramp");

    /**
     * Sky background. Colours are hex strings (resolved through {@link #rgb});
     * {@code rampTexture} optionally names a ramp texture.
     */
    public record Background(String zenith, String horizon, String nightZenith,
                      String nightHorizon, String blend, float rampTopDeg,
                      Optional<Identifier> rampTexture) {
        /**
         * Holds the same values as the codec's per-key defaults. A profile without a "background"
         * key and one with "background": {} therefore decode to equal records. CORE uses this
         * constant as the fallback for the whole block.
         */
        static final Background DEFAULT = new Background("#000000", "#000000", "#000000",
                "#000000", "daylight", 55.0F, Optional.<Identifier>empty());
        /**
         * Every key is optional. Colours default to "#000000", blend defaults to "daylight" and
         * rampTopDeg to 55. rampTexture stays empty when absent, because this codec does not
         * substitute DEFAULT_RAMP; any use of that constant has to happen where the record is
         * read.
         */
        static final Codec<Background> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.STRING.optionalFieldOf("zenith", "#000000").forGetter(Background::zenith),
                Codec.STRING.optionalFieldOf("horizon", "#000000").forGetter(Background::horizon),
                Codec.STRING.optionalFieldOf("nightZenith", "#000000").forGetter(Background::nightZenith),
                Codec.STRING.optionalFieldOf("nightHorizon", "#000000").forGetter(Background::nightHorizon),
                Codec.STRING.optionalFieldOf("blend", "daylight").forGetter(Background::blend),
                Codec.FLOAT.optionalFieldOf("rampTopDeg", 55.0F).forGetter(Background::rampTopDeg),
                Identifier.CODEC.optionalFieldOf("rampTexture").forGetter(Background::rampTexture)
        ).apply(i, Background::new));
    }

    /** Fog colour, optional night colour, and fog start and end. */
    public record Fog(String color, Optional<String> nightColor, float start, float end) {
        /**
         * Matches the codec defaults, with start 0.6, end 1.0 and no night colour. A missing "fog"
         * block and an empty one therefore decode alike.
         */
        static final Fog DEFAULT = new Fog("#000000", Optional.<String>empty(), 0.6F, 1.0F);
        /**
         * nightColor has no default value, so it is Optional.empty() whenever the key is missing.
         * Color, start and end always receive a value.
         */
        static final Codec<Fog> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.STRING.optionalFieldOf("color", "#000000").forGetter(Fog::color),
                Codec.STRING.optionalFieldOf("nightColor").forGetter(Fog::nightColor),
                Codec.FLOAT.optionalFieldOf("start", 0.6F).forGetter(Fog::start),
                Codec.FLOAT.optionalFieldOf("end", 1.0F).forGetter(Fog::end)
        ).apply(i, Fog::new));
    }

    /**
     * The star field. {@code twinkle} and {@code sizeScale} default to neutral values
     * (0 and 1).
     */
    public record Stars(int count, float brightness, boolean alwaysVisible, String tint,
                 String palette, float twinkle, float sizeScale) {
        /**
         * Mirrors the codec defaults exactly: 1500 stars, brightness 0.6, not always visible,
         * white tint and "white" palette. Twinkle is 0 and sizeScale is 1, which are the neutral
         * values.
         */
        static final Stars DEFAULT = new Stars(1500, 0.6F, false, "#FFFFFF", "white", 0.0F, 1.0F);
        /**
         * Seven optional keys. Each default here equals the matching component of Stars.DEFAULT,
         * so the codec and the constant must be edited together to keep an absent block and an
         * empty block decoding alike.
         */
        static final Codec<Stars> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.INT.optionalFieldOf("count", 1500).forGetter(Stars::count),
                Codec.FLOAT.optionalFieldOf("brightness", 0.6F).forGetter(Stars::brightness),
                Codec.BOOL.optionalFieldOf("alwaysVisible", false).forGetter(Stars::alwaysVisible),
                Codec.STRING.optionalFieldOf("tint", "#FFFFFF").forGetter(Stars::tint),
                Codec.STRING.optionalFieldOf("palette", "white").forGetter(Stars::palette),
                Codec.FLOAT.optionalFieldOf("twinkle", 0.0F).forGetter(Stars::twinkle),
                Codec.FLOAT.optionalFieldOf("sizeScale", 1.0F).forGetter(Stars::sizeScale)
        ).apply(i, Stars::new));
    }

    /** Pins a body to a fixed {@code yaw} and {@code pitch}. */
    public record FixedAngle(float yaw, float pitch) {
        /**
         * This record has no DEFAULT constant because Body holds it as an Optional, so a body is
         * only pinned when the "fixedAngle" key exists. Inside that key, missing yaw or pitch fall
         * back to 0. An empty object therefore pins the body at yaw 0, pitch 0.
         */
        static final Codec<FixedAngle> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.FLOAT.optionalFieldOf("yaw", 0.0F).forGetter(FixedAngle::yaw),
                Codec.FLOAT.optionalFieldOf("pitch", 0.0F).forGetter(FixedAngle::pitch)
        ).apply(i, FixedAngle::new));
    }

    /** A limb glow around a body. */
    public record Glow(Identifier texture, String color, float scale, float strength) {
        /**
         * Every key has a default. A "limbGlow": {} entry thus yields a present Glow using the
         * limb_glow texture, white colour, scale 1 and strength 1, while leaving the key out
         * entirely gives an empty Optional on the body.
         */
        static final Codec<Glow> CODEC = RecordCodecBuilder.create(i -> i.group(
                Identifier.CODEC.optionalFieldOf("texture", sky("limb_glow")).forGetter(Glow::texture),
                Codec.STRING.optionalFieldOf("color", "#FFFFFF").forGetter(Glow::color),
                Codec.FLOAT.optionalFieldOf("scale", 1.0F).forGetter(Glow::scale),
                Codec.FLOAT.optionalFieldOf("strength", 1.0F).forGetter(Glow::strength)
        ).apply(i, Glow::new));
    }

    /** A glow around a body near the horizon. */
    public record HorizonGlow(Identifier texture, String color, float size,
                       float pitchBelow, float strength) {
        /**
         * Defaults are the sun_aureole texture, white colour, size 20, pitchBelow 12 and strength
         * 1. As with Glow, an empty object still produces a present value with these settings.
         */
        static final Codec<HorizonGlow> CODEC = RecordCodecBuilder.create(i -> i.group(
                Identifier.CODEC.optionalFieldOf("texture", sky("sun_aureole")).forGetter(HorizonGlow::texture),
                Codec.STRING.optionalFieldOf("color", "#FFFFFF").forGetter(HorizonGlow::color),
                Codec.FLOAT.optionalFieldOf("size", 20.0F).forGetter(HorizonGlow::size),
                Codec.FLOAT.optionalFieldOf("pitchBelow", 12.0F).forGetter(HorizonGlow::pitchBelow),
                Codec.FLOAT.optionalFieldOf("strength", 1.0F).forGetter(HorizonGlow::strength)
        ).apply(i, HorizonGlow::new));
    }

    /** A day-night terminator shade over a body, with optional night-side lights. */
    public record NightShade(Identifier texture, float strength, float softness,
                      Optional<Identifier> lightsTexture, String lightsColor,
                      float lightsStrength) {
        /**
         * lightsTexture is the only key left empty when absent. lightsColor ("#FFD9A0") and
         * lightsStrength (0.6) still decode to their defaults even when there is no lights
         * texture. The shade itself defaults to strength 0.9 and softness 0.3.
         */
        static final Codec<NightShade> CODEC = RecordCodecBuilder.create(i -> i.group(
                Identifier.CODEC.optionalFieldOf("texture", sky("terminator")).forGetter(NightShade::texture),
                Codec.FLOAT.optionalFieldOf("strength", 0.9F).forGetter(NightShade::strength),
                Codec.FLOAT.optionalFieldOf("softness", 0.3F).forGetter(NightShade::softness),
                Identifier.CODEC.optionalFieldOf("lightsTexture").forGetter(NightShade::lightsTexture),
                Codec.STRING.optionalFieldOf("lightsColor", "#FFD9A0").forGetter(NightShade::lightsColor),
                Codec.FLOAT.optionalFieldOf("lightsStrength", 0.6F).forGetter(NightShade::lightsStrength)
        ).apply(i, NightShade::new));
    }

    /**
     * A sky body. {@code orbitPeriodDays} and {@code phaseOffset} place it on its
     * orbit; {@code inclination} tilts that orbital plane; {@code fixedAngle}
     * optionally pins it instead. The shorter constructors fill the later fields with
     * empty or zero values.
     */
    public record Body(String id, Optional<Identifier> texture, float size, String color,
                float glow, float orbitPeriodDays, float phaseOffset, float inclination,
                Optional<FixedAngle> fixedAngle, boolean phases, Optional<Identifier> glowTexture,
                Optional<Glow> limbGlow, Optional<HorizonGlow> horizonGlow,
                Optional<NightShade> nightShade, float earthshine,
                Optional<Rotation> rotation) {
        /**
         * Ten-argument form for plain bodies. It does not call the canonical constructor directly;
         * it passes through the fifteen-argument form, which then appends the empty rotation, so
         * the two shorter forms share one path.
         */
        public Body(String id, Optional<Identifier> texture, float size, String color,
                float glow, float orbitPeriodDays, float phaseOffset, float inclination,
                Optional<FixedAngle> fixedAngle, boolean phases) {
            this(id, texture, size, color, glow, orbitPeriodDays, phaseOffset, inclination,
                    fixedAngle, phases, Optional.empty(), Optional.empty(), Optional.empty(),
                    Optional.empty(), 0.0F);
        }
        /**
         * Fifteen-argument form that differs from the canonical one only by leaving rotation
         * empty. The codec default for a missing "rotation" key is the same empty Optional.
         */
        public Body(String id, Optional<Identifier> texture, float size, String color,
                float glow, float orbitPeriodDays, float phaseOffset, float inclination,
                Optional<FixedAngle> fixedAngle, boolean phases, Optional<Identifier> glowTexture,
                Optional<Glow> limbGlow, Optional<HorizonGlow> horizonGlow,
                Optional<NightShade> nightShade, float earthshine) {
            this(id, texture, size, color, glow, orbitPeriodDays, phaseOffset, inclination,
                    fixedAngle, phases, glowTexture, limbGlow, horizonGlow, nightShade,
                    earthshine, Optional.empty());
        }
        /**
         * This codec lists sixteen fields, which is already the record-codec maximum noted on
         * Extras, so adding a key to Body would need the same two-half split used for the profile.
         * Defaults include size 5, colour white, orbitPeriodDays 1 and zero offset, inclination,
         * glow and earthshine.
         */
        static final Codec<Body> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.STRING.optionalFieldOf("id", "").forGetter(Body::id),
                Identifier.CODEC.optionalFieldOf("texture").forGetter(Body::texture),
                Codec.FLOAT.optionalFieldOf("size", 5.0F).forGetter(Body::size),
                Codec.STRING.optionalFieldOf("color", "#FFFFFF").forGetter(Body::color),
                Codec.FLOAT.optionalFieldOf("glow", 0.0F).forGetter(Body::glow),
                Codec.FLOAT.optionalFieldOf("orbitPeriodDays", 1.0F).forGetter(Body::orbitPeriodDays),
                Codec.FLOAT.optionalFieldOf("phaseOffset", 0.0F).forGetter(Body::phaseOffset),
                Codec.FLOAT.optionalFieldOf("inclination", 0.0F).forGetter(Body::inclination),
                FixedAngle.CODEC.optionalFieldOf("fixedAngle").forGetter(Body::fixedAngle),
                Codec.BOOL.optionalFieldOf("phases", false).forGetter(Body::phases),
                Identifier.CODEC.optionalFieldOf("glowTexture").forGetter(Body::glowTexture),
                Glow.CODEC.optionalFieldOf("limbGlow").forGetter(Body::limbGlow),
                HorizonGlow.CODEC.optionalFieldOf("horizonGlow").forGetter(Body::horizonGlow),
                NightShade.CODEC.optionalFieldOf("nightShade").forGetter(Body::nightShade),
                Codec.FLOAT.optionalFieldOf("earthshine", 0.0F).forGetter(Body::earthshine),
                Rotation.CODEC.optionalFieldOf("rotation").forGetter(Body::rotation)
        ).apply(i, Body::new));
    }

    /**
     * An animated body texture: {@code frames} frames over {@code periodTicks} ticks.
     * The texture is required; the rest default to one frame and 24000 ticks.
     */
    public record Rotation(Identifier texture, int frames, int periodTicks) {
        /**
         * Public so code outside the codec can apply the same fallback frame count that decoding
         * uses.
         */
        public static final int DEFAULT_FRAMES = 1;
        /**
         * 24000 ticks is the length of one full Minecraft day-night cycle. It serves as the codec
         * default and is public for reuse.
         */
        public static final int DEFAULT_PERIOD_TICKS = 24000;
        /**
         * texture uses fieldOf rather than optionalFieldOf, so decoding a Rotation object with no
         * "texture" key fails instead of falling back. frames and periodTicks take the public
         * constants above as defaults.
         */
        static final Codec<Rotation> CODEC = RecordCodecBuilder.create(i -> i.group(
                Identifier.CODEC.fieldOf("texture").forGetter(Rotation::texture),
                Codec.INT.optionalFieldOf("frames", DEFAULT_FRAMES).forGetter(Rotation::frames),
                Codec.INT.optionalFieldOf("periodTicks", DEFAULT_PERIOD_TICKS)
                        .forGetter(Rotation::periodTicks)
        ).apply(i, Rotation::new));
    }

    /** The galaxy band: optional texture, opacity, and {@code yaw}/{@code pitch} orientation. */
    public record Galaxy(Optional<Identifier> texture, float opacity, float yaw, float pitch) {
        /**
         * Opacity defaults to 0 and the texture to empty. A "galaxy" block with no keys therefore
         * decodes as a present Galaxy with zero opacity and no texture.
         */
        static final Codec<Galaxy> CODEC = RecordCodecBuilder.create(i -> i.group(
                Identifier.CODEC.optionalFieldOf("texture").forGetter(Galaxy::texture),
                Codec.FLOAT.optionalFieldOf("opacity", 0.0F).forGetter(Galaxy::opacity),
                Codec.FLOAT.optionalFieldOf("yaw", 0.0F).forGetter(Galaxy::yaw),
                Codec.FLOAT.optionalFieldOf("pitch", 0.0F).forGetter(Galaxy::pitch)
        ).apply(i, Galaxy::new));
    }

    /** Folding of the aurora ribbons: amplitude, frequency and speed. */
    public record Fold(float amplitudeDeg, float frequency, float speed) {
        /**
         * Shared by the fold codec default, the Aurora codec's "fold" fallback and the
         * five-argument Aurora constructor. The ribbons thus fold identically whether the block is
         * absent, empty or built in code.
         */
        static final Fold DEFAULT = new Fold(6.0F, 2.2F, 1.0F);
        /**
         * The defaults of 6 degrees, 2.2 and 1 must stay equal to Fold.DEFAULT for an empty "fold"
         * object to match a missing one.
         */
        static final Codec<Fold> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.FLOAT.optionalFieldOf("amplitudeDeg", 6.0F).forGetter(Fold::amplitudeDeg),
                Codec.FLOAT.optionalFieldOf("frequency", 2.2F).forGetter(Fold::frequency),
                Codec.FLOAT.optionalFieldOf("speed", 1.0F).forGetter(Fold::speed)
        ).apply(i, Fold::new));
    }

    /** Slow drift of the aurora by up to {@code amplitudeDeg} over {@code periodDays}. */
    public record Drift(float amplitudeDeg, float periodDays) {
        /**
         * amplitudeDeg defaults to 0, so a drift block that sets only periodDays decodes with zero
         * amplitude. The period defaults to 1 day.
         */
        static final Codec<Drift> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.FLOAT.optionalFieldOf("amplitudeDeg", 0.0F).forGetter(Drift::amplitudeDeg),
                Codec.FLOAT.optionalFieldOf("periodDays", 1.0F).forGetter(Drift::periodDays)
        ).apply(i, Drift::new));
    }

    /** Gates a layer on a weather event, in its active and/or recovery stage. */
    public record WeatherGate(String event, boolean active, boolean recovery) {
        /**
         * A missing "weather" key leaves the gate as an empty Optional. An empty object instead
         * gives event "NONE", active true and recovery false, so the two inputs decode
         * differently.
         */
        static final Codec<WeatherGate> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.STRING.optionalFieldOf("event", "NONE").forGetter(WeatherGate::event),
                Codec.BOOL.optionalFieldOf("active", true).forGetter(WeatherGate::active),
                Codec.BOOL.optionalFieldOf("recovery", false).forGetter(WeatherGate::recovery)
        ).apply(i, WeatherGate::new));
    }

    /** A coloured fringe along the aurora ribbons, optionally tied to a weather event. */
    public record Fringe(Identifier texture, String weather, float strength) {
        /**
         * Defaults to the aurora_fringe_rose texture, weather "NONE" and strength 1. Any present
         * "fringe" object therefore yields a complete Fringe.
         */
        static final Codec<Fringe> CODEC = RecordCodecBuilder.create(i -> i.group(
                Identifier.CODEC.optionalFieldOf("texture", sky("aurora_fringe_rose")).forGetter(Fringe::texture),
                Codec.STRING.optionalFieldOf("weather", "NONE").forGetter(Fringe::weather),
                Codec.FLOAT.optionalFieldOf("strength", 1.0F).forGetter(Fringe::strength)
        ).apply(i, Fringe::new));
    }

    /**
     * The aurora: {@code layers} ribbons spanning {@code arcDeg} about {@code yaw},
     * between {@code baseDeg} and {@code topDeg}. The five-argument constructor fills
     * the remaining fields with their defaults.
     */
    public record Aurora(List<String> colors, float opacity, float speed, boolean nightOnly,
                  Optional<String> boostOnWeather, List<Identifier> textures, int layers,
                  float yaw, float arcDeg, float baseDeg, float topDeg, Fold fold,
                  Optional<Drift> drift, Optional<WeatherGate> weather,
                  Optional<Fringe> fringe, List<String> positionSides) {
        /**
         * The trailing values here are the same as the codec defaults: no textures, 2 layers, yaw
         * 180, arc 160, base 12, top 50, Fold.DEFAULT, no drift, gate or fringe, and no position
         * sides. Code-built and decoded auroras therefore agree on those fields.
         */
        public Aurora(List<String> colors, float opacity, float speed, boolean nightOnly,
                Optional<String> boostOnWeather) {
            this(colors, opacity, speed, nightOnly, boostOnWeather, List.of(), 2,
                    180.0F, 160.0F, 12.0F, 50.0F, Fold.DEFAULT, Optional.empty(),
                    Optional.empty(), Optional.empty(), List.of());
        }
        /**
         * Another sixteen-field codec at the record-codec limit. Note that nightOnly defaults to
         * true and opacity to 0 when decoding, while the five-argument constructor takes both from
         * its caller.
         */
        static final Codec<Aurora> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.STRING.listOf().optionalFieldOf("colors", List.of()).forGetter(Aurora::colors),
                Codec.FLOAT.optionalFieldOf("opacity", 0.0F).forGetter(Aurora::opacity),
                Codec.FLOAT.optionalFieldOf("speed", 1.0F).forGetter(Aurora::speed),
                Codec.BOOL.optionalFieldOf("nightOnly", true).forGetter(Aurora::nightOnly),
                Codec.STRING.optionalFieldOf("boostOnWeather").forGetter(Aurora::boostOnWeather),
                Identifier.CODEC.listOf().optionalFieldOf("textures", List.of()).forGetter(Aurora::textures),
                Codec.INT.optionalFieldOf("layers", 2).forGetter(Aurora::layers),
                Codec.FLOAT.optionalFieldOf("yaw", 180.0F).forGetter(Aurora::yaw),
                Codec.FLOAT.optionalFieldOf("arcDeg", 160.0F).forGetter(Aurora::arcDeg),
                Codec.FLOAT.optionalFieldOf("baseDeg", 12.0F).forGetter(Aurora::baseDeg),
                Codec.FLOAT.optionalFieldOf("topDeg", 50.0F).forGetter(Aurora::topDeg),
                Fold.CODEC.optionalFieldOf("fold", Fold.DEFAULT).forGetter(Aurora::fold),
                Drift.CODEC.optionalFieldOf("drift").forGetter(Aurora::drift),
                WeatherGate.CODEC.optionalFieldOf("weather").forGetter(Aurora::weather),
                Fringe.CODEC.optionalFieldOf("fringe").forGetter(Aurora::fringe),
                Codec.STRING.listOf().optionalFieldOf("positionSides", List.of())
                        .forGetter(Aurora::positionSides)
        ).apply(i, Aurora::new));
    }

    /**
     * An eclipse of {@code body} between {@code phaseStart} and {@code phaseEnd};
     * {@code minLight} is the residual light, with optional corona and diamond ring.
     */
    public record Eclipse(String body, float phaseStart, float phaseEnd, float minLight,
                   Optional<Corona> corona, Optional<DiamondRing> diamondRing) {
        /**
         * phaseStart and phaseEnd both default to 0.0, so the phase range has to be given in data.
         * minLight defaults to 0.1. Corona and diamondRing are only present when their keys exist.
         */
        static final Codec<Eclipse> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.STRING.optionalFieldOf("body", "").forGetter(Eclipse::body),
                Codec.FLOAT.optionalFieldOf("phaseStart", 0.0F).forGetter(Eclipse::phaseStart),
                Codec.FLOAT.optionalFieldOf("phaseEnd", 0.0F).forGetter(Eclipse::phaseEnd),
                Codec.FLOAT.optionalFieldOf("minLight", 0.1F).forGetter(Eclipse::minLight),
                Corona.CODEC.optionalFieldOf("corona").forGetter(Eclipse::corona),
                DiamondRing.CODEC.optionalFieldOf("diamondRing").forGetter(Eclipse::diamondRing)
        ).apply(i, Eclipse::new));
    }

    /** The corona around an eclipsing body. */
    public record Corona(Identifier texture, float size, String color, float strength) {
        /**
         * Defaults to the corona texture, size 2.5, white colour and strength 1.
         */
        static final Codec<Corona> CODEC = RecordCodecBuilder.create(i -> i.group(
                Identifier.CODEC.optionalFieldOf("texture", sky("corona"))
                        .forGetter(Corona::texture),
                Codec.FLOAT.optionalFieldOf("size", 2.5F).forGetter(Corona::size),
                Codec.STRING.optionalFieldOf("color", "#FFFFFF")
                        .forGetter(Corona::color),
                Codec.FLOAT.optionalFieldOf("strength", 1.0F)
                        .forGetter(Corona::strength)
        ).apply(i, Corona::new));
    }

    /** The diamond-ring flash of an eclipse, shown within {@code window}. */
    public record DiamondRing(Identifier texture, float size, String color, float window) {
        /**
         * Defaults to the diamond_ring texture, size 8, white colour and a window of 0.1.
         */
        static final Codec<DiamondRing> CODEC = RecordCodecBuilder.create(i -> i.group(
                Identifier.CODEC.optionalFieldOf("texture", sky("diamond_ring"))
                        .forGetter(DiamondRing::texture),
                Codec.FLOAT.optionalFieldOf("size", 8.0F).forGetter(DiamondRing::size),
                Codec.STRING.optionalFieldOf("color", "#FFFFFF")
                        .forGetter(DiamondRing::color),
                Codec.FLOAT.optionalFieldOf("window", 0.1F).forGetter(DiamondRing::window)
        ).apply(i, DiamondRing::new));
    }

    /**
     * Horizon haze. {@code nightColor}/{@code nightStrength} optionally give it a
     * separate night look.
     */
    public record Haze(String color, float strength, Optional<String> nightColor,
                Optional<Float> nightStrength) {
        /**
         * nightStrength decodes through Codec.FLOAT into a boxed Optional<Float>. Both night
         * fields are empty when absent, and strength defaults to 0, so a bare haze block has no
         * effect strength.
         */
        static final Codec<Haze> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.STRING.optionalFieldOf("color", "#000000").forGetter(Haze::color),
                Codec.FLOAT.optionalFieldOf("strength", 0.0F).forGetter(Haze::strength),
                Codec.STRING.optionalFieldOf("nightColor").forGetter(Haze::nightColor),
                Codec.FLOAT.optionalFieldOf("nightStrength").forGetter(Haze::nightStrength)
        ).apply(i, Haze::new));
    }

    /**
     * How one weather state tints the sky. {@code sky}/{@code fog} are the tint colours;
     * {@code strengthAtPeak} is the tint mix at peak; {@code bodyFade}/{@code starFade}
     * fade bodies and stars; {@code hazeBoost}/{@code hazeColor} scale and recolour the
     * horizon haze.
     */
    public record WeatherTint(String sky, String fog, float strengthAtPeak, float bodyFade,
                       float starFade, float hazeBoost, Optional<String> hazeColor) {
        /**
         * Decoded as values of the profile's weatherTints map, whose keys are free strings naming
         * weather states. Every numeric field defaults to 0, so an empty entry gives a present
         * tint with zero peak strength and no fades.
         */
        static final Codec<WeatherTint> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.STRING.optionalFieldOf("sky", "#000000").forGetter(WeatherTint::sky),
                Codec.STRING.optionalFieldOf("fog", "#000000").forGetter(WeatherTint::fog),
                Codec.FLOAT.optionalFieldOf("strengthAtPeak", 0.0F).forGetter(WeatherTint::strengthAtPeak),
                Codec.FLOAT.optionalFieldOf("bodyFade", 0.0F).forGetter(WeatherTint::bodyFade),
                Codec.FLOAT.optionalFieldOf("starFade", 0.0F).forGetter(WeatherTint::starFade),
                Codec.FLOAT.optionalFieldOf("hazeBoost", 0.0F).forGetter(WeatherTint::hazeBoost),
                Codec.STRING.optionalFieldOf("hazeColor").forGetter(WeatherTint::hazeColor)
        ).apply(i, WeatherTint::new));
    }

    /** One gradient stop at {@code phase}. */
    public record GradientKey(float phase, String zenith, String horizon, String fog) {
        /**
         * The profile's gradient is a plain list kept in data order. This codec neither sorts the
         * keys nor rejects duplicate phases; phase defaults to 0.
         */
        static final Codec<GradientKey> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.FLOAT.optionalFieldOf("phase", 0.0F).forGetter(GradientKey::phase),
                Codec.STRING.optionalFieldOf("zenith", "#000000").forGetter(GradientKey::zenith),
                Codec.STRING.optionalFieldOf("horizon", "#000000").forGetter(GradientKey::horizon),
                Codec.STRING.optionalFieldOf("fog", "#000000").forGetter(GradientKey::fog)
        ).apply(i, GradientKey::new));
    }

    /** A zenith/horizon/fog colour triple. */
    public record SkyColors(String zenith, String horizon, String fog) {
        /**
         * Same values as the codec's per-key defaults. It serves as the fallback for each of the
         * three PositionBlend bands.
         */
        static final SkyColors BLACK = new SkyColors("#000000", "#000000", "#000000");
        /**
         * Each of the three colours defaults to "#000000", so a partly given band keeps black in
         * its missing slots.
         */
        static final Codec<SkyColors> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.STRING.optionalFieldOf("zenith", "#000000").forGetter(SkyColors::zenith),
                Codec.STRING.optionalFieldOf("horizon", "#000000").forGetter(SkyColors::horizon),
                Codec.STRING.optionalFieldOf("fog", "#000000").forGetter(SkyColors::fog)
        ).apply(i, SkyColors::new));
    }

    /**
     * A three-band position-dependent blend (west, band, east) along {@code axis};
     * the band width comes from the config key named by {@code bandWidthConfig}.
     */
    public record PositionBlend(String axis, String bandWidthConfig, SkyColors west, SkyColors band, SkyColors east) {
        /**
         * axis defaults to "x" and each band to SkyColors.BLACK. bandWidthConfig holds only the
         * name of a config key; the width itself is not stored in this record.
         */
        static final Codec<PositionBlend> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.STRING.optionalFieldOf("axis", "x").forGetter(PositionBlend::axis),
                Codec.STRING.optionalFieldOf("bandWidthConfig", "").forGetter(PositionBlend::bandWidthConfig),
                SkyColors.CODEC.optionalFieldOf("west", SkyColors.BLACK).forGetter(PositionBlend::west),
                SkyColors.CODEC.optionalFieldOf("band", SkyColors.BLACK).forGetter(PositionBlend::band),
                SkyColors.CODEC.optionalFieldOf("east", SkyColors.BLACK).forGetter(PositionBlend::east)
        ).apply(i, PositionBlend::new));
    }

    /** Slow terminator motion; {@code periodTicks} is the sweep period. */
    public record TerminatorScroll(int periodTicks) {
        /**
         * periodTicks defaults to 0 when the key is missing from a present "terminatorScroll"
         * block.
         */
        static final Codec<TerminatorScroll> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.INT.optionalFieldOf("periodTicks", 0).forGetter(TerminatorScroll::periodTicks)
        ).apply(i, TerminatorScroll::new));
    }

    /** A boost of {@code strength} during a weather event. */
    public record WeatherBoost(String event, float strength) {
        /**
         * Defaults to event "NONE" and strength 0. An empty object therefore decodes to a boost of
         * nothing.
         */
        static final Codec<WeatherBoost> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.STRING.optionalFieldOf("event", "NONE").forGetter(WeatherBoost::event),
                Codec.FLOAT.optionalFieldOf("strength", 0.0F).forGetter(WeatherBoost::strength)
        ).apply(i, WeatherBoost::new));
    }

    /** Where a decal is allowed to show. */
    public record Visibility(boolean night, boolean day, Optional<WeatherGate> weather,
                      Optional<WeatherBoost> weatherBoost, List<String> positionSides,
                      float pitchBelow, boolean eclipse) {
        /**
         * night and day both default to false and eclipse to false. An empty visibility object
         * therefore enables none of those flags. Its weather gate and weather boost are only
         * present when their keys exist.
         */
        static final Codec<Visibility> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.BOOL.optionalFieldOf("night", false).forGetter(Visibility::night),
                Codec.BOOL.optionalFieldOf("day", false).forGetter(Visibility::day),
                WeatherGate.CODEC.optionalFieldOf("weather").forGetter(Visibility::weather),
                WeatherBoost.CODEC.optionalFieldOf("weatherBoost").forGetter(Visibility::weatherBoost),
                Codec.STRING.listOf().optionalFieldOf("positionSides", List.of()).forGetter(Visibility::positionSides),
                Codec.FLOAT.optionalFieldOf("pitchBelow", 0.0F).forGetter(Visibility::pitchBelow),
                Codec.BOOL.optionalFieldOf("eclipse", false).forGetter(Visibility::eclipse)
        ).apply(i, Visibility::new));
    }

    /**
     * A sky decal. {@code anchor} is {@code "fixed"} by default or ties it to the body
     * named by {@code bodyId}; {@code yaw}/{@code pitch} and the offsets place it,
     * {@code spinDegPerSecond} spins it.
     */
    public record Decal(String id, Identifier texture, String anchor, String bodyId,
                 float yaw, float pitch, float offsetYaw, float offsetPitch, float size,
                 float aspect, String color, float opacity, boolean additive, float roll,
                 float spinDegPerSecond, Optional<Visibility> visibility) {
        /**
         * Sixteen fields, at the record-codec limit. Defaults are the nebula_a texture, the
         * "fixed" anchor, size 10, aspect 1, white colour, full opacity, additive blending and no
         * spin.
         */
        static final Codec<Decal> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.STRING.optionalFieldOf("id", "").forGetter(Decal::id),
                Identifier.CODEC.optionalFieldOf("texture", sky("nebula_a")).forGetter(Decal::texture),
                Codec.STRING.optionalFieldOf("anchor", "fixed").forGetter(Decal::anchor),
                Codec.STRING.optionalFieldOf("bodyId", "").forGetter(Decal::bodyId),
                Codec.FLOAT.optionalFieldOf("yaw", 0.0F).forGetter(Decal::yaw),
                Codec.FLOAT.optionalFieldOf("pitch", 0.0F).forGetter(Decal::pitch),
                Codec.FLOAT.optionalFieldOf("offsetYaw", 0.0F).forGetter(Decal::offsetYaw),
                Codec.FLOAT.optionalFieldOf("offsetPitch", 0.0F).forGetter(Decal::offsetPitch),
                Codec.FLOAT.optionalFieldOf("size", 10.0F).forGetter(Decal::size),
                Codec.FLOAT.optionalFieldOf("aspect", 1.0F).forGetter(Decal::aspect),
                Codec.STRING.optionalFieldOf("color", "#FFFFFF").forGetter(Decal::color),
                Codec.FLOAT.optionalFieldOf("opacity", 1.0F).forGetter(Decal::opacity),
                Codec.BOOL.optionalFieldOf("additive", true).forGetter(Decal::additive),
                Codec.FLOAT.optionalFieldOf("roll", 0.0F).forGetter(Decal::roll),
                Codec.FLOAT.optionalFieldOf("spinDegPerSecond", 0.0F).forGetter(Decal::spinDegPerSecond),
                Visibility.CODEC.optionalFieldOf("visibility").forGetter(Decal::visibility)
        ).apply(i, Decal::new));
    }

    /**
     * A cloud deck. {@code weatherOpacity} maps weather names to opacity overrides.
     */
    public record CloudLayer(Identifier texture, String color, Optional<String> nightColor,
                      Optional<String> underglow, float underglowStrength, float altitudeDeg,
                      float opacity, float driftDegPerSecond, int tilesAround,
                      Map<String, Float> weatherOpacity) {
        /**
         * weatherOpacity is an unbounded string-to-float map that defaults to an empty map. Other
         * defaults are the clouds_ash texture, altitude 30 degrees, opacity 0.5, drift 0.1 degrees
         * per second and 6 tiles around.
         */
        static final Codec<CloudLayer> CODEC = RecordCodecBuilder.create(i -> i.group(
                Identifier.CODEC.optionalFieldOf("texture", sky("clouds_ash"))
                        .forGetter(CloudLayer::texture),
                Codec.STRING.optionalFieldOf("color", "#FFFFFF")
                        .forGetter(CloudLayer::color),
                Codec.STRING.optionalFieldOf("nightColor")
                        .forGetter(CloudLayer::nightColor),
                Codec.STRING.optionalFieldOf("underglow")
                        .forGetter(CloudLayer::underglow),
                Codec.FLOAT.optionalFieldOf("underglowStrength", 0.5F)
                        .forGetter(CloudLayer::underglowStrength),
                Codec.FLOAT.optionalFieldOf("altitudeDeg", 30.0F)
                        .forGetter(CloudLayer::altitudeDeg),
                Codec.FLOAT.optionalFieldOf("opacity", 0.5F)
                        .forGetter(CloudLayer::opacity),
                Codec.FLOAT.optionalFieldOf("driftDegPerSecond", 0.1F)
                        .forGetter(CloudLayer::driftDegPerSecond),
                Codec.INT.optionalFieldOf("tilesAround", 6)
                        .forGetter(CloudLayer::tilesAround),
                Codec.unboundedMap(Codec.STRING, Codec.FLOAT)
                        .optionalFieldOf("weatherOpacity", java.util.Map.of())
                        .forGetter(CloudLayer::weatherOpacity)
        ).apply(i, CloudLayer::new));
    }

    /** Optional shooting stars: rate, count, look, duration and pitch limit. */
    public record ShootingStars(float ratePerMinute, int maxConcurrent, Identifier texture,
                         String color, float lengthDeg, int durationTicks, boolean nightOnly,
                         float minPitch) {
        /**
         * Defaults are 2 per minute, at most 2 at once, the meteor_streak texture, 10-degree
         * length, 12 ticks, night only and a minimum pitch of 12 degrees.
         */
        static final Codec<ShootingStars> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.FLOAT.optionalFieldOf("ratePerMinute", 2.0F)
                        .forGetter(ShootingStars::ratePerMinute),
                Codec.INT.optionalFieldOf("maxConcurrent", 2)
                        .forGetter(ShootingStars::maxConcurrent),
                Identifier.CODEC.optionalFieldOf("texture", sky("meteor_streak"))
                        .forGetter(ShootingStars::texture),
                Codec.STRING.optionalFieldOf("color", "#FFFFFF")
                        .forGetter(ShootingStars::color),
                Codec.FLOAT.optionalFieldOf("lengthDeg", 10.0F)
                        .forGetter(ShootingStars::lengthDeg),
                Codec.INT.optionalFieldOf("durationTicks", 12)
                        .forGetter(ShootingStars::durationTicks),
                Codec.BOOL.optionalFieldOf("nightOnly", true)
                        .forGetter(ShootingStars::nightOnly),
                Codec.FLOAT.optionalFieldOf("minPitch", 12.0F)
                        .forGetter(ShootingStars::minPitch)
        ).apply(i, ShootingStars::new));
    }

    /** Fields decoded beside the core codec, which already holds the 16-field maximum of one record codec. */
    private record Extras(List<Decal> decals, Optional<CloudLayer> cloudLayer,
                          Optional<ShootingStars> shootingStars, String shaderDimension) {}

    /**
     * Reads and writes only the sixteen core keys. On decode it builds the profile through the
     * sixteen-argument constructor, which leaves the four extra fields at their defaults until
     * withExtras replaces them. On encode its getters touch only core components, so passing a
     * whole profile writes just these keys.
     */
    private static final MapCodec<SkyProfile> CORE = RecordCodecBuilder.mapCodec(i -> i.group(
            Codec.BOOL.optionalFieldOf("vanillaSkybox", false).forGetter(SkyProfile::vanillaSkybox),
            Background.CODEC.optionalFieldOf("background", Background.DEFAULT).forGetter(SkyProfile::background),
            Fog.CODEC.optionalFieldOf("fog", Fog.DEFAULT).forGetter(SkyProfile::fog),
            Stars.CODEC.optionalFieldOf("stars", Stars.DEFAULT).forGetter(SkyProfile::stars),
            Body.CODEC.listOf().optionalFieldOf("sun", List.of()).forGetter(SkyProfile::sun),
            Body.CODEC.listOf().optionalFieldOf("moons", List.of()).forGetter(SkyProfile::moons),
            Body.CODEC.listOf().optionalFieldOf("bodies", List.of()).forGetter(SkyProfile::bodies),
            Galaxy.CODEC.optionalFieldOf("galaxy").forGetter(SkyProfile::galaxy),
            Aurora.CODEC.optionalFieldOf("aurora").forGetter(SkyProfile::aurora),
            Eclipse.CODEC.optionalFieldOf("eclipse").forGetter(SkyProfile::eclipse),
            Codec.STRING.optionalFieldOf("clouds", "none").forGetter(SkyProfile::clouds),
            Haze.CODEC.optionalFieldOf("horizonHaze").forGetter(SkyProfile::horizonHaze),
            Codec.unboundedMap(Codec.STRING, WeatherTint.CODEC).optionalFieldOf("weatherTints", Map.of())
                    .forGetter(SkyProfile::weatherTints),
            GradientKey.CODEC.listOf().optionalFieldOf("gradient", List.of()).forGetter(SkyProfile::gradient),
            PositionBlend.CODEC.optionalFieldOf("positionBlend").forGetter(SkyProfile::positionBlend),
            TerminatorScroll.CODEC.optionalFieldOf("terminatorScroll").forGetter(SkyProfile::terminatorScroll)
    ).apply(i, (vanillaSkybox, background, fog, stars, sun, moons, bodies,
                galaxy, aurora, eclipse, clouds, horizonHaze, weatherTints,
                gradient, positionBlend, terminatorScroll) -> new SkyProfile(
            vanillaSkybox, background, fog, stars, sun, moons, bodies,
            galaxy, aurora, eclipse, clouds, horizonHaze, weatherTints,
            gradient, positionBlend, terminatorScroll)));

    /**
     * Reads the four keys the core codec cannot hold. Its fallbacks equal those of the
     * sixteen-argument constructor, so an input without any of these keys decodes the same as a
     * core-only profile.
     */
    private static final MapCodec<Extras> EXTRAS = RecordCodecBuilder.mapCodec(i -> i.group(
            Decal.CODEC.listOf().optionalFieldOf("decals", List.of()).forGetter(Extras::decals),
            CloudLayer.CODEC.optionalFieldOf("cloudLayer").forGetter(Extras::cloudLayer),
            ShootingStars.CODEC.optionalFieldOf("shootingStars").forGetter(Extras::shootingStars),
            Codec.STRING.optionalFieldOf("shaderDimension", DEFAULT_SHADER_DIMENSION)
                    .forGetter(Extras::shaderDimension)
    ).apply(i, Extras::new));

    /**
     * mapPair lets both halves read from the same JSON object, each picking out its own keys, so
     * key names must not repeat across CORE and EXTRAS. Decoding merges the pair through
     * withExtras. Encoding hands the profile itself to CORE and builds an Extras from its four
     * remaining components. codec() turns the map codec into a full Codec.
     */
    public static final Codec<SkyProfile> CODEC = Codec.mapPair(CORE, EXTRAS)
            .xmap(pair -> pair.getFirst().withExtras(pair.getSecond()),
                    profile -> Pair.of(profile, new Extras(profile.decals(),
                            profile.cloudLayer(), profile.shootingStars(),
                            profile.shaderDimension())))
            .codec();

    /**
     * Copies the sixteen core components from this profile and the four from e into a new record.
     * This instance is left as decoded by CORE.
     */
    private SkyProfile withExtras(Extras e) {
        return new SkyProfile(vanillaSkybox, background, fog, stars, sun, moons, bodies,
                galaxy, aurora, eclipse, clouds, horizonHaze, weatherTints, gradient,
                positionBlend, terminatorScroll, e.decals(), e.cloudLayer(), e.shootingStars(), e.shaderDimension());
    }

    // ---- Colour parsing ----

    /** Cache of parsed hex colours, capped at 1024 entries. */
    private static final class RgbCache {
        /**
         * Kept in a nested holder so the map is created on the first rgb call. Entries are never
         * removed, and the size check in rgb stops new ones from being added once 1024 strings are
         * stored.
         */
        static final java.util.concurrent.ConcurrentHashMap<String, Integer> MAP = new java.util.concurrent.ConcurrentHashMap<>();
    }

    /** Packed RGB for a hex colour like {@code "#05080F"}; 0 (black) for null or malformed input. Cached. */
    public static int rgb(String hex) {
        // Checked before the lookup because ConcurrentHashMap rejects null keys. A null colour
        // therefore returns black without touching the cache.
        if (hex == null) return 0;
        // Both valid and malformed strings are cached. A repeated bad colour is served from the
        // map as 0 rather than re-parsed.
        Integer cached = RgbCache.MAP.get(hex);
        if (cached != null) return cached;
        int result = parseRgb(hex);
        // Once 1024 distinct strings are cached, later new strings are still parsed and returned
        // on each call but are not stored.
        if (RgbCache.MAP.size() < 1024) RgbCache.MAP.put(hex, result);
        return result;
    }

    /**
     * For example, "#05080F" drops the leading '#' and parses to 0x05080F (329743). "#7FFF0000"
     * parses to 0x7FFF0000, and the mask keeps only 0xFF0000.
     */
    private static int parseRgb(String hex) {
        // Malformed input falls back to black instead of throwing.
        String h = hex.startsWith("#") ? hex.substring(1) : hex;
        try {
            // The text is read as one base-16 number with no shorthand expansion, so "#FFF" yields
            // 0x000FFF. Masking with 0x00FFFFFF keeps only the low 24 bits.
            return Integer.parseInt(h, 16) & 0x00FFFFFF;
        } catch (NumberFormatException e) {
            // Non-hex text and values too large for an int, such as "#80FFFFFF", throw
            // NumberFormatException and end up here as black.
            return 0;
        }
    }

}
