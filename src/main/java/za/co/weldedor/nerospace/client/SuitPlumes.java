package za.co.weldedor.nerospace.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;

import za.co.weldedor.nerospace.config.NerospaceConfig;

/**
 * Jet-rocket plumes behind suited players in range: thruster fire and
 * smoke spawned behind the player.
 *
 * <p>Local-player plumes use the {@link ClientSuit} status; remote plumes
 * use synced state (SuitClient). Gated by the particles config; the rate
 * is the configured count per player per tick, doubled while boosting.
 */
public final class SuitPlumes {

    /**
     * This is compared against squared distance to skip a square root: 48 blocks.
     */
    private static final double RANGE_SQ = 48.0 * 48.0;
    private static final RandomSource RANDOM = RandomSource.create();

    private SuitPlumes() {}

    public static void tick(Minecraft mc) {
        ClientLevel level = mc.level;
        // mc.player must be present because range is measured from it below.
        if (level == null || mc.player == null || !NerospaceConfig.particlesEnabled()) return;
        double rate = NerospaceConfig.particlesJetPerPlayerPerTick();
        if (rate <= 0.0D) return;
        for (Player player : level.players()) {
            if (player.isSpectator() || player.distanceToSqr(mc.player) > RANGE_SQ) continue;
            boolean boosting;
            boolean thrusting;
            if (player == mc.player) {
                int mode = ClientSuit.status().mode();
                // Only the local player's mode 3 doubles the rate. Remote players are never
                // boosted.
                boosting = mode == 3;
                thrusting = SuitPlumeRules.localThrusting(mode);
            } else {
                boosting = false;
                thrusting = SuitPlumeRules.otherThrusting(SuitClient.flightFitted(player),
                        player.onGround(), player.isInWater(), player.isPassenger(),
                        player.getY() - player.yo);
            }
            if (!thrusting) continue;
            int count = SuitPlumeRules.count(rate, boosting, RANDOM.nextDouble());

            // Exhaust out the back of the player, from either side.
            // Every third particle is smoke, the rest flame.
            double yaw = Math.toRadians(player.getYRot());
            // Yaw 0 faces +Z, so this offset puts the nozzle 0.30 blocks behind the facing
            // direction.
            double baseX = player.getX() + Math.sin(yaw) * 0.30D;
            double baseZ = player.getZ() - Math.cos(yaw) * 0.30D;
            double y = player.getY() + 0.90D;
            for (int i = 0; i < count; i++) {
                double side = (RANDOM.nextBoolean() ? 1.0D : -1.0D) * 0.15D;
                // This is the perpendicular of the facing, giving a nozzle 0.15 blocks to either
                // side at random.
                double x = baseX + Math.cos(yaw) * side;
                double z = baseZ + Math.sin(yaw) * side;
                // Indices 2, 5, 8 and so on are smoke. The drift is downward at 0.12 to 0.17 with
                // a slight sideways jitter.
                level.addParticle(i % 3 == 2 ? ParticleTypes.SMOKE : ParticleTypes.FLAME, x, y, z,
                        (RANDOM.nextDouble() - 0.5D) * 0.02D,
                        -0.12D - RANDOM.nextDouble() * 0.05D,
                        (RANDOM.nextDouble() - 0.5D) * 0.02D);
            }
        }
    }
}
