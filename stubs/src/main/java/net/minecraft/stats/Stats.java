// Stand-in for Minecraft's Stats (not served by any registry), written from the mod's callers.
package net.minecraft.stats;

import net.minecraft.resources.Identifier;

public final class Stats {
    /** Custom counters, keyed by id (jumps, distances, ...). */
    public static final StatType<Identifier> CUSTOM = new StatType<>(Identifier.withDefaultNamespace("custom"));

    public static final Identifier JUMP = Identifier.withDefaultNamespace("jump");

    private Stats() {
    }
}
