// Stand-in for Minecraft's PlayerInfo (not served by any registry), written from the mod's callers.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;

/** A player listed by the server. */
public class PlayerInfo {
    private final GameProfile profile;

    public PlayerInfo(GameProfile profile) {
        this.profile = profile;
    }

    public GameProfile getProfile() {
        return profile;
    }
}
