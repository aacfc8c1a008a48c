// Stand-in for the maker's nerolandcore library (not served by any registry), written from the mod's callers.
package za.co.weldedor.nerolandcore.demo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * What a module builds with: block placement in a level relative to an origin, plus the labels,
 * guides and travel/return pads it asks for, which are recorded here for the host to show and
 * to act on when a player steps on a pad.
 */
public final class DemoBuildContext {
    public record Label(ResourceKey<Level> dimension, BlockPos pos, Component text) {
    }

    public record Guide(ResourceKey<Level> dimension, BlockPos pos, List<Component> lines) {
    }

    /** A plate at pos that sends a player to dimension at target, facing yaw/pitch. */
    public record TravelPad(BlockPos pos, ResourceKey<Level> dimension, Vec3 target, float yaw, float pitch) {
    }

    /** A plate in dimension at pos that sends a player back to the demo origin. */
    public record ReturnPad(ResourceKey<Level> dimension, BlockPos pos) {
    }

    private final ServerLevel level;
    private final BlockPos origin;
    private final List<Label> labels = new ArrayList<>();
    private final List<Guide> guides = new ArrayList<>();
    private final List<TravelPad> travelPads = new ArrayList<>();
    private final List<ReturnPad> returnPads = new ArrayList<>();

    public DemoBuildContext(ServerLevel level, BlockPos origin) {
        this.level = level;
        this.origin = origin;
    }

    public ServerLevel level() {
        return level;
    }

    public MinecraftServer server() {
        return level.getServer();
    }

    /** The position x, y, z blocks from the origin. */
    public BlockPos at(int x, int y, int z) {
        return origin.offset(x, y, z);
    }

    /** Places a block in the demo level (with updates). */
    public void set(BlockPos pos, BlockState state) {
        level.setBlockAndUpdate(pos, state);
    }

    public void label(BlockPos pos, Component text) {
        labels.add(new Label(level.dimension(), pos, text));
    }

    public void guide(BlockPos pos, List<Component> lines) {
        guide(level, pos, lines);
    }

    public void guide(ServerLevel in, BlockPos pos, List<Component> lines) {
        guides.add(new Guide(in.dimension(), pos, List.copyOf(lines)));
    }

    public void travelPad(BlockPos pos, ResourceKey<Level> dimension, Vec3 target, float yaw, float pitch) {
        travelPads.add(new TravelPad(pos, dimension, target, yaw, pitch));
    }

    public void returnPad(ServerLevel in, BlockPos pos) {
        returnPads.add(new ReturnPad(in.dimension(), pos));
    }

    public List<TravelPad> travelPads() {
        return Collections.unmodifiableList(travelPads);
    }

    public List<ReturnPad> returnPads() {
        return Collections.unmodifiableList(returnPads);
    }
}
