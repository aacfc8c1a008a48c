/*
 * Moves energy, fluid and items across one pipe block each server tick, visiting the six
 * neighbours in Direction order. A neighbouring pipe only exchanges buffered energy and fluid by
 * halving the difference. Other neighbours are reached through the energy and item lookups and,
 * for fluid, through the machine's side config. Drawn items join a list of travelling stacks that
 * moveItems advances, routes round-robin over the exits and hands on. The modes array is the
 * source of truth: applyModes copies its energy and fluid entries into the side config after
 * construction and loading, and setMode updates both.
 */
package za.co.weldedor.nerospace.pipe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerolandcore.energy.NeroEnergyStorage;
import za.co.weldedor.nerolandcore.fluid.NeroFluidStorage;
import za.co.weldedor.nerolandcore.sideconfig.Channel;
import za.co.weldedor.nerolandcore.sideconfig.SideConfig;
import za.co.weldedor.nerolandcore.sideconfig.SideConfigComponent;
import za.co.weldedor.nerolandcore.sideconfig.SideConfigured;
import za.co.weldedor.nerolandcore.sideconfig.SideMode;
import za.co.weldedor.nerolandcore.sideconfig.SidePreset;
import za.co.weldedor.nerospace.energy.EnergyBuffer;
import za.co.weldedor.nerospace.fluid.FluidTank;
import za.co.weldedor.nerospace.item.NerospaceItemStore;
import za.co.weldedor.nerospace.machine.MachineBlock;
import za.co.weldedor.nerospace.registry.ModBlockEntities;
import za.co.weldedor.nerospace.machine.MachineSideConfig;
import za.co.weldedor.nerospace.platform.EnergyLookup;
import za.co.weldedor.nerospace.platform.ItemLookup;

/**
 * A universal pipe: carries items, energy and fluid, each side and type by its own
 * {@link PipeIoMode} (every side starts at {@link PipeIoMode#BOTH}).
 * <p>
 * Energy and fluid sit in small buffers of {@link MachineSideConfig#TRANSFER_RATE}. Each tick the
 * pipe draws up to that rate through every {@code IN} side and delivers up to it through every
 * side that gives; neighbours are found through {@link EnergyLookup} and through the machines'
 * side config ({@link MachineSideConfig#fluidView}). Between two pipes the buffers only even out,
 * from the fuller to the emptier. Machines that push on their own (generators) reach the buffers
 * through this pipe's side config, which follows the modes.
 * <p>
 * Items are drawn through {@code IN} sides from {@link ItemLookup} stores, up to
 * {@link #PULL_AMOUNT} every {@link #PULL_INTERVAL} ticks, and travel across the pipe as
 * {@link TravellingItem}s at {@link #ITEM_STEP} per tick towards an exit that gives and has room
 * (never back out of their entry side). An item that finds no exit, or is refused on arrival,
 * waits parked in the pipe until one opens.
 */
public class UniversalPipeBlockEntity extends BlockEntity implements SideConfigured, MachineBlock.Ticking {

    /** Ticks between item draws. */
    public static final int PULL_INTERVAL = 10;
    /** Items drawn through one side at a time. */
    public static final int PULL_AMOUNT = 16;
    /** Items a pipe holds at once. */
    public static final int MAX_ITEMS = 16;
    /** Travel progress per tick; a pipe is crossed in four ticks. */
    public static final float ITEM_STEP = 0.25F;

    /**
     * Alias for the shared transfer rate, which also sizes the energy and fluid buffers below.
     */
    private static final int RATE = MachineSideConfig.TRANSFER_RATE;
    /**
     * Codec for the whole travelling-item list, so it saves and loads under one key.
     */
    private static final Codec<List<TravellingItem>> ITEMS_CODEC = TravellingItem.CODEC.listOf();

    /** Modes by [side 3D value][type ordinal]. */
    private final PipeIoMode[][] modes = new PipeIoMode[6][PipeResourceType.VALUES.size()];
    private final EnergyBuffer energy = new EnergyBuffer(RATE, RATE, RATE, this::setChanged);
    /**
     * Accepts any fluid id; like the energy buffer, all its sizes are RATE and setChanged is its
     * change callback.
     */
    private final FluidTank fluid = new FluidTank(RATE, RATE, RATE, id -> true, this::setChanged);
    /**
     * Only energy and fluid channels exist here. The NONE preset is overwritten straight away by
     * applyModes in the constructor.
     */
    private final SideConfigComponent sideConfig = new SideConfigComponent(
                    SideConfig.builder().channel(Channel.ENERGY).channel(Channel.FLUID)
                            .defaultPreset(SidePreset.NONE).build(), this)
            .withEnergy(() -> energy)
            .withFluid(() -> fluid);
    /**
     * Each add is guarded by a size check against MAX_ITEMS, though a single entry may be a stack
     * of any size.
     */
    private final List<TravellingItem> items = new ArrayList<>();
    /** Where the next exit search starts, so items take turns over the exits. */
    private int nextExit;

    public UniversalPipeBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.UNIVERSAL_PIPE.get(), pos, state);
        // Every side and type starts at BOTH. applyModes then pushes this into the side config, so
        // neighbours see matching modes before any load.
        for (PipeIoMode[] side : modes) {
            Arrays.fill(side, PipeIoMode.BOTH);
        }
        applyModes();
    }

    @Override
    public SideConfigComponent sideConfig() {
        return sideConfig;
    }

    /** The mode of one type on one side. */
    public PipeIoMode mode(Direction face, PipeResourceType type) {
        // Indexed by get3DDataValue (DOWN 0, UP 1, NORTH 2, SOUTH 3, WEST 4, EAST 5) and by the
        // type's ordinal.
        return modes[face.get3DDataValue()][type.ordinal()];
    }

    /** The items travelling through the pipe now (read-only), for the client's renderer. */
    public List<TravellingItem> items() {
        // A live read-only view rather than a copy, so the renderer sees later changes but cannot
        // alter the list.
        return java.util.Collections.unmodifiableList(items);
    }

    /** Sets the mode of one type on one side. */
    public void setMode(Direction face, PipeResourceType type, PipeIoMode mode) {
        modes[face.get3DDataValue()][type.ordinal()] = mode;
        // Items have no side-config channel, so for ITEM only the array changes.
        Channel channel = channel(type);
        if (channel != null) {
            sideConfig.config().setMode(channel, face, sideMode(mode));
        }
        setChanged();
    }

    @Override
    public void serverTick() {
        if (level == null || level.isClientSide()) {
            return;
        }
        // True on one tick in every PULL_INTERVAL, e.g. game times 0, 10 and 20 for an interval of
        // 10.
        boolean pull = level.getGameTime() % PULL_INTERVAL == 0;
        for (Direction face : Direction.values()) {
            BlockPos next = worldPosition.relative(face);
            Direction back = face.getOpposite();
            BlockEntity other = level.getBlockEntity(next);
            // Pipes skip the energy lookup, the fluid exchange and item drawing. They only even
            // out buffers, and items reach them through deliver instead.
            if (other instanceof UniversalPipeBlockEntity pipe) {
                evenOut(face, back, pipe);
                continue;
            }
            moveEnergy(face, next, back);
            // Fluid is only exchanged with neighbours that have a side config, through that
            // config's fluid view for the side facing this pipe.
            if (other instanceof SideConfigured machine) {
                moveFluid(face, MachineSideConfig.fluidView(machine.sideConfig(), back));
            }
            // The cap is checked per side, so several IN sides on one draw tick can each add a
            // stack until the list holds MAX_ITEMS.
            if (pull && mode(face, PipeResourceType.ITEM) == PipeIoMode.IN && items.size() < MAX_ITEMS) {
                NerospaceItemStore store = ItemLookup.INSTANCE.find(level, next, back);
                if (store != null) {
                    ItemStack drawn = store.extract(stack -> true, PULL_AMOUNT, false);
                    if (!drawn.isEmpty()) {
                        // The new stack enters parked (no exit, progress 0) from this side, so
                        // moveItems later in this same tick can route it.
                        items.add(new TravellingItem(drawn, face, null, 0F));
                        setChanged();
                    }
                }
            }
        }
        moveItems();
    }

    // ------------------------------------------------------------------ energy and fluid

    private void moveEnergy(Direction face, BlockPos next, Direction back) {
        // BOTH never draws here: only IN pulls from the neighbour, while OUT and BOTH push.
        PipeIoMode mode = mode(face, PipeResourceType.ENERGY);
        NeroEnergyStorage store = EnergyLookup.INSTANCE.find(level, next, back);
        if (store == null) {
            return;
        }
        // An IN side never pushes, so energy drawn through a side is not sent back through it in
        // the same tick.
        if (mode == PipeIoMode.IN) {
            transfer(store, energy, RATE);
        }
        if (mode.gives()) {
            transfer(energy, store, RATE);
        }
    }

    private void moveFluid(Direction face, @Nullable NeroFluidStorage store) {
        if (store == null) {
            return;
        }
        PipeIoMode mode = mode(face, PipeResourceType.FLUID);
        if (mode == PipeIoMode.IN) {
            transfer(store, fluid, RATE);
        }
        if (mode.gives()) {
            transfer(fluid, store, RATE);
        }
    }

    /** Between pipes, energy and fluid flow only from the fuller buffer, and only half the gap. */
    private void evenOut(Direction face, Direction back, UniversalPipeBlockEntity pipe) {
        if (mode(face, PipeResourceType.ENERGY).gives() && pipe.mode(back, PipeResourceType.ENERGY).takes()) {
            // Example: 300 here and 100 there give a gap of 100, leaving 200 each if both buffers
            // accept it. Integer division drops an odd unit, so 101 against 100 gives 0.
            long gap = (energy.getAmount() - pipe.energy.getAmount()) / 2;
            // Only positive gaps move. The fuller pipe pushes, and the emptier pipe's own evenOut
            // towards it does nothing.
            if (gap > 0) {
                transfer(energy, pipe.energy, gap);
            }
        }
        if (mode(face, PipeResourceType.FLUID).gives() && pipe.mode(back, PipeResourceType.FLUID).takes()) {
            long gap = (fluid.getAmount() - pipe.fluid.getAmount()) / 2;
            if (gap > 0) {
                transfer(fluid, pipe.fluid, gap);
            }
        }
    }

    /** Moves what both stores agree to, up to max. */
    private static void transfer(NeroEnergyStorage from, NeroEnergyStorage to, long max) {
        // Simulates first: the source offers up to max, the target reports how much it would take,
        // and only that amount is then moved for real.
        long taken = to.insert(from.extract(max, true), true);
        if (taken <= 0) {
            return;
        }
        long out = from.extract(taken, false);
        long in = to.insert(out, false);
        // Whatever the real insert still refuses is put back into the source.
        if (in < out) {
            from.insert(out - in, false);
        }
    }

    /** Moves what both tanks agree to of the source's fluid, up to max. */
    private static void transfer(NeroFluidStorage from, NeroFluidStorage to, long max) {
        // With no fluid id held there is nothing to name in the insert, so nothing moves.
        Identifier held = from.getFluid();
        if (held == null) {
            return;
        }
        // Same simulate, move and return steps as the energy transfer, always passing the source's
        // fluid id to the target.
        long taken = to.insert(held, from.extract(max, true), true);
        if (taken <= 0) {
            return;
        }
        long out = from.extract(taken, false);
        long in = to.insert(held, out, false);
        if (in < out) {
            from.insert(held, out - in, false);
        }
    }

    // ------------------------------------------------------------------ items

    private void moveItems() {
        // An index loop because entries are replaced and removed in place; remove(i--) keeps the
        // following item from being skipped.
        for (int i = 0; i < items.size(); i++) {
            TravellingItem item = items.get(i);
            if (item.isParked()) {
                // Parked items retry each tick. Their entry side is passed along, so they never
                // route back the way they came.
                Direction exit = exitFor(item.stack(), item.from());
                if (exit == null) {
                    continue;
                }
                // The chosen exit goes into a new item that keeps the old progress, so an item
                // refused mid-pipe resumes from 0.5.
                item = new TravellingItem(item.stack(), item.from(), exit, item.progress());
                items.set(i, item);
            }
            item.advance(ITEM_STEP);
            if (item.isFinished()) {
                // Delivery is only tried on arrival. hasRoom was checked when the exit was chosen,
                // but the neighbour may have filled since.
                ItemStack left = deliver(item.stack(), item.to());
                if (left.isEmpty()) {
                    items.remove(i--);
                } else {
                    // Refused: the rest waits in the middle of the pipe for another exit.
                    items.set(i, new TravellingItem(left, item.from(), null, 0.5F));
                }
            }
            // Reached for every item that moved this tick; parked items still without an exit skip
            // it through the continue above.
            setChanged();
        }
    }

    /** A side other than the entry side that gives items and has room for some of the stack. */
    @Nullable
    private Direction exitFor(ItemStack stack, Direction entry) {
        Direction[] faces = Direction.values();
        for (int n = 0; n < faces.length; n++) {
            // Starts at nextExit and wraps round: with nextExit 2 the order is NORTH, SOUTH, WEST,
            // EAST, DOWN, UP.
            Direction face = faces[(nextExit + n) % faces.length];
            if (face == entry || !mode(face, PipeResourceType.ITEM).gives()) {
                continue;
            }
            if (hasRoom(face, stack)) {
                // The next search starts just past the chosen side; choosing WEST (index 4) sets
                // nextExit to 5, so successive items spread over the exits.
                nextExit = (nextExit + n + 1) % faces.length;
                return face;
            }
        }
        // Null leaves the item parked until a later tick finds room.
        return null;
    }

    private boolean hasRoom(Direction face, ItemStack stack) {
        BlockPos next = worldPosition.relative(face);
        Direction back = face.getOpposite();
        if (level.getBlockEntity(next) instanceof UniversalPipeBlockEntity pipe) {
            // For a neighbouring pipe only its item mode and free entry count matter, not the
            // stack's size.
            return pipe.takesItemsFrom(back);
        }
        NerospaceItemStore store = ItemLookup.INSTANCE.find(level, next, back);
        // A simulated insert that leaves fewer items than offered means at least one fits; a
        // missing store means no room.
        return store != null && store.insert(stack, true).getCount() < stack.getCount();
    }

    /** Hands the stack out through the side; returns what was refused. */
    private ItemStack deliver(ItemStack stack, Direction face) {
        BlockPos next = worldPosition.relative(face);
        Direction back = face.getOpposite();
        if (level.getBlockEntity(next) instanceof UniversalPipeBlockEntity pipe) {
            if (!pipe.takesItemsFrom(back)) {
                return stack;
            }
            // The whole stack joins the next pipe parked at progress 0, entering from that pipe's
            // side facing back here.
            pipe.items.add(new TravellingItem(stack, back, null, 0F));
            pipe.setChanged();
            return ItemStack.EMPTY;
        }
        NerospaceItemStore store = ItemLookup.INSTANCE.find(level, next, back);
        // With no store the full stack comes back, and moveItems parks it again.
        return store == null ? stack : store.insert(stack, false);
    }

    private boolean takesItemsFrom(Direction side) {
        return mode(side, PipeResourceType.ITEM).takes() && items.size() < MAX_ITEMS;
    }

    // ------------------------------------------------------------------ modes and saving

    @Nullable
    private static Channel channel(PipeResourceType type) {
        // Items have no side-config channel, so ITEM maps to null and callers skip it.
        return switch (type) {
            case ENERGY -> Channel.ENERGY;
            case FLUID -> Channel.FLUID;
            case ITEM -> null;
        };
    }

    private static SideMode sideMode(PipeIoMode mode) {
        return switch (mode) {
            case IN -> SideMode.INPUT;
            case OUT -> SideMode.OUTPUT;
            case BOTH -> SideMode.IO;
        };
    }

    /** Puts the energy and fluid modes into the side config, which neighbours read. */
    private void applyModes() {
        for (Direction face : Direction.values()) {
            for (PipeResourceType type : PipeResourceType.VALUES) {
                Channel channel = channel(type);
                if (channel != null) {
                    // Sets all six sides for energy and fluid, overwriting whatever the side
                    // config held.
                    sideConfig.config().setMode(channel, face, sideMode(mode(face, type)));
                }
            }
        }
    }

    /** One mode letter (its ordinal) per type, six sides in 3D-value order. */
    private String encodeModes() {
        StringBuilder sb = new StringBuilder();
        for (PipeIoMode[] side : modes) {
            for (PipeIoMode mode : side) {
                // Example: all BOTH encodes as eighteen '2' characters, three types for each of
                // six sides.
                sb.append((char) ('0' + mode.ordinal()));
            }
        }
        return sb.toString();
    }

    /** Reads {@link #encodeModes}; a missing or unknown letter leaves {@link PipeIoMode#BOTH}. */
    private void decodeModes(String text) {
        PipeIoMode[] all = PipeIoMode.values();
        int i = 0;
        for (PipeIoMode[] side : modes) {
            for (int t = 0; t < side.length; t++, i++) {
                // Reads one character per slot in the same order. A shorter or empty text leaves
                // the remaining slots at BOTH, and a character such as '7' falls outside 0 to 2
                // and also becomes BOTH.
                int ordinal = i < text.length() ? text.charAt(i) - '0' : -1;
                side[t] = ordinal >= 0 && ordinal < all.length ? all[ordinal] : PipeIoMode.BOTH;
            }
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // Modes are saved as one string, energy as its raw int, fluid through the tank's own save
        // and items as a codec list.
        output.putString("Modes", encodeModes());
        output.putInt("Energy", energy.getRaw());
        fluid.save(output);
        output.store("Travelling", ITEMS_CODEC, items);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        decodeModes(input.getStringOr("Modes", ""));
        // Copies the loaded modes into the side config, which until now holds the constructor's
        // modes.
        applyModes();
        energy.setRaw(input.getIntOr("Energy", 0));
        fluid.load(input);
        // Cleared first, so loading into an existing entity replaces its list instead of adding to
        // it.
        items.clear();
        input.read("Travelling", ITEMS_CODEC).ifPresent(items::addAll);
    }
}
