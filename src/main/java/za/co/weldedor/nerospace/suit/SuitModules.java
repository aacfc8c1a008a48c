package za.co.weldedor.nerospace.suit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.phys.Vec3;

import za.co.weldedor.nerospace.block.PlacedFlagBlock;
import za.co.weldedor.nerospace.config.NerospaceConfig;
import za.co.weldedor.nerospace.network.ModNetwork;
import za.co.weldedor.nerospace.network.SuitScanPayload;
import za.co.weldedor.nerospace.registry.ModTags;
import za.co.weldedor.nerospace.world.gravity.GravityManager;

/**
 * Server authority for full-suit modules, energy-gated. Every module draw and absorption goes
 * through the energy store; below the floor nothing is granted.
 */
public final class SuitModules {
    /** Attribute modifier id for the stride servos' speed boost. */
    private static final Identifier STRIDE_ID = Identifier.fromNamespaceAndPath("nerospace", "suit_stride_servos");

    private SuitModules() {}

    /** Server-authoritative on/off toggle for a module in a specific suit slot. */
    public static void toggle(ServerPlayer player, int pieceIndex, int slotIndex, boolean enabled) {
        // The index is checked before values() is read, so a bad index from the client returns
        // here instead of throwing.
        if (player == null || !SuitModuleMath.validPiece(pieceIndex)) return;
        SuitPiece piece = SuitPiece.values()[pieceIndex];
        ItemStack stack = player.getItemBySlot(slot(piece));
        // The slot must hold a suit item of this same piece; anything else is ignored.
        if (!(stack.getItem() instanceof SuitPieceItem item) || item.piece() != piece) return;
        SuitLoadout loadout = SuitStacks.loadout(stack);
        // The slot index is bounded by this stack's module list, not by any fixed slot count.
        if (!SuitModuleMath.validIndex(slotIndex, loadout.modules().size())) return;
        // Only toggle slots whose module this piece actually accepts; a mismatched or inert click
        // has nothing running and must not arm a meaningless toggle.
        SuitSlotRules.Rule rule = SuitSlotRules.rule(loadout.modules().get(slotIndex), piece);
        if (rule == null || rule.inert() || rule.kind() != SuitSlotKind.MODULE) return;
        // No write when the toggle already matches, so repeated clicks leave the stack unchanged.
        if (loadout.toggleOn(slotIndex) == enabled) return;
        SuitStacks.setLoadout(stack, loadout.withToggle(slotIndex, enabled));
    }

    /** Survey scanner pulse: pays energy, starts the cooldown and reports the ore found in range. */
    public static void pulse(ServerPlayer player) {
        if (player == null || player.isSpectator()) return;
        ItemStack helmetStack = player.getItemBySlot(EquipmentSlot.HEAD);
        SuitLoadout helmet = helmetStack.getItem() instanceof SuitPieceItem item && item.piece() == SuitPiece.HELMET
                ? SuitStacks.loadout(helmetStack) : null;
        boolean fitted = helmet != null && helmet.hasModule("nerospace:survey_scanner");
        State state = STATE.get(player);
        long now = player.level().getGameTime();
        // With no state yet there is no cooldown, so ticksLeft is 0.
        long ticksLeft = state == null ? 0L : state.scanReadyAt - now;
        SuitFlight.Live live = SuitFlight.live(player);
        int cost = SuitEnergyMath.cost(SuitEnergyMath.SCANNER_PER_PULSE, NerospaceConfig.suitEnergyUseMultiplier());
        // Energy must be seeded before it counts, and the draw must leave the reserve floor
        // intact.
        boolean canPay = live != null && live.seeded && SuitModuleMath.canDraw(live.energy, cost, floor(player));
        // The suit and breach checks only run when a scanner is fitted, so a missing helmet
        // short-circuits them.
        SuitScannerRules.Refusal refusal = SuitScannerRules.refusal(fitted, fitted && SuitView.fullSuit(player),
                fitted && SuitView.slot(helmetStack).breached(),
                SuitModuleMath.activeCount(helmet, "nerospace:survey_scanner") > 0, ticksLeft, canPay);
        if (refusal != SuitScannerRules.Refusal.NONE) {
            player.sendOverlayMessage(refusal == SuitScannerRules.Refusal.COOLING_DOWN
                    ? Component.translatable(refusal.messageKey(), SuitScannerRules.secondsLeft(ticksLeft))
                    : Component.translatable(refusal.messageKey()));
            return;
        }
        // State is created only once the pulse is accepted, so a refused pulse never adds a map
        // entry.
        if (state == null) state = STATE.computeIfAbsent(player, p -> new State());
        // Energy and cooldown are charged before the scan, so a pulse that finds nothing still
        // costs both.
        live.energy -= cost;
        state.scanReadyAt = now + SuitScannerRules.cooldown(NerospaceConfig.suitScannerCooldownTicks());
        int radius = SuitScannerRules.radius(NerospaceConfig.suitScannerRadius());
        ServerLevel level = player.level();
        Scan scan = scan(level, player.blockPosition(), radius);
        if (scan.count == 0) {
            player.sendOverlayMessage(Component.translatable("message.nerospace.suit.scan_none", radius));
            return;
        }
        sendMarks(player, level, scan.marks.nearestFirst());
        // Report the nearest hit: distance, compass bearing and whether it lies above or below.
        BlockPos at = player.blockPosition();
        int dx = scan.nearestPos.getX() - at.getX();
        int dy = scan.nearestPos.getY() - at.getY();
        int dz = scan.nearestPos.getZ() - at.getZ();
        // Squares are taken in double to avoid int overflow; e.g. dx 3, dy 4, dz 0 gives 5.
        int distance = (int) Math.round(Math.sqrt((double) dx * dx + (double) dy * dy + (double) dz * dz));
        Component bearing = Component.translatable("message.nerospace.suit.bearing." + SuitModuleMath.bearing(dx, dz));
        // A height difference within one block reads as level; dy 2 is above and dy -2 is below.
        Component vertical = Component.translatable(dy > 1 ? "message.nerospace.suit.scan_above"
                : dy < -1 ? "message.nerospace.suit.scan_below" : "message.nerospace.suit.scan_level");
        player.sendOverlayMessage(Component.translatable("message.nerospace.suit.scan", scan.count, radius,
                scan.nearest.getBlock().getName(), distance, bearing, vertical));
    }

    /** Whether a block state counts as ore for the survey scanner. */
    private static boolean oreState(BlockState state) {
        // Tag-driven, so any block in the ores tag is picked up with no code change here.
        return state.is(ModTags.Blocks.ORES);
    }

    /** Running tally of one scan: hit count, marks and the nearest hit. */
    private static final class Scan {
        final SuitScanMarks marks = new SuitScanMarks(SuitScanMarks.MAX_MARKS);
        int count;
        BlockState nearest;
        BlockPos nearestPos;
        /**
         * Starting at the maximum lets the first hit always become the nearest.
         */
        long nearestDistance = Long.MAX_VALUE;
    }

    /**
     * One pass over the loaded sections in the box. Unloaded chunks are skipped outright - this
     * never loads one, so a scan can't drag the world open behind it.
     */
    private static Scan scan(ServerLevel level, BlockPos origin, int radius) {
        Scan out = new Scan();
        // Long, so squaring a large configured radius cannot overflow.
        long radiusSq = (long) radius * radius;
        int bottom = level.getMinSectionY();
        // Shifting right by 4 floors toward negative infinity, so x -1 maps to chunk -1 rather
        // than 0.
        for (int cx = (origin.getX() - radius) >> 4; cx <= (origin.getX() + radius) >> 4; cx++) {
            for (int cz = (origin.getZ() - radius) >> 4; cz <= (origin.getZ() + radius) >> 4; cz++) {
                // getChunkNow returns null for a chunk that is not loaded, and it is skipped
                // without being loaded.
                LevelChunk chunk = level.getChunkSource().getChunkNow(cx, cz);
                if (chunk == null) continue;
                LevelChunkSection[] sections = chunk.getSections();
                for (int index = 0; index < sections.length; index++) {
                    LevelChunkSection section = sections[index];
                    // Section indices start at the level's lowest section; e.g. min section -4 and
                    // index 0 give baseY -64.
                    int baseY = (bottom + index) << 4;
                    if (section == null || section.hasOnlyAir()) continue;
                    // Skips sections that lie wholly above or below the vertical reach of the
                    // sphere.
                    if (baseY + 15 < origin.getY() - radius || baseY > origin.getY() + radius) continue;
                    // A palette-level pre-check lets sections with no ore state skip the
                    // 4096-block walk.
                    if (!section.maybeHas(SuitModules::oreState)) continue;
                    // cx << 4 and cz << 4 are the world block coordinates of the chunk's corner.
                    scanSection(out, section, cx << 4, baseY, cz << 4, origin, radiusSq);
                }
            }
        }
        return out;
    }

    private static void scanSection(Scan out, LevelChunkSection section, int baseX, int baseY, int baseZ, BlockPos origin, long radiusSq) {
        for (int y = 0; y < 16; y++) {
            for (int z = 0; z < 16; z++) {
                for (int x = 0; x < 16; x++) {
                    BlockState state = section.getBlockState(x, y, z);
                    if (!oreState(state)) continue;
                    boolean placed = PlacedFlagBlock.playerPlaced(state);
                    if (!SuitScannerRules.visible(true, !placed, state.hasBlockEntity(), placed)) continue;
                    long dx = (baseX + x) - origin.getX();
                    long dy = (baseY + y) - origin.getY();
                    long dz = (baseZ + z) - origin.getZ();
                    // Squared distances are compared with the squared radius, so the search is a
                    // sphere and needs no sqrt.
                    long distanceSq = dx * dx + dy * dy + dz * dz;
                    // The box corners beyond the radius are dropped here.
                    if (distanceSq > radiusSq) continue;
                    out.count++;
                    out.marks.offer(BlockPos.asLong(baseX + x, baseY + y, baseZ + z), distanceSq);
                    // Strictly less, so on a tie the first block found stays the nearest.
                    if (distanceSq < out.nearestDistance) {
                        out.nearestDistance = distanceSq;
                        out.nearest = state;
                        out.nearestPos = new BlockPos(baseX + x, baseY + y, baseZ + z);
                    }
                }
            }
        }
    }

    /** Sends the scan marks to the client, each with a colour for its block. */
    private static void sendMarks(ServerPlayer player, ServerLevel level, List<Long> packed) {
        // The colours list runs parallel to packed, in the same order, one entry per mark.
        List<Integer> colours = new ArrayList<>(packed.size());
        for (long entry : packed) {
            BlockPos pos = BlockPos.of(entry);
            // The state is read again from the level at send time.
            BlockState state = level.getBlockState(pos);
            colours.add(SuitScanColours.of(BuiltInRegistries.BLOCK.getKey(state.getBlock()).getPath(), state.getMapColor(level, pos).col));
        }
        ModNetwork.sendToPlayer(player, SuitScanPayload.of(packed, colours));
    }

    /** Whether the worn, unbreached helmet has an active spore filter. */
    public static boolean sporeFiltered(Player player) {
        ItemStack helmet = player.getItemBySlot(EquipmentSlot.HEAD);
        if (!(helmet.getItem() instanceof SuitPieceItem item)
                || item.piece() != SuitPiece.HELMET
                || SuitView.slot(helmet).breached())
            return false;
        return SuitModuleMath.activeCount(SuitStacks.loadout(helmet), "nerospace:spore_filter") > 0;
    }

    /** Per-player state for the survey scanner and the visor/glide effects. */
    private static final class State {
        boolean visor;
        boolean glide;
        /** The vanilla jump statistic at the last tick, or -1 before the first read; a rise means a jump. */
        int jumps = -1;
        /**
         * Game time from which the next pulse is allowed; 0 means ready.
         */
        long scanReadyAt;
    }
    /**
     * Weak keys let an entry go once its player object is unreachable; forget removes one
     * explicitly.
     */
    private static final Map<ServerPlayer, State> STATE = new WeakHashMap<>();

    /** Run the full-suit modules for a player. Called from the server tick. */
    public static void tick(ServerPlayer player) {
        SuitFlight.Live live = SuitFlight.live(player);
        State state = STATE.get(player);
        boolean seeded = live != null && live.seeded;
        boolean full = seeded && SuitView.fullSuit(player) && !player.isSpectator();
        // With no suit and no state, only the stride modifier is stripped and no state is created.
        if (!full && state == null) {
            removeStride(player);
            return;
        }
        if (state == null) state = STATE.computeIfAbsent(player, p -> new State());

        SuitLoadout helmet = full ? active(player, SuitPiece.HELMET) : null;
        SuitLoadout legs = full ? active(player, SuitPiece.LEGS) : null;
        SuitLoadout boots = full ? active(player, SuitPiece.BOOTS) : null;
        double useMult = NerospaceConfig.suitEnergyUseMultiplier();
        // When not full every module is already gated off, so the floor is not computed.
        int floor = full ? floor(player) : 0;

        // Night visor: a steady low draw while worn and on.
        boolean wantVisor = full && SuitModuleMath.activeCount(helmet, "nerospace:night_visor") > 0
                && draw(live, SuitEnergyMath.cost(SuitEnergyMath.NIGHT_VISOR_PER_TICK, useMult), floor);
        applyVisor(player, state, wantVisor);

        // Stride servos: faster movement while energy stays above the floor; sprinting draws extra.
        boolean wantStride = full && SuitModuleMath.activeCount(legs, "nerospace:stride_servos") > 0
                && (player.isSprinting() ? draw(live, SuitEnergyMath.cost(SuitEnergyMath.STRIDE_PER_TICK, useMult), floor) : live.energy > floor);
        applyStride(player, wantStride);

        // Leap servos: a rise in the jump statistic while grounded adds an energy-funded upward boost
        // scaled by the local gravity.
        int jumps = player.getStats().getValue(Stats.CUSTOM.get(Stats.JUMP));
        // The first read only records the count (-1 before it), so an old jump total never counts
        // as a jump.
        boolean jumped = state.jumps >= 0 && jumps > state.jumps;
        // Updated every tick, even without a suit, so jumps made while unsuited are not replayed
        // later.
        state.jumps = jumps;
        if (jumped && full && live.mode == SuitFlightMath.Mode.GROUNDED && SuitModuleMath.activeCount(legs, "nerospace:leap_servos") > 0) {
            double pull = GravityManager.factorAt(player.level(), player.blockPosition());
            double boost = SuitModuleMath.leapBoost(pull);
            // No boost (and no energy spent) when the gravity yields none.
            if (boost > 0 && draw(live, SuitEnergyMath.cost(SuitEnergyMath.LEAP_PER_JUMP, useMult), floor)) {
                Vec3 motion = player.getDeltaMovement();
                // The boost is added on top of at least the normal 0.42 jump speed; e.g. 0.42 plus
                // 0.3 gives 0.72.
                player.setDeltaMovement(motion.x, Math.max(motion.y, SuitModuleMath.BASE_JUMP) + boost, motion.z);
                // Push the new motion to the client.
                player.connection.send(new ClientboundSetEntityMotionPacket(player));
            }
        }

        // Glide fins: slow falling while dropping freely on foot - not flying, swimming or sneaking.
        boolean wantGlide = full && SuitModuleMath.activeCount(boots, "nerospace:glide_fins") > 0
                && live.mode == SuitFlightMath.Mode.GROUNDED && !player.onGround() && !player.isInWater()
                && !player.isShiftKeyDown() && !player.getAbilities().flying && player.fallDistance > 1.0;
        applyGlide(player, state, wantGlide);

        // Drop state we no longer need once the suit is off and nothing self-applied is running.
        if (!full && !state.visor && !state.glide && state.scanReadyAt <= player.level().getGameTime()) {
            STATE.remove(player);
        }
    }

    /** Forget a player's module state. */
    public static void forget(ServerPlayer player) {
        STATE.remove(player);
    }

    /**
     * Reduces incoming damage with suit energy: shock absorbers soften falls and the kinetic shield
     * caps qualifying hits. Returns the (possibly reduced) amount.
     */
    public static float adjustDamage(LivingEntity entity, DamageSource source, float amount) {
        // Calls made during a re-applied hit return the amount unchanged, so one hit is never
        // absorbed twice.
        if (!(entity instanceof ServerPlayer player) || amount <= 0 || source == null || reapplying) return amount;
        // Only a fresh, damageable hit may spend energy.
        if (player.hurtTime > 0 || player.isSpectator() || player.getAbilities().invulnerable) return amount;
        SuitFlight.Live live = SuitFlight.live(player);
        if (live == null || !live.seeded || !SuitView.fullSuit(player)) return amount;
        double mult = NerospaceConfig.suitEnergyUseMultiplier();
        int floor = floor(player);
        // Only energy above the reserve floor can pay for absorption; this is never negative.
        int available = Math.max(0, live.energy - floor);
        // Falls go to the shock absorbers; everything else is checked against the kinetic shield.
        SuitModuleMath.Absorb grant = SuitModuleMath.Absorb.NONE;
        if (source.is(DamageTypes.FALL)) {
            int absorbers = SuitModuleMath.activeCount(active(player, SuitPiece.BOOTS), "nerospace:shock_absorbers");
            // The shock absorbers offer the given fraction of the fall, which grows with their
            // count.
            if (absorbers > 0) grant = SuitModuleMath.absorb(amount, amount * SuitModuleMath.shockFraction(absorbers), available, SuitModuleMath.shockCostPerPoint(mult));
        } else if (!SuitModuleMath.shieldApplies(source.getDirectEntity() != null, source.is(DamageTypeTags.IS_PROJECTILE),
                source.is(DamageTypeTags.IS_EXPLOSION), false, source.is(DamageTypeTags.BYPASSES_INVULNERABILITY))) {
            // Outside the shield's scope - pass it through untouched, no energy burned.
        } else if (SuitView.slot(player.getItemBySlot(EquipmentSlot.CHEST)).breached()) {
            // A breached chest cannot shield.
        } else {
            int kinetic = SuitModuleMath.activeCount(active(player, SuitPiece.CHEST), "nerospace:kinetic_shield");
            // The kinetic shield offers up to the configured cap per hit, whatever the hit's size.
            if (kinetic > 0) grant = SuitModuleMath.absorb(amount, NerospaceConfig.suitKineticShieldCap(), available, SuitModuleMath.shieldCostPerPoint(mult));
        }
        if (grant.absorbed() <= 0) return amount;
        // Pay for what was absorbed.
        live.energy = Math.max(0, live.energy - grant.cost());
        return Math.max(0f, amount - grant.absorbed());
    }

    /**
     * Hurt-path veto: lets an unreduced hit through; otherwise cancels it (returning false) and, if
     * any damage remains, re-applies the reduced amount under the {@link #reapplying} guard so it is
     * accepted rather than absorbed again.
     */
    public static boolean allowDamage(LivingEntity entity, DamageSource source, float amount) {
        if (reapplying || !(entity instanceof ServerPlayer player)) return true;
        float remaining = adjustDamage(entity, source, amount);
        // adjustDamage returns the damage left over, so an equal value means nothing was absorbed.
        if (remaining >= amount) return true;
        // E.g. 10 damage with 4 absorbed cancels the hit and re-applies 6; if 0 is left, the hit
        // is simply cancelled.
        if (remaining > 0) {
            ServerLevel level = player.level();
            reapplying = true;
            // finally clears the flag even if the hurt call throws, so later hits are not let
            // through unabsorbed.
            try {
                player.hurtServer(level, source, remaining);
            } finally {
                reapplying = false;
            }
        }
        return false;
    }

    // Set while allowDamage re-applies a reduced hit, so that inner hurt passes through unabsorbed.
    private static boolean reapplying;

    /**
     * The loadout of a suit piece, or {@code null} if that slot no longer holds it, it is breached or
     * the suit is incomplete.
     */
    static SuitLoadout active(ServerPlayer player, SuitPiece piece) {
        ItemStack stack = player.getItemBySlot(slot(piece));
        if (!(stack.getItem() instanceof SuitPieceItem item) || item.piece() != piece) return null;
        // Any missing or breached piece elsewhere makes every piece inactive, not just this one.
        if (SuitView.slot(stack).breached() || !SuitView.fullSuit(player)) return null;
        return SuitStacks.loadout(stack);
    }

    static EquipmentSlot slot(SuitPiece piece) {
        return switch (piece) {
            case HELMET -> EquipmentSlot.HEAD;
            case CHEST -> EquipmentSlot.CHEST;
            case LEGS -> EquipmentSlot.LEGS;
            case BOOTS -> EquipmentSlot.FEET;
        };
    }

    /** The energy reserved you can't spend - the flight floor when a flight module rides the chest. */
    private static int floor(ServerPlayer player) {
        ItemStack chest = player.getItemBySlot(EquipmentSlot.CHEST);
        SuitLoadout loadout = SuitStacks.loadout(chest);
        // Either flight module on the chest reserves part of the energy.
        boolean flight = loadout.hasModule("nerospace:flight_harness") || loadout.hasModule("nerospace:jump_jet");
        return SuitModuleMath.floor(flight, SuitFlight.capacity(chest), NerospaceConfig.suitFlightReservePercent());
    }

    /** Spend {@code cost} only if it keeps you at or above the floor. Mutates {@code live.energy}. */
    private static boolean draw(SuitFlight.Live live, int cost, int floor) {
        if (live == null || !SuitModuleMath.canDraw(live.energy, cost, floor)) return false;
        // A negative cost is treated as zero, and the result never drops below zero.
        live.energy = Math.max(0, live.energy - Math.max(0, cost));
        return true;
    }

    /** Apply or strip a brief night-vision grant the server owns (it ticks itself out). */
    private static void applyVisor(ServerPlayer player, State state, boolean want) {
        MobEffectInstance current = player.getEffect(MobEffects.NIGHT_VISION);
        if (want) {
            // Grants 400 ticks, with 300 passed as the refresh threshold, so it is topped up
            // before it lapses.
            if (SuitModuleMath.needsRefresh(current != null, current == null ? 0 : current.getDuration(), SuitModuleMath.VISOR_REFRESH_BELOW)) {
                // ambient + no particles keeps it visually distinct from a real potion effect;
                // showIcon lets the player see the module is on.
                player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, SuitModuleMath.VISOR_DURATION, 0, true, false, true));
            }
            state.visor = true;
        } else if (state.visor) {
            // Only an effect matching our grant is removed, so a drunk potion survives.
            if (ours(current, SuitModuleMath.VISOR_DURATION)) player.removeEffect(MobEffects.NIGHT_VISION);
            state.visor = false;
        }
    }

    /** Apply or strip the glide fins' slow falling. */
    private static void applyGlide(ServerPlayer player, State state, boolean want) {
        MobEffectInstance current = player.getEffect(MobEffects.SLOW_FALLING);
        if (want) {
            if (SuitModuleMath.needsRefresh(current != null, current == null ? 0 : current.getDuration(), SuitModuleMath.GLIDE_REFRESH_BELOW)) {
                // Ambient, no particles, icon shown.
                player.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, SuitModuleMath.GLIDE_DURATION, 0, true, false, true));
            }
            state.glide = true;
        } else if (state.glide) {
            if (ours(current, SuitModuleMath.GLIDE_DURATION)) player.removeEffect(MobEffects.SLOW_FALLING);
            state.glide = false;
        }
    }

    /** An ambient, particle-free, level-one effect no longer than our grant is treated as ours to clean up. */
    private static boolean ours(MobEffectInstance effect, int maxDuration) {
        // A brewed potion shows particles, and any effect longer than our grant fails this test,
        // so neither is removed.
        return effect != null && effect.isAmbient() && !effect.isVisible()
                && effect.getAmplifier() == 0 && effect.getDuration() <= maxDuration;
    }

    /** Grant or remove the stride servos' ground-speed multiplier (safe via attribute modifier). */
    private static void applyStride(ServerPlayer player, boolean want) {
        AttributeInstance attr = player.getAttribute(Attributes.MOVEMENT_SPEED);
        if (attr == null) return;
        boolean has = attr.getModifier(STRIDE_ID) != null;
        // Nothing changes when the modifier is already in the wanted state.
        if (want == has) return;
        if (!want) {
            attr.removeModifier(STRIDE_ID);
            return;
        }
        // Transient, so it is not saved with the player. ADD_MULTIPLIED_BASE 0.20 adds 20% of the
        // base speed, e.g. 0.1 becomes 0.12.
        attr.addTransientModifier(new AttributeModifier(STRIDE_ID, SuitModuleMath.STRIDE_BONUS, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
    }

    private static void removeStride(ServerPlayer player) {
        applyStride(player, false);
    }
}
