/*
 * Shows client-side markers over the blocks named in the latest scan payload and keeps them in
 * step with the world each tick. tick takes any pending payload from ClientScanMarks, replaces the
 * current marks through start, advances a shared age counter, and drops everything once
 * SuitScanMarks no longer reports that age as live. Each mark either owns a spawned block display
 * whose glow is switched on or off each tick, or, when outlines are off, emits glow particles on
 * redraw ticks. The static MARKS list, markLevel and age form shared state that clear resets
 * together.
 */
package za.co.weldedor.nerospace.client;

import com.mojang.math.Transformation;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.Brightness;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Quaternionf;
import org.joml.Vector3f;

import za.co.weldedor.nerospace.config.NerospaceConfig;
import za.co.weldedor.nerospace.mixin.BlockDisplayScanAccess;
import za.co.weldedor.nerospace.mixin.DisplayScanAccess;
import za.co.weldedor.nerospace.mixin.EntityScanAccess;
import za.co.weldedor.nerospace.network.SuitScanPayload;
import za.co.weldedor.nerospace.suit.SuitScanMarks;

/**
 * Drives the client-local scan markers: outlined, glowing
 * {@link Display.BlockDisplay} entities over scanned blocks, or glow
 * particles when outlines are disabled.
 */
public final class SuitScanHighlights {
    /**
     * Display ids start here and count down; spawn wraps back to this value once a million ids are
     * used or the counter rises above it.
     */
    private static final int FIRST_ID = -1314_000_000;
    private static int nextId = FIRST_ID;
    /** Entity shared-flag index for the glowing outline. */
    private static final int GLOWING_FLAG = 6;

    /**
     * The remembered state lets tick spot a changed block by reference comparison; display is null
     * when outlines were off at start time.
     */
    private record Mark(BlockPos pos, BlockState state, int colour,
                        Display.BlockDisplay display) {}

    private static final List<Mark> MARKS = new ArrayList<>();
    /**
     * The level the marks were made in; a level change compares unequal and clears them.
     */
    private static ClientLevel markLevel;
    /**
     * -1 means no active scan; start sets 0 and tick increments before the liveness check, so the
     * first age checked is 1.
     */
    private static long age = -1L;

    private SuitScanHighlights() {}

    static void tick(Minecraft mc) {
        ClientLevel level = mc.level;
        // The payload is taken before the null checks, so it is consumed even with no level, and
        // clear then also empties ClientScanMarks.
        SuitScanPayload incoming = ClientScanMarks.take();
        if (level == null || mc.player == null) { clear(); return; }
        if (markLevel != null && markLevel != level) clear();
        if (incoming != null) {
            // A new scan fully replaces the old one, discarding its displays and resetting age
            // before start runs.
            clear();
            start(level, incoming);
        }
        if (MARKS.isEmpty()) return;
        age++;
        if (!SuitScanMarks.liveAge(age)) {
            clear();
            return;
        }
        boolean shown = SuitScanMarks.outlineShown(age);
        boolean sparks = SuitScanMarks.redraw(0L, age);
        // Iterates backwards so that removing an entry does not shift entries not yet visited.
        for (int index = MARKS.size() - 1; index >= 0; index--) {
            Mark mark = MARKS.get(index);
            // Reference comparison, so any state change, including a property change, drops the
            // mark and its display.
            if (level.getBlockState(mark.pos) != mark.state) {
                remove(mark);
                MARKS.remove(index);
            } else if (mark.display != null) {
                glow(mark.display, shown);
            } else if (sparks) {
                level.addAlwaysVisibleParticle(ParticleTypes.GLOW, true, mark.pos.getX() + 0.5D,
                        mark.pos.getY() + 0.5D, mark.pos.getZ() + 0.5D, 0.0D, 0.02D, 0.0D);
                level.addAlwaysVisibleParticle(ParticleTypes.GLOW, true, mark.pos.getX() + 0.5D,
                        mark.pos.getY() + 0.9D, mark.pos.getZ() + 0.5D, 0.0D, 0.02D, 0.0D);
            }
        }
    }

    static void clear() {
        for (Mark mark : MARKS) remove(mark);
        MARKS.clear();
        markLevel = null;
        age = -1L;
        // Also drops any pending payload, so losing the level discards a scan not yet shown.
        ClientScanMarks.clear();
    }

    private static void start(ClientLevel level, SuitScanPayload payload) {
        boolean outline = NerospaceConfig.suitScannerOutline();
        // Positions and colours are read in step, so both arrays need at least n entries.
        int n = Math.min(payload.size(), SuitScanMarks.MAX_MARKS);
        for (int index = 0; index < n; index++) {
            BlockPos pos = BlockPos.of(payload.positions()[index]);
            BlockState state = level.getBlockState(pos);
            // Air gets no mark, and a block placed there later stays unmarked.
            if (state.isAir()) continue;
            int colour = payload.colours()[index];
            MARKS.add(new Mark(pos, state, colour,
                    outline ? spawn(level, pos, state, colour) : null));
        }
        markLevel = level;
        age = 0L;
    }

    private static Display.BlockDisplay spawn(ClientLevel level, BlockPos pos,
                                              BlockState state, int colour) {
        Display.BlockDisplay display = new Display.BlockDisplay(EntityTypes.BLOCK_DISPLAY, level);
        // Client-only entity ids count down within a reserved negative range.
        if (nextId > FIRST_ID || nextId < FIRST_ID - 1000000) nextId = FIRST_ID;
        display.setId(nextId--);
        ((BlockDisplayScanAccess) display).nerospace$setBlockState(state);
        DisplayScanAccess access = (DisplayScanAccess) display;
        access.nerospace$setGlowColorOverride(colour);
        access.nerospace$setBrightnessOverride(Brightness.FULL_BRIGHT);
        access.nerospace$setViewRange(4.0F);
        access.nerospace$setTransformation(new Transformation(
                new Vector3f(), new Quaternionf(), new Vector3f(1.02F), new Quaternionf()));
        // With the 1.02 scale, starting 0.01 below each axis spans pos-0.01 to pos+1.01, so the
        // outline sits just outside the block faces.
        display.setPos(pos.getX() - 0.01D, pos.getY() - 0.01D, pos.getZ() - 0.01D);
        // Makes the previous position match, so the first frame does not interpolate from
        // elsewhere.
        display.setOldPosAndRot();
        glow(display, true);
        level.addEntity(display);
        return display;
    }

    private static void glow(Display.BlockDisplay display, boolean on) {
        display.setGlowingTag(on);
        ((EntityScanAccess) display).nerospace$setSharedFlag(GLOWING_FLAG, on);
    }

    private static void remove(Mark mark) {
        // Skips particle-only marks and displays already discarded.
        if (mark.display != null && !mark.display.isRemoved()) mark.display.discard();
    }
}
