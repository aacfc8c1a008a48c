/*
 * The mod's shared start-up. init runs once in fixed phases: config and telemetry, then the
 * registries, then the planet, station, rocket, machine, village, guide and suit content, then
 * creative tabs, then weather and ore behaviours, and last networking, quests, progress, economy,
 * map layers and the demo. NerospaceFabric calls it before any of its own registrations.
 */
package za.co.weldedor.nerospace;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import za.co.weldedor.nerospace.block.MagneticOre;
import za.co.weldedor.nerospace.compat.neroeconomy.NerospaceEconomy;
import za.co.weldedor.nerospace.config.NerospaceConfig;
import za.co.weldedor.nerospace.demo.NerospaceDemoModule;
import za.co.weldedor.nerospace.fluid.ModFluids;
import za.co.weldedor.nerospace.machine.MachineContent;
import za.co.weldedor.nerospace.map.NerospaceMapLayers;
import za.co.weldedor.nerospace.network.ModNetwork;
import za.co.weldedor.nerospace.progression.QuestHooks;
import za.co.weldedor.nerospace.progression.StarGuideContent;
import za.co.weldedor.nerospace.progression.WorldsProgress;
import za.co.weldedor.nerospace.registry.ModBlockEntities;
import za.co.weldedor.nerospace.registry.ModBlocks;
import za.co.weldedor.nerospace.registry.ModCreativeTabs;
import za.co.weldedor.nerospace.registry.ModDataComponents;
import za.co.weldedor.nerospace.registry.ModEntities;
import za.co.weldedor.nerospace.registry.ModFeatures;
import za.co.weldedor.nerospace.registry.ModItems;
import za.co.weldedor.nerospace.registry.ModMenuTypes;
import za.co.weldedor.nerospace.registry.ModParticles;
import za.co.weldedor.nerospace.registry.ModSounds;
import za.co.weldedor.nerospace.rocket.DockingContent;
import za.co.weldedor.nerospace.rocket.RocketContent;
import za.co.weldedor.nerospace.suit.SuitItems;
import za.co.weldedor.nerospace.suit.SuitRecipes;
import za.co.weldedor.nerospace.telemetry.NerospaceTelemetry;
import za.co.weldedor.nerospace.village.VillageContent;
import za.co.weldedor.nerospace.world.planet.cindara.CindaraContent;
import za.co.weldedor.nerospace.world.planet.cindara.CindaraWeather;
import za.co.weldedor.nerospace.world.planet.europa.EuropaContent;
import za.co.weldedor.nerospace.world.planet.europa.block.EuropaOreBehaviours;
import za.co.weldedor.nerospace.world.planet.glacira.GlaciraContent;
import za.co.weldedor.nerospace.world.planet.glacira.GlaciraWeather;
import za.co.weldedor.nerospace.world.planet.greenxertz.GreenxertzContent;
import za.co.weldedor.nerospace.world.planet.greenxertz.GreenxertzWeather;
import za.co.weldedor.nerospace.world.planet.luna.LunaContent;
import za.co.weldedor.nerospace.world.planet.mars.MarsContent;
import za.co.weldedor.nerospace.world.planet.mars.MarsWeather;
import za.co.weldedor.nerospace.world.planet.nyxara.NyxaraContent;
import za.co.weldedor.nerospace.world.planet.nyxara.NyxaraWeather;
import za.co.weldedor.nerospace.world.planet.titan.TitanContent;
import za.co.weldedor.nerospace.world.station.StationContent;

/**
 * The mod's common entry: its id, its log and its start.
 */
public final class NerospaceCommon {
    /**
     * Several ids elsewhere spell "nerospace" directly instead of using this constant, so a change
     * here must be made there too.
     */
    public static final String MOD_ID = "nerospace";
    /**
     * Named "Nerospace" rather than after a class, so all the mod's log lines share one logger.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger("Nerospace");

    private NerospaceCommon() {
    }

    /**
     * Starts the common code: config, registries, content, weather effects, ore behaviours,
     * payloads, economy, map layers and the demo. The loader calls this once, before any world.
     */
    public static void init() {
        // Config loads before anything else runs, then telemetry starts.
        NerospaceConfig.load();
        NerospaceTelemetry.init();

        // Shared registries first: the content classes register through their providers.
        ModBlocks.init();
        ModBlockEntities.init();
        ModItems.init();
        ModDataComponents.init();
        ModSounds.init();
        ModParticles.init();
        ModFluids.init();
        ModMenuTypes.init();
        ModEntities.init();
        ModFeatures.init();

        // Each planet and feature area registers its own content after the shared registries
        // above.
        LunaContent.init();
        MarsContent.init();
        GreenxertzContent.init();
        CindaraContent.init();
        GlaciraContent.init();
        NyxaraContent.init();
        EuropaContent.init();
        TitanContent.init();
        StationContent.init();
        DockingContent.init();
        RocketContent.init();
        MachineContent.init();
        VillageContent.init();
        StarGuideContent.init();
        SuitItems.init();
        SuitRecipes.init();
        // Creative tabs come after every content class above that registers items.
        ModCreativeTabs.init();

        // Weather effects and ore behaviours are hooked after the content phase.
        MarsWeather.register();
        CindaraWeather.register();
        GlaciraWeather.register();
        GreenxertzWeather.register();
        NyxaraWeather.register();
        MagneticOre.register();
        EuropaOreBehaviours.register();

        // Networking and the progression, economy, map and demo hooks are set up last.
        ModNetwork.init();
        QuestHooks.init();
        WorldsProgress.init();
        NerospaceEconomy.init();
        NerospaceMapLayers.register();
        NerospaceDemoModule.register();
    }
}
