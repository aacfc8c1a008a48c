// Stand-in for Minecraft's ServerStatsCounter (not served by any registry), written from the mod's callers.
package net.minecraft.stats;

/** The server's copy of one player's statistics (kept in memory only). */
public class ServerStatsCounter extends StatsCounter {
}
