/*
 * Founds a station owned by the player, using a held charter in the station dimension. use snaps
 * the player's position and asks CharterFounding to check the placement. Only on an outcome that
 * consumes the charter does it ask CharterFounding to found the station. If founding still returns
 * no entry, the charter is kept and the player is told the registry is full. refusal turns each
 * rejected outcome into a translated message that carries the configured radius or spacing.
 */
package za.co.weldedor.nerospace.item;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import za.co.weldedor.nerospace.config.NerospaceConfig;
import za.co.weldedor.nerospace.registry.ModDimensions;
import za.co.weldedor.nerospace.rocket.CharterFounding;
import za.co.weldedor.nerospace.rocket.StationFounding;
import za.co.weldedor.nerospace.rocket.StationRegistry;

/**
 * A station charter. Used in the station dimension it founds a station owned by the user,
 * centred one block under their feet ({@link StationFounding#snap}), when the placement checks
 * pass; the charter is spent only then. Held by a rocket's pilot it also lets the launch console
 * choose a new station.
 */
public class StationCharterItem extends Item {

    public StationCharterItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // Only the station dimension takes a charter by hand.
        if (!ModDimensions.STATION_LEVEL.equals(level.dimension())) return InteractionResult.PASS;
        // Off the server, or for a player that is not a server player, success is reported and
        // nothing is founded.
        if (!(level instanceof ServerLevel serverLevel) || !(player instanceof ServerPlayer sp)) {
            return InteractionResult.SUCCESS;
        }
        ItemStack stack = player.getItemInHand(hand);
        // The centre comes from the player's own block position, not from the block they are
        // looking at.
        BlockPos centre = StationFounding.snap(player.blockPosition());
        StationFounding.PlaceResult result = CharterFounding.check(serverLevel.getServer(), centre);
        // A refused check returns FAIL without touching the stack, so the charter survives any
        // rejection.
        if (!StationFounding.consumesCharter(result.outcome())) {
            sp.sendSystemMessage(refusal(result));
            return InteractionResult.FAIL;
        }
        StationRegistry.StationEntry entry = CharterFounding.found(serverLevel, centre, sp);
        // found can still return null after a passing check; the player then gets the same full
        // message as for REGISTRY_FULL, and the charter is not consumed.
        if (entry == null) {
            sp.sendSystemMessage(Component.translatable("item.nerospace.station_charter.full"));
            return InteractionResult.FAIL;
        }
        CharterFounding.consume(player, stack);
        return InteractionResult.SUCCESS_SERVER;
    }

    /** The message for a refused placement. */
    private static Component refusal(StationFounding.PlaceResult result) {
        // The switch expression has no default branch, so an outcome added to PlaceResult without
        // a case here stops the code from compiling.
        return switch (result.outcome()) {
            // OK never reaches here: it is the one placement that founds.
            case OK, REGISTRY_FULL -> Component.translatable("item.nerospace.station_charter.full");
            case TOO_FAR -> Component.translatable("item.nerospace.station_charter.too_far",
                    NerospaceConfig.stationsMaxRadius());
            // Too close to the origin platform has no blocking station to name.
            case TOO_CLOSE -> result.nearOrigin() || result.blocker() == null
                    ? Component.translatable("item.nerospace.station_charter.too_close_origin",
                            NerospaceConfig.stationsMinSpacing())
                    : Component.translatable("item.nerospace.station_charter.too_close",
                            result.blocker().slot(), NerospaceConfig.stationsMinSpacing());
        };
    }
}
