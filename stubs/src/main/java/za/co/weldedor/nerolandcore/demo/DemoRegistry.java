// Stand-in for the maker's nerolandcore library (not served by any registry), written from the mod's callers.
package za.co.weldedor.nerolandcore.demo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

/** The demo modules of all mods, one per mod id. */
public final class DemoRegistry {
    private static final List<DemoModule> MODULES = new ArrayList<>();

    private DemoRegistry() {
    }

    /** Throws IllegalStateException when a module with that mod id is already registered. */
    public static synchronized void register(DemoModule module) {
        for (DemoModule m : MODULES) {
            if (m.modId().equals(module.modId())) {
                throw new IllegalStateException("demo module already registered for " + module.modId());
            }
        }
        MODULES.add(module);
    }

    /** Every module, by sort order then mod id. */
    public static synchronized List<DemoModule> all() {
        List<DemoModule> out = new ArrayList<>(MODULES);
        out.sort(Comparator.comparingInt(DemoModule::sortOrder).thenComparing(DemoModule::modId));
        return out;
    }

    /** Builds one module at origin and returns the context with what it recorded. */
    public static DemoBuildContext build(DemoModule module, ServerLevel level, BlockPos origin) {
        DemoBuildContext ctx = new DemoBuildContext(level, origin);
        module.build(ctx);
        return ctx;
    }
}
