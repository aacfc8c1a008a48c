/*
 * Places a rocket entity when the item is used on a launch pad block. The clicked pad's connected
 * pads give a tier and an occupancy check, and the rocket spawns at a standing point derived from
 * their centre.
 */
package za.co.weldedor.nerospace.rocket;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.Vec3;

/**
 * A rocket of one tier, set down by using it on a launch pad of at least that tier: it stands on
 * the pad's landing centre, tanks empty.
 */
public class RocketItem extends Item {

    private final RocketTier tier;

    public RocketItem(RocketTier tier, Item.Properties properties) {
        super(properties);
        this.tier = tier;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        BlockPos clicked = context.getClickedPos();
        // Any block other than a launch pad returns PASS, so other interactions can handle the
        // click.
        if (!(context.getLevel().getBlockState(clicked).getBlock() instanceof RocketLaunchPadBlock)) {
            return InteractionResult.PASS;
        }
        // The client returns SUCCESS without acting, and only the server spawns the rocket.
        if (!(context.getLevel() instanceof ServerLevel level)) return InteractionResult.SUCCESS;
        Player player = context.getPlayer();
        Set<BlockPos> pads = LaunchPadMultiblock.connectedPads(level, clicked);
        int padTier = LaunchPadMultiblock.padTier(level, pads);
        // For example, a tier-2 rocket on a tier-1 pad group gives 1 < 2, so it fails and shows
        // both tier labels.
        if (padTier < tier.level()) {
            if (player != null) {
                player.sendOverlayMessage(Component.translatable("item.nerospace.rocket.pad_tier",
                        RocketLaunchPadBlock.tierLabel(tier.level()), RocketLaunchPadBlock.tierLabel(padTier)));
            }
            return InteractionResult.FAIL;
        }
        // A non-null result means a rocket already stands over this pad group.
        if (LaunchPadMultiblock.rocketAbove(level, pads) != null) {
            if (player != null) player.sendOverlayMessage(Component.translatable("item.nerospace.rocket.pad_occupied"));
            return InteractionResult.FAIL;
        }
        // The clicked position is also passed in when the centre is computed.
        BlockPos centre = LandingPadGeometry.centreOf(pads, clicked);
        Vec3 stand = LaunchFailureRules.padStand(centre.getX(), centre.getY(), centre.getZ());
        RocketEntity rocket = new RocketEntity(level, stand.x, stand.y, stand.z, tier);
        if (player != null) rocket.setYRot(player.getYRot());
        level.addFreshEntity(rocket);
        // Creative (instabuild) players keep the item, but a use with no player always consumes
        // one.
        if (player == null || !player.getAbilities().instabuild) context.getItemInHand().shrink(1);
        return InteractionResult.SUCCESS;
    }
}
