// Stand-in for the maker's nerolandcore library (not served by any registry), written from the mod's callers.
package za.co.weldedor.nerolandcore.demo;

/** The ground a demo module builds on: width along x, depth along z, from the origin. */
public record DemoFootprint(int width, int depth) {
    public DemoFootprint {
        if (width <= 0 || depth <= 0) {
            throw new IllegalArgumentException("footprint " + width + "x" + depth);
        }
    }

    public static DemoFootprint of(int width, int depth) {
        return new DemoFootprint(width, depth);
    }
}
