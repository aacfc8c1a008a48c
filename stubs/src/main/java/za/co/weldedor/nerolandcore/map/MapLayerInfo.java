// Stand-in for the maker's nerolandcore library (not served by any registry), written from the mod's callers.
package za.co.weldedor.nerolandcore.map;

import net.minecraft.resources.Identifier;

/** A layer a provider offers: id, name key, icon and scope. */
public record MapLayerInfo(Identifier id, String translationKey, Identifier icon, MapScope scope) {
    public static MapLayerInfo of(Identifier id, String translationKey, Identifier icon, MapScope scope) {
        return new MapLayerInfo(id, translationKey, icon, scope);
    }

    /** A layer built per viewer from what is near them. */
    public static MapLayerInfo proximityBuilt(Identifier id, String translationKey, Identifier icon) {
        return new MapLayerInfo(id, translationKey, icon, MapScope.PROXIMITY);
    }
}
