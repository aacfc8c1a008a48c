// Stand-in for Minecraft's CraftingBookCategory (not served by any registry), written from the mod's callers.
package net.minecraft.world.item.crafting;

import java.util.Locale;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

/** The recipe book tab of a crafting recipe. */
public enum CraftingBookCategory {
    BUILDING,
    REDSTONE,
    EQUIPMENT,
    MISC;

    public static final Codec<CraftingBookCategory> CODEC = Codec.STRING.comapFlatMap(name -> {
        for (CraftingBookCategory c : values()) {
            if (c.getSerializedName().equals(name)) return DataResult.success(c);
        }
        return DataResult.error(() -> "Unknown crafting category: " + name);
    }, CraftingBookCategory::getSerializedName);

    public String getSerializedName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
