package za.co.weldedor.nerospace.world.station;

import java.util.List;

import za.co.weldedor.nerospace.block.rules.TelescopeSightline;

/**
 * Rules for the orbital observatory's telescope: how far it scans and how many finds a scan
 * reveals. Only research stations reveal anything.
 */
public final class ObservatoryRules {
	/** Scan range of the observatory telescope. */
	public static final int RANGE = 16;

	/** Height above the core at which the column scan starts. */
	public static final int START_DY = 10;

	/** Ticks between rechecks of the sight column. */
	public static final int RECHECK_TICKS = 200;

	private ObservatoryRules() {}

	/** Same rule as the ground telescope, but zero unless the station is a research station. */
	public static int revealCount(int voidCrystals, boolean research) {
		// The crystal count is ignored for non-research stations, which always reveal 0.
		return research ? TelescopeSightline.revealCount(voidCrystals) : 0;
	}

	/** Counts the void crystals in a sampled column (null entries count as none), then applies the rule above. */
	public static int revealCount(List<Boolean> columnIsVoidCrystal, boolean research) {
		int n = 0;
		for (Boolean v : columnIsVoidCrystal) {
			// A null entry fails Boolean.TRUE.equals, so it is not counted. An empty column counts
			// 0 crystals.
			if (Boolean.TRUE.equals(v)) {
				n++;
			}
		}
		return revealCount(n, research);
	}
}
