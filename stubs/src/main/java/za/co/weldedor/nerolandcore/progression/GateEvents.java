// Stand-in for the maker's nerolandcore library (not served by any registry), written from the mod's callers.
package za.co.weldedor.nerolandcore.progression;

import net.minecraft.resources.Identifier;

/** The event types of gate progression. */
public final class GateEvents {
    private GateEvents() {
    }

    /** A gate opened (open true) or closed for target within scope. */
    public record GateChange(boolean open, GateScope scope, Identifier gate, String target) {
    }
}
