/*
 * Draws a four-tab station console over a StationConsoleMenu and reads two kinds of state: the
 * menu's integer data slots through menu.get, and a richer sync payload looked up by container id.
 * rebuild() drops and recreates every widget for the current tab. containerTick calls it whenever
 * a signature made of the payload hash, every data slot and the abandon-arming flag changes, and
 * tab clicks, scrolling and mode switches call it directly. Drawing is separate: extractForeground
 * draws each tab's labels, and helpers queue hover regions into hoverTips, which extractContents
 * resolves after the superclass has drawn. Player actions go out as inventory button clicks using
 * ids defined on the menu, or as rename and member payloads sent to the server.
 */
package za.co.weldedor.nerospace.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerospace.api.Hazard;
import za.co.weldedor.nerospace.client.ui.ConsoleLayout;
import za.co.weldedor.nerospace.client.ui.Glyphs;
import za.co.weldedor.nerospace.client.ui.PlanetAccents;
import za.co.weldedor.nerospace.client.ui.PlanetCard;
import za.co.weldedor.nerospace.client.ui.PlanetCardData;
import za.co.weldedor.nerospace.menu.StationConsoleMenu;
import za.co.weldedor.nerospace.network.ModNetwork;
import za.co.weldedor.nerospace.network.RenameStationPayload;
import za.co.weldedor.nerospace.network.StationConsoleSyncPayload;
import za.co.weldedor.nerospace.network.StationMemberPayload;
import za.co.weldedor.nerospace.registry.ModDimensions;
import za.co.weldedor.nerospace.rocket.Destinations;
import za.co.weldedor.nerospace.world.OxygenManager;
import za.co.weldedor.nerospace.world.planet.Planets;
import za.co.weldedor.nerospace.world.planet.WeatherEvent;
import za.co.weldedor.nerospace.world.station.DockingPolicy;
import za.co.weldedor.nerospace.world.station.ModuleBuildRules;
import za.co.weldedor.nerospace.world.station.ModuleCosts;
import za.co.weldedor.nerospace.world.station.ModuleKind;
import za.co.weldedor.nerospace.world.station.StationAccess;
import za.co.weldedor.nerospace.world.station.StationClass;

/**
 * The station registry console: a tabbed control panel. Overview shows the
 * station card and the power/oxygen readouts; Members manages the roster;
 * Docking sets the docking policy, lists paired pads and holds the
 * send-visitors button; Build constructs modules from the player's own
 * inventory. Actions are sent as menu button clicks or network payloads.
 */
public class StationConsoleScreen extends TexturedContainerScreen<StationConsoleMenu> {

    /**
     * Panel background handed to the superclass together with the accent colour and the panel
     * size.
     */
    private static final Identifier TEXTURE =
            Identifier.fromNamespaceAndPath("nerospace", "textures/gui/station_console.png");

    // Palette.
    private static final int ACCENT   = 0xFF2EC4B6;
    /**
     * HULL fills the body of each paired-pad card, and WELL draws the tick under the active tab.
     */
    private static final int HULL     = 0xFF0D1119;
    private static final int WELL     = 0xFF0A1018;
    private static final int VALUE    = 0xFFB9C6D4;  // primary readout
    private static final int WARN     = 0xFFF5C542;
    private static final int BAD      = 0xFFF06060;
    private static final int POWER    = 0xFFF6DC8A;  // readouts and glyphs carry the hue of what they measure
    private static final int O2       = 0xFF3CC8E6;

    /**
     * The panel size comes from ConsoleLayout, so the layout constants used throughout this screen
     * share one source with the texture frame.
     */
    private static final int W = ConsoleLayout.PANEL_W;
    private static final int H = ConsoleLayout.PANEL_H;

    /** Visible row count for the paged member lists. */
    private static final int ROWS = 8;

    /**
     * Tab indices. Their order must match the tabs array in rebuild, the x offset tab * 58 used
     * for the tab buttons and the active tick, and the modulo 4 in keyPressed.
     */
    private static final int TAB_OVERVIEW = 0;
    private static final int TAB_MEMBERS  = 1;
    private static final int TAB_DOCKING  = 2;
    private static final int TAB_BUILD    = 3;

    /**
     * This UI state lives on the screen rather than in widgets, so it survives rebuild, which
     * clears only the widgets.
     */
    private int tab = TAB_OVERVIEW;
    /** Members tab paging offset. */
    private int scroll;
    /** Whether the Members tab is showing the pick-a-candidate view instead of the roster. */
    private boolean addMode;
    /** Whether the Overview tab is in rename-edit mode. */
    private boolean renaming;
    /** Two-click armed state for abandon, with a 3s expiry. */
    private long abandonArmedAt;
    /** When the player last clicked a module button — gates the result-code line. */
    private long buildClickAt;
    /**
     * Non-null only after a rebuild of the Overview tab in rename mode. drawOverview also treats a
     * non-null box as a sign that the rename row is open.
     */
    @Nullable private EditBox renameBox;
    /**
     * The last signature string built in containerTick. A real signature is never empty, so the
     * first tick always rebuilds once.
     */
    private String signature = "";
    /** Online players who could be added, refreshed on each rebuild in add-mode. */
    private final List<UUID> candidates = new ArrayList<>();
    /** Hover regions registered during render, resolved into tooltips at the end of it. */
    private final List<Object[]> hoverTips = new ArrayList<>();

    public StationConsoleScreen(StationConsoleMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, TEXTURE, ACCENT, W, H);
        // The frame draws its own titles; push the framework's labels off-panel.
        titleLabelY = -100;
        // Moves the inventory label far below the panel so it is never seen.
        inventoryLabelY = 10000;
    }

    /**
     * The payload is keyed by this menu's container id and may be null. Every widget and draw path
     * treats null as "still syncing".
     */
    private @Nullable StationConsoleSyncPayload sync() {
        return ClientStationConsole.forContainer(menu.containerId);
    }

    /** Whether the viewer may manage the station, per the synced menu flag. */
    private boolean manage() {
        // Requires both the flag and a payload, so every manage-gated control stays disabled until
        // the payload is present.
        return menu.get(StationConsoleMenu.D_CAN_MANAGE) != 0 && sync() != null;
    }
    /** Whether the viewer may use the station's controls, per the synced menu flag. */
    private boolean use() {
        return menu.get(StationConsoleMenu.D_CAN_USE) != 0 && sync() != null;
    }

    /**
     * Sends the button id through the game mode's inventory-click path for this container. Without
     * a game mode the click is dropped quietly.
     */
    private void click(int id) {
        if (minecraft != null && minecraft.gameMode != null) {
            minecraft.gameMode.handleInventoryButtonClick(menu.containerId, id);
        }
    }

    /**
     * Prefixes the console's translation namespace, so tr("rename") resolves the key
     * "gui.nerospace.station_console.rename".
     */
    private static Component tr(String key, Object... args) {
        return Component.translatable("gui.nerospace.station_console." + key, args);
    }

    @Override
    protected void init() {
        // super.init runs first so leftPos and topPos are current before rebuild places any widget
        // from them.
        super.init();
        rebuild();
    }

    /**
     * Rebuilds every widget for the current tab. The rename box's text is
     * carried across because EditBoxes are recreated on change.
     */
    private void rebuild() {
        // Captures the typed text before clearWidgets discards the box, so overviewWidgets can put
        // it back into the new box.
        String renameText = renameBox != null ? renameBox.getValue() : null;
        clearWidgets();
        renameBox = null;
        // l and t are absolute screen coordinates. The button() helper instead takes offsets
        // relative to the panel.
        int l = leftPos, t = topPos;

        // Tab row.
        String[] tabs = {"tab.overview.short", "tab.members", "tab.docking", "tab.build"};
        // Tab buttons are 56 px wide on a 58 px pitch. For example, tab 2 starts at l + 122.
        // Clicking a tab also resets paging and leaves add mode.
        for (int i = 0; i < tabs.length; i++) {
            // The lambda needs an effectively final copy of the loop index.
            int idx = i;
            SpaceButton b = addRenderableWidget(new SpaceButton(l + 6 + i * 58, t + 19, 56, 14,
                    tr(tabs[i]), ACCENT, x -> { tab = idx; scroll = 0; addMode = false; rebuild(); }));
            b.setSelected(i == tab);
            // Only the Overview tab uses a short label, so only it gets a tooltip with the full
            // name.
            if (i == 0) b.setTooltip(Tooltip.create(tr("tab.overview")));
        }

        var s = sync();
        // Until a payload exists only the tab row is built, and extractForeground shows the
        // syncing line instead.
        if (s == null) return;
        switch (tab) {
            case TAB_OVERVIEW -> overviewWidgets(s, l, t, renameText);
            case TAB_MEMBERS  -> membersWidgets(s, l, t);
            case TAB_DOCKING  -> dockingWidgets(s, l, t);
            case TAB_BUILD    -> buildWidgets(s, l, t);
            default -> {}
        }
    }

    /** A command button that greys with its reason when it cannot act. */
    private SpaceButton button(int x, int y, int w, int h, Component label, boolean active,
                               Runnable press, @Nullable Component tooltip) {
        // x and y are offsets within the panel and are shifted by leftPos and topPos here.
        var b = addRenderableWidget(new SpaceButton(leftPos + x, topPos + y, w, h, label, ACCENT,
                btn -> press.run()));
        b.active = active;
        // A disabled button with no reason supplied falls back to the members_only tooltip. A
        // supplied tooltip is shown whether the button is active or not.
        if (!active && tooltip == null) b.setTooltip(Tooltip.create(tr("members_only")));
        else if (tooltip != null) b.setTooltip(Tooltip.create(tooltip));
        return b;
    }

    private void overviewWidgets(StationConsoleSyncPayload s, int l, int t, @Nullable String renameText) {
        // The class comes from the D_CLASS data slot rather than the payload. The same lookup is
        // repeated in buildWidgets, extractForeground and drawBuild.
        StationClass cls = StationClass.byOrdinal(menu.get(StationConsoleMenu.D_CLASS));
        Component trait = tr("class." + cls.id() + ".trait");
        // Class cycling; the tooltip names the class trait.
        button(114, 40, 104, 12, tr("class." + cls.id()), manage(),
                () -> click(StationConsoleMenu.BUTTON_CYCLE_CLASS),
                manage() ? trait : null);

        // A small back arrow beside the class button sends the reverse cycle id. Unlike button(),
        // it sets its tooltip unconditionally.
        var back = addRenderableWidget(new IconButton(l + 220, t + 40, 12, 12,
                Glyphs.Glyph.ARROW_L, Component.literal("<"), ACCENT,
                btn -> click(StationConsoleMenu.BUTTON_CYCLE_CLASS_BACK)));
        back.active = manage();
        back.setTooltip(Tooltip.create(manage() ? trait : tr("members_only")));

        // Rename mode shows only while the viewer can still manage. If that right is lost, the
        // else branch draws a disabled Rename button even though renaming stays true.
        if (renaming && manage()) {
            var box = new EditBox(font, l + 10, t + ConsoleLayout.BUTTON_ROW_Y, 140, 12, tr("rename"));
            box.setMaxLength(32);
            // Carried-over text takes precedence over the station name, so a rebuild triggered by
            // a sync mid-edit does not wipe what the player typed.
            box.setValue(renameText != null ? renameText : s.name());
            renameBox = addRenderableWidget(box);
            // Focus is set on both the screen and the box, so key events reach the box and
            // keyPressed sees it as focused.
            setFocused(box);
            box.setFocused(true);
            button(154, ConsoleLayout.BUTTON_ROW_Y, 76, 12, tr("rename_confirm"), true,
                    this::confirmRename, null);
        } else {
            button(10, ConsoleLayout.BUTTON_ROW_Y, 72, 12, tr("rename"), manage(),
                    () -> { renaming = true; rebuild(); }, null);
            if (s.hasOwner()) {
                // The label is chosen when the button is built. containerTick puts the arming flag
                // in its signature, so the label reverts to "abandon" once three seconds pass.
                boolean armed = System.currentTimeMillis() - abandonArmedAt < 3_000;
                button(118, ConsoleLayout.BUTTON_ROW_Y, 112, 12,
                        armed ? tr("abandon_confirm") : tr("abandon"), manage(),
                        () -> {
                            // The window is checked again at press time, so a press just after
                            // expiry arms again instead of abandoning.
                            if (System.currentTimeMillis() - abandonArmedAt < 3_000) {
                                click(StationConsoleMenu.BUTTON_ABANDON);
                                // Disarms after sending, so a later abandon again needs two
                                // presses.
                                abandonArmedAt = 0;
                            } else {
                                abandonArmedAt = System.currentTimeMillis();
                            }
                            rebuild();
                        }, null);
            } else if (s.viewerRole() == StationConsoleSyncPayload.ROLE_UNOWNED && isOperator()) {
                // An operator viewing a station nobody owns can claim it.
                button(118, ConsoleLayout.BUTTON_ROW_Y, 112, 12, tr("claim"), true,
                        () -> click(StationConsoleMenu.BUTTON_CLAIM),
                        tr("claim.tooltip"));
            }
        }
    }

    /**
     * Checks the gamemaster permission on the client player. Here it only decides whether the
     * Claim button appears for an unowned station.
     */
    private boolean isOperator() {
        return minecraft != null && minecraft.player != null
                && minecraft.player.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER);
    }

    private void confirmRename() {
        // A blank name is not sent, but rename mode still closes. The value is trimmed only after
        // the blank check, and the box caps input at 32 characters.
        if (renameBox != null && !renameBox.getValue().isBlank()) {
            // menu.slot() identifies which station the rename applies to.
            ModNetwork.sendToServer(new RenameStationPayload(menu.slot(), renameBox.getValue().trim()));
        }
        renaming = false;
        rebuild();
    }

    private void membersWidgets(StationConsoleSyncPayload s, int l, int t) {
        // Without use rights no row widgets are built, and drawMembers shows only the ownership
        // and roster-size summary.
        if (!use()) return;
        // Membership is compared as UUID strings. With no player the empty string matches no
        // member, so no Leave button appears.
        String me = minecraft != null && minecraft.player != null
                ? minecraft.player.getUUID().toString() : "";
        if (addMode) {
            // The candidate list is rebuilt on every add-mode rebuild. drawMembers reads the same
            // list, so labels and Add buttons stay row-aligned.
            candidates.clear();
            candidates.addAll(onlineCandidates(s));
            // Row i shows entry i + scroll. For example, with scroll 3 and 12 candidates the rows
            // show entries 3 to 10.
            for (int i = 0; i < ROWS && i + scroll < candidates.size(); i++) {
                // The UUID is captured rather than the index, so the payload names the player that
                // was shown on that row.
                UUID who = candidates.get(i + scroll);
                // Row buttons sit at y = 62 + 12i, one pixel above the labels drawMembers places
                // at 63 + 12i.
                button(182, 62 + i * 12, 44, 10, tr("add"), manage(), () -> {
                    ModNetwork.sendToServer(new StationMemberPayload(menu.slot(), who));
                    addMode = false;
                    rebuild();
                }, null);
            }
            memberChevrons(candidates.size());
            button(10, ConsoleLayout.BUTTON_ROW_Y, 96, 12, tr("add_cancel"), true,
                    () -> { addMode = false; rebuild(); }, null);
            return;
        }
        List<UUID> members = s.members();
        for (int i = 0; i < ROWS && i + scroll < members.size(); i++) {
            int index = i + scroll;
            // The viewer's own row always offers Leave, whatever the manage right. Other rows get
            // Remove only for managers.
            boolean self = members.get(index).toString().equals(me);
            if (self) {
                button(182, 62 + i * 12, 44, 10, tr("leave"), true,
                        () -> click(StationConsoleMenu.BUTTON_LEAVE), null);
            } else if (manage()) {
                // The button id encodes the roster position. For example, the sixth member (index
                // 5) sends REMOVE_MEMBER_BASE + 5.
                button(182, 62 + i * 12, 44, 10, tr("remove"), true,
                        () -> click(StationConsoleMenu.REMOVE_MEMBER_BASE + index), null);
            }
        }
        memberChevrons(members.size());
        // At the roster cap, Add stays disabled with the limit reason.
        boolean full = members.size() >= StationAccess.MAX_MEMBERS;
        // In add mode the rows list candidates, so scroll is reset to start that list from the
        // top.
        button(10, ConsoleLayout.BUTTON_ROW_Y, 96, 12, tr("add_member"), manage() && !full,
                () -> { addMode = true; scroll = 0; rebuild(); },
                full ? tr("member_limit") : null);
    }

    /** Up/down chevrons for a list taller than the page. */
    private void memberChevrons(int size) {
        // A list that fits in one page gets no chevrons.
        if (size <= ROWS) return;
        // The largest offset that still fills a page. For example, 11 entries give max 3, showing
        // entries 3 to 10.
        int max = size - ROWS;
        var up = addRenderableWidget(new IconButton(leftPos + 10, topPos + 168, 28, 8,
                Glyphs.Glyph.CHEV_UP, tr("tab.members"), ACCENT, b -> scrollMembers(-1)));
        // Each chevron is disabled at its end of the range, which matches the clamp in
        // scrollMembers.
        up.active = scroll > 0;
        var down = addRenderableWidget(new IconButton(leftPos + 42, topPos + 168, 28, 8,
                Glyphs.Glyph.CHEV_DOWN, tr("tab.members"), ACCENT, b -> scrollMembers(1)));
        down.active = scroll < max;
    }

    /**
     * Uses the same clamp as mouseScrolled: scroll stays within 0 to max(0, size - ROWS), and a
     * rebuild happens only if the value moves.
     */
    private void scrollMembers(int delta) {
        var s = sync();
        // The list being paged depends on the mode: the candidate list in add mode, otherwise the
        // synced roster.
        int size = s == null ? 0 : (addMode ? candidates.size() : s.members().size());
        int next = Math.max(0, Math.min(Math.max(0, size - ROWS), scroll + delta));
        if (next != scroll) { scroll = next; rebuild(); }
    }

    /** Online players who are neither members nor the owner, sorted by name. */
    private List<UUID> onlineCandidates(StationConsoleSyncPayload s) {
        // Returns an empty list with no connection, so add mode then shows the add_none line.
        List<UUID> out = new ArrayList<>();
        ClientPacketListener conn = Minecraft.getInstance().getConnection();
        if (conn == null) return out;
        // Walks the client's listed online players and skips anyone already on the roster or
        // owning the station.
        for (PlayerInfo info : conn.getListedOnlinePlayers()) {
            UUID id = info.getProfile().id();
            if (s.members().contains(id) || s.owner().map(id::equals).orElse(false)) continue;
            out.add(id);
        }
        // Sorts case-insensitively by displayed name. With index -1 an unlisted id would sort
        // under the member_unknown label.
        out.sort((a, b) -> displayName(a, -1).getString().compareToIgnoreCase(displayName(b, -1).getString()));
        return out;
    }

    private void dockingWidgets(StationConsoleSyncPayload s, int l, int t) {
        // The synced value is clamped to 0 or 1 before indexing the enum. For example, 5 reads as
        // index 1 and -2 as index 0.
        DockingPolicy policy = DockingPolicy.values()[Math.max(0, Math.min(1, s.docking()))];
        // The label key is the policy's enum name in lower case, appended to "docking.".
        button(10, 52, 140, 12, tr("docking." + policy.name().toLowerCase(Locale.ROOT)),
                manage(), () -> click(StationConsoleMenu.BUTTON_TOGGLE_DOCKING),
                manage() ? tr("docking.tooltip") : null);
        // Sending visitors off-station is use-tier.
        button(10, ConsoleLayout.BUTTON_ROW_Y, 160, 12, tr("send_visitors"), use(),
                () -> click(StationConsoleMenu.BUTTON_SEND_VISITORS_HOME),
                use() ? tr("send_visitors.tooltip") : null);
    }

    private void buildWidgets(StationConsoleSyncPayload s, int l, int t) {
        // Counts come only from the client's own inventory. They decide button state and tooltip
        // figures on this screen.
        Map<String, Integer> have = inventoryCounts();
        int count = menu.get(StationConsoleMenu.D_MODULE_COUNT);
        int builtMask = menu.get(StationConsoleMenu.D_BUILT_MASK);
        int poweredMask = menu.get(StationConsoleMenu.D_POWERED_MASK);
        StationClass cls = StationClass.byOrdinal(menu.get(StationConsoleMenu.D_CLASS));

        // Only tiles 1 to 6 get buttons. Tile 0 is the core, which drawBuild shows as a fixed row.
        for (int tile = 1; tile < 7; tile++) {
            ModuleKind kind = ModuleKind.byTile(tile);
            if (kind == null) continue;
            int[] row = ConsoleLayout.buildRow(tile);
            // Each tile has one bit in the mask. For example, tile 3 tests bit value 8.
            boolean built = (builtMask & (1 << tile)) != 0;
            // Solar wings count as complete only once both are up.
            boolean full = kind == ModuleKind.SOLAR_WING
                    ? s.solarWings() >= 2
                    : built;
            // The build click id is BUILD_BASE + tile.
            int id = StationConsoleMenu.BUILD_BASE + tile;
            // Creative mode skips the cost check on the client side.
            boolean affordable = ModuleCosts.satisfiable(kind, have) || creative();
            // The observatory needs a class that allows it.
            boolean classOk = kind != ModuleKind.OBSERVATORY || cls.traits().observatoryAllowed();
            // A module with a prerequisite needs its required module's tile bit set in the built
            // mask.
            boolean requiresOk = kind.requires() == null || (builtMask & (1 << kind.requires().tile())) != 0;
            // The limit of 8 modules is read from the D_MODULE_COUNT slot. drawBuild uses the same
            // 8 for its warning colour and "max" line.
            boolean capOk = count < 8;
            // The cost rides in the button's tooltip, which a disabled button still shows.
            boolean active = manage() && (full || (affordable && classOk && requiresOk && capOk));
            button(row[0] + ConsoleLayout.BUILD_BUTTON_DX, row[1] + 2, ConsoleLayout.BUILD_BUTTON_W, 12,
                    full ? tr("repair") : tr("build"), active, () -> {
                        // Records the press time so drawBuild shows the resulting code for three
                        // seconds.
                        buildClickAt = System.currentTimeMillis();
                        click(id);
                    }, costTooltip(kind, have));
            // Solar and gravity carry an on/off toggle.
            if (built && (kind == ModuleKind.SOLAR_WING || kind == ModuleKind.GRAVITY_DECK)) {
                // The toggle id works out to TOGGLE_MODULE_BASE + tile, because id minus
                // BUILD_BASE is the tile. Its selected look mirrors the powered bit.
                boolean on = (poweredMask & (1 << tile)) != 0;
                // Power toggling is use-tier.
                var toggle = button(row[0] + ConsoleLayout.TOGGLE_BUTTON_DX, row[1] + 2,
                        ConsoleLayout.TOGGLE_BUTTON_W, 12,
                        on ? tr("on") : tr("off"), use(),
                        () -> click(StationConsoleMenu.TOGGLE_MODULE_BASE + id
                                - StationConsoleMenu.BUILD_BASE), null);
                toggle.setSelected(on);
            }
        }
    }

    private boolean creative() {
        // Creative is read from the instabuild ability, which both cost checks and cost colouring
        // respect.
        return minecraft != null && minecraft.player != null && minecraft.player.getAbilities().instabuild;
    }

    /** Inventory counts keyed by item id, for the local display. */
    private Map<String, Integer> inventoryCounts() {
        // Returns an empty map without a player, so every cost then reads as unaffordable unless
        // in creative mode.
        Map<String, Integer> counts = new HashMap<>();
        if (minecraft == null || minecraft.player == null) return counts;
        var inv = minecraft.player.getInventory();
        // Loops over every container slot of the inventory and sums equal items. For example,
        // stacks of 64 and 10 of one item give 74.
        for (int i = 0; i < inv.getContainerSize(); i++) {
            var stack = inv.getItem(i);
            if (!stack.isEmpty()) {
                // The key is the item's registry id string, the same form ModuleCosts uses for its
                // keys.
                counts.merge(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString(),
                        stack.getCount(), Integer::sum);
            }
        }
        return counts;
    }

    private static Component costTooltip(ModuleKind kind, Map<String, Integer> have) {
        // The tooltip is built as the module name, its description, one line per cost entry, and
        // finally the total still missing.
        MutableComponent out = tr("module." + kind.id()).copy()
                .append(Component.literal("\n")).append(tr("module." + kind.id() + ".desc"));
        for (var e : ModuleCosts.of(kind).entrySet()) {
            // An id that is not in the item registry is shown as its raw string.
            Item item = BuiltInRegistries.ITEM.getOptional(Identifier.parse(e.getKey())).orElse(null);
            Component name = item == null ? Component.literal(e.getKey()) : item.getName(new ItemStack(item));
            int held = have.getOrDefault(e.getKey(), 0);
            int need = e.getValue();
            // The held count appears in brackets only when it falls short. For example, needing 16
            // with 5 held shows "16x <name>  (5)".
            out.append(Component.literal("\n" + need + "x ")).append(name)
               .append(Component.literal(held < need ? "  (" + held + ")" : ""));
        }
        // Total number of items still missing.
        int missing = ModuleCosts.shortfall(kind, have).values().stream()
                .mapToInt(Integer::intValue).sum();
        // missing adds up every shortfall, so needing 16 with 5 held and 4 with 0 held reports 15.
        if (missing > 0) {
            out.append(Component.literal("\n"))
               .append(tr("cost.short", missing).copy().withColor(BAD));
        }
        return out;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Escape closes the screen even while the rename box has focus.
        if (event.isEscape()) { onClose(); return true; }
        if (renameBox != null && renameBox.isFocused()) {
            // Enter submits the rename instead of reaching other key handling.
            if (event.isConfirmation()) { confirmRename(); return true; }
            // Keys the box uses, or any key while it accepts input, stop here so typing does not
            // trigger the screen's own key handling.
            if (renameBox.keyPressed(event) || renameBox.canConsumeInput()) return true;
        }
        // Left/right cycle through the tabs.
        if (event.isRight() || event.isLeft()) {
            // Adding 3 modulo 4 steps back one tab. For example, Left from tab 0 goes to tab 3 and
            // Right from tab 3 goes to tab 0.
            tab = (tab + (event.isRight() ? 1 : 3)) % 4;
            scroll = 0;
            rebuild();
            return true;
        }
        return super.keyPressed(event);
    }

    /** Pages the Members list with the mouse wheel. */
    @Override
    public boolean mouseScrolled(double x, double y, double scrollX, double scrollY) {
        // On the Members tab the wheel is always consumed, even when scroll is already at a limit.
        if (tab == TAB_MEMBERS) {
            var s = sync();
            int size = s == null ? 0 : (addMode ? candidates.size() : s.members().size());
            int max = Math.max(0, size - ROWS);
            // The sign is inverted, so wheeling up (positive scrollY) moves toward the top of the
            // list. The result is clamped to 0 to max.
            int next = Math.max(0, Math.min(max, scroll - (int) Math.signum(scrollY)));
            if (next != scroll) {
                scroll = next;
                rebuild();
            }
            return true;
        }
        return super.mouseScrolled(x, y, scrollX, scrollY);
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        // Rebuild only when the synced payload, the menu data or the abandon
        // arming has changed.
        var s = sync();
        StringBuilder sig = new StringBuilder();
        // The signature is the payload's hash, then every data slot in order, then the arming
        // flag, for example "12345,0,1,4,...,true".
        sig.append(s == null ? "none" : Integer.toString(s.hashCode()));
        for (int i = 0; i < StationConsoleMenu.DATA_COUNT; i++) sig.append(',').append(menu.get(i));
        // The arming flag is included so the abandon label reverts after three seconds even when
        // nothing else changes.
        sig.append(',').append(System.currentTimeMillis() - abandonArmedAt < 3_000);
        String now = sig.toString();
        // Rebuilding only on a changed signature avoids recreating widgets every tick, which would
        // reset button hover and focus.
        if (!now.equals(signature)) { signature = now; rebuild(); }
    }

    @Override
    public void removed() {
        super.removed();
        // Asks ClientStationConsole to clear its stored console data when the screen is removed.
        ClientStationConsole.clear();
    }

    // --- Rendering --------------------------------------------------------

    /** The panel body, plus a small star-field window in the title bar. */
    @Override
    protected void drawPanel(GuiGraphicsExtractor g) {
        super.drawPanel(g);
        // A framed star field for the title bar.
        int x = leftPos + 6, y = topPos + 2;
        // A 48×12 dark window at the panel's top-left corner, behind the title.
        g.fill(x, y, x + 48, y + 12, 0xFF02040A);
        for (int i = 0; i < 6; i++) {
            // Star positions are a fixed pattern, so they do not shimmer between frames. For
            // example, i = 0 gives (x+14, y+3) and i = 1 gives (x+9, y+8).
            int sx = x + 3 + (i * 37 + 11) % 42;
            int sy = y + 1 + (i * 5 + 2) % 8;
            // Even-numbered stars are white and odd-numbered ones grey-blue.
            g.fill(sx, sy, sx + 1, sy + 1, (i & 1) == 0 ? 0xFFFFFFFF : 0xFF6E84A0);
        }
        // A planet horizon along the bottom of the window.
        int base = 0xFF17625B;
        for (int i = 0; i < 48; i++) {
            // dy traces a circle of radius 30 centred on column 24, scaled down by 6. For example,
            // column 24 gives 5 and column 0 gives sqrt(324) / 6 = 3.
            int dy = (int) Math.round(Math.sqrt(Math.max(0, 900 - (i - 24) * (i - 24))) / 6.0);
            // Capping at 4 flattens the hump's top, so the horizon stays within the window's lower
            // rows.
            g.fill(x + i, y + 11 - Math.min(4, dy), x + i + 1, y + 11, base);
        }
        // An accent line closes the window's bottom edge.
        g.fill(x, y + 11, x + 48, y + 12, ACCENT);
    }

    private void hoverTip(int x, int y, int w, int h, Component text) {
        // Regions are stored relative to the panel. extractContents turns the mouse position into
        // the same frame before testing.
        hoverTips.add(new Object[]{ new int[]{x, y, w, h}, text });
    }

    @Override
    public void extractContents(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        // The list is cleared before drawing, so only regions registered during this frame are
        // tested.
        hoverTips.clear();
        super.extractContents(g, mouseX, mouseY, partialTick);
        // One tooltip at a time: the first hovered region wins, wrapped to 200px.
        int mx = mouseX - leftPos, my = mouseY - topPos;
        for (var tip : hoverTips) {
            int[] r = (int[]) tip[0];
            // The rectangle is half-open: x from r[0] up to but not including r[0] + w.
            if (mx >= r[0] && mx < r[0] + r[2] && my >= r[1] && my < r[1] + r[3]) {
                // Text is wrapped to 200 px lines, and only the first matching region produces a
                // tooltip.
                g.setTooltipForNextFrame(font.split((Component) tip[1], 200), mouseX, mouseY);
                break;
            }
        }
    }

    /** A label that truncates to fit and, when it did, tooltips the full text. */
    private void fitLabel(GuiGraphicsExtractor g, Component text, int dx, int dy, int maxWidth, int colour) {
        // Compares by reference: a tooltip is added only when fit returned a different object,
        // which is taken to mean the text was shortened.
        Component shown = SpaceButton.fit(font, text, maxWidth);
        label(g, shown, dx, dy, colour);
        if (shown != text) hoverTip(dx, dy, maxWidth, 9, text);
    }

    /** Draws a glyph at a panel-relative position. */
    private void glyph(GuiGraphicsExtractor g, Glyphs.Glyph glyph, int dx, int dy, int colour) {
        // Converts panel-relative offsets to screen coordinates, as label does for text.
        Glyphs.draw(g, glyph, leftPos + dx, topPos + dy, colour);
    }

    @Override
    protected void extractForeground(GuiGraphicsExtractor g) {
        var s = sync();
        StationClass cls = StationClass.byOrdinal(menu.get(StationConsoleMenu.D_CLASS));
        // Both roles stay false without a payload, so the badge then names the station class.
        boolean visitor = s != null && s.viewerRole() == StationConsoleSyncPayload.ROLE_VISITOR;
        boolean unowned = s != null && s.viewerRole() == StationConsoleSyncPayload.ROLE_UNOWNED;

        // Title bar: station name beside a badge naming the viewer's role or
        // the station class. The badge holds its ground and the name yields.
        Component badgeFull = visitor ? tr("visitor")
                : unowned ? tr("unclaimed") : tr("class." + cls.id());
        // The badge is fitted first and right-aligned at BADGE_RIGHT, so a long name never pushes
        // it aside.
        Component badge = SpaceButton.fit(font, badgeFull, ConsoleLayout.BADGE_MAX);
        int bw = font.width(badge);
        int bx = ConsoleLayout.BADGE_RIGHT - bw;
        label(g, badge, bx, 4, visitor ? 0xFF8DA0B4 : unowned ? WARN : ACCENT);
        if (badge != badgeFull) hoverTip(bx, 4, bw, 9, badgeFull);
        // Visitors get a lock glyph beside the badge.
        if (visitor) { glyph(g, Glyphs.Glyph.LOCK, bx - 10, 4, 0xFF8DA0B4); bx -= 10; }
        // The name gets whatever space is left of the badge after a 6 px gap, capped at NAME_MAX.
        // For example, bx 180 and NAME_X 60 give 114.
        int nameMax = Math.min(ConsoleLayout.NAME_MAX, bx - 6 - ConsoleLayout.NAME_X);
        fitLabel(g, s == null ? tr("syncing") : Component.literal(s.name()),
                ConsoleLayout.NAME_X, 4, nameMax, 0xFFD6ECFF);

        // Active-tab tick beneath the tab row.
        int tx = leftPos + 6 + tab * 58;
        // The tick spans y 32 to 35 under the active tab, at the same 58 px pitch as the tab
        // buttons.
        g.fill(tx + 1, topPos + 19 + 13, tx + 55, topPos + 19 + 16, WELL);

        // Without a payload only the title bar and tick are drawn, matching rebuild, which builds
        // only the tab row.
        if (s == null) { label(g, tr("syncing"), 12, 42, 0xFF8DA0B4); return; }
        switch (tab) {
            case TAB_OVERVIEW -> drawOverview(g, s, cls);
            case TAB_MEMBERS  -> drawMembers(g, s);
            case TAB_DOCKING  -> drawDocking(g, s);
            case TAB_BUILD    -> drawBuild(g, s);
            default -> {}
        }
    }

    private void drawOverview(GuiGraphicsExtractor g, StationConsoleSyncPayload s, StationClass cls) {
        int l = leftPos, t = topPos;

        // The module masks are read straight from the data slots, not from the payload.
        int built = menu.get(StationConsoleMenu.D_BUILT_MASK);
        int powered = menu.get(StationConsoleMenu.D_POWERED_MASK);
        int deckTile = ModuleKind.GRAVITY_DECK.tile();
        // The deck counts only when both its built and powered bits are set. Otherwise the card
        // shows 0.10 gravity.
        boolean deck = (built & (1 << deckTile)) != 0 && (powered & (1 << deckTile)) != 0;
        // The station drawn as a planet card; gravity is full only with a powered deck.
        var data = new PlanetCardData(
                ModDimensions.STATION_LEVEL,
                Component.literal(s.name()),
                deck ? 1.0 : 0.10,
                Hazard.NONE,
                OxygenManager.SuitTier.TIER_1,
                false,
                WeatherEvent.NONE,
                0.0f, 0.5f,
                true,
                false,
                Optional.of(Component.translatable("gui.nerospace.card.dock", s.name())),
                PlanetCardData.State.AVAILABLE,
                1);
        // The current time is passed in, which the card may use for its own animation.
        PlanetCard.draw(g, font, l + 10, t + 40, data,
                false, false, System.currentTimeMillis());

        // Day founded, shown apart from the slot number; negative means unknown.
        int day = menu.get(StationConsoleMenu.D_FOUNDED_DAY);
        // The slot is shown one-based, so slot 0 reads as 1.
        fitLabel(g, day < 0
                        ? tr("founded_unknown", s.slot() + 1)
                        : tr("founded", day, s.slot() + 1),
                114, 56, 116, 0xFF8DA0B4);

        label(g, tr("power"), 114, 64, POWER);
        // The data slot holds a whole percent, so 75 becomes a fill of 0.75.
        segGauge(g, 114, 73, 116, 6, menu.get(StationConsoleMenu.D_POWER_PCT) / 100f, POWER);
        int powerPct = menu.get(StationConsoleMenu.D_POWER_PCT);
        int powerFe = s.powerFe();
        int wings = s.solarWings();
        // The gauge's hover lines give the title, the power rate grouped by GaugeMath, the percent
        // and the number of solar wings.
        gaugeTooltip(114, 73, 116, 6, lines -> {
            lines.add(GaugeTooltips.tr("station_power"));
            lines.add(GaugeTooltips.tr("station_power.rate", GaugeMath.grouped(powerFe)));
            lines.add(GaugeTooltips.tr("station_power.peak", powerPct));
            lines.add(GaugeTooltips.tr("station_power.wings", wings));
        });
        fitLabel(g, tr("power_value", s.powerFe()), 114, 82, 116, POWER);
        label(g, tr("oxygen"), 114, 94, O2);
        hGauge(g, 114, 103, 116, 6, menu.get(StationConsoleMenu.D_OXYGEN_PCT) / 100f, O2);
        // sealed and airtight feed both the tooltip percentage and the pressurised line below it.
        int sealed = s.sealed(), airtight = s.airtight();
        gaugeTooltip(114, 103, 116, 6, lines -> {
            lines.add(GaugeTooltips.tr("station_oxygen"));
            lines.add(GaugeTooltips.tr("station_oxygen.amount",
                    GaugeMath.grouped(sealed),
                    GaugeMath.grouped(airtight),
                    GaugeMath.percent(sealed, airtight)));
        });
        fitLabel(g, tr("pressurised", s.sealed(), s.airtight()), 114, 112, 116, O2);

        glyph(g, Glyphs.Glyph.MEMBER, 114, 124, VALUE);
        // The overview takes the member count from a data slot, whereas drawMembers counts the
        // payload's roster.
        fitLabel(g, tr("members_count", menu.get(StationConsoleMenu.D_MEMBER_COUNT),
                        StationAccess.MAX_MEMBERS),
                124, 124, 106, VALUE);
        glyph(g, Glyphs.Glyph.ROCKET, 114, 134, VALUE);
        fitLabel(g, tr("routes", menu.get(StationConsoleMenu.D_ROUTE_USED),
                        menu.get(StationConsoleMenu.D_ROUTE_CAP)),
                124, 134, 106, VALUE);

        // Time left before the station class can change again.
        if (s.classCooldownTicks() > 0) {
            // At 1200 ticks to a minute, 90000 ticks gives 75 minutes, shown as 1 h 15 m. Under
            // 1200 ticks it shows 0 h 0 m.
            int minutes = s.classCooldownTicks() / 1200;
            fitLabel(g, tr("class_cooldown_in", minutes / 60, minutes % 60),
                    114, 144, 116, 0xFF8DA0B4);
        }

        // Observatory reveals, hidden while the rename box is open.
        if (s.revealCount() > 0 && renameBox == null) {
            // The line shares the rename row's area, hence the check on renameBox above.
            glyph(g, Glyphs.Glyph.MOD_OBSERVATORY, 114, 154, ACCENT);
            fitLabel(g, tr("card.observatory", s.revealCount()), 124, 154, 106, ACCENT);
        }

        // Diagram of the installed modules.
        label(g, tr("modules", menu.get(StationConsoleMenu.D_MODULE_COUNT)),
                10, ConsoleLayout.MODULE_HEADER_Y, 0xFFD6ECFF);
        // Tile 0 is always drawn as the core. Tiles 1 to 6 come from ModuleKind.byTile, and a null
        // kind skips the row.
        for (int tile = 0; tile < 7; tile++) {
            boolean has = (built & (1 << tile)) != 0;
            boolean on = (powered & (1 << tile)) != 0;
            var kind = tile == 0
                    ? ModuleKind.CORE
                    : ModuleKind.byTile(tile);
            if (kind == null) continue;
            int y = ConsoleLayout.moduleRowY(tile);
            // Each row carries a glyph and a dot, so colour is not the only cue.
            glyph(g, Glyphs.module(tile), 10, y, has ? ACCENT : 0xFF8DA0B4);
            glyph(g, has ? Glyphs.Glyph.DOT_FILLED : Glyphs.Glyph.DOT_HOLLOW, 19, y,
                    has ? ACCENT : 0xFF8DA0B4);
            Component name = tr("module." + kind.id());
            // Any built module whose powered bit is clear gets "off" appended, not only the
            // toggleable ones.
            fitLabel(g, has && !on ? name.copy().append(" ").append(tr("off")) : name,
                    28, y, 78, has ? 0xFFD6ECFF : 0xFF8DA0B4);
        }
    }

    /**
     * A member's name from the client's player list — only players currently
     * online are known here; others fall back to a numbered or unknown label.
     */
    private Component displayName(UUID id, int memberIndex) {
        // Looks the id up in the client's player list. Only players listed there have their
        // profile name shown.
        ClientPacketListener conn = Minecraft.getInstance().getConnection();
        PlayerInfo info = conn == null ? null : conn.getPlayerInfo(id);
        if (info != null) return Component.literal(info.getProfile().name());
        // Roster rows pass their index, so an unknown member reads "member 3" for index 2. Other
        // callers pass -1 and get the unknown label.
        return memberIndex >= 0
                ? tr("member_n", memberIndex + 1)
                : tr("member_unknown");
    }

    private void drawMembers(GuiGraphicsExtractor g, StationConsoleSyncPayload s) {
        // Viewers without use rights see only ownership and the roster's size.
        if (!use()) {
            // The summary uses only the owner flag and the data-slot count, never UUIDs.
            fitLabel(g, tr(s.hasOwner() ? "owner_yes" : "owner_none"), 10, 40, 220, VALUE);
            fitLabel(g, tr("visitor_members", menu.get(StationConsoleMenu.D_MEMBER_COUNT)),
                    10, 52, 220, 0xFF8DA0B4);
            return;
        }
        // The owner is named through the same list lookup, falling back to owner_none when the
        // payload has no owner.
        Component owner = s.owner().map(id -> displayName(id, -1)).orElse(tr("owner_none"));
        glyph(g, Glyphs.Glyph.MEMBER, 10, 40, 0xFFD6ECFF);
        fitLabel(g, tr("owner").copy().append(" ").append(owner), 20, 40, 210, 0xFFD6ECFF);
        // Here the count is the payload roster's size, measured against the same MAX_MEMBERS that
        // disables Add in membersWidgets.
        label(g, tr("members_count", s.members().size(), StationAccess.MAX_MEMBERS), 10, 52, VALUE);
        if (addMode) {
            fitLabel(g, tr("add_pick"), 120, 52, 110, 0xFF8DA0B4);
            // Shown when no online player qualifies, including when there is no connection.
            if (candidates.isEmpty())
                fitLabel(g, tr("add_none"), 10, 64, 220, 0xFF8DA0B4);
            // Rows repeat the same scroll window as membersWidgets, so each name sits beside its
            // Add button.
            for (int i = 0; i < ROWS && i + scroll < candidates.size(); i++) {
                glyph(g, Glyphs.Glyph.MEMBER, 12, 63 + i * 12, 0xFF8DA0B4);
                fitLabel(g, displayName(candidates.get(i + scroll), -1),
                        22, 63 + i * 12, 156, 0xFFD6ECFF);
            }
            return;
        }
        // An empty roster shows the no_members line, and the loop below then draws nothing.
        if (s.members().isEmpty()) fitLabel(g, tr("no_members"), 10, 64, 220, 0xFF8DA0B4);
        for (int i = 0; i < ROWS && i + scroll < s.members().size(); i++) {
            int index = i + scroll;
            glyph(g, Glyphs.Glyph.MEMBER, 12, 63 + i * 12, 0xFF8DA0B4);
            fitLabel(g, displayName(s.members().get(index), index),
                    22, 63 + i * 12, 156, 0xFFD6ECFF);
        }
    }

    private void drawDocking(GuiGraphicsExtractor g, StationConsoleSyncPayload s) {
        // Arrival kind 1 means a docking ring. Any other value is shown as a pad.
        boolean ring = menu.get(StationConsoleMenu.D_ARRIVAL_KIND) == 1;
        glyph(g, ring ? Glyphs.Glyph.DOCK : Glyphs.Glyph.PAD, 10, 40, 0xFFD6ECFF);
        fitLabel(g, tr("arrival").copy().append(" ")
                .append(tr(ring ? "arrival.ring" : "arrival.pad")), 20, 40, 210, 0xFFD6ECFF);
        // The count comes from a data slot. The cards below come from the payload's pad list.
        fitLabel(g, tr("paired_count", menu.get(StationConsoleMenu.D_PAIRED_PADS)),
                10, 66, 220, VALUE);

        // Paired pads as cards, with an overflow count past six.
        if (s.pairedPads().isEmpty()) fitLabel(g, tr("paired_none"), 10, 80, 220, 0xFF8DA0B4);
        var pads = s.pairedPads();
        // Cards are drawn up to ConsoleLayout.DOCK_CARDS. The rest are summarised by a count.
        for (int i = 0; i < pads.size() && i < ConsoleLayout.DOCK_CARDS; i++) {
            drawPadCard(g, ConsoleLayout.dockCard(i), pads.get(i));
        }
        if (pads.size() > ConsoleLayout.DOCK_CARDS) {
            // For example, nine pads with six cards shows "+3" in the bottom-right corner.
            label(g, Component.literal("+" + (pads.size() - ConsoleLayout.DOCK_CARDS)),
                    216, 146, 0xFF8DA0B4);
        }

        glyph(g, Glyphs.Glyph.ROCKET, 10, 154, 0xFF8DA0B4);
        fitLabel(g, tr("routes", menu.get(StationConsoleMenu.D_ROUTE_USED),
                menu.get(StationConsoleMenu.D_ROUTE_CAP)), 20, 154, 210, 0xFF8DA0B4);
        // Rockets inbound to the station.
        glyph(g, Glyphs.Glyph.ROCKET, 10, 166, WARN);
        fitLabel(g, tr("inbound", s.inbound()), 20, 166, 210, 0xFF8DA0B4);
    }

    /** One paired pad as a small card: planet name, pad name, standing or not. */
    private void drawPadCard(GuiGraphicsExtractor g, int[] r, StationConsoleSyncPayload.PairedPad pad) {
        // r is a panel-relative rectangle from ConsoleLayout.dockCard, turned into screen
        // coordinates here.
        int x = leftPos + r[0], y = topPos + r[1], w = r[2], h = r[3];
        String dim = pad.dimension();
        // Strips the namespace for the fallback label, so "ns:path" shows as "path". An id without
        // a colon is shown whole.
        String shortDim = dim.contains(":") ? dim.substring(dim.indexOf(':') + 1) : dim;
        ResourceKey<Level> key = ResourceKey.create(Registries.DIMENSION, Identifier.parse(dim));
        int accent = PlanetAccents.of(key);
        // Only the overworld and dimensions that Planets knows use a proper display name. Others
        // show the shortened id.
        boolean known = key.equals(ModDimensions.OVERWORLD) || Planets.get(key) != null;

        // A standing pad gets a solid border, a missing one a dotted border.
        boolean standing = pad.standing();
        int border = standing ? 0xFF2E4A5A : 0xFF262B33;
        // A standing pad gets a one-pixel solid frame, drawn as a rectangle one pixel larger all
        // round.
        if (standing) {
            g.fill(x - 1, y - 1, x + w + 1, y + h + 1, border);
        } else {
            // The dotted frame sets every other pixel from -1 to w along the top and bottom edges.
            for (int i = -1; i < w + 1; i += 2) {
                g.fill(x + i, y - 1, x + i + 1, y, border);
                g.fill(x + i, y + h, x + i + 1, y + h + 1, border);
            }
            // The same two-pixel step runs down the left and right edges.
            for (int j = -1; j < h + 1; j += 2) {
                g.fill(x - 1, y + j, x, y + j + 1, border);
                g.fill(x + w, y + j, x + w + 1, y + j + 1, border);
            }
        }
        // The body is filled after the frame, so a solid frame shows only as a one-pixel rim.
        g.fill(x, y, x + w, y + h, HULL);
        // The planet's own colour along the top edge.
        g.fill(x, y, x + w, y + 2, accent);

        // A lock glyph in grey replaces the pad glyph when the pad is missing.
        Glyphs.draw(g, standing ? Glyphs.Glyph.PAD : Glyphs.Glyph.LOCK,
                x + 2, y + 5, standing ? accent : 0xFF8DA0B4);
        Component planet = known
                ? Destinations.displayName(key)
                : Component.literal(shortDim);
        Component name = Component.literal(pad.padName());
        // The planet name is fitted to w - 14 to leave room for the glyph at x + 2.
        g.text(font, SpaceButton.fit(font, planet, w - 14), x + 12, y + 5,
                standing ? 0xFFD6ECFF : 0xFF8DA0B4, false);
        if (standing) {
            g.text(font, SpaceButton.fit(font, name, w - 4), x + 2, y + 18, VALUE, false);
        } else {
            g.text(font, SpaceButton.fit(font, tr("pad_missing"), w - 4), x + 2, y + 18, BAD, false);
        }
        // The card text may truncate; the tooltip carries the full names.
        hoverTip(r[0], r[1], w, h,
                planet.copy().append(" · " + pad.padName())
                        .append(standing ? Component.empty()
                                : Component.literal("\n").append(tr("pad_missing"))));
    }

    private void drawBuild(GuiGraphicsExtractor g, StationConsoleSyncPayload s) {
        int l = leftPos, t = topPos;
        // The count turns to warning colour at the same limit of 8 that disables building.
        int count = menu.get(StationConsoleMenu.D_MODULE_COUNT);
        label(g, tr("modules", count), 10, 40,
                count >= 8
                        ? WARN : 0xFFD6ECFF);

        int builtMask = menu.get(StationConsoleMenu.D_BUILT_MASK);
        StationClass cls = StationClass.byOrdinal(menu.get(StationConsoleMenu.D_CLASS));
        Map<String, Integer> have = inventoryCounts();
        // Unlike buildWidgets, this loop includes tile 0, so the core row gets a plate too.
        for (int tile = 0; tile < 7; tile++) {
            var kind = tile == 0
                    ? ModuleKind.CORE
                    : ModuleKind.byTile(tile);
            if (kind == null) continue;
            int[] row = ConsoleLayout.buildRow(tile);
            boolean built = (builtMask & (1 << tile)) != 0;
            // Affordability uses the same creative bypass as the buttons, so the plate border and
            // button state agree.
            boolean missing = !ModuleCosts.satisfiable(kind, have) && !creative();
            // Row plate: the border colour shows built, unaffordable or available.
            int x0 = l + row[0], y0 = t + row[1];
            // The border shows the state: accent when built, dark when unaffordable, blue-grey
            // when it can be bought.
            int border = built ? ACCENT : missing ? 0xFF262B33 : 0xFF2E4A5A;
            g.fill(x0, y0, x0 + row[2], y0 + row[3], border);
            // An inset fill leaves the one-pixel border visible around the plate.
            g.fill(x0 + 1, y0 + 1, x0 + row[2] - 1, y0 + row[3] - 1, 0xFF0C1E2B);
            glyph(g, Glyphs.module(tile), row[0] + 4, row[1] + 4,
                    built ? ACCENT : 0xFF8DA0B4);
            // The name is truncated; its full text rides the cost tooltip.
            Component name = tr("module." + kind.id());
            Component shown = SpaceButton.fit(font, name, ConsoleLayout.BUILD_NAME_W);
            label(g, shown, row[0] + 16, row[1] + 4, 0xFFD6ECFF);
            // The hover region covers the full name column, so a truncated name still shows its
            // cost tooltip.
            hoverTip(row[0] + 16, row[1] + 4, ConsoleLayout.BUILD_NAME_W, 9, costTooltip(kind, have));
            int cx = row[0] + ConsoleLayout.BUILD_STATE_DX;
            boolean toggle = built && (kind == ModuleKind.SOLAR_WING
                    || kind == ModuleKind.GRAVITY_DECK);
            // The status column narrows when a power toggle shares the row.
            int colW = toggle ? ConsoleLayout.BUILD_STATE_W_TOGGLE : ConsoleLayout.BUILD_STATE_W;
            // Solar wings are built one at a time, so a half-built array still shows its cost.
            boolean wingsLeft = kind == ModuleKind.SOLAR_WING
                    && s.solarWings() < 2;
            // The first matching case wins. For example, an unbuilt observatory in a class that
            // forbids it shows research_only even at the module cap.
            if (tile == 0) {
                fitLabel(g, tr("tile.core"), cx, row[1] + 4, colW + 44, 0xFF8DA0B4);
            } else if (built && !wingsLeft) {
                glyph(g, Glyphs.Glyph.DOT_FILLED, cx, row[1] + 4, ACCENT);
                Component state = kind == ModuleKind.SOLAR_WING
                        ? tr("tile.wings", s.solarWings())
                        : tr("tile.built");
                // A toggle row shows only a dot with its state in a tooltip. Other rows print the
                // state beside the dot.
                if (toggle) hoverTip(cx, row[1] + 4, 8, 8, state);
                else fitLabel(g, state, cx + 10, row[1] + 4, colW - 10, 0xFF8DA0B4);
            } else if (kind == ModuleKind.OBSERVATORY && !cls.traits().observatoryAllowed()) {
                fitLabel(g, tr("tile.research_only"), cx, row[1] + 4, colW, WARN);
            } else if (kind.requires() != null && (builtMask & (1 << kind.requires().tile())) == 0) {
                fitLabel(g, tr("tile.requires_habitat"), cx, row[1] + 4, colW, WARN);
            } else if (count >= 8) {
                fitLabel(g, tr("tile.max"), cx, row[1] + 4, colW, WARN);
            } else {
                // A half-built solar array prefixes its progress, so one of two wings shows "1 / 2
                // · " before the cost.
                drawCost(g, kind, have,
                        wingsLeft ? s.solarWings() + " / 2 · " : "",
                        cx, row[1] + 4, colW);
                hoverTip(cx, row[1] + 4, colW, 9, costTooltip(kind, have));
            }
        }

        // Result code line: shown for three seconds after the player presses Build.
        int result = menu.get(StationConsoleMenu.D_LAST_BUILD);
        // The result stays in its data slot, so it shows only within three seconds of this
        // client's own Build press and only when it is not RESULT_NONE.
        if (System.currentTimeMillis() - buildClickAt < 3_000 && result != ModuleBuildRules.RESULT_NONE) {
            // The result code is placed into the key, so code 3 looks up "result.3".
            Component msg = tr("result." + result);
            // An obstruction that came with a position replaces the generic line with the block
            // coordinates.
            if (result == ModuleBuildRules.RESULT_OBSTRUCTED && s.blockedAt().isPresent()) {
                BlockPos p = s.blockedAt().get();
                msg = tr("result.blocked_at", p.getX(), p.getY(), p.getZ());
            }
            fitLabel(g, msg, 10, ConsoleLayout.BUILD_RESULT_Y, 220,
                    result == ModuleBuildRules.RESULT_OK ? ACCENT : BAD);
        } else {
            // Outside the three-second window, and for RESULT_NONE, the hint line holds the same
            // spot.
            fitLabel(g, tr("build_hint"), 10, ConsoleLayout.BUILD_RESULT_Y, 220, 0xFF8DA0B4);
        }
    }

    /**
     * A module's cost as one line of parts, unaffordable items in red. Parts
     * are measured first; the line is cut with an ellipsis where it runs out
     * of room.
     */
    private void drawCost(GuiGraphicsExtractor g, ModuleKind kind, Map<String, Integer> have,
                          String prefix, int dx, int dy, int maxW) {
        // parts and colours are parallel lists, so each index pairs a text piece with its colour.
        List<Component> parts = new ArrayList<>();
        List<Integer> colours = new ArrayList<>();
        // A prefix such as the wing progress comes first, in the normal value colour.
        if (!prefix.isEmpty()) { parts.add(Component.literal(prefix)); colours.add(VALUE); }
        boolean first = true;
        for (var e : ModuleCosts.of(kind).entrySet()) {
            Item item = BuiltInRegistries.ITEM
                    .getOptional(Identifier.parse(e.getKey())).orElse(null);
            Component name = item == null
                    ? Component.literal(e.getKey())
                    : item.getName(new ItemStack(item));
            // A separator goes before every entry except the first.
            if (!first) { parts.add(Component.literal(" · ")); colours.add(VALUE); }
            first = false;
            parts.add(tr("cost", e.getValue(), name));
            // An entry turns red only when the local count falls short and the player is not in
            // creative mode.
            colours.add(!creative() && have.getOrDefault(e.getKey(), 0) < e.getValue()
                    ? BAD : VALUE);
        }
        int total = 0;
        // All parts are measured before drawing to decide whether the line must be cut.
        for (Component part : parts) total += font.width(part);
        // Reserve room for the ellipsis when the parts do not all fit.
        int limit = total <= maxW ? maxW : maxW - font.width("…");
        int x = dx;
        for (int i = 0; i < parts.size(); i++) {
            Component part = parts.get(i);
            int w = font.width(part);
            // The first part that would cross the limit is trimmed to the remaining width and ends
            // with "…". Later parts are not drawn.
            if (x - dx + w > limit) {
                label(g, Component.literal(
                        font.plainSubstrByWidth(part.getString(), Math.max(0, limit - (x - dx))) + "…"),
                        x, dy, colours.get(i));
                return;
            }
            label(g, part, x, dy, colours.get(i));
            // x advances by each part's measured width, so parts sit end to end.
            x += w;
        }
    }

}
