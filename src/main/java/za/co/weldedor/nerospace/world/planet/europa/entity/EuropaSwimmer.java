package za.co.weldedor.nerospace.world.planet.europa.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.fish.WaterAnimal;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A WaterAnimal that moves itself under water. Subclasses supply the swim velocity; this base does
 * the shared part: swim while wet, fall while dry, turn toward travel.
 */
public abstract class EuropaSwimmer extends WaterAnimal {

    protected EuropaSwimmer(EntityType<? extends EuropaSwimmer> type, Level level) {
        super(type, level);
    }

    /**
     * Next tick's velocity, computed only while in water.
     */
    protected abstract Vec3 swim(Vec3 velocity);

    @Override
    public void aiStep() {
        super.aiStep();
        // Velocity is decided only on the logical server.
        if (level().isClientSide()) return;
        Vec3 v = getDeltaMovement();
        if (isInWater()) {
            setDeltaMovement(swim(v));
        } else {
            // Stranded: fall and lose horizontal speed, with air capped by strandedAir.
            setDeltaMovement(v.x * 0.5, (v.y - 0.08) * 0.98, v.z * 0.5);
            setAirSupply(EuropaFaunaRules.strandedAir(getAirSupply()));
        }
        // Face where it is going, smoothly.
        Vec3 now = getDeltaMovement();
        // Below about 0.003 blocks/tick of horizontal speed the heading is left as is, so a nearly
        // still swimmer does not spin on tiny motions.
        if (now.horizontalDistanceSqr() > 1e-5) {
            // Minecraft yaw is measured from +z, hence atan2(x, z) negated and converted to
            // degrees. wrapDegrees turns the short way round, and 0.1 closes a tenth of the gap
            // each tick.
            float yaw = -(float) net.minecraft.util.Mth.atan2(now.x, now.z) * net.minecraft.util.Mth.RAD_TO_DEG;
            yBodyRot += net.minecraft.util.Mth.wrapDegrees(yaw - yBodyRot) * 0.1F;
            setYRot(yBodyRot);
        }
    }

    /**
     * Moves by the velocity set in {@link #aiStep}, without vanilla travel friction.
     */
    @Override
    public void travel(Vec3 input) {
        // Moves by the stored velocity and ignores input, so vanilla water friction never applies.
        // All damping comes from swim.
        move(net.minecraft.world.entity.MoverType.SELF, getDeltaMovement());
    }

}
