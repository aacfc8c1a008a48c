/*
 * Builds the guide once, at class load: one chapter per entry of WorldsProgress.WORLDS, each with
 * a weather step and a terraform step. byPath finds a step by its path string, and indexOf turns
 * that step into its flat position across all chapters, the number a player's progress list
 * stores. Both lookups walk every chapter in order. Reordering WORLDS or the steps therefore
 * changes which step each stored number means.
 */
package za.co.weldedor.nerospace.progression;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * The star guide's content: chapters of steps, in guide order. A step is named by its path
 * ({@code worlds/<planet>/<step>}); its position in the whole guide ({@link #indexOf}) is the
 * number stored in a player's star-guide list.
 */
public final class StarGuide {

    /** One step of a chapter. A hidden step is never named to the player. */
    public record Step(String path, String titleKey, String textKey, boolean hidden) {
    }

    /** One chapter: its id (e.g. {@code worlds_mars}), title key and steps in order. */
    public record Chapter(String id, String titleKey, List<Step> steps) {
        /**
         * The compact constructor copies steps into an unmodifiable list, so later changes to the
         * caller's list never reach the chapter.
         */
        public Chapter {
            steps = List.copyOf(steps);
        }
    }

    /** Every chapter in guide order: one Worlds chapter per planet in {@link WorldsProgress#WORLDS}. */
    public static final List<Chapter> CHAPTERS = worlds();

    private StarGuide() {}

    private static List<Chapter> worlds() {
        List<Chapter> out = new ArrayList<>();
        for (String planet : WorldsProgress.WORLDS) {
            // The chapter id matches a planet by worlds_<langId>, as WorldsProgress.briefing reads it.
            String chapter = "worlds_" + planet;
            out.add(new Chapter(chapter, "star_guide.nerospace." + chapter,
                    List.of(step(planet, "weather"), step(planet, "terraform"))));
        }
        return List.copyOf(out);
    }

    private static Step step(String planet, String name) {
        String key = "star_guide.nerospace.worlds_" + planet + "." + name;
        // For planet mars and step weather this yields path worlds/mars/weather, title key
        // star_guide.nerospace.worlds_mars.weather and text key
        // star_guide.nerospace.worlds_mars.weather.text. Steps built here are never hidden.
        return new Step("worlds/" + planet + "/" + name, key, key + ".text", false);
    }

    /** The step at {@code path}, or null when the guide has none. */
    @Nullable
    public static Step byPath(String path) {
        for (Chapter chapter : CHAPTERS) {
            for (Step step : chapter.steps()) {
                if (step.path().equals(path)) return step;
            }
        }
        return null;
    }

    /** The step's position across the whole guide, in chapter order; -1 when it is not in it. */
    public static int indexOf(Step step) {
        int index = 0;
        for (Chapter chapter : CHAPTERS) {
            for (Step s : chapter.steps()) {
                // Steps are records, so equals compares all four fields, not identity. With two
                // planets, the second planet's terraform step has index 3: the first chapter holds
                // 0 and 1, the second holds 2 and 3.
                if (s.equals(step)) return index;
                index++;
            }
        }
        return -1;
    }
}
