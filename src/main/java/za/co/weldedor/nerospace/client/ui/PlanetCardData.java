/*
 * Holds the resolved values for one planet card as an immutable record, along with the static
 * rules that derive some of them: card state from four flags, the required suit tier, whether
 * rad-lining is needed, and the translation key for the suit caption. The compact constructor
 * replaces null pad, hazard, weather and state with neutral values, so drawing code can compare
 * those fields directly. The four-argument suitKey adds a combined cold-and-radiation case and
 * otherwise defers to baseSuitKey.
 */
package za.co.weldedor.nerospace.client.ui;

import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

import za.co.weldedor.nerospace.api.Hazard;
import za.co.weldedor.nerospace.api.TemperatureBand;
import za.co.weldedor.nerospace.world.OxygenManager;
import za.co.weldedor.nerospace.world.planet.HazardOrderRules;
import za.co.weldedor.nerospace.world.planet.WeatherEvent;

/** Everything a {@link PlanetCard} needs to draw, resolved once by the screen.
 *
 *  <p>The pure rules (card state, suit tier, rad-lining, suit caption key)
 *  live as static helpers. */
public record PlanetCardData(
        ResourceKey<Level> dimension,
        Component name,
        double gravity,
        Hazard hazard,
        OxygenManager.SuitTier requiredSuit,
        boolean needsRadLining,
        WeatherEvent weatherNow,
        float weatherIntensity,
        float clockPhase,
        boolean fixedClock,
        boolean hasDayLength,
        Optional<Component> chosenPad,
        State state,
        int requiredTier) {

    public enum State { AVAILABLE, SELECTED, LOCKED_TIER, LOCKED_GATE, HERE }

    /**
     * Nulls become Optional.empty(), Hazard.NONE, WeatherEvent.NONE and AVAILABLE. The remaining
     * components, including name and dimension, are stored exactly as given.
     */
    public PlanetCardData {
        chosenPad = chosenPad == null ? Optional.empty() : chosenPad;
        hazard = hazard == null ? Hazard.NONE : hazard;
        weatherNow = weatherNow == null ? WeatherEvent.NONE : weatherNow;
        state = state == null ? State.AVAILABLE : state;
    }

    /** HERE > LOCKED_GATE > LOCKED_TIER > SELECTED > AVAILABLE. */
    public static State stateFor(boolean here, boolean gateLocked,
                                 boolean tierLocked, boolean selected) {
        // The checks run in priority order, so a card with here=true and gateLocked=true reports
        // HERE.
        if (here) return State.HERE;
        if (gateLocked) return State.LOCKED_GATE;
        if (tierLocked) return State.LOCKED_TIER;
        return selected ? State.SELECTED : State.AVAILABLE;
    }

    /** Cold worlds whose band is not frigid cold need tier 2; otherwise
     *  airless worlds need tier 1. */
    public static OxygenManager.SuitTier requiredSuit(boolean airless, Hazard hazard,
                                                      TemperatureBand band) {
        // frigidCold is called with false as its second argument. A COLD hazard whose band fails
        // that test always needs TIER_2, even on a world that has air.
        if (hazard == Hazard.COLD && !HazardOrderRules.frigidCold(band, false)) {
            return OxygenManager.SuitTier.TIER_2;
        }
        return airless ? OxygenManager.SuitTier.TIER_1 : OxygenManager.SuitTier.NONE;
    }

    /** Rad-lining is needed at radiation level 2 or more, on radiation-hazard
     *  worlds, or during a dust storm. */
    public static boolean needsRadLining(int radiation, Hazard hazard, WeatherEvent planetWeather) {
        // Any one of the three conditions is enough, so radiation level 1 on a hazard-free world
        // in calm weather returns false.
        return radiation >= 2 || hazard == Hazard.RADIATION
                || planetWeather == WeatherEvent.DUST_STORM;
    }

    /**
     * Passes TIER_1 as the required suit and calls baseSuitKey directly. A cold world therefore
     * maps only to suit_rad or suit_cryo here, never to suit_t2 or suit_cryo_rad.
     */
    public static String suitKey(boolean airless, Hazard hazard, boolean needsRadLining) {
        return baseSuitKey(airless, hazard, needsRadLining, OxygenManager.SuitTier.TIER_1);
    }

    public static String suitKey(boolean airless, Hazard hazard, boolean needsRadLining,
                                 OxygenManager.SuitTier requiredSuit) {
        // Cold plus rad-lining gives the combined caption unless tier 2 is required. With TIER_2
        // the call falls through to baseSuitKey, which returns suit_rad because rad-lining is
        // checked first there.
        if (hazard == Hazard.COLD && needsRadLining
                && requiredSuit != OxygenManager.SuitTier.TIER_2) {
            return "gui.nerospace.card.suit_cryo_rad";
        }
        return baseSuitKey(airless, hazard, needsRadLining, requiredSuit);
    }

    private static String baseSuitKey(boolean airless, Hazard hazard, boolean needsRadLining,
                                      OxygenManager.SuitTier requiredSuit) {
        // The first match wins: radiation outranks heat, heat outranks cold, and only worlds with
        // none of these hazards reach the airless check.
        if (needsRadLining || hazard == Hazard.RADIATION) return "gui.nerospace.card.suit_rad";
        if (hazard == Hazard.HEAT) return "gui.nerospace.card.suit_thermal";
        if (hazard == Hazard.COLD) {
            return requiredSuit == OxygenManager.SuitTier.TIER_2
                    ? "gui.nerospace.card.suit_t2"
                    : "gui.nerospace.card.suit_cryo";
        }
        return airless ? "gui.nerospace.card.suit_t1" : "gui.nerospace.card.suit_none";
    }
}
