package za.co.weldedor.nerospace.client.ui;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerospace.rocket.DestinationSelection;

/**
 * Tracks a destination choice that has been requested but not yet confirmed.
 *
 * <p>The chosen index is shown while the request is in flight. Each sync is judged
 * against it: a matching synced index confirms it, a different synced index overrides
 * it, a refusing {@link DestinationSelection.Outcome} withdraws it, and with no answer
 * it is withdrawn once {@link #TIMEOUT_MS} has passed.
 */
public final class PendingSelection {

    public static final long TIMEOUT_MS = 3000L;

    /** Outcome code meaning there is no server answer to judge. */
    private static final int IGNORE_OUTCOME = -1;

    public enum Result { NONE, CONFIRMED, OVERRIDDEN, REFUSED }

    /**
     * -1 means nothing is pending, so a negative index can never be pending.
     */
    private int pending = -1;

    /**
     * The synced index at begin(). A move away from it means some other choice took effect.
     */
    private int base = -1;

    private int baseOutcome = IGNORE_OUTCOME;

    private long since;

    @Nullable
    private DestinationSelection.Outcome refusal;

    /** A convenience for screens with no outcome to judge. */
    public void begin(final int index, final int synced, final long nowMs) {
        begin(index, synced, IGNORE_OUTCOME, nowMs);
    }

    public void begin(final int index, final int synced, final int outcomeCode, final long nowMs) {
        // Replaces any earlier pending choice without judging it.
        this.pending = index;
        this.base = synced;
        this.baseOutcome = outcomeCode;
        this.since = nowMs;
        this.refusal = null;
    }

    /**
     * Judges the pending choice against the latest synced state. {@link Result#REFUSED}
     * means an outcome other than the one seen at {@link #begin} refused the choice, or
     * the timeout elapsed while the synced index stayed on the base index.
     */
    public Result reconcile(final int synced, final long nowMs) {
        return reconcile(synced, IGNORE_OUTCOME, nowMs);
    }

    public Result reconcile(final int synced, final int outcomeCode, final long nowMs) {
        if (this.pending < 0) {
            return Result.NONE;
        }
        // A matching synced index is checked first, so it confirms even if an outcome code would
        // refuse.
        if (synced == this.pending) {
            clear();
            return Result.CONFIRMED;
        }
        // Only an outcome code different from the one seen at begin() counts as a fresh answer. If
        // either side is IGNORE_OUTCOME, this check is skipped.
        if (this.baseOutcome != IGNORE_OUTCOME && outcomeCode != IGNORE_OUTCOME
                && outcomeCode != this.baseOutcome) {
            final DestinationSelection.Outcome answer = DestinationSelection.decodeOutcome(outcomeCode);
            if (answer != null && !answer.accepted()) {
                return refuse(answer);
            }
            // ALREADY_SELECTED counts as a refusal only while the synced index is still on base.
            if (answer == DestinationSelection.Outcome.ALREADY_SELECTED && synced == this.base) {
                return refuse(answer);
            }
        }
        if (synced != this.base) {
            clear();
            return Result.OVERRIDDEN;
        }
        // Only reached while synced still equals base. For example, begun at 1000 and reconciled
        // at 4000, the choice is refused.
        if (nowMs - this.since >= TIMEOUT_MS) {
            return refuse(null);
        }
        return Result.NONE;
    }

    private Result refuse(@Nullable final DestinationSelection.Outcome reason) {
        // clear() leaves refusal as it is, so the reason is set after it and survives until the
        // next begin().
        clear();
        this.refusal = reason;
        return Result.REFUSED;
    }

    /** The reason behind a {@link Result#REFUSED} — {@code null} for a timeout. */
    @Nullable
    public DestinationSelection.Outcome refusal() {
        return this.refusal;
    }

    /** The index to mark: the pending choice while in flight, otherwise the synced one. */
    public int shown(final int synced) {
        return this.pending >= 0 ? this.pending : synced;
    }

    public boolean active() {
        return this.pending >= 0;
    }

    public void clear() {
        this.pending = -1;
        this.base = -1;
        this.baseOutcome = IGNORE_OUTCOME;
    }
}
