/*
 * Picks a pod site near a preferred position, using a caller-supplied Sampler that describes
 * candidate sites; begin is called once, before any sampling. It scans square rings of growing
 * radius around the preferred column and returns the first site PodSiteRules accepts. Reusing an
 * existing pod is allowed only within the inner radius. If no ring succeeds, it climbs above the
 * preferred column and returns the first accepted height, else the highest clear one, else the
 * last height tried.
 */
package za.co.weldedor.nerospace.rocket;

import net.minecraft.core.BlockPos;

public final class PodSearch {

    public static final int INNER_RADIUS = 6;

    public static final int OUTER_RADIUS = 24;

    public static final int MAX_CLIMB = 32;

    public static final int CLIMB_START = 8;

    public interface Sampler {
        default void begin(BlockPos preferred) {}

        SiteSample column(int x, int z);

        SiteSample at(BlockPos pos);
    }

    public record Found(BlockPos site, boolean reused, int ringReached, int climbUsed) {}

    private PodSearch() {}

    public static Found search(Sampler sampler, BlockPos preferred) {
        return search(sampler, preferred, INNER_RADIUS, OUTER_RADIUS, MAX_CLIMB);
    }

    public static Found search(Sampler sampler, BlockPos preferred,
                               int innerRadius, int outerRadius, int maxClimb) {
        int x = preferred.getX(), z = preferred.getZ();
        sampler.begin(preferred);

        // Scan square rings outward; existing pods may only be reused within the inner radius.
        for (int radius = 0; radius <= outerRadius; radius++) {
            boolean inner = radius <= innerRadius;
            for (int dx = -radius; dx <= radius; dx++)
                for (int dz = -radius; dz <= radius; dz++) {
                    // Keeps only the ring's border cells: radius 0 has 1 column, radius 1 has 8,
                    // radius 2 has 16.
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != radius) continue;
                    SiteSample sample = sampler.column(x + dx, z + dz);
                    PodSiteRules.SiteVerdict v = PodSiteRules.validate(sample);
                    if (PodSiteRules.accepted(v, inner))
                        return new Found(sample.site(), v == PodSiteRules.SiteVerdict.REUSE, radius, 0);
                }
        }

        // No ground site found: climb straight up above the preferred column.
        int base = sampler.column(x, z).site().getY();
        // With CLIMB_START 8 and maxClimb 32, the heights tried are base + 8 through base + 39.
        BlockPos site = new BlockPos(x, base + CLIMB_START, z);
        int climbed = CLIMB_START;
        BlockPos highestClear = null;
        int highestClimb = 0;
        BlockPos last = site;
        int lastClimb = climbed;
        for (int step = 0; step < maxClimb; step++) {
            SiteSample s = sampler.at(site);
            if (PodSiteRules.climbAccepts(s))
                return new Found(site, false, outerRadius, climbed);
            // A clear box outside structures that fails only the claim or pad check is kept as a
            // fallback; later steps overwrite it, so the highest one wins.
            if (s.boxClear() && !s.inStructure()) {
                highestClear = site;
                highestClimb = climbed;
            }

            last = site;
            lastClimb = climbed;
            site = site.above();
            climbed++;
        }

        // Every climb result reports outerRadius as the ring reached.
        if (highestClear != null) return new Found(highestClear, false, outerRadius, highestClimb);
        // If maxClimb is 0, this is the start height with a climb of CLIMB_START.
        return new Found(last, false, outerRadius, lastClimb);
    }
}
