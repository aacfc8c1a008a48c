/*
 * Runs suit flight for each player on the server. input() stores the latest control bits, and
 * tick() reads the worn chest piece to decide whether harness flight, jump-jet flight or neither
 * is possible. tick() then asks SuitFlightMath for the next mode and velocity, charges energy,
 * applies motion and sets a movement allowance. Energy, RCS and heat are cached per player in
 * Live, seeded from the chest stack's core state by sync(). They are written back by write()
 * through flush(), forget(), a chest swap or removing the chest piece. Both sides can change, so
 * sync and write reconcile against the last written values before overwriting.
 */
package za.co.weldedor.nerospace.suit;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import za.co.weldedor.nerolandcore.progression.CoreGates;
import za.co.weldedor.nerolandcore.progression.ProgressionGates;
import za.co.weldedor.nerospace.api.NerospaceSuitPolicy;
import za.co.weldedor.nerospace.api.TemperatureBand;
import za.co.weldedor.nerospace.config.NerospaceConfig;
import za.co.weldedor.nerospace.world.gravity.GravityManager;
import za.co.weldedor.nerospace.world.planet.HazardOrderRules;
import za.co.weldedor.nerospace.world.planet.Planets;

/**
 * Thin bridge between registry-backed {@link SuitStacks}, exact
 * {@link SuitFlightMath}, server policy and movement authorization.
 */
public final class SuitFlight {
    /** Wire input: jump | sneak | sprint(boost) | brake | engage. */
    public static final class Live {
        /**
         * Cached energy, clamped each tick by passive() to between 0 and the chest's capacity.
         */
        public int energy;
        public int rcs;
        public int heat;
        public int burst;
        public int combat;
        public SuitFlightMath.Mode mode = SuitFlightMath.Mode.GROUNDED;
        /**
         * Control bits from input(); only the engage bit is cleared by tick().
         */
        public int flags;
        /**
         * stack is the chest stack this cache was seeded from, compared by identity; writtenEnergy
         * and writtenRcs are the stack's values at the last sync or write and serve as the
         * reconcile baseline.
         */
        public boolean seeded; ItemStack stack; int writtenEnergy; int writtenRcs;
    }

    /**
     * Keyed weakly by the player object, so it holds no strong reference to the player.
     */
    private static final Map<ServerPlayer, Live> LIVE = new WeakHashMap<>();

    private SuitFlight() {}

    /**
     * Null until the player has sent input or ticked while wearing a suit chest piece.
     */
    public static Live live(ServerPlayer player) {
        return LIVE.get(player);
    }

    /** Records the latest input flags; a pending engage bit survives until the next tick consumes it. */
    public static void input(ServerPlayer player, int flags) {
        Live live = LIVE.computeIfAbsent(player, p -> new Live());
        // Other bits are replaced, but an engage already pending is ORed back in, so a later
        // packet in the same tick cannot drop it: engage then a jump-only packet leaves
        // jump|engage.
        live.flags = flags | (live.flags & SuitControl.INPUT_ENGAGE);
    }

    public static void tick(ServerPlayer player) {
        ItemStack chest = player.getItemBySlot(EquipmentSlot.CHEST);
        // Any chest item that is not a suit chest piece ends flight and writes the cache back to
        // the stack it was seeded from.
        if (!(chest.getItem() instanceof SuitPieceItem s) || s.piece() != SuitPiece.CHEST) {
            MovementAllowance.clear(player);
            Live removed = LIVE.remove(player); if (removed != null) write(removed); return;
        }
        Live live = LIVE.computeIfAbsent(player, p -> new Live());
        // Sync runs first so a swapped chest stack gets the old cache written to the old stack
        // before the new one is read.
        sync(live, chest);

        SuitLoadout loadout = SuitStacks.loadout(chest);
        SuitProtection.Reading worn = SuitView.worn(player);
        boolean full = worn.suit() != HazardOrderRules.SuitClass.NONE;
        boolean breached = SuitView.slot(chest).breached();
        int capacity = SuitEnergyMath.capacity(loadout.frameEnum(), loadout.moduleCount(SuitIds.POWER_CELL), NerospaceConfig.suitEnergyCapacityMultiplier());
        // Harness flight needs a full unbreached suit, the harness module, an effective MK4 frame
        // and the DEEP_SPACE gate.
        boolean harness = full && !breached && loadout.hasModule(SuitIds.FLIGHT_HARNESS)
            && worn.effective() == SuitFrame.MK4 && ProgressionGates.isOpen(player, CoreGates.DEEP_SPACE);
        // Jump jets apply only when the harness does not, and need an effective frame of MK3 or
        // higher.
        boolean jet = full && !breached && !harness && loadout.hasModule(SuitIds.JUMP_JET)
            && worn.effective() != null && worn.effective().ordinal() >= SuitFrame.MK3.ordinal();
        ServerLevel level = player.level();
        double gravity = GravityManager.factorAt(level, player.blockPosition());
        // Dimensions with no planet entry fall back to the TEMPERATE band.
        TemperatureBand band = Planets.get(level.dimension()) == null ? TemperatureBand.TEMPERATE : Planets.get(level.dimension()).traits().temperatureBand();

        // A hurt from a player restarts the combat lock at the configured tick count; otherwise it
        // counts down by one per tick to 0.
        if (player.getLastHurtByMob() instanceof Player && player.hurtTime > 0) live.combat = NerospaceConfig.suitFlightCombatLockTicks(); else if (live.combat > 0) live.combat--;
        boolean jump = (live.flags & SuitControl.INPUT_JUMP) != 0;
        boolean sneak = (live.flags & SuitControl.INPUT_SNEAK) != 0;
        boolean sprint = (live.flags & SuitControl.INPUT_SPRINT) != 0;
        boolean brake = (live.flags & SuitControl.INPUT_BRAKE) != 0;
        boolean engage = (live.flags & SuitControl.INPUT_ENGAGE) != 0;
        // Engage is consumed here, so one press acts for exactly one tick.
        live.flags &= ~SuitControl.INPUT_ENGAGE;
        boolean allowed = flightAllowed(player) && (harness || jet);
        // Engage passes through only with a qualifying harness, so jump-jet wearers can reach
        // HOVER but never CRUISE or BOOST.
        boolean engagedHarness = engage && harness;
        SuitFlightMath.Input input = new SuitFlightMath.Input(jump, sneak, sprint, brake, engagedHarness, !player.onGround(), live.combat > 0, allowed);
        // Uses energy from before this tick's cost.
        boolean reserve = SuitEnergyMath.aboveReserve(live.energy, capacity, NerospaceConfig.suitFlightReservePercent());
        SuitFlightMath.Step step = SuitFlightMath.step(input, live.mode, player.getLookAngle().x, player.getLookAngle().z, gravity, live.heat, live.burst, NerospaceConfig.suitHoverMaxBurstTicks(), NerospaceConfig.suitFlightMaxSpeed(), reserve, band);
        live.mode = step.mode();
        live.heat = step.heat();
        // burst counts climbing hover ticks, holds while hovering without climbing, and resets on
        // leaving HOVER; SuitFlightMath stops hover thrust once it reaches the configured maximum.
        if (step.mode() == SuitFlightMath.Mode.HOVER && step.vy() > 0)
            live.burst++; else if (step.mode() != SuitFlightMath.Mode.HOVER)
            live.burst = 0;

        int cost = 0;
        if (step.mode() == SuitFlightMath.Mode.HOVER && step.vy() > 0)
            cost = SuitEnergyMath.flightCost(SuitEnergyMath.HOVER_PER_TICK, gravity, NerospaceConfig.suitEnergyUseMultiplier()); else if (step.mode() == SuitFlightMath.Mode.CRUISE || step.mode() == SuitFlightMath.Mode.BOOST) {
            int base = step.mode() == SuitFlightMath.Mode.BOOST ? SuitEnergyMath.BOOST_PER_TICK : SuitEnergyMath.CRUISE_PER_TICK; cost = SuitEnergyMath.flightCost(base, gravity, NerospaceConfig.suitEnergyUseMultiplier());
        }
        // Energy is drained only while above the reserve amount; one tick's cost may cross below
        // it, after which nothing more is charged.
        if (cost > 0 && live.energy > SuitEnergyMath.reserve(capacity, NerospaceConfig.suitFlightReservePercent()))
            live.energy = Math.max(0, live.energy - cost);

        if (step.mode() == SuitFlightMath.Mode.CRUISE || step.mode() == SuitFlightMath.Mode.BOOST || step.mode() == SuitFlightMath.Mode.HOVER) {
            // Vertical speed takes the larger of the step's vy and 90% of current vertical motion,
            // so upward momentum decays instead of being cut: step vy 0 with current 0.5 gives
            // 0.45.
            player.setDeltaMovement(step.vx(), Math.max(step.vy(), player.getDeltaMovement().y * 0.9), step.vz());
            player.fallDistance = 0;
            // The 1.6 factor matches the sprint multiplier that SuitFlightMath applies in BOOST.
            MovementAllowance.activate(player, NerospaceConfig.suitFlightMaxSpeed() * 1.6, false);
        } else if (step.mode() == SuitFlightMath.Mode.FAILSAFE) {
            // FAILSAFE drops horizontal motion and sinks at the step's vy with a small allowance.
            player.setDeltaMovement(0, step.vy(), 0);
            player.fallDistance = 0;
            MovementAllowance.activate(player, 0.2, false);
        } else
            MovementAllowance.clear(player);

        // Runs after flight costs, with solar charging only for a full unbreached suit.
        passive(player, chest, loadout, live, full && !breached);
    }

    private static void passive(ServerPlayer player, ItemStack chest, SuitLoadout loadout, Live live, boolean active) {
        int capacity = capacity(chest);
        if (active && loadout.hasModule(SuitIds.SOLAR_SKIN) && player.level().canSeeSky(player.blockPosition()))
            live.energy = (int) Math.min(capacity, (long) live.energy + NerospaceConfig.suitSolarSkinRate());
        // This clamp also runs without solar, trimming energy when capacity has dropped.
        live.energy = Math.max(0, Math.min(live.energy, capacity));
    }

    /**
     * Same capacity formula that tick() uses, recomputed from the given stack.
     */
    static int capacity(ItemStack chest) {
        SuitLoadout loadout = SuitStacks.loadout(chest); return SuitEnergyMath.capacity(loadout.frameEnum(), loadout.moduleCount(SuitIds.POWER_CELL), NerospaceConfig.suitEnergyCapacityMultiplier());
    }

    static void sync(Live live, ItemStack chest) {
        // A different ItemStack object, even with equal contents, counts as a swap: the old stack
        // is written and the new one reseeded.
        if (live.seeded && live.stack != chest) {
            write(live);
            live.seeded = false;
        }
        SuitCoreState core = SuitStacks.core(chest);
        if (!live.seeded) {
            live.stack = chest;
            live.energy = core.energy();
            live.rcs = core.rcs();
            live.heat = core.heat();
            live.writtenEnergy = core.energy(); live.writtenRcs = core.rcs(); live.seeded = true;
            return;
        }
        // Reconciles the cached and stored values against the baseline, then resets the baseline
        // to the stack's current values.
        live.energy = SuitEnergyLedger.reconcile(live.energy, live.writtenEnergy, core.energy(), capacity(chest)); live.rcs = SuitEnergyLedger.reconcile(live.rcs, live.writtenRcs, core.rcs(), SuitCoreState.RCS_CAPACITY); live.writtenEnergy = core.energy(); live.writtenRcs = core.rcs();
    }

    static void write(Live live) {
        // Energy and RCS are reconciled but heat is taken straight from the cache; the stack is
        // set only if the core changed, and the cache and baselines are then reloaded from what
        // the stack holds.
        ItemStack stack = live.stack; if (!live.seeded || stack == null || stack.isEmpty()) return; SuitCoreState core = SuitStacks.core(stack); int energy = SuitEnergyLedger.reconcile(live.energy, live.writtenEnergy, core.energy(), capacity(stack)); int rcs = SuitEnergyLedger.reconcile(live.rcs, live.writtenRcs, core.rcs(), SuitCoreState.RCS_CAPACITY); SuitCoreState next = new SuitCoreState(energy, rcs, live.heat); if (!next.equals(core)) SuitStacks.setCore(stack, next); SuitCoreState stored = SuitStacks.core(stack); live.energy = stored.energy(); live.rcs = stored.rcs(); live.heat = stored.heat(); live.writtenEnergy = stored.energy(); live.writtenRcs = stored.rcs();
    }

    public static void flush(ServerPlayer player, boolean force) {
        // Without force, writes happen only on game ticks that SuitEnergyLedger.flushDue accepts.
        Live live = LIVE.get(player); if (live == null || !live.seeded) return; if (!force && !SuitEnergyLedger.flushDue(player.level().getGameTime())) return; write(live);
    }

    public static void forget(ServerPlayer player) { Live live = LIVE.remove(player); if (live != null) write(live); }

    private static boolean flightAllowed(ServerPlayer player) {
        if (!NerospaceConfig.suitFlightEnabled()) return false;
        String id = player.level().dimension().identifier().toString(); String mode = NerospaceConfig.suitFlightDimensionMode();
        // Mode "none" denies every dimension; "nerospace_only" requires a nerospace namespace.
        if ("none".equals(mode)) return false; if ("nerospace_only".equals(mode) && !id.startsWith("nerospace:")) return false;
        // Denylist entries are comma-separated and trimmed before an exact match, so "a:b, c:d"
        // denies c:d.
        String deny = NerospaceConfig.suitFlightDimensionDenylist(); if (deny != null && !deny.isBlank()) for (String part : deny.split(",")) if (id.equals(part.trim())) return false;
        // The policy veto and station check run last, after the cheaper config checks.
        Vec3 pos = player.position(); if (NerospaceSuitPolicy.vetoed(player.level(), pos, player.getType())) return false; return !StationFlight.denied(player);
    }
}
