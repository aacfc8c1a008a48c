/*
 * Keeps one weather machine per level as saved data, so weather survives restarts; a codec writes
 * the machine's fields as named values and rebuilds the machine on load, clamping out-of-range
 * values. Callers obtain it through get and must call markChanged after changing the machine so
 * the level saves it.
 */
package za.co.weldedor.nerospace.world.planet;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

import za.co.weldedor.nerolandcore.data.SavedDataCompat;
import za.co.weldedor.nerolandcore.data.SavedDataRecovery;

/**
 * Persistent per-planet weather runtime state. The weather machine lives here,
 * persisted with the level, rather than in static fields.
 */
public final class PlanetWeatherState extends SavedData {
    public static final Identifier ID = Identifier.fromNamespaceAndPath("nerospace", "planet_weather");
    public static final String RECOVERY_NAME = "nerospace:planet_weather";
    public static final SavedDataType<PlanetWeatherState> TYPE = SavedDataCompat.type(ID, PlanetWeatherState::new, codec());

    /**
     * The weather service mutates this machine's fields in place, and the codec reads and writes
     * those same fields.
     */
    final WeatherMachine machine = new WeatherMachine();

    public static PlanetWeatherState get(ServerLevel level) {
        return SavedDataRecovery.get(level, TYPE, PlanetWeatherState::new, RECOVERY_NAME);
    }

    public WeatherMachine machine() {
        return machine;
    }

    /**
     * Enums are stored by name, and every field is optional, so missing fields load as clear
     * weather, zero intensity and a cooldown of -1.
     */
    private static Codec<PlanetWeatherState> codec() {
        return RecordCodecBuilder.create(instance -> instance.group(
                Codec.STRING.optionalFieldOf("state", WeatherState.CLEAR.name()).forGetter(s -> s.machine.state.name()),
                Codec.STRING.optionalFieldOf("event", WeatherEvent.NONE.name()).forGetter(s -> s.machine.event.name()),
                Codec.FLOAT.optionalFieldOf("intensity", 0f).forGetter(s -> s.machine.intensity),
                Codec.FLOAT.optionalFieldOf("target", 0f).forGetter(s -> s.machine.target),
                Codec.INT.optionalFieldOf("remaining_ticks", 0).forGetter(s -> s.machine.remainingTicks),
                Codec.INT.optionalFieldOf("cooldown_ticks", -1).forGetter(s -> s.machine.cooldownTicks),
                Codec.LONG.optionalFieldOf("seed", 0L).forGetter(s -> s.machine.seed)
        ).apply(instance, PlanetWeatherState::of));
    }

    private static PlanetWeatherState of(String state, String event, float intensity, float target,
            int remaining, int cooldown, long seed) {
        PlanetWeatherState s = new PlanetWeatherState();
        s.machine.state = WeatherState.byName(state);
        s.machine.event = WeatherEvent.byName(event);
        // Intensity and target are clamped to 0..1, so a saved 1.4 loads as 1.0; negative
        // remaining ticks load as 0, while the cooldown is kept as saved.
        s.machine.intensity = Math.max(0f, Math.min(1f, intensity));
        s.machine.target = Math.max(0f, Math.min(1f, target));
        s.machine.remainingTicks = Math.max(0, remaining);
        s.machine.cooldownTicks = cooldown;
        s.machine.seed = seed;
        // An event of NONE forces the CLEAR state, so a saved non-clear state with no event never
        // loads as live weather.
        if (s.machine.event == WeatherEvent.NONE) {
            s.machine.state = WeatherState.CLEAR;
        }
        return s;
    }

    /**
     * SavedData only writes the level's data on save when it is marked dirty.
     */
    void markChanged() {
        setDirty();
    }
}
