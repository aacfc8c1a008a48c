package za.co.weldedor.nerospace.menu;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerolandcore.data.SavedDataRecovery;
import za.co.weldedor.nerospace.network.ModNetwork;
import za.co.weldedor.nerospace.network.StationConsoleSyncPayload;
import za.co.weldedor.nerospace.network.StationListSync;
import za.co.weldedor.nerospace.registry.ModDimensions;
import za.co.weldedor.nerospace.registry.ModMenuTypes;
import za.co.weldedor.nerospace.rocket.PadRegistry;
import za.co.weldedor.nerospace.rocket.StationRegistry;
import za.co.weldedor.nerospace.rocket.StationStructure;
import za.co.weldedor.nerospace.route.RouteRegistry;
import za.co.weldedor.nerospace.world.OxygenFieldManager;
import za.co.weldedor.nerospace.world.station.ModuleBuildRules;
import za.co.weldedor.nerospace.world.station.ModuleEntry;
import za.co.weldedor.nerospace.world.station.ModuleKind;
import za.co.weldedor.nerospace.world.station.ModuleTemplates;
import za.co.weldedor.nerospace.world.station.StationAccess;
import za.co.weldedor.nerospace.world.station.StationAudit;
import za.co.weldedor.nerospace.world.station.StationClass;
import za.co.weldedor.nerospace.world.station.StationHooks;
import za.co.weldedor.nerospace.world.station.StationModules;
import za.co.weldedor.nerospace.world.station.StationObservatory;

/**
 * Server-authoritative console menu. The menu pushes a {@link StationConsoleSyncPayload}
 * snapshot to its viewer whenever the station state changes (checked once a second, and
 * forced after every handled button), and routes the screen's buttons back as real
 * mutations through {@link StationRegistry} + {@link StationModules}.
 * <p>
 * Every mutating action re-checks {@link StationAccess} on the server — the client UI
 * is a convenience, never the authority.
 */
public class StationConsoleMenu extends AbstractContainerMenu {

    // ------------------------------------------------------------------
    // Data slot indices — the GUI derives its whole view from these.
    // ------------------------------------------------------------------
    public static final int D_SLOT = 0;
    public static final int D_CLASS = 1;
    /** Bit per built module (bit i = {@code ModuleKind.byTile(i)}). */
    public static final int D_BUILT_MASK = 2;
    /** Bit per fully-enabled module. */
    public static final int D_POWERED_MASK = 3;
    public static final int D_MODULE_COUNT = 4;
    /** Live grid percentage (0–100). */
    public static final int D_POWER_PCT = 5;
    /** Sealed-floodfill percentage (0–100). */
    public static final int D_OXYGEN_PCT = 6;
    public static final int D_MEMBER_COUNT = 7;
    /** Routes to this station's pad, clamped to 32767. */
    public static final int D_ROUTE_USED = 8;
    public static final int D_ROUTE_CAP = 9;
    /** Viewer may manage the station — drives manage controls. */
    public static final int D_CAN_MANAGE = 10;
    /** Viewer may use the station (visitor dispatch, module toggles). */
    public static final int D_CAN_USE = 11;
    /** 1 when a docking ring exists. */
    public static final int D_ARRIVAL_KIND = 12;
    /** Result code of the last build click: 0 = ok, 4 = denied, 7 = unknown tile; starts at 15. */
    public static final int D_LAST_BUILD = 13;
    /** Founding time, clamped to [-1, 32767]. */
    public static final int D_FOUNDED_DAY = 14;
    /** Number of surface pads named after the station. */
    public static final int D_PAIRED_PADS = 15;
    public static final int DATA_COUNT = 16;

    // ------------------------------------------------------------------
    // Button ids for clickMenuButton.
    // ------------------------------------------------------------------
    public static final int BUTTON_CYCLE_CLASS = 1;
    public static final int BUTTON_ABANDON = 2;
    public static final int BUTTON_RENAME = 3;
    public static final int BUTTON_ADD_MEMBER = 4;
    public static final int BUTTON_CLAIM = 5;
    public static final int BUTTON_CYCLE_CLASS_BACK = 6;
    public static final int BUTTON_TOGGLE_DOCKING = 7;
    public static final int BUTTON_LEAVE = 8;
    public static final int BUTTON_SEND_VISITORS_HOME = 9;
    /** 100 + n kicks members[n]. */
    public static final int REMOVE_MEMBER_BASE = 100;
    public static final int SELECT_RETURN_BASE = 200;
    /** 300 + tile builds/expands/repairs {@link ModuleKind#byTile}(tile). */
    public static final int BUILD_BASE = 300;
    /** 400 + tile toggles the solar wing / gravity deck set. */
    public static final int TOGGLE_MODULE_BASE = 400;

    private static final int REFRESH_TICKS = 20;
    /** Maximum squared distance from the console. */
    private static final double REACH_SQ = 64.0;

    private final ContainerData data = new SimpleContainerData(DATA_COUNT);

    /** Null on the client side. */
    @Nullable
    private final ServerPlayer viewer;
    /** Console block position for the reach check; null on the client side. */
    @Nullable
    private final BlockPos corePos;
    private int ticks;
    /** Last synced payload — the dedup key for sending. */
    @Nullable
    private StationConsoleSyncPayload lastSent;
    /** First blocked position from the last build click, sent to the client. */
    @Nullable
    private BlockPos lastBlocked;

    /** Client-side constructor. */
    public StationConsoleMenu(int containerId, Inventory playerInventory) {
        super(ModMenuTypes.STATION_CONSOLE.get(), containerId);
        this.viewer = null;
        this.corePos = null;
        addDataSlots(data);
    }

    /** Server-side constructor. */
    public StationConsoleMenu(int containerId, Inventory playerInventory, ServerPlayer viewer,
                              int slot, BlockPos corePos) {
        super(ModMenuTypes.STATION_CONSOLE.get(), containerId);
        this.data.set(D_SLOT, slot);
        // The initial build code is set before the slots are registered, so the first sync already
        // carries it.
        this.data.set(D_LAST_BUILD, ModuleBuildRules.RESULT_NONE);
        this.viewer = viewer;
        this.corePos = corePos.immutable();
        addDataSlots(this.data);
        this.refresh(true);
    }

    public int get(int index) {
        return this.data.get(index);
    }

    public int slot() {
        return this.data.get(D_SLOT);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        // The client copy has no console position and always stays open. The server closes the
        // menu once the player is more than 8 blocks (64 squared) from the block centre.
        return this.corePos == null
                || player.distanceToSqr(corePos.getX() + 0.5, corePos.getY() + 0.5,
                corePos.getZ() + 0.5) <= REACH_SQ;
    }

    @Override
    public void broadcastChanges() {
        // The counter only advances on the server, so the snapshot is rebuilt once every 20
        // broadcasts. Button clicks force a refresh separately.
        if (this.viewer != null && ++this.ticks % REFRESH_TICKS == 0) {
            this.refresh(false);
        }
        super.broadcastChanges();
    }

    // ------------------------------------------------------------------
    // Snapshot sync
    // ------------------------------------------------------------------

    @Nullable
    private StationRegistry.StationEntry entry() {
        if (this.viewer == null) return null;
        return StationRegistry.get(this.viewer.level().getServer()).get(slot());
    }

    @Nullable
    private ServerLevel stationLevel() {
        return this.viewer == null ? null
                : this.viewer.level().getServer().getLevel(ModDimensions.STATION_LEVEL);
    }

    /**
     * Refresh the ContainerData slots and push a sync payload when anything changed (or when
     * forced). Authorisation is re-evaluated here so a mid-open op promotion/demotion retints
     * the whole role.
     */
    private void refresh(boolean force) {
        ServerPlayer player = this.viewer;
        StationRegistry.StationEntry entry = entry();
        ServerLevel level = stationLevel();
        // If the slot no longer resolves to a station, nothing is updated or sent, and the client
        // keeps its last view.
        if (player == null || entry == null || level == null) return;
        MinecraftServer server = level.getServer();
        boolean manage = StationRegistry.canManage(entry, player);
        boolean use = StationRegistry.canUse(entry, player);

        int built = 0;
        int powered = 0;
        for (ModuleKind kind : ModuleKind.values()) {
            if (entry.hasModule(kind)) {
                // Bits are keyed by tile index, so every tile has to fit within the 16 bits a data
                // slot carries. Tiles here run 0 to 6.
                built |= 1 << kind.tile();
                // A kind counts as powered only when every one of its instances is enabled. One
                // disabled instance clears its bit even though the built bit stays set.
                boolean all = true;
                for (ModuleEntry m : entry.modules()) {
                    if (m.kind() == kind && !m.enabled()) all = false;
                }
                if (all) powered |= 1 << kind.tile();
            }
        }
        int wings = entry.countOf(ModuleKind.SOLAR_WING);
        int power = StationModules.power(level, entry);
        // The full-sun ceiling scales with wing count and class multiplier. For example, 3 wings
        // at multiplier 1.0 gives 3 * 12 * 200 = 7200, so a live power of 3600 shows as 50%.
        int maxPower = (int) Math.round(wings * 12 * 200
                * entry.stationClass().traits().solarWingMultiplier());
        int[] sealed = StationModules.pressurised(level, entry);
        int stationPadId = RouteRegistry.stationPadId(entry.slot());
        RouteRegistry routes = RouteRegistry.get(server);
        int routeUsed = routes.routesTo(stationPadId);

        this.data.set(D_CLASS, entry.stationClass().ordinal());
        this.data.set(D_BUILT_MASK, built);
        this.data.set(D_POWERED_MASK, powered);
        this.data.set(D_MODULE_COUNT, entry.capCount());
        // With no wings, maxPower is 0 and the percentage is pinned to 0 instead of dividing by
        // zero. Output above the ceiling is capped at 100.
        this.data.set(D_POWER_PCT, maxPower <= 0 ? 0 : Math.min(100, power * 100 / maxPower));
        // sealed[0] of sealed[1] cells are pressurised. For example, 30 of 40 gives 75. An empty
        // station (total 0) reads 0%.
        this.data.set(D_OXYGEN_PCT, sealed[1] <= 0 ? 0 : sealed[0] * 100 / sealed[1]);
        this.data.set(D_MEMBER_COUNT, entry.members().size());
        // Data slots reach the client as 16-bit values, so counts are capped at 32767 rather than
        // left to wrap to a negative number.
        this.data.set(D_ROUTE_USED, Math.min(Short.MAX_VALUE, routeUsed));
        this.data.set(D_ROUTE_CAP, entry.stationClass().traits().routeCapacity());
        this.data.set(D_CAN_MANAGE, manage ? 1 : 0);
        this.data.set(D_CAN_USE, use ? 1 : 0);
        this.data.set(D_ARRIVAL_KIND, entry.hasModule(ModuleKind.DOCKING_RING) ? 1 : 0);
        // The founding time is squeezed into [-1, 32767] so it fits a 16-bit slot without
        // wrapping.
        this.data.set(D_FOUNDED_DAY, (int) Math.max(-1L, Math.min(Short.MAX_VALUE, entry.foundedAt())));

        List<StationConsoleSyncPayload.PairedPad> paired = pairedPads(server, level, entry);
        this.data.set(D_PAIRED_PADS, paired.size());

        String me = player.getUUID().toString();
        // 4 = unowned, 2 = owner, 1 = member, 3 = other user with use rights, 0 = visitor
        int role = !entry.isOwned() ? StationConsoleSyncPayload.ROLE_UNOWNED
                : entry.owner().equals(me) ? StationConsoleSyncPayload.ROLE_OWNER
                : entry.members().contains(me) ? StationConsoleSyncPayload.ROLE_MEMBER
                : use ? StationConsoleSyncPayload.ROLE_OPERATOR
                : StationConsoleSyncPayload.ROLE_VISITOR;

        // Identities only ship to viewers with use rights. Member order follows the
        // registry's member list.
        Identities ids = identities(use, entry.owner(), entry.members());
        Optional<UUID> owner = ids.owner();
        List<UUID> members = ids.members();

        // The remaining cooldown is a long in game ticks. It is capped at Integer.MAX_VALUE before
        // going into the int payload field.
        long cooldown = StationAccess.classCooldownRemaining(
                server.overworld().getGameTime(), entry.classChangedAt());
        StationConsoleSyncPayload payload = new StationConsoleSyncPayload(
                this.containerId, entry.slot(), entry.name(), entry.isOwned(), owner,
                List.copyOf(members), role, entry.docking().ordinal(),
                (int) Math.min(Integer.MAX_VALUE, cooldown),
                sealed[0], sealed[1], power, wings,
                StationObservatory.revealCount(level, entry),
                routes.inboundCount(stationPadId), paired,
                Optional.ofNullable(this.lastBlocked));
        // Payloads are compared by value, so an unchanged snapshot is not re-sent on the periodic
        // refresh. Forced refreshes after button clicks always send.
        if (force || !payload.equals(this.lastSent)) {
            this.lastSent = payload;
            ModNetwork.sendToPlayer(player, payload);
        }
    }

    /**
     * Payload-ready roster views for one station. Viewers with use rights get the parsed
     * owner and member UUIDs; everyone else gets an empty owner and no members.
     * <p>
     * Member order preserves the registry's member list; unparseable ids are dropped.
     */
    public record Identities(Optional<UUID> owner, List<UUID> members) { }

    public static Identities identities(boolean insider, String rawOwner, List<String> rawMembers) {
        // Without use rights, nothing about identities is sent. The owner and members are blanked,
        // not filtered.
        if (!insider) {
            return new Identities(Optional.empty(), List.of());
        }
        List<UUID> members = new ArrayList<>();
        for (String raw : rawMembers) {
            parse(raw).ifPresent(members::add);
        }
        return new Identities(parse(rawOwner), List.copyOf(members));
    }

    private static Optional<UUID> parse(String raw) {
        // Null or empty ids, such as the owner of an abandoned station, become an empty Optional
        // rather than a parse failure.
        if (raw == null || raw.isEmpty()) return Optional.empty();
        try {
            return Optional.of(UUID.fromString(raw));
        } catch (IllegalArgumentException bad) {
            return Optional.empty();
        }
    }

    /**
     * Surface pads named after the station (case-insensitive), at most six. Excludes pads
     * in the station dimension.
     */
    private static List<StationConsoleSyncPayload.PairedPad> pairedPads(
            MinecraftServer server, ServerLevel station, StationRegistry.StationEntry entry) {
        List<StationConsoleSyncPayload.PairedPad> out = new ArrayList<>();
        String stationDim = ModDimensions.STATION_LEVEL.identifier().toString();
        for (PadRegistry.PadNode node : PadRegistry.get(server).all()) {
            // The list stops at six matches, so which pads appear depends on the registry's
            // iteration order.
            if (out.size() >= 6) break;
            if (node.dim().equals(stationDim)) continue;
            if (!node.name().equalsIgnoreCase(entry.name())) continue;
            out.add(new StationConsoleSyncPayload.PairedPad(
                    node.dim(), node.name(), true));
        }
        return out;
    }

    // ------------------------------------------------------------------
    // Button routing
    // ------------------------------------------------------------------

    @Override
    public boolean clickMenuButton(Player player, int id) {
        // Buttons are only acted on server-side. Permissions are re-derived from the registry
        // entry below, never taken from the client's data slots.
        if (!(player instanceof ServerPlayer sp) || this.viewer == null) return false;
        StationRegistry.StationEntry entry = entry();
        ServerLevel level = stationLevel();
        if (entry == null || level == null) return false;
        StationRegistry registry = StationRegistry.get(level.getServer());
        boolean handled = handle(sp, id, entry, registry, level);
        if (handled) this.refresh(true);
        return handled;
    }

    private boolean handle(ServerPlayer sp, int id, StationRegistry.StationEntry entry,
                           StationRegistry registry, ServerLevel level) {
        String me = sp.getUUID().toString();
        boolean op = StationRegistry.isOp(sp);
        boolean manage = StationAccess.canManage(entry.owner(), me, op);
        boolean use = StationAccess.canUse(entry.owner(), entry.members(), me, op);
        boolean viaOp = StationAccess.manageViaOp(entry.owner(), me, op);
        MinecraftServer server = level.getServer();

        if (id == BUTTON_CYCLE_CLASS || id == BUTTON_CYCLE_CLASS_BACK) {
            if (!manage) return deny(sp);
            long now = server.overworld().getGameTime();
            // Op status is deliberately left out of this cooldown check. An op is let through
            // below, and the bypass is then recorded as its own audit action.
            boolean free = StationAccess.canChangeClass(now, entry.classChangedAt(), false);
            if (!free && !op) {
                sp.sendSystemMessage(Component.translatable(
                        "gui.nerospace.station_console.class_cooldown"));
                return false;
            }
            StationClass next = entry.stationClass().cycle(id == BUTTON_CYCLE_CLASS_BACK);
            StationRegistry.StationEntry updated = registry.put(
                    entry.withClass(next, now));
            if (viaOp) StationAudit.op(StationAudit.Action.CLASS, entry.slot());
            if (!free) StationAudit.op(StationAudit.Action.CLASS_COOLDOWN_BYPASS, entry.slot());
            // The class telescope is only resynced when the registry handed back a stored entry.
            if (updated != null) {
                StationObservatory.syncTelescope(level, updated);
            }
            return true;
        }
        if (id == BUTTON_CLAIM) {
            // Claiming is limited to ops, and only on an unowned station.
            if (!(op && !entry.isOwned())) return deny(sp);
            registry.put(entry.withOwner(me));
            backup(server, registry);
            StationAudit.op(StationAudit.Action.CLAIM, entry.slot());
            return true;
        }
        if (id == BUTTON_ABANDON) {
            if (!manage || !entry.isOwned()) return deny(sp);
            // An empty owner string marks the station as unowned. Members are dropped together
            // with the owner.
            registry.put(entry.withOwner("").withMembers(List.of()));
            backup(server, registry);
            if (viaOp) StationAudit.op(StationAudit.Action.ABANDON, entry.slot());
            sp.sendSystemMessage(Component.translatable("gui.nerospace.station_console.abandoned"));
            StationListSync.send(sp);
            return true;
        }
        if (id == BUTTON_TOGGLE_DOCKING) {
            if (!manage) return deny(sp);
            registry.put(entry.withDocking(entry.docking().toggled()));
            if (viaOp) StationAudit.op(StationAudit.Action.DOCKING, entry.slot());
            return true;
        }
        if (id == BUTTON_LEAVE) {
            // Non-members leaving get a silent false, not the members-only message.
            if (!entry.members().contains(me)) return false;
            registry.removeMember(entry.slot(), me);
            backup(server, registry);
            return true;
        }
        if (id == BUTTON_SEND_VISITORS_HOME) {
            if (!use) return deny(sp);
            int sent = StationHooks.sendVisitorsHome(
                    level, entry);
            // -2 and other negative results map to their own messages. Anything else is the number
            // of visitors sent.
            sp.sendSystemMessage(sent == -2
                    ? Component.translatable("gui.nerospace.station_console.visitors_aboard")
                    : sent < 0
                    ? Component.translatable("gui.nerospace.station_console.visitors_unavailable")
                    : Component.translatable("gui.nerospace.station_console.visitors_sent", sent));
            // One audit line when staff send others' visitors home.
            if (sent > 0 && StationAccess.useViaOp(entry.owner(), entry.members(), me, op)) {
                StationAudit.op(StationAudit.Action.VISITOR_SEND_HOME, entry.slot());
            }
            return true;
        }
        // Up to 16 member slots are addressable. The index is resolved against the registry's
        // current member list, not the list the client last showed.
        if (id >= REMOVE_MEMBER_BASE && id < REMOVE_MEMBER_BASE + StationAccess.MAX_MEMBERS) {
            int i = id - REMOVE_MEMBER_BASE;
            if (i >= entry.members().size()) return false;
            String target = entry.members().get(i);
            if (!(manage || target.equals(me))) return deny(sp); // members may always remove themselves
            // The click counts as handled even when nothing was removed, so the console still
            // refreshes.
            if (registry.removeMember(entry.slot(), target)) {
                backup(server, registry);
                if (viaOp && !target.equals(me)) StationAudit.op(StationAudit.Action.MEMBER_REMOVE,
                        entry.slot());
            }
            return true;
        }
        // Seven build tiles. An id whose tile has no module kind reaches build with a null kind
        // and reports code 7.
        if (id >= BUILD_BASE && id < BUILD_BASE + ModuleKind.TILE_COUNT) {
            return build(sp, entry, registry, level, ModuleKind.byTile(id - BUILD_BASE), manage, viaOp);
        }
        if (id >= TOGGLE_MODULE_BASE && id < TOGGLE_MODULE_BASE + ModuleKind.TILE_COUNT) {
            ModuleKind kind = ModuleKind.byTile(id - TOGGLE_MODULE_BASE);
            // Only solar wings and gravity decks can be toggled. Other tiles are not handled.
            if (kind != ModuleKind.SOLAR_WING && kind != ModuleKind.GRAVITY_DECK) return false;
            if (!use) return deny(sp);
            // Toggle the whole set: disable if every instance is on, else enable all.
            boolean enable = false;
            for (ModuleEntry m : entry.modules()) {
                if (m.kind() == kind && !m.enabled()) enable = true;
            }
            registry.setModuleEnabled(entry.slot(), kind, enable);
            if (StationAccess.useViaOp(entry.owner(), entry.members(), me, op)) {
                StationAudit.op(StationAudit.Action.MODULE_TOGGLE, entry.slot());
            }
            return true;
        }
        return false;
    }

    /**
     * Build/expand/repair the module a tile represents. Below the class cap the click builds
     * the next instance; at the cap it runs a repair pass over every instance. The result
     * code lands in {@link #D_LAST_BUILD}.
     */
    private boolean build(ServerPlayer sp, StationRegistry.StationEntry entry,
                          StationRegistry registry, ServerLevel level, @Nullable ModuleKind kind,
                          boolean manage, boolean viaOp) {
        // Cleared on every build click, so a denied, unknown or repair click never reports an
        // earlier blocked position.
        this.lastBlocked = null;
        if (kind == null) {
            this.data.set(D_LAST_BUILD, ModuleBuildRules.RESULT_INVALID);
            // Rejections still return true so that the forced refresh delivers the new result
            // code.
            return true;
        }
        if (!manage) {
            this.data.set(D_LAST_BUILD, ModuleBuildRules.RESULT_PERMISSION);
            return true;
        }
        int index = ModuleBuildRules.nextIndex(entry.modules(), kind);
        boolean repair = index < 0; // at the class cap → the click is a repair pass
        int result = 0;
        BlockPos blocked = null;
        if (repair) {
            // Repair every instance; the worst result code is reported.
            for (int i = 0; i < kind.maxCount(); i++) {
                StationModules.BuildOutcome out = StationModules.build(
                        level, registry, entry, kind, i, sp);
                result = Math.max(result, out.resultCode());
            }
        } else {
            StationModules.BuildOutcome out = StationModules.build(
                    level, registry, entry, kind, index, sp);
            result = out.resultCode();
            blocked = out.firstBlocked();
        }
        this.data.set(D_LAST_BUILD, result);
        this.lastBlocked = blocked;
        if (result == ModuleBuildRules.RESULT_OK && viaOp) {
            StationAudit.op(repair ? StationAudit.Action.MODULE_REPAIR : StationAudit.Action.MODULE_BUILD,
                    entry.slot());
        }
        // Observatory tier updates live after a successful build.
        if (result == ModuleBuildRules.RESULT_OK) {
            // The entry is re-read because the build updated the registry after the snapshot
            // passed in was taken.
            StationRegistry.StationEntry now = registry.get(entry.slot());
            if (now != null) {
                StationObservatory.syncTelescope(level, now);
            }
        }
        return true;
    }

    private static boolean deny(ServerPlayer sp) {
        sp.sendSystemMessage(Component.translatable("gui.nerospace.station_console.members_only"));
        return false;
    }

    private static void backup(MinecraftServer server, StationRegistry registry) {
        // A backup is taken after ownership and membership changes. Class, docking and module
        // toggles don't trigger one.
        SavedDataRecovery.backupNow(server.overworld(), StationRegistry.TYPE, registry,
                "nerospace:stations");
    }

    /**
     * True only when the player has a still-valid console open that is bound to exactly
     * {@code slot}. Pure over its inputs.
     */
    public static boolean boundToOpenConsole(boolean openIsConsole, int openSlot,
                                             boolean openStillValid, int slot) {
        // slot >= 0 rejects the -1 that callers use when no console is open.
        return openIsConsole && openStillValid && openSlot == slot && slot >= 0;
    }

    /**
     * Add a member to a station. Applies only against the console the player has open and
     * only when the player may manage the station; the add policy is checked server-side.
     */
    public static void addMember(ServerPlayer sp, int slot, UUID candidate) {
        // Ignore requests for any station other than the open, in-reach console's.
        boolean openIsConsole = sp.containerMenu instanceof StationConsoleMenu;
        // -1 stands for "no console open" and is rejected by boundToOpenConsole.
        int openSlot = sp.containerMenu instanceof StationConsoleMenu m ? m.slot() : -1;
        boolean openStillValid = sp.containerMenu instanceof StationConsoleMenu m
                && m.stillValid(sp);
        if (!boundToOpenConsole(openIsConsole, openSlot, openStillValid, slot)) {
            return;
        }
        MinecraftServer server = sp.level().getServer();
        StationRegistry registry = StationRegistry.get(server);
        StationRegistry.StationEntry entry = registry.get(slot);
        if (entry == null || !StationRegistry.canManage(entry, sp)) {
            sp.sendSystemMessage(Component.translatable(
                    "gui.nerospace.station_console.members_only"));
            return;
        }
        // Whether the candidate is online is part of what the add policy is given.
        boolean online = server.getPlayerList().getPlayer(candidate) != null;
        StationAccess.AddVerdict verdict = StationAccess.canAddMember(
                entry.owner(), entry.members(), candidate.toString(), online);
        if (verdict != StationAccess.AddVerdict.OK) {
            // Refusal reasons localise off the enum's own name.
            sp.sendSystemMessage(Component.translatable("gui.nerospace.station_console.add_refused."
                    + verdict.name().toLowerCase(Locale.ROOT)));
            return;
        }
        if (registry.addMember(slot, candidate.toString())) {
            backup(server, registry);
            if (StationAccess.manageViaOp(entry.owner(), sp.getUUID().toString(),
                    StationRegistry.isOp(sp))) {
                StationAudit.op(StationAudit.Action.MEMBER_ADD, slot);
            }
            // The menu is looked up again so a still-open console bound to this station shows the
            // new member at once.
            if (sp.containerMenu instanceof StationConsoleMenu menu && menu.slot() == slot) {
                menu.refresh(true);
            }
        }
    }

    /**
     * Clear every oxygen-source well of an entry's modules.
     */
    public static void clearOxygen(ServerLevel level, StationRegistry.StationEntry entry) {
        OxygenFieldManager oxygen = OxygenFieldManager.get(level);
        for (BlockPos cell : StationModules.oxygenCells(entry)) {
            oxygen.removeSource(cell);
        }
    }

    /**
     * Arrival centre: the docking-ring anchor when the station has a docking ring,
     * otherwise the pad centre.
     */
    public static BlockPos arrivalCentre(StationRegistry.StationEntry entry) {
        // The ring anchor is taken from instance 0 of the docking ring.
        return entry.hasModule(ModuleKind.DOCKING_RING)
                ? ModuleTemplates.anchor(ModuleKind.DOCKING_RING, 0, entry.center())
                : StationStructure.padCenter(entry.center());
    }
}
