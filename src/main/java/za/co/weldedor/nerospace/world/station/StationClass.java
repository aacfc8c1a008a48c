package za.co.weldedor.nerospace.world.station;

import com.mojang.serialization.Codec;

import java.util.Locale;

import za.co.weldedor.nerospace.data.LenientDecode;

/**
 * A station's class, each with its own traits. Unknown or blank names decode to WAYSTATION.
 */
public enum StationClass {
	/** The default class. */
	WAYSTATION(new StationTraits(9, 1.0, 1.0, 1.0, false)),
	RESEARCH(new StationTraits(8, 1.25, 1.0, 1.0, true)),
	INDUSTRIAL(new StationTraits(8, 1.0, 1.5, 0.5, false)),
	TRADE(new StationTraits(10, 1.0, 1.0, 1.0, false));

	/**
	 * Decoding is lenient through parse, so unknown names become WAYSTATION. Encoding writes the
	 * uppercase enum name.
	 */
	public static final Codec<StationClass> CODEC = Codec.STRING.xmap(StationClass::parse, Enum::name);

	private final StationTraits traits;

	StationClass(StationTraits traits) {
		this.traits = traits;
	}

	public StationTraits traits() {
		return traits;
	}

	/** Lowercase name. */
	public String id() {
		return name().toLowerCase(Locale.ROOT);
	}

	/** The next class in declaration order, or the previous one when backwards, wrapping around. */
	public StationClass cycle(boolean backwards) {
		StationClass[] all = values();
		int n = all.length;
		// Backwards adds n-1 instead of subtracting 1, which keeps the modulo non-negative. For
		// example, WAYSTATION (0) backwards gives (0+3)%4 = 3, which is TRADE.
		return all[(ordinal() + (backwards ? n - 1 : 1)) % n];
	}

	public static StationClass parse(String name) {
		if (name == null || name.isBlank()) return WAYSTATION;
		String trimmed = name.trim();
		for (StationClass c : values()) {
			// Matching ignores case and surrounding whitespace.
			if (c.name().equalsIgnoreCase(trimmed)) return c;
		}
		// This warns only once, then falls back to the default class.
		LenientDecode.warnOnce("station class");
		return WAYSTATION;
	}

	public static StationClass byOrdinal(int ordinal) {
		StationClass[] all = values();
		// Out-of-range ordinals fall back to WAYSTATION instead of throwing.
		return ordinal < 0 || ordinal >= all.length ? WAYSTATION : all[ordinal];
	}
}
