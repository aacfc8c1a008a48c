package za.co.weldedor.nerospace.village;

import za.co.weldedor.nerospace.entity.AlienVillager;

/**
 * One alien trade profile.
 *
 * @param id           culture id (also the trade-table id)
 * @param legacy       the matching {@link AlienVillager.Planet} enum value
 * @param megaCity     whether this culture is flagged as a mega-city culture
 * @param bandOnly     {@code true} restricts placement to {@link VillagerCultures#NYXARA_BAND}
 * @param giftItem     item id of this culture's gift item
 */
public record VillagerCulture(String id,
                              AlienVillager.Planet legacy,
                              boolean megaCity,
                              boolean bandOnly,
                              String giftItem) {

    /** @return the trade table for this culture */
    public TradeTable trades() {
        // Looked up by id on every call; nothing is cached here.
        return AlienTrades.table(id);
    }
}
