// Stand-in for Minecraft's KeyEvent (not served by any registry), written from the mod's callers.
package net.minecraft.client.input;

/** A key press: GLFW key code, scan code and modifier bits. */
public record KeyEvent(int key, int scancode, int modifiers) {
    public static final int KEY_ESCAPE = 256;
    public static final int KEY_ENTER = 257;
    public static final int KEY_BACKSPACE = 259;
    public static final int KEY_RIGHT = 262;
    public static final int KEY_LEFT = 263;
    public static final int KEY_DOWN = 264;
    public static final int KEY_UP = 265;
    public static final int KEY_KP_ENTER = 335;
    public static final int KEY_SPACE = 32;

    public boolean isEscape() {
        return key == KEY_ESCAPE;
    }

    /** Enter, keypad enter or space. */
    public boolean isConfirmation() {
        return key == KEY_ENTER || key == KEY_KP_ENTER || key == KEY_SPACE;
    }

    public boolean isLeft() {
        return key == KEY_LEFT;
    }

    public boolean isRight() {
        return key == KEY_RIGHT;
    }

    public boolean isUp() {
        return key == KEY_UP;
    }

    public boolean isDown() {
        return key == KEY_DOWN;
    }
}
