package za.co.weldedor.nerospace.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import za.co.weldedor.nerospace.network.ModNetwork;
import za.co.weldedor.nerospace.network.SuitInputPayload;
import za.co.weldedor.nerospace.network.SuitPulsePayload;
import za.co.weldedor.nerospace.suit.SuitLoadout;
import za.co.weldedor.nerospace.suit.SuitPiece;
import za.co.weldedor.nerospace.suit.SuitPieceItem;
import za.co.weldedor.nerospace.suit.SuitStacks;

/**
 * Client-side suit driver: samples the suit key state once per client tick and
 * sends it to the server when the input state reports a change.
 *
 * <p>Leaving the world clears the local suit read model, the input state and the
 * scan highlights.
 */
public final class SuitClient
{
    private static final SuitInputState INPUT = new SuitInputState();

    private SuitClient() {}

    /** Samples the suit keys and sends changed input; call once per client tick. */
    public static void tick()
    {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        // With no player (e.g. after leaving a world), all suit state is cleared and pending key
        // presses are drained. This stops clicks from carrying into the next session.
        if (player == null)
        {
            ClientSuit.clear();
            INPUT.reset();
            while (SuitKeys.PANEL.consumeClick()) {}
            while (SuitKeys.SCANNER.consumeClick()) {}
            SuitScanHighlights.clear();
            return;
        }

        // Consume the panel key every tick so a press while a screen is open doesn't
        // queue up and fire the moment the screen closes; only the open is gated.
        while (SuitKeys.PANEL.consumeClick())
        {
            if (screen(mc) == null && SuitPanelScreen.wearsAnySuitPiece(player))
            {
                mc.gui.setScreen(new SuitPanelScreen());
            }
        }

        // Scan pulse: consumed every tick like the panel key so presses made under an
        // open screen can't queue.
        boolean scanPressed = false;
        while (SuitKeys.SCANNER.consumeClick())
        {
            scanPressed = true;
        }
        // Scanner presses are always drained above, but a pulse is only sent with no screen open.
        // Any number of presses in one tick sends one pulse.
        if (scanPressed && screen(mc) == null)
        {
            ModNetwork.sendToServer(SuitPulsePayload.INSTANCE);
        }
        SuitScanHighlights.tick(mc);

        // The sampler returns -1 when there is nothing new to send.
        boolean fitted = flightFitted(player);
        // Sampling runs even when flight is not fitted. That lets the input state report the
        // change when the module or chestplate is removed.
        int packed = INPUT.sample(fitted,
                mc.options.keyJump.isDown(),
                mc.options.keyShift.isDown(),
                mc.options.keySprint.isDown(),
                SuitKeys.BRAKE.isDown());
        if (packed != SuitInputState.NO_SEND)
        {
            ModNetwork.sendToServer(new SuitInputPayload(packed));
        }

        SuitPlumes.tick(mc);
    }

    /**
     * Returns null when no screen is open.
     */
    private static Object screen(final Minecraft mc)
    {
        return mc.gui.screen();
    }

    /**
     * Flight needs a suit chestplate carrying the jump jet or flight harness module.
     */
    static boolean flightFitted(final Player player)
    {
        ItemStack chest = player.getItemBySlot(EquipmentSlot.CHEST);
        // An empty slot, a non-suit item, or a suit piece that is not the chest piece all disable
        // flight.
        if (!(chest.getItem() instanceof SuitPieceItem piece) || piece.piece() != SuitPiece.CHEST)
        {
            return false;
        }
        SuitLoadout loadout = SuitStacks.loadout(chest);
        return loadout.hasModule("nerospace:jump_jet") || loadout.hasModule("nerospace:flight_harness");
    }
}
