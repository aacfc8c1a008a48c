package za.co.weldedor.nerospace.route;

/**
 * The remote pad's three permission verbs, reduced to pure decisions over
 * booleans so the lattice is testable with no level or player. Non-owners
 * always need the protected ground to allow them ({@link #groundAllows});
 * owners are admitted to manage and open without that check.
 */
public final class CargoPadAccess {
    /** How a verb resolved. {@code PROTECTED} = the protected ground refused
     *  the player; {@code NOT_OWNER} = someone else's pad. */
    public enum Verdict {
        ALLOWED, NOT_OWNER, PROTECTED;

        public boolean allowed() {
            return this == ALLOWED;
        }
    }

    private CargoPadAccess() {}

    /** The ground check shared by every verb: on protected ground only a player
     *  who may interact is allowed; unprotected ground always allows. */
    static boolean groundAllows(boolean groundProtected, boolean placerMayInteract) {
        return !groundProtected || placerMayInteract;
    }

    /** First claim on an unowned pad; an owned pad is refused. */
    public static Verdict claim(boolean ownerless, boolean groundProtected, boolean placerMayInteract) {
        // Ownership is checked first, so an owned pad reports NOT_OWNER even on protected ground.
        // That includes its own owner, since claim takes no owner flag.
        if (!ownerless) return Verdict.NOT_OWNER;
        return groundAllows(groundProtected, placerMayInteract) ? Verdict.ALLOWED : Verdict.PROTECTED;
    }

    /** Changing the pad's configuration: the owner always may; otherwise the
     *  pad must be unowned and the ground must allow it. */
    public static Verdict manage(boolean owner, boolean ownerless,
                                 boolean groundProtected, boolean placerMayInteract) {
        // The owner skips the ground check entirely, so protected ground never blocks the owner
        // from managing.
        if (owner) return Verdict.ALLOWED;
        if (!ownerless) return Verdict.NOT_OWNER;
        return groundAllows(groundProtected, placerMayInteract) ? Verdict.ALLOWED : Verdict.PROTECTED;
    }

    /** Opening the pad: the owner always may; everyone else needs the ground. */
    public static Verdict open(boolean owner, boolean groundProtected, boolean placerMayInteract) {
        // Unlike manage, open has no ownership gate: a non-owner passes whenever the ground allows
        // and never gets NOT_OWNER.
        if (owner) return Verdict.ALLOWED;
        return groundAllows(groundProtected, placerMayInteract) ? Verdict.ALLOWED : Verdict.PROTECTED;
    }
}
