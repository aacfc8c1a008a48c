package za.co.weldedor.nerospace.block.rules;

/**
 * Tick-driver re-arming: the shared guard predicates and the per-block
 * delays used when a touch re-arms a block's scheduled tick.
 */
public final class TickBootstrapRules {
    private TickBootstrapRules() {}

    /**
     * Whether an entry-point touch should bootstrap the scheduled driver:
     * only when no tick is already pending.
     */
    public static boolean shouldBootstrap(boolean pending) {
        // Skips when a tick is already pending, so repeated touches do not stack extra scheduled
        // ticks.
        return !pending;
    }

    /** Whether a driver should be registered: only when not yet registered. */
    public static boolean shouldRegisterOverride(boolean wired) {
        // Registers once; any later registration is refused.
        return !wired;
    }

    /** Delay before the clock's lit tick. */
    public static int clockLitDelay() {
        return 1;
    }

    /**
     * Delay arming a geyser's next eruption: {@code roll} folded into
     * {@code [0, 80)}, giving 1 to 80 ticks.
     */
    public static int geyserDelay(int roll) {
        // floorMod keeps negative rolls in range: roll -1 folds to 79, giving 80, and roll 80
        // folds to 0, giving 1.
        return 1 + Math.floorMod(roll, 80);
    }
}
