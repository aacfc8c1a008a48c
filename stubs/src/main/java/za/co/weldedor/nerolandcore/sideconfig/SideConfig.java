// Stand-in for the maker's nerolandcore library (not served by any registry), written from the mod's callers.
package za.co.weldedor.nerolandcore.sideconfig;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Direction;

/**
 * Which channels a machine has, which modes each may use, which channels push out on their own,
 * and the current mode of every side (starting from the default preset). Each {@link #builder()}
 * build gives a fresh, independent set of side modes.
 */
public final class SideConfig {
    private final Map<Channel, Set<SideMode>> allowed;
    private final Set<Channel> autoEject;
    private final SidePreset preset;
    private final Map<Channel, EnumMap<Direction, SideMode>> modes = new EnumMap<>(Channel.class);

    private SideConfig(Builder b) {
        this.allowed = b.allowed;
        this.autoEject = b.autoEject;
        this.preset = b.preset;
        reset();
    }

    public static Builder builder() {
        return new Builder();
    }

    public boolean has(Channel channel) {
        return allowed.containsKey(channel);
    }

    public boolean isAllowed(Channel channel, SideMode mode) {
        Set<SideMode> ok = allowed.get(channel);
        return ok != null && ok.contains(mode);
    }

    public boolean autoEject(Channel channel) {
        return autoEject.contains(channel);
    }

    /** The side's mode; NONE for a channel this machine lacks. */
    public SideMode mode(Channel channel, Direction side) {
        EnumMap<Direction, SideMode> m = modes.get(channel);
        return m == null ? SideMode.NONE : m.get(side);
    }

    /** Sets a side's mode; returns false (and changes nothing) when the mode is not allowed. */
    public boolean setMode(Channel channel, Direction side, SideMode mode) {
        if (!isAllowed(channel, mode)) {
            return false;
        }
        modes.get(channel).put(side, mode);
        return true;
    }

    /** Moves a side to the next allowed mode (NONE, INPUT, OUTPUT, IO, then round). */
    public SideMode cycle(Channel channel, Direction side) {
        SideMode[] all = SideMode.values();
        SideMode now = mode(channel, side);
        for (int i = 1; i <= all.length; i++) {
            SideMode next = all[(now.ordinal() + i) % all.length];
            if (setMode(channel, side, next)) {
                return next;
            }
        }
        return now;
    }

    /** Puts every side back to the default preset's mode (NONE where that mode is not allowed). */
    public void reset() {
        for (Channel channel : allowed.keySet()) {
            EnumMap<Direction, SideMode> m = new EnumMap<>(Direction.class);
            SideMode start = isAllowed(channel, preset.mode()) ? preset.mode() : SideMode.NONE;
            for (Direction d : Direction.values()) {
                m.put(d, start);
            }
            modes.put(channel, m);
        }
    }

    /** "ENERGY=IIIIII;FLUID=NNOONN", one letter per side in Direction order. */
    String encode() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Channel, EnumMap<Direction, SideMode>> e : modes.entrySet()) {
            if (sb.length() > 0) {
                sb.append(';');
            }
            sb.append(e.getKey().name()).append('=');
            for (Direction d : Direction.values()) {
                sb.append(e.getValue().get(d).code());
            }
        }
        return sb.toString();
    }

    /** Reads {@link #encode()}'s form; unknown channels and disallowed modes are skipped. */
    void decode(String text) {
        reset();
        for (String part : text.split(";")) {
            int eq = part.indexOf('=');
            if (eq < 0) {
                continue;
            }
            Channel channel;
            try {
                channel = Channel.valueOf(part.substring(0, eq));
            } catch (IllegalArgumentException e) {
                continue;
            }
            if (!has(channel)) {
                continue;
            }
            String codes = part.substring(eq + 1);
            Direction[] dirs = Direction.values();
            for (int i = 0; i < dirs.length && i < codes.length(); i++) {
                setMode(channel, dirs[i], SideMode.byCode(codes.charAt(i)));
            }
        }
    }

    public static final class Builder {
        private final Map<Channel, Set<SideMode>> allowed = new EnumMap<>(Channel.class);
        private final Set<Channel> autoEject = EnumSet.noneOf(Channel.class);
        private SidePreset preset = SidePreset.NONE;

        private Builder() {
        }

        /** Adds a channel with every mode allowed. */
        public Builder channel(Channel channel) {
            allowed.putIfAbsent(channel, EnumSet.allOf(SideMode.class));
            return this;
        }

        /** Allows or forbids one mode on a channel (adding the channel if needed). NONE stays allowed. */
        public Builder allow(Channel channel, SideMode mode, boolean allow) {
            channel(channel);
            if (allow) {
                allowed.get(channel).add(mode);
            } else if (mode != SideMode.NONE) {
                allowed.get(channel).remove(mode);
            }
            return this;
        }

        /** Whether the channel pushes out of its giving sides each tick. */
        public Builder autoEject(Channel channel, boolean eject) {
            if (eject) {
                autoEject.add(channel);
            } else {
                autoEject.remove(channel);
            }
            return this;
        }

        public Builder defaultPreset(SidePreset preset) {
            this.preset = preset;
            return this;
        }

        public SideConfig build() {
            return new SideConfig(this);
        }
    }
}
