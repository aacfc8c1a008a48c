/*
 * Keeps one ordered list of landing nodes for the whole server, saved through a codec, with ids
 * taken from a counter that only grows. Lookups by dimension and block scan the list linearly,
 * matching on the dimension's id string and the exact position. Every change replaces the
 * immutable PadNode record in its list slot and marks the data dirty so it gets saved. Removing a
 * node shifts later positions, which moves the console pad indices built from them.
 */
package za.co.weldedor.nerospace.rocket;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerolandcore.data.SavedDataCompat;
import za.co.weldedor.nerolandcore.data.SavedDataRecovery;

/**
 * Every registered landing node of the server: launch pads, docking rings and landing pods, each
 * with a server-wide id, a name and its dimension. Kept with the Overworld's data.
 *
 * <p>Nodes stay in registration order. The pad index a player picks on the launch console is a
 * node's position among the selectable nodes of its dimension in that order, which is the order
 * {@link #inDimension} returns and {@code PadSyncPayload} sends.
 */
public final class PadRegistry extends SavedData {
    public static final Identifier ID = Identifier.fromNamespaceAndPath("nerospace", "pads");
    public static final String RECOVERY_NAME = "nerospace:pads";

    /** Selectable nodes one dimension may hold: pad indices run 0..255. */
    public static final int MAX_PER_DIMENSION = 256;

    /** One registered node. {@code center} and {@code facing} are filled in once known. */
    public record PadNode(int id, String name, String dim, PadKind kind, BlockPos pos,
                          Optional<BlockPos> center, Optional<Direction> facing) {

        /**
         * kind is stored as the enum name and read back through PadKind.byName. A missing name,
         * kind, centre or facing falls back to blank, LAUNCH_PAD or empty.
         */
        private static final Codec<PadNode> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.INT.fieldOf("id").forGetter(PadNode::id),
                Codec.STRING.optionalFieldOf("name", "").forGetter(PadNode::name),
                Codec.STRING.fieldOf("dim").forGetter(PadNode::dim),
                Codec.STRING.optionalFieldOf("kind", PadKind.LAUNCH_PAD.name()).forGetter(n -> n.kind().name()),
                BlockPos.CODEC.fieldOf("pos").forGetter(PadNode::pos),
                BlockPos.CODEC.optionalFieldOf("center").forGetter(PadNode::center),
                Direction.CODEC.optionalFieldOf("facing").forGetter(PadNode::facing)
        ).apply(i, (id, name, dim, kind, pos, center, facing) ->
                new PadNode(id, name, dim, PadKind.byName(kind), pos, center, facing)));

        public PadNode {
            // Nulls become blank, LAUNCH_PAD or empty here, so a stored node never has a null
            // name, kind, centre or facing. Positions are made immutable so a mutable BlockPos
            // passed in cannot change the node later.
            name = name == null ? "" : name;
            kind = kind == null ? PadKind.LAUNCH_PAD : kind;
            pos = pos.immutable();
            center = center == null ? Optional.empty() : center.map(BlockPos::immutable);
            facing = facing == null ? Optional.empty() : facing;
        }

        /** The landing centre when known, otherwise the registered block. */
        public BlockPos centerOrPos() {
            return center.orElse(pos);
        }

        PadNode withName(String newName) {
            return new PadNode(id, newName, dim, kind, pos, center, facing);
        }

        PadNode withKind(PadKind newKind) {
            return new PadNode(id, name, dim, newKind, pos, center, facing);
        }

        /**
         * Nulls clear the centre and facing; clearShape relies on that.
         */
        PadNode withShape(@Nullable BlockPos newCenter, @Nullable Direction newFacing) {
            return new PadNode(id, name, dim, kind, pos, Optional.ofNullable(newCenter),
                    Optional.ofNullable(newFacing));
        }
    }

    /**
     * A save without next_id or nodes loads as an empty registry starting at id 1.
     */
    private static final Codec<PadRegistry> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.optionalFieldOf("next_id", 1).forGetter(r -> r.nextId),
            PadNode.CODEC.listOf().optionalFieldOf("nodes", List.of()).forGetter(r -> r.nodes)
    ).apply(i, PadRegistry::of));

    public static final SavedDataType<PadRegistry> TYPE = SavedDataCompat.type(ID, PadRegistry::new, CODEC);

    private final List<PadNode> nodes = new ArrayList<>();
    private int nextId = 1;

    public PadRegistry() {
    }

    private static PadRegistry of(int nextId, List<PadNode> nodes) {
        PadRegistry registry = new PadRegistry();
        // A stored next_id of 3 with nodes 2 and 7 sets nextId to 8. Duplicates on one block keep
        // only the first in list order.
        int highest = 0;
        for (PadNode node : nodes) {
            // A second node on the same block of the same dimension is dropped.
            if (registry.find(node.dim(), node.pos()) >= 0) continue;
            registry.nodes.add(node);
            highest = Math.max(highest, node.id());
        }
        // Ids are never handed out twice, even when the stored counter fell behind.
        registry.nextId = Math.max(nextId, highest + 1);
        return registry;
    }

    public static PadRegistry get(MinecraftServer server) {
        // Looked up on the Overworld level, so every dimension reads and writes the same registry.
        return SavedDataRecovery.get(server.overworld(), TYPE, PadRegistry::new, RECOVERY_NAME);
    }

    /** The id string a dimension is stored under, e.g. {@code minecraft:overworld}. */
    public static String dimId(ResourceKey<Level> dimension) {
        return dimension.identifier().toString();
    }

    /** Whether the node still carries a generated label ({@code Pad N} or blank). */
    public static boolean isDefaultLabel(PadNode node) {
        return LandingResolver.isAutoLabel(node.name());
    }

    /** Every node, in registration order. */
    public List<PadNode> all() {
        // The view is read-only; changes go through the methods below, so setDirty is never
        // skipped.
        return Collections.unmodifiableList(nodes);
    }

    /** The selectable nodes (pads and docks, no pods) of a dimension, in registration order. */
    public List<PadNode> inDimension(ResourceKey<Level> dimension) {
        String dim = dimId(dimension);
        List<PadNode> out = new ArrayList<>();
        for (PadNode node : nodes) {
            // Filtering keeps registration order, so position i here is console pad index i. With
            // nodes A (pad), B (pod) and C (pad) in one dimension, C is index 1.
            if (node.dim().equals(dim) && node.kind().selectable()) out.add(node);
        }
        return out;
    }

    /** Every node of a dimension, pods included. */
    public List<PadNode> nodesIn(ResourceKey<Level> dimension) {
        String dim = dimId(dimension);
        List<PadNode> out = new ArrayList<>();
        for (PadNode node : nodes) {
            if (node.dim().equals(dim)) out.add(node);
        }
        return out;
    }

    /** The node registered on this block, or null. */
    @Nullable
    public PadNode at(ResourceKey<Level> dimension, BlockPos pos) {
        // Returns the list's own record; records are immutable, so holding it cannot change the
        // registry.
        int i = find(dimId(dimension), pos);
        return i < 0 ? null : nodes.get(i);
    }

    /** The node with this id, or null. */
    @Nullable
    public PadNode byId(int id) {
        for (PadNode node : nodes) {
            if (node.id() == id) return node;
        }
        return null;
    }

    /**
     * Names the node on this block, or registers a launch pad there when there is none. A null
     * or blank name keeps an existing name and gives a new pad its {@code Pad N} label. Returns
     * the node, or null when the dimension is full.
     */
    @Nullable
    public PadNode register(@Nullable String name, ResourceKey<Level> dimension, BlockPos pos) {
        int i = find(dimId(dimension), pos);
        if (i >= 0) {
            PadNode node = nodes.get(i);
            // An existing node is only renamed here, never given a new kind. The rename needs a
            // non-blank name that differs from the stored one, and the stored name is the stripped
            // form.
            if (name != null && !name.isBlank() && !name.equals(node.name())) {
                node = node.withName(name.strip());
                nodes.set(i, node);
                setDirty();
            }
            return node;
        }
        // A new block becomes a LAUNCH_PAD node with no centre or facing.
        return register(name, dimension, pos, PadKind.LAUNCH_PAD, null, null);
    }

    /**
     * Registers a node of the given kind, or refreshes the kind and shape of the node already on
     * this block. Returns the node, or null when the dimension already holds
     * {@link #MAX_PER_DIMENSION} selectable nodes.
     */
    @Nullable
    public PadNode register(@Nullable String name, ResourceKey<Level> dimension, BlockPos pos, PadKind kind,
            @Nullable BlockPos centre, @Nullable Direction facing) {
        String dim = dimId(dimension);
        int i = find(dim, pos);
        if (i >= 0) {
            // An existing node always takes the new kind and is always marked dirty. A null centre
            // keeps its stored shape, and a blank name keeps its name.
            PadNode node = nodes.get(i).withKind(kind);
            // facing is written only together with a centre, so a facing given with a null centre
            // is dropped.
            if (centre != null) node = node.withShape(centre, facing);
            if (name != null && !name.isBlank()) node = node.withName(name.strip());
            nodes.set(i, node);
            setDirty();
            return node;
        }
        // The cap is checked before the counter moves, so a refused registration uses up no id.
        if (kind.selectable() && selectableIn(dim) >= MAX_PER_DIMENSION) return null;
        int id = nextId++;
        // Id 12 with no name gives "Pad 12", which isDefaultLabel then treats as a generated
        // label.
        String label = name == null || name.isBlank() ? "Pad " + id : name.strip();
        PadNode node = new PadNode(id, label, dim, kind, pos, Optional.ofNullable(centre),
                Optional.ofNullable(facing));
        nodes.add(node);
        setDirty();
        return node;
    }

    /** Changes the kind of the node on this block, if any. */
    public void rekind(ResourceKey<Level> dimension, BlockPos pos, PadKind kind) {
        int i = find(dimId(dimension), pos);
        if (i >= 0 && nodes.get(i).kind() != kind) {
            nodes.set(i, nodes.get(i).withKind(kind));
            setDirty();
        }
    }

    /** Records the landing centre and facing of node {@code id}. */
    public void fill(int id, BlockPos centre, @Nullable Direction facing) {
        for (int i = 0; i < nodes.size(); i++) {
            PadNode node = nodes.get(i);
            if (node.id() != id) continue;
            // A null facing keeps the stored one. The equals check avoids marking dirty when
            // nothing changed, such as a landing that reads the same centre again.
            PadNode filled = node.withShape(centre, facing != null ? facing : node.facing().orElse(null));
            if (!filled.equals(node)) {
                nodes.set(i, filled);
                setDirty();
            }
            return;
        }
    }

    /** Forgets the centre and facing of node {@code id}, so the next landing reads them again. */
    void clearShape(int id) {
        for (int i = 0; i < nodes.size(); i++) {
            PadNode node = nodes.get(i);
            // Nodes with no shape already are left alone, so no needless save is requested.
            if (node.id() == id && (node.center().isPresent() || node.facing().isPresent())) {
                nodes.set(i, node.withShape(null, null));
                setDirty();
            }
        }
    }

    /** Removes the node on this block, if any. */
    public void unregisterAt(ResourceKey<Level> dimension, BlockPos pos) {
        int i = find(dimId(dimension), pos);
        if (i >= 0) {
            // Every later selectable node of this dimension moves down one inDimension position,
            // so a pad index picked before can now point at another node.
            nodes.remove(i);
            setDirty();
        }
    }

    /**
     * Matches on the dimension's id string and the exact position; returns -1 when none matches.
     */
    private int find(String dim, BlockPos pos) {
        for (int i = 0; i < nodes.size(); i++) {
            PadNode node = nodes.get(i);
            if (node.dim().equals(dim) && node.pos().equals(pos)) return i;
        }
        return -1;
    }

    /**
     * Counts the dimension's selectable nodes with a full scan on each call.
     */
    private int selectableIn(String dim) {
        int n = 0;
        for (PadNode node : nodes) {
            if (node.dim().equals(dim) && node.kind().selectable()) n++;
        }
        return n;
    }
}
