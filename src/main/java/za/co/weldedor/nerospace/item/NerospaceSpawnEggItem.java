/*
 * Spawns a mod creature where the player clicks, on the server only. The entity type is looked up
 * from the stored registry entry when the egg is used. The creature goes into the clicked block if
 * it is replaceable, or else into the neighbouring block on the clicked face, centred and turned a
 * random way. The egg is then spent unless the player is in creative mode.
 */
package za.co.weldedor.nerospace.item;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

import za.co.weldedor.nerospace.registry.RegistrationProvider;

/**
 * A spawn egg for one of the mod's creatures. It holds the registry entry rather than the type,
 * because the egg is built while the entity types are still being registered; the type is looked
 * up when the egg is used.
 */
public class NerospaceSpawnEggItem extends Item {
    private final RegistrationProvider.RegistryEntry<? extends EntityType<?>> type;

    public NerospaceSpawnEggItem(Properties properties, RegistrationProvider.RegistryEntry<? extends EntityType<?>> type) {
        super(properties);
        this.type = type;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        // The client only reports success; the server spawns.
        if (!(level instanceof ServerLevel serverLevel)) return InteractionResult.SUCCESS;

        BlockPos clicked = context.getClickedPos();
        // A replaceable block at the click is taken over; otherwise the creature goes in the
        // neighbouring block on the clicked face.
        BlockPos at = level.getBlockState(clicked).canBeReplaced()
                ? clicked : clicked.relative(context.getClickedFace());
        Entity creature = type.get().create(serverLevel, EntitySpawnReason.SPAWN_ITEM_USE);
        // When create yields null, nothing is added and the egg is not spent.
        if (creature == null) return InteractionResult.FAIL;
        // Centred on the block, on its floor, facing a random way.
        creature.snapTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5,
                Mth.wrapDegrees(serverLevel.getRandom().nextFloat() * 360.0F), 0.0F);
        level.addFreshEntity(creature);

        Player player = context.getPlayer();
        // Creative players keep the egg.
        if (player == null || !player.getAbilities().instabuild) context.getItemInHand().shrink(1);
        return InteractionResult.SUCCESS;
    }
}
