package za.co.weldedor.nerospace.world.station;

import com.mojang.serialization.Codec;

import za.co.weldedor.nerospace.data.LenientDecode;

/**
 * Who a station will accept a docking request from. {@link #OPEN} is the default;
 * {@link #MEMBERS} restricts docking to members.
 *
 * <p>Both {@link #parse} and the persisted {@link #CODEC} are lenient on read: an
 * unrecognised policy string warns once and falls back to {@link #OPEN} rather than
 * failing. Encoding writes the constant's {@link #name}.</p>
 */
public enum DockingPolicy {
    OPEN,
    MEMBERS;

    public static final Codec<DockingPolicy> CODEC = Codec.STRING.xmap(
            DockingPolicy::parse, DockingPolicy::name);

    /** Lenient read: an unknown id warns once and falls back to {@link #OPEN}. */
    public static DockingPolicy parse(String name) {
        // Matching trims and ignores case, so " members" or "Members" both read as MEMBERS. A null
        // name skips both matches.
        if (name != null && MEMBERS.name().equalsIgnoreCase(name.trim())) return MEMBERS;
        if (name != null && OPEN.name().equalsIgnoreCase(name.trim())) return OPEN;
        if (LenientDecode.unknownSaved(name, false)) {
            LenientDecode.warnOnce("docking policy");
        }
        // Null and unrecognised strings both end here, so a read never fails and always yields a
        // policy.
        return OPEN;
    }

    /** Flip {@link #OPEN} and {@link #MEMBERS}. */
    public DockingPolicy toggled() {
        return this == OPEN ? MEMBERS : OPEN;
    }
}
