// Stand-in for Mojang's Brigadier IntegerArgumentType (not served by any registry), written from the mod's callers.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** An integer within [min, max]. */
public final class IntegerArgumentType implements ArgumentType<Integer> {
    private final int min;
    private final int max;

    private IntegerArgumentType(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public static IntegerArgumentType integer(int min, int max) {
        return new IntegerArgumentType(min, max);
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, Integer.class);
    }

    @Override
    public Integer parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        int value = reader.readInt();
        // On a range error the cursor stays after the digits; Brigadier's IntegerArgumentType
        // resets it to start before throwing.
        if (value < min) throw reader.error("Integer must not be less than " + min + ", found " + value, start);
        if (value > max) throw reader.error("Integer must not be more than " + max + ", found " + value, start);
        return value;
    }
}
