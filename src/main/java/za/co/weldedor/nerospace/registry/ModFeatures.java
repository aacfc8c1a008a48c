/*
 * Registers three world-generation feature types through a provider over the feature registry,
 * whose values here are MapCodecs, one per feature class. Each factory ignores the entry's key and
 * returns the codec constant its feature class already holds. The entries register while the class
 * initializes, and calling init() triggers that.
 */
package za.co.weldedor.nerospace.registry;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.feature.Feature;

import za.co.weldedor.nerospace.NerospaceCommon;
import za.co.weldedor.nerospace.world.IceFractureFeature;
import za.co.weldedor.nerospace.world.planet.mars.worldgen.DerelictHabitatFeature;
import za.co.weldedor.nerospace.world.planet.mars.worldgen.RoverWreckFeature;

/** World-generation feature types, registered by their codecs. */
public final class ModFeatures {
    /**
     * The provider is typed on MapCodec because that is what this registry stores for each feature
     * type.
     */
    public static final RegistrationProvider<MapCodec<? extends Feature>> FEATURE_TYPES =
            RegistrationProvider.get(Registries.FEATURE, NerospaceCommon.MOD_ID);

    /**
     * Europa's ice fracture feature.
     */
    public static final RegistrationProvider.RegistryEntry<MapCodec<IceFractureFeature>> EUROPA_ICE_FRACTURE =
            FEATURE_TYPES.register("europa_ice_fracture", key -> IceFractureFeature.CODEC);
    /**
     * Mars's rover wreck.
     */
    public static final RegistrationProvider.RegistryEntry<MapCodec<RoverWreckFeature>> ROVER_WRECK =
            FEATURE_TYPES.register("rover_wreck", key -> RoverWreckFeature.CODEC);
    /**
     * Mars's derelict habitat.
     */
    public static final RegistrationProvider.RegistryEntry<MapCodec<DerelictHabitatFeature>> DERELICT_HABITAT =
            FEATURE_TYPES.register("derelict_habitat", key -> DerelictHabitatFeature.CODEC);

    /**
     * Holds only statics, so it is never instantiated.
     */
    private ModFeatures() {
    }

    /** Loads the class, which runs the registrations. */
    public static void init() {
    }
}
