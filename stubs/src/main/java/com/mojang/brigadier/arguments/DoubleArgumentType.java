// Stand-in for Mojang's Brigadier DoubleArgumentType (not served by any registry), written from the mod's callers.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** A double within [min, max]. */
public final class DoubleArgumentType implements ArgumentType<Double> {
    private final double min;
    private final double max;

    private DoubleArgumentType(double min, double max) {
        this.min = min;
        this.max = max;
    }

    public static DoubleArgumentType doubleArg(double min, double max) {
        return new DoubleArgumentType(min, max);
    }

    public static double getDouble(CommandContext<?> context, String name) {
        return context.getArgument(name, Double.class);
    }

    @Override
    public Double parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        double value = reader.readDouble();
        // The reader's cursor is left after the number; Brigadier's version resets it to start
        // before throwing.
        if (value < min) throw reader.error("Double must not be less than " + min + ", found " + value, start);
        if (value > max) throw reader.error("Double must not be more than " + max + ", found " + value, start);
        return value;
    }
}
