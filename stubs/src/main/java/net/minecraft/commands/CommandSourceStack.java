// Stand-in for Minecraft's CommandSourceStack (not served by any registry), written from the mod's callers.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

/**
 * Who runs a command, where, and with what permission level (0..4). Every feedback line (success
 * or failure) is kept in {@link #feedback()}; it also goes to the player as a system message, or,
 * for the console (no player), to stdout.
 */
public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerLevel level;
    private final ServerPlayer player;
    private final Vec3 position;
    private final int permissionLevel;
    private final List<Component> feedback = new ArrayList<>();

    public CommandSourceStack(MinecraftServer server, ServerLevel level, ServerPlayer player, Vec3 position,
                              int permissionLevel) {
        this.server = server;
        this.level = level;
        this.player = player;
        this.position = position;
        this.permissionLevel = permissionLevel;
    }

    /** The server console: the overworld at the origin, permission level 4. */
    public static CommandSourceStack console(MinecraftServer server) {
        // The console sits at the origin in this stub, whereas Minecraft places the server's
        // command source at the overworld spawn.
        return new CommandSourceStack(server, server.overworld(), null, Vec3.ZERO, 4);
    }


    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public Vec3 getPosition() {
        return position;
    }

    /** The player running the command, or null for the console. */
    public ServerPlayer getPlayer() {
        return player;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    /** {@code broadcastToAdmins} is accepted but not acted on: there are no other admins to tell. */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        send(message.get());
    }

    public void sendFailure(Component message) {
        send(message);
    }

    /**
     * Success and failure lines go out alike and unstyled here, whereas Minecraft colours failures
     * red and sends nothing to a silent source.
     */
    private void send(Component message) {
        feedback.add(message);
        if (player != null) {
            player.sendSystemMessage(message);
        } else {
            System.out.println(message.getString());
        }
    }

    /** Every line sent to this source, oldest first. */
    public List<Component> feedback() {
        return Collections.unmodifiableList(feedback);
    }
}
