package za.co.weldedor.nerospace.progression;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerolandcore.event.CoreEvents;
import za.co.weldedor.nerolandcore.progression.GateEvents;
import za.co.weldedor.nerolandcore.progression.GateScope;
import za.co.weldedor.nerolandcore.progression.ProgressionGates;
import za.co.weldedor.nerospace.world.OxygenManager;

/**
 * Turns quest-granted player gates into world effects: when a hook gate opens, its effect runs
 * and the gate is closed again.
 */
public final class QuestHooks {
    /** "Reveals the next star-guide page." The payload is a hint for the next undone step. */
    public static final Identifier REVEAL_STAR_GUIDE_PAGE =
            Identifier.fromNamespaceAndPath("nerospace", "hook/reveal_star_guide_page");
    /** "One-shot oxygen top-up." */
    public static final Identifier OXYGEN_TOP_UP =
            Identifier.fromNamespaceAndPath("nerospace", "hook/oxygen_top_up");
    /** Cached on join: the gate-change callback has only a UUID, not a live player handle, and
        resolves it through the server at fire time. */
    @Nullable private static volatile MinecraftServer server;

    private QuestHooks() {}

    public static void init() {
        CoreEvents.onProgression(QuestHooks::onGateChange);
    }

    /** Delivers any hook whose gate is already open once the player is here to receive it, then
        closes that gate. */
    public static void onJoin(ServerPlayer player) {
        // Cached so onGateChange, which gets only a UUID, can resolve the player. Gate changes are
        // ignored until some player has joined.
        server = player.level().getServer();
        deliverIfOpen(player, REVEAL_STAR_GUIDE_PAGE);
        deliverIfOpen(player, OXYGEN_TOP_UP);
        deliverIfOpen(player, WorldsProgress.WORLDS_BRIEFING);
    }

    /** Delivers a hook whose player gate just opened, if that player is online, then closes it. */
    private static void onGateChange(GateEvents.GateChange change) {
        // Closings and non-player scopes are ignored, so only an opening can deliver.
        if (!change.open() || change.scope() != GateScope.PLAYER) return;
        Identifier gate = change.gate();
        // Only the three hook gates are handled here. Every other gate is left as it is.
        if (!REVEAL_STAR_GUIDE_PAGE.equals(gate)
                && !OXYGEN_TOP_UP.equals(gate)
                && !WorldsProgress.WORLDS_BRIEFING.equals(gate)) return;
        MinecraftServer running = server;
        if (running == null) return;
        UUID id;
        try {
            // The target must be a player UUID. A malformed target is dropped with no delivery.
            id = UUID.fromString(change.target());
        } catch (IllegalArgumentException e) {
            return;
        }
        ServerPlayer player = running.getPlayerList().getPlayer(id);
        // An offline player's gate stays open, so onJoin delivers it on the next join.
        if (player == null) return;
        apply(player, gate);
        // Closing after apply makes each opening a one-shot effect. Opening the gate again
        // delivers again.
        ProgressionGates.close(running, id, gate);
    }

    /**
     * Join-time path for gates that opened while the player was offline.
     */
    private static void deliverIfOpen(ServerPlayer player, Identifier gate) {
        if (!ProgressionGates.isOpen(player, gate)) return;
        apply(player, gate);
        ProgressionGates.close(player, gate);
    }

    private static void apply(ServerPlayer player, Identifier gate) {
        if (REVEAL_STAR_GUIDE_PAGE.equals(gate)) {
            revealNextStep(player);
        } else if (OXYGEN_TOP_UP.equals(gate)) {
            topUpOxygen(player);
        } else if (WorldsProgress.WORLDS_BRIEFING.equals(gate)) {
            WorldsProgress.briefing(player);
        }
    }

    /** Points at the next unfinished step of the guide, in the guide's own order, skipping hidden
        steps so a step that hasn't opened yet is never named. */
    private static void revealNextStep(ServerPlayer player) {
        for (StarGuide.Chapter chapter : StarGuide.CHAPTERS) {
            for (StarGuide.Step step : chapter.steps()) {
                // Hidden and finished steps are skipped. The first remaining step in chapter order
                // is the one named.
                if (step.hidden() || StarGuideProgress.isComplete(player, step)) continue;
                player.sendSystemMessage(Component.empty()
                        .append(Component.literal("[Nerospace] ").withStyle(ChatFormatting.LIGHT_PURPLE))
                        .append(Component.translatable("message.nerospace.hook.star_guide_hint",
                                Component.translatable(chapter.titleKey()).withStyle(ChatFormatting.AQUA),
                                Component.translatable(step.titleKey()).withStyle(ChatFormatting.AQUA))
                                .withStyle(ChatFormatting.GRAY)));
                player.sendSystemMessage(Component.translatable(step.textKey())
                        .withStyle(ChatFormatting.GRAY));
                // Only one step is revealed per hook.
                return;
            }
        }
        // Reached only when no visible step is left unfinished.
        player.sendSystemMessage(Component.empty()
                .append(Component.literal("[Nerospace] ").withStyle(ChatFormatting.LIGHT_PURPLE))
                .append(Component.translatable("message.nerospace.hook.star_guide_complete")
                        .withStyle(ChatFormatting.GRAY)));
    }

    private static void topUpOxygen(ServerPlayer player) {
        OxygenManager.topUp(player);
        player.sendSystemMessage(Component.empty()
                .append(Component.literal("[Nerospace] ").withStyle(ChatFormatting.LIGHT_PURPLE))
                .append(Component.translatable("message.nerospace.hook.oxygen_top_up")
                        .withStyle(ChatFormatting.GRAY)));
    }
}
