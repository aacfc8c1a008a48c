/*
 * Places a rover entity from the held item on the server and shows the item's stored charge as a
 * bar and tooltip. useOn picks the target block, checks the per-player cap, creates the entity and
 * rejects the place if it would collide. Only then does it copy the stack's charge and the owner
 * onto the rover, spawn it, and consume one item. The bar and tooltip read the same ROVER_ENERGY
 * component against RoverEntity.capacity(), treating a missing value as 0.
 */
package za.co.weldedor.nerospace.item;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

import za.co.weldedor.nerospace.config.NerospaceConfig;
import za.co.weldedor.nerospace.entity.RoverEntity;
import za.co.weldedor.nerospace.entity.RoverRules;
import za.co.weldedor.nerospace.registry.ModDataComponents;
import za.co.weldedor.nerospace.registry.ModEntities;
import za.co.weldedor.nerospace.registry.ModSounds;
import za.co.weldedor.nerospace.telemetry.NerospaceTelemetry;

/** Deploys a {@link RoverEntity} with the charge stored on the stack, facing the player and
 *  owned by them. */
public class RoverItem extends Item {
    private static final int BAR_COLOR = 0x4DD0E1;

    public RoverItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        // The client returns SUCCESS without spawning anything; all placement and cap checks run
        // only on the server.
        if (!(level instanceof ServerLevel serverLevel)) return InteractionResult.SUCCESS;
        Player player = context.getPlayer();

        BlockPos clicked = context.getClickedPos();
        Direction face = context.getClickedFace();
        // A replaceable clicked block is occupied directly; otherwise the rover goes into the
        // neighbour across the clicked face. For example, clicking the top of solid ground at Y 63
        // places it at Y 64.
        BlockPos at = level.getBlockState(clicked).canBeReplaced() ? clicked : clicked.relative(face);
        // Centres the rover on the block in X and Z, with its feet on the block's floor.
        double x = at.getX() + 0.5;
        double y = at.getY();
        double z = at.getZ() + 0.5;

        // Personal cap first, so an over-limit place is denied before anything spawns.
        if (player != null) {
            int cap = NerospaceConfig.roverMaxPerPlayer();
            int owned = RoverEntity.countOwned(serverLevel.getServer(), player.getUUID());
            if (!RoverRules.mayPlace(owned, cap)) {
                player.sendOverlayMessage(Component.translatable(
                        "item.nerospace.rover.cap", owned, cap));
                return InteractionResult.FAIL;
            }
        }

        RoverEntity rover = ModEntities.ROVER.get().create(serverLevel, EntitySpawnReason.SPAWN_ITEM_USE);
        // An entity type that yields no instance counts as a failed use, with no message.
        if (rover == null) return InteractionResult.FAIL;
        // Positioning comes before the collision test so that the bounding box checked is the one
        // at the placement spot.
        rover.snapTo(x, y, z, player != null ? Mth.wrapDegrees(player.getYRot()) : 0.0F, 0.0F);

        // No clipping into terrain.
        if (!level.noCollision(rover, rover.getBoundingBox())) {
            if (player != null) {
                player.sendOverlayMessage(Component.translatable("item.nerospace.rover.no_room"));
            }
            return InteractionResult.FAIL;
        }

        ItemStack stack = context.getItemInHand();
        // A stack without the component deploys a dry rover, which cannot drive unless draining is
        // disabled.
        rover.setEnergy(stack.getOrDefault(ModDataComponents.ROVER_ENERGY.get(), 0));
        if (player != null) rover.setOwner(player.getUUID()); // belongs to its placer
        level.addFreshEntity(rover);
        level.playSound(null, x, y, z, ModSounds.ROVER_PLACE.get(), SoundSource.NEUTRAL, 1.0F, 1.0F);
        // Creative players keep the item; a use with no player always consumes one.
        if (player == null || !player.getAbilities().instabuild) stack.shrink(1);
        NerospaceTelemetry.breadcrumb("rover", "placed charge_pct=" + rover.energyPercent());
        return InteractionResult.SUCCESS;
    }

    // The standard battery bar, driven by the charge stamped in the component.
    @Override
    public boolean isBarVisible(ItemStack stack) {
        // Only stacks carrying the component show a bar, while the tooltip still reads 0 for
        // stacks without it.
        return stack.has(ModDataComponents.ROVER_ENERGY.get());
    }

    @Override
    public int getBarWidth(ItemStack stack) {
        int energy = stack.getOrDefault(ModDataComponents.ROVER_ENERGY.get(), 0);
        // Scales the 0 to 100 percent onto a 13-pixel bar: 20,000 of 40,000 is 50%, and 6.5 rounds
        // to 7.
        return Math.round(13.0F * RoverRules.percent(energy, RoverEntity.capacity()) / 100.0F);
    }

    @Override
    public int getBarColor(ItemStack stack) {
        return BAR_COLOR; // cyan battery readout
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, display, tooltip, flag);
        tooltip.accept(Component.translatable("item.nerospace.rover.charge",
                stack.getOrDefault(ModDataComponents.ROVER_ENERGY.get(), 0),
                RoverEntity.capacity()));
    }
}
