// Stand-in for Minecraft's DamageTypes (not served by any registry), written from the mod's callers.
package net.minecraft.world.damagesource;

import java.util.Map;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** Keys of the damage types the stand-ins make, and which damage type tags each belongs to. */
public final class DamageTypes {
    static final ResourceKey<Registry<DamageType>> REGISTRY =
            ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("damage_type"));

    /**
     * Only these nine keys exist here; Minecraft defines many more damage types, such as in_fire
     * or wither.
     */
    public static final ResourceKey<DamageType> FALL = create("fall");
    public static final ResourceKey<DamageType> GENERIC = create("generic");
    public static final ResourceKey<DamageType> DROWN = create("drown");
    public static final ResourceKey<DamageType> EXPLOSION = create("explosion");
    public static final ResourceKey<DamageType> HOT_FLOOR = create("hot_floor");
    public static final ResourceKey<DamageType> LIGHTNING_BOLT = create("lightning_bolt");
    public static final ResourceKey<DamageType> FREEZE = create("freeze");
    public static final ResourceKey<DamageType> PLAYER_ATTACK = create("player_attack");
    public static final ResourceKey<DamageType> MOB_ATTACK = create("mob_attack");

    /** Tag paths (namespace minecraft) per type, used by {@link DamageSource#is(net.minecraft.tags.TagKey)}. */
    static final Map<ResourceKey<DamageType>, Set<String>> TAGS = Map.of(
            FALL, Set.of("is_fall", "bypasses_armor"),
            GENERIC, Set.of(),
            HOT_FLOOR, Set.of("is_fire"),
            LIGHTNING_BOLT, Set.of("is_lightning"),
            FREEZE, Set.of("is_freezing", "bypasses_armor"),
            PLAYER_ATTACK, Set.of("is_player_attack"),
            MOB_ATTACK, Set.of(),
            EXPLOSION, Set.of("is_explosion"));

    private DamageTypes() {
    }

    private static ResourceKey<DamageType> create(String name) {
        return ResourceKey.create(REGISTRY, Identifier.withDefaultNamespace(name));
    }
}
