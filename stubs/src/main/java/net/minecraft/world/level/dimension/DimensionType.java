// Stand-in for Minecraft's DimensionType (not served by any registry), written from the mod's callers.
package net.minecraft.world.level.dimension;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.world.clock.WorldClock;

/** A dimension's build range and the day clock it follows, if any. */
public record DimensionType(int minY, int height, Optional<Holder<WorldClock>> defaultClock) {
}
