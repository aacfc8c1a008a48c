// Stand-in for Minecraft's DefaultAttributes (not served by any registry), written from the mod's callers.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Attributes per living entity type. The loader side registers the mod's types here
 * ({@link #put}); a living entity reads its type's supplier when it is made.
 */
public final class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    static {
        // Only these two types are prefilled; the game lists every vanilla living type.
        SUPPLIERS.put(EntityTypes.PLAYER, Player.createAttributes().build());
        SUPPLIERS.put(EntityTypes.ARMOR_STAND, LivingEntity.createLivingAttributes().build());
    }

    private DefaultAttributes() {
    }

    public static synchronized void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) {
        SUPPLIERS.put(type, supplier);
    }

    public static synchronized boolean hasSupplier(EntityType<?> type) {
        return SUPPLIERS.containsKey(type);
    }

    /** The registered supplier, or plain living-entity attributes for an unregistered type. */
    public static synchronized AttributeSupplier getSupplier(EntityType<?> type) {
        AttributeSupplier supplier = SUPPLIERS.get(type);
        // The game returns null here instead of a fallback.
        return supplier != null ? supplier : LivingEntity.createLivingAttributes().build();
    }
}
