package za.co.weldedor.nerospace.client;

/**
 * The client half of the jet-rocket flame rules, kept off the render path
 * so they can be reasoned about and tested.
 */
public final class SuitPlumeRules {

    /** Vertical speed (blocks/tick) at or below which another player is
     *  treated as falling rather than thrusting. */
    public static final double FALLING = -0.25;

    private SuitPlumeRules() {}

    /** Whether the LOCAL player's nozzles burn, from their own suit
     *  status: flight modes 1 to 4. */
    public static boolean localThrusting(int mode) {
        // Both ends are inclusive, so every mode from 1 through 4 burns and 0 or anything above 4
        // does not.
        return mode >= 1
                && mode <= 4;
    }

    /** Whether ANOTHER player's nozzles burn, from synced state only:
     *  jet fitted, airborne, not in water, not riding, and not falling. */
    public static boolean otherThrusting(boolean jetFitted, boolean onGround, boolean inWater,
                                         boolean riding, double verticalSpeed) {
        // The check is strictly greater than FALLING, so a player moving down at exactly 0.25
        // blocks/tick counts as falling and shows no flame.
        return jetFitted
                && !onGround
                && !inWater
                && !riding
                && verticalSpeed > FALLING;
    }

    /** Particles to emit on a tick: the whole part of the rate, plus one
     *  more when the roll falls below the fractional part; the rate is
     *  doubled when boosting. The roll is a parameter so both branches
     *  test deterministically. */
    public static int count(double perTick, boolean boost, double roll) {
        // A negative rate clamps to zero. For example, 1.3 boosted gives 2.6: a roll of 0.4 emits
        // 3 and a roll of 0.7 emits 2, so the average is 2.6.
        double rate = Math.max(0, perTick) * (boost ? 2 : 1);
        int whole = (int) Math.floor(rate);
        return whole + (roll < rate - whole ? 1 : 0);
    }
}
