// Stand-in for Minecraft's FastColor (not served by any registry), written from the mod's callers.
package net.minecraft.util;

/** Packed colour arithmetic. */
public final class FastColor {
    private FastColor() {
    }

    /** Colours packed as 0xAARRGGBB. */
    public static final class ARGB32 {
        private ARGB32() {
        }

        /** Channel-wise product, each channel scaled to 0..255: multiply(0xFF804020, 0xFF808080) = 0xFF402010. */
        public static int multiply(int a, int b) {
            int out = 0;
            for (int shift = 0; shift < 32; shift += 8) {
                int ca = (a >>> shift) & 0xFF;
                int cb = (b >>> shift) & 0xFF;
                out |= (ca * cb / 255) << shift;
            }
            return out;
        }
    }
}
