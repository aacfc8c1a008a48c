// Stand-in for Minecraft's EntityTypes (not served by any registry), written from the mod's callers.
package net.minecraft.world.entity;

import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;

/** The game's own entity types the stand-ins need. They carry no registry key. */
public final class EntityTypes {
    public static final EntityType<AreaEffectCloud> AREA_EFFECT_CLOUD =
            vanilla(EntityType.Builder.<AreaEffectCloud>of(AreaEffectCloud::new, MobCategory.MISC).fireImmune().sized(6.0F, 0.5F),
                    "area_effect_cloud");
    public static final EntityType<ArmorStand> ARMOR_STAND =
            vanilla(EntityType.Builder.<ArmorStand>of(ArmorStand::new, MobCategory.MISC).sized(0.5F, 1.975F), "armor_stand");
    public static final EntityType<Display.BlockDisplay> BLOCK_DISPLAY =
            vanilla(EntityType.Builder.<Display.BlockDisplay>of(Display.BlockDisplay::new, MobCategory.MISC).sized(0.0F, 0.0F),
                    "block_display");
    public static final EntityType<FallingBlockEntity> FALLING_BLOCK =
            vanilla(EntityType.Builder.<FallingBlockEntity>of(FallingBlockEntity::new, MobCategory.MISC).sized(0.98F, 0.98F),
                    "falling_block");
    public static final EntityType<ItemEntity> ITEM =
            vanilla(EntityType.Builder.<ItemEntity>of(ItemEntity::new, MobCategory.MISC).sized(0.25F, 0.25F), "item");
    public static final EntityType<LightningBolt> LIGHTNING_BOLT =
            vanilla(EntityType.Builder.<LightningBolt>of(LightningBolt::new, MobCategory.MISC).sized(0.0F, 0.0F), "lightning_bolt");
    /** Players are made directly, never through this factory. */
    public static final EntityType<Player> PLAYER =
            vanilla(EntityType.Builder.<Player>of((type, level) -> null, MobCategory.MISC).sized(0.6F, 1.8F)
                    .eyeHeight(1.62F), "player");

    private EntityTypes() {
    }

    /**
     * Tracking range and update interval stay at the builder's 5 and 3 for every type here, where
     * the game gives each of these types its own values.
     */
    private static <T extends Entity> EntityType<T> vanilla(EntityType.Builder<T> builder, String name) {
        return builder.build(null, "entity.minecraft." + name);
    }
}
