/*
 * Links one player's console screen to one rocket. The server-side constructor sets a default
 * dock, sends the pad, station and free-dock lists, then fills every data slot. broadcastChanges
 * rewrites the slots from the rocket. clickMenuButton routes a button id to a launch or to the
 * destination, pad or dock check, and stores the choice on the rocket only when that check returns
 * OK. The client copy has no rocket or viewer and only reads the synced slots through get.
 */
package za.co.weldedor.nerospace.rocket;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerospace.config.NerospaceConfig;
import za.co.weldedor.nerospace.network.FreeDockSyncPayload;
import za.co.weldedor.nerospace.network.ModNetwork;
import za.co.weldedor.nerospace.network.StationListSync;
import za.co.weldedor.nerospace.registry.ModDimensions;

/**
 * The rocket's launch console. The server copy reads and writes the choice kept on the
 * {@link RocketEntity} — destination, landing pad, station dock — through the selection rules
 * ({@link DestinationSelection}, {@link PadSelection}, {@link DockSelection}) and publishes what
 * the screen draws in data slots; the launch button asks the rocket to launch.
 *
 * <p>Every click is judged on the server and answered with an outcome code in
 * {@link #D_OUTCOME} ({@link DestinationSelection#encodeOutcome}), which the screen's
 * {@code PendingSelection} reconciles against.
 */
public class LaunchConsoleMenu extends AbstractContainerMenu {

    // ------------------------------------------------------------------
    // Data slots. Every value fits the 16 bits a data slot carries.
    // ------------------------------------------------------------------
    /** Selected destination index, -1 for none. */
    public static final int D_SELECTED = 0;
    /** Reachable-destination mask, low and high 16 bits. */
    public static final int D_MASK_LO = 1;
    /**
     * mask() joins the two halves again; a mask with bit 20 set is stored as lo 0 and hi 0x10.
     */
    public static final int D_MASK_HI = 2;
    /** Gate-locked destination mask for this viewer, low and high 16 bits. */
    public static final int D_GATE_LO = 3;
    public static final int D_GATE_HI = 4;
    /** Index of the level the rocket stands in, -1 when it is no destination. */
    public static final int D_HERE = 5;
    /** Last click's answer, {@link DestinationSelection#encodeOutcome}. */
    public static final int D_OUTCOME = 6;
    /** Chosen pad, {@link PadSelection#encode}. */
    public static final int D_PAD = 7;
    /** Chosen dock value, {@link DockSelection#encode}. */
    public static final int D_DOCK = 8;
    /**
     * Fuel, oxygen, their capacities and the crew values are copied from the rocket and its tier
     * on every refresh.
     */
    public static final int D_FUEL = 9;
    public static final int D_FUEL_CAP = 10;
    /** Fuel the next launch burns. */
    public static final int D_FUEL_COST = 11;
    public static final int D_OXYGEN = 12;
    public static final int D_OXYGEN_CAP = 13;
    public static final int D_TIER = 14;
    /** 1 while the rocket is flying. */
    public static final int D_LAUNCHING = 15;
    public static final int D_CREW = 16;
    public static final int D_CREW_CAP = 17;
    /**
     * Size of the ContainerData; every slot index above must stay below it.
     */
    public static final int DATA_COUNT = 18;

    // ------------------------------------------------------------------
    // Button ids for clickMenuButton.
    // ------------------------------------------------------------------
    /** {@code DEST_BASE + index} selects destination {@code index} (0..30). */
    public static final int DEST_BASE = 0;
    /**
     * Launch sits above the highest destination id, 30, and outside the pad and dock ranges, so
     * the branches in clickMenuButton never overlap.
     */
    public static final int BUTTON_LAUNCH = 100;
    // 200..265 and 600..615 pick docks (DockSelection.buttonFor); 300..556 pick pads
    // (PadSelection.buttonFor).

    private static final long REFRESH_TICKS = 20L;
    /** Maximum squared distance from the rocket. */
    private static final double REACH_SQ = 64.0;

    private final ContainerData data = new SimpleContainerData(DATA_COUNT);

    /** Null on the client side. */
    @Nullable
    private final ServerPlayer viewer;
    /** Null on the client side. */
    @Nullable
    private final RocketEntity rocket;
    /**
     * NEVER marks masks not yet computed; the constructor's forced refresh replaces it at once.
     */
    private long lastRefresh = DestinationSelection.NEVER;
    /**
     * Counts answered clicks and is encoded with each outcome, so the screen can tell apart two
     * identical answers in a row.
     */
    private int sequence;

    /** Client-side constructor. */
    public LaunchConsoleMenu(int containerId, Inventory playerInventory) {
        super(RocketContent.LAUNCH_CONSOLE.get(), containerId);
        this.viewer = null;
        this.rocket = null;
        addDataSlots(data);
    }

    /** Server-side constructor. */
    public LaunchConsoleMenu(int containerId, Inventory playerInventory, ServerPlayer viewer, RocketEntity rocket) {
        super(RocketContent.LAUNCH_CONSOLE.get(), containerId);
        this.viewer = viewer;
        this.rocket = rocket;
        // Set before the slots are added so the first sync already carries NO_OUTCOME rather than
        // the slot's initial value.
        this.data.set(D_OUTCOME, DestinationSelection.NO_OUTCOME);
        addDataSlots(data);
        MinecraftServer server = viewer.level().getServer();
        // A viewer who has not picked a dock gets their own (or member) station pre-selected.
        if (DockSelection.shouldApplyDefault(rocket.dock(), rocket.dockChosen())) {
            // Passes false where a click passes true, so a default is kept apart from a viewer's
            // own pick.
            rocket.chooseDock(DockSelection.defaultSlot(StationRegistry.get(server).all(),
                    viewer.getUUID().toString()), false);
        }
        // The lists go out before the first refresh, so the client has the lists that the pad,
        // station and free-dock values in the slots index into.
        RocketTravel.syncPads(viewer, rocket.blockPosition());
        StationListSync.send(viewer);
        ModNetwork.sendToPlayer(viewer, FreeDockSyncPayload.of(freeDocks(server, rocket)));
        refresh(true);
    }

    public int get(int index) {
        return data.get(index);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // The menu has no item slots, so shift-clicking moves nothing.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        // The client copy has no rocket and stays open; the server closes it when the rocket is
        // gone or the player is more than 8 blocks away and not aboard.
        return rocket == null || !rocket.isRemoved()
                && (rocket.hasPassenger(player) || player.distanceToSqr(rocket) <= REACH_SQ);
    }

    @Override
    public void broadcastChanges() {
        // Runs on every broadcast, so selection and gauges follow the rocket each time while the
        // masks wait for their one-second period.
        if (viewer != null) refresh(false);
        super.broadcastChanges();
    }

    /** Rewrites the data slots; the masks are recomputed once a second or when forced. */
    private void refresh(boolean force) {
        RocketEntity r = rocket;
        ServerPlayer player = viewer;
        if (r == null || player == null) return;
        long now = r.level().getGameTime();
        // With REFRESH_TICKS at 20 and 20 ticks a second, the masks are rebuilt about once a
        // second, since reachableMask visits every destination.
        if (force || DestinationSelection.refreshDue(now, lastRefresh, REFRESH_TICKS)) {
            lastRefresh = now;
            MinecraftServer server = player.level().getServer();
            int mask = Destinations.reachableMask(server, r.level().dimension(), r.tier().level());
            // viewerGateMask is given whether the viewer is in creative, so the gate bits can
            // depend on game mode.
            int gate = DestinationSelection.viewerGateMask(player.isCreative(), Destinations.closedGateMask(player));
            data.set(D_MASK_LO, mask & 0xFFFF);
            // Unsigned shift: with at most 31 destinations the high half holds at most 15 bits, so
            // both halves fit a 16-bit slot.
            data.set(D_MASK_HI, mask >>> 16);
            data.set(D_GATE_LO, gate & 0xFFFF);
            data.set(D_GATE_HI, gate >>> 16);
            data.set(D_HERE, Destinations.indexOf(r.level().dimension()));
        }
        // These fields are rewritten on every call, so a change made to the rocket elsewhere, such
        // as by another viewer, shows at once.
        data.set(D_SELECTED, r.destination());
        data.set(D_PAD, PadSelection.encode(r.pad()));
        data.set(D_DOCK, DockSelection.encode(r.dock()));
        data.set(D_FUEL, r.fuel());
        data.set(D_FUEL_CAP, r.tier().fuelCapacity());
        data.set(D_FUEL_COST, r.fuelCost());
        data.set(D_OXYGEN, r.oxygen());
        data.set(D_OXYGEN_CAP, r.tier().oxygenCapacity());
        data.set(D_TIER, r.tier().level());
        data.set(D_LAUNCHING, r.phase() != DescentMath.Phase.IDLE ? 1 : 0);
        data.set(D_CREW, Crew.count(r));
        data.set(D_CREW_CAP, Crew.maxCrew());
    }

    private int mask() {
        // Each half is masked with 0xFFFF before joining, so a half whose top bit is read back as
        // negative does not fill the upper bits with ones.
        return data.get(D_MASK_LO) & 0xFFFF | (data.get(D_MASK_HI) & 0xFFFF) << 16;
    }

    private int gateMask() {
        return data.get(D_GATE_LO) & 0xFFFF | (data.get(D_GATE_HI) & 0xFFFF) << 16;
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        RocketEntity r = rocket;
        // Rejects the client copy, non-server players, and a player who has left reach or whose
        // rocket is gone.
        if (r == null || !(player instanceof ServerPlayer sp) || !stillValid(player)) return false;
        // Forced, so every check below judges against masks that are current this tick.
        refresh(true);
        if (id == BUTTON_LAUNCH) {
            // A launch gets no outcome code and no sequence step; the screen sees it through
            // D_LAUNCHING after the second refresh.
            r.launch(sp);
            refresh(true);
            return true;
        }
        boolean launching = r.phase() != DescentMath.Phase.IDLE;
        DestinationSelection.Outcome outcome;
        // The command check comes first, so a player who may not command gets NOT_PILOT for any
        // id, even one no branch below would accept.
        if (!Crew.mayCommand(r, sp)) {
            outcome = DestinationSelection.Outcome.NOT_PILOT;
        } else if (id >= DEST_BASE && id < DEST_BASE + Destinations.count()) {
            outcome = chooseDestination(sp, r, id - DEST_BASE, launching);
        } else if (PadSelection.indexForButton(id) != PadSelection.NOT_A_PAD) {
            outcome = choosePad(r, PadSelection.indexForButton(id), launching);
        } else if (DockSelection.slotForButton(id) != DockSelection.NOT_A_SLOT) {
            outcome = chooseDock(sp, r, DockSelection.slotForButton(id), launching);
        } else {
            // An id in no range returns false without moving the sequence.
            return false;
        }
        sequence++;
        data.set(D_OUTCOME, DestinationSelection.encodeOutcome(sequence, outcome));
        // Not forced, because the masks from the forced refresh above are still current.
        refresh(false);
        return true;
    }

    private DestinationSelection.Outcome chooseDestination(ServerPlayer sp, RocketEntity r, int index, boolean launching) {
        DestinationSelection.Outcome outcome = DestinationSelection.evaluate(index, mask(), gateMask(),
                r.destination(), launching);
        if (outcome == DestinationSelection.Outcome.OK) {
            r.chooseDestination(index);
            // The pad list is sent again after the destination changes, so the screen's pad
            // indices are updated with it.
            RocketTravel.syncPads(sp, r.blockPosition());
        }
        return outcome;
    }

    private DestinationSelection.Outcome choosePad(RocketEntity r, int index, boolean launching) {
        ResourceKey<Level> dest = Destinations.dimension(r.destination());
        // With no destination chosen the pad count is 0, and evaluate is told there is no
        // destination.
        int count = dest == null ? 0 : PadRegistry.get(viewerServer()).inDimension(dest).size();
        DestinationSelection.Outcome outcome = PadSelection.evaluate(index, count, r.pad(), launching, dest != null);
        if (outcome == DestinationSelection.Outcome.OK) r.choosePad(index);
        return outcome;
    }

    private DestinationSelection.Outcome chooseDock(ServerPlayer sp, RocketEntity r, int value, boolean launching) {
        MinecraftServer server = viewerServer();
        // The free-dock list is rebuilt here so the index is judged against the docks that exist
        // now, not the ones sent when the menu opened.
        if (DockSelection.isFree(value)) {
            List<FreeDocks.Dock> docks = freeDocks(server, r);
            int index = DockSelection.freeIndex(value);
            DestinationSelection.Outcome outcome = DockSelection.evaluateFree(index, docks.size(), r.dock(), launching);
            // docks.get(index) runs only after an OK outcome; the dock's pad id is stored with the
            // choice.
            if (outcome == DestinationSelection.Outcome.OK) r.chooseFreeDock(value, docks.get(index).padId());
            return outcome;
        }
        // A negative value looks up no entry, so entry is null and mayChoose is false.
        StationRegistry.StationEntry entry = value >= 0 ? StationRegistry.get(server).get(value) : null;
        boolean mayChoose = entry != null && DockSelection.mayChoose(entry, sp.getUUID().toString());
        // NEW_STATION needs a station charter in the chooser's (the pilot's) inventory.
        DestinationSelection.Outcome outcome = DockSelection.evaluate(value, r.dock(), launching, entry, mayChoose,
                CharterFounding.hasCharter(sp));
        // true records this as the viewer's pick, unlike the default set in the constructor.
        if (outcome == DestinationSelection.Outcome.OK) r.chooseDock(value, true);
        return outcome;
    }

    private MinecraftServer viewerServer() {
        // Reached only from click handlers after the rocket check, which already fails on the
        // client copy.
        return viewer.level().getServer();
    }

    /** The free docks near where the rocket last stood in the station level. */
    private static List<FreeDocks.Dock> freeDocks(MinecraftServer server, RocketEntity rocket) {
        // Docks are searched around the rocket's last station-level position, within the
        // configured radius, and weighed against every station.
        return FreeDocks.visible(PadRegistry.get(server).nodesIn(ModDimensions.STATION_LEVEL),
                StationRegistry.get(server).all(), FreeDocks.anchor(rocket.lastStationPos()),
                NerospaceConfig.stationsFreeDockRadius());
    }
}
