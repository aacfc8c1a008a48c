package za.co.weldedor.nerospace.block;

import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;
import za.co.weldedor.nerospace.block.rules.SporeBurstRules;
import za.co.weldedor.nerospace.block.rules.SporeContactRules;

/**
 * Toxic sporangium. Touching it, or hitting it with anything the burst rules let pop it, bursts the
 * spores: the block is removed and a lingering cloud fills the area. The nausea decision is the
 * {@link SporeContactRules} utility, fed with whether the entity wears a sealed helmet.
 */
public class SporeBurstBlock extends Block {
    /**
     * The codec rebuilds the block from its properties alone, since it has no block state of its
     * own.
     */
    public static final MapCodec<SporeBurstBlock> CODEC = BlockCodecs.simple(SporeBurstBlock::new);
    public static final int APPLY_INTERVAL_TICKS = 10;

    public SporeBurstBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends SporeBurstBlock> codec() {
        return CODEC;
    }

    /** Any living entity passing through bursts it. */
    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity, InsideBlockEffectApplier effects, boolean isPrecise) {
        // Only runs server-side, and only living entities pop it, so dropped items and projectiles
        // pass through.
        if (level instanceof ServerLevel server && entity instanceof LivingEntity) {
            burst(server, pos);
        }
    }

    /**
     * Hitting it bursts the spores unless {@link SporeBurstRules#bursts} says otherwise for a tool that
     * harvests the sporangium whole (shears or Silk Touch).
     */
    @Override
    protected void attack(BlockState state, Level level, BlockPos pos, Player player) {
        // The held item is checked on every hit, so shears or a Silk Touch tool leave the block to
        // be broken normally.
        if (level instanceof ServerLevel server
                && SporeBurstRules.bursts(harvestsWhole(server, player.getMainHandItem()))) {
            burst(server, pos);
        }
    }

    /** Shears or a Silk Touch tool take the sac whole. */
    private static boolean harvestsWhole(ServerLevel level, ItemStack stack) {
        if (stack.is(Items.SHEARS)) {
            return true;
        }
        // Both lookups throw if the enchantment registry or the Silk Touch entry is missing,
        // instead of returning false.
        return EnchantmentHelper.getItemEnchantmentLevel(
                level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT)
                        .getOrThrow(Enchantments.SILK_TOUCH), stack) > 0;
    }

    /** The shared burst: pop the block, billow the cloud, track it for repeated nausea. */
    public static void burst(ServerLevel level, BlockPos pos) {
        // removeBlock returns false when nothing was removed, so a second burst of the same
        // position (touch and hit in one tick) adds no second cloud or tracked entry.
        if (!level.removeBlock(pos, false)) {
            return; // already gone
        }
        var spec = SporeBurstRules.cloud();
        // Centred on the block horizontally, 0.2 above its floor; the particles use the block's
        // mid-height instead.
        double x = pos.getX() + 0.5;
        double y = pos.getY() + 0.2;
        double z = pos.getZ() + 0.5;
        // The lingering cloud, radius and duration from the tuning.
        AreaEffectCloud cloud = new AreaEffectCloud(level, x, y, z);
        cloud.setRadius((float) spec.radius());
        cloud.setDuration(spec.durationTicks());
        // No wait and no shrink, so the cloud acts at once and keeps the radius applyNausea tests
        // for its whole life.
        cloud.setWaitTime(0);
        cloud.setRadiusPerTick(0.0F);
        level.addFreshEntity(cloud);
        level.sendParticles(ParticleTypes.SPORE_BLOSSOM_AIR, x, pos.getY() + 0.5, z, SporeBurstRules.PARTICLES, 1.0, 0.5, 1.0, 0.02);
        // Track it so {@link #tickBursts} re-applies the nausea for the cloud's lifetime.
        synchronized (BURSTS) {
            // Expiry is absolute game time: a burst at 1000 with a 200-tick duration stays tracked
            // while now is at most 1200.
            BURSTS.add(new Burst(level, x, y, z, level.getGameTime() + spec.durationTicks()));
        }
        // First dose is immediate; the tick hook only adds repeats.
        applyNausea(level, x, y, z, spec);
    }

    /** A live burst (level, centre, expiry) tracked by the tick hook. */
    private record Burst(ServerLevel level, double x, double y, double z, long expiresAt) {}

    /**
     * Shared by every level; guarded by synchronizing on the list itself.
     */
    private static final List<Burst> BURSTS = new ArrayList<>();

    /**
     * Re-applies the nausea to anyone inside a live burst every {@link #APPLY_INTERVAL_TICKS} game
     * ticks for the cloud's lifetime, still gated by {@link SporeContactRules#nausea}. Called from the
     * server-tick loop.
     */
    public static void tickBursts() {
        if (BURSTS.isEmpty()) {
            return;
        }
        var spec = SporeBurstRules.cloud();
        synchronized (BURSTS) {
            BURSTS.removeIf(b -> {
                long now = b.level().getGameTime();
                // Expired, or its level no longer belongs to a server: drop the stale entry.
                if (now > b.expiresAt() || b.level().getServer() == null) {
                    return true;
                }
                // Aligned to game-time multiples rather than burst start: a burst at 1003 repeats
                // at 1010, 1020 and so on.
                if (now % APPLY_INTERVAL_TICKS == 0) {
                    applyNausea(b.level(), b.x(), b.y(), b.z(), spec);
                }
                return false;
            });
        }
    }

    /** Reset the live-burst set so it doesn't leak across worlds. */
    static void clear() {
        synchronized (BURSTS) {
            BURSTS.clear();
        }
    }

    /** Nausea for every living entity in the radius that the contact rule selects. */
    private static void applyNausea(ServerLevel level, double x, double y, double z,
                                    SporeBurstRules.Cloud spec) {
        double r = spec.radius();
        // A square box from 0.5 below to 2.5 above the centre, then trimmed to a circle by
        // horizontal distance only; radius 3 keeps entities within 9 squared blocks.
        var box = new AABB(x - r, y - 0.5, z - r, x + r, y + 2.5, z + r);
        for (LivingEntity living : level.getEntitiesOfClass(LivingEntity.class, box,
                e -> e.distanceToSqr(x, e.getY(), z) <= r * r)) {
            if (SporeContactRules.nausea(
                    BlockSuits.sealedHelmet(living))) {
                // Amplifier 0 is nausea level I; re-adding refreshes the duration each interval.
                living.addEffect(new MobEffectInstance(MobEffects.NAUSEA, spec.nauseaTicks(), 0));
            }
        }
    }
}
