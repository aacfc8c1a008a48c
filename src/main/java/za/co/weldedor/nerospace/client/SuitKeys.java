package za.co.weldedor.nerospace.client;

import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;

/**
 * The suit's keybindings: the panel, the airbrake and the scanner pulse.
 */
public final class SuitKeys {

    /**
     * The category is registered once, when the class initialises.
     */
    private static final KeyMapping.Category CATEGORY =
            KeyMapping.Category.register(Identifier.fromNamespaceAndPath("nerospace", "nerospace"));

    /**
     * The second argument is each binding's default GLFW key code: P, left control and 4.
     */
    public static final KeyMapping PANEL = new KeyMapping("key.nerospace.suit_panel", 80, CATEGORY);
    public static final KeyMapping BRAKE = new KeyMapping("key.nerospace.suit_brake", 341, CATEGORY);
    public static final KeyMapping SCANNER = new KeyMapping("key.nerospace.suit_scanner", 52, CATEGORY);

    private SuitKeys() {
    }

    public static KeyMapping[] all() {
        // A new array is returned on every call.
        return new KeyMapping[]{PANEL, BRAKE, SCANNER};
    }
}
