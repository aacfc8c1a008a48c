/*
 * Three route scheduling modes, with an ordinal lookup that never throws and a cyclic successor.
 */
package za.co.weldedor.nerospace.api.route;

/** Route scheduling mode. */
public enum ScheduleMode {
    MANUAL,
    WHEN_FULL,
    EVERY_INTERVAL;

    /**
     * Out-of-range ordinals, such as -1 or 3, yield MANUAL.
     */
    public static ScheduleMode byOrdinal(int ordinal) {
        ScheduleMode[] v = values();
        return ordinal >= 0 && ordinal < v.length ? v[ordinal] : MANUAL;
    }

    /**
     * EVERY_INTERVAL wraps back to MANUAL.
     */
    public ScheduleMode next() {
        return byOrdinal((ordinal() + 1) % values().length);
    }
}
