// Stand-in for the maker's nerolandcore library (not served by any registry), written from the mod's callers.
package za.co.weldedor.nerolandcore.progression;

import net.minecraft.resources.Identifier;

/** Gates the core library defines, shared by the maker's mods. */
public final class CoreGates {
    /** Opened when a player may travel beyond the inner planets. */
    public static final Identifier DEEP_SPACE = Identifier.fromNamespaceAndPath("nerolandcore", "deep_space");

    private CoreGates() {
    }
}
