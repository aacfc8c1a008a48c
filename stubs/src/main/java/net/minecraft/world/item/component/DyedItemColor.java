// Stand-in for Minecraft's DyedItemColor (not served by any registry), written from the mod's callers.
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/** The dye colour of a dyeable item, as 0xRRGGBB. */
public record DyedItemColor(int rgb) {
    public static final Codec<DyedItemColor> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.fieldOf("rgb").forGetter(DyedItemColor::rgb)
    ).apply(i, DyedItemColor::new));
}
