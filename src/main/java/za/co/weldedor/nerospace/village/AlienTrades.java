/*
 * Holds fixed trade tables and turns them into Minecraft merchant offers. The tables are built
 * once, in a static block with TradeTable.Builder, and kept in an insertion-ordered map. table
 * looks one up by culture id. resolve walks the rows a tier unlocks, looks up each item id in the
 * item registry, skips rows whose items are missing, and dresses each sold stack for the table's
 * culture before adding the offer.
 */
package za.co.weldedor.nerospace.village;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerospace.suit.SuitTrades;

/**
 * The trade tables: one per villager culture, keyed by culture id, plus the salvage drone's.
 * Each culture buys its planet's goods for emeralds, sells its gift item, and at higher tiers a
 * suit piece that {@link SuitTrades#decorate} dresses in the culture's weave.
 */
public final class AlienTrades {

    /**
     * Shared id for the emerald, which appears as a cost or a result in every table.
     */
    private static final String EMERALD = "minecraft:emerald";

    /** What the Mars salvage drones offer: tech scrap and spare parts for emeralds. */
    public static final TradeTable SALVAGE_TABLE = new TradeTable.Builder()
            .buy(EMERALD, 3, "nerospace:alien_tech_scrap", 2, 8, 2)
            .buy(EMERALD, 6, "nerospace:nerosteel_ingot", 1, 6, 3)
            .buy(EMERALD, 8, "nerospace:rocket_fuel_canister", 1, 4, 4)
            .buy("nerospace:raw_nerosium", 8, EMERALD, 1, 12, 2)
            .build();

    /** Culture id to its table, in the order of {@link VillagerCultures#ALL}. */
    private static final Map<String, TradeTable> TABLES = new LinkedHashMap<>();

    static {
        // Row order here becomes offer order, since resolve keeps table order. The tier calls
        // split each table's rows so that rowsUpTo can withhold the later rows from lower-tier
        // merchants.
        TABLES.put("nerospace:xertz", new TradeTable.Builder()
                .buy("nerospace:xertz_fibre", 16, EMERALD, 1, 16, 2)
                .buy(EMERALD, 2, "nerolandcore:xertz_quartz", 4, 12, 1)
                .tier(2)
                .buy("nerolandcore:amber_sap", 6, EMERALD, 1, 12, 5)
                .buy(EMERALD, 4, "nerospace:spore_bomb", 2, 8, 5)
                .build());
        // buy2 rows add a second cost item next to the first, and in these tables they sell a suit
        // piece that resolve decorates for this culture.
        TABLES.put("nerospace:ember_kin", new TradeTable.Builder()
                .buy("nerospace:sulfur", 12, EMERALD, 1, 16, 2)
                .buy(EMERALD, 2, "nerospace:ash_dust", 8, 12, 1)
                .tier(3)
                .buy2(EMERALD, 16, "nerospace:nerosteel_ingot", 4, "nerospace:suit_chestplate", 1, 3, 10)
                .build());
        TABLES.put("nerospace:frostbound", new TradeTable.Builder()
                .buy("nerospace:methane_crystal", 10, EMERALD, 1, 16, 2)
                .buy(EMERALD, 2, "nerospace:frost_shard", 6, 12, 1)
                .tier(3)
                .buy2(EMERALD, 14, "nerospace:nerosteel_ingot", 3, "nerospace:suit_leggings", 1, 3, 10)
                .build());
        TABLES.put("nerospace:duskborn", new TradeTable.Builder()
                .buy("nerospace:crystal_shard", 10, EMERALD, 1, 16, 2)
                .buy(EMERALD, 2, "nerospace:shadow_lichen", 6, 12, 1)
                .tier(2)
                .buy(EMERALD, 5, "nerospace:night_fibre", 4, 8, 5)
                .tier(3)
                .buy2(EMERALD, 12, "nerospace:nerosteel_ingot", 3, "nerospace:suit_helmet", 1, 3, 10)
                .build());
        TABLES.put("nerospace:brinekin", new TradeTable.Builder()
                .buy("nerospace:deuterium_shard", 8, EMERALD, 1, 16, 2)
                .buy(EMERALD, 2, "nerolandcore:brine_salt", 6, 12, 1)
                .tier(2)
                .buy(EMERALD, 5, "nerospace:oxidant_crystal", 2, 8, 5)
                .tier(3)
                .buy2(EMERALD, 12, "nerospace:nerosteel_ingot", 2, "nerospace:suit_boots", 1, 3, 10)
                .build());
        TABLES.put("nerospace:hazeborn", new TradeTable.Builder()
                .buy("nerospace:tholin_resin", 10, EMERALD, 1, 16, 2)
                .buy(EMERALD, 3, "nerospace:tholin_resin", 4, 12, 1)
                .tier(2)
                .buy(EMERALD, 6, "nerospace:rocket_fuel_canister", 1, 6, 5)
                .build());
    }

    private AlienTrades() {
    }

    /** @return the culture's table; an unknown id gets an empty table */
    public static TradeTable table(String cultureId) {
        // An unknown id gets a new empty table on each call, which resolves to no offers. Because
        // that table is not in TABLES, cultureOf gives it no culture.
        TradeTable table = TABLES.get(cultureId);
        return table != null ? table : new TradeTable(List.of());
    }

    /**
     * The offers a merchant of the given tier makes from a table: every row unlocked by that tier,
     * in table order. A row naming an item that is not registered (a core-library item without
     * the library, say) is left out. Suit results are decorated for the table's culture.
     */
    public static MerchantOffers resolve(TradeTable table, int tier) {
        // Found by identity, so only the table objects stored in TABLES get a culture.
        // SALVAGE_TABLE and any other table get null.
        @Nullable String culture = cultureOf(table);
        MerchantOffers offers = new MerchantOffers();
        for (TradeTable.Row row : table.rowsUpTo(tier)) {
            Optional<Item> costA = item(row.costA());
            Optional<Item> result = item(row.result());
            // costB is looked up only when the row has one. A row without costB yields an offer
            // with no second cost, since the empty Optional maps to empty.
            Optional<Item> costB = row.costB() == null ? Optional.empty() : item(row.costB());
            // A row is dropped if any item it names has an unparsable id or is not registered. A
            // missing library therefore removes some offers without causing a failure.
            if (costA.isEmpty() || result.isEmpty() || (row.costB() != null && costB.isEmpty())) continue;
            ItemStack sold = new ItemStack(result.get(), row.resultCount());
            // Called for every sold stack, including those from the salvage table, where culture
            // is null.
            SuitTrades.decorate(culture, sold);
            // The last argument is MerchantOffer's price multiplier, the same for every row.
            // maxUses and xp come straight from the row.
            offers.add(new MerchantOffer(
                    new ItemCost(costA.get(), row.countA()),
                    costB.map(b -> new ItemCost(b, row.countB())),
                    sold, row.maxUses(), row.xp(), 0.05F));
        }
        return offers;
    }

    /** The culture a table belongs to, or null for the salvage table or a table of no culture. */
    @Nullable
    private static String cultureOf(TradeTable table) {
        // A linear scan by reference equality over the stored tables. A table equal in content but
        // a different object has no culture.
        for (Map.Entry<String, TradeTable> e : TABLES.entrySet()) {
            if (e.getValue() == table) return e.getKey();
        }
        return null;
    }

    private static Optional<Item> item(String id) {
        Identifier parsed = Identifier.tryParse(id);
        // tryParse returns null for a malformed id, and getOptional is empty when nothing is
        // registered under that id. Both cases give an empty Optional.
        return parsed == null ? Optional.empty() : BuiltInRegistries.ITEM.getOptional(parsed);
    }
}
