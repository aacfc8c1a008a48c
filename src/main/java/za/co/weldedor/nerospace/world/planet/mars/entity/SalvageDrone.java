/*
 * A hovering, stationary trader mob that implements the vanilla Merchant contract so the stock
 * merchant menu can drive its trades. A right-click on the server refreshes the offer list through
 * restockIfDue if it is due, claims the drone for that player, opens a MerchantMenu and pushes the
 * offers to the client. The tradingPlayer field acts as a lock that tick, stillValid and
 * mobInteract all read, and tick releases it when the player is removed or moves beyond 10 blocks.
 * Offers and the last restock time are saved with the entity, and SalvageStock decides when a
 * fresh batch is due.
 */
package za.co.weldedor.nerospace.world.planet.mars.entity;

import java.util.OptionalInt;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import za.co.weldedor.nerospace.menu.MenuOpener;
import za.co.weldedor.nerospace.village.AlienTrades;

/**
 * A floating salvage drone that trades wares from the salvage trade table
 * rather than villager professions. Never despawns.
 */
public class SalvageDrone extends PathfinderMob implements Merchant {

    /**
     * The player currently in the trade menu, or null; while it is set, interactions from other
     * players open nothing.
     */
    private Player tradingPlayer;
    private MerchantOffers offers;
    /**
     * Game time of the last offer roll; it starts at SalvageStock.NEVER (-1), which makes the
     * first check due at once.
     */
    private long lastRestock = SalvageStock.NEVER;

    public SalvageDrone(EntityType<? extends SalvageDrone> type, Level level) {
        super(type, level);
        // No gravity plus zero movement speed keeps the drone where it was spawned, moved only by
        // the bob set in tick.
        this.setNoGravity(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 16)
                .add(Attributes.MOVEMENT_SPEED, 0.0)
                .add(Attributes.FOLLOW_RANGE, 12);
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(8, new RandomLookAroundGoal(this));
    }

    /** Never despawns. */
    @Override
    public boolean removeWhenFarAway(double distance) {
        return false;
    }

    @Override
    public void tick() {
        // After super.tick the velocity is replaced with a purely vertical sine term, with a
        // period of about 2π/0.08 ≈ 79 ticks and a peak of 0.01 blocks per tick, so the drone
        // drifts up and down without wandering sideways.
        super.tick();
        // Gentle bob in place.
        this.setDeltaMovement(new Vec3(0, Math.sin(this.tickCount * 0.08) * 0.01, 0));
        if (!this.level().isClientSide()) {
            // A squared distance of 100 is 10 blocks, the same bound stillValid uses; dropping the
            // lock here lets the drone serve someone else.
            if (this.tradingPlayer != null
                    && (this.tradingPlayer.isRemoved() || this.distanceToSqr(this.tradingPlayer) > 100)) {
                this.setTradingPlayer(null);
            }
        } else if (this.tickCount % 20 == 0) {
            // Client side only: one spark every 20 ticks.
            this.level().addParticle(ParticleTypes.ELECTRIC_SPARK,
                    this.getX(), this.getY() + 0.2, this.getZ(), 0.0, 0.02, 0.0);
        }
    }

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        if (this.level().isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        // A drone already serving a player, or a dead one, opens nothing but still returns
        // SUCCESS.
        if (this.getTradingPlayer() == null && this.isAlive()) {
            // Restocking runs before the menu opens, so the offers sent below are the current
            // batch.
            this.restockIfDue();
            // The lock must be set before opening, because stillValid requires tradingPlayer to
            // equal the viewer.
            this.setTradingPlayer(player);
            OptionalInt opt = MenuOpener.open(player,
                    new SimpleMenuProvider((id, inv, p) -> new MerchantMenu(id, inv, this), this.getDisplayName()));
            // An empty result means no menu was opened, so the lock is cleared again to keep the
            // drone usable.
            if (opt.isEmpty()) {
                this.setTradingPlayer(null);
                return InteractionResult.CONSUME;
            }
            // The arguments after the offers are villager level 1, 0 XP, no progress bar and no
            // restock flag.
            player.sendMerchantOffers(opt.getAsInt(), this.getOffers(), 1, 0, false, false);
        }
        return InteractionResult.SUCCESS;
    }

    /** Refill the salvage stock once the restock interval has elapsed. */
    private void restockIfDue() {
        long now = this.level().getGameTime();
        // Example: with lastRestock 1000 and now 24999 the gap is 23999 < 24000 ticks, so the old
        // offers stay; at 25000 the whole list, use counts included, is replaced by a fresh roll.
        if (this.offers == null || SalvageStock.due(now, this.lastRestock)) {
            this.offers = AlienTrades.resolve(AlienTrades.SALVAGE_TABLE, 1);
            this.lastRestock = now;
        }
    }

    // -- Merchant contract ---------------------------------------------------

    @Override
    public void setTradingPlayer(Player player) {
        this.tradingPlayer = player;
    }

    @Override
    public Player getTradingPlayer() {
        return this.tradingPlayer;
    }

    @Override
    public MerchantOffers getOffers() {
        // Fills the list lazily for callers that ask before any interaction, or after a save that
        // held no offers.
        if (this.offers == null) {
            this.restockIfDue();
        }
        return this.offers;
    }

    @Override
    public void overrideOffers(MerchantOffers offers) {
        this.offers = offers;
    }

    @Override
    public void notifyTrade(MerchantOffer offer) {
        // The raised use count persists until restockIfDue replaces the whole list.
        offer.increaseUses();
        if (this.level() instanceof ServerLevel server) {
            server.sendParticles(ParticleTypes.ELECTRIC_SPARK,
                    this.getX(), this.getY() + 0.4, this.getZ(), 6, 0.2, 0.2, 0.2, 0.05);
        }
    }

    @Override
    public void notifyTradeUpdated(ItemStack stack) {
        // no-op: no persistent trade buffer
    }

    @Override
    public int getVillagerXp() {
        return 0;
    }

    @Override
    public void overrideXp(int xp) {
        // not a villager — no XP
    }

    @Override
    public boolean showProgressBar() {
        return false;
    }

    @Override
    public SoundEvent getNotifyTradeSound() {
        return SoundEvents.VILLAGER_WORK_TOOLSMITH;
    }

    @Override
    public boolean isClientSide() {
        return this.level().isClientSide();
    }

    // -- Menu container contract --------------------------------------------

    @Override
    public boolean stillValid(Player player) {
        // The menu stays open only while this player holds the lock, the drone is alive and the
        // player is within 10 blocks.
        return this.tradingPlayer == player && this.isAlive()
                && this.distanceToSqr(player) <= 100;
    }

    // -- Persistence ---------------------------------------------------------

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // Null offers are written as absent and read back as null, so a drone saved before its
        // first trade rolls its stock on demand.
        output.storeNullable("Offers", MerchantOffers.CODEC, this.offers);
        output.putLong("LastRestock", this.lastRestock);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        this.offers = input.read("Offers", MerchantOffers.CODEC).orElse(null);
        // A missing LastRestock falls back to NEVER, which SalvageStock treats as due immediately.
        this.lastRestock = input.getLongOr("LastRestock", SalvageStock.NEVER);
    }

    // -- Sounds --------------------------------------------------------------

    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.BEACON_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return SoundEvents.IRON_GOLEM_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.IRON_GOLEM_DEATH;
    }

    @Override
    protected float getSoundVolume() {
        return 0.3F;
    }
}
