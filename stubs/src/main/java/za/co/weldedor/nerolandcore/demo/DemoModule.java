// Stand-in for the maker's nerolandcore library (not served by any registry), written from the mod's callers.
package za.co.weldedor.nerolandcore.demo;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/** One mod's part of the demo world: what it shows and how it builds it. */
public interface DemoModule {
    String modId();

    Component displayName();

    Identifier icon();

    /** Lower builds (and lists) first. */
    int sortOrder();

    DemoFootprint footprint();

    List<Component> guide();

    void build(DemoBuildContext ctx);
}
