/*
 * Saved data holding one band width and the game time at which it was bound, where -1 in either
 * field means unset. The codec fills absent fields with -1, so a save without them loads as
 * unbound. get loads or creates the data through SavedDataRecovery under ID and RECOVERY_NAME.
 */
package za.co.weldedor.nerospace.world.planet.nyxara.worldgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

import za.co.weldedor.nerolandcore.data.SavedDataCompat;
import za.co.weldedor.nerolandcore.data.SavedDataRecovery;

public final class NyxaraBandState extends SavedData {

    public static final Identifier ID = Identifier.fromNamespaceAndPath("nerospace", "nyxara_band");

    public static final String RECOVERY_NAME = "nerospace:nyxara_band";

    public static final SavedDataType<NyxaraBandState> TYPE = SavedDataCompat.type(
            ID, NyxaraBandState::new, codec());

    /**
     * Package-visible, and -1 until a width is stored or loaded.
     */
    int bandWidth = -1;
    long boundAt = -1L;

    public static NyxaraBandState get(ServerLevel level) {
        return SavedDataRecovery.get(level, TYPE, NyxaraBandState::new, RECOVERY_NAME);
    }

    private static Codec<NyxaraBandState> codec() {
        return RecordCodecBuilder.create(i -> i.group(
                Codec.INT.optionalFieldOf("band_width", -1).forGetter(s -> s.bandWidth),
                Codec.LONG.optionalFieldOf("bound_at", -1L).forGetter(s -> s.boundAt)
        ).apply(i, NyxaraBandState::of));
    }

    private static NyxaraBandState of(int width, long boundAt) {
        NyxaraBandState s = new NyxaraBandState();
        s.bandWidth = width;
        s.boundAt = boundAt;
        return s;
    }

    public int storedWidth() {
        return bandWidth;
    }

    public long boundAt() {
        return boundAt;
    }

    public void store(int width, long at) {
        // Marks the data dirty only on a real change, so rebinding the same width and time does
        // not force a save.
        if (bandWidth != width || boundAt != at) {
            bandWidth = width;
            boundAt = at;
            setDirty();
        }
    }

    /**
     * Fills an unset width from config once and persists it; for example, config 300 stores and
     * returns 512, and later calls return the clamped stored value.
     */
    public int widthOrInit(int configWidth) {
        int w = BandWidthRules.resolve(bandWidth, configWidth);
        if (bandWidth <= 0) {
            bandWidth = w;
            setDirty();
        }
        return w;
    }

    /**
     * True once any positive width is held, whether it was stored or loaded.
     */
    public boolean initialised() {
        return bandWidth > 0;
    }
}
