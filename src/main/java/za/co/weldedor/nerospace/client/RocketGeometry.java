/*
 * Builds the cube models of four rocket tiers with Minecraft's model builder classes, and gives
 * the slash-separated part paths of each tier's tree. layer picks the builder for a tier and runs
 * it on a fresh mesh. Each builder adds every part of its tier on every call, but puts cubes only
 * into parts owned by the requested Pass, so layers of one tier share one tree and one set of
 * pivots. The builders share one recipe: a body pivot at y 24, engines and plumes hung beneath it,
 * and cubeless pivot nodes that set a yaw, with child arms that add a roll inside that yaw. Each
 * path array repeats its builder's tree in the order the builder adds parts, so the two must be
 * edited together.
 */
package za.co.weldedor.nerospace.client;

import java.util.Set;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.core.Direction;

import za.co.weldedor.nerospace.rocket.RocketTier;

/**
 * Per-tier rocket geometry, expressed with {@link CubeListBuilder} and attached by
 * part name through {@link PartDefinition#addOrReplaceChild}.
 *
 * <p>Every {@link Pass} builds the same part tree with the same pivots; each pass
 * only adds its own cubes, so the layers line up part for part.</p>
 */
public final class RocketGeometry {

    /**
     * Width and height of the texture sheet, in texels, passed to LayerDefinition.create for every
     * tier and pass, so each texOffs plus the unwrap of its box must fit inside 256 by 256. A box
     * of width w, height h and depth d takes 2(w + d) by d + h texels from its offset: tier 1's 14
     * by 35 by 14 hull at (48, 0) covers u 48 to 104 and v 0 to 49.
     */
    public static final int SHEET = 256;

    /**
     * Selects which cubes a layer receives. Every cube sits inside an if that compares the pass
     * with ==, so each cube belongs to exactly one pass, and the part tree never depends on it. A
     * null pass matches none of the tests and yields the bare tree with every part empty.
     */
    public enum Pass { HULL, GLASS, GLOW, PLUME }

    /**
     * Holds only static builders and tables, so no instance is needed.
     */
    private RocketGeometry() {}

    /**
     * Builds one layer: the mesh of one tier, limited to one pass. Calling it once per pass with
     * the same tier gives meshes whose parts match name for name and pivot for pivot. A null tier
     * throws NullPointerException from the switch.
     */
    public static LayerDefinition layer(RocketTier tier, Pass pass) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // As a switch statement this needs no default: a tier with no case here would leave the
        // root childless and still return an empty layer, while the switch expression in paths
        // would stop compiling instead.
        switch (tier) {
            case TIER_1 -> tier1(root, pass);
            case TIER_2 -> tier2(root, pass);
            case TIER_3 -> tier3(root, pass);
            case TIER_4 -> tier4(root, pass);
        }
        // The sheet size is set here, not in the builders, so the texOffs values in all four
        // builders are read against the same 256 by 256 sheet.
        return LayerDefinition.create(mesh, SHEET, SHEET);
    }

    /**
     * Slash-separated paths, from the root, of every part in the given tier's model.
     */
    public static String[] paths(RocketTier tier) {
        // Returns the array held for the tier itself, not a copy, so every call for a tier gets
        // the same object. Each entry names a part by its chain of child names from the root, one
        // segment per level. The strobe, for example, is body/strobe in tiers 1, 3 and 4 but
        // body/dish/strobe in tier 2, so lookups must use the list of the right tier.
        return switch (tier) {
            case TIER_1 -> PATHS_TIER1;
            case TIER_2 -> PATHS_TIER2;
            case TIER_3 -> PATHS_TIER3;
            case TIER_4 -> PATHS_TIER4;
        };
    }

    /**
     * Mirrors tier1's tree: 24 parts, in the order tier1 adds them, with each pivot node such as
     * fin_e before its arm and the light under that arm. Cubeless pivot nodes are listed too, so
     * renaming or adding a part in tier1 needs the matching entry here.
     */
    private static final String[] PATHS_TIER1 = {
            "body",
            "body/engine_main",
            "body/engine_main/plume_main",
            "body/hatch",
            "body/ladder",
            "body/strobe",
            "body/fin_e",
            "body/fin_e/fin_e_arm",
            "body/fin_e/fin_e_arm/nav_b",
            "body/fin_w",
            "body/fin_w/fin_w_arm",
            "body/fin_w/fin_w_arm/nav_a",
            "body/fin_s",
            "body/fin_s/fin_s_arm",
            "body/fin_n",
            "body/fin_n/fin_n_arm",
            "body/leg_ne",
            "body/leg_ne/leg_ne_arm",
            "body/leg_se",
            "body/leg_se/leg_se_arm",
            "body/leg_sw",
            "body/leg_sw/leg_sw_arm",
            "body/leg_nw",
            "body/leg_nw/leg_nw_arm"
    };

    /**
     * 27 entries for tier2. The east and west fins give way to boosters that each carry an engine,
     * a plume and a light. The strobe hangs under the dish, so its path goes through body/dish.
     */
    private static final String[] PATHS_TIER2 = {
            "body",
            "body/engine_main",
            "body/engine_main/plume_main",
            "body/hatch",
            "body/ladder",
            "body/dish",
            "body/dish/strobe",
            "body/booster_w",
            "body/booster_w/engine_booster_w",
            "body/booster_w/engine_booster_w/plume_booster_w",
            "body/booster_w/nav_a",
            "body/booster_e",
            "body/booster_e/engine_booster_e",
            "body/booster_e/engine_booster_e/plume_booster_e",
            "body/booster_e/nav_b",
            "body/fin_s",
            "body/fin_s/fin_s_arm",
            "body/fin_n",
            "body/fin_n/fin_n_arm",
            "body/leg_ne",
            "body/leg_ne/leg_ne_arm",
            "body/leg_se",
            "body/leg_se/leg_se_arm",
            "body/leg_sw",
            "body/leg_sw/leg_sw_arm",
            "body/leg_nw",
            "body/leg_nw/leg_nw_arm"
    };

    /**
     * 38 entries for tier3: four vernier engines each with a plume, two wings, a mast carrying the
     * dish, and four fins with lights only under the east and west arms, plus the four legs.
     */
    private static final String[] PATHS_TIER3 = {
            "body",
            "body/engine_main",
            "body/engine_main/plume_main",
            "body/engine_vernier_ne",
            "body/engine_vernier_ne/plume_vernier_ne",
            "body/engine_vernier_se",
            "body/engine_vernier_se/plume_vernier_se",
            "body/engine_vernier_sw",
            "body/engine_vernier_sw/plume_vernier_sw",
            "body/engine_vernier_nw",
            "body/engine_vernier_nw/plume_vernier_nw",
            "body/hatch",
            "body/ladder",
            "body/strobe",
            "body/wing_e",
            "body/wing_e/wing_e_arm",
            "body/wing_w",
            "body/wing_w/wing_w_arm",
            "body/dish_mast",
            "body/dish_mast/dish",
            "body/fin_e",
            "body/fin_e/fin_e_arm",
            "body/fin_e/fin_e_arm/nav_b",
            "body/fin_w",
            "body/fin_w/fin_w_arm",
            "body/fin_w/fin_w_arm/nav_a",
            "body/fin_s",
            "body/fin_s/fin_s_arm",
            "body/fin_n",
            "body/fin_n/fin_n_arm",
            "body/leg_ne",
            "body/leg_ne/leg_ne_arm",
            "body/leg_se",
            "body/leg_se/leg_se_arm",
            "body/leg_sw",
            "body/leg_sw/leg_sw_arm",
            "body/leg_nw",
            "body/leg_nw/leg_nw_arm"
    };

    /**
     * 48 entries for tier4. There are four outer engines and four boosters, each with an engine,
     * plume and light, plus four grids, the mast and dish, and the legs. It has no fins.
     */
    private static final String[] PATHS_TIER4 = {
            "body",
            "body/engine_main",
            "body/engine_main/plume_main",
            "body/engine_outer_ne",
            "body/engine_outer_ne/plume_outer_ne",
            "body/engine_outer_se",
            "body/engine_outer_se/plume_outer_se",
            "body/engine_outer_sw",
            "body/engine_outer_sw/plume_outer_sw",
            "body/engine_outer_nw",
            "body/engine_outer_nw/plume_outer_nw",
            "body/hatch",
            "body/ladder",
            "body/strobe",
            "body/booster_w",
            "body/booster_w/engine_booster_w",
            "body/booster_w/engine_booster_w/plume_booster_w",
            "body/booster_w/nav_a",
            "body/booster_e",
            "body/booster_e/engine_booster_e",
            "body/booster_e/engine_booster_e/plume_booster_e",
            "body/booster_e/nav_b",
            "body/booster_n",
            "body/booster_n/engine_booster_n",
            "body/booster_n/engine_booster_n/plume_booster_n",
            "body/booster_n/nav_n",
            "body/booster_s",
            "body/booster_s/engine_booster_s",
            "body/booster_s/engine_booster_s/plume_booster_s",
            "body/booster_s/nav_s",
            "body/grid_e",
            "body/grid_e/grid_e_arm",
            "body/grid_w",
            "body/grid_w/grid_w_arm",
            "body/grid_s",
            "body/grid_s/grid_s_arm",
            "body/grid_n",
            "body/grid_n/grid_n_arm",
            "body/dish_mast",
            "body/dish_mast/dish",
            "body/leg_ne",
            "body/leg_ne/leg_ne_arm",
            "body/leg_se",
            "body/leg_se/leg_se_arm",
            "body/leg_sw",
            "body/leg_sw/leg_sw_arm",
            "body/leg_nw",
            "body/leg_nw/leg_nw_arm"
    };
    /**
     * Builds tier 1: a stacked hull with a tapering nose, one main engine, a hatch and a ladder on
     * the +z face, a strobe at the tip, four fins and four legs. Every part is added whatever the
     * pass, and c is reset to a fresh builder before each part. A part with no cubes for this pass
     * still exists with its pivot. The lights hang under the fin arms, so they follow the fin's
     * tilt.
     */
    private static void tier1(PartDefinition root, Pass pass) {
        // body — hull
        CubeListBuilder c;
        // A fresh builder per part matters: reusing one would carry the previous part's cubes into
        // the next part.
        c = CubeListBuilder.create();
        if (pass == Pass.HULL) {
            // Model y grows downward, so these negative y values stack upward from the body pivot.
            // The 3-tall skirt spans y -14 to -11, and the 35-tall hull sits on it from -49 to
            // -14. Each 3-tall step of the nose is 2 narrower than the last, from 12 down to 2,
            // and the 1-wide spike then runs from -67 to -71, where the strobe pivot is placed.
            c.texOffs(0, 52).addBox(-8.0f, -14.0f, -8.0f, 16.0f, 3.0f, 16.0f);
            c.texOffs(48, 0).addBox(-7.0f, -49.0f, -7.0f, 14.0f, 35.0f, 14.0f);
            // The 11-wide block shares the hull's top at -49 but stops 23 units down at -26. The 8
            // by 3 by 2 plate below it lies at z -5.25 to -3.25, inside the hull's -7 face.
            c.texOffs(136, 0).addBox(-5.5f, -49.0f, -5.5f, 11.0f, 23.0f, 11.0f);
            c.texOffs(206, 71).addBox(-4.0f, -39.0f, -5.25f, 8.0f, 3.0f, 2.0f);
            c.texOffs(80, 52).addBox(-6.0f, -52.0f, -6.0f, 12.0f, 3.0f, 12.0f);
            c.texOffs(145, 52).addBox(-5.0f, -55.0f, -5.0f, 10.0f, 3.0f, 10.0f);
            c.texOffs(0, 71).addBox(-4.0f, -58.0f, -4.0f, 8.0f, 3.0f, 8.0f);
            c.texOffs(96, 71).addBox(-3.0f, -61.0f, -3.0f, 6.0f, 3.0f, 6.0f);
            c.texOffs(187, 71).addBox(-2.0f, -64.0f, -2.0f, 4.0f, 3.0f, 4.0f);
            c.texOffs(16, 82).addBox(-1.0f, -67.0f, -1.0f, 2.0f, 3.0f, 2.0f);
            c.texOffs(24, 82).addBox(-0.5f, -71.0f, -0.5f, 1.0f, 4.0f, 1.0f);
        }
        // Four panes 0.5 thick, one per side, span y -46 to -40. The front and back panes are 8
        // wide in x at z -6.25 and 5.75, and the side panes are 8 deep in z at x -6.25 and 5.75.
        // With the 0.5 thickness added, each pair is symmetric about the axis.
        if (pass == Pass.GLASS) {
            c.texOffs(170, 71).addBox(-4.0f, -46.0f, -6.25f, 8.0f, 6.0f, 0.5f);
            c.texOffs(170, 71).addBox(-4.0f, -46.0f, 5.75f, 8.0f, 6.0f, 0.5f);
            c.texOffs(128, 52).addBox(-6.25f, -46.0f, -4.0f, 0.5f, 6.0f, 8.0f);
            c.texOffs(128, 52).addBox(5.75f, -46.0f, -4.0f, 0.5f, 6.0f, 8.0f);
        }
        // The glowing cubes also go in the body part and share its pivot with the hull: a 6 by 2
        // strip at y -38.5, a 4 by 4 sheet only 0.5 thick at -48.5 just under the hull top, and
        // two 0.5-thick bars on the x sides from -39 to -34.
        if (pass == Pass.GLOW) {
            c.texOffs(50, 82).addBox(-3.0f, -38.5f, -3.25f, 6.0f, 2.0f, 0.5f);
            c.texOffs(226, 71).addBox(-2.0f, -48.5f, -2.0f, 4.0f, 0.5f, 4.0f);
            c.texOffs(203, 71).addBox(-5.25f, -39.0f, -0.5f, 0.5f, 5.0f, 1.0f);
            c.texOffs(203, 71).addBox(4.75f, -39.0f, -0.5f, 0.5f, 5.0f, 1.0f);
        }
        // The body pivot at y 24 has no rotation; entity models usually put the ground at y 24, so
        // the hull's negative y values put it above the ground. Every other part hangs under this
        // body, directly or through pivot nodes, so changing this offset moves the whole rocket.
        PartDefinition b_body = root.addOrReplaceChild("body", c, PartPose.offset(0.0f, 24.0f, 0.0f));

        // body/engine_main — engine
        c = CubeListBuilder.create();
        // The engine hangs from a pivot at -11, the skirt's lower edge. It steps out 6, 8 then 10
        // wide over three 3-tall cubes, ending at local y 9, which is -2 in body space.
        if (pass == Pass.HULL) {
            c.texOffs(120, 71).addBox(-3.0f, 0.0f, -3.0f, 6.0f, 3.0f, 6.0f);
            c.texOffs(32, 71).addBox(-4.0f, 3.0f, -4.0f, 8.0f, 3.0f, 8.0f);
            // The widest cube is given only the north, east, south, west and up faces; down is
            // left out, so the bottom of the bell is open.
            c.texOffs(185, 52).addBox(-5.0f, 6.0f, -5.0f, 10.0f, 3.0f, 10.0f,
                    Set.of(Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST, Direction.UP));
        }
        if (pass == Pass.GLOW) {
            // The 8 by 1 by 8 glow sits at y 6 to 7, inside the top of the 10-wide bell that spans
            // 6 to 9.
            c.texOffs(64, 71).addBox(-4.0f, 6.0f, -4.0f, 8.0f, 1.0f, 8.0f);
        }
        // The engine part is kept in a variable so the plume can hang from it. Plume offsets are
        // measured from this pivot, not from the body.
        PartDefinition b_engine_main = b_body.addOrReplaceChild("engine_main", c, PartPose.offset(0.0f, -11.0f, 0.0f));

        // body/engine_main/plume_main — plume
        c = CubeListBuilder.create();
        if (pass == Pass.PLUME) {
            // The three plume cubes all start at the plume pivot and hang down, nested 12, 8 and 4
            // wide with lengths 40, 32 and 22, so the outer shell is the longest and the core the
            // shortest. Only the PLUME pass fills them.
            c.texOffs(0, 0).addBox(-6.0f, 0.0f, -6.0f, 12.0f, 40.0f, 12.0f);
            c.texOffs(104, 0).addBox(-4.0f, 0.0f, -4.0f, 8.0f, 32.0f, 8.0f);
            c.texOffs(184, 0).addBox(-2.0f, 0.0f, -2.0f, 4.0f, 22.0f, 4.0f);
        }
        // Offset 9 puts the plume's top at the bell's lower edge: -11 plus 9 gives body y -2, and
        // the 40-long shell then reaches body y 38.
        b_engine_main.addOrReplaceChild("plume_main", c, PartPose.offset(0.0f, 9.0f, 0.0f));

        // body/hatch — hull
        c = CubeListBuilder.create();
        if (pass == Pass.HULL) {
            // The hatch pivot is at its upper right corner. The 6 by 8 plate runs x -6 to 0 from a
            // pivot at x 3, so it spans body x -3 to 3. It runs y 0 to 8 from a pivot at -36,
            // ending at -28, where the ladder starts.
            c.texOffs(144, 71).addBox(-6.0f, 0.0f, 0.0f, 6.0f, 8.0f, 1.0f);
        }
        if (pass == Pass.GLASS) {
            // The small pane sits at z 1 to 1.25, just outside the hatch plate's 1-unit depth, so
            // it lies on the plate's outer face.
            c.texOffs(63, 82).addBox(-4.0f, 1.0f, 1.0f, 2.0f, 2.0f, 0.25f);
        }
        // z 7 is the hull's +z face, since the 14-wide hull runs from -7 to 7.
        b_body.addOrReplaceChild("hatch", c, PartPose.offset(3.0f, -36.0f, 7.0f));

        // body/ladder — hull
        c = CubeListBuilder.create();
        if (pass == Pass.HULL) {
            // Two 26-tall rails at x -3 and 2 hang from the ladder pivot at -28 and reach body y
            // -2. Six rungs, every 4 units from 3 to 23, fill the gap between the rails at z 0.25
            // to 0.75, inside the rails' 1-unit depth.
            c.texOffs(180, 0).addBox(-3.0f, 0.0f, 0.0f, 1.0f, 26.0f, 1.0f);
            c.texOffs(180, 0).addBox(2.0f, 0.0f, 0.0f, 1.0f, 26.0f, 1.0f);
            c.texOffs(68, 82).addBox(-2.0f, 23.0f, 0.25f, 4.0f, 1.0f, 0.5f);
            c.texOffs(68, 82).addBox(-2.0f, 19.0f, 0.25f, 4.0f, 1.0f, 0.5f);
            c.texOffs(68, 82).addBox(-2.0f, 15.0f, 0.25f, 4.0f, 1.0f, 0.5f);
            c.texOffs(68, 82).addBox(-2.0f, 11.0f, 0.25f, 4.0f, 1.0f, 0.5f);
            c.texOffs(68, 82).addBox(-2.0f, 7.0f, 0.25f, 4.0f, 1.0f, 0.5f);
            c.texOffs(68, 82).addBox(-2.0f, 3.0f, 0.25f, 4.0f, 1.0f, 0.5f);
        }
        // Like the hatch, the ladder is pinned to the hull face at z 7. In the taller tiers the
        // hatch y, this y, the rail length and the rung count change together, so the ladder still
        // starts at the hatch's lower edge and ends at body y -2.
        b_body.addOrReplaceChild("ladder", c, PartPose.offset(0.0f, -28.0f, 7.0f));

        // body/strobe — glow
        c = CubeListBuilder.create();
        if (pass == Pass.GLOW) {
            // A 2-unit cube above its pivot. Only GLOW fills it, so the HULL layer has an empty
            // strobe part.
            c.texOffs(28, 82).addBox(-1.0f, -2.0f, -1.0f, 2.0f, 2.0f, 2.0f);
        }
        // The pivot is at -71, the top of the nose spike, so the cube spans -73 to -71.
        b_body.addOrReplaceChild("strobe", c, PartPose.offset(0.0f, -71.0f, 0.0f));

        // body/fin_e — structure (no cubes, just pivot)
        PartDefinition b_fin_e = b_body.addOrReplaceChild("fin_e", CubeListBuilder.create(),
                PartPose.offset(7.0f, -22.0f, 0.0f));

        // body/fin_e/fin_e_arm — hull
        c = CubeListBuilder.create();
        // The fin_e pivot sits at x 7 on the hull's +x face, at y -22, with no yaw, and the arm
        // carries the cubes. The 7 by 16 plate runs x -2 to 5, so 2 units lie inside the hull. A
        // 1.5-thick spar runs along its outer edge, x 4.5 to 6, over y 6 to 16.
        if (pass == Pass.HULL) {
            c.texOffs(64, 52).addBox(-2.0f, 0.0f, -0.5f, 7.0f, 16.0f, 1.0f);
            c.texOffs(225, 52).addBox(4.5f, 6.0f, -0.75f, 1.5f, 10.0f, 1.5f);
        }
        // A roll of -0.3142 rad, about 18 degrees, tilts the fin inside its parent's frame. fin_w,
        // fin_s and fin_n reuse the same arm cubes and roll, and their parents differ only in yaw,
        // so the fin tilts the same way relative to the hull on every side.
        PartDefinition b_fin_e_arm = b_fin_e.addOrReplaceChild("fin_e_arm", c, PartPose.offsetAndRotation(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, -0.3142f));

        // body/fin_e/fin_e_arm/nav_b — glow
        c = CubeListBuilder.create();
        if (pass == Pass.GLOW) {
            // The light's offset is zero, so its coordinates are read in the arm's rolled frame.
            // It spans x 4.75 to 6.25 and y 15 to 16.5, so it covers the spar's lower end at y 16
            // and stands 0.25 past each of the spar's x faces, 2 deep against the spar's 1.5.
            c.texOffs(36, 82).addBox(4.75f, 15.0f, -1.0f, 1.5f, 1.5f, 2.0f);
        }
        // Attached under the arm, not the fin pivot, so it gets the roll. nav_a has the same
        // geometry and differs only in its texture offset.
        b_fin_e_arm.addOrReplaceChild("nav_b", c, PartPose.offset(0.0f, 0.0f, 0.0f));

        // body/fin_w — structure (no cubes, just pivot)
        PartDefinition b_fin_w = b_body.addOrReplaceChild("fin_w", CubeListBuilder.create(),
                PartPose.offsetAndRotation(-7.0f, -22.0f, 0.0f, 0.0f, 3.1416f, 0.0f));

        // body/fin_w/fin_w_arm — hull
        c = CubeListBuilder.create();
        // The cubes match fin_e_arm. The fin_w pivot at x -7 with a yaw of 3.1416, a half turn,
        // swings these +x-pointing cubes toward -x, so no mirrored coordinates are needed.
        if (pass == Pass.HULL) {
            c.texOffs(64, 52).addBox(-2.0f, 0.0f, -0.5f, 7.0f, 16.0f, 1.0f);
            c.texOffs(225, 52).addBox(4.5f, 6.0f, -0.75f, 1.5f, 10.0f, 1.5f);
        }
        PartDefinition b_fin_w_arm = b_fin_w.addOrReplaceChild("fin_w_arm", c, PartPose.offsetAndRotation(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, -0.3142f));

        // body/fin_w/fin_w_arm/nav_a — glow
        c = CubeListBuilder.create();
        if (pass == Pass.GLOW) {
            // The same box as nav_b, read in fin_w_arm's frame, so the half-turn parent puts it on
            // the west fin.
            c.texOffs(43, 82).addBox(4.75f, 15.0f, -1.0f, 1.5f, 1.5f, 2.0f);
        }
        b_fin_w_arm.addOrReplaceChild("nav_a", c, PartPose.offset(0.0f, 0.0f, 0.0f));

        // body/fin_s — structure (no cubes, just pivot)
        PartDefinition b_fin_s = b_body.addOrReplaceChild("fin_s", CubeListBuilder.create(),
                PartPose.offsetAndRotation(0.0f, -22.0f, 7.0f, 0.0f, -1.5708f, 0.0f));

        // body/fin_s/fin_s_arm — hull
        c = CubeListBuilder.create();
        // fin_s yaws -1.5708, a quarter turn, from a pivot at z 7, and fin_n yaws +1.5708 from z
        // -7. This turns the shared arm's +x toward +z and -z. These two fins carry no light.
        if (pass == Pass.HULL) {
            c.texOffs(64, 52).addBox(-2.0f, 0.0f, -0.5f, 7.0f, 16.0f, 1.0f);
            c.texOffs(225, 52).addBox(4.5f, 6.0f, -0.75f, 1.5f, 10.0f, 1.5f);
        }
        b_fin_s.addOrReplaceChild("fin_s_arm", c, PartPose.offsetAndRotation(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, -0.3142f));

        // body/fin_n — structure (no cubes, just pivot)
        PartDefinition b_fin_n = b_body.addOrReplaceChild("fin_n", CubeListBuilder.create(),
                PartPose.offsetAndRotation(0.0f, -22.0f, -7.0f, 0.0f, 1.5708f, 0.0f));

        // body/fin_n/fin_n_arm — hull
        c = CubeListBuilder.create();
        if (pass == Pass.HULL) {
            c.texOffs(64, 52).addBox(-2.0f, 0.0f, -0.5f, 7.0f, 16.0f, 1.0f);
            c.texOffs(225, 52).addBox(4.5f, 6.0f, -0.75f, 1.5f, 10.0f, 1.5f);
        }
        // The last fin uses the same roll as the other three, so all four fins lean alike.
        b_fin_n.addOrReplaceChild("fin_n_arm", c, PartPose.offsetAndRotation(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, -0.3142f));

        // body/leg_ne — structure (no cubes, just pivot)
        PartDefinition b_leg_ne = b_body.addOrReplaceChild("leg_ne", CubeListBuilder.create(),
                PartPose.offsetAndRotation(8.5f, -16.0f, -8.5f, 0.0f, 0.7854f, 0.0f));

        // body/leg_ne/leg_ne_arm — hull
        c = CubeListBuilder.create();
        // The leg pivots sit at the four corners, ±8.5 in x and z at y -16. Their yaws are odd
        // multiples of 0.7854 rad, 45 degrees: ne 0.7854, se -0.7854, sw -2.3562, nw 2.3562. Each
        // yaw points its arm's +x away from the hull along its diagonal; for ne, a 45-degree yaw
        // turns +x into (+x, -z), toward the pivot's corner.
        if (pass == Pass.HULL) {
            // An 18-long strut hangs from the pivot, with a 3-wide collar at y 5 to 10 and a 4 by
            // 4 foot pad at y 18 to 19. The pad runs x -1 to 3, so it reaches 2 units further
            // toward +x, the outward side, than toward -x.
            c.texOffs(200, 0).addBox(-1.0f, 0.0f, -1.0f, 2.0f, 18.0f, 2.0f);
            c.texOffs(158, 71).addBox(-1.5f, 5.0f, -1.5f, 3.0f, 5.0f, 3.0f);
            c.texOffs(0, 82).addBox(-1.0f, 18.0f, -2.0f, 4.0f, 1.0f, 4.0f);
        }
        // A roll of -0.5236 rad, 30 degrees, splays the strut inside the diagonal frame the parent
        // sets. All four corners use the same angle.
        b_leg_ne.addOrReplaceChild("leg_ne_arm", c, PartPose.offsetAndRotation(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, -0.5236f));

        // body/leg_se — structure (no cubes, just pivot)
        PartDefinition b_leg_se = b_body.addOrReplaceChild("leg_se", CubeListBuilder.create(),
                PartPose.offsetAndRotation(8.5f, -16.0f, 8.5f, 0.0f, -0.7854f, 0.0f));

        // body/leg_se/leg_se_arm — hull
        c = CubeListBuilder.create();
        // Same cubes as leg_ne_arm; only the parent pivot's position and yaw differ.
        if (pass == Pass.HULL) {
            c.texOffs(200, 0).addBox(-1.0f, 0.0f, -1.0f, 2.0f, 18.0f, 2.0f);
            c.texOffs(158, 71).addBox(-1.5f, 5.0f, -1.5f, 3.0f, 5.0f, 3.0f);
            c.texOffs(0, 82).addBox(-1.0f, 18.0f, -2.0f, 4.0f, 1.0f, 4.0f);
        }
        b_leg_se.addOrReplaceChild("leg_se_arm", c, PartPose.offsetAndRotation(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, -0.5236f));

        // body/leg_sw — structure (no cubes, just pivot)
        PartDefinition b_leg_sw = b_body.addOrReplaceChild("leg_sw", CubeListBuilder.create(),
                PartPose.offsetAndRotation(-8.5f, -16.0f, 8.5f, 0.0f, -2.3562f, 0.0f));

        // body/leg_sw/leg_sw_arm — hull
        c = CubeListBuilder.create();
        // Same cubes again; the parent at (-8.5, -16, 8.5) yaws -2.3562 to face the south-west
        // diagonal.
        if (pass == Pass.HULL) {
            c.texOffs(200, 0).addBox(-1.0f, 0.0f, -1.0f, 2.0f, 18.0f, 2.0f);
            c.texOffs(158, 71).addBox(-1.5f, 5.0f, -1.5f, 3.0f, 5.0f, 3.0f);
            c.texOffs(0, 82).addBox(-1.0f, 18.0f, -2.0f, 4.0f, 1.0f, 4.0f);
        }
        b_leg_sw.addOrReplaceChild("leg_sw_arm", c, PartPose.offsetAndRotation(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, -0.5236f));

        // body/leg_nw — structure (no cubes, just pivot)
        PartDefinition b_leg_nw = b_body.addOrReplaceChild("leg_nw", CubeListBuilder.create(),
                PartPose.offsetAndRotation(-8.5f, -16.0f, -8.5f, 0.0f, 2.3562f, 0.0f));

        // body/leg_nw/leg_nw_arm — hull
        c = CubeListBuilder.create();
        // Same cubes again; the parent at (-8.5, -16, -8.5) yaws 2.3562 to face the north-west
        // diagonal.
        if (pass == Pass.HULL) {
            c.texOffs(200, 0).addBox(-1.0f, 0.0f, -1.0f, 2.0f, 18.0f, 2.0f);
            c.texOffs(158, 71).addBox(-1.5f, 5.0f, -1.5f, 3.0f, 5.0f, 3.0f);
            c.texOffs(0, 82).addBox(-1.0f, 18.0f, -2.0f, 4.0f, 1.0f, 4.0f);
        }
        b_leg_nw.addOrReplaceChild("leg_nw_arm", c, PartPose.offsetAndRotation(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, -0.5236f));
    }

    /**
     * Builds tier 2 on tier 1's recipe, with a taller hull and a dish on the nose that carries the
     * strobe. Two boosters replace the east and west fins, and the north and south fins are
     * shorter. Each booster owns an engine, a plume and a light, so moving a booster pivot moves
     * all of them together.
     */
    private static void tier2(PartDefinition root, Pass pass) {
        // body — hull
        CubeListBuilder c;
        c = CubeListBuilder.create();
        if (pass == Pass.HULL) {
            c.texOffs(24, 56).addBox(-8.0f, -14.0f, -8.0f, 16.0f, 3.0f, 16.0f);
            // The hull grows to 41 tall, -55 to -14, so the nose steps start at -58 and the spike
            // ends at -73. The 11-wide block again shares the hull top and stops at -35.
            c.texOffs(48, 0).addBox(-7.0f, -55.0f, -7.0f, 14.0f, 41.0f, 14.0f);
            c.texOffs(164, 0).addBox(-5.5f, -55.0f, -5.5f, 11.0f, 20.0f, 11.0f);
            c.texOffs(72, 94).addBox(-4.0f, -45.0f, -5.25f, 8.0f, 3.0f, 2.0f);
            c.texOffs(96, 56).addBox(-6.0f, -58.0f, -6.0f, 12.0f, 3.0f, 12.0f);
            c.texOffs(177, 56).addBox(-5.0f, -61.0f, -5.0f, 10.0f, 3.0f, 10.0f);
            c.texOffs(40, 81).addBox(-4.0f, -64.0f, -4.0f, 8.0f, 3.0f, 8.0f);
            c.texOffs(142, 81).addBox(-3.0f, -67.0f, -3.0f, 6.0f, 3.0f, 6.0f);
            c.texOffs(41, 94).addBox(-2.0f, -70.0f, -2.0f, 4.0f, 3.0f, 4.0f);
            c.texOffs(172, 94).addBox(-0.5f, -73.0f, -0.5f, 1.0f, 3.0f, 1.0f);
            // Four 1 by 1 by 3 lugs stand out from the hull's x faces at y -13 and -29, spanning x
            // 7 to 8 and -8 to -7. They end where the boosters' inner faces begin: a 5-wide
            // booster pivoted at x ±10.5 covers 8 to 13 from the axis.
            c.texOffs(148, 94).addBox(-8.0f, -13.0f, -1.5f, 1.0f, 1.0f, 3.0f);
            c.texOffs(148, 94).addBox(-8.0f, -29.0f, -1.5f, 1.0f, 1.0f, 3.0f);
            c.texOffs(148, 94).addBox(7.0f, -13.0f, -1.5f, 1.0f, 1.0f, 3.0f);
            c.texOffs(148, 94).addBox(7.0f, -29.0f, -1.5f, 1.0f, 1.0f, 3.0f);
        }
        if (pass == Pass.GLASS) {
            // The same panes as tier 1, moved up by 6 to y -52 to -46, the same shift the hull top
            // makes from -49 to -55.
            c.texOffs(24, 94).addBox(-4.0f, -52.0f, -6.25f, 8.0f, 6.0f, 0.5f);
            c.texOffs(24, 94).addBox(-4.0f, -52.0f, 5.75f, 8.0f, 6.0f, 0.5f);
            c.texOffs(160, 56).addBox(-6.25f, -52.0f, -4.0f, 0.5f, 6.0f, 8.0f);
            c.texOffs(160, 56).addBox(5.75f, -52.0f, -4.0f, 0.5f, 6.0f, 8.0f);
        }
        if (pass == Pass.GLOW) {
            // The glow cubes also sit 6 higher than in tier 1, so they keep their place under the
            // hull top.
            c.texOffs(176, 94).addBox(-3.0f, -44.5f, -3.25f, 6.0f, 2.0f, 0.5f);
            c.texOffs(92, 94).addBox(-2.0f, -54.5f, -2.0f, 4.0f, 0.5f, 4.0f);
            c.texOffs(69, 94).addBox(-5.25f, -45.0f, -0.5f, 0.5f, 5.0f, 1.0f);
            c.texOffs(69, 94).addBox(4.75f, -45.0f, -0.5f, 0.5f, 5.0f, 1.0f);
        }
        // The same body pivot as tier 1, so the skirt still rests on the same ground line.
        PartDefinition b_body = root.addOrReplaceChild("body", c, PartPose.offset(0.0f, 24.0f, 0.0f));

        // body/engine_main — engine
        c = CubeListBuilder.create();
        if (pass == Pass.HULL) {
            // The engine has tier 1's sizes and pivot; only the texture offsets change, because
            // tier 2 uses its own layout on the sheet.
            c.texOffs(166, 81).addBox(-3.0f, 0.0f, -3.0f, 6.0f, 3.0f, 6.0f);
            c.texOffs(72, 81).addBox(-4.0f, 3.0f, -4.0f, 8.0f, 3.0f, 8.0f);
            c.texOffs(0, 81).addBox(-5.0f, 6.0f, -5.0f, 10.0f, 3.0f, 10.0f,
                    Set.of(Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST, Direction.UP));
        }
        if (pass == Pass.GLOW) {
            c.texOffs(110, 81).addBox(-4.0f, 6.0f, -4.0f, 8.0f, 1.0f, 8.0f);
        }
        PartDefinition b_engine_main = b_body.addOrReplaceChild("engine_main", c, PartPose.offset(0.0f, -11.0f, 0.0f));

        // body/engine_main/plume_main — plume
        c = CubeListBuilder.create();
        if (pass == Pass.PLUME) {
            // A longer plume, 44, 35 and 24, starting at the same point, body y -2.
            c.texOffs(0, 0).addBox(-6.0f, 0.0f, -6.0f, 12.0f, 44.0f, 12.0f);
            c.texOffs(104, 0).addBox(-4.0f, 0.0f, -4.0f, 8.0f, 35.0f, 8.0f);
            c.texOffs(228, 0).addBox(-2.0f, 0.0f, -2.0f, 4.0f, 24.0f, 4.0f);
        }
        // Same offset of 9 as in tier 1, the lower edge of the unchanged bell.
        b_engine_main.addOrReplaceChild("plume_main", c, PartPose.offset(0.0f, 9.0f, 0.0f));

        // body/hatch — hull
        c = CubeListBuilder.create();
        if (pass == Pass.HULL) {
            // The hatch plate matches tier 1's; its pivot moves up to -44, so it covers -44 to
            // -36.
            c.texOffs(190, 81).addBox(-6.0f, 0.0f, 0.0f, 6.0f, 8.0f, 1.0f);
        }
        if (pass == Pass.GLASS) {
            c.texOffs(201, 94).addBox(-4.0f, 1.0f, 1.0f, 2.0f, 2.0f, 0.25f);
        }
        // The pivot keeps x 3 and z 7; only y changes with the taller hull.
        b_body.addOrReplaceChild("hatch", c, PartPose.offset(3.0f, -44.0f, 7.0f));

        // body/ladder — hull
        c = CubeListBuilder.create();
        // The 34-tall rails run from the hatch's lower edge at -36 to body y -2, with eight rungs
        // from 3 to 31.
        if (pass == Pass.HULL) {
            c.texOffs(136, 0).addBox(-3.0f, 0.0f, 0.0f, 1.0f, 34.0f, 1.0f);
            c.texOffs(136, 0).addBox(2.0f, 0.0f, 0.0f, 1.0f, 34.0f, 1.0f);
            c.texOffs(214, 94).addBox(-2.0f, 31.0f, 0.25f, 4.0f, 1.0f, 0.5f);
            c.texOffs(214, 94).addBox(-2.0f, 27.0f, 0.25f, 4.0f, 1.0f, 0.5f);
            c.texOffs(214, 94).addBox(-2.0f, 23.0f, 0.25f, 4.0f, 1.0f, 0.5f);
            c.texOffs(214, 94).addBox(-2.0f, 19.0f, 0.25f, 4.0f, 1.0f, 0.5f);
            c.texOffs(214, 94).addBox(-2.0f, 15.0f, 0.25f, 4.0f, 1.0f, 0.5f);
            c.texOffs(214, 94).addBox(-2.0f, 11.0f, 0.25f, 4.0f, 1.0f, 0.5f);
            c.texOffs(214, 94).addBox(-2.0f, 7.0f, 0.25f, 4.0f, 1.0f, 0.5f);
            c.texOffs(214, 94).addBox(-2.0f, 3.0f, 0.25f, 4.0f, 1.0f, 0.5f);
        }
        // The ladder pivot at -36 is the hatch's lower edge.
        b_body.addOrReplaceChild("ladder", c, PartPose.offset(0.0f, -36.0f, 7.0f));

        // body/dish — hull
        c = CubeListBuilder.create();
        if (pass == Pass.HULL) {
            // The dish stacks upward from its pivot at the spike top, y -73: a 2-unit hub from -2
            // to 0, a 6 by 6 plate from -3 to -2, and a 1-wide antenna from -5 to -3.
            c.texOffs(156, 94).addBox(-1.0f, -2.0f, -1.0f, 2.0f, 2.0f, 2.0f);
            c.texOffs(0, 94).addBox(-3.0f, -3.0f, -3.0f, 6.0f, 1.0f, 6.0f);
            c.texOffs(206, 94).addBox(-0.5f, -5.0f, -0.5f, 1.0f, 2.0f, 1.0f);
        }
        // Kept in a variable because the strobe hangs here rather than on the body.
        PartDefinition b_dish = b_body.addOrReplaceChild("dish", c, PartPose.offset(0.0f, -73.0f, 0.0f));

        // body/dish/strobe — glow
        c = CubeListBuilder.create();
        if (pass == Pass.GLOW) {
            // The strobe pivot at -5 on the dish is the antenna tip, so its 1.5-tall cube spans
            // body y -79.5 to -78. Moving or removing the dish moves the strobe with it.
            c.texOffs(164, 94).addBox(-1.0f, -1.5f, -1.0f, 2.0f, 1.5f, 2.0f);
        }
        b_dish.addOrReplaceChild("strobe", c, PartPose.offset(0.0f, -5.0f, 0.0f));

        // body/booster_w — hull
        c = CubeListBuilder.create();
        if (pass == Pass.HULL) {
            // Booster cubes are measured from the pivot at body (-10.5, -8, 0), and the 26-tall
            // casing runs up from it to body y -34. The two small cubes use the same local frame,
            // so x 9 to 12 lands at body x -1.5 to 1.5, and local y -29 to -26 at body y -37 to
            // -34.
            c.texOffs(208, 0).addBox(-2.5f, -26.0f, -2.5f, 5.0f, 26.0f, 5.0f);
            c.texOffs(57, 94).addBox(9.0f, -29.0f, -1.5f, 3.0f, 3.0f, 3.0f);
            c.texOffs(210, 94).addBox(10.0f, -31.0f, -0.5f, 1.0f, 2.0f, 1.0f);
        }
        // Pivot y -8 is the casing's base, and the booster engine hangs from it with a zero
        // offset.
        PartDefinition b_booster_w = b_body.addOrReplaceChild("booster_w", c, PartPose.offset(-10.5f, -8.0f, 0.0f));

        // body/booster_w/engine_booster_w — engine
        c = CubeListBuilder.create();
        if (pass == Pass.HULL) {
            // A smaller copy of the main engine: a 3-wide throat 2 tall, then a 5-wide bell from y
            // 2 to 5 drawn without its down face, with a 3 by 1 by 3 glow at the top of the bell.
            c.texOffs(124, 94).addBox(-1.5f, 0.0f, -1.5f, 3.0f, 2.0f, 3.0f);
            c.texOffs(204, 81).addBox(-2.5f, 2.0f, -2.5f, 5.0f, 3.0f, 5.0f,
                    Set.of(Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST, Direction.UP));
        }
        if (pass == Pass.GLOW) {
            c.texOffs(136, 94).addBox(-1.5f, 2.0f, -1.5f, 3.0f, 1.0f, 3.0f);
        }
        // A zero offset makes the engine's y 0 the booster's base, body y -8.
        PartDefinition b_engine_booster_w = b_booster_w.addOrReplaceChild("engine_booster_w", c, PartPose.offset(0.0f, 0.0f, 0.0f));

        // body/booster_w/engine_booster_w/plume_booster_w — plume
        c = CubeListBuilder.create();
        if (pass == Pass.PLUME) {
            // The plume pivot is 5 below the engine pivot, at the bell's lower edge; the nested
            // cubes are 26, 21 and 14 long.
            c.texOffs(140, 0).addBox(-3.0f, 0.0f, -3.0f, 6.0f, 26.0f, 6.0f);
            c.texOffs(0, 56).addBox(-2.0f, 0.0f, -2.0f, 4.0f, 21.0f, 4.0f);
            c.texOffs(88, 56).addBox(-1.0f, 0.0f, -1.0f, 2.0f, 14.0f, 2.0f);
        }
        b_engine_booster_w.addOrReplaceChild("plume_booster_w", c, PartPose.offset(0.0f, 5.0f, 0.0f));

        // body/booster_w/nav_a — glow
        c = CubeListBuilder.create();
        if (pass == Pass.GLOW) {
            // nav_a pivots 31 above the booster pivot, at body y -39, and its 1.5-unit cube rises
            // from there.
            c.texOffs(189, 94).addBox(-0.75f, -1.5f, -0.75f, 1.5f, 1.5f, 1.5f);
        }
        b_booster_w.addOrReplaceChild("nav_a", c, PartPose.offset(0.0f, -31.0f, 0.0f));

        // body/booster_e — hull
        c = CubeListBuilder.create();
        if (pass == Pass.HULL) {
            // booster_e mirrors booster_w by negating x values, not by a yaw. Its pivot is at x
            // 10.5, and its small cubes at x -12 to -9 and -11 to -10 land at the same body x as
            // the west ones: 10.5 - 12 gives -1.5.
            c.texOffs(208, 0).addBox(-2.5f, -26.0f, -2.5f, 5.0f, 26.0f, 5.0f);
            c.texOffs(57, 94).addBox(-12.0f, -29.0f, -1.5f, 3.0f, 3.0f, 3.0f);
            c.texOffs(210, 94).addBox(-11.0f, -31.0f, -0.5f, 1.0f, 2.0f, 1.0f);
        }
        PartDefinition b_booster_e = b_body.addOrReplaceChild("booster_e", c, PartPose.offset(10.5f, -8.0f, 0.0f));

        // body/booster_e/engine_booster_e — engine
        c = CubeListBuilder.create();
        if (pass == Pass.HULL) {
            c.texOffs(124, 94).addBox(-1.5f, 0.0f, -1.5f, 3.0f, 2.0f, 3.0f);
            c.texOffs(204, 81).addBox(-2.5f, 2.0f, -2.5f, 5.0f, 3.0f, 5.0f,
                    Set.of(Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST, Direction.UP));
        }
        if (pass == Pass.GLOW) {
            c.texOffs(136, 94).addBox(-1.5f, 2.0f, -1.5f, 3.0f, 1.0f, 3.0f);
        }
        PartDefinition b_engine_booster_e = b_booster_e.addOrReplaceChild("engine_booster_e", c, PartPose.offset(0.0f, 0.0f, 0.0f));

        // body/booster_e/engine_booster_e/plume_booster_e — plume
        c = CubeListBuilder.create();
        if (pass == Pass.PLUME) {
            c.texOffs(140, 0).addBox(-3.0f, 0.0f, -3.0f, 6.0f, 26.0f, 6.0f);
            c.texOffs(0, 56).addBox(-2.0f, 0.0f, -2.0f, 4.0f, 21.0f, 4.0f);
            c.texOffs(88, 56).addBox(-1.0f, 0.0f, -1.0f, 2.0f, 14.0f, 2.0f);
        }
        b_engine_booster_e.addOrReplaceChild("plume_booster_e", c, PartPose.offset(0.0f, 5.0f, 0.0f));

        // body/booster_e/nav_b — glow
        c = CubeListBuilder.create();
        if (pass == Pass.GLOW) {
            // Same size and place as nav_a, with its own texture offset.
            c.texOffs(195, 94).addBox(-0.75f, -1.5f, -0.75f, 1.5f, 1.5f, 1.5f);
        }
        b_booster_e.addOrReplaceChild("nav_b", c, PartPose.offset(0.0f, -31.0f, 0.0f));

        // body/fin_s — structure (no cubes, just pivot)
        PartDefinition b_fin_s = b_body.addOrReplaceChild("fin_s", CubeListBuilder.create(),
                PartPose.offsetAndRotation(0.0f, -20.0f, 7.0f, 0.0f, -1.5708f, 0.0f));

        // body/fin_s/fin_s_arm — hull
        c = CubeListBuilder.create();
        if (pass == Pass.HULL) {
            // Tier 2's fins are 14 tall instead of 16 and hang from y -20, with an 8-long spar
            // from y 6 to 14. Only the north and south fins remain, facing +z and -z through their
            // parents' quarter-turn yaws.
            c.texOffs(144, 56).addBox(-2.0f, 0.0f, -0.5f, 7.0f, 14.0f, 1.0f);
            c.texOffs(104, 81).addBox(4.5f, 6.0f, -0.75f, 1.5f, 8.0f, 1.5f);
        }
        b_fin_s.addOrReplaceChild("fin_s_arm", c, PartPose.offsetAndRotation(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, -0.3142f));

        // body/fin_n — structure (no cubes, just pivot)
        PartDefinition b_fin_n = b_body.addOrReplaceChild("fin_n", CubeListBuilder.create(),
                PartPose.offsetAndRotation(0.0f, -20.0f, -7.0f, 0.0f, 1.5708f, 0.0f));

        // body/fin_n/fin_n_arm — hull
        c = CubeListBuilder.create();
        if (pass == Pass.HULL) {
            c.texOffs(144, 56).addBox(-2.0f, 0.0f, -0.5f, 7.0f, 14.0f, 1.0f);
            c.texOffs(104, 81).addBox(4.5f, 6.0f, -0.75f, 1.5f, 8.0f, 1.5f);
        }
        b_fin_n.addOrReplaceChild("fin_n_arm", c, PartPose.offsetAndRotation(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, -0.3142f));

        // body/leg_ne — structure (no cubes, just pivot)
        PartDefinition b_leg_ne = b_body.addOrReplaceChild("leg_ne", CubeListBuilder.create(),
                PartPose.offsetAndRotation(8.5f, -16.0f, -8.5f, 0.0f, 0.7854f, 0.0f));

        // body/leg_ne/leg_ne_arm — hull
        c = CubeListBuilder.create();
        if (pass == Pass.HULL) {
            // Leg cubes, pivots, yaws and roll match tier 1; only the texture offsets change.
            c.texOffs(16, 56).addBox(-1.0f, 0.0f, -1.0f, 2.0f, 18.0f, 2.0f);
            c.texOffs(224, 81).addBox(-1.5f, 5.0f, -1.5f, 3.0f, 5.0f, 3.0f);
            c.texOffs(108, 94).addBox(-1.0f, 18.0f, -2.0f, 4.0f, 1.0f, 4.0f);
        }
        b_leg_ne.addOrReplaceChild("leg_ne_arm", c, PartPose.offsetAndRotation(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, -0.5236f));

        // body/leg_se — structure (no cubes, just pivot)
        PartDefinition b_leg_se = b_body.addOrReplaceChild("leg_se", CubeListBuilder.create(),
                PartPose.offsetAndRotation(8.5f, -16.0f, 8.5f, 0.0f, -0.7854f, 0.0f));

        // body/leg_se/leg_se_arm — hull
        c = CubeListBuilder.create();
        if (pass == Pass.HULL) {
            c.texOffs(16, 56).addBox(-1.0f, 0.0f, -1.0f, 2.0f, 18.0f, 2.0f);
            c.texOffs(224, 81).addBox(-1.5f, 5.0f, -1.5f, 3.0f, 5.0f, 3.0f);
            c.texOffs(108, 94).addBox(-1.0f, 18.0f, -2.0f, 4.0f, 1.0f, 4.0f);
        }
        b_leg_se.addOrReplaceChild("leg_se_arm", c, PartPose.offsetAndRotation(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, -0.5236f));

        // body/leg_sw — structure (no cubes, just pivot)
        PartDefinition b_leg_sw = b_body.addOrReplaceChild("leg_sw", CubeListBuilder.create(),
                PartPose.offsetAndRotation(-8.5f, -16.0f, 8.5f, 0.0f, -2.3562f, 0.0f));

        // body/leg_sw/leg_sw_arm — hull
        c = CubeListBuilder.create();
        if (pass == Pass.HULL) {
            c.texOffs(16, 56).addBox(-1.0f, 0.0f, -1.0f, 2.0f, 18.0f, 2.0f);
            c.texOffs(224, 81).addBox(-1.5f, 5.0f, -1.5f, 3.0f, 5.0f, 3.0f);
            c.texOffs(108, 94).addBox(-1.0f, 18.0f, -2.0f, 4.0f, 1.0f, 4.0f);
        }
        b_leg_sw.addOrReplaceChild("leg_sw_arm", c, PartPose.offsetAndRotation(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, -0.5236f));

        // body/leg_nw — structure (no cubes, just pivot)
        PartDefinition b_leg_nw = b_body.addOrReplaceChild("leg_nw", CubeListBuilder.create(),
                PartPose.offsetAndRotation(-8.5f, -16.0f, -8.5f, 0.0f, 2.3562f, 0.0f));

        // body/leg_nw/leg_nw_arm — hull
        c = CubeListBuilder.create();
        if (pass == Pass.HULL) {
            c.texOffs(16, 56).addBox(-1.0f, 0.0f, -1.0f, 2.0f, 18.0f, 2.0f);
            c.texOffs(224, 81).addBox(-1.5f, 5.0f, -1.5f, 3.0f, 5.0f, 3.0f);
            c.texOffs(108, 94).addBox(-1.0f, 18.0f, -2.0f, 4.0f, 1.0f, 4.0f);
        }
        b_leg_nw.addOrReplaceChild("leg_nw_arm", c, PartPose.offsetAndRotation(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, -0.5236f));
    }

    /**
     * Builds tier 3: a taller hull, and a narrower main engine ringed by four vernier engines. It
     * adds two flat wings, a dish on a mast off the -z face, four narrower fins and tier 1's legs.
     * The verniers, wings and mast hang straight from the body, so each can be changed without
     * touching the others.
     */
    private static void tier3(PartDefinition root, Pass pass) {
        // body — hull
        CubeListBuilder c;
        c = CubeListBuilder.create();
        if (pass == Pass.HULL) {
            c.texOffs(0, 60).addBox(-8.0f, -14.0f, -8.0f, 16.0f, 3.0f, 16.0f);
            // The hull is 46 tall, -60 to -14. Above the first two 3-tall nose steps, the steps
            // are 4 tall from 8 wide down to 2, reaching -82, and a 3-tall spike rises to -85,
            // where the strobe pivot sits.
            c.texOffs(0, 0).addBox(-7.0f, -60.0f, -7.0f, 14.0f, 46.0f, 14.0f);
            c.texOffs(124, 0).addBox(-5.5f, -60.0f, -5.5f, 11.0f, 19.0f, 11.0f);
            c.texOffs(222, 79).addBox(-4.0f, -49.0f, -5.25f, 8.0f, 3.0f, 2.0f);
            c.texOffs(107, 60).addBox(-6.0f, -63.0f, -6.0f, 12.0f, 3.0f, 12.0f);
            c.texOffs(155, 60).addBox(-5.0f, -66.0f, -5.0f, 10.0f, 3.0f, 10.0f);
            c.texOffs(195, 60).addBox(-4.0f, -70.0f, -4.0f, 8.0f, 4.0f, 8.0f);
            c.texOffs(36, 79).addBox(-3.0f, -74.0f, -3.0f, 6.0f, 4.0f, 6.0f);
            c.texOffs(98, 79).addBox(-2.0f, -78.0f, -2.0f, 4.0f, 4.0f, 4.0f);
            c.texOffs(211, 79).addBox(-1.0f, -82.0f, -1.0f, 2.0f, 4.0f, 2.0f);
            c.texOffs(82, 90).addBox(-0.5f, -85.0f, -0.5f, 1.0f, 3.0f, 1.0f);
        }
        if (pass == Pass.GLASS) {
            // The panes are 10 wide here, -5 to 5 in x or z, instead of 8, and span y -56 to -50.
            c.texOffs(150, 79).addBox(-5.0f, -56.0f, -6.25f, 10.0f, 6.0f, 0.5f);
            c.texOffs(150, 79).addBox(-5.0f, -56.0f, 5.75f, 10.0f, 6.0f, 0.5f);
            c.texOffs(78, 60).addBox(-6.25f, -56.0f, -5.0f, 0.5f, 6.0f, 10.0f);
            c.texOffs(78, 60).addBox(5.75f, -56.0f, -5.0f, 0.5f, 6.0f, 10.0f);
        }
        if (pass == Pass.GLOW) {
            c.texOffs(86, 90).addBox(-3.0f, -48.5f, -3.25f, 6.0f, 2.0f, 0.5f);
            c.texOffs(0, 90).addBox(-2.0f, -59.5f, -2.0f, 4.0f, 0.5f, 4.0f);
            c.texOffs(219, 79).addBox(-5.25f, -49.0f, -0.5f, 0.5f, 5.0f, 1.0f);
            c.texOffs(219, 79).addBox(4.75f, -49.0f, -0.5f, 0.5f, 5.0f, 1.0f);
        }
        // The body pivot stays at y 24, as in every tier.
        PartDefinition b_body = root.addOrReplaceChild("body", c, PartPose.offset(0.0f, 24.0f, 0.0f));

        // body/engine_main — engine
        c = CubeListBuilder.create();
        if (pass == Pass.HULL) {
            // The main engine is one step narrower than in tiers 1 and 2, 4, 6 and 8 wide, with a
            // 6-wide glow. It still runs from body y -11 to -2.
            c.texOffs(171, 79).addBox(-2.0f, 0.0f, -2.0f, 4.0f, 3.0f, 4.0f);
            c.texOffs(60, 79).addBox(-3.0f, 3.0f, -3.0f, 6.0f, 3.0f, 6.0f);
            c.texOffs(0, 79).addBox(-4.0f, 6.0f, -4.0f, 8.0f, 3.0f, 8.0f,
                    Set.of(Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST, Direction.UP));
        }
        if (pass == Pass.GLOW) {
            c.texOffs(126, 79).addBox(-3.0f, 6.0f, -3.0f, 6.0f, 1.0f, 6.0f);
        }
        PartDefinition b_engine_main = b_body.addOrReplaceChild("engine_main", c, PartPose.offset(0.0f, -11.0f, 0.0f));

        // body/engine_main/plume_main — plume
        c = CubeListBuilder.create();
        if (pass == Pass.PLUME) {
            // The plume is narrower too, 10, 6 and 4 wide, but longer: 46, 37 and 25.
            c.texOffs(56, 0).addBox(-5.0f, 0.0f, -5.0f, 10.0f, 46.0f, 10.0f);
            c.texOffs(96, 0).addBox(-3.0f, 0.0f, -3.0f, 6.0f, 37.0f, 6.0f);
            c.texOffs(168, 0).addBox(-2.0f, 0.0f, -2.0f, 4.0f, 25.0f, 4.0f);
        }
        b_engine_main.addOrReplaceChild("plume_main", c, PartPose.offset(0.0f, 9.0f, 0.0f));

        // body/engine_vernier_ne — engine
        c = CubeListBuilder.create();
        if (pass == Pass.HULL) {
            // Each vernier is a 2-unit throat and a 3-wide bell, 4 tall in all, with no down face
            // on the bell and no GLOW cube. Its pivot at (±4.75, -10, ±4.75) keeps the bell, 3.25
            // to 6.25 from the axis, clear of the main engine's 6-wide middle stage, which ends at
            // 3.
            c.texOffs(44, 90).addBox(-1.0f, 0.0f, -1.0f, 2.0f, 2.0f, 2.0f);
            c.texOffs(32, 90).addBox(-1.5f, 2.0f, -1.5f, 3.0f, 2.0f, 3.0f,
                    Set.of(Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST, Direction.UP));
        }
        PartDefinition b_engine_vernier_ne = b_body.addOrReplaceChild("engine_vernier_ne", c, PartPose.offset(4.75f, -10.0f, -4.75f));

        // body/engine_vernier_ne/plume_vernier_ne — plume
        c = CubeListBuilder.create();
        if (pass == Pass.PLUME) {
            c.texOffs(202, 0).addBox(-2.0f, 0.0f, -2.0f, 4.0f, 18.0f, 4.0f);
            c.texOffs(99, 60).addBox(-1.0f, 0.0f, -1.0f, 2.0f, 14.0f, 2.0f);
            c.texOffs(32, 79).addBox(-0.5f, 0.0f, -0.5f, 1.0f, 10.0f, 1.0f);
        }
        // The plume pivot is 4 below, at the bell's lower edge, body y -6; the three nested cubes
        // are 18, 14 and 10 long.
        b_engine_vernier_ne.addOrReplaceChild("plume_vernier_ne", c, PartPose.offset(0.0f, 4.0f, 0.0f));

        // body/engine_vernier_se — engine
        c = CubeListBuilder.create();
        if (pass == Pass.HULL) {
            c.texOffs(44, 90).addBox(-1.0f, 0.0f, -1.0f, 2.0f, 2.0f, 2.0f);
            c.texOffs(32, 90).addBox(-1.5f, 2.0f, -1.5f, 3.0f, 2.0f, 3.0f,
                    Set.of(Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST, Direction.UP));
        }
        // Same vernier at the south-east corner, x 4.75 and z 4.75; only the pivot differs.
        PartDefinition b_engine_vernier_se = b_body.addOrReplaceChild("engine_vernier_se", c, PartPose.offset(4.75f, -10.0f, 4.75f));

        // body/engine_vernier_se/plume_vernier_se — plume
        c = CubeListBuilder.create();
        if (pass == Pass.PLUME) {
            c.texOffs(202, 0).addBox(-2.0f, 0.0f, -2.0f, 4.0f, 18.0f, 4.0f);
            c.texOffs(99, 60).addBox(-1.0f, 0.0f, -1.0f, 2.0f, 14.0f, 2.0f);
            c.texOffs(32, 79).addBox(-0.5f, 0.0f, -0.5f, 1.0f, 10.0f, 1.0f);
        }
        b_engine_vernier_se.addOrReplaceChild("plume_vernier_se", c, PartPose.offset(0.0f, 4.0f, 0.0f));

        // body/engine_vernier_sw — engine
        c = CubeListBuilder.create();
        if (pass == Pass.HULL) {
            c.texOffs(44, 90).addBox(-1.0f, 0.0f, -1.0f, 2.0f, 2.0f, 2.0f);
            c.texOffs(32, 90).addBox(-1.5f, 2.0f, -1.5f, 3.0f, 2.0f, 3.0f,
                    Set.of(Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST, Direction.UP));
        }
        PartDefinition b_engine_vernier_sw = b_body.addOrReplaceChild("engine_vernier_sw", c, PartPose.offset(-4.75f, -10.0f, 4.75f));

        // body/engine_vernier_sw/plume_vernier_sw — plume
        c = CubeListBuilder.create();
        if (pass == Pass.PLUME) {
            c.texOffs(202, 0).addBox(-2.0f, 0.0f, -2.0f, 4.0f, 18.0f, 4.0f);
            c.texOffs(99, 60).addBox(-1.0f, 0.0f, -1.0f, 2.0f, 14.0f, 2.0f);
            c.texOffs(32, 79).addBox(-0.5f, 0.0f, -0.5f, 1.0f, 10.0f, 1.0f);
        }
        b_engine_vernier_sw.addOrReplaceChild("plume_vernier_sw", c, PartPose.offset(0.0f, 4.0f, 0.0f));

        // body/engine_vernier_nw — engine
        c = CubeListBuilder.create();
        if (pass == Pass.HULL) {
            c.texOffs(44, 90).addBox(-1.0f, 0.0f, -1.0f, 2.0f, 2.0f, 2.0f);
            c.texOffs(32, 90).addBox(-1.5f, 2.0f, -1.5f, 3.0f, 2.0f, 3.0f,
                    Set.of(Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST, Direction.UP));
        }
        PartDefinition b_engine_vernier_nw = b_body.addOrReplaceChild("engine_vernier_nw", c, PartPose.offset(-4.75f, -10.0f, -4.75f));

        // body/engine_vernier_nw/plume_vernier_nw — plume
        c = CubeListBuilder.create();
        if (pass == Pass.PLUME) {
            c.texOffs(202, 0).addBox(-2.0f, 0.0f, -2.0f, 4.0f, 18.0f, 4.0f);
            c.texOffs(99, 60).addBox(-1.0f, 0.0f, -1.0f, 2.0f, 14.0f, 2.0f);
            c.texOffs(32, 79).addBox(-0.5f, 0.0f, -0.5f, 1.0f, 10.0f, 1.0f);
        }
        b_engine_vernier_nw.addOrReplaceChild("plume_vernier_nw", c, PartPose.offset(0.0f, 4.0f, 0.0f));

        // body/hatch — hull
        c = CubeListBuilder.create();
        if (pass == Pass.HULL) {
            // The hatch covers -50 to -42, set by its pivot at -50.
            c.texOffs(84, 79).addBox(-6.0f, 0.0f, 0.0f, 6.0f, 8.0f, 1.0f);
        }
        if (pass == Pass.GLASS) {
            c.texOffs(105, 90).addBox(-4.0f, 1.0f, 1.0f, 2.0f, 2.0f, 0.25f);
        }
        b_body.addOrReplaceChild("hatch", c, PartPose.offset(3.0f, -50.0f, 7.0f));

        // body/ladder — hull
        c = CubeListBuilder.create();
        if (pass == Pass.HULL) {
            c.texOffs(120, 0).addBox(-3.0f, 0.0f, 0.0f, 1.0f, 40.0f, 1.0f);
            c.texOffs(120, 0).addBox(2.0f, 0.0f, 0.0f, 1.0f, 40.0f, 1.0f);
            c.texOffs(110, 90).addBox(-2.0f, 37.0f, 0.25f, 4.0f, 1.0f, 0.5f);
            c.texOffs(110, 90).addBox(-2.0f, 33.0f, 0.25f, 4.0f, 1.0f, 0.5f);
            c.texOffs(110, 90).addBox(-2.0f, 29.0f, 0.25f, 4.0f, 1.0f, 0.5f);
            c.texOffs(110, 90).addBox(-2.0f, 25.0f, 0.25f, 4.0f, 1.0f, 0.5f);
            c.texOffs(110, 90).addBox(-2.0f, 21.0f, 0.25f, 4.0f, 1.0f, 0.5f);
            c.texOffs(110, 90).addBox(-2.0f, 17.0f, 0.25f, 4.0f, 1.0f, 0.5f);
            c.texOffs(110, 90).addBox(-2.0f, 13.0f, 0.25f, 4.0f, 1.0f, 0.5f);
            c.texOffs(110, 90).addBox(-2.0f, 9.0f, 0.25f, 4.0f, 1.0f, 0.5f);
            c.texOffs(110, 90).addBox(-2.0f, 5.0f, 0.25f, 4.0f, 1.0f, 0.5f);
            c.texOffs(110, 90).addBox(-2.0f, 1.0f, 0.25f, 4.0f, 1.0f, 0.5f);
        }
        // The 40-tall rails run from -42 to body y -2, with ten rungs from 1 to 37.
        b_body.addOrReplaceChild("ladder", c, PartPose.offset(0.0f, -42.0f, 7.0f));

        // body/strobe — glow
        c = CubeListBuilder.create();
        if (pass == Pass.GLOW) {
            // The strobe pivot at -85 is the top of the 3-tall spike.
            c.texOffs(52, 90).addBox(-1.0f, -2.0f, -1.0f, 2.0f, 2.0f, 2.0f);
        }
        b_body.addOrReplaceChild("strobe", c, PartPose.offset(0.0f, -85.0f, 0.0f));

        // body/wing_e — structure (no cubes, just pivot)
        PartDefinition b_wing_e = b_body.addOrReplaceChild("wing_e", CubeListBuilder.create(),
                PartPose.offset(8.0f, -38.0f, 0.0f));

        // body/wing_e/wing_e_arm — hull
        c = CubeListBuilder.create();
        if (pass == Pass.HULL) {
            // The wing_e pivot sits at x 8, one unit outside the hull's face at 7, at y -38. The
            // arm is a 1-thick, 14-long, 8-deep plate with a 1.5-unit block at its root.
            c.texOffs(184, 0).addBox(-0.5f, 0.0f, -4.0f, 1.0f, 14.0f, 8.0f);
            c.texOffs(99, 90).addBox(-0.75f, 0.0f, -0.75f, 1.5f, 1.0f, 1.5f);
        }
        // A roll of -1.5708, a quarter turn about z, swings the plate's 14-unit length from the y
        // axis into the horizontal.
        b_wing_e.addOrReplaceChild("wing_e_arm", c, PartPose.offsetAndRotation(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, -1.5708f));

        // body/wing_w — structure (no cubes, just pivot)
        PartDefinition b_wing_w = b_body.addOrReplaceChild("wing_w", CubeListBuilder.create(),
                PartPose.offsetAndRotation(-8.0f, -38.0f, 0.0f, 0.0f, 3.1416f, 0.0f));

        // body/wing_w/wing_w_arm — hull
        c = CubeListBuilder.create();
        if (pass == Pass.HULL) {
            // wing_w reuses the same arm under a half-turn parent at x -8.
            c.texOffs(184, 0).addBox(-0.5f, 0.0f, -4.0f, 1.0f, 14.0f, 8.0f);
            c.texOffs(99, 90).addBox(-0.75f, 0.0f, -0.75f, 1.5f, 1.0f, 1.5f);
        }
        b_wing_w.addOrReplaceChild("wing_w_arm", c, PartPose.offsetAndRotation(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, -1.5708f));

        // body/dish_mast — hull
        c = CubeListBuilder.create();
        if (pass == Pass.HULL) {
            // The mast pivot sits on the hull's -z face, z -7, at y -46.5, and its 1 by 1 by 5 rod
            // runs from z -5 to 0, straight out along -z.
            c.texOffs(187, 79).addBox(-0.5f, -0.5f, -5.0f, 1.0f, 1.0f, 5.0f);
        }
        PartDefinition b_dish_mast = b_body.addOrReplaceChild("dish_mast", c, PartPose.offset(0.0f, -46.5f, -7.0f));

        // body/dish_mast/dish — hull
        c = CubeListBuilder.create();
        if (pass == Pass.HULL) {
            c.texOffs(60, 90).addBox(-1.0f, -1.0f, -2.0f, 2.0f, 2.0f, 2.0f);
            c.texOffs(199, 79).addBox(-2.5f, -2.5f, -3.0f, 5.0f, 5.0f, 1.0f);
        }
        // The dish pivot at z -5 is the rod's tip. The dish is a 2-unit hub from z -2 to 0 and a 5
        // by 5 plate 1 thick at z -3 to -2, facing -z.
        b_dish_mast.addOrReplaceChild("dish", c, PartPose.offset(0.0f, 0.0f, -5.0f));

        // body/fin_e — structure (no cubes, just pivot)
        PartDefinition b_fin_e = b_body.addOrReplaceChild("fin_e", CubeListBuilder.create(),
                PartPose.offset(7.0f, -20.0f, 0.0f));

        // body/fin_e/fin_e_arm — hull
        c = CubeListBuilder.create();
        if (pass == Pass.HULL) {
            // The fins are 6 wide here, x -2 to 4, and the spar moves in to 3.5 to 5 so it stays
            // on the outer edge. The fin pivots move down to y -20.
            c.texOffs(64, 60).addBox(-2.0f, 0.0f, -0.5f, 6.0f, 16.0f, 1.0f);
            c.texOffs(227, 60).addBox(3.5f, 6.0f, -0.75f, 1.5f, 10.0f, 1.5f);
        }
        PartDefinition b_fin_e_arm = b_fin_e.addOrReplaceChild("fin_e_arm", c, PartPose.offsetAndRotation(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, -0.3142f));

        // body/fin_e/fin_e_arm/nav_b — glow
        c = CubeListBuilder.create();
        if (pass == Pass.GLOW) {
            // The light moves with the spar: x 3.75 keeps the same 0.25 step from the spar's inner
            // edge as tier 1's 4.75 from 4.5. Resizing the fin therefore means moving the light as
            // well.
            c.texOffs(68, 90).addBox(3.75f, 15.0f, -1.0f, 1.5f, 1.5f, 2.0f);
        }
        b_fin_e_arm.addOrReplaceChild("nav_b", c, PartPose.offset(0.0f, 0.0f, 0.0f));

        // body/fin_w — structure (no cubes, just pivot)
        PartDefinition b_fin_w = b_body.addOrReplaceChild("fin_w", CubeListBuilder.create(),
                PartPose.offsetAndRotation(-7.0f, -20.0f, 0.0f, 0.0f, 3.1416f, 0.0f));

        // body/fin_w/fin_w_arm — hull
        c = CubeListBuilder.create();
        if (pass == Pass.HULL) {
            c.texOffs(64, 60).addBox(-2.0f, 0.0f, -0.5f, 6.0f, 16.0f, 1.0f);
            c.texOffs(227, 60).addBox(3.5f, 6.0f, -0.75f, 1.5f, 10.0f, 1.5f);
        }
        PartDefinition b_fin_w_arm = b_fin_w.addOrReplaceChild("fin_w_arm", c, PartPose.offsetAndRotation(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, -0.3142f));

        // body/fin_w/fin_w_arm/nav_a — glow
        c = CubeListBuilder.create();
        if (pass == Pass.GLOW) {
            c.texOffs(75, 90).addBox(3.75f, 15.0f, -1.0f, 1.5f, 1.5f, 2.0f);
        }
        b_fin_w_arm.addOrReplaceChild("nav_a", c, PartPose.offset(0.0f, 0.0f, 0.0f));

        // body/fin_s — structure (no cubes, just pivot)
        PartDefinition b_fin_s = b_body.addOrReplaceChild("fin_s", CubeListBuilder.create(),
                PartPose.offsetAndRotation(0.0f, -20.0f, 7.0f, 0.0f, -1.5708f, 0.0f));

        // body/fin_s/fin_s_arm — hull
        c = CubeListBuilder.create();
        if (pass == Pass.HULL) {
            c.texOffs(64, 60).addBox(-2.0f, 0.0f, -0.5f, 6.0f, 16.0f, 1.0f);
            c.texOffs(227, 60).addBox(3.5f, 6.0f, -0.75f, 1.5f, 10.0f, 1.5f);
        }
        b_fin_s.addOrReplaceChild("fin_s_arm", c, PartPose.offsetAndRotation(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, -0.3142f));

        // body/fin_n — structure (no cubes, just pivot)
        PartDefinition b_fin_n = b_body.addOrReplaceChild("fin_n", CubeListBuilder.create(),
                PartPose.offsetAndRotation(0.0f, -20.0f, -7.0f, 0.0f, 1.5708f, 0.0f));

        // body/fin_n/fin_n_arm — hull
        c = CubeListBuilder.create();
        if (pass == Pass.HULL) {
            c.texOffs(64, 60).addBox(-2.0f, 0.0f, -0.5f, 6.0f, 16.0f, 1.0f);
            c.texOffs(227, 60).addBox(3.5f, 6.0f, -0.75f, 1.5f, 10.0f, 1.5f);
        }
        b_fin_n.addOrReplaceChild("fin_n_arm", c, PartPose.offsetAndRotation(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, -0.3142f));

        // body/leg_ne — structure (no cubes, just pivot)
        PartDefinition b_leg_ne = b_body.addOrReplaceChild("leg_ne", CubeListBuilder.create(),
                PartPose.offsetAndRotation(8.5f, -16.0f, -8.5f, 0.0f, 0.7854f, 0.0f));

        // body/leg_ne/leg_ne_arm — hull
        c = CubeListBuilder.create();
        if (pass == Pass.HULL) {
            // The leg geometry, pivots and roll are the same as in tiers 1 and 2, with new texture
            // offsets.
            c.texOffs(218, 0).addBox(-1.0f, 0.0f, -1.0f, 2.0f, 18.0f, 2.0f);
            c.texOffs(114, 79).addBox(-1.5f, 5.0f, -1.5f, 3.0f, 5.0f, 3.0f);
            c.texOffs(16, 90).addBox(-1.0f, 18.0f, -2.0f, 4.0f, 1.0f, 4.0f);
        }
        b_leg_ne.addOrReplaceChild("leg_ne_arm", c, PartPose.offsetAndRotation(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, -0.5236f));

        // body/leg_se — structure (no cubes, just pivot)
        PartDefinition b_leg_se = b_body.addOrReplaceChild("leg_se", CubeListBuilder.create(),
                PartPose.offsetAndRotation(8.5f, -16.0f, 8.5f, 0.0f, -0.7854f, 0.0f));

        // body/leg_se/leg_se_arm — hull
        c = CubeListBuilder.create();
        if (pass == Pass.HULL) {
            c.texOffs(218, 0).addBox(-1.0f, 0.0f, -1.0f, 2.0f, 18.0f, 2.0f);
            c.texOffs(114, 79).addBox(-1.5f, 5.0f, -1.5f, 3.0f, 5.0f, 3.0f);
            c.texOffs(16, 90).addBox(-1.0f, 18.0f, -2.0f, 4.0f, 1.0f, 4.0f);
        }
        b_leg_se.addOrReplaceChild("leg_se_arm", c, PartPose.offsetAndRotation(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, -0.5236f));

        // body/leg_sw — structure (no cubes, just pivot)
        PartDefinition b_leg_sw = b_body.addOrReplaceChild("leg_sw", CubeListBuilder.create(),
                PartPose.offsetAndRotation(-8.5f, -16.0f, 8.5f, 0.0f, -2.3562f, 0.0f));

        // body/leg_sw/leg_sw_arm — hull
        c = CubeListBuilder.create();
        if (pass == Pass.HULL) {
            c.texOffs(218, 0).addBox(-1.0f, 0.0f, -1.0f, 2.0f, 18.0f, 2.0f);
            c.texOffs(114, 79).addBox(-1.5f, 5.0f, -1.5f, 3.0f, 5.0f, 3.0f);
            c.texOffs(16, 90).addBox(-1.0f, 18.0f, -2.0f, 4.0f, 1.0f, 4.0f);
        }
        b_leg_sw.addOrReplaceChild("leg_sw_arm", c, PartPose.offsetAndRotation(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, -0.5236f));

        // body/leg_nw — structure (no cubes, just pivot)
        PartDefinition b_leg_nw = b_body.addOrReplaceChild("leg_nw", CubeListBuilder.create(),
                PartPose.offsetAndRotation(-8.5f, -16.0f, -8.5f, 0.0f, 2.3562f, 0.0f));

        // body/leg_nw/leg_nw_arm — hull
        c = CubeListBuilder.create();
        if (pass == Pass.HULL) {
            c.texOffs(218, 0).addBox(-1.0f, 0.0f, -1.0f, 2.0f, 18.0f, 2.0f);
            c.texOffs(114, 79).addBox(-1.5f, 5.0f, -1.5f, 3.0f, 5.0f, 3.0f);
            c.texOffs(16, 90).addBox(-1.0f, 18.0f, -2.0f, 4.0f, 1.0f, 4.0f);
        }
        b_leg_nw.addOrReplaceChild("leg_nw_arm", c, PartPose.offsetAndRotation(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, -0.5236f));
    }

    /**
     * Builds tier 4, the widest tier: a 16-wide hull on an 18-wide skirt, the main engine with
     * four outer engines, boosters on all four sides, four grid plates, the mast and dish, and
     * heavier legs. It has no fins. The outer and booster engines all share one set of engine and
     * plume cubes and texture offsets.
     */
    private static void tier4(PartDefinition root, Pass pass) {
        // body — hull
        CubeListBuilder c;
        c = CubeListBuilder.create();
        if (pass == Pass.HULL) {
            c.texOffs(68, 66).addBox(-9.0f, -14.0f, -9.0f, 18.0f, 3.0f, 18.0f);
            // The hull is 50 tall, -64 to -14, and 16 wide. The nose narrows from 14 wide to 2 in
            // steps of 2, then ends in a 1-wide spike at -91, where the strobe pivot sits.
            c.texOffs(0, 0).addBox(-8.0f, -64.0f, -8.0f, 16.0f, 50.0f, 16.0f);
            c.texOffs(0, 66).addBox(-6.5f, -64.0f, -6.5f, 13.0f, 17.0f, 13.0f);
            c.texOffs(210, 111).addBox(-4.0f, -53.0f, -6.25f, 8.0f, 3.0f, 2.0f);
            c.texOffs(160, 66).addBox(-7.0f, -67.0f, -7.0f, 14.0f, 3.0f, 14.0f);
            c.texOffs(0, 96).addBox(-6.0f, -70.0f, -6.0f, 12.0f, 3.0f, 12.0f);
            c.texOffs(48, 96).addBox(-5.0f, -73.0f, -5.0f, 10.0f, 3.0f, 10.0f);
            c.texOffs(128, 96).addBox(-4.0f, -77.0f, -4.0f, 8.0f, 4.0f, 8.0f);
            c.texOffs(206, 96).addBox(-3.0f, -81.0f, -3.0f, 6.0f, 4.0f, 6.0f);
            c.texOffs(106, 111).addBox(-2.0f, -85.0f, -2.0f, 4.0f, 4.0f, 4.0f);
            c.texOffs(12, 120).addBox(-1.0f, -88.0f, -1.0f, 2.0f, 3.0f, 2.0f);
            c.texOffs(64, 120).addBox(-0.5f, -91.0f, -0.5f, 1.0f, 3.0f, 1.0f);
            // Lugs on all four faces at y -13 and -37: the x pairs span 8 to 9 and -9 to -8, and
            // the z pairs do the same in z. They reach boosters whose 6-wide casings, pivoted 12
            // out, start 9 from the axis.
            c.texOffs(40, 120).addBox(-9.0f, -13.0f, -1.5f, 1.0f, 1.0f, 3.0f);
            c.texOffs(40, 120).addBox(-9.0f, -37.0f, -1.5f, 1.0f, 1.0f, 3.0f);
            c.texOffs(40, 120).addBox(8.0f, -13.0f, -1.5f, 1.0f, 1.0f, 3.0f);
            c.texOffs(40, 120).addBox(8.0f, -37.0f, -1.5f, 1.0f, 1.0f, 3.0f);
            c.texOffs(113, 120).addBox(-1.5f, -13.0f, -9.0f, 3.0f, 1.0f, 1.0f);
            c.texOffs(113, 120).addBox(-1.5f, -37.0f, -9.0f, 3.0f, 1.0f, 1.0f);
            c.texOffs(113, 120).addBox(-1.5f, -13.0f, 8.0f, 3.0f, 1.0f, 1.0f);
            c.texOffs(113, 120).addBox(-1.5f, -37.0f, 8.0f, 3.0f, 1.0f, 1.0f);
        }
        if (pass == Pass.GLASS) {
            // The panes move out to ±6.75 to ±7.25 to match the 16-wide hull, at y -60 to -54.
            c.texOffs(146, 111).addBox(-5.0f, -60.0f, -7.25f, 10.0f, 6.0f, 0.5f);
            c.texOffs(146, 111).addBox(-5.0f, -60.0f, 6.75f, 10.0f, 6.0f, 0.5f);
            c.texOffs(216, 66).addBox(-7.25f, -60.0f, -5.0f, 0.5f, 6.0f, 10.0f);
            c.texOffs(216, 66).addBox(6.75f, -60.0f, -5.0f, 0.5f, 6.0f, 10.0f);
        }
        if (pass == Pass.GLOW) {
            c.texOffs(68, 120).addBox(-3.0f, -52.5f, -4.25f, 6.0f, 2.0f, 0.5f);
            c.texOffs(230, 111).addBox(-2.0f, -63.5f, -2.0f, 4.0f, 0.5f, 4.0f);
            c.texOffs(207, 111).addBox(-6.25f, -53.0f, -0.5f, 0.5f, 5.0f, 1.0f);
            c.texOffs(207, 111).addBox(5.75f, -53.0f, -0.5f, 0.5f, 5.0f, 1.0f);
        }
        // Same body pivot as the other tiers.
        PartDefinition b_body = root.addOrReplaceChild("body", c, PartPose.offset(0.0f, 24.0f, 0.0f));

        // body/engine_main — engine
        c = CubeListBuilder.create();
        if (pass == Pass.HULL) {
            // The main engine matches tiers 1 and 2 in size and pivot: from -11 down to body y -2.
            c.texOffs(32, 111).addBox(-3.0f, 0.0f, -3.0f, 6.0f, 3.0f, 6.0f);
            c.texOffs(174, 96).addBox(-4.0f, 3.0f, -4.0f, 8.0f, 3.0f, 8.0f);
            c.texOffs(88, 96).addBox(-5.0f, 6.0f, -5.0f, 10.0f, 3.0f, 10.0f,
                    Set.of(Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST, Direction.UP));
        }
        if (pass == Pass.GLOW) {
            c.texOffs(0, 111).addBox(-4.0f, 6.0f, -4.0f, 8.0f, 1.0f, 8.0f);
        }
        PartDefinition b_engine_main = b_body.addOrReplaceChild("engine_main", c, PartPose.offset(0.0f, -11.0f, 0.0f));

        // body/engine_main/plume_main — plume
        c = CubeListBuilder.create();
        if (pass == Pass.PLUME) {
            // The plume is 52, 42 and 29 long.
            c.texOffs(64, 0).addBox(-6.0f, 0.0f, -6.0f, 12.0f, 52.0f, 12.0f);
            c.texOffs(112, 0).addBox(-4.0f, 0.0f, -4.0f, 8.0f, 42.0f, 8.0f);
            c.texOffs(196, 0).addBox(-2.0f, 0.0f, -2.0f, 4.0f, 29.0f, 4.0f);
        }
        b_engine_main.addOrReplaceChild("plume_main", c, PartPose.offset(0.0f, 9.0f, 0.0f));

        // body/engine_outer_ne — engine
        c = CubeListBuilder.create();
        if (pass == Pass.HULL) {
            // The outer engines use the booster engine cubes: a 3-wide throat and a 5-wide bell
            // with a glow. They are pivoted at (±5, -9, ±5), so their bells span body y -7 to -4
            // and their plumes start at -4.
            c.texOffs(0, 120).addBox(-1.5f, 0.0f, -1.5f, 3.0f, 2.0f, 3.0f);
            c.texOffs(86, 111).addBox(-2.5f, 2.0f, -2.5f, 5.0f, 3.0f, 5.0f,
                    Set.of(Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST, Direction.UP));
        }
        if (pass == Pass.GLOW) {
            c.texOffs(28, 120).addBox(-1.5f, 2.0f, -1.5f, 3.0f, 1.0f, 3.0f);
        }
        PartDefinition b_engine_outer_ne = b_body.addOrReplaceChild("engine_outer_ne", c, PartPose.offset(5.0f, -9.0f, -5.0f));

        // body/engine_outer_ne/plume_outer_ne — plume
        c = CubeListBuilder.create();
        if (pass == Pass.PLUME) {
            // All eight secondary plumes in this tier, outer and booster, use these three cubes
            // and texture offsets: 30, 24 and 16 long.
            c.texOffs(172, 0).addBox(-3.0f, 0.0f, -3.0f, 6.0f, 30.0f, 6.0f);
            c.texOffs(52, 66).addBox(-2.0f, 0.0f, -2.0f, 4.0f, 24.0f, 4.0f);
            c.texOffs(152, 66).addBox(-1.0f, 0.0f, -1.0f, 2.0f, 16.0f, 2.0f);
        }
        b_engine_outer_ne.addOrReplaceChild("plume_outer_ne", c, PartPose.offset(0.0f, 5.0f, 0.0f));

        // body/engine_outer_se — engine
        c = CubeListBuilder.create();
        if (pass == Pass.HULL) {
            c.texOffs(0, 120).addBox(-1.5f, 0.0f, -1.5f, 3.0f, 2.0f, 3.0f);
            c.texOffs(86, 111).addBox(-2.5f, 2.0f, -2.5f, 5.0f, 3.0f, 5.0f,
                    Set.of(Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST, Direction.UP));
        }
        if (pass == Pass.GLOW) {
            c.texOffs(28, 120).addBox(-1.5f, 2.0f, -1.5f, 3.0f, 1.0f, 3.0f);
        }
        PartDefinition b_engine_outer_se = b_body.addOrReplaceChild("engine_outer_se", c, PartPose.offset(5.0f, -9.0f, 5.0f));

        // body/engine_outer_se/plume_outer_se — plume
        c = CubeListBuilder.create();
        if (pass == Pass.PLUME) {
            c.texOffs(172, 0).addBox(-3.0f, 0.0f, -3.0f, 6.0f, 30.0f, 6.0f);
            c.texOffs(52, 66).addBox(-2.0f, 0.0f, -2.0f, 4.0f, 24.0f, 4.0f);
            c.texOffs(152, 66).addBox(-1.0f, 0.0f, -1.0f, 2.0f, 16.0f, 2.0f);
        }
        b_engine_outer_se.addOrReplaceChild("plume_outer_se", c, PartPose.offset(0.0f, 5.0f, 0.0f));

        // body/engine_outer_sw — engine
        c = CubeListBuilder.create();
        if (pass == Pass.HULL) {
            c.texOffs(0, 120).addBox(-1.5f, 0.0f, -1.5f, 3.0f, 2.0f, 3.0f);
            c.texOffs(86, 111).addBox(-2.5f, 2.0f, -2.5f, 5.0f, 3.0f, 5.0f,
                    Set.of(Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST, Direction.UP));
        }
        if (pass == Pass.GLOW) {
            c.texOffs(28, 120).addBox(-1.5f, 2.0f, -1.5f, 3.0f, 1.0f, 3.0f);
        }
        PartDefinition b_engine_outer_sw = b_body.addOrReplaceChild("engine_outer_sw", c, PartPose.offset(-5.0f, -9.0f, 5.0f));

        // body/engine_outer_sw/plume_outer_sw — plume
        c = CubeListBuilder.create();
        if (pass == Pass.PLUME) {
            c.texOffs(172, 0).addBox(-3.0f, 0.0f, -3.0f, 6.0f, 30.0f, 6.0f);
            c.texOffs(52, 66).addBox(-2.0f, 0.0f, -2.0f, 4.0f, 24.0f, 4.0f);
            c.texOffs(152, 66).addBox(-1.0f, 0.0f, -1.0f, 2.0f, 16.0f, 2.0f);
        }
        b_engine_outer_sw.addOrReplaceChild("plume_outer_sw", c, PartPose.offset(0.0f, 5.0f, 0.0f));

        // body/engine_outer_nw — engine
        c = CubeListBuilder.create();
        if (pass == Pass.HULL) {
            c.texOffs(0, 120).addBox(-1.5f, 0.0f, -1.5f, 3.0f, 2.0f, 3.0f);
            c.texOffs(86, 111).addBox(-2.5f, 2.0f, -2.5f, 5.0f, 3.0f, 5.0f,
                    Set.of(Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST, Direction.UP));
        }
        if (pass == Pass.GLOW) {
            c.texOffs(28, 120).addBox(-1.5f, 2.0f, -1.5f, 3.0f, 1.0f, 3.0f);
        }
        PartDefinition b_engine_outer_nw = b_body.addOrReplaceChild("engine_outer_nw", c, PartPose.offset(-5.0f, -9.0f, -5.0f));

        // body/engine_outer_nw/plume_outer_nw — plume
        c = CubeListBuilder.create();
        if (pass == Pass.PLUME) {
            c.texOffs(172, 0).addBox(-3.0f, 0.0f, -3.0f, 6.0f, 30.0f, 6.0f);
            c.texOffs(52, 66).addBox(-2.0f, 0.0f, -2.0f, 4.0f, 24.0f, 4.0f);
            c.texOffs(152, 66).addBox(-1.0f, 0.0f, -1.0f, 2.0f, 16.0f, 2.0f);
        }
        b_engine_outer_nw.addOrReplaceChild("plume_outer_nw", c, PartPose.offset(0.0f, 5.0f, 0.0f));

        // body/hatch — hull
        c = CubeListBuilder.create();
        if (pass == Pass.HULL) {
            // The hatch and ladder move to z 8, the wider hull's face, and the hatch covers -56 to
            // -48.
            c.texOffs(72, 111).addBox(-6.0f, 0.0f, 0.0f, 6.0f, 8.0f, 1.0f);
        }
        if (pass == Pass.GLASS) {
            c.texOffs(99, 120).addBox(-4.0f, 1.0f, 1.0f, 2.0f, 2.0f, 0.25f);
        }
        b_body.addOrReplaceChild("hatch", c, PartPose.offset(3.0f, -56.0f, 8.0f));

        // body/ladder — hull
        c = CubeListBuilder.create();
        if (pass == Pass.HULL) {
            c.texOffs(144, 0).addBox(-3.0f, 0.0f, 0.0f, 1.0f, 46.0f, 1.0f);
            c.texOffs(144, 0).addBox(2.0f, 0.0f, 0.0f, 1.0f, 46.0f, 1.0f);
            c.texOffs(104, 120).addBox(-2.0f, 43.0f, 0.25f, 4.0f, 1.0f, 0.5f);
            c.texOffs(104, 120).addBox(-2.0f, 39.0f, 0.25f, 4.0f, 1.0f, 0.5f);
            c.texOffs(104, 120).addBox(-2.0f, 35.0f, 0.25f, 4.0f, 1.0f, 0.5f);
            c.texOffs(104, 120).addBox(-2.0f, 31.0f, 0.25f, 4.0f, 1.0f, 0.5f);
            c.texOffs(104, 120).addBox(-2.0f, 27.0f, 0.25f, 4.0f, 1.0f, 0.5f);
            c.texOffs(104, 120).addBox(-2.0f, 23.0f, 0.25f, 4.0f, 1.0f, 0.5f);
            c.texOffs(104, 120).addBox(-2.0f, 19.0f, 0.25f, 4.0f, 1.0f, 0.5f);
            c.texOffs(104, 120).addBox(-2.0f, 15.0f, 0.25f, 4.0f, 1.0f, 0.5f);
            c.texOffs(104, 120).addBox(-2.0f, 11.0f, 0.25f, 4.0f, 1.0f, 0.5f);
            c.texOffs(104, 120).addBox(-2.0f, 7.0f, 0.25f, 4.0f, 1.0f, 0.5f);
            c.texOffs(104, 120).addBox(-2.0f, 3.0f, 0.25f, 4.0f, 1.0f, 0.5f);
        }
        b_body.addOrReplaceChild("ladder", c, PartPose.offset(0.0f, -48.0f, 8.0f));

        // body/strobe — glow
        c = CubeListBuilder.create();
        if (pass == Pass.GLOW) {
            // The strobe pivot at -91 is the top of the spike.
            c.texOffs(48, 120).addBox(-1.0f, -2.0f, -1.0f, 2.0f, 2.0f, 2.0f);
        }
        b_body.addOrReplaceChild("strobe", c, PartPose.offset(0.0f, -91.0f, 0.0f));

        // body/booster_w — hull
        c = CubeListBuilder.create();
        if (pass == Pass.HULL) {
            // The casings are 6 wide and 34 tall, running up from the pivot at body y -8 to -42,
            // with pivots 12 out. The two small cubes in the local frame, x 10 to 14 and 11 to 13,
            // land at body x -2 to 2 and -1 to 1.
            c.texOffs(148, 0).addBox(-3.0f, -34.0f, -3.0f, 6.0f, 34.0f, 6.0f);
            c.texOffs(167, 111).addBox(10.0f, -37.0f, -2.0f, 4.0f, 3.0f, 4.0f);
            c.texOffs(20, 120).addBox(11.0f, -40.0f, -1.0f, 2.0f, 3.0f, 2.0f);
        }
        PartDefinition b_booster_w = b_body.addOrReplaceChild("booster_w", c, PartPose.offset(-12.0f, -8.0f, 0.0f));

        // body/booster_w/engine_booster_w — engine
        c = CubeListBuilder.create();
        if (pass == Pass.HULL) {
            c.texOffs(0, 120).addBox(-1.5f, 0.0f, -1.5f, 3.0f, 2.0f, 3.0f);
            c.texOffs(86, 111).addBox(-2.5f, 2.0f, -2.5f, 5.0f, 3.0f, 5.0f,
                    Set.of(Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST, Direction.UP));
        }
        if (pass == Pass.GLOW) {
            c.texOffs(28, 120).addBox(-1.5f, 2.0f, -1.5f, 3.0f, 1.0f, 3.0f);
        }
        PartDefinition b_engine_booster_w = b_booster_w.addOrReplaceChild("engine_booster_w", c, PartPose.offset(0.0f, 0.0f, 0.0f));

        // body/booster_w/engine_booster_w/plume_booster_w — plume
        c = CubeListBuilder.create();
        if (pass == Pass.PLUME) {
            c.texOffs(172, 0).addBox(-3.0f, 0.0f, -3.0f, 6.0f, 30.0f, 6.0f);
            c.texOffs(52, 66).addBox(-2.0f, 0.0f, -2.0f, 4.0f, 24.0f, 4.0f);
            c.texOffs(152, 66).addBox(-1.0f, 0.0f, -1.0f, 2.0f, 16.0f, 2.0f);
        }
        b_engine_booster_w.addOrReplaceChild("plume_booster_w", c, PartPose.offset(0.0f, 5.0f, 0.0f));

        // body/booster_w/nav_a — glow
        c = CubeListBuilder.create();
        if (pass == Pass.GLOW) {
            c.texOffs(81, 120).addBox(-0.75f, -1.5f, -0.75f, 1.5f, 1.5f, 1.5f);
        }
        // The light pivots 40 above the booster pivot, at body y -48.
        b_booster_w.addOrReplaceChild("nav_a", c, PartPose.offset(0.0f, -40.0f, 0.0f));

        // body/booster_e — hull
        c = CubeListBuilder.create();
        if (pass == Pass.HULL) {
            c.texOffs(148, 0).addBox(-3.0f, -34.0f, -3.0f, 6.0f, 34.0f, 6.0f);
            // As in tier 2, the east booster negates the west one's x values instead of using a
            // yaw.
            c.texOffs(167, 111).addBox(-14.0f, -37.0f, -2.0f, 4.0f, 3.0f, 4.0f);
            c.texOffs(20, 120).addBox(-13.0f, -40.0f, -1.0f, 2.0f, 3.0f, 2.0f);
        }
        PartDefinition b_booster_e = b_body.addOrReplaceChild("booster_e", c, PartPose.offset(12.0f, -8.0f, 0.0f));

        // body/booster_e/engine_booster_e — engine
        c = CubeListBuilder.create();
        if (pass == Pass.HULL) {
            c.texOffs(0, 120).addBox(-1.5f, 0.0f, -1.5f, 3.0f, 2.0f, 3.0f);
            c.texOffs(86, 111).addBox(-2.5f, 2.0f, -2.5f, 5.0f, 3.0f, 5.0f,
                    Set.of(Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST, Direction.UP));
        }
        if (pass == Pass.GLOW) {
            c.texOffs(28, 120).addBox(-1.5f, 2.0f, -1.5f, 3.0f, 1.0f, 3.0f);
        }
        PartDefinition b_engine_booster_e = b_booster_e.addOrReplaceChild("engine_booster_e", c, PartPose.offset(0.0f, 0.0f, 0.0f));

        // body/booster_e/engine_booster_e/plume_booster_e — plume
        c = CubeListBuilder.create();
        if (pass == Pass.PLUME) {
            c.texOffs(172, 0).addBox(-3.0f, 0.0f, -3.0f, 6.0f, 30.0f, 6.0f);
            c.texOffs(52, 66).addBox(-2.0f, 0.0f, -2.0f, 4.0f, 24.0f, 4.0f);
            c.texOffs(152, 66).addBox(-1.0f, 0.0f, -1.0f, 2.0f, 16.0f, 2.0f);
        }
        b_engine_booster_e.addOrReplaceChild("plume_booster_e", c, PartPose.offset(0.0f, 5.0f, 0.0f));

        // body/booster_e/nav_b — glow
        c = CubeListBuilder.create();
        if (pass == Pass.GLOW) {
            c.texOffs(87, 120).addBox(-0.75f, -1.5f, -0.75f, 1.5f, 1.5f, 1.5f);
        }
        b_booster_e.addOrReplaceChild("nav_b", c, PartPose.offset(0.0f, -40.0f, 0.0f));

        // body/booster_n — hull
        c = CubeListBuilder.create();
        if (pass == Pass.HULL) {
            c.texOffs(148, 0).addBox(-3.0f, -34.0f, -3.0f, 6.0f, 34.0f, 6.0f);
            // The north and south boosters move the local offset onto z: a pivot at z -12 with
            // cubes at z 10 to 14, and a pivot at z 12 with cubes at z -14 to -10.
            c.texOffs(167, 111).addBox(-2.0f, -37.0f, 10.0f, 4.0f, 3.0f, 4.0f);
            c.texOffs(20, 120).addBox(-1.0f, -40.0f, 11.0f, 2.0f, 3.0f, 2.0f);
        }
        PartDefinition b_booster_n = b_body.addOrReplaceChild("booster_n", c, PartPose.offset(0.0f, -8.0f, -12.0f));

        // body/booster_n/engine_booster_n — engine
        c = CubeListBuilder.create();
        if (pass == Pass.HULL) {
            c.texOffs(0, 120).addBox(-1.5f, 0.0f, -1.5f, 3.0f, 2.0f, 3.0f);
            c.texOffs(86, 111).addBox(-2.5f, 2.0f, -2.5f, 5.0f, 3.0f, 5.0f,
                    Set.of(Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST, Direction.UP));
        }
        if (pass == Pass.GLOW) {
            c.texOffs(28, 120).addBox(-1.5f, 2.0f, -1.5f, 3.0f, 1.0f, 3.0f);
        }
        PartDefinition b_engine_booster_n = b_booster_n.addOrReplaceChild("engine_booster_n", c, PartPose.offset(0.0f, 0.0f, 0.0f));

        // body/booster_n/engine_booster_n/plume_booster_n — plume
        c = CubeListBuilder.create();
        if (pass == Pass.PLUME) {
            c.texOffs(172, 0).addBox(-3.0f, 0.0f, -3.0f, 6.0f, 30.0f, 6.0f);
            c.texOffs(52, 66).addBox(-2.0f, 0.0f, -2.0f, 4.0f, 24.0f, 4.0f);
            c.texOffs(152, 66).addBox(-1.0f, 0.0f, -1.0f, 2.0f, 16.0f, 2.0f);
        }
        b_engine_booster_n.addOrReplaceChild("plume_booster_n", c, PartPose.offset(0.0f, 5.0f, 0.0f));

        // body/booster_n/nav_n — glow
        c = CubeListBuilder.create();
        if (pass == Pass.GLOW) {
            // The same light as on the other boosters, 40 above the pivot.
            c.texOffs(93, 120).addBox(-0.75f, -1.5f, -0.75f, 1.5f, 1.5f, 1.5f);
        }
        b_booster_n.addOrReplaceChild("nav_n", c, PartPose.offset(0.0f, -40.0f, 0.0f));

        // body/booster_s — hull
        c = CubeListBuilder.create();
        if (pass == Pass.HULL) {
            c.texOffs(148, 0).addBox(-3.0f, -34.0f, -3.0f, 6.0f, 34.0f, 6.0f);
            c.texOffs(167, 111).addBox(-2.0f, -37.0f, -14.0f, 4.0f, 3.0f, 4.0f);
            c.texOffs(20, 120).addBox(-1.0f, -40.0f, -13.0f, 2.0f, 3.0f, 2.0f);
        }
        PartDefinition b_booster_s = b_body.addOrReplaceChild("booster_s", c, PartPose.offset(0.0f, -8.0f, 12.0f));

        // body/booster_s/engine_booster_s — engine
        c = CubeListBuilder.create();
        if (pass == Pass.HULL) {
            c.texOffs(0, 120).addBox(-1.5f, 0.0f, -1.5f, 3.0f, 2.0f, 3.0f);
            c.texOffs(86, 111).addBox(-2.5f, 2.0f, -2.5f, 5.0f, 3.0f, 5.0f,
                    Set.of(Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST, Direction.UP));
        }
        if (pass == Pass.GLOW) {
            c.texOffs(28, 120).addBox(-1.5f, 2.0f, -1.5f, 3.0f, 1.0f, 3.0f);
        }
        PartDefinition b_engine_booster_s = b_booster_s.addOrReplaceChild("engine_booster_s", c, PartPose.offset(0.0f, 0.0f, 0.0f));

        // body/booster_s/engine_booster_s/plume_booster_s — plume
        c = CubeListBuilder.create();
        if (pass == Pass.PLUME) {
            c.texOffs(172, 0).addBox(-3.0f, 0.0f, -3.0f, 6.0f, 30.0f, 6.0f);
            c.texOffs(52, 66).addBox(-2.0f, 0.0f, -2.0f, 4.0f, 24.0f, 4.0f);
            c.texOffs(152, 66).addBox(-1.0f, 0.0f, -1.0f, 2.0f, 16.0f, 2.0f);
        }
        b_engine_booster_s.addOrReplaceChild("plume_booster_s", c, PartPose.offset(0.0f, 5.0f, 0.0f));

        // body/booster_s/nav_s — glow
        c = CubeListBuilder.create();
        if (pass == Pass.GLOW) {
            c.texOffs(93, 120).addBox(-0.75f, -1.5f, -0.75f, 1.5f, 1.5f, 1.5f);
        }
        b_booster_s.addOrReplaceChild("nav_s", c, PartPose.offset(0.0f, -40.0f, 0.0f));

        // body/grid_e — structure (no cubes, just pivot)
        PartDefinition b_grid_e = b_body.addOrReplaceChild("grid_e", CubeListBuilder.create(),
                PartPose.offset(9.0f, -50.0f, 0.0f));

        // body/grid_e/grid_e_arm — hull
        c = CubeListBuilder.create();
        if (pass == Pass.HULL) {
            // The grid_e pivot is at x 9, one past the hull's face at 8, at y -50. The 1 by 6 by 6
            // plate spans x 8.5 to 9.5 and hangs from y -50 to -44, parallel to the hull face. The
            // west, south and north grids reuse it through their parents' yaws.
            c.texOffs(160, 96).addBox(-0.5f, 0.0f, -3.0f, 1.0f, 6.0f, 6.0f);
        }
        // The arm's pose is zero, so this level adds no transform; the grid keeps the
        // pivot-then-arm layout of fins and legs.
        b_grid_e.addOrReplaceChild("grid_e_arm", c, PartPose.offset(0.0f, 0.0f, 0.0f));

        // body/grid_w — structure (no cubes, just pivot)
        PartDefinition b_grid_w = b_body.addOrReplaceChild("grid_w", CubeListBuilder.create(),
                PartPose.offsetAndRotation(-9.0f, -50.0f, 0.0f, 0.0f, 3.1416f, 0.0f));

        // body/grid_w/grid_w_arm — hull
        c = CubeListBuilder.create();
        if (pass == Pass.HULL) {
            c.texOffs(160, 96).addBox(-0.5f, 0.0f, -3.0f, 1.0f, 6.0f, 6.0f);
        }
        b_grid_w.addOrReplaceChild("grid_w_arm", c, PartPose.offset(0.0f, 0.0f, 0.0f));

        // body/grid_s — structure (no cubes, just pivot)
        PartDefinition b_grid_s = b_body.addOrReplaceChild("grid_s", CubeListBuilder.create(),
                PartPose.offsetAndRotation(0.0f, -50.0f, 9.0f, 0.0f, -1.5708f, 0.0f));

        // body/grid_s/grid_s_arm — hull
        c = CubeListBuilder.create();
        if (pass == Pass.HULL) {
            c.texOffs(160, 96).addBox(-0.5f, 0.0f, -3.0f, 1.0f, 6.0f, 6.0f);
        }
        b_grid_s.addOrReplaceChild("grid_s_arm", c, PartPose.offset(0.0f, 0.0f, 0.0f));

        // body/grid_n — structure (no cubes, just pivot)
        PartDefinition b_grid_n = b_body.addOrReplaceChild("grid_n", CubeListBuilder.create(),
                PartPose.offsetAndRotation(0.0f, -50.0f, -9.0f, 0.0f, 1.5708f, 0.0f));

        // body/grid_n/grid_n_arm — hull
        c = CubeListBuilder.create();
        if (pass == Pass.HULL) {
            c.texOffs(160, 96).addBox(-0.5f, 0.0f, -3.0f, 1.0f, 6.0f, 6.0f);
        }
        b_grid_n.addOrReplaceChild("grid_n_arm", c, PartPose.offset(0.0f, 0.0f, 0.0f));

        // body/dish_mast — hull
        c = CubeListBuilder.create();
        if (pass == Pass.HULL) {
            // The same mast and dish as tier 3, moved to z -8 and y -52.5 for the wider, taller
            // hull.
            c.texOffs(183, 111).addBox(-0.5f, -0.5f, -5.0f, 1.0f, 1.0f, 5.0f);
        }
        PartDefinition b_dish_mast = b_body.addOrReplaceChild("dish_mast", c, PartPose.offset(0.0f, -52.5f, -8.0f));

        // body/dish_mast/dish — hull
        c = CubeListBuilder.create();
        if (pass == Pass.HULL) {
            c.texOffs(56, 120).addBox(-1.0f, -1.0f, -2.0f, 2.0f, 2.0f, 2.0f);
            c.texOffs(195, 111).addBox(-2.5f, -2.5f, -3.0f, 5.0f, 5.0f, 1.0f);
        }
        b_dish_mast.addOrReplaceChild("dish", c, PartPose.offset(0.0f, 0.0f, -5.0f));

        // body/leg_ne — structure (no cubes, just pivot)
        PartDefinition b_leg_ne = b_body.addOrReplaceChild("leg_ne", CubeListBuilder.create(),
                PartPose.offsetAndRotation(10.0f, -16.0f, -10.0f, 0.0f, 0.7854f, 0.0f));

        // body/leg_ne/leg_ne_arm — hull
        c = CubeListBuilder.create();
        if (pass == Pass.HULL) {
            // Heavier legs: a 3-wide strut, a 4-wide collar and a 6 by 6 pad from x -1.5 to 4.5.
            // They are pivoted 10 out on each diagonal instead of 8.5, with the same yaws as the
            // other tiers.
            c.texOffs(140, 66).addBox(-1.5f, 0.0f, -1.5f, 3.0f, 18.0f, 3.0f);
            c.texOffs(56, 111).addBox(-2.0f, 5.0f, -2.0f, 4.0f, 5.0f, 4.0f);
            c.texOffs(122, 111).addBox(-1.5f, 18.0f, -3.0f, 6.0f, 1.0f, 6.0f);
        }
        // The same 30-degree roll as the lighter legs, so only the size and reach change.
        b_leg_ne.addOrReplaceChild("leg_ne_arm", c, PartPose.offsetAndRotation(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, -0.5236f));

        // body/leg_se — structure (no cubes, just pivot)
        PartDefinition b_leg_se = b_body.addOrReplaceChild("leg_se", CubeListBuilder.create(),
                PartPose.offsetAndRotation(10.0f, -16.0f, 10.0f, 0.0f, -0.7854f, 0.0f));

        // body/leg_se/leg_se_arm — hull
        c = CubeListBuilder.create();
        if (pass == Pass.HULL) {
            c.texOffs(140, 66).addBox(-1.5f, 0.0f, -1.5f, 3.0f, 18.0f, 3.0f);
            c.texOffs(56, 111).addBox(-2.0f, 5.0f, -2.0f, 4.0f, 5.0f, 4.0f);
            c.texOffs(122, 111).addBox(-1.5f, 18.0f, -3.0f, 6.0f, 1.0f, 6.0f);
        }
        b_leg_se.addOrReplaceChild("leg_se_arm", c, PartPose.offsetAndRotation(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, -0.5236f));

        // body/leg_sw — structure (no cubes, just pivot)
        PartDefinition b_leg_sw = b_body.addOrReplaceChild("leg_sw", CubeListBuilder.create(),
                PartPose.offsetAndRotation(-10.0f, -16.0f, 10.0f, 0.0f, -2.3562f, 0.0f));

        // body/leg_sw/leg_sw_arm — hull
        c = CubeListBuilder.create();
        if (pass == Pass.HULL) {
            c.texOffs(140, 66).addBox(-1.5f, 0.0f, -1.5f, 3.0f, 18.0f, 3.0f);
            c.texOffs(56, 111).addBox(-2.0f, 5.0f, -2.0f, 4.0f, 5.0f, 4.0f);
            c.texOffs(122, 111).addBox(-1.5f, 18.0f, -3.0f, 6.0f, 1.0f, 6.0f);
        }
        b_leg_sw.addOrReplaceChild("leg_sw_arm", c, PartPose.offsetAndRotation(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, -0.5236f));

        // body/leg_nw — structure (no cubes, just pivot)
        PartDefinition b_leg_nw = b_body.addOrReplaceChild("leg_nw", CubeListBuilder.create(),
                PartPose.offsetAndRotation(-10.0f, -16.0f, -10.0f, 0.0f, 2.3562f, 0.0f));

        // body/leg_nw/leg_nw_arm — hull
        c = CubeListBuilder.create();
        if (pass == Pass.HULL) {
            c.texOffs(140, 66).addBox(-1.5f, 0.0f, -1.5f, 3.0f, 18.0f, 3.0f);
            c.texOffs(56, 111).addBox(-2.0f, 5.0f, -2.0f, 4.0f, 5.0f, 4.0f);
            c.texOffs(122, 111).addBox(-1.5f, 18.0f, -3.0f, 6.0f, 1.0f, 6.0f);
        }
        b_leg_nw.addOrReplaceChild("leg_nw_arm", c, PartPose.offsetAndRotation(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, -0.5236f));
    }
}
