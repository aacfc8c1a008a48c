// Stand-in for Minecraft's MerchantOffers (not served by any registry), written from the mod's callers.
package net.minecraft.world.item.trading;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.mojang.serialization.Codec;

/** A merchant's list of offers. */
public class MerchantOffers extends ArrayList<MerchantOffer> {
    /**
     * Minecraft nests this list under a Recipes field; this codec reads a bare list.
     */
    public static final Codec<MerchantOffers> CODEC =
            MerchantOffer.CODEC.listOf().xmap(MerchantOffers::new, List::copyOf);

    public MerchantOffers() {
    }

    public MerchantOffers(Collection<MerchantOffer> offers) {
        super(offers);
    }
}
