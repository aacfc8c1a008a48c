// Stand-in for Minecraft's EntityDataAccessor (not served by any registry), written from the mod's callers.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
