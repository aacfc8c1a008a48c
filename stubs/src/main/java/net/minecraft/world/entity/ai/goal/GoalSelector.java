// Stand-in for Minecraft's GoalSelector (not served by any registry), written from the mod's callers.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * A mob's goals by priority. Each tick a running goal continues or stops; an idle goal
 * starts when it can be used and no running goal of lower-or-equal priority number holds
 * one of its flags.
 */
public class GoalSelector {
    private final List<WrappedGoal> goals = new ArrayList<>();

    public void addGoal(int priority, Goal goal) {
        goals.add(new WrappedGoal(priority, goal));
        goals.sort(Comparator.comparingInt(WrappedGoal::priority));
    }


    public void tick() {
        for (WrappedGoal w : goals) {
            if (w.running && !w.goal.canContinueToUse()) {
                w.running = false;
                w.goal.stop();
            }
        }
        for (WrappedGoal w : goals) {
            if (!w.running && !blocked(w) && w.goal.canUse()) {
                w.running = true;
                w.goal.start();
            }
        }
        for (WrappedGoal w : goals) {
            if (w.running) w.goal.tick();
        }
    }

    /**
     * A smaller-numbered goal starts beside a running one that holds its flag; the game instead
     * stops that goal, if interruptible, so one goal holds each flag.
     */
    private boolean blocked(WrappedGoal candidate) {
        for (WrappedGoal w : goals) {
            if (w == candidate || !w.running || w.priority > candidate.priority) continue;
            for (Goal.Flag flag : candidate.goal.getFlags()) {
                if (w.goal.getFlags().contains(flag)) return true;
            }
        }
        return false;
    }

    private static final class WrappedGoal {
        final int priority;
        final Goal goal;
        boolean running;

        WrappedGoal(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }

        int priority() {
            return priority;
        }
    }
}
