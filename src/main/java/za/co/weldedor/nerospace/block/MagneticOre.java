package za.co.weldedor.nerospace.block;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import za.co.weldedor.nerolandcore.ore.CoreOres;
import za.co.weldedor.nerolandcore.ore.OreBehaviour;
import za.co.weldedor.nerolandcore.ore.OreBehaviours;
import za.co.weldedor.nerospace.block.rules.ItemMagnetRules;

/**
 * Ore behaviour for hematite: when it is broken with a tool able to harvest diamond ore, the
 * fresh drops around it are pulled toward the player who broke it. The pull is decided by
 * {@link ItemMagnetRules}.
 */
public final class MagneticOre implements OreBehaviour {
    /** Drops we've started pulling, swept by the server-tick hook below. */
    private static final Map<ItemEntity, Player> PULLS = Collections.synchronizedMap(new WeakHashMap<>());

    private MagneticOre() {
    }

    /** Attach the pull to the hematite ore's behaviour slot. */
    public static void register() {
        OreBehaviours.register(CoreOres.HEMATITE_ORE.id(), new MagneticOre());
    }

    @Override
    public void afterPlayerBreak(Level level, Player player, BlockPos pos, BlockState state, ItemStack tool) {
        // Only a tool able to harvest diamond ore's default state triggers the pull. Weaker tools
        // leave drops alone.
        if (!tool.isCorrectToolForDrops(Blocks.DIAMOND_ORE.defaultBlockState())) {
            return;
        }
        // Fresh spawns only: items older than a tick were not dropped by this break.
        for (ItemEntity item : level.getEntitiesOfClass(ItemEntity.class,
                new AABB(pos).inflate(1.0D), e -> e.getAge() <= 1)) {
            // A later break by another player re-targets a still-tracked drop to that player.
            PULLS.put(item, player);
        }
    }

    /** Server-tick hook: pull the tracked drops toward their owners while the pull is active. */
    public static void tickMagnets() {
        if (PULLS.isEmpty()) {
            return;
        }
        synchronized (PULLS) {
            PULLS.entrySet().removeIf(e -> {
                ItemEntity item = e.getKey();
                Player to = e.getValue();
                // A drop stops being tracked if it or its player dies, they are in different
                // levels, or the rules end the pull for its age.
                if (!item.isAlive() || !to.isAlive() || item.level() != to.level()
                        || !ItemMagnetRules.active(true, item.getAge())) {
                    return true;
                }
                // The pull aims half a block above the player's feet.
                Vec3 d = to.position().add(0.0D, 0.5D, 0.0D).subtract(item.position());
                double[] v = ItemMagnetRules.pull(d.x, d.y, d.z, ItemMagnetRules.RANGE, ItemMagnetRules.SPEED);
                // A null result leaves the drop's motion untouched, but it stays tracked.
                if (v != null) {
                    item.setDeltaMovement(v[0], v[1], v[2]);
                }
                return false;
            });
        }
    }
}
