package za.co.weldedor.nerospace.world.planet.europa.entity;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;

/**
 * Europa's lantern drifter: coasts between pulses, and on each pulse jets sideways, leaning toward
 * the nearest kin-mate, while rising toward block light or sinking without it.
 *
 * <p>The pure decisions - the pulse interval, the pulse direction, the light-seeking lift - live in
 * {@link EuropaFaunaRules}.
 */
public class LanternDrifter extends EuropaSwimmer {

    /** Ticks until the next pulse. Counts DOWN from the rolled interval. */
    private int pulseIn;

    public LanternDrifter(EntityType<? extends LanternDrifter> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 6.0).add(Attributes.MOVEMENT_SPEED, 0.6);
    }

    /**
     * pulseIn starts at 0, so the first tick in water pulses. nextInt(21) rolls 0 to 20, giving an
     * interval N of 30 to 50. N - 1 drag ticks follow, and the N-th call pulses again.
     */
    @Override
    protected net.minecraft.world.phys.Vec3 swim(net.minecraft.world.phys.Vec3 velocity) {
        // Every tick that is NOT a pulse, damp the motion. Keeping a fraction (0.9) keeps it
        // drifting rather than freezing solid.
        if (--pulseIn > 0) return velocity.scale(EuropaFaunaRules.WATER_DRAG);

        // Light two blocks up decides whether it climbs.
        pulseIn = EuropaFaunaRules.pulseInterval(random.nextInt(1 + EuropaFaunaRules.PULSE_MAX - EuropaFaunaRules.PULSE_MIN));
        net.minecraft.core.BlockPos here = blockPosition();
        Level level = level();
        // Only block light counts; sky light plays no part in the climb.
        int above = level.getBrightness(LightLayer.BLOCK, here.above(2));
        int at = level.getBrightness(LightLayer.BLOCK, here);
        double lift = EuropaFaunaRules.drifterLift(above, at);

        // Looked up only on pulse ticks, not every tick.
        LanternDrifter mate = nearestMate();
        double[] dir = EuropaFaunaRules.pulseDirection(
                random.nextDouble() * Math.PI * 2,
                mate != null,
                (mate == null ? 0.0 : mate.getX() - getX()),
                (mate == null ? 0.0 : mate.getZ() - getZ()));
        double s = EuropaFaunaRules.PULSE_SPEED;
        // A pulse replaces the velocity rather than adding to it: 0.16 blocks/tick horizontally,
        // plus the lift vertically.
        return new net.minecraft.world.phys.Vec3(dir[0] * s, lift, dir[1] * s);
    }

    /** Nearest live kin-mate within {@code SCHOOL_RADIUS}, or {@code null}. */
    private LanternDrifter nearestMate() {
        // The inflated box is a cube; starting bestD at the squared radius trims it to a sphere.
        java.util.List<LanternDrifter> near = level().getEntitiesOfClass(
                LanternDrifter.class,
                getBoundingBox().inflate(EuropaFaunaRules.SCHOOL_RADIUS),
                e -> e != this && e.isAlive());
        LanternDrifter best = null;
        // Strict <, so a mate exactly SCHOOL_RADIUS away is ignored.
        double bestD = EuropaFaunaRules.SCHOOL_RADIUS * EuropaFaunaRules.SCHOOL_RADIUS;
        for (LanternDrifter d : near) {
            double dist = d.distanceToSqr(this);
            if (dist < bestD) { bestD = dist; best = d; }
        }
        return best;
    }

    // Vanilla glow squid sounds.

    @Override
    protected SoundEvent getAmbientSound() { return SoundEvents.GLOW_SQUID_AMBIENT; }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) { return SoundEvents.GLOW_SQUID_HURT; }

    @Override
    protected SoundEvent getDeathSound() { return SoundEvents.GLOW_SQUID_DEATH; }

    /** Quieter than default. */
    @Override
    protected float getSoundVolume() { return 0.4F; }

}
