package za.co.weldedor.nerospace.suit;

/** Ledger policy between live battery spends and stack writes. */
public final class SuitEnergyLedger {
    public static final int FLUSH_INTERVAL = 10;

    private SuitEnergyLedger() {}

    /** Apply the stack's change since the last write to the live value and bound to capacity. */
    public static int reconcile(int live, int lastWritten, int onStack, int capacity) {
        // The long arithmetic avoids int overflow. Live 900, last written 1000 and on-stack 1200
        // give 1100, which is then bounded to capacity.
        long next = live + ((long) onStack - lastWritten);
        long cap = Math.max(0, capacity);
        return (int) Math.max(0, Math.min(cap, next));
    }

    /** Flush every ten server ticks. */
    public static boolean flushDue(long gameTime) {
        // This is true only on game ticks that are a multiple of 10.
        return gameTime % FLUSH_INTERVAL == 0;
    }
}
