/*
 * Runs each vent on a scheduled tick that reschedules itself every 80 ticks and flips CHARGED each
 * time, so a vent spends 80 ticks charged and 80 inert. onPlace starts that loop, and randomTick
 * restarts it when no tick is pending. On each flip to charged, tick launches living entities in
 * the space above and records them in the static GRACE map with a deadline. tickGrace, run from a
 * server-tick hook, reads the same map and keeps their fall distance at zero until each deadline
 * passes.
 */
package za.co.weldedor.nerospace.block;

import com.mojang.serialization.MapCodec;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;
import za.co.weldedor.nerospace.block.rules.GeyserRules;
import za.co.weldedor.nerospace.block.rules.TickBootstrapRules;

/**
 * A vent that toggles between inert and charged every 80 ticks. When it charges, it launches the
 * living entities standing on it and spares them fall damage for a short grace period. Launch
 * rules are {@link GeyserRules}.
 */
public class GeyserBlock extends Block {
    public static final MapCodec<GeyserBlock> CODEC = BlockCodecs.simple(GeyserBlock::new);
    /** Whether this vent is currently jetting. */
    public static final BooleanProperty CHARGED = BooleanProperty.create("charged");

    public GeyserBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(CHARGED, false));
    }

    @Override
    protected MapCodec<? extends GeyserBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(CHARGED);
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);
        // Only a fresh placement starts the loop; when tick flips CHARGED on this same block, the
        // vent already has its next tick set, so scheduling here too would stack a second cycle.
        if (!level.isClientSide() && !oldState.is(this)) {
            level.scheduleTick(pos, this, 80);
        }
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Restart the pulse cycle when no tick is pending for this vent.
        if (TickBootstrapRules.shouldBootstrap(level.getBlockTicks().hasScheduledTick(pos, this))) {
            // The random value is in 0..79 and is handed to geyserDelay, which sets the delay.
            level.scheduleTick(pos, this, TickBootstrapRules.geyserDelay(random.nextInt(80)));
        }
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // charged holds the new value: false becomes true and launches, true becomes false and
        // launches nothing.
        boolean charged = !state.getValue(CHARGED);
        level.setBlock(pos, state.setValue(CHARGED, charged), Block.UPDATE_CLIENTS);
        if (charged) {
            // AABB(pos.above()) is the one-block cube right above the vent, so only entities
            // touching that cube are launched.
            for (Entity e : level.getEntitiesOfClass(LivingEntity.class, new AABB(pos.above()))) {
                Vec3 v = e.getDeltaMovement();
                // Downward speed is clamped to zero before the rule sees it, so a falling entity
                // is treated as at rest (v.y of -0.6 is passed as 0.0); horizontal motion is kept.
                e.setDeltaMovement(v.x, GeyserRules.launchVelocity(true, Math.max(0.0D, v.y)), v.z);
                e.resetFallDistance();
                // Flags the entity so its changed motion is sent to clients.
                e.needsSync = true;
                // The deadline is the current game time plus FALL_GRACE_TICKS; put replaces any
                // earlier deadline for the same entity.
                GRACE.put(e, level.getGameTime() + GeyserRules.FALL_GRACE_TICKS);
            }
            level.sendParticles(ParticleTypes.CLOUD, pos.getX() + 0.5D, pos.getY() + 1.1D, pos.getZ() + 0.5D,
                    GeyserRules.CLOUD_PARTICLES, 0.2D, 0.4D, 0.2D, 0.05D);
        }
        // Without this the cycle stops until a random tick finds no pending tick.
        level.scheduleTick(pos, this, 80);
    }

    /** Riders we've forgiven a fall, swept by the server-tick hook below. */
    private static final Map<Entity, Long> GRACE = Collections.synchronizedMap(new WeakHashMap<>());

    /** Server-tick hook: hold riders' falls off until their grace runs out. */
    public static void tickGrace() {
        // This cheap check skips taking the lock on most ticks.
        if (GRACE.isEmpty()) {
            return;
        }
        // Iterating a synchronizedMap needs a manual lock on the map.
        synchronized (GRACE) {
            GRACE.entrySet().removeIf(e -> {
                Entity entity = e.getKey();
                // Dead entities and those past their deadline are dropped; the WeakHashMap also
                // drops entities once nothing else holds them.
                if (!entity.isAlive() || entity.level().getGameTime() > e.getValue()) {
                    return true;
                }
                entity.resetFallDistance();
                return false;
            });
        }
    }
}
