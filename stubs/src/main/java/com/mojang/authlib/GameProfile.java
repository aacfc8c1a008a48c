// Stand-in for Mojang's authlib GameProfile (not served by any registry), written from the mod's callers.
package com.mojang.authlib;

import java.util.UUID;

/** A player's account identity: id and name. */
public record GameProfile(UUID id, String name) {
}
