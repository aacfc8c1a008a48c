// Stand-in for Minecraft's loot context parameter key (not served by any registry), written from the mod's callers.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.resources.Identifier;

/** A typed key of one value a loot roll can be given (the tool, the origin, ...). */
public record LootContextParam<T>(Identifier name) {
}
