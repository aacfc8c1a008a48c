/*
 * Runs breathing and planet hazards for each survival player from the server tick. Every tick,
 * tick clamps the platform-stored supply to the current capacity. Under water, with a full suit
 * and the rebreather enabled, it also mirrors the supply into the vanilla air bubbles. Once every
 * INTERVAL_TICKS it judges the air at eye level, then refills or drains the supply. On planets it
 * also applies suffocation and hazard damage, and it sends an action-bar cue when the breathing
 * state changes. LAST_CUE carries each player's cue between ticks.
 */
package za.co.weldedor.nerospace.world;

import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import za.co.weldedor.nerospace.api.Hazard;
import za.co.weldedor.nerospace.config.NerospaceConfig;
import za.co.weldedor.nerospace.platform.Services;
import za.co.weldedor.nerospace.suit.SuitIds;
import za.co.weldedor.nerospace.suit.SuitOxygenMath;
import za.co.weldedor.nerospace.suit.SuitView;
import za.co.weldedor.nerospace.world.planet.AtmosphereRules;
import za.co.weldedor.nerospace.world.planet.HazardOrderRules;
import za.co.weldedor.nerospace.world.planet.PlanetDefinition;
import za.co.weldedor.nerospace.world.planet.PlanetHazards;
import za.co.weldedor.nerospace.world.planet.Planets;
import za.co.weldedor.nerospace.world.planet.RadiationRules;
import za.co.weldedor.nerospace.world.planet.TerraformTable;

/**
 * Per-player breathing and environmental hazards. Air is stored per player by the platform
 * ({@link Services#PLATFORM}); {@link #tick} runs every player tick: in breathable air the supply
 * refills, elsewhere on a planet it drains ({@link SuitOxygenMath}), and an empty supply
 * suffocates. Once a second the dominant unshielded hazard ({@link PlanetHazards}) deals its
 * damage, unless the player stands in a sealed oxygen field.
 */
public final class OxygenManager {

    /** The suit a planet asks for, as shown on its card. */
    public enum SuitTier { NONE, TIER_1, TIER_2 }

    /** Drain, refill and hazard damage step once a second. */
    public static final int INTERVAL_TICKS = 20;
    /** At or below this share of capacity the supply reads as low. */
    public static final double LOW_FRACTION = 0.2;
    /** Damage per second with an empty supply in unbreathable air. */
    public static final float SUFFOCATION_DAMAGE = 2.0F;
    /** Damage per second from unshielded heat or cold. */
    public static final float THERMAL_DAMAGE = 1.0F;

    /** The breathing state last shown to each player as an action-bar cue. */
    private enum Cue { BREATHABLE, SUIT_TANK, HOLDING_BREATH, INCOMPLETE_SUIT, LOW_TANK, EMPTY_TANK }

    /**
     * Weak keys let entries for discarded players be collected. Only the server thread touches it.
     */
    private static final Map<ServerPlayer, Cue> LAST_CUE = new WeakHashMap<>();

    private OxygenManager() {}

    // ─── Suit reads ─────────────────────────────────────────────────────────

    /** The hazard class of the player's worn suit; NONE without a complete, intact suit. */
    public static HazardOrderRules.SuitClass suitClass(Player player) {
        return SuitView.worn(player).suit();
    }

    /** Whether the worn suit counts as rad-lined as a whole. */
    public static boolean radLined(Player player) {
        return SuitView.worn(player).radLined();
    }

    /** Whether this single stack carries a rad lining. */
    public static boolean isRadLined(ItemStack stack) {
        return SuitView.slot(stack).radComponent();
    }

    /** The player's air capacity: bare lungs, or a full suit with its life-support tanks. */
    public static int capacity(Player player) {
        // Capacity depends on whether the suit is complete and how many life-support tank modules
        // the chest holds, scaled by the config multiplier. Removing a piece can shrink it below
        // the stored supply, which tick then clamps.
        return SuitOxygenMath.capacity(SuitView.fullSuit(player),
                SuitView.chestModules(player, SuitIds.LIFE_SUPPORT_TANK),
                NerospaceConfig.oxygenCapacityMultiplier());
    }

    /** Fills the player's air to capacity. */
    public static void topUp(ServerPlayer player) {
        Services.PLATFORM.setOxygen(player, capacity(player));
    }

    // ─── Air reads ──────────────────────────────────────────────────────────

    /**
     * Whether {@code pos} has breathable air: anywhere off the planets, on a planet whose surface
     * has air, inside a sealed oxygen field, or in a terraformed chunk of a planet with an
     * atmosphere to work with ({@link AtmosphereRules#terraformBreathable}).
     */
    public static boolean isBreathableAt(ServerLevel level, BlockPos pos) {
        PlanetDefinition planet = Planets.get(level.dimension());
        // Off the planets, and on planets whose traits are not airless, every position is
        // breathable and no field or chunk is read.
        if (planet == null || !planet.traits().airless()) return true;
        // The oxygen field is checked before the chunk, so a sealed room counts even where
        // terraforming has not reached.
        if (OxygenFieldManager.get(level).isBreathable(pos)) return true;
        // An unloaded chunk is not loaded by this check and reads as not terraformed.
        if (!level.hasChunkAt(pos)) return false;
        // A planet without a terraform table can never be terraformed into air.
        boolean noAtmosphere = planet.terraform()
                .map(table -> table.has(TerraformTable.Rule.NO_ATMOSPHERE)).orElse(true);
        // The chunk is fetched only after the loaded check above, so this call never loads one.
        return AtmosphereRules.terraformBreathable(noAtmosphere,
                Services.PLATFORM.isTerraformed(level.getChunkAt(pos)));
    }

    /** Whether the player's head is inside a sealed oxygen field, shut off from the atmosphere. */
    public static boolean isSealedFromAtmosphere(ServerLevel level, ServerPlayer player) {
        return OxygenFieldManager.get(level).isBreathable(BlockPos.containing(player.getEyePosition()));
    }

    // ─── The player tick ────────────────────────────────────────────────────

    /** Called every player tick on the server. */
    public static void tick(ServerPlayer player) {
        if (player.isSpectator() || player.isCreative() || !player.isAlive()) {
            // Leaving survival clears the stored cue, so the next state seen afterwards is treated
            // as the first one.
            LAST_CUE.remove(player);
            return;
        }
        ServerLevel level = player.level();
        PlanetDefinition planet = Planets.get(level.dimension());
        boolean suited = SuitView.fullSuit(player);
        int capacity = capacity(player);
        int stored = Services.PLATFORM.getOxygen(player);
        // A supply above a capacity that shrank (a tank or piece taken off) is cut down to it.
        int oxygen = Math.max(0, Math.min(stored, capacity));
        boolean underwater = player.isUnderWater();
        // The rebreather needs a complete suit, water at the eyes and the config option on; it is
        // also what makes the supply drain off the planets.
        boolean rebreathing = underwater && suited && NerospaceConfig.suitUnderwaterRebreather();

        // Under water the vanilla bubbles show the tank while it lasts; once it is empty they are
        // left alone and drowning resumes.
        if (rebreathing && oxygen > 0) {
            // The bubbles show the tank's share of capacity, floored at one so they never read
            // empty while the tank has air: with max air 300, 150 of 600 oxygen gives 75. A zero
            // capacity clamps oxygen to 0, so this division is never reached with it.
            player.setAirSupply(Math.max(1,
                    (int) Math.round(player.getMaxAirSupply() * (oxygen / (double) capacity))));
        }

        // Between intervals only the clamped supply is written back, so a shrunken capacity takes
        // effect at once while drain and damage wait for the next interval.
        if (player.tickCount % INTERVAL_TICKS != 0) {
            if (oxygen != stored) Services.PLATFORM.setOxygen(player, oxygen);
            return;
        }

        BlockPos feet = player.blockPosition();
        BlockPos eyes = BlockPos.containing(player.getEyePosition());
        // Air is judged at the eyes; under water nothing counts as breathable, not even inside a
        // sealed field.
        boolean breathable = !underwater && isBreathableAt(level, eyes);
        // Hazards are looked up at the feet, and only on planets.
        Hazard hazard = planet == null ? Hazard.NONE : PlanetHazards.at(level, feet, player);

        if (breathable) {
            oxygen = capacity;
        } else if (planet != null || rebreathing) {
            int reclaimers = SuitView.chestModules(player, SuitIds.O2_RECLAIMER);
            // The drain amount comes from SuitOxygenMath, given suit completeness, reclaimer
            // modules, whether a hazard is present and the config multiplier; the result is
            // floored at 0.
            oxygen = Math.max(0, oxygen - SuitOxygenMath.drain(suited, reclaimers,
                    hazard != Hazard.NONE, NerospaceConfig.oxygenDrainMultiplier()));
        }
        if (oxygen != stored) Services.PLATFORM.setOxygen(player, oxygen);

        // Off the planets only the rebreather is managed; vanilla drowning does the rest.
        if (planet == null) {
            cue(player, rebreathing ? cueFor(false, suited, oxygen, capacity) : null);
            return;
        }
        if (!breathable && oxygen <= 0) {
            // Suffocation uses the drowning damage source and repeats every interval while the
            // supply is empty in unbreathable air.
            player.hurtServer(level, player.damageSources().drown(), SUFFOCATION_DAMAGE);
        }
        // A sealed field at eye level shields the player from all hazard damage.
        if (!isSealedFromAtmosphere(level, player)) {
            hurtByHazard(level, player, feet, hazard);
        }
        cue(player, cueFor(breathable, suited, oxygen, capacity));
    }

    /** The damage of the dominant unshielded hazard, once a second. */
    private static void hurtByHazard(ServerLevel level, ServerPlayer player, BlockPos pos, Hazard hazard) {
        switch (hazard) {
            case RADIATION -> {
                float damage = RadiationRules.damageFor(PlanetHazards.radiationLevel(level, pos));
                // Radiation damage comes from RadiationRules for the local radiation level; a zero
                // result deals no damage.
                if (damage > 0F) player.hurtServer(level, player.damageSources().generic(), damage);
            }
            case HEAT -> player.hurtServer(level, player.damageSources().hotFloor(), THERMAL_DAMAGE);
            case COLD -> player.hurtServer(level, player.damageSources().freeze(), THERMAL_DAMAGE);
            default -> {
            }
        }
    }

    private static Cue cueFor(boolean breathable, boolean suited, int oxygen, int capacity) {
        // Order matters: breathable air wins first, then an empty tank, so an unsuited player who
        // is out of air reads EMPTY_TANK, not HOLDING_BREATH.
        if (breathable) return Cue.BREATHABLE;
        if (oxygen <= 0) return Cue.EMPTY_TANK;
        if (!suited) return Cue.HOLDING_BREATH;
        // LOW_TANK covers everything at or below a fifth of capacity: with capacity 500, a supply
        // of 100 or less reads low.
        return oxygen <= capacity * LOW_FRACTION ? Cue.LOW_TANK : Cue.SUIT_TANK;
    }

    /**
     * Shows a one-line cue when the breathing state changes, if the config allows it. An
     * incomplete suit is named as such rather than as held breath.
     */
    private static void cue(ServerPlayer player, Cue cue) {
        // The swap happens before the lookup, so INCOMPLETE_SUIT is the value LAST_CUE stores and
        // compares.
        if (cue == Cue.HOLDING_BREATH && SuitView.pieceCount(player) > 0) {
            cue = Cue.INCOMPLETE_SUIT;
        }
        // A null cue clears the entry; otherwise the new cue replaces it, and the previous one is
        // returned for comparison.
        Cue last = cue == null ? LAST_CUE.remove(player) : LAST_CUE.put(player, cue);
        // The first state seen after joining or arriving is shown too, except plain air.
        if (cue == null || cue == last || !NerospaceConfig.suitStatusMessages()
                || (last == null && cue == Cue.BREATHABLE)) {
            return;
        }
        // The key is the cue's name lowercased with Locale.ROOT, so it stays the same under any
        // default locale: LOW_TANK becomes message.nerospace.breathing.low_tank.
        player.sendOverlayMessage(Component.translatable(
                "message.nerospace.breathing." + cue.name().toLowerCase(Locale.ROOT)));
    }
}
