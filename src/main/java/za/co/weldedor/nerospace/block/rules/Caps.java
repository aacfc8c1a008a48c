package za.co.weldedor.nerospace.block.rules;

/**
 * Pure rule: config caps can lower a locked limit, never raise it, and never go negative.
 */
public final class Caps {
    private Caps() {
    }

    /**
     * The effective cap: {@code min(locked, configured)}, floored at 0.
     */
    public static int lower(int locked, int configured) {
        // Example: lower(64, 100) = 64 and lower(64, -5) = 0.
        return Math.max(0, Math.min(locked, configured));
    }
}
