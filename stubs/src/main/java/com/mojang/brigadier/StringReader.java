// Stand-in for Mojang's Brigadier StringReader (not served by any registry), written from the mod's callers.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** A cursor over a command line, with the token readers the argument types use. */
public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string, int cursor) {
        this.string = string;
        this.cursor = cursor;
    }

    public String getString() {
        return string;
    }

    public int getCursor() {
        return cursor;
    }

    public boolean canRead() {
        return cursor < string.length();
    }

    public char peek() {
        return string.charAt(cursor);
    }

    public void skip() {
        cursor++;
    }

    /** A word of letters, digits and {@code _ - . +}; may be empty. */
    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && isWordChar(peek())) cursor++;
        return string.substring(start, cursor);
    }

    public static boolean isWordChar(char c) {
        return c >= '0' && c <= '9' || c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z'
                || c == '_' || c == '-' || c == '.' || c == '+';
    }

    private String readNumber(String kind) throws CommandSyntaxException {
        int start = cursor;
        while (canRead() && (Character.isDigit(peek()) || peek() == '.' || peek() == '-')) cursor++;
        String text = string.substring(start, cursor);
        if (text.isEmpty()) throw error("Expected " + kind, start);
        return text;
    }

    public int readInt() throws CommandSyntaxException {
        int start = cursor;
        String text = readNumber("integer");
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            // The cursor stays past the bad text here; Brigadier's reader moves it back to the
            // start before throwing.
            throw error("Invalid integer '" + text + "'", start);
        }
    }

    public float readFloat() throws CommandSyntaxException {
        int start = cursor;
        String text = readNumber("float");
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            throw error("Invalid float '" + text + "'", start);
        }
    }

    public double readDouble() throws CommandSyntaxException {
        int start = cursor;
        String text = readNumber("double");
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            throw error("Invalid double '" + text + "'", start);
        }
    }

    /** An error at {@code at} in this reader's string. */
    public CommandSyntaxException error(String message, int at) {
        // Brigadier's StringReader has no such helper; its errors come from the built-in exception
        // types with the reader as context.
        return new CommandSyntaxException(message, string, at);
    }
}
