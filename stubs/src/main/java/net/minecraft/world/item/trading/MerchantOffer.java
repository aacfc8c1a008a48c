// Stand-in for Minecraft's MerchantOffer (not served by any registry), written from the mod's callers.
package net.minecraft.world.item.trading;

import java.util.Optional;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.world.item.ItemStack;

/** One trade: one or two costs for a result, usable maxUses times. */
public class MerchantOffer {
    /**
     * Unlike Minecraft's codec, this one has no rewardExp, specialPrice or demand fields.
     */
    public static final Codec<MerchantOffer> CODEC = RecordCodecBuilder.create(i -> i.group(
            ItemCost.CODEC.fieldOf("buy").forGetter(o -> o.baseCostA),
            ItemCost.CODEC.optionalFieldOf("buyB").forGetter(o -> o.costB),
            ItemStack.CODEC.fieldOf("sell").forGetter(o -> o.result),
            Codec.INT.optionalFieldOf("uses", 0).forGetter(o -> o.uses),
            Codec.INT.optionalFieldOf("maxUses", 4).forGetter(o -> o.maxUses),
            Codec.INT.optionalFieldOf("xp", 1).forGetter(o -> o.xp),
            Codec.FLOAT.optionalFieldOf("priceMultiplier", 0.0F).forGetter(o -> o.priceMultiplier)
    ).apply(i, MerchantOffer::new));

    private final ItemCost baseCostA;
    private final Optional<ItemCost> costB;
    private final ItemStack result;
    private int uses;
    private final int maxUses;
    private final int xp;
    private final float priceMultiplier;

    public MerchantOffer(ItemCost costA, Optional<ItemCost> costB, ItemStack result, int maxUses, int xp,
            float priceMultiplier) {
        this(costA, costB, result, 0, maxUses, xp, priceMultiplier);
    }

    public MerchantOffer(ItemCost costA, Optional<ItemCost> costB, ItemStack result, int uses, int maxUses,
            int xp, float priceMultiplier) {
        this.baseCostA = costA;
        this.costB = costB;
        this.result = result;
        this.uses = uses;
        this.maxUses = maxUses;
        this.xp = xp;
        this.priceMultiplier = priceMultiplier;
    }

    public ItemStack getResult() {
        return result;
    }

    /** A fresh copy of the result, for handing out. */
    public ItemStack assemble() {
        return result.copy();
    }

    /** Whether the payments cover the costs (a second payment only where there is a second cost). */
    public boolean satisfiedBy(ItemStack a, ItemStack b) {
        // The first cost is compared at its base count. Minecraft adjusts that count by demand and
        // special price, which this stub does not hold.
        if (!baseCostA.test(a) || a.getCount() < baseCostA.count()) return false;
        return costB.map(c -> c.test(b) && b.getCount() >= c.count()).orElse(b.isEmpty());
    }

    /** Takes the costs out of the payments; false (taking nothing) if they do not cover them. */
    public boolean take(ItemStack a, ItemStack b) {
        if (!satisfiedBy(a, b)) return false;
        a.shrink(baseCostA.count());
        costB.ifPresent(c -> b.shrink(c.count()));
        return true;
    }

    public int getUses() {
        return uses;
    }

    public void increaseUses() {
        uses++;
    }

    public boolean isOutOfStock() {
        return uses >= maxUses;
    }

    public int getXp() {
        return xp;
    }
}
