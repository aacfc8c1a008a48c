package za.co.weldedor.nerospace.client.shader;

import java.util.Locale;
import java.util.Optional;

/**
 * The pure decisions behind the Iris dimension override. Every input here is
 * already an Iris-free value so the decisions can be tested on their own.
 */
public final class ShaderCompatRules {
    /** The effective dimension-compat mode from the config. */
    public enum Mode {
        /** Default: force the vanilla program our sky profile reads. */
        AUTO,
        /** Kill switch: leave the rebind alone. */
        OFF;

        /** Parses the config value; anything other than "off" (including null) is AUTO. */
        public static Mode byName(String name) {
            if (name == null) {
                return AUTO;
            }
            // Trimmed and case-insensitive, so " OFF " disables; any other text, typos included,
            // stays AUTO.
            return "off".equals(name.trim().toLowerCase(Locale.ROOT)) ? OFF : AUTO;
        }
    }

    private ShaderCompatRules() {
    }

    /**
     * The dimension to remap to, or empty to leave it alone. The remap applies
     * only in auto mode on a Nerospace dimension whose profile wants a
     * non-overworld program, and never when the pack names the dimension itself.
     */
    public static Optional<ShaderDimension> override(Mode mode, boolean planetDimension,
            ShaderDimension profileChoice, boolean packNamesIt) {
        // A null choice means no override rather than a failure.
        if (mode != Mode.AUTO || !planetDimension || profileChoice == null) {
            return Optional.empty();
        }
        // A pack that names the dimension always wins over the profile.
        return packNamesIt || profileChoice == ShaderDimension.OVERWORLD
                ? Optional.empty()
                : Optional.of(profileChoice);
    }

    /**
     * Whether the planet sky is drawn: always without an active pack, otherwise
     * only when the
     * {@link za.co.weldedor.nerospace.config.NerospaceConfig#shadersDrawPlanetSky}
     * setting is on.
     */
    public static boolean drawPlanetSky(boolean packActive, boolean drawPlanetSkySetting) {
        // The sky is hidden only when a pack is active and the setting is off.
        return !packActive || drawPlanetSkySetting;
    }
}
