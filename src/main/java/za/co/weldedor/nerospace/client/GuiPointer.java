/*
 * Reads the mouse position from the client's mouse handler and converts it to GUI-scaled
 * coordinates. Each axis call resolves accessor methods by reflection once and caches them in
 * static fields shared by both axes. It then invokes the cached method and passes the raw value,
 * with the window's screen and GUI-scaled size, to HudHover.toGui. A missing object, a missing
 * accessor, a non-numeric result or a reflective failure all yield NaN rather than an exception,
 * so callers must check for NaN.
 */
package za.co.weldedor.nerospace.client;

import java.lang.reflect.Method;

import net.minecraft.client.Minecraft;

import za.co.weldedor.nerospace.client.ui.HudHover;

/** The pointer in GUI-scaled coordinates. */
public final class GuiPointer {

    // Accessor names tried in order on the mouse handler.
    private static final String[] X_NAMES = {"xpos", "getXpos", "getX"};
    private static final String[] Y_NAMES = {"ypos", "getYpos", "getY"};

    /**
     * Set before the lookup, so a failed search is never retried and a null accessor stays null
     * for the life of the class.
     */
    private static boolean resolved;
    private static Method xMethod;
    private static Method yMethod;

    private GuiPointer() {
    }

    public static double guiX(Minecraft mc) {
        return axis(mc, true);
    }

    public static double guiY(Minecraft mc) {
        return axis(mc, false);
    }

    private static double axis(Minecraft mc, boolean x) {
        if (mc == null || mc.mouseHandler == null || mc.getWindow() == null) {
            return Double.NaN;
        }
        resolve(mc.mouseHandler);
        Method method = x ? xMethod : yMethod;
        if (method == null) {
            return Double.NaN;
        }
        try {
            Object value = method.invoke(mc.mouseHandler);
            if (!(value instanceof Number number)) {
                return Double.NaN;
            }
            // The axis' screen size and GUI-scaled size are passed together so toGui can rescale
            // the raw value.
            int screen = x ? mc.getWindow().getScreenWidth() : mc.getWindow().getScreenHeight();
            int gui = x ? mc.getWindow().getGuiScaledWidth() : mc.getWindow().getGuiScaledHeight();
            return HudHover.toGui(number.doubleValue(), screen, gui);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return Double.NaN;
        }
    }

    private static void resolve(Object mouse) {
        if (resolved) {
            return;
        }
        resolved = true;
        xMethod = find(mouse, X_NAMES);
        yMethod = find(mouse, Y_NAMES);
    }

    private static Method find(Object mouse, String[] names) {
        for (String name : names) {
            try {
                Method method = mouse.getClass().getMethod(name);
                if (method.getParameterCount() != 0) {
                    continue;
                }
                method.setAccessible(true);
                return method;
            } catch (ReflectiveOperationException | RuntimeException ignored) {
                // Try the next accessor name.
            }
        }
        return null;
    }
}
