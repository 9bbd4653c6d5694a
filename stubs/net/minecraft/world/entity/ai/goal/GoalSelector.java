// Plain stand-in of the host, not the game's code.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class GoalSelector {
    private static class WrappedGoal {
        final int priority;
        final Goal goal;
        boolean running;
        WrappedGoal(int priority, Goal goal) { this.priority = priority; this.goal = goal; }
    }

    private final List<WrappedGoal> goals = new ArrayList<>();
    private final Map<Goal.Flag, WrappedGoal> locks = new EnumMap<>(Goal.Flag.class);

    public void m_25352_(int priority, Goal goal) {
        goals.add(new WrappedGoal(priority, goal));
        goals.sort(Comparator.comparingInt(w -> w.priority));
    }

    public void m_262460_(Predicate<Goal> filter) {
        for (WrappedGoal w : List.copyOf(goals)) if (filter.test(w.goal)) { if (w.running) stop(w); goals.remove(w); }
    }

    public List<Goal> getAvailableGoals() { return goals.stream().map(w -> w.goal).toList(); }

    public void tick() {
        for (WrappedGoal w : List.copyOf(goals)) if (w.running && !w.goal.canContinueToUse()) stop(w);
        for (WrappedGoal w : List.copyOf(goals)) {
            if (w.running || !goals.contains(w)) continue;
            // A goal can take a flag from any lower-priority holder without the game's
            // interruptibility check, and no flags can be disabled here.
            if (w.goal.getFlags().stream().allMatch(f -> !locks.containsKey(f) || locks.get(f).priority > w.priority) && w.goal.m_8036_()) {
                for (Goal.Flag f : w.goal.getFlags()) { if (locks.containsKey(f)) stop(locks.get(f)); locks.put(f, w); }
                w.running = true;
                w.goal.start();
            }
        }
        for (WrappedGoal w : List.copyOf(goals)) if (w.running) w.goal.m_8037_();
    }

    private void stop(WrappedGoal w) {
        w.running = false;
        w.goal.stop();
        locks.values().removeIf(held -> held == w);
    }
}
