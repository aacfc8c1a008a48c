package za.co.weldedor.nerospace.village;

import java.util.Objects;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;

import org.jetbrains.annotations.Nullable;

/**
 * The discoverer claim on one village core, held apart from the block entity it lives in.
 *
 * <p>A core has at most one owner; an erased owner's claim is read as absent, and clearing empties
 * it. Each change goes through one of the named methods below.
 */
public final class VillageCoreOwnership {

    /** NBT key for the owner as a UUID string. An empty string means "no owner". */
    public static final String OWNER_KEY = "Owner";

    /** Legacy NBT key for an owner's name. */
    public static final String LEGACY_NAME_KEY = "OwnerName";

    /** Who discovered the core, or {@code null} while unclaimed. */
    @Nullable
    private UUID owner;

    /** @return the discoverer, or {@code null} if the core has not yet been claimed */
    @Nullable
    public UUID owner() {
        return owner;
    }

    /** @return whether anyone has laid claim to this core yet */
    public boolean isClaimed() {
        return owner != null;
    }

    /** @return whether {@code player} is the recorded discoverer - never true for a null player */
    public boolean isOwner(@Nullable UUID player) {
        return player != null && player.equals(owner);
    }

    /**
     * Claims the core for {@code player}, replacing any existing owner; the caller is expected to
     * have checked {@link #isClaimed()} first.
     */
    public void claim(UUID player) {
        // A null player throws. Any existing owner is overwritten without a check.
        this.owner = Objects.requireNonNull(player);
    }

    /**
     * Wipes the claim if {@code player} holds it. A claim held by somebody else is left untouched.
     *
     * @return whether anything was removed
     */
    public boolean forget(@Nullable UUID player) {
        // A null player never matches, so an unclaimed core returns false.
        if (player != null && player.equals(owner)) {
            owner = null;
            return true;
        }
        return false;
    }

    /**
     * Removes the claim unconditionally.
     *
     * @return whether there was a claim to remove
     */
    public boolean clear() {
        boolean had = owner != null;
        owner = null;
        return had;
    }

    /**
     * Re-reads the claim from stored tags, dropping it if the owner has since been erased.
     *
     * @param stored the block entity tags
     * @param erased reports whether a given player's data has been erased
     */
    public void read(Function<String, String> stored, Predicate<UUID> erased) {
        // Always replaces the in-memory owner. A missing, empty or malformed tag reads as unowned.
        owner = parse(stored.apply(OWNER_KEY));
        // The erased check runs only for a parsed owner. Once dropped, the next write stores an
        // empty string.
        if (owner != null && erased.test(owner)) {
            owner = null;
        }
    }

    /**
     * Writes the claim, as an empty string when unowned.
     */
    public void write(BiConsumer<String, String> out) {
        // Writing "" rather than leaving the key out means parse reads it back as unowned.
        out.accept(OWNER_KEY, owner == null ? "" : owner.toString());
    }

    /** Parses an owner UUID, treating anything unparseable as unowned rather than failing the load. */
    @Nullable
    static UUID parse(@Nullable String stored) {
        if (stored == null || stored.isEmpty()) {
            return null;
        }
        try {
            // UUID.fromString throws IllegalArgumentException on malformed text, which is caught
            // below.
            return UUID.fromString(stored);
        } catch (IllegalArgumentException ignored) {
            return null;
        }
    }
}
