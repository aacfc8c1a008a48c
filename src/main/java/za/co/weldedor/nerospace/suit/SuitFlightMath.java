/*
 * Computes one tick of suit flight from input flags, current mode, look direction, gravity and
 * heat, returning the next mode, velocity and heat without side effects. step() tests its cases in
 * a fixed order: zero gravity, then loss of permission, combat lock or reserve, then brake or idle
 * on the ground, then hover, then cruise or boost.
 */
package za.co.weldedor.nerospace.suit;

import za.co.weldedor.nerospace.api.TemperatureBand;

/** Pure finite-state flight and thermal model, independent of Minecraft registries. */
public final class SuitFlightMath {
    /**
     * Gravity factors below this count as zero-g, checked before every other case.
     */
    public static final double ZERO_G = 0.05D;

    public enum Mode { GROUNDED, HOVER, CRUISE, BOOST, FAILSAFE, EVA_HANDOVER }
    /** Explicit engagement, never inferred from jump alone. */
    public record Input(boolean jump, boolean sneak, boolean sprint,
            boolean brake, boolean engage, boolean airborne, boolean inCombatLock, boolean allowed) {}
    public record Step(Mode mode, double vx, double vy, double vz, int heat, boolean descending) {}

    private SuitFlightMath() {}

    public static boolean zeroG(double gravity) { return gravity < ZERO_G; }
    public static int heatGain(TemperatureBand band) { return switch (band == null ? TemperatureBand.TEMPERATE : band) {
        case FRIGID -> 1; case COLD -> 1; case TEMPERATE -> 2; case HOT -> 3; case INFERNAL -> 4; }; }
    public static int heatLoss(TemperatureBand band) { return switch (band == null ? TemperatureBand.TEMPERATE : band) {
        case FRIGID -> 3; case COLD -> 2; case TEMPERATE -> 1; case HOT,INFERNAL -> 1; }; }
    public static int nextHeat(int heat, boolean thrusting, TemperatureBand band) {
        // For example, heat 99 in a HOT band while thrusting gives 102, clamped to 100.
        int next = heat + (thrusting ? heatGain(band) : -heatLoss(band)); return Math.max(0, Math.min(100, next)); }

    public static Step step(Input in, Mode current, double lookX, double lookZ,
            double gravity, int heat, int burstTicks, int maxBurst, double maxSpeed,
            boolean energyAboveReserve, TemperatureBand band) {
        if (zeroG(gravity)) return new Step(Mode.EVA_HANDOVER, 0, 0, 0, nextHeat(heat,false,band), false);
        if (!in.allowed() || in.inCombatLock() || !energyAboveReserve) {
            // Losing permission in mid-flight gives a controlled FAILSAFE descent instead of a
            // drop to GROUNDED.
            if (in.airborne() && current != Mode.GROUNDED) return descend(heat,band);
            return new Step(Mode.GROUNDED, 0,0,0, nextHeat(heat,false,band), false);
        }
        // Brake grounds even mid-air, and a jump on the ground without engage stays GROUNDED, so
        // hover only starts once the player is airborne.
        if (in.brake() || (!in.airborne() && current == Mode.GROUNDED && !in.engage()))
            return new Step(Mode.GROUNDED, 0,0,0, nextHeat(heat,false,band), false);
        boolean hover = current == Mode.HOVER || (in.jump() && current != Mode.CRUISE && current != Mode.BOOST);
        // An engage request while not yet hovering skips hover and goes to cruise.
        if (hover && (current == Mode.HOVER || !in.engage())) {
            // Thrust stops at the burst limit or at heat 100, leaving hover with zero climb.
            boolean thrusting = in.jump() && burstTicks < maxBurst && heat < 100;
            // Climb is 0.12 times gravity clamped to [0.25, 1]: gravity 0.5 gives 0.06, and
            // gravity 0.1 gives 0.03.
            double climb = thrusting ? 0.12 * Math.max(0.25, Math.min(1.0, gravity)) : 0.0;
            return new Step(Mode.HOVER,0,climb,0, nextHeat(heat,thrusting,band),false);
        }
        if (!in.engage() && current != Mode.CRUISE && current != Mode.BOOST)
            return new Step(in.airborne() ? Mode.FAILSAFE : Mode.GROUNDED,0,in.airborne()?-0.08:0,0,nextHeat(heat,false,band),in.airborne());
        // Horizontal velocity follows the unit look vector at full speed, with sprint multiplying
        // it by 1.6; a near-vertical look gives no horizontal motion.
        double speed = maxSpeed * (in.sprint() ? 1.6D : 1.0D); double len = Math.hypot(lookX,lookZ);
        double vx = len < 1.0e-4 ? 0 : lookX/len*speed; double vz = len < 1.0e-4 ? 0 : lookZ/len*speed;
        // Jump climbs 0.18 times gravity (at least 0.25), later clamped to speed: gravity 1 with
        // speed 0.1 gives 0.1.
        double vy = 0; if (in.jump()) vy = 0.18*Math.max(0.25,gravity); else if (in.sneak()) vy = -0.18;
        Mode mode = in.sprint() ? Mode.BOOST : Mode.CRUISE;
        // CRUISE and BOOST always count as thrusting for heat.
        return new Step(mode, clamp(vx,speed), clamp(vy,speed), clamp(vz,speed), nextHeat(heat,true,band), false);
    }

    private static Step descend(int heat,TemperatureBand band) { return new Step(Mode.FAILSAFE,0,-0.08,0,nextHeat(heat,false,band),true); }
    /**
     * Symmetric clamp to [-max, max].
     */
    public static double clamp(double value,double max) { return value > max ? max : value < -max ? -max : value; }
}
