// Stand-in for Minecraft's Consumables (not served by any registry), written from the mod's callers.
package net.minecraft.world.item.component;

/** Ready-made consumable builders. */
public final class Consumables {
    private Consumables() {
    }

    /** An ordinary food: the default eating time. */
    public static Consumable.Builder defaultFood() {
        return Consumable.builder().consumeSeconds(Consumable.DEFAULT_CONSUME_SECONDS);
    }
}
