package za.co.weldedor.nerospace.village;

import java.util.ArrayList;
import java.util.List;

/**
 * A villager's inventory: which trades it offers, and the tier at which each one unlocks.
 * Pure data. Immutable.
 *
 * @param rows   every trade
 */
public record TradeTable(List<Row> rows) {

    public TradeTable {
        // The copy keeps the table unchanged when the builder goes on adding rows. List.copyOf
        // throws on a null list or a null row.
        rows = List.copyOf(rows);
    }

    /**
     * One offer. {@code costB} is null and {@link #countB} is zero when the trade takes a single
     * item. Costs and result are item-id strings. Immutable.
     */
    public record Row(int tier, String costA, int countA, String costB, int countB, String result,
                      int resultCount, int maxUses, int xp) {
    }

    /** @return every row at or below {@code tier} - i.e. what a villager has unlocked by that level */
    public List<Row> rowsUpTo(int tier) {
        // Returns a new mutable list in table order, which is empty when no row qualifies.
        List<Row> out = new java.util.ArrayList<>();
        for (Row r : rows) {
            if (r.tier() <= tier) {
                out.add(r);
            }
        }
        return out;
    }

    /** Fluent builder that keeps the trade lists readable. */
    public static final class Builder {

        private final List<Row> rows = new java.util.ArrayList<>();
        /**
         * Rows added before any call to tier() unlock at tier 1.
         */
        private int tier = 1;

        public Builder tier(int t) {
            // The tier is not checked, and it applies to every later buy or buy2 until it is
            // changed again.
            tier = t;
            return this;
        }

        /** Single-payment trade. */
        public Builder buy(String cost, int n, String result, int resultCount, int maxUses, int xp) {
            rows.add(new Row(tier, cost, n, null, 0, result, resultCount, maxUses, xp));
            return this;
        }

        /** Two-payment trade. */
        public Builder buy2(String costA, int a, String costB, int b, String result, int resultCount,
                            int maxUses, int xp) {
            rows.add(new Row(tier, costA, a, costB, b, result, resultCount, maxUses, xp));
            return this;
        }

        public TradeTable build() {
            // This can be called more than once; each table holds the rows added up to that call.
            return new TradeTable(rows);
        }
    }
}
