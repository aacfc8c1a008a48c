/*
 * Holds a level's terraformer machines as saved data and hands them out read-only. Each Machine is
 * saved through its own codec as a packed position plus radius, hydration and life, and the
 * manager saves the list in order. get fetches the instance through SavedDataRecovery under
 * RECOVERY_NAME. forEachMachine unpacks each record into the visitor's four arguments.
 */
package za.co.weldedor.nerospace.world;

import java.util.ArrayList;
import java.util.List;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

import za.co.weldedor.nerolandcore.data.SavedDataCompat;
import za.co.weldedor.nerolandcore.data.SavedDataRecovery;

/**
 * The per-level record of running terraformer machines: where each stands, how far it reaches,
 * and its hydration and life progress.
 */
public final class TerraformManager extends SavedData {

    public static final Identifier ID = Identifier.fromNamespaceAndPath("nerospace", "terraform_machines");
    /** The recovery-ledger identity of {@link #ID}. */
    public static final String RECOVERY_NAME = "nerospace:terraform_machines";

    /**
     * TYPE binds the identifier, the empty constructor used for a fresh level, and the codec used
     * to load and save.
     */
    public static final SavedDataType<TerraformManager> TYPE = SavedDataCompat.type(ID,
            TerraformManager::new, codec());

    /** Receives one machine per call from {@link #forEachMachine}. */
    @FunctionalInterface
    public interface MachineVisitor {
        void visit(BlockPos centre, int radius, int hydration, int life);
    }

    /** One machine as saved. */
    private record Machine(BlockPos centre, int radius, int hydration, int life) {
        /**
         * Only the position is required; radius, hydration and life default to 0 when an entry
         * lacks them.
         */
        static final Codec<Machine> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.LONG.fieldOf("pos").forGetter(m -> m.centre().asLong()),
                Codec.INT.optionalFieldOf("radius", 0).forGetter(Machine::radius),
                Codec.INT.optionalFieldOf("hydration", 0).forGetter(Machine::hydration),
                Codec.INT.optionalFieldOf("life", 0).forGetter(Machine::life)
        ).apply(i, (pos, radius, hydration, life) -> new Machine(BlockPos.of(pos), radius, hydration, life)));
    }

    private final List<Machine> machines = new ArrayList<>();

    public static TerraformManager get(ServerLevel level) {
        return SavedDataRecovery.get(level, TYPE, TerraformManager::new, RECOVERY_NAME);
    }

    private static Codec<TerraformManager> codec() {
        return RecordCodecBuilder.create(i -> i.group(
                Machine.CODEC.listOf().optionalFieldOf("machines", List.of())
                        .forGetter(m -> List.copyOf(m.machines))
        ).apply(i, TerraformManager::of));
    }

    private static TerraformManager of(List<Machine> machines) {
        TerraformManager manager = new TerraformManager();
        manager.machines.addAll(machines);
        return manager;
    }

    /** Calls {@code visitor} once for every machine, in the order they were recorded. */
    public void forEachMachine(MachineVisitor visitor) {
        // The visitor walks a snapshot, so changes made to machines during a visit neither disturb
        // this loop nor show up in it.
        for (Machine m : List.copyOf(this.machines)) {
            visitor.visit(m.centre(), m.radius(), m.hydration(), m.life());
        }
    }
}
