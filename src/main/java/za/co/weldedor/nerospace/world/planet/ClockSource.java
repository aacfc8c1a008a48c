package za.co.weldedor.nerospace.world.planet;

/**
 * Which tick clock drives a world's solar frame: the planet's own clock, or the level's in-game time.
 */
public enum ClockSource {
    PLANET_CLOCK,
    LEVEL_TIME
}
