/*
 * Draws the rocket launch console and turns clicks, wheel steps and keys into menu button ids sent
 * to the server. All state is read fresh from the menu's synced data slots: destination masks
 * split into 16-bit halves, the selected destination, pad and dock, fuel, oxygen, crew and tier.
 * Three PendingSelection objects hold a choice from sending until the slots confirm it.
 * containerTick reconciles them, keeps the rail scrolled and the picker consistent, then refreshes
 * the two buttons. extractContents records the pointer so extractForeground can draw the rail, the
 * chosen card, readouts, status line, picker and hover tooltip. While the landing picker is open
 * it takes every click and the arrow, confirm and Escape keys.
 */
package za.co.weldedor.nerospace.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerospace.api.Hazard;
import za.co.weldedor.nerospace.api.PlanetTraits;
import za.co.weldedor.nerospace.client.ui.DestinationList;
import za.co.weldedor.nerospace.client.ui.Glyphs;
import za.co.weldedor.nerospace.client.ui.LandingPicker;
import za.co.weldedor.nerospace.client.ui.PendingSelection;
import za.co.weldedor.nerospace.client.ui.PlanetCard;
import za.co.weldedor.nerospace.client.ui.PlanetCardData;
import za.co.weldedor.nerospace.registry.ModDimensions;
import za.co.weldedor.nerospace.rocket.CharterFounding;
import za.co.weldedor.nerospace.rocket.DestinationSelection;
import za.co.weldedor.nerospace.rocket.Destinations;
import za.co.weldedor.nerospace.rocket.DockSelection;
import za.co.weldedor.nerospace.rocket.LaunchConsoleMenu;
import za.co.weldedor.nerospace.rocket.PadSelection;
import za.co.weldedor.nerospace.world.OxygenManager;
import za.co.weldedor.nerospace.world.planet.PlanetDefinition;
import za.co.weldedor.nerospace.world.planet.Planets;
import za.co.weldedor.nerospace.world.planet.WeatherEvent;

/**
 * The rocket's launch console. A rail of compact planet cards lists the destinations
 * ({@link DestinationList}); the chosen one is drawn full size with its landing choice, which the
 * landing button changes through the {@link LandingPicker} — pads for a planet, docks for the
 * station level ({@link LandingLists}). Every choice is sent as a menu button click and shown as
 * pending ({@link PendingSelection}) until the synced data slots confirm or the outcome refuses it.
 * The fuel, oxygen and crew readouts and the launch button sit beneath.
 */
public class LaunchConsoleScreen extends TexturedContainerScreen<LaunchConsoleMenu> {

    private static final Identifier TEXTURE =
            Identifier.fromNamespaceAndPath("nerospace", "textures/gui/launch_console.png");

    // Palette.
    private static final int ACCENT = 0xFFF0703C;
    private static final int TEXT   = 0xFFD6ECFF;
    private static final int SUBTLE = 0xFF8DA0B4;
    private static final int VALUE  = 0xFFB9C6D4;
    private static final int BAD    = 0xFFF06060;
    private static final int FUEL   = 0xFFF5C542;
    private static final int O2     = 0xFF3CC8E6;

    /**
     * Panel width and height in pixels, handed to the base screen for the textured background.
     */
    private static final int W = 240;
    private static final int H = 200;

    /** The card rail: compact cards on a 38 px stride (32 px card, 2 px border each side, 2 px gap). */
    private static final int RAIL_X = 12;
    private static final int RAIL_Y = 22;
    /**
     * Derived from the compact card height, so the rail spacing follows any change to PlanetCard.
     */
    private static final int RAIL_STRIDE = PlanetCard.COMPACT_H + 6;
    /**
     * Rows of the rail visible at once; scroll moves a window of this many entries over the list.
     */
    private static final int ROWS = 4;

    /** The full-size card of the chosen destination and the column beneath it. */
    private static final int CARD_X = 94;
    private static final int CARD_Y = 22;
    private static final int COL_X = 90;
    private static final int COL_W = 140;

    /** The landing picker's box, opened under the landing button. */
    private static final int PICKER_Y = 98;
    /**
     * Rows the landing picker shows at once; more entries are reached with the wheel or arrow
     * keys.
     */
    private static final int PICKER_ROWS = 6;

    /** How long a refusal stays on the status line. */
    private static final long STATUS_MS = 3000L;

    /**
     * Which list the open picker shows; it is NONE whenever the picker is closed.
     */
    private enum Picking { NONE, PAD, DOCK }

    /**
     * Each holds one choice from sending until confirmation: destination keeps a destination
     * index, pad and dock keep their encoded slot values.
     */
    private final PendingSelection destination = new PendingSelection();
    private final PendingSelection pad = new PendingSelection();
    private final PendingSelection dock = new PendingSelection();
    private final LandingPicker picker = new LandingPicker();
    private Picking picking = Picking.NONE;

    /** First visible row of the rail. */
    private int scroll;
    /** The destination last brought into view, so the rail follows a new choice once. */
    private int followed = -1;
    /**
     * Last refusal message, drawn only while less than STATUS_MS has passed since statusAt; null
     * until the first refusal.
     */
    @Nullable private Component status;
    private long statusAt;

    /**
     * Pointer position kept from extractContents, because extractForeground receives none.
     */
    private int mouseX;
    private int mouseY;

    /**
     * Null until init runs, which is why updateButtons checks both before touching them.
     */
    @Nullable private SpaceButton landing;
    @Nullable private SpaceButton launch;

    public LaunchConsoleScreen(LaunchConsoleMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, TEXTURE, ACCENT, W, H);
        // There are no slots; the player's inventory label is pushed off the panel.
        inventoryLabelY = 10000;
    }

    private static Component tr(String key, Object... args) {
        return Component.translatable("gui.nerospace.launch_console." + key, args);
    }

    /**
     * Does nothing without a client game mode, so the click is dropped.
     */
    private void send(int id) {
        if (minecraft != null && minecraft.gameMode != null) {
            minecraft.gameMode.handleInventoryButtonClick(menu.containerId, id);
        }
    }

    @Override
    protected void init() {
        super.init();
        // The landing label starts empty and is filled by updateButtons at the end of init.
        landing = addRenderableWidget(new SpaceButton(leftPos + COL_X, topPos + 82, COL_W, 14,
                Component.empty(), ACCENT, b -> togglePicker()));
        launch = addRenderableWidget(new SpaceButton(leftPos + COL_X, topPos + 178, COL_W, 16,
                tr("launch"), ACCENT, b -> send(LaunchConsoleMenu.BUTTON_LAUNCH)));
        updateButtons();
    }

    // --- Synced state ------------------------------------------------------

    private int mask() {
        // Rebuilds a 32-bit mask from two slots carrying 16 bits each; the & 0xFFFF drops any sign
        // extension. Example: LO 0x0005 and HI 0x0001 give 0x00010005, so bits 0, 2 and 16 are
        // set.
        return menu.get(LaunchConsoleMenu.D_MASK_LO) & 0xFFFF | (menu.get(LaunchConsoleMenu.D_MASK_HI) & 0xFFFF) << 16;
    }

    private int gateMask() {
        // Same split as mask; card reads bit i as destination i being gate-locked.
        return menu.get(LaunchConsoleMenu.D_GATE_LO) & 0xFFFF | (menu.get(LaunchConsoleMenu.D_GATE_HI) & 0xFFFF) << 16;
    }

    private boolean launching() {
        return menu.get(LaunchConsoleMenu.D_LAUNCHING) != 0;
    }

    /** The destination to mark: the pending choice while in flight, else the synced one. */
    private int shownDestination() {
        return destination.shown(menu.get(LaunchConsoleMenu.D_SELECTED));
    }

    /** The pad to mark, decoded from {@link PadSelection#encode}. */
    private int shownPad() {
        // Subtracting 1 undoes the pad encoding's offset, so a slot value of 0 reads as -1.
        return pad.shown(menu.get(LaunchConsoleMenu.D_PAD)) - 1;
    }

    /** The dock value to mark, decoded from {@link DockSelection#encode}. */
    private int shownDock() {
        // Subtracting 2 undoes the dock encoding's offset; slot values 0 and 1 read as -2 and -1.
        return dock.shown(menu.get(LaunchConsoleMenu.D_DOCK)) - 2;
    }

    /** Destinations past the rocket's tier, listed as previews so their lock shows. */
    private List<Integer> previews() {
        // A destination is a preview when its unlock tier exceeds the synced rocket tier. Example:
        // at tier 2, every destination needing tier 3 or more is listed.
        List<Integer> out = new ArrayList<>();
        int tier = menu.get(LaunchConsoleMenu.D_TIER);
        for (int i = 0; i < Destinations.count(); i++) {
            if (Destinations.unlockTier(Destinations.dimension(i)) > tier) out.add(i);
        }
        return out;
    }

    private List<Integer> entries() {
        return DestinationList.entries(mask(), menu.get(LaunchConsoleMenu.D_HERE), Destinations.count(), previews());
    }

    private static boolean isStation(@Nullable ResourceKey<Level> dim) {
        // Calling equals on the constant means a null dimension never throws and never counts as
        // the station.
        return ModDimensions.STATION_LEVEL.equals(dim);
    }

    /** The landing choice for a destination: its dock on the station level, else its pad. */
    private Component landingLabel(@Nullable ResourceKey<Level> dim) {
        return isStation(dim) ? ClientStations.label(shownDock()) : LandingLists.padLabel(dim, shownPad());
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        // Each pending choice is reconciled against its own slot and the shared outcome slot; a
        // REFUSED result puts its reason on the status line.
        long now = System.currentTimeMillis();
        int outcome = menu.get(LaunchConsoleMenu.D_OUTCOME);
        judge(destination.reconcile(menu.get(LaunchConsoleMenu.D_SELECTED), outcome, now), destination);
        judge(pad.reconcile(menu.get(LaunchConsoleMenu.D_PAD), outcome, now), pad);
        judge(dock.reconcile(menu.get(LaunchConsoleMenu.D_DOCK), outcome, now), dock);

        // The rail follows a new choice once; the wheel may scroll away from it afterwards.
        int shown = shownDestination();
        List<Integer> entries = entries();
        if (shown != followed) {
            followed = shown;
            scroll = DestinationList.scrollToShow(entries, scroll, shown, ROWS);
        }
        // Clamped every tick because the entry list can shrink when the synced masks change.
        scroll = DestinationList.clampScroll(scroll, entries.size(), ROWS);

        // An open picker takes the latest pad or station sync, and closes when its kind no longer
        // matches the destination.
        if (picker.isOpen()) {
            ResourceKey<Level> dim = Destinations.dimension(shown);
            // The kind follows the shown destination: no dimension closes the picker, the station
            // level wants docks, any other level pads.
            Picking kind = dim == null ? Picking.NONE : isStation(dim) ? Picking.DOCK : Picking.PAD;
            if (kind != picking || launching()) {
                closePicker();
            } else {
                picker.setEntries(pickerEntries(dim));
            }
        }
        updateButtons();
    }

    /** A refused choice leaves its reason on the status line. */
    private void judge(PendingSelection.Result result, PendingSelection pending) {
        if (result == PendingSelection.Result.REFUSED) {
            showStatus(Component.translatable(DestinationSelection.refusalKey(pending.refusal())));
        }
    }

    private void showStatus(Component message) {
        status = message;
        statusAt = System.currentTimeMillis();
    }

    private void updateButtons() {
        if (landing == null || launch == null) return;
        ResourceKey<Level> dim = Destinations.dimension(shownDestination());
        landing.setMessage(dim == null ? tr("no_destination") : landingLabel(dim));
        landing.active = dim != null && !launching();
        landing.setSelected(picker.isOpen());
        // Launch goes by the confirmed slot, not the pending choice, so it stays disabled until
        // the server has accepted a destination.
        launch.active = menu.get(LaunchConsoleMenu.D_SELECTED) >= 0 && !launching();
    }

    // --- Choosing ----------------------------------------------------------

    /** A card was clicked: judged here first, and sent only when it may be chosen. */
    private void chooseDestination(int index) {
        int here = menu.get(LaunchConsoleMenu.D_HERE);
        // During a launch the outcome is LAUNCHING; otherwise evaluateCard decides from the masks,
        // the shown choice, whether the card is the current location and whether it is a preview.
        DestinationSelection.Outcome outcome = launching() ? DestinationSelection.Outcome.LAUNCHING
                : DestinationSelection.evaluateCard(index, mask(), gateMask(), shownDestination(),
                        index == here, previews().contains(index));
        // Only OK records a pending choice and sends DEST_BASE + index. An accepted outcome other
        // than OK sends and shows nothing, and a refusal shows its reason without a round trip to
        // the server.
        if (outcome == DestinationSelection.Outcome.OK) {
            destination.begin(index, menu.get(LaunchConsoleMenu.D_SELECTED),
                    menu.get(LaunchConsoleMenu.D_OUTCOME), System.currentTimeMillis());
            send(LaunchConsoleMenu.DEST_BASE + index);
        } else if (!outcome.accepted()) {
            showStatus(Component.translatable(DestinationSelection.refusalKey(outcome)));
        }
    }

    private List<LandingPicker.Entry> pickerEntries(@Nullable ResourceKey<Level> dim) {
        // The dock list depends on whether the local player holds a charter; with no player it is
        // built as if they do not.
        return picking == Picking.DOCK
                ? LandingLists.docks(minecraft != null && minecraft.player != null
                        && CharterFounding.hasCharter(minecraft.player))
                : LandingLists.pads(dim);
    }

    private void togglePicker() {
        if (picker.isOpen()) {
            closePicker();
            return;
        }
        ResourceKey<Level> dim = Destinations.dimension(shownDestination());
        if (dim == null) return;
        // The kind is fixed when the picker opens; containerTick closes the picker if the
        // destination later stops matching it.
        picking = isStation(dim) ? Picking.DOCK : Picking.PAD;
        // The marked row is the shown dock or pad, so a pending choice is already highlighted
        // before the server confirms it.
        picker.open(picking == Picking.DOCK ? tr("docks") : tr("pads"), pickerEntries(dim),
                picking == Picking.DOCK ? shownDock() : shownPad(),
                leftPos + COL_X, topPos + PICKER_Y, COL_W, PICKER_ROWS);
        updateButtons();
    }

    private void closePicker() {
        picker.close();
        picking = Picking.NONE;
        updateButtons();
    }

    /** A picker row was taken: a pad or dock value, sent as its button. */
    private void chooseLanding(LandingPicker.Entry entry) {
        long now = System.currentTimeMillis();
        int outcome = menu.get(LaunchConsoleMenu.D_OUTCOME);
        if (picking == Picking.DOCK) {
            // Choosing the value already marked sends nothing and only closes the picker.
            if (entry.value() != shownDock()) {
                // The pending value is stored encoded, the same form as the data slot, which
                // shownDock and shownPad then decode.
                dock.begin(DockSelection.encode(entry.value()), menu.get(LaunchConsoleMenu.D_DOCK), outcome, now);
                send(DockSelection.buttonFor(entry.value()));
            }
        } else if (picking == Picking.PAD) {
            if (entry.value() != shownPad()) {
                pad.begin(PadSelection.encode(entry.value()), menu.get(LaunchConsoleMenu.D_PAD), outcome, now);
                send(PadSelection.buttonFor(entry.value()));
            }
        }
        // The picker closes whether or not anything was sent.
        closePicker();
    }

    // --- Input -------------------------------------------------------------

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        double mx = event.x(), my = event.y();
        // An open picker takes every click: a row chooses, anywhere else closes it.
        if (picker.isOpen()) {
            if (picker.contains(mx, my)) {
                LandingPicker.Entry entry = picker.at(mx, my);
                // Only the left button chooses a row, but clicks with other buttons inside the box
                // are still consumed.
                if (entry != null && event.button() == 0) chooseLanding(entry);
            } else {
                closePicker();
            }
            return true;
        }
        if (event.button() == 0) {
            int index = cardAt(mx, my);
            if (index >= 0) {
                chooseDestination(index);
                return true;
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    /** The destination whose rail card is under the pointer, or -1. */
    private int cardAt(double mx, double my) {
        // Walks only the visible rows from scroll; a row past the end gives -1 and is skipped.
        List<Integer> entries = entries();
        for (int row = 0; row < ROWS; row++) {
            int index = DestinationList.indexAt(entries, scroll, row, ROWS);
            // Passes the same true flag as the rail's draw call, so the hit area matches the drawn
            // compact card.
            if (index >= 0 && PlanetCard.hit(leftPos + RAIL_X, topPos + RAIL_Y + row * RAIL_STRIDE, true, mx, my)) {
                return index;
            }
        }
        return -1;
    }

    @Override
    public boolean mouseScrolled(double x, double y, double scrollX, double scrollY) {
        // Wheel-up (positive) moves towards the top, one row per event.
        int delta = -(int) Math.signum(scrollY);
        if (picker.contains(x, y)) {
            picker.scrollBy(delta);
            return true;
        }
        // The rail box includes the 2 px card border on each side: one compact width plus 4 wide
        // and ROWS strides tall.
        int left = leftPos + RAIL_X - 2, top = topPos + RAIL_Y - 2;
        if (x >= left && x < left + PlanetCard.COMPACT_W + 4 && y >= top && y < top + ROWS * RAIL_STRIDE) {
            scroll = DestinationList.clampScroll(scroll + delta, entries().size(), ROWS);
            return true;
        }
        return super.mouseScrolled(x, y, scrollX, scrollY);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // While the picker is open, the arrows move its focus, confirm takes the focused row and
        // Escape closes the picker rather than the screen.
        if (picker.isOpen()) {
            if (event.isEscape()) {
                closePicker();
                return true;
            }
            if (event.isUp() || event.isDown()) {
                picker.moveFocus(event.isUp() ? -1 : 1);
                return true;
            }
            if (event.isConfirmation()) {
                LandingPicker.Entry entry = picker.focused();
                if (entry != null) chooseLanding(entry);
                return true;
            }
        }
        // With the picker closed, or for keys it does not use, the base screen handles the key.
        return super.keyPressed(event);
    }

    // --- Rendering ---------------------------------------------------------

    @Override
    public void extractContents(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        this.mouseX = mouseX;
        this.mouseY = mouseY;
        super.extractContents(g, mouseX, mouseY, partialTick);
    }

    /** What a destination's card shows, from its planet definition and the synced masks. */
    private PlanetCardData card(int index, int shown) {
        // Planets.get gives null for a level without a planet definition, which is handled below
        // as the Overworld.
        ResourceKey<Level> dim = Destinations.dimension(index);
        PlanetDefinition planet = Planets.get(dim);
        int here = menu.get(LaunchConsoleMenu.D_HERE);
        // Shift binds before &, so this reads bit index alone. Example: index 3 tests 0b1000.
        boolean gateLocked = (gateMask() & 1 << index) != 0;
        boolean tierLocked = Destinations.unlockTier(dim) > menu.get(LaunchConsoleMenu.D_TIER);
        PlanetCardData.State state = PlanetCardData.stateFor(index == here, gateLocked, tierLocked, index == shown);
        // Only the shown destination carries its landing label; on the station level it is wrapped
        // in the card's dock wording.
        Optional<Component> chosen = index == shown
                ? Optional.of(isStation(dim) ? Component.translatable("gui.nerospace.card.dock", landingLabel(dim))
                        : landingLabel(dim))
                : Optional.empty();
        // Weather and clock are known only for the level the client stands in.
        Level level = minecraft != null ? minecraft.level : null;
        boolean local = level != null && level.dimension().equals(dim);
        // Away from the local level, weather reads as NONE with intensity 0.
        WeatherEvent weather = local ? ClientPlanetWeather.event(level) : WeatherEvent.NONE;
        float intensity = local ? ClientPlanetWeather.intensity(level) : 0.0f;
        if (planet == null) {
            // The Overworld: no planet definition, home conditions.
            return new PlanetCardData(dim, Destinations.displayName(dim), 1.0, Hazard.NONE,
                    OxygenManager.SuitTier.NONE, false, weather, intensity,
                    local ? (float) ClientPlanetClock.phase(level) : 0.5f, false, true, chosen, state,
                    Destinations.unlockTier(dim));
        }
        PlanetTraits t = planet.traits();
        // A fixed-clock planet always shows its pinned phase; otherwise the live phase is read
        // only for the local level, and other levels show 0.5.
        float phase = t.fixedClock() ? (float) planet.pinnedPhase()
                : local ? (float) ClientPlanetClock.phase(level) : 0.5f;
        return new PlanetCardData(dim, Destinations.displayName(dim), t.gravity(), t.hazard(),
                PlanetCardData.requiredSuit(t.airless(), t.hazard(), t.temperatureBand()),
                PlanetCardData.needsRadLining(t.radiation(), t.hazard(), weather),
                weather, intensity, phase, t.fixedClock(), !t.fixedClock(), chosen, state, planet.unlockTier());
    }

    @Override
    protected void extractForeground(GuiGraphicsExtractor g) {
        long now = System.currentTimeMillis();
        int shown = shownDestination();
        List<Integer> entries = entries();
        PlanetCardData hovered = null;

        // The rail, with chevrons when it overflows.
        for (int row = 0; row < ROWS; row++) {
            int index = DestinationList.indexAt(entries, scroll, row, ROWS);
            // indexAt gives -1 once past the last entry, and every later row would be past it too,
            // so the loop stops.
            if (index < 0) break;
            int x = leftPos + RAIL_X, y = topPos + RAIL_Y + row * RAIL_STRIDE;
            // Hover is ignored while the picker is open, matching mouseClicked, which hands every
            // click to the picker then.
            boolean over = !picker.isOpen() && PlanetCard.hit(x, y, true, mouseX, mouseY);
            PlanetCardData data = card(index, shown);
            PlanetCard.draw(g, font, x, y, data, true, over, now);
            if (over) hovered = data;
        }
        // Chevrons appear only on overflow: up while scrolled down, down while rows remain below.
        // Example: 6 entries at scroll 1 shows both, since 1 < 6 - 4.
        if (entries.size() > ROWS) {
            int cx = leftPos + RAIL_X + PlanetCard.COMPACT_W + 4;
            if (scroll > 0) Glyphs.draw(g, Glyphs.Glyph.CHEV_UP, cx, topPos + RAIL_Y, SUBTLE);
            if (scroll < entries.size() - ROWS) {
                Glyphs.draw(g, Glyphs.Glyph.CHEV_DOWN, cx, topPos + RAIL_Y + ROWS * RAIL_STRIDE - 14, SUBTLE);
            }
        }

        // The chosen destination, full size.
        if (shown >= 0 && Destinations.dimension(shown) != null) {
            PlanetCard.draw(g, font, leftPos + CARD_X, topPos + CARD_Y, card(shown, shown), false, false, now);
        } else {
            label(g, tr("no_destination"), CARD_X, CARD_Y + 24, SUBTLE);
        }

        // Readouts: fuel against the next burn, oxygen, crew and tier.
        int fuel = menu.get(LaunchConsoleMenu.D_FUEL), fuelCap = menu.get(LaunchConsoleMenu.D_FUEL_CAP);
        int cost = menu.get(LaunchConsoleMenu.D_FUEL_COST);
        // The fuel line turns red when the tank holds less than the next burn costs.
        label(g, tr("fuel", fuel, fuelCap), COL_X, 102, fuel < cost ? BAD : FUEL);
        // A zero capacity draws an empty gauge instead of dividing by zero. Example: 300 of 1200
        // fills a quarter.
        hGauge(g, COL_X, 112, COL_W, 5, fuelCap > 0 ? (float) fuel / fuelCap : 0.0f, FUEL);
        label(g, tr("fuel_cost", cost), COL_X, 120, VALUE);
        int oxygen = menu.get(LaunchConsoleMenu.D_OXYGEN), oxygenCap = menu.get(LaunchConsoleMenu.D_OXYGEN_CAP);
        label(g, tr("oxygen", oxygen, oxygenCap), COL_X, 132, O2);
        hGauge(g, COL_X, 142, COL_W, 5, oxygenCap > 0 ? (float) oxygen / oxygenCap : 0.0f, O2);
        label(g, tr("crew", menu.get(LaunchConsoleMenu.D_CREW), menu.get(LaunchConsoleMenu.D_CREW_CAP)),
                COL_X, 152, VALUE);
        label(g, tr("tier", menu.get(LaunchConsoleMenu.D_TIER)), COL_X + 80, 152, VALUE);

        // Status line: launching, a fresh refusal, or nothing.
        if (launching()) {
            label(g, tr("launching"), COL_X, 164, ACCENT);
        } else if (status != null && now - statusAt < STATUS_MS) {
            label(g, SpaceButton.fit(font, status, COL_W), COL_X, 164, BAD);
        }

        // Drawn after the rail and readouts so the picker's box lies over them.
        picker.draw(g, font, mouseX, mouseY, picking == Picking.DOCK ? shownDock() : shownPad(), ACCENT);
        if (hovered != null) {
            g.setComponentTooltipForNextFrame(font, PlanetCard.tooltip(hovered, true), mouseX, mouseY);
        }
    }
}
