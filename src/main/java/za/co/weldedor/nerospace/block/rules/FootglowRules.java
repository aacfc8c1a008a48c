package za.co.weldedor.nerospace.block.rules;

/**
 * Footstep glow. Pure.
 */
public final class FootglowRules {
    public static final int LIT_TICKS = 60;
    public static final int LIT_LIGHT = 9;
    public static final int IDLE_LIGHT = 2;

    private FootglowRules() {}

    /**
     * A non-spectator player lights the mote; an already lit mote is a no-op.
     */
    public static boolean lightUp(boolean player, boolean spectator, boolean alreadyLit) {
        // Spectators, non-players and an already lit mote all get false, so a lit mote is never
        // lit again.
        return player && !spectator && !alreadyLit;
    }

    /** Light level for the lit or idle state. */
    public static int light(boolean lit) {
        // An idle mote still gives light 2; a lit one gives 9.
        return lit ? LIT_LIGHT : IDLE_LIGHT;
    }
}
