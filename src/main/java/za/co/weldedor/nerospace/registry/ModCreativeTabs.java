/*
 * Declares the mod's single creative tab through a provider over the creative-tab registry. Its
 * items are listed in a displayItems callback, which calls get() on each entry only when the game
 * builds the tab's contents, not when this class loads. By then every entry named here must hold
 * its value: the planets' and station's *Content lists, RocketContent, ModItems, StarGuideContent
 * and SuitItems. The order in which the callback accepts items is the order they show in the tab.
 */
package za.co.weldedor.nerospace.registry;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

import za.co.weldedor.nerospace.NerospaceCommon;
import za.co.weldedor.nerospace.progression.StarGuideContent;
import za.co.weldedor.nerospace.rocket.RocketContent;
import za.co.weldedor.nerospace.suit.SuitItems;
import za.co.weldedor.nerospace.world.planet.cindara.CindaraContent;
import za.co.weldedor.nerospace.world.planet.europa.EuropaContent;
import za.co.weldedor.nerospace.world.planet.glacira.GlaciraContent;
import za.co.weldedor.nerospace.world.planet.greenxertz.GreenxertzContent;
import za.co.weldedor.nerospace.world.planet.luna.LunaContent;
import za.co.weldedor.nerospace.world.planet.mars.MarsContent;
import za.co.weldedor.nerospace.world.planet.nyxara.NyxaraContent;
import za.co.weldedor.nerospace.world.planet.titan.TitanContent;
import za.co.weldedor.nerospace.world.station.StationContent;

/** The mod's creative tab: each planet's and the station's contents in planet order, the rockets, the shared block items, then the suit's items. */
public final class ModCreativeTabs {
    /**
     * One provider for the creative-tab registry under the mod id; NEROSPACE is its only entry.
     */
    public static final RegistrationProvider<CreativeModeTab> TABS = RegistrationProvider.get(Registries.CREATIVE_MODE_TAB, NerospaceCommon.MOD_ID);

    /**
     * The tab sits in the top row, column 0. The icon is a supplier, so ROCKET_T1 is resolved only
     * when the game asks for the icon, not when the tab is built.
     */
    public static final RegistrationProvider.RegistryEntry<CreativeModeTab> NEROSPACE = TABS.register("nerospace",
            key -> CreativeModeTab.builder(CreativeModeTab.Row.TOP, 0).title(Component.translatable("itemGroup.nerospace"))
                    .icon(() -> new ItemStack(RocketContent.ROCKET_T1.get()))
                    .displayItems((parameters, output) -> {
                        // flatMap keeps the list order, so Greenxertz items come first and rocket
                        // items come last among these; a planet whose list is empty adds nothing.
                        Stream.of(GreenxertzContent.creativeContents(), CindaraContent.creativeContents(),
                                GlaciraContent.creativeContents(), StationContent.creativeContents(), LunaContent.creativeContents(),
                                MarsContent.creativeContents(), NyxaraContent.creativeContents(), EuropaContent.creativeContents(),
                                TitanContent.creativeContents(), RocketContent.creativeContents())
                                .flatMap(List::stream).forEach(item -> output.accept(item.get()));
                        // These shared items are named by hand, so a new machine item in ModItems
                        // stays out of the tab until it is added to this list.
                        Stream.of(ModItems.STATION_FLOOR_ITEM, ModItems.STATION_WALL_ITEM, ModItems.COMBUSTION_GENERATOR_ITEM,
                                ModItems.PASSIVE_GENERATOR_ITEM, ModItems.SOLAR_PANEL_ITEM, ModItems.NEROSIUM_GRINDER_ITEM,
                                ModItems.FUEL_REFINERY_ITEM, ModItems.FUEL_TANK_ITEM, ModItems.OXYGEN_GENERATOR_ITEM,
                                ModItems.UNIVERSAL_PIPE_ITEM, ModItems.QUARRY_CONTROLLER_ITEM, StarGuideContent.STAR_GUIDE_ITEM,
                                ModItems.ALIEN_LAMP_ITEM).forEach(item -> output.accept(item.get()));
                        // The suit's items come last; each element is turned into an item with
                        // asItem() rather than get().
                        SuitItems.creative().forEach(item -> output.accept(item.asItem()));
                    }).build());

    /**
     * Holds only statics, so it is never instantiated.
     */
    private ModCreativeTabs() {
    }

    /** Loads the class, which runs the registration. */
    public static void init() {
    }
}
