// Stand-in for Minecraft's Player (not served by any registry), written from the mod's callers.
package net.minecraft.world.entity.player;

import java.util.OptionalInt;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.stats.Stat;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

/**
 * A player: name, inventory (whose selected hotbar slot is the main hand), abilities and
 * sleep. Messages go to {@link #displayClientMessage}, which does nothing here; the server
 * player records them.
 */
public abstract class Player extends LivingEntity {
    /** Ticks in bed before the player counts as deeply asleep. */
    public static final int SLEEP_DURATION = 100;
    public static final int WAKE_UP_DURATION = 10;

    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    public AbstractContainerMenu containerMenu;
    private int sleepCounter;

    protected Player(Level level, String name) {
        super(EntityTypes.PLAYER, level);
        this.name = name;
        // This is always the offline-mode UUID for the name, while in Minecraft the id comes from
        // the player's game profile, which online servers fill from the account.
        setUUID(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(java.nio.charset.StandardCharsets.UTF_8)));
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes()
                .add(Attributes.ATTACK_DAMAGE, 1.0)
                .add(Attributes.MOVEMENT_SPEED, 0.1);
    }

    @Override
    public Component getName() {
        return Component.literal(name);
    }

    public String getScoreboardName() {
        return name;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    /** Abilities.invulnerable (creative, spectator) blocks all damage. */
    @Override
    public boolean isInvulnerableTo(ServerLevel level, DamageSource source) {
        return super.isInvulnerableTo(level, source) || abilities.invulnerable;
    }

    public boolean isCreative() {
        return abilities.instabuild;
    }

    public boolean hasInfiniteMaterials() {
        return abilities.instabuild;
    }

    /** Crouching makes interactions use their secondary action. */
    public boolean isSecondaryUseActive() {
        return isShiftKeyDown();
    }

    // --- equipment: the main hand is the selected hotbar slot -------------------

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? inventory.getSelectedItem() : super.getItemBySlot(slot);
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) inventory.setItem(inventory.getSelectedSlot(), stack);
        else super.setItemSlot(slot, stack);
    }

    /** Throws the stack out as an item entity; null on the client or for an empty stack. */
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        if (stack.isEmpty() || !(level() instanceof ServerLevel server)) return null;
        // Unlike Minecraft, the item gets the random block-drop toss rather than a throw along the
        // look direction, and includeThrowerName is ignored, so no thrower is recorded.
        ItemEntity item = new ItemEntity(server, getX(), getEyeY() - 0.3, getZ(), stack);
        item.setPickUpDelay(40);
        server.addFreshEntity(item);
        return item;
    }

    // --- messages, trading, stats -----------------------------------------------

    /** Shows a message in chat, or above the hotbar when overlay is set. */
    public void displayClientMessage(Component message, boolean overlay) {
    }

    public void sendSystemMessage(Component message) {
        displayClientMessage(message, false);
    }

    public void sendOverlayMessage(Component message) {
        displayClientMessage(message, true);
    }

    /** Opens the provider's menu; only a server player can, so here nothing opens. */
    public OptionalInt openMenu(MenuProvider provider) {
        return OptionalInt.empty();
    }

    /** Opens a trading screen's offers on the client; nothing to send here. */
    public void sendMerchantOffers(int containerId, MerchantOffers offers, int villagerLevel, int villagerXp,
            boolean showProgress, boolean canRestock) {
    }

    // --- sleeping ----------------------------------------------------------------

    @Override
    public void tick() {
        // Unlike Minecraft, the count keeps climbing to 110 while asleep instead of stopping at
        // 100, and daylight never wakes the player.
        if (isSleeping()) {
            if (sleepCounter < 110) sleepCounter++;
        } else if (sleepCounter > 0) {
            if (++sleepCounter >= 110) sleepCounter = 0;
        }
        super.tick();
    }

    public boolean isSleepingLongEnough() {
        return isSleeping() && sleepCounter >= SLEEP_DURATION;
    }

    @Override
    public void startSleeping(net.minecraft.core.BlockPos pos) {
        sleepCounter = 0;
        super.startSleeping(pos);
    }

    /** Gets out of bed; waking immediately skips the short wake-up count. */
    public void stopSleepInBed(boolean wakeImmediately, boolean updateLevelForSleepingPlayers) {
        // updateLevelForSleepingPlayers is ignored here, while in Minecraft a server level then
        // recounts its sleeping players.
        stopSleeping();
        sleepCounter = wakeImmediately ? 0 : SLEEP_DURATION;
    }

    /** Why a player may not sleep; a null message means refuse silently. */
    public record BedSleepingProblem(Component message) {
        public static final BedSleepingProblem TOO_FAR_AWAY =
                new BedSleepingProblem(Component.translatable("block.minecraft.bed.too_far_away"));
        public static final BedSleepingProblem OBSTRUCTED =
                new BedSleepingProblem(Component.translatable("block.minecraft.bed.obstructed"));
        public static final BedSleepingProblem OTHER_PROBLEM = new BedSleepingProblem(null);
        public static final BedSleepingProblem NOT_SAFE =
                new BedSleepingProblem(Component.translatable("block.minecraft.bed.not_safe"));
    }
}
