// Stand-in for Mojang's Brigadier CommandSyntaxException (not served by any registry), written from the mod's callers.
package com.mojang.brigadier.exceptions;

/**
 * A command line that cannot run: unknown or incomplete, an argument that does not parse or is out
 * of range, or a node the source may not use. The message says what and where.
 */
public class CommandSyntaxException extends Exception {
    private final String rawMessage;
    private final String input;
    private final int cursor;

    /** An error at {@code cursor} in {@code input}. */
    public CommandSyntaxException(String message, String input, int cursor) {
        super(message, null, false, false);
        this.rawMessage = message;
        this.input = input;
        this.cursor = cursor;
    }

    public int getCursor() {
        return cursor;
    }

    /** The message, followed by the input up to the error when known: "... at position 10: nerospace x<--[HERE]". */
    @Override
    public String getMessage() {
        if (input == null || cursor < 0) return rawMessage;
        int at = Math.min(cursor, input.length());
        // The whole input before the cursor is shown here; Brigadier shows at most its last ten
        // characters, after "...".
        return rawMessage + " at position " + at + ": " + input.substring(0, at) + "<--[HERE]";
    }
}
