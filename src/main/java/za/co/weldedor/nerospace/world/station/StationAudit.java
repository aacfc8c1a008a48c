package za.co.weldedor.nerospace.world.station;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import za.co.weldedor.nerospace.telemetry.NerospaceTelemetry;

/**
 * Audit trail for high-impact station actions: a log line and a telemetry breadcrumb that carry
 * only the action and the slot, never names, coordinates or rename text.
 */
public final class StationAudit {
	private StationAudit() {}

	private static final Logger LOGGER = LoggerFactory.getLogger("Nerospace");

	/** High-impact station actions. */
	public enum Action {
		RENAME, REMOVE, CLASS, DOCKING, MEMBER_ADD, MEMBER_REMOVE, MODULE_BUILD, MODULE_REPAIR, MODULE_TOGGLE,
		CLAIM, CLASS_COOLDOWN_BYPASS, VISITOR_SEND_HOME, ABANDON;

		public String id() {
			// Locale.ROOT keeps ids the same under every default locale, for example a Turkish
			// dotless i.
			return name().toLowerCase(Locale.ROOT);
		}
	}

	/** The audit line for an action on a slot. */
	public static String format(Action action, int slot) {
		// Only the action id and slot appear in the line. Names, coordinates and rename text must
		// stay out of it.
		return "[nerospace/station] op action=" + action.id() + " slot=" + slot;
	}

	/** Logs the audit line and records a telemetry breadcrumb. */
	public static void op(Action action, int slot) {
		String line = format(action, slot);
		LOGGER.info(line);
		// The breadcrumb carries the same two fields as the log line.
		NerospaceTelemetry.breadcrumb("station", "op " + action.id() + " slot=" + slot);
	}
}
