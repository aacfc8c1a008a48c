// Stand-in for Minecraft's ArmorTrim (not served by any registry), written from the mod's callers.
package net.minecraft.world.item.equipment.trim;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/** An armour trim: material and pattern ids. */
public record ArmorTrim(String material, String pattern) {
    /**
     * Material and pattern are plain strings here, not Minecraft's registry holders.
     */
    public static final Codec<ArmorTrim> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.fieldOf("material").forGetter(ArmorTrim::material),
            Codec.STRING.fieldOf("pattern").forGetter(ArmorTrim::pattern)
    ).apply(i, ArmorTrim::new));
}
