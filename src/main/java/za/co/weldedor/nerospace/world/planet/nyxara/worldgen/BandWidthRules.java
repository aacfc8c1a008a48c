/*
 * Decides which band width a world should use, from a stored value and a config value, or from two
 * persisted copies with their timestamps. Every result passes through FixedXBands.clampWidth, and
 * a width of zero or below counts as unset.
 */
package za.co.weldedor.nerospace.world.planet.nyxara.worldgen;

public final class BandWidthRules {

    private BandWidthRules() {}

    /**
     * A positive stored width wins over config; for example, stored -1 with config 100 gives 512
     * after clamping.
     */
    public static int resolve(int stored, int config) {
        return FixedXBands.clampWidth(stored > 0 ? stored : config);
    }

    public record Bound(int width, long boundAt) {}

    /**
     * Prefers whichever set copy is older; with equal widths it keeps the older timestamp, and
     * with neither set it starts fresh at now.
     */
    public static Bound reconcile(int primary, long primaryAt,
                                  int backup, long backupAt,
                                  int config, long now) {
        boolean hasPrimary = primary > 0;
        boolean hasBackup = backup > 0;

        if (!hasPrimary && !hasBackup) {
            return new Bound(FixedXBands.clampWidth(config), now);
        }
        if (!hasBackup) {
            return new Bound(FixedXBands.clampWidth(primary), primaryAt);
        }
        if (!hasPrimary) {
            return new Bound(FixedXBands.clampWidth(backup), backupAt);
        }
        if (primary == backup) {
            return new Bound(FixedXBands.clampWidth(primary),
                    older(primaryAt, backupAt) ? primaryAt : backupAt);
        }
        // Because older is true on ties, the inequality check lets the primary win when both
        // timestamps match; for example, primary 2048 at 100 and backup 4096 at 50 give 4096 at
        // 50.
        return (older(backupAt, primaryAt) && backupAt != primaryAt)
                ? new Bound(FixedXBands.clampWidth(backup), backupAt)
                : new Bound(FixedXBands.clampWidth(primary), primaryAt);
    }

    // Negative timestamps (unknown) count as the oldest possible.
    private static boolean older(long a, long b) {
        long x = a < 0 ? Long.MIN_VALUE : a;
        long y = b < 0 ? Long.MIN_VALUE : b;
        return x <= y;
    }
}
