/*
 * Registers the mod's item data component types through one provider over the data-component
 * registry. Every type goes through the register helper, which builds a type that is persistent
 * with the given codec, so its value is saved with the item stack. Each field registers while the
 * class initializes, and calling init() is what triggers that.
 */
package za.co.weldedor.nerospace.registry;

import com.mojang.serialization.Codec;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.util.Unit;

import za.co.weldedor.nerospace.NerospaceCommon;
import za.co.weldedor.nerospace.suit.SuitCoreState;
import za.co.weldedor.nerospace.suit.SuitLoadout;

/** The mod's item data components, each saved through its codec. */
public final class ModDataComponents {
    /**
     * The provider every component below registers through.
     */
    public static final RegistrationProvider<DataComponentType<?>> COMPONENTS =
            RegistrationProvider.get(Registries.DATA_COMPONENT_TYPE, NerospaceCommon.MOD_ID);

    /** A rover item's stored energy. */
    public static final RegistrationProvider.RegistryEntry<DataComponentType<Integer>> ROVER_ENERGY = register("rover_energy", Codec.INT);
    /** Marks a suit piece lined against radiation. */
    public static final RegistrationProvider.RegistryEntry<DataComponentType<Unit>> RAD_LINING = register("rad_lining", Unit.CODEC);
    /**
     * A suit's loadout, saved through SuitLoadout.CODEC.
     */
    public static final RegistrationProvider.RegistryEntry<DataComponentType<SuitLoadout>> SUIT_LOADOUT = register("suit_loadout", SuitLoadout.CODEC);
    /**
     * The suit core's state, saved through SuitCoreState.CODEC.
     */
    public static final RegistrationProvider.RegistryEntry<DataComponentType<SuitCoreState>> SUIT_CORE = register("suit_core", SuitCoreState.CODEC);

    private ModDataComponents() {
    }

    /**
     * The factory ignores the entry's key. The only codec it sets on the built type is the
     * persistent one.
     */
    private static <T> RegistrationProvider.RegistryEntry<DataComponentType<T>> register(String path, Codec<T> codec) {
        return COMPONENTS.register(path, key -> DataComponentType.<T>builder().persistent(codec).build());
    }

    /** Loads the class, which runs the registrations. */
    public static void init() {
    }
}
