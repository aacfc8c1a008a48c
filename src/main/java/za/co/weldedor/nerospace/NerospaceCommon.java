package za.co.weldedor.nerospace;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The mod's common entry: its id and its log.
 */
public final class NerospaceCommon {
    public static final String MOD_ID = "nerospace";
    public static final Logger LOGGER = LoggerFactory.getLogger("Nerospace");

    private NerospaceCommon() {
    }
}
