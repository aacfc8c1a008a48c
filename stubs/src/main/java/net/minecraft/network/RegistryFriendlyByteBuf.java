// Stand-in for Minecraft's RegistryFriendlyByteBuf (not served by any registry), written from the mod's callers.
package net.minecraft.network;

import net.minecraft.core.RegistryAccess;

/** A byte buffer that also carries the registries, for codecs that write registry entries. */
public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    /**
     * Stored but never handed out, since there is no registryAccess() getter as in the game.
     */
    private final RegistryAccess registryAccess;

    public RegistryFriendlyByteBuf(RegistryAccess registryAccess) {
        this.registryAccess = registryAccess;
    }

    /** A buffer whose readable bytes are a copy of {@code bytes}. */
    public RegistryFriendlyByteBuf(byte[] bytes, RegistryAccess registryAccess) {
        super(bytes);
        this.registryAccess = registryAccess;
    }
}
