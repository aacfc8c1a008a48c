/*
 * Owns the entity-type provider that this class and the planets' *Content classes share. Here it
 * registers the rover and three livestock types that use one body class. attributes() runs last:
 * after every content class has registered, it passes each living type with its attribute builder
 * to a sink the loader supplies. The three livestock types are read straight from their entries.
 * The planets' creatures are looked up by id in the built-in registry, and any that are absent are
 * skipped.
 */
package za.co.weldedor.nerospace.registry;

import java.util.function.BiConsumer;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;

import za.co.weldedor.nerospace.NerospaceCommon;
import za.co.weldedor.nerospace.entity.FaunaStats;
import za.co.weldedor.nerospace.entity.MeadowLoper;
import za.co.weldedor.nerospace.entity.RoverEntity;
import za.co.weldedor.nerospace.entity.TerraformLivestock;
import za.co.weldedor.nerospace.world.planet.europa.entity.LanternDrifter;
import za.co.weldedor.nerospace.world.planet.mars.entity.SalvageDrone;
import za.co.weldedor.nerospace.world.planet.nyxara.entity.DuskMoth;

/**
 * The mod's entity types. Each planet's creatures register in its *Content class through
 * {@link #ENTITY_TYPES}; the rover and the livestock that only the planet definitions name
 * register here.
 */
public final class ModEntities {
    /**
     * The planets' *Content classes register through this same provider, so every mod entity type
     * lives under the mod id.
     */
    public static final RegistrationProvider<EntityType<?>> ENTITY_TYPES =
            RegistrationProvider.get(Registries.ENTITY_TYPE, NerospaceCommon.MOD_ID);

    /** The rover, 1.25 wide (its chassis) and 0.8 tall. */
    public static final RegistrationProvider.RegistryEntry<EntityType<RoverEntity>> ROVER = ENTITY_TYPES.register("rover",
            key -> EntityType.Builder.of(RoverEntity::new, MobCategory.MISC)
                    .sized(1.25F, 0.8F).clientTrackingRange(10).build(key));

    /** Greenxertz livestock. */
    public static final RegistrationProvider.RegistryEntry<EntityType<MeadowLoper>> MEADOW_LOPER = livestock("meadow_loper");
    /** Cindara livestock: the loper body under its own type. */
    public static final RegistrationProvider.RegistryEntry<EntityType<MeadowLoper>> EMBER_STRUTTER = livestock("ember_strutter");
    /** Glacira livestock: the loper body under its own type. */
    public static final RegistrationProvider.RegistryEntry<EntityType<MeadowLoper>> WOOLLY_DRIFT = livestock("woolly_drift");

    /**
     * Holds only statics, so it is never instantiated.
     */
    private ModEntities() {
    }

    /** Loads the class, which runs the registrations. */
    public static void init() {
    }

    /**
     * All three livestock types share the MeadowLoper constructor, the CREATURE category, a 0.9 by
     * 1.6 box and an eye height of 1.4. Only the id differs, so each gets its own type.
     */
    private static RegistrationProvider.RegistryEntry<EntityType<MeadowLoper>> livestock(String name) {
        return ENTITY_TYPES.register(name, key -> EntityType.Builder.of(MeadowLoper::new, MobCategory.CREATURE)
                .sized(0.9F, 1.6F).eyeHeight(1.4F).clientTrackingRange(10).build(key));
    }

    /**
     * Hands every living entity type of the mod, with its attributes, to the loader, which
     * registers them with the game. Call it once all *Content classes have registered.
     *
     * <p>The planets' creatures are found by id, so a planet whose content is not registered is
     * left out rather than breaking the rest; the livestock attributes come from
     * {@link FaunaStats}, as their classes' own factories do.
     */
    public static void attributes(BiConsumer<EntityType<? extends LivingEntity>, AttributeSupplier.Builder> sink) {
        // These three are read through their entries rather than by id, so they must already be
        // registered when attributes() runs. All three get the same MeadowLoper attributes.
        sink.accept(MEADOW_LOPER.get(), MeadowLoper.createAttributes());
        sink.accept(EMBER_STRUTTER.get(), MeadowLoper.createAttributes());
        sink.accept(WOOLLY_DRIFT.get(), MeadowLoper.createAttributes());

        // The supplier is called only when byId finds the type, so no builder is made for a
        // creature that is not registered.
        byId("moon_hopper", sink, () -> TerraformLivestock.createLivestockAttributes(
                FaunaStats.HOPPER_HEALTH, FaunaStats.HOPPER_SPEED));
        byId("dust_strider", sink, () -> TerraformLivestock.createLivestockAttributes(
                FaunaStats.STRIDER_HEALTH, FaunaStats.STRIDER_SPEED));
        byId("shell_skater", sink, () -> TerraformLivestock.createLivestockAttributes(
                FaunaStats.SKATER_HEALTH, FaunaStats.SKATER_SPEED));
        byId("methane_skimmer", sink, () -> TerraformLivestock.createLivestockAttributes(
                FaunaStats.SKIMMER_HEALTH, FaunaStats.SKIMMER_SPEED));
        byId("dune_drifter", sink, () -> TerraformLivestock.createLivestockAttributes(
                FaunaStats.DUNE_DRIFTER_HEALTH, FaunaStats.DUNE_DRIFTER_SPEED));
        // The vent ray builds its attributes here, starting from the game's mob defaults and
        // adding health and speed from FaunaStats, rather than calling a factory on its class.
        byId("vent_ray", sink, () -> Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, FaunaStats.RAY_HEALTH)
                .add(Attributes.MOVEMENT_SPEED, FaunaStats.RAY_SPEED));
        // These three take their attributes from their own classes' factories.
        byId("lantern_drifter", sink, LanternDrifter::createAttributes);
        byId("salvage_drone", sink, SalvageDrone::createAttributes);
        byId("dusk_moth", sink, DuskMoth::createAttributes);
    }

    /** Hands over {@code nerospace:<path>} if it is registered. */
    @SuppressWarnings("unchecked")
    private static void byId(String path, BiConsumer<EntityType<? extends LivingEntity>, AttributeSupplier.Builder> sink,
            Supplier<AttributeSupplier.Builder> attributes) {
        // Looks up nerospace:path and calls the sink only when a type is present. The cast is
        // unchecked, so every id passed here must name a living entity type.
        BuiltInRegistries.ENTITY_TYPE.getOptional(Identifier.fromNamespaceAndPath(NerospaceCommon.MOD_ID, path))
                .ifPresent(type -> sink.accept((EntityType<? extends LivingEntity>) type, attributes.get()));
    }
}
