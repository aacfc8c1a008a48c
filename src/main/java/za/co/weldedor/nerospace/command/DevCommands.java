package za.co.weldedor.nerospace.command;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ChunkPos;

import za.co.weldedor.nerospace.block.light.LightAbsorbing;
import za.co.weldedor.nerospace.block.light.RelightBench;
import za.co.weldedor.nerospace.platform.Services;

/**
 * The {@code nerospace} root node and the {@code nerospace dev} subtree. The {@code dev} node
 * requires gamemaster permission.
 * <p>{@code relightbench <count>} runs only in a development environment. It benchmarks relighting
 * of the 4x4 chunk area around the source, once with no changes and once with {@code count}
 * changes, and reports both timings and their relative difference.
 */
public final class DevCommands {
    private DevCommands() {
    }

    /**
     * Builds the root node. Only the dev node carries the gamemaster check, and count is limited
     * to 0..4096.
     */
    static LiteralArgumentBuilder<CommandSourceStack> build() {
        return Commands.literal("nerospace").then(Commands.literal("dev")
                        .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.literal("relightbench")
                        .then(Commands.argument("count", IntegerArgumentType.integer(0,
                                        4096))
                                .executes(ctx -> relightBench(ctx.getSource(),
                                        IntegerArgumentType.getInteger(ctx, "count"))))));
    }

    private static int relightBench(CommandSourceStack source, int count) {
        // Outside a development environment the command reports failure with result 0 and does no
        // benchmark work.
        if (!Services.PLATFORM.isDevelopmentEnvironment()) {
            source.sendFailure(
                    Component.translatable("command.nerospace.dev.relightbench_unavailable"));
            return 0;
        }
        ChunkPos centre = ChunkPos.containing(BlockPos.containing(source.getPosition()));
        double[] ms = RelightBench.run(source.getLevel(), centre, count, 24301L);
        // A null result means the 4x4 area around the centre chunk is not fully loaded.
        if (ms == null) {
            source.sendFailure(Component.literal(
                    "relightbench: the 4x4 chunk area is not fully loaded"));
            return 0;
        }
        int chunks = 16;
        // The zero guard avoids dividing by a zero baseline. For example, 10.0 ms then 12.5 ms
        // gives "+25.0%".
        String delta = ms[0] > 0 ? String.format("%+.1f%%", ((ms[1] - ms[0]) / ms[0]) * 100.0) : "n/a";
        String enabled = LightAbsorbing.enabled() ? "on" : "off";
        // The first line is the zero-change baseline. The second line repeats the format with
        // count and appends the delta.
        source.sendSuccess(() -> Component.translatable("command.nerospace.dev.relightbench",
                chunks, 0, String.format("%.2f", ms[0]), enabled), false);
        source.sendSuccess(() -> Component.translatable("command.nerospace.dev.relightbench",
                chunks, count, String.format("%.2f", ms[1]), enabled + ", " + delta), false);
        return Command.SINGLE_SUCCESS;
    }

}
