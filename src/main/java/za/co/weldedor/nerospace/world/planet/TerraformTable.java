package za.co.weldedor.nerospace.world.planet;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;

/**
 * One body's terraform data: the three-stage biome trio, the surface palette, flora, fauna, ores
 * and per-body rules, plus stateless weighted pickers.
 *
 * <p>The table is pure data; the vanilla references are {@link Identifier}s/{@link ResourceKey}s,
 * so it is safe to build at class-load time and testable off the game thread.
 */
public record TerraformTable(
        /** Language id of the planet this table serves. */
        String langId,
        /** Stage 1 biome. */
        ResourceKey<Biome> rooted,
        /** Stage 2 biome. */
        ResourceKey<Biome> hydrated,
        /** Stage 3 biome. */
        ResourceKey<Biome> living,
        /** Surface top block. */
        Identifier surfaceTop,
        /** Subsurface fill under {@link #surfaceTop}. */
        Identifier surfaceSub,
        /** Additional surface blocks. */
        List<Identifier> extraSurface,
        /** Optional override of the top block for the living stage. */
        Optional<Identifier> livingTop,
        /** The liquid the table uses. */
        Identifier liquid,
        /** Weighted flora mix. */
        List<Weighted> flora,
        /** Weighted flora for the living stage. */
        List<Weighted> livingFlora,
        /** Animals the table brings. */
        List<Identifier> fauna,
        /** Ore ids. */
        List<Identifier> ores,
        /** Optional tree feature. */
        Optional<Identifier> treeFeature,
        /** Chance for the tree feature; must not be negative. */
        double treeChance,
        /** Particle id. */
        Identifier particle,
        /** Per-planet quirks ({@link Rule}). */
        List<Rule> rules) {

    /** A weighted entry for {@link #pick}. */
    public record Weighted(Identifier id, int weight) {
    }

    /** The per-body rules a table can declare. */
    public enum Rule {
        /** Only surfaces inside the band may be transformed. */
        BAND_ONLY,
        /**
         * Undocumented rules; has() reports which of them a table declares.
         */
        SHIMMER_DOME,
        OPEN_WATER_SPRING,
        OPEN_OCEAN,
        NO_ATMOSPHERE
    }

    public TerraformTable {
        // The lists are copied into immutable lists. List.copyOf throws on a null list or a null
        // element.
        extraSurface = List.copyOf(extraSurface);
        flora = List.copyOf(flora);
        livingFlora = List.copyOf(livingFlora);
        fauna = List.copyOf(fauna);
        ores = List.copyOf(ores);
        rules = List.copyOf(rules);
        // treeChance is the only value range-checked here. Weights are not validated.
        if (treeChance < 0) {
            throw new IllegalArgumentException("treeChance must be >= 0");
        }
    }

    public boolean has(Rule rule) {
        // A list lookup, so a rule declared twice behaves like one.
        return this.rules.contains(rule);
    }

    /** The biome for stage 1..3, or empty for any other stage. */
    public Optional<ResourceKey<Biome>> stageBiome(int stage) {
        // Stages are 1-based; 0, 4 and negative values give empty.
        return switch (stage) {
            case 1 -> Optional.of(rooted);
            case 2 -> Optional.of(hydrated);
            case 3 -> Optional.of(living);
            default -> Optional.empty();
        };
    }

    /** True when {@code biome} is any of this body's three stage biomes. */
    public boolean isTrioBiome(ResourceKey<Biome> biome) {
        return rooted.equals(biome) || hydrated.equals(biome) || living.equals(biome);
    }

    /** The entry the roll lands in, walking the weights in order; empty when the roll passes them all. */
    public static Optional<Identifier> pick(List<Weighted> entries, int roll) {
        // The roll should be in 0..totalWeight-1. With legacyFlora (total 100), rolls 0-5 give
        // oak_sapling, 30-99 give short_grass and 100 or more give empty. A zero-weight entry is
        // never picked.
        int r = roll;
        for (Weighted w : entries) {
            if (r < w.weight()) {
                return Optional.of(w.id());
            }
            r -= w.weight();
        }
        return Optional.empty();
    }

    /** Summed weight of all entries. */
    public static int totalWeight(List<Weighted> entries) {
        // An int sum, for sizing the roll passed to pick.
        int total = 0;
        for (Weighted w : entries) {
            total += w.weight();
        }
        return total;
    }

    // Small id helpers shared by the planet tables, so "which namespace owns this id" reads in one file.
    public static Identifier mc(String path) {
        return Identifier.fromNamespaceAndPath("minecraft", path);
    }

    public static Identifier core(String path) {
        return Identifier.fromNamespaceAndPath("nerolandcore", path);
    }

    public static Identifier ns(String path) {
        return Identifier.fromNamespaceAndPath("nerospace", path);
    }

    public static ResourceKey<Biome> biome(String path) {
        // Stage biome keys always live in the nerospace namespace.
        return ResourceKey.create(Registries.BIOME, ns(path));
    }

    public static Weighted w(Identifier id, int weight) {
        return new Weighted(id, weight);
    }

    /** The legacy palette as a weighted mix (an oak sapling, four flowers and mostly short grass). */
    public static List<Weighted> legacyFlora() {
        // Weights sum to 100: 5 × 6 + 70.
        return List.of(
                w(mc("oak_sapling"), 6), w(mc("poppy"), 6), w(mc("dandelion"), 6),
                w(mc("cornflower"), 6), w(mc("azure_bluet"), 6), w(mc("short_grass"), 70));
    }

    /** The ore list for the legacy table. */
    public static List<Identifier> legacyOres() {
        return List.of(core("nerosteel_ore"), core("xertz_quartz_ore"), core("nerosium_ore"));
    }
}
