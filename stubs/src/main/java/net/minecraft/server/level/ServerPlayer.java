// Stand-in for Minecraft's ServerPlayer (not served by any registry), written from the mod's callers.
package net.minecraft.server.level;

import net.fabricmc.fabric.api.entity.event.v1.EntitySleepEvents;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.item.ItemStack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.OptionalInt;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.stats.Stat;
import net.minecraft.world.entity.Relative;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * A connected player on the server. Every message shown to it is kept in
 * {@link #receivedMessages()} and printed to stdout; its movement keys are whatever
 * {@link #setLastClientInput} last set. Like the game's, it runs no movement physics: its
 * position changes only through setPos / teleportTo.
 */
public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    private net.minecraft.server.permissions.PermissionSet permissions = net.minecraft.server.permissions.PermissionSet.NONE;
    private final ServerStatsCounter stats = new ServerStatsCounter();
    private final List<Component> messages = new ArrayList<>();
    private Input lastClientInput = Input.EMPTY;
    private int containerCounter;
    private final ContainerSynchronizer containerSynchronizer = new ContainerSynchronizer() {
        @Override
        public void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack) {
            connection.sendToClient(c -> c.handleContainerSetSlot(menu.containerId, slot, stack));
        }

        @Override
        public void sendDataChange(AbstractContainerMenu menu, int id, int value) {
            connection.sendToClient(c -> c.handleContainerSetData(menu.containerId, id, value));
        }
    };

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
    }

    /**
     * Lies down in the bed at pos, as the game's bed use does; the answers of Fabric's sleep
     * events stand for its mixins. Returns the refusal, shown to the player, or null once asleep.
     */
    public Player.BedSleepingProblem startSleepInBed(net.minecraft.core.BlockPos pos) {
        // The game also refuses when the bed is too far, obstructed or near monsters, or when beds
        // don't work in the dimension. This stub checks none of these; only Fabric's events and
        // the time of day can refuse.
        Player.BedSleepingProblem problem = EntitySleepEvents.ALLOW_SLEEPING.invoker().allowSleep(this, pos);
        if (problem == null) {
            long dayTime = Math.floorMod(level().getDefaultClockTime(), 24000L);
            boolean night = dayTime >= 12542L && dayTime <= 23459L;
            InteractionResult sleepTimeAnswer = EntitySleepEvents.ALLOW_SLEEP_TIME.invoker().allowSleepTime(this, pos, night);
            if (sleepTimeAnswer == InteractionResult.FAIL || sleepTimeAnswer == InteractionResult.PASS && !night) {
                problem = new Player.BedSleepingProblem(Component.translatable("block.minecraft.bed.no_sleep"));
            }
        }
        if (problem != null) {
            if (problem.message() != null) sendOverlayMessage(problem.message());
            return problem;
        }
        startSleeping(pos);
        return null;
    }

    /** The player's operator level (none unless the host or a test makes the player an operator). */
    public net.minecraft.server.permissions.PermissionSet permissions() {
        return permissions;
    }

    public void setPermissions(net.minecraft.server.permissions.PermissionSet permissions) {
        this.permissions = permissions;
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    /** The client moves its player; the server does not run physics for it. */
    @Override
    public void travel(Vec3 input) {
    }

    /** As the game's player tick: the open menu syncs its changes, and closes once out of reach; the client hears of its moves and equipment. */
    @Override
    public void tick() {
        super.tick();
        connection.tick();
        if (containerMenu != null) {
            containerMenu.broadcastChanges();
            if (containerMenu != null && !containerMenu.stillValid(this)) {
                containerMenu.removed(this);
                containerMenu = null;
            }
        }
    }

    @Override
    public boolean isLocalInstanceAuthoritative() {
        return false;
    }

    public ServerStatsCounter getStats() {
        return stats;
    }

    public Input getLastClientInput() {
        return lastClientInput;
    }

    public void setLastClientInput(Input input) {
        lastClientInput = input;
        setShiftKeyDown(input.shift());
        setSprinting(input.sprint());
    }

    // --- menus -------------------------------------------------------------------

    /**
     * Closes any open menu and opens the provider's under the next container id (1 to 100, as the
     * game counts); the client opens its screen and is sent the menu's contents. Empty when the provider makes no menu.
     */
    @Override
    public OptionalInt openMenu(MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        if (containerMenu != null) {
            containerMenu.removed(this);
            containerMenu = null;
        }
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        connection.sendToClient(c -> c.handleOpenScreen(menu.getType(), menu.containerId, provider.getDisplayName()));
        menu.setSynchronizer(containerSynchronizer);
        return OptionalInt.of(menu.containerId);
    }

    // --- messages -------------------------------------------------------------

    @Override
    public void displayClientMessage(Component message, boolean overlay) {
        messages.add(message);
        System.out.println("[" + getScoreboardName() + (overlay ? " overlay] " : "] ") + message.getString());
    }

    public void sendSystemMessage(Component message, boolean overlay) {
        displayClientMessage(message, overlay);
    }

    /** Every chat and overlay message this player has been shown, oldest first. */
    public List<Component> receivedMessages() {
        return Collections.unmodifiableList(messages);
    }

    // --- teleporting ---------------------------------------------------------

    /**
     * Moves the player to the position in the level (coordinates and angles named in
     * relatives are offsets). Changing level moves the player between the levels' entity
     * lists. Always succeeds.
     */
    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<Relative> relatives, float yRot,
            float xRot, boolean setCamera) {
        if (isSleeping()) stopSleepInBed(true, true);
        if (isPassenger()) stopRiding();
        double nx = relatives.contains(Relative.X) ? getX() + x : x;
        double ny = relatives.contains(Relative.Y) ? getY() + y : y;
        double nz = relatives.contains(Relative.Z) ? getZ() + z : z;
        float nyRot = relatives.contains(Relative.Y_ROT) ? getYRot() + yRot : yRot;
        float nxRot = relatives.contains(Relative.X_ROT) ? getXRot() + xRot : xRot;
        ServerLevel from = level();
        if (from != level) {
            from.getAllEntities().remove(this);
            setLevel(level);
            level.addFreshEntity(this);
        }
        snapTo(nx, ny, nz, nyRot, nxRot);
        setYHeadRot(nyRot);
        resetFallDistance();
        return true;
    }
}
