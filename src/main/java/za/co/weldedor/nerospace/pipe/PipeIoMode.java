/*
 * Maps each mode onto two flags: OUT and BOTH give, IN and BOTH take. Only IN also marks a side
 * for active drawing, which the pipe tests by comparing with IN directly rather than through these
 * flags.
 */
package za.co.weldedor.nerospace.pipe;

/** How one side of a universal pipe treats one {@link PipeResourceType}. */
public enum PipeIoMode {
    /** The pipe draws from the neighbour on this side, and takes what it is given there. */
    IN,
    /** The pipe delivers into the neighbour on this side and takes nothing there. */
    OUT,
    /**
     * The default: the pipe delivers into the neighbour and takes what it is given there, but
     * draws nothing from it.
     */
    BOTH;

    /** Whether the pipe delivers through a side in this mode. */
    public boolean gives() {
        return this == OUT || this == BOTH;
    }

    /** Whether the pipe takes what it is given through a side in this mode. */
    public boolean takes() {
        return this == IN || this == BOTH;
    }
}
