package za.co.weldedor.nerospace.world.station;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Station ownership and membership rules: the owner manages, members use but don't manage,
 * operators can override, and changing the station class has a cooldown.
 */
public final class StationAccess {
	public static final int MAX_MEMBERS = 16;
	/** One in-game day. */
	public static final long CLASS_COOLDOWN_TICKS = 24000L;

	private StationAccess() {}

	/** A station with no owner is open to everyone. */
	private static boolean unowned(@Nullable String owner) {
		// An empty owner string is treated the same as no owner.
		return owner == null || owner.isEmpty();
	}

	/** canManage: owner or op edits it; an unowned station can be managed by anyone. */
	public static boolean canManage(@Nullable String owner, @Nullable String actor, boolean op) {
		if (unowned(owner)) return true;
		if (op) return true;
		// Owner is non-null here because unowned() returned false.
		return actor != null && owner.equals(actor);
	}

	/** canUse: the owner and members use it; operators may too. */
	public static boolean canUse(@Nullable String owner, List<String> members, @Nullable String actor,
			boolean op) {
		if (unowned(owner)) return true;
		// The operator check comes last, so useViaOp can tell op-only access apart from owner or
		// member access.
		if (actor != null && (owner.equals(actor) || members.contains(actor))) return true;
		return op;
	}

	/** True when an operator's access comes from op rather than ownership/membership. */
	public static boolean manageViaOp(@Nullable String owner, @Nullable String actor, boolean op) {
		// This is true only when canManage would return false without op.
		return op && !unowned(owner) && (actor == null || !owner.equals(actor));
	}

	/** True when an operator's use access comes from op rather than owner/membership. */
	public static boolean useViaOp(@Nullable String owner, List<String> members, @Nullable String actor,
			boolean op) {
		return op && !unowned(owner) && (actor == null || (!owner.equals(actor) && !members.contains(actor)));
	}

	/** canChangeClass: operators bypass the cooldown. */
	public static boolean canChangeClass(long gameTime, long classChangedAt, boolean op) {
		if (op) return true;
		// A negative timestamp marks a class that has never been changed.
		if (classChangedAt < 0) return true; // never changed
		return gameTime - classChangedAt >= CLASS_COOLDOWN_TICKS;
	}

	/** Ticks remaining on the class cooldown (0 = free to change). */
	public static long classCooldownRemaining(long gameTime, long classChangedAt) {
		if (classChangedAt < 0) return 0;
		// For example, changed at 1000 and now 13000 gives 24000-12000 = 12000 ticks left. The
		// result is clamped to 0 once a full day has passed.
		return Math.max(0, CLASS_COOLDOWN_TICKS - (gameTime - classChangedAt));
	}

	public enum AddVerdict { OK, FULL, IS_OWNER, ALREADY_MEMBER, NOT_ONLINE, INVALID }

	/** Whether a candidate can be added: online, not the owner, not already a member, and room left. */
	public static AddVerdict canAddMember(@Nullable String owner, List<String> members,
			@Nullable String candidate, boolean candidateOnline) {
		if (candidate == null || candidate.isEmpty()) return AddVerdict.INVALID;
		if (!candidateOnline) return AddVerdict.NOT_ONLINE;
		// A null owner never matches, because the candidate is non-null here.
		if (candidate.equals(owner)) return AddVerdict.IS_OWNER;
		if (members.contains(candidate)) return AddVerdict.ALREADY_MEMBER;
		// The checks run in order, so an existing member reports ALREADY_MEMBER even when the list
		// is full.
		if (members.size() >= MAX_MEMBERS) return AddVerdict.FULL;
		return AddVerdict.OK;
	}
}
