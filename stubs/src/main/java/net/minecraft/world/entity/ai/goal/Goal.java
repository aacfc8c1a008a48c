// Stand-in for Minecraft's Goal (not served by any registry), written from the mod's callers.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

/** One behaviour a mob runs while {@link #canUse} / {@link #canContinueToUse} allow it. */
public abstract class Goal {
    private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    public abstract boolean canUse();

    public boolean canContinueToUse() {
        return canUse();
    }

    public void start() {
    }

    public void stop() {
    }

    public void tick() {
    }

    public void setFlags(EnumSet<Flag> flags) {
        this.flags.clear();
        this.flags.addAll(flags);
    }

    public EnumSet<Flag> getFlags() {
        return flags;
    }

    public enum Flag {
        MOVE,
        LOOK,
        JUMP,
        TARGET
    }
}
