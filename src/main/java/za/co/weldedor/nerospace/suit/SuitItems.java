/*
 * Registers the suit's items in the "nerospace" item registry: four worn armour pieces, module
 * items, two block items, and legacy oxygen-suit pieces added in the static block. Static
 * initialisers run in declaration order, so ITEMS and MATERIAL must stay above every entry that
 * uses them. Each register call takes a factory that receives the item's key. The stored entries
 * are read back through get() in creative(), pieceItem() and hidden().
 */
package za.co.weldedor.nerospace.suit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.item.equipment.EquipmentAssets;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;

import za.co.weldedor.nerospace.registry.ModBlocks;
import za.co.weldedor.nerospace.registry.RegistrationProvider;
import za.co.weldedor.nerospace.registry.RegistrationProvider.RegistryEntry;

/** Registers the armour pieces, modules, Fabricator and Dock. */
public final class SuitItems {
    /**
     * All item registrations in this class go through this one provider during class
     * initialisation, so it must be declared first.
     */
    private static final RegistrationProvider<Item> ITEMS =
            RegistrationProvider.get(Registries.ITEM, "nerospace");

    // Armour point values per piece.
    private static final Map<ArmorType, Integer> DEFENSE = Map.of(
            ArmorType.HELMET, 3, ArmorType.CHESTPLATE, 7, ArmorType.LEGGINGS, 6, ArmorType.BOOTS, 3);

    /**
     * Shared by the suit pieces and the legacy pieces. piece() overrides its durability multiplier
     * for the suit pieces, but the legacy pieces keep it. Repairs use the item tag
     * c:ingots/nerosteel, and the equipment asset key nerospace:suit names the worn look.
     */
    private static final ArmorMaterial MATERIAL = new ArmorMaterial(
            28, // durability multiplier
            DEFENSE,
            12, // enchantment value
            SoundEvents.ARMOR_EQUIP_IRON,
            1.5F, 0.0F, // toughness, knockback resistance
            TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("c", "ingots/nerosteel")),
            ResourceKey.create(EquipmentAssets.ROOT_ID,
                    Identifier.fromNamespaceAndPath("nerospace", "suit")));

    /** Worn suit, one item per piece. */
    public static final RegistryEntry<Item> HELMET = piece("suit_helmet", SuitPiece.HELMET);
    /**
     * The SuitPiece passed here also picks the armour slot through armorType, so CHEST becomes
     * ArmorType.CHESTPLATE and LEGS becomes ArmorType.LEGGINGS.
     */
    public static final RegistryEntry<Item> CHESTPLATE = piece("suit_chestplate", SuitPiece.CHEST);
    public static final RegistryEntry<Item> LEGGINGS = piece("suit_leggings", SuitPiece.LEGS);
    public static final RegistryEntry<Item> BOOTS = piece("suit_boots", SuitPiece.BOOTS);

    /** Frame plating. */
    public static final RegistryEntry<Item> PLATING_MK2 = module("frame_plating_mk2");
    public static final RegistryEntry<Item> PLATING_MK3 = module("frame_plating_mk3");
    public static final RegistryEntry<Item> PLATING_MK4 = module("frame_plating_mk4");

    /** Weaves — one per suit. */
    public static final RegistryEntry<Item> THERMAL_WEAVE = module("thermal_weave");
    public static final RegistryEntry<Item> CRYO_WEAVE = module("cryo_weave");
    public static final RegistryEntry<Item> ADAPTIVE_WEAVE = module("adaptive_weave");

    /** Functional modules. */
    public static final RegistryEntry<Item> LIFE_SUPPORT_TANK = module("life_support_tank");
    public static final RegistryEntry<Item> O2_RECLAIMER = module("o2_reclaimer");
    public static final RegistryEntry<Item> POWER_CELL = module("power_cell");
    public static final RegistryEntry<Item> SOLAR_SKIN = module("solar_skin");
    public static final RegistryEntry<Item> KINETIC_SHIELD = module("kinetic_shield");
    public static final RegistryEntry<Item> JUMP_JET = module("jump_jet");
    public static final RegistryEntry<Item> FLIGHT_HARNESS = module("flight_harness");
    public static final RegistryEntry<Item> NIGHT_VISOR = module("night_visor");
    public static final RegistryEntry<Item> SURVEY_SCANNER = module("survey_scanner");
    public static final RegistryEntry<Item> SPORE_FILTER = module("spore_filter");
    public static final RegistryEntry<Item> STRIDE_SERVOS = module("stride_servos");
    public static final RegistryEntry<Item> LEAP_SERVOS = module("leap_servos");
    public static final RegistryEntry<Item> SHOCK_ABSORBERS = module("shock_absorbers");
    public static final RegistryEntry<Item> GLIDE_FINS = module("glide_fins");
    /** Weapon-mount (Hardpoint) — kept out of the creative tab, see {@link #hidden()}. */
    public static final RegistryEntry<Item> HARDPOINT = module("hardpoint");

    /**
     * block.get() is called inside the factory, so the block entry from ModBlocks is only resolved
     * when the item itself is built.
     */
    public static final RegistryEntry<Item> FABRICATOR =
            blockItem("suit_fabricator", ModBlocks.SUIT_FABRICATOR);
    public static final RegistryEntry<Item> DOCK = blockItem("suit_dock", ModBlocks.SUIT_DOCK);

    /** The old oxygen suit's pieces (T1, T2, heat, cold), worn in their slots, so saved stacks load; SuitTicker converts them. */
    static {
        // The empty family gives the base names, "oxygen_suit_" plus the piece's legacySuffix,
        // while "t2_" gives "oxygen_suit_t2_" plus the suffix. Four families times four pieces
        // makes sixteen plain Items. They are not SuitPieceItems, and no entry is kept for them.
        for (String family : new String[] {"", "t2_", "heat_", "cold_"}) {
            for (SuitPiece piece : SuitPiece.values()) {
                ITEMS.register("oxygen_suit_" + family + piece.legacySuffix, key -> new Item(
                        new Item.Properties().setId(key).humanoidArmor(MATERIAL, armorType(piece))));
            }
        }
    }

    private SuitItems() {}

    /**
     * Calling any static method here forces SuitItems to initialise, which runs every registration
     * above before SuitEnergy.init() runs.
     */
    public static void init() {
        SuitEnergy.init();
    }

    /** Creative-tab entries (everything except the hardpoint). */
    public static List<ItemLike> creative() {
        // The tab order is fixed by this list. HARDPOINT and the legacy pieces are left out, so a
        // newly added module must also be placed here or in hidden() to appear anywhere.
        return List.of(
                HELMET.get(), CHESTPLATE.get(), LEGGINGS.get(), BOOTS.get(),
                PLATING_MK2.get(), PLATING_MK3.get(), PLATING_MK4.get(),
                THERMAL_WEAVE.get(), CRYO_WEAVE.get(), ADAPTIVE_WEAVE.get(),
                LIFE_SUPPORT_TANK.get(), O2_RECLAIMER.get(), POWER_CELL.get(), SOLAR_SKIN.get(),
                KINETIC_SHIELD.get(), JUMP_JET.get(), FLIGHT_HARNESS.get(), NIGHT_VISOR.get(),
                SURVEY_SCANNER.get(), SPORE_FILTER.get(), STRIDE_SERVOS.get(), LEAP_SERVOS.get(),
                SHOCK_ABSORBERS.get(), GLIDE_FINS.get(), FABRICATOR.get(), DOCK.get());
    }

    /**
     * The switch is exhaustive with no default, so a new SuitPiece constant stops compilation here
     * and in armorType until it gets a case.
     */
    public static Item pieceItem(SuitPiece piece) {
        return switch (piece) {
            case HELMET -> HELMET.get();
            case CHEST -> CHESTPLATE.get();
            case LEGS -> LEGGINGS.get();
            case BOOTS -> BOOTS.get();
        };
    }

    /**
     * Registers a SuitPieceItem that keeps its SuitPiece, unlike the plain Items made for the
     * legacy pieces.
     */
    private static RegistryEntry<Item> piece(String name, SuitPiece piece) {
        ArmorType type = armorType(piece);
        // durability(SuitDurability.ITEM_MAX) comes after humanoidArmor, so it overrides the
        // durability humanoidArmor derives from the material multiplier.
        return ITEMS.register(name, key -> new SuitPieceItem(
                new Item.Properties().setId(key).humanoidArmor(MATERIAL, type).durability(SuitDurability.ITEM_MAX),
                piece));
    }

    private static ArmorType armorType(SuitPiece piece) {
        return switch (piece) {
            case HELMET -> ArmorType.HELMET;
            case CHEST -> ArmorType.CHESTPLATE;
            case LEGS -> ArmorType.LEGGINGS;
            case BOOTS -> ArmorType.BOOTS;
        };
    }

    /**
     * The item receives its full id, for example "jump_jet" becomes "nerospace:jump_jet". This is
     * the same string form used in SuitModuleInfo's id sets.
     */
    private static RegistryEntry<Item> module(String name) {
        return ITEMS.register(name, key -> new SuitModuleItem(
                new Item.Properties().setId(key), "nerospace:" + name));
    }

    /** Registered items that are kept out of the creative tab. */
    public static List<Item> hidden() {
        // A new ArrayList is built on each call, so a caller can append to it without affecting
        // any later caller.
        List<Item> hidden = new ArrayList<>();
        hidden.add(HARDPOINT.get());
        return hidden;
    }

    private static RegistryEntry<Item> blockItem(
            String name, RegistryEntry<? extends Block> block) {
        return ITEMS.register(name, key -> new BlockItem(block.get(), new Item.Properties().setId(key)));
    }
}
