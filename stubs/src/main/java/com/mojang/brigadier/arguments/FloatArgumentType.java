// Stand-in for Mojang's Brigadier FloatArgumentType (not served by any registry), written from the mod's callers.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** A float within [min, max]. */
public final class FloatArgumentType implements ArgumentType<Float> {
    private final float min;
    private final float max;

    private FloatArgumentType(float min, float max) {
        this.min = min;
        this.max = max;
    }

    public static FloatArgumentType floatArg(float min, float max) {
        return new FloatArgumentType(min, max);
    }

    public static float getFloat(CommandContext<?> context, String name) {
        return context.getArgument(name, Float.class);
    }

    @Override
    public Float parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        float value = reader.readFloat();
        // The cursor is not moved back on a range error here, unlike Brigadier, which resets it to
        // start first.
        if (value < min) throw reader.error("Float must not be less than " + min + ", found " + value, start);
        if (value > max) throw reader.error("Float must not be more than " + max + ", found " + value, start);
        return value;
    }
}
