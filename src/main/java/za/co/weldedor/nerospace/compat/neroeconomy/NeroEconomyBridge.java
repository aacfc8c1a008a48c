package za.co.weldedor.nerospace.compat.neroeconomy;

import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.neroeconomy.api.EconomyCaller;
import za.co.weldedor.neroeconomy.api.EconomyResult;
import za.co.weldedor.neroeconomy.api.SiblingEconomy;

/**
 * The ONLY class that links NeroEconomy's API. It is reached solely through
 * {@link NerospaceEconomy}, whose every link is inside a {@code Services.PLATFORM.isModLoaded}
 * branch, so non-NeroEconomy installs never resolve it.
 *
 * <p>{@link #init()} checks NeroEconomy's {@code API_VERSION} before claiming an
 * {@link EconomyCaller}, so an API that is too old leaves flights free.
 */
final class NeroEconomyBridge {

    /** Null until {@link #init()} confirms a compatible NeroEconomy. */
    private static EconomyCaller caller;

    /**
     * No instances. All state is the static caller, shared by every use of the bridge.
     */
    private NeroEconomyBridge() {}

    /**
     * Claims a caller when NeroEconomy's API version is at least 1; returns whether
     * the bridge is usable.
     */
    static boolean init() throws ReflectiveOperationException {
        // Read reflectively so a missing field throws here, where the caller catches it.
        final int api = SiblingEconomy.class.getField("API_VERSION").getInt(null);
        // An API_VERSION of 0 or below leaves caller null, so pay and charge stay no-ops and
        // report no refusal.
        if (api < 1) {
            return false;
        }
        // Every reason this mod passes to pay or charge is one of these three ids.
        caller = SiblingEconomy.claim("nerospace", Set.of(
                // Operation ids this mod pays or charges under.
                "first_planet_visit",
                "launch_fee",
                "docking_fee"));
        return true;
    }

    /**
     * A pay resolves to its refusal translation key, or {@code null} once it settles
     * (or when the bridge is inactive).
     */
    @Nullable
    static String pay(final MinecraftServer server, final UUID player, final long amount,
            final String reason, @Nullable final String targetId) {
        // An inactive bridge reports success (null), so callers never see a refusal from it.
        if (caller == null) {
            return null;
        }
        final EconomyResult result =
                caller.pay(server, player, amount, reason, targetId);
        return result.ok() ? null : result.translationKey();
    }

    /**
     * The outcome of a charge, carrying whether money actually moved so a caller that
     * charges twice can refund the first leg should the second fail.
     */
    record Charge(boolean applied, @Nullable String refusal) {}

    /**
     * Charges the player; the result says whether money moved and carries the refusal
     * translation key, if any.
     */
    static Charge charge(final MinecraftServer server, final UUID player, final long amount,
            final String reason, @Nullable final String targetId) {
        if (caller == null) {
            return new Charge(false, null);
        }
        final EconomyResult result =
                caller.charge(server, player, amount, reason, targetId);
        // applied is true only for APPLIED. An ok result of any other kind reports that no money
        // moved, so no refund is owed for it.
        return new Charge(result == EconomyResult.APPLIED, result.ok() ? null : result.translationKey());
    }
}
