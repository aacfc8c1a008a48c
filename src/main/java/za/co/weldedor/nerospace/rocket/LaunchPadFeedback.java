/*
 * Rewards a player whose placement raised a launch pad's tier, on the server only. It measures
 * each connected pad group touching the 3x3 area on the placed block's layer once, then keeps the
 * highest tier that this block raised. The player gets an overlay message with the tier label,
 * plus particles centred over that group and a beacon sound pitched by tier.
 */
package za.co.weldedor.nerospace.rocket;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public final class LaunchPadFeedback {

    private LaunchPadFeedback() {}

    public static void onPartPlaced(Level level, BlockPos pos, @Nullable LivingEntity placer) {
        if (!(level instanceof ServerLevel server) || !(placer instanceof ServerPlayer player)) return;

        int best = 0;
        Set<BlockPos> bestPads = Set.of();
        // Positions already covered by a measured group, so a group that touches several cells is
        // measured only once.
        Set<BlockPos> seen = new HashSet<>();
        for (int dx = -1; dx <= 1; dx++)
            for (int dz = -1; dz <= 1; dz++) {
                // Only the placed block's own layer is checked, and pos itself is included when dx
                // and dz are both zero.
                BlockPos start = pos.offset(dx, 0, dz);
                if (seen.contains(start)) continue;
                if (!(level.getBlockState(start).getBlock() instanceof RocketLaunchPadBlock)) continue;
                Set<BlockPos> pads = LaunchPadMultiblock.connectedPads(level, start);
                seen.addAll(pads);
                int now = LaunchPadMultiblock.padTier(level, pads);
                // Only report pads whose tier this placement actually raised.
                if (now > best && now > LaunchPadMultiblock.padTierWithout(level, pads, pos)) {
                    best = now;
                    bestPads = pads;
                }
            }
        // Zero means no nearby group gained a tier, so nothing is shown.
        if (best == 0) return;

        player.sendOverlayMessage(Component.translatable(
                "block.nerospace.rocket_launch_pad.formed", RocketLaunchPadBlock.tierLabel(best))
                .withStyle(ChatFormatting.GREEN));

        // Averages the block centres of the chosen group; bestPads cannot be empty here, because
        // best rises above zero only together with it.
        double x = 0, z = 0;
        for (BlockPos pad : bestPads) {
            x += pad.getX() + 0.5d;
            z += pad.getZ() + 0.5d;
        }
        x /= bestPads.size();
        z /= bestPads.size();
        // The height comes from whichever pad the set yields first, lifted above the landing
        // surface.
        double y = bestPads.iterator().next().getY() + LandingResolver.SURFACE_HEIGHT + 0.2d;
        // Tier 4 and above spreads 2.0, tiers 2 and 3 spread 1.2, and lower tiers 0.4; tier 3
        // gives 12 + 18 = 30 particles and pitch 1.3.
        double spread = best >= 4 ? 2.0d : best >= 2 ? 1.2d : 0.4d;
        server.sendParticles(ParticleTypes.HAPPY_VILLAGER, x, y, z, 12 + best * 6, spread, 0.15d, spread, 0.0d);
        server.playSound(null, x, y, z, SoundEvents.BEACON_ACTIVATE, SoundSource.BLOCKS, 0.6f, 1.0f + 0.1f * best);
    }
}
