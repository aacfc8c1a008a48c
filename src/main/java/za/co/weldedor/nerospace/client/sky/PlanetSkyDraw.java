/*
 * Renders a planet sky as a series of layered meshes inside one render pass on the main colour
 * target. render checks the failure flag and shader gate, the profile generation and the fluid
 * rule, then builds a SkyScene, swaps in the sky projection and calls draw. draw layers the zenith
 * disc, horizon ramp, two star halves, galaxy band, aurora curtains, sky bodies, clouds, shooting
 * stars, haze and a fog-coloured horizon band, in that order. Static meshes are made once by build
 * or on demand by ramp, starBuffers and cloudMeshes, cached by their parameters and freed together
 * by release. Aurora slots are rewritten only when their inputs change, and a runtime exception
 * turns the renderer off for the rest of the session.
 */
package za.co.weldedor.nerospace.client.sky;

import com.mojang.blaze3d.ProjectionType;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.renderpearl.api.buffers.GpuBuffer;
import com.mojang.renderpearl.api.buffers.GpuBufferSlice;
import com.mojang.renderpearl.api.commands.CommandEncoder;
import com.mojang.renderpearl.api.commands.RenderPass;
import com.mojang.renderpearl.api.pipeline.PrimitiveTopology;
import com.mojang.renderpearl.api.pipeline.RenderPipeline;
import com.mojang.renderpearl.api.textures.FilterMode;
import com.mojang.renderpearl.api.textures.GpuSampler;
import com.mojang.renderpearl.api.textures.GpuTextureView;
import com.mojang.renderpearl.api.vertex.VertexFormat;

import it.unimi.dsi.fastutil.floats.Float2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.HashMap;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ProjectionMatrixBuffer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;
import org.joml.Matrix4fc;
import org.joml.Vector4f;

import za.co.weldedor.nerospace.NerospaceCommon;
import za.co.weldedor.nerospace.client.shader.ShaderCompat;
import za.co.weldedor.nerospace.config.NerospaceConfig;

/**
 * Draws the planet sky dome from cached GPU meshes: gradient disc, horizon ramps, star fields,
 * galaxy band, aurora curtains, sky bodies and cloud layers.
 */
public final class PlanetSkyDraw {
    /**
     * The shared instance used by renderCurrent; every cache, scratch matrix and aurora slot below
     * belongs to it.
     */
    public static final PlanetSkyDraw INSTANCE = new PlanetSkyDraw();

    /**
     * Radius of the sky dome. ring, band, dome, the star shell and the depth of body quads all
     * place vertices at this distance.
     */
    private static final float R = 100f;

    /** The horizon-ramp texture. */
    private static final Identifier RAMP = tex("horizon_ramp");
    /**
     * Number of aurora layers that get a persistent GPU slot; scene layers beyond this count are
     * not drawn.
     */
    private static final int AURORA_SLOTS = 5;
    /**
     * Quad capacity of each aurora slot. Every segment writes four quads, so uploadAurora caps
     * segments at 192 / 4 = 48.
     */
    private static final int AURORA_MAX_QUADS = 192;
    /**
     * Size of one aurora vertex as vertex() writes it: three position floats and two UV floats, 5
     * × 4 = 20 bytes.
     */
    private static final int POS_TEX_BYTES = 20;

    /**
     * Triangle-fan disc. It also marks whether build has run: build returns early while it is
     * non-null, and release nulls it.
     */
    private GpuBuffer disc;
    /**
     * Horizon ramp meshes keyed by top elevation in degrees; the scene's rampTopDeg, 55 and 12
     * each get their own entry.
     */
    private final Float2ObjectOpenHashMap<GpuBuffer> ramps = new Float2ObjectOpenHashMap<>();
    /**
     * Two elevation bands × 32 segments × two quads per segment (both windings) = 128, the count
     * ramp writes and drawTextured is given.
     */
    private static final int RAMP_QUADS = 128;
    /**
     * Unit body quad with position and UV only, drawn with the additive pipeline.
     */
    private GpuBuffer quadTex;
    /**
     * Unit body quad that also carries opaque white vertex colour, drawn with the blended
     * pipeline.
     */
    private GpuBuffer quadTexColor;
    private GpuBuffer galaxy;
    /**
     * Set to 128 in build, matching 64 band segments × two quads.
     */
    private int galaxyQuads;
    /**
     * Two odd/even star buffers per key; starQuads holds their quad counts under the same starKey,
     * and the two maps are filled and cleared together.
     */
    private final Long2ObjectOpenHashMap<GpuBuffer[]> stars = new Long2ObjectOpenHashMap<>();
    private final Long2ObjectOpenHashMap<int[]> starQuads = new Long2ObjectOpenHashMap<>();
    /**
     * Triplets {band, low underglow, mid underglow} keyed by altitude bits and tile count.
     */
    private final Long2ObjectOpenHashMap<GpuBuffer[]> clouds = new Long2ObjectOpenHashMap<>();
    private final GpuBuffer[] auroraBuffers = new GpuBuffer[AURORA_SLOTS];
    /**
     * Direct byte buffers backing each aurora slot, reused for every rewrite of that slot.
     */
    private final java.nio.ByteBuffer[] auroraBytes = new java.nio.ByteBuffer[AURORA_SLOTS];
    private final int[] auroraQuads = new int[AURORA_SLOTS];
    /**
     * Filled by SkyScene.curtain and read by column as base elevation, top elevation, shear and u
     * coordinate.
     */
    private final double[] curtain = new double[4];
    /**
     * Reused for each per-draw transform (galaxy, bodies, clouds, haze); each use overwrites it.
     */
    private final Matrix4f scratch = new Matrix4f();
    private final Matrix4f view = new Matrix4f();
    private final Matrix4f projection = new Matrix4f();
    /**
     * Cache from a body texture to the variant chosen for the current style; cleared when the
     * style changes or on release.
     */
    private final HashMap<Identifier, Identifier> styled = new HashMap<>();
    private SkyBodyStyle style = SkyBodyStyle.GLOBE;
    private final SkyTransforms transforms = new SkyTransforms();
    /**
     * Created in build and closed in release, so it exists exactly while the static meshes do.
     */
    private ProjectionMatrixBuffer skyProjection;
    /**
     * auroraValid and the *Written fields record what was last uploaded, so auroraUnchanged can
     * skip identical rewrites; release clears auroraValid.
     */
    private boolean auroraValid;
    private SkyProfile.Aurora auroraShape;
    private double auroraSecondsWritten = Double.NaN;
    private float auroraYawWritten = Float.NaN;
    private int auroraSegmentsWritten;
    private final int[] auroraLayerWritten = new int[AURORA_SLOTS];
    private int auroraSlotsWritten;
    /**
     * Compared with SkyProfiles.generation() on each render call; any mismatch releases every
     * cached buffer.
     */
    private int profileGeneration = Integer.MIN_VALUE;
    /**
     * Set only by the exception handler in render. Nothing in this class clears it, so after one
     * failure render always returns false.
     */
    private boolean failed;
    /**
     * Volatile, so a claim made on one thread is seen by a thread calling mixinDraws.
     */
    private static volatile boolean loaderHook;

    private PlanetSkyDraw() {}

    /** Marks that a loader-specific hook draws the sky, so the mixin should not. */
    public static void claimLoaderHook() {
        loaderHook = true;
    }

    /**
     * True until claimLoaderHook has run; nothing here resets the flag.
     */
    public static boolean mixinDraws() {
        return !loaderHook;
    }

    /**
     * For example "horizon_ramp" becomes nerospace:textures/sky/horizon_ramp.png.
     */
    private static Identifier tex(String name) {
        return Identifier.fromNamespaceAndPath("nerospace", "textures/sky/" + name + ".png");
    }
    /**
     * Draws the planet sky for the current frame. Returns false when nothing was drawn.
     */
    public boolean render(float partialTick, double gameTime, Vec3 cameraPos,
            Matrix4fc projection, Matrix4fc modelView, @Nullable GpuBufferSlice skyFog) {
        // The failure flag and the shader-compat check come first, so nothing is built or released
        // once either blocks drawing.
        if (failed || !ShaderCompat.drawPlanetSky()) return false;
        Minecraft mc = Minecraft.getInstance();
        int generation = SkyProfiles.generation();
        // A new profile generation drops all cached meshes, the projection buffer and the style
        // cache, so build starts again from nothing.
        if (generation != profileGeneration) {
            release();
            profileGeneration = generation;
        }
        PlanetSkyRenderer.Frame frame = PlanetSkyRenderer.frame(mc.level, partialTick);
        // When PlanetSkyRenderer gives no frame for the level, nothing is drawn and false is
        // returned.
        if (frame == null) return false;
        // While the camera's fog type hides the planet sky, this returns true even though nothing
        // is drawn.
        if (SkyFluidRules.hidesPlanetSky(levelState(mc).cameraRenderState.fogType.name())) return true;
        SkyBodyStyle wanted = SkyBodyStyle.byName(NerospaceConfig.skyBodyStyle());
        // Cached variants were chosen for the old style, so a style change empties the cache
        // before any body is resolved.
        if (wanted != style) {
            style = wanted;
            styled.clear();
        }
        // Fractional time, e.g. gameTime 1200 with partialTick 0.25 gives 1200.25.
        double time = gameTime + partialTick;
        SkyScene scene = PlanetSkyRenderer.scene(frame,
                PlanetSkyRenderer.blendPosition(frame, cameraPos.x, cameraPos.z), time);
        try {
            // build must run before beginFrame and the projection swap because it creates
            // skyProjection on first use.
            build();
            transforms.beginFrame();
            // The projection is restored in finally, so a throwing draw still leaves the caller's
            // projection in place.
            RenderSystem.backupProjectionMatrix();
            try {
                RenderSystem.setProjectionMatrix(
                        skyProjection.getBuffer(this.projection.set(projection)),
                        ProjectionType.PERSPECTIVE);
                // The incoming projection and view are copied into owned matrices, and the
                // fog-coloured horizon band is turned off for planets whose langId is "station".
                draw(mc, scene, view.set(modelView), skyFog, !"station".equals(frame.planet().langId()));
            } finally {
                RenderSystem.restoreProjectionMatrix();
            }
            return true;
        } catch (RuntimeException ex) {
            // Any runtime error disables the sky for good and frees its GPU resources; a second
            // error during cleanup is only logged, so render still returns false.
            failed = true;
            NerospaceCommon.LOGGER.warn("[Nerospace] planet sky disabled after a render error", ex);
            try {
                release();
            } catch (RuntimeException cleanupError) {
                NerospaceCommon.LOGGER.warn("[Nerospace] could not release disabled sky resources", cleanupError);
            }
            return false;
        }
    }

    /** Draws using the camera matrices of the current level render state. */
    public static boolean renderCurrent(@Nullable GpuBufferSlice skyFog) {
        // Pulls partial tick, game time, camera position and both camera matrices from the current
        // level render state, and passes the camera's view rotation as the model-view.
        Minecraft mc = Minecraft.getInstance();
        LevelRenderState state = levelState(mc);
        CameraRenderState camera = state.cameraRenderState;
        return INSTANCE.render(partialTick(mc, state), state.gameTime, camera.pos,
                camera.projectionMatrix, camera.viewRotationMatrix, skyFog);
    }

    /** Resolves the texture variant for the configured body style, falling back to the original texture. */
    private Identifier styled(Minecraft mc, Identifier texture) {
        // The globe style always uses the texture as given, with no cache lookup.
        if (style == SkyBodyStyle.GLOBE) return texture;
        Identifier cached = styled.get(texture);
        if (cached != null) return cached;
        // SkyBodyStyle.select picks a path for the style, given a predicate that checks whether a
        // resource exists under the texture's namespace.
        String path = SkyBodyStyle.select(texture.getPath(), style,
                p -> mc.getResourceManager().getResource(
                        Identifier.fromNamespaceAndPath(texture.getNamespace(), p)).isPresent());
        // The original Identifier is kept when the chosen path is unchanged, and the choice is
        // cached either way, so the resource manager is asked at most once per texture per style.
        Identifier chosen = path.equals(texture.getPath()) ? texture
                : Identifier.fromNamespaceAndPath(texture.getNamespace(), path);
        styled.put(texture, chosen);
        return chosen;
    }

    /**
     * Frees every GPU object this class owns and resets the caches, so later calls rebuild
     * everything lazily.
     */
    private void release() {
        styled.clear();
        if (skyProjection != null) {
            skyProjection.close();
            skyProjection = null;
        }
        // A null disc makes the next build run fully again.
        close(disc); disc = null;
        close(quadTex); quadTex = null;
        close(quadTexColor); quadTexColor = null;
        close(galaxy); galaxy = null;
        for (GpuBuffer b : ramps.values()) close(b);
        ramps.clear();
        for (GpuBuffer[] pair : stars.values()) for (GpuBuffer b : pair) close(b);
        stars.clear(); starQuads.clear();
        for (GpuBuffer[] mesh : clouds.values()) for (GpuBuffer b : mesh) close(b);
        clouds.clear();
        // Nulled slots make uploadAurora allocate a new GPU buffer and byte buffer; clearing
        // auroraValid forces their contents to be rewritten.
        for (int i = 0; i < AURORA_SLOTS; i++) {
            close(auroraBuffers[i]);
            auroraBuffers[i] = null;
        }
        auroraValid = false;
    }

    /**
     * Tolerates null, since any buffer may not have been created yet.
     */
    private static void close(GpuBuffer buffer) {
        if (buffer != null) buffer.close();
    }

    private void draw(Minecraft mc, SkyScene s, Matrix4f view,
            @Nullable GpuBufferSlice skyFog, boolean terrainHorizon) {
        // Does nothing after the first call, because build returns once disc exists.
        build();
        // Aurora geometry is uploaded before the pass opens; the return value is how many layers
        // step 4 draws.
        int auroraSlots = uploadAurora(s);
        // Resolve every texture before the render pass is opened.
        prepareTextures(mc, s);
        if (skyFog != null) RenderSystem.setShaderFog(skyFog);
        // Repeat sampling serves the aurora and cloud meshes, whose u runs past 1; clamping keeps
        // the ramp texture from wrapping at its ends.
        GpuSampler repeat = RenderSystem.getSamplerCache().getRepeat(FilterMode.LINEAR);
        GpuSampler clamp = RenderSystem.getSamplerCache().getClampToEdge(FilterMode.LINEAR);
        try (RenderPass pass = openPass(mc)) {
            RenderSystem.bindDefaultUniforms(pass);
            // 1) base disc in the zenith colour
            pipeline(pass, RenderPipelines.SKY);
            pass.setUniform("DynamicTransforms", transform(view, s.zenith, 1f));
            vertices(pass, disc);
            // Ten vertices: the centre plus nine rim points from -180° to 180° in 45° steps, the
            // last one closing the fan.
            drawFan(pass, 10);
            // 2) horizon ramp in the horizon colour
            drawTextured(pass, RenderPipelines.END_SKY, ramp(s.rampTopDeg), RAMP_QUADS, s.rampTexture, clamp, view, s.horizon, 1f, mc);
            // 3) two interleaved star fields with independent alpha
            if (s.starAlpha > 0.01f) {
                // starBuffers stores the quad counts under the same key before returning, so q is
                // never null here.
                GpuBuffer[] buf = starBuffers(s.starCount, s.starSizeScale);
                int[] q = starQuads.get(starKey(s.starCount, s.starSizeScale));
                if (s.starAlphaA > 0.005f) drawTextured(pass, RenderPipelines.CELESTIAL, buf[0], q[0], s.starTexture, null, view, s.starTint, s.starAlphaA, mc);
                if (s.starAlphaB > 0.005f) drawTextured(pass, RenderPipelines.CELESTIAL, buf[1], q[1], s.starTexture, null, view, s.starTint, s.starAlphaB, mc);
            }
            // 3b) galaxy band, rotated by its own yaw and pitch
            if (s.galaxyAlpha > 0.01f && s.galaxyTexture.isPresent()) {
                // Yaw is applied before pitch, so the band is tilted about its own axis after it
                // has been turned.
                scratch.set(view).rotateY((float) Math.toRadians(-s.galaxyYaw)).rotateX((float) Math.toRadians(-s.galaxyPitch));
                drawTextured(pass, RenderPipelines.END_SKY, galaxy, galaxyQuads, s.galaxyTexture.get(), null, scratch, 0xffffff, s.galaxyAlpha, mc);
            }
            // 4) aurora curtains
            for (int i = 0; i < auroraSlots; i++) {
                // Slot i always holds scene layer i, written by uploadAurora this frame or kept
                // from an identical earlier frame.
                SkyScene.AuroraLayer layer = s.auroraLayers.get(i);
                drawTextured(pass, RenderPipelines.CELESTIAL, auroraBuffers[i], auroraQuads[i],
                        layer.texture(), repeat, view, layer.tint(), layer.alpha(), mc);
            }
            // 5) sky bodies: fixed ones first, then the rest
            drawQuads(pass, s.fixedQuads, view, mc);
            drawQuads(pass, s.quads, view, mc);
            // 5c) cloud layer
            if (s.cloud.isPresent()) drawCloud(pass, s.cloud.get(), view, repeat, mc);
            // 5d) shooting stars
            drawQuads(pass, s.shootingStars, view, mc);
            // 6) haze: horizon ramp in the haze colour
            if (s.hazeAlpha > 0.01f) {
                // Squashing lowers the ramp's top: 55° becomes atan(0.45 × tan 55°) ≈ 32.7°.
                scratch.set(view).scale(1f, 0.45f, 1f); // squash the dome vertically
                drawTextured(pass, RenderPipelines.END_SKY, ramp(55f), RAMP_QUADS, RAMP, clamp, scratch, s.hazeColor, s.hazeAlpha, mc);
            }
            // 7) low horizon band in the fog colour, skipped on stations
            if (terrainHorizon) drawTextured(pass, RenderPipelines.END_SKY, ramp(12f), RAMP_QUADS, s.rampTexture, clamp, view, s.fog, 1f, mc);
        }
    }

    /**
     * Touches every texture draw will bind, under the same conditions: the haze ramp only when
     * haze alpha passes 0.01, and bodies through styled so the same variant is loaded.
     */
    private void prepareTextures(Minecraft mc, SkyScene s) {
        prepareTexture(mc, s.rampTexture);
        prepareTexture(mc, s.starTexture);
        s.galaxyTexture.ifPresent(texture -> prepareTexture(mc, texture));
        for (SkyScene.AuroraLayer layer : s.auroraLayers) prepareTexture(mc, layer.texture());
        prepareQuads(mc, s.fixedQuads);
        prepareQuads(mc, s.quads);
        prepareQuads(mc, s.shootingStars);
        s.cloud.ifPresent(cloud -> prepareTexture(mc, cloud.texture()));
        if (s.hazeAlpha > 0.01f) prepareTexture(mc, RAMP);
    }

    private void prepareQuads(Minecraft mc, List<SkyScene.Quad> quads) {
        for (int i = 0; i < quads.size(); i++) prepareTexture(mc, styled(mc, quads.get(i).texture()));
    }

    private static void prepareTexture(Minecraft mc, Identifier texture) {
        // The texture and view are fetched only so the lookup happens before the pass; the result
        // is discarded.
        mc.getTextureManager().getTexture(texture).getTextureView();
    }

    private void drawQuads(RenderPass pass, List<SkyScene.Quad> quads, Matrix4f view, Minecraft mc) {
        for (int i = 0; i < quads.size(); i++) drawQuad(pass, quads.get(i), view, mc);
    }

    private void drawQuad(RenderPass pass, SkyScene.Quad q, Matrix4f view, Minecraft mc) {
        // Near-invisible bodies, with alpha at or below 0.003, are skipped.
        if (q.alpha() <= 0.003f) return;
        // Half-extent that makes the quad at distance R span size degrees; size is clamped to
        // 0.1–170. E.g. size 10 gives 100 × tan 5° ≈ 8.75.
        float half = (float) (R * Math.tan(Math.toRadians(Math.min(170f, Math.max(0.1f, q.size())) / 2.0)));
        // Aspect is floored at 0.05, which also keeps the division in the offset below away from
        // zero.
        float aspect = Math.max(0.05f, q.aspect());
        // Rotates to yaw, pitch and roll, then scales the unit quad at z = 1 out to distance R.
        // The translate acts before the scale, so offsetX / aspect times half × aspect moves the
        // body by offsetX half-heights.
        scratch.set(view).rotateY((float) Math.toRadians(-q.yaw())).rotateX((float) Math.toRadians(-q.pitch()))
                .rotateZ((float) Math.toRadians(q.roll()))
                .scale(half * aspect, half, R).translate(q.offsetX() / aspect, 0f, 0f);
        // additive bodies glow; the others blend normally
        if (q.additive()) drawTextured(pass, RenderPipelines.CELESTIAL, quadTex, 2, styled(mc, q.texture()), null, scratch, q.rgb(), q.alpha(), mc);
        else drawTextured(pass, RenderPipelines.END_SKY, quadTexColor, 2, styled(mc, q.texture()), null, scratch, q.rgb(), q.alpha(), mc);
    }

    private void drawCloud(RenderPass pass, SkyScene.Cloud c, Matrix4f view,
            GpuSampler repeat, Minecraft mc) {
        // Meshes are cached per altitude and tile count, so only the rotation changes from frame
        // to frame.
        GpuBuffer[] mesh = cloudMeshes(c.altitudeDeg(), c.tiles());
        scratch.set(view).rotateY((float) Math.toRadians(-c.rotationDeg()));
        // 288 quads = three elevation bands × 48 segments × two windings, the count cloudMeshes
        // writes.
        drawTextured(pass, RenderPipelines.END_SKY, mesh[0], 288, c.texture(), repeat, scratch, c.rgb(), c.alpha(), mc);
        // underglow: two rings below the layer, the upper one fainter
        if (c.underglowAlpha() > 0.005f) {
            // Each underglow ring is 48 segments × two windings = 96 quads; the upper ring uses
            // 40% of the underglow alpha.
            drawTextured(pass, RenderPipelines.CELESTIAL, mesh[1], 96, c.texture(), repeat, scratch, c.underglowRgb(), c.underglowAlpha(), mc);
            drawTextured(pass, RenderPipelines.CELESTIAL, mesh[2], 96, c.texture(), repeat, scratch, c.underglowRgb(), c.underglowAlpha() * 0.4f, mc);
        }
    }

    /**
     * SkyTransforms.next turns the matrix, colour and alpha into an entry, which is written to the
     * dynamic uniform buffer; the returned slice is bound as DynamicTransforms.
     */
    private GpuBufferSlice transform(Matrix4f m, int rgb, float alpha) {
        SkyTransforms.Entry entry = transforms.next(m, rgb, alpha);
        return writeTransform(entry.matrix(), entry.color());
    }

    /**
     * Common path for every indexed draw: set the pipeline and uniforms, bind the texture (the
     * given sampler or the texture's own), bind the vertices and draw six indices per quad.
     */
    private void drawTextured(RenderPass pass, RenderPipeline pipeline, GpuBuffer vertices, int quads,
            Identifier texture, GpuSampler sampler, Matrix4f m, int rgb, float alpha, Minecraft mc) {
        // Empty meshes, such as a star half with no stars, are skipped before any state is set.
        if (quads <= 0) return;
        AbstractTexture t = mc.getTextureManager().getTexture(texture);
        RenderSystem.AutoStorageIndexBuffer indices = quadIndices();
        // The sequential quad index buffer turns each four-vertex quad into two triangles, e.g.
        // 128 quads need 768 indices.
        int count = quads * 6;
        pipeline(pass, pipeline);
        RenderSystem.bindDefaultUniforms(pass);
        pass.setUniform("DynamicTransforms", transform(m, rgb, alpha));
        sampler(pass, t.getTextureView(), sampler != null ? sampler : t.getSampler());
        vertices(pass, vertices);
        pass.setIndexBuffer(indices.getBuffer(count), indices.type());
        drawIndexed(pass, count);
    }

    /** Write stable-sized dynamic slots and only rewrite them when the animated shape/layer changes. */
    private int uploadAurora(SkyScene s) {
        // Without an aurora shape or any layer, nothing is uploaded and step 4 draws nothing.
        if (s.aurora.isEmpty() || s.auroraLayers.isEmpty()) return 0;
        SkyProfile.Aurora a = s.aurora.get();
        int n = Math.min(AURORA_SLOTS, s.auroraLayers.size());
        // Segments are clamped to 2..48, so 4 × seg never exceeds the slot's 192 quads; e.g. 100
        // becomes 48 and 1 becomes 2.
        int seg = Math.max(2, Math.min(AURORA_MAX_QUADS / 4, s.auroraSegments));
        if (auroraUnchanged(s, a, n, seg)) return n;
        CommandEncoder encoder = RenderSystem.getDevice().createCommandEncoder();
        for (int i = 0; i < n; i++) {
            // Slots are created lazily at full capacity, 192 × 4 × 20 = 15360 bytes in native byte
            // order, so any segment count fits without reallocating.
            if (auroraBuffers[i] == null) {
                int size = AURORA_MAX_QUADS * 4 * POS_TEX_BYTES;
                auroraBytes[i] = java.nio.ByteBuffer.allocateDirect(size).order(java.nio.ByteOrder.nativeOrder());
                auroraBuffers[i] = RenderSystem.getDevice().createBuffer(() -> "Nerospace aurora", 32 | 8, auroraBytes[i]);
            }
            java.nio.ByteBuffer b = auroraBytes[i];
            // Resets the position so fillCurtain writes from byte 0.
            b.clear();
            fillCurtain(b, a, s.auroraLayers.get(i).layer(), s.auroraSeconds, s.auroraYaw, seg);
            // Each segment writes two putQuad calls of two quads each, so seg × 4 quads; e.g. 48
            // segments fill all 192.
            auroraQuads[i] = seg * 2 * 2;
            // Clearing again rewinds to 0 with limit at capacity, so the whole slot is sent; only
            // the first auroraQuads[i] quads are drawn.
            b.clear();
            encoder.writeToBuffer(auroraBuffers[i].slice(), b);
            auroraLayerWritten[i] = s.auroraLayers.get(i).layer();
        }
        // Records the inputs of this write for auroraUnchanged to compare on the next frame.
        auroraValid = true;
        auroraShape = a;
        auroraSecondsWritten = s.auroraSeconds;
        auroraYawWritten = s.auroraYaw;
        auroraSegmentsWritten = seg;
        auroraSlotsWritten = n;
        return n;
    }

    private boolean auroraUnchanged(SkyScene s, SkyProfile.Aurora a, int n, int seg) {
        // The shape is compared by reference and time and yaw by exact equality, so any animation
        // step rewrites every slot. Needing fewer slots than were last written still counts as
        // unchanged.
        if (!auroraValid || auroraShape != a || auroraSecondsWritten != s.auroraSeconds
                || auroraYawWritten != s.auroraYaw || auroraSegmentsWritten != seg
                || auroraSlotsWritten < n) return false;
        for (int i = 0; i < n; i++) {
            // A slot whose buffer is missing or that holds a different layer forces a full
            // rewrite.
            if (auroraBuffers[i] == null || auroraLayerWritten[i] != s.auroraLayers.get(i).layer()) return false;
        }
        return true;
    }

    /** A two-band ribbon: three height vertices per column, the top collapsing onto the base at the ends. */
    private void fillCurtain(java.nio.ByteBuffer b, SkyProfile.Aurora a, int layer, double t,
            float yaw0, int seg) {
        // Arc is clamped to 1–360 degrees. Columns run from un = 0 to un = 1, and each new column
        // is reused as the left edge of the next segment, so each column is computed once.
        float arc = Math.max(1f, Math.min(360f, a.arcDeg()));
        float uA = column(colA, a, layer, 0.0, t, yaw0, arc);
        for (int j = 0; j < seg; j++) {
            float uB = column(colB, a, layer, (j + 1.0) / seg, t, yaw0, arc);
            // The lower band runs from the top point to the mid point with v 0 to 0.45, and the
            // next from mid to base with v 0.45 to 1, matching mid sitting 45% of the way down.
            putQuad(b, colA, 0, colB, 0, colB, 3, colA, 3, uA, uB, 0f, 0.45f);
            putQuad(b, colA, 3, colB, 3, colB, 6, colA, 6, uA, uB, 0.45f, 1f);
            // Copies all three points (9 floats) of the right column into the left one for the
            // next segment.
            System.arraycopy(colB, 0, colA, 0, 9);
            uA = uB;
        }
    }

    /**
     * Each column holds three xyz points: top at 0, mid at 3, base at 6.
     */
    private final float[] colA = new float[9], colB = new float[9];

    private float column(float[] out, SkyProfile.Aurora a, int layer, double un, double t,
            float yaw0, float arc) {
        // SkyScene.curtain fills the four curtain values for this layer at position un and time t.
        SkyScene.curtain(a, layer, un, t, curtain);
        double base = curtain[0];
        double top = curtain[1];
        double shear = curtain[2];
        // Within 8% of either end the top is eased towards the base with a smoothstep: un 0.04
        // gives edge 0.5 and k = 0.25 × 2 = 0.5, so the top sits halfway; at un 0 it meets the
        // base.
        double edge = Math.min(un, 1.0 - un) / 0.08;
        double k = edge >= 1.0 ? 1.0 : edge * edge * (3.0 - 2.0 * edge);
        top = base + (top - base) * k;
        // The mid point sits 45% of the way from top to base, the same split as the v = 0.45
        // boundary.
        double mid = top - 0.45 * (top - base);
        // Spreads columns across the arc centred on yaw0, e.g. arc 120 places un 0 at -60° and un
        // 1 at +60°.
        double rel = (un - 0.5) * arc;
        // Shear shifts the top fully and the mid point by 55%, leaving the base unshifted, so the
        // curtain leans.
        dome(out, 0, yaw0 + rel + shear, top);
        dome(out, 3, yaw0 + rel + 0.55 * shear, mid);
        dome(out, 6, yaw0 + rel, base);
        // The fourth curtain value becomes this column's u texture coordinate.
        return (float) curtain[3];
    }

    /**
     * Yaw 0 points along +z and yaw 90 along -x; elevation 90 gives (0, R, 0) whatever the yaw.
     */
    private static void dome(float[] out, int at, double yawDeg, double elevationDeg) {
        double y = Math.toRadians(yawDeg);
        double e = Math.toRadians(elevationDeg);
        double h = Math.cos(e) * R;
        out[at] = (float) (-Math.sin(y) * h);
        out[at + 1] = (float) (Math.sin(e) * R);
        out[at + 2] = (float) (Math.cos(y) * h);
    }

    /** Emits both windings so the quad shows from either side. */
    private static void putQuad(java.nio.ByteBuffer b, float[] p0, int i0, float[] p1, int i1,
            float[] p2, int i2, float[] p3, int i3, float u0, float u1, float v0, float v1) {
        vertex(b, p0, i0, u0, v0); vertex(b, p1, i1, u1, v0);
        vertex(b, p2, i2, u1, v1); vertex(b, p3, i3, u0, v1);
        vertex(b, p3, i3, u0, v1); vertex(b, p2, i2, u1, v1);
        vertex(b, p1, i1, u1, v0); vertex(b, p0, i0, u0, v0);
    }

    /**
     * Writes the 20-byte POSITION_TEX layout: x, y, z, u, v.
     */
    private static void vertex(java.nio.ByteBuffer b, float[] coords, int index, float u, float v) {
        b.putFloat(coords[index]).putFloat(coords[index + 1]).putFloat(coords[index + 2])
                .putFloat(u).putFloat(v);
    }

    private void build() {
        // The disc acts as the marker for all static meshes, and release nulls it when they are
        // freed.
        if (disc != null) return;
        skyProjection = new ProjectionMatrixBuffer("Nerospace stable sky");
        try (ByteBufferBuilder bytes = ByteBufferBuilder.exactlySized(
                10 * DefaultVertexFormat.POSITION.getVertexSize())) {
            BufferBuilder b = builder(bytes, true, DefaultVertexFormat.POSITION);
            b.addVertex(0f, 16f, 0f);
            for (int i = -180; i <= 180; i += 45) {
                b.addVertex(512f * (float) Math.cos(Math.toRadians(i)), 16f, 512f * (float) Math.sin(Math.toRadians(i)));
            }
            disc = upload("Nerospace sky disc", b);
        }

        // unit quad at z = 1; drawQuad scales it to size
        quadTex = mesh("Nerospace sky body", DefaultVertexFormat.POSITION_TEX, 2, b -> {
            float[] a = {-1f, -1f, 1f};
            float[] c = {1f, -1f, 1f};
            float[] d = {1f, 1f, 1f};
            float[] e = {-1f, 1f, 1f};
            // The bottom edge gets v = 1 and the top edge v = 0, so the texture is upright.
            quadTex(b, a, c, d, e, 0f, 1f, 1f, 0f);
        });
        quadTexColor = mesh("Nerospace sky solid body", DefaultVertexFormat.POSITION_TEX_COLOR, 2, b -> {
            float[] a = {-1f, -1f, 1f};
            float[] c = {1f, -1f, 1f};
            float[] d = {1f, 1f, 1f};
            float[] e = {-1f, 1f, 1f};
            // Colour -1 is opaque white on all four corners, so tint and alpha come only from the
            // transform uniform.
            quadColor(b, a, c, d, e, 0f, 1f, 1f, 0f, -1, -1);
        });

        galaxyQuads = 128;
        galaxy = mesh("Nerospace galaxy band", DefaultVertexFormat.POSITION_TEX_COLOR, galaxyQuads, b -> {
            // 64 segments around a full turn, each spanning ±18° across the band, with u running 0
            // to 1 once around.
            int seg = 64;
            double band = 18.0;
            for (int i = 0; i < seg; i++) {
                double a0 = -Math.PI + 2 * Math.PI * i / seg;
                double a1 = -Math.PI + 2 * Math.PI * (i + 1) / seg;
                // Alpha fades towards the back of the band and drops to zero at 150° or more from
                // its centre.
                int c0 = fadeColor(a0), c1 = fadeColor(a1);
                float u0 = (float) i / seg, u1 = (float) (i + 1) / seg;
                float[] p00 = band(a0, band), p10 = band(a1, band);
                float[] p11 = band(a1, -band), p01 = band(a0, -band);
                quadColorPerColumn(b, p00, p10, p11, p01, u0, u1, c0, c1);
            }
        });
    }

    /**
     * Cached per exact float topDeg, so each distinct top elevation builds one 128-quad mesh.
     */
    private GpuBuffer ramp(float topDeg) {
        GpuBuffer existing = ramps.get(topDeg);
        if (existing != null) return existing;
        int seg = 32;
        // Each row is {elevation, v}: the upper band spans topDeg to 0° with v 0 to 1, the lower
        // band spans 0° to -90° held at v = 1.
        float[][] rows = {{topDeg, 0f}, {0f, 1f}, {-90f, 1f}};
        GpuBuffer buf = mesh("Nerospace sky ramp", DefaultVertexFormat.POSITION_TEX_COLOR, RAMP_QUADS, b -> {
            for (int r = 0; r < 2; r++) {
                for (int i = 0; i < seg; i++) {
                    double a0 = 2 * Math.PI * i / seg, a1 = 2 * Math.PI * (i + 1) / seg;
                    float[] top = rows[r], bot = rows[r + 1];
                    float u0 = (float) i / seg, u1 = (float) (i + 1) / seg;
                    float[] p00 = ring(a0, top[0]), p10 = ring(a1, top[0]);
                    float[] p11 = ring(a1, bot[0]), p01 = ring(a0, bot[0]);
                    // Vertex colour is opaque white; the uniform supplies tint and alpha.
                    quadColor(b, p00, p10, p11, p01, u0, u1, top[1], bot[1], -1, -1);
                }
            }
        });
        ramps.put(topDeg, buf);
        return buf;
    }

    private GpuBuffer[] cloudMeshes(float altitude, int tiles) {
        // Packs the altitude's float bits into the high 32 bits and the tile count into the low 32
        // bits.
        long key = ((long) Float.floatToIntBits(altitude) << 32) | ((long) tiles & 0xffffffffL);
        GpuBuffer[] existing = clouds.get(key);
        if (existing != null) return existing;
        int seg = 48;
        // Band edge elevations, e.g. altitude 20 gives {0, 4, 13, 20}; the second value is capped
        // at 4°.
        float[] el = {0f, Math.min(4f, altitude * 0.3f), altitude * 0.65f, altitude};
        // The lowest and highest edges are fully transparent and the inner edges opaque, so the
        // layer fades in at the horizon and out at its top.
        int[] alpha = {0x00ffffff, 0xffffffff, 0xffffffff, 0x00ffffff};
        GpuBuffer band = mesh("Nerospace cloud layer", DefaultVertexFormat.POSITION_TEX_COLOR, seg * 3 * 2, b -> {
            for (int r = 0; r < 3; r++) {
                for (int i = 0; i < seg; i++) {
                    double a0 = 2 * Math.PI * i / seg, a1 = 2 * Math.PI * (i + 1) / seg;
                    float u0 = (float) i / seg * tiles, u1 = (float) (i + 1) / seg * tiles;
                    // v is 1 minus elevation over altitude, e.g. with altitude 20 the edge at 13
                    // gets v = 0.35.
                    float vTop = 1f - el[r + 1] / altitude, vBot = 1f - el[r] / altitude;
                    quadColor(b, ring(a0, el[r + 1]), ring(a1, el[r + 1]), ring(a1, el[r]), ring(a0, el[r]), u0, u1, vTop, vBot, alpha[r + 1], alpha[r]);
                }
            }
        });
        // underglow rings: one from the horizon up, one just above it
        GpuBuffer low = underglowRing(seg, tiles, altitude, 0f, Math.min(8f, altitude));
        GpuBuffer mid = underglowRing(seg, tiles, altitude, Math.min(8f, altitude), Math.min(15f, altitude));
        GpuBuffer[] made = {band, low, mid};
        clouds.put(key, made);
        return made;
    }

    // A ring band between two elevations, textured like the cloud layer.
    private static GpuBuffer underglowRing(int seg, int tiles, float altitude, float from, float to) {
        return mesh("Nerospace cloud underglow", DefaultVertexFormat.POSITION_TEX, seg * 2, b -> {
            for (int i = 0; i < seg; i++) {
                double a0 = 2 * Math.PI * i / seg, a1 = 2 * Math.PI * (i + 1) / seg;
                float u0 = (float) i / seg * tiles, u1 = (float) (i + 1) / seg * tiles;
                quadTex(b, ring(a0, to), ring(a1, to), ring(a1, from), ring(a0, from), u0, u1, 1f - to / altitude, 1f - from / altitude);
            }
        });
    }

    private static long starKey(int count, float sizeScale) {
        // Count goes in the high 32 bits and sizeScale's float bits in the low 32, e.g. count 3
        // with scale 1.0 gives 0x000000033F800000.
        return ((long) count << 32) | ((long) Float.floatToIntBits(sizeScale) & 0xffffffffL);
    }

    private GpuBuffer[] starBuffers(int count, float sizeScale) {
        long key = starKey(count, sizeScale);
        GpuBuffer[] existing = stars.get(key);
        if (existing != null) return existing;
        GpuBuffer[] made = new GpuBuffer[2];
        int[] quads = new int[2];
        for (int half = 0; half < 2; half++) {
            final int want = half;
            // Both halves start from the same seed, which depends only on count, so each pass
            // draws the identical random sequence.
            RandomSource random = RandomSource.createThreadLocalInstance(10842L + count);
            int[] n = {0};
            made[half] = mesh("Nerospace stars", DefaultVertexFormat.POSITION_TEX, count * 2, b -> {
                for (int i = 0; i < count; i++) {
                    // Star positions do not depend on the half. Keeping the same random sequence
                    // for both calls makes these two buffers a lossless odd/even split.
                    double y = random.nextDouble() * 2.0 - 1.0; double a = random.nextDouble() * Math.PI * 2.0, r = Math.sqrt(1.0 - y * y);
                    // Raising to the fifth power makes small stars common: size runs from 0.24 to
                    // 0.94 × sizeScale, and a draw of 0.5 gives 0.262 × sizeScale.
                    double dx = Math.cos(a) * r, dy = y, dz = Math.sin(a) * r; float sz = (float) Math.pow(random.nextFloat(), 5.0); float size = (0.24f + sz * 0.7f) * sizeScale;
                    // 92% of stars use the first two columns of the 4 × 4 atlas; the rest may use
                    // any of the 16 cells.
                    int cell = random.nextFloat() < 0.92f ? random.nextInt(4) * 4 + random.nextInt(2) : random.nextInt(16);
                    // Every random draw for star i happens before this parity test, which keeps
                    // both passes in step.
                    if ((i & 1) != want) continue;
                    // The reference axis is y, switching to x within 0.9 of a pole, so the cross
                    // product with the direction never nears zero.
                    double ax = Math.abs(dy) < 0.9 ? 0 : 1, ay = Math.abs(dy) < 0.9 ? 1 : 0;
                    // u is the axis crossed with the direction, normalised; v is the direction
                    // crossed with u, giving a tangent frame around the star centre at distance R.
                    double ux = ay*dz, uy = -ax*dz, uz = ax*dy - ay*dx, ul = Math.sqrt(ux*ux+uy*uy+uz*uz); ux/=ul; uy/=ul; uz/=ul;
                    double vx = dy*uz - dz*uy, vy = dz*ux - dx*uz, vz = dx*uy - dy*ux; float cx = (float) (dx*R), cy = (float) (dy*R), cz = (float) (dz*R);
                    float[] p0 = {cx + (float) ((-ux-vx)*size), cy + (float) ((-uy-vy)*size), cz + (float) ((-uz-vz)*size)};
                    float[] p1 = {cx + (float) ((ux-vx)*size), cy + (float) ((uy-vy)*size), cz + (float) ((uz-vz)*size)};
                    float[] p2 = {cx + (float) ((ux+vx)*size), cy + (float) ((uy+vy)*size), cz + (float) ((uz+vz)*size)};
                    float[] p3 = {cx + (float) ((-ux+vx)*size), cy + (float) ((-uy+vy)*size), cz + (float) ((-uz+vz)*size)};
                    // Cell index to atlas corner, e.g. cell 6 gives u0 0.5 and v0 0.25.
                    float u0 = (cell & 3) / 4f, v0 = (cell >> 2) / 4f;
                    quadTex(b, p0, p1, p2, p3, u0, u0 + 0.25f, v0 + 0.25f, v0); n[0]++;
                }
            });
            // Both windings make each star two quads, so the drawn count is twice the stars kept.
            quads[half] = n[0] * 2;
        }
        stars.put(key, made);
        starQuads.put(key, quads);
        return made;
    }

    private static int fadeColor(double angle) {
        // Alpha falls with the square of the angle over 150°, e.g. 90° gives 1 − 0.36 = 0.64, so
        // alpha 163; white RGB is kept.
        double f = Math.max(0.0, 1.0 - Math.pow(Math.abs(Math.toDegrees(angle)) / 150.0, 2.0));
        int a = (int) Math.round(255.0 * f);
        return (a << 24) | 0xffffff;
    }
    /**
     * Azimuth 0 points along +z and π/2 along +x.
     */
    private static float[] ring(double azimuth, float elevationDeg) {
        double e = Math.toRadians(elevationDeg);
        return new float[] {(float) (Math.sin(azimuth) * Math.cos(e) * R), (float) (Math.sin(e) * R), (float) (Math.cos(azimuth) * Math.cos(e) * R)};
    }
    /**
     * The same mapping as ring, with the across angle used as elevation.
     */
    private static float[] band(double along, double acrossDeg) {
        double w = Math.toRadians(acrossDeg);
        return new float[] {(float) (Math.sin(along) * Math.cos(w) * R), (float) (Math.sin(w) * R), (float) (Math.cos(along) * Math.cos(w) * R)};
    }

    private static GpuBuffer mesh(String name, VertexFormat format, int quads, Filler filler) {
        // Sized for quads × 4 vertices of the format, floored at one quad; each caller passes a
        // count at least as large as its filler writes.
        try (ByteBufferBuilder bytes = ByteBufferBuilder.exactlySized(Math.max(1, quads) * 4 * format.getVertexSize())) {
            BufferBuilder b = builder(bytes, false, format);
            filler.fill(b);
            return upload(name, b);
        }
    }

    /**
     * Writes a mesh's vertices into the builder that mesh supplies.
     */
    private interface Filler { void fill(BufferBuilder target); }

    private static GpuBuffer upload(String name, BufferBuilder b) {
        // The vertex bytes are copied into a new GPU buffer, after which the MeshData is closed.
        try (MeshData mesh = b.buildOrThrow()) {
            return RenderSystem.getDevice().createBuffer(() -> name, 32, mesh.vertexBuffer());
        }
    }

    /**
     * Emits the quad in both windings, eight vertices, so it shows from either side and counts as
     * two quads.
     */
    private static void quadTex(BufferBuilder b, float[] p0, float[] p1, float[] p2, float[] p3, float u0, float u1, float v0, float v1) {
        b.addVertex(p0[0], p0[1], p0[2]).setUv(u0, v0); b.addVertex(p1[0], p1[1], p1[2]).setUv(u1, v0);
        b.addVertex(p2[0], p2[1], p2[2]).setUv(u1, v1); b.addVertex(p3[0], p3[1], p3[2]).setUv(u0, v1);
        b.addVertex(p3[0], p3[1], p3[2]).setUv(u0, v1); b.addVertex(p2[0], p2[1], p2[2]).setUv(u1, v1);
        b.addVertex(p1[0], p1[1], p1[2]).setUv(u1, v0); b.addVertex(p0[0], p0[1], p0[2]).setUv(u0, v0);
    }

    /**
     * Like quadTex, with the top edge coloured cTop and the bottom edge cBottom in both windings.
     */
    private static void quadColor(BufferBuilder b, float[] p0, float[] p1, float[] p2, float[] p3, float u0, float u1, float v0, float v1, int cTop, int cBottom) {
        b.addVertex(p0[0], p0[1], p0[2]).setUv(u0, v0).setColor(cTop); b.addVertex(p1[0], p1[1], p1[2]).setUv(u1, v0).setColor(cTop);
        b.addVertex(p2[0], p2[1], p2[2]).setUv(u1, v1).setColor(cBottom); b.addVertex(p3[0], p3[1], p3[2]).setUv(u0, v1).setColor(cBottom);
        b.addVertex(p3[0], p3[1], p3[2]).setUv(u0, v1).setColor(cBottom); b.addVertex(p2[0], p2[1], p2[2]).setUv(u1, v1).setColor(cBottom);
        b.addVertex(p1[0], p1[1], p1[2]).setUv(u1, v0).setColor(cTop); b.addVertex(p0[0], p0[1], p0[2]).setUv(u0, v0).setColor(cTop);
    }

    /**
     * Like quadColor, but the colour varies by column (left and right), as the galaxy fade needs.
     */
    private static void quadColorPerColumn(BufferBuilder b, float[] p0, float[] p1, float[] p2, float[] p3, float u0, float u1, int cLeft, int cRight) {
        b.addVertex(p0[0], p0[1], p0[2]).setUv(u0, 0f).setColor(cLeft); b.addVertex(p1[0], p1[1], p1[2]).setUv(u1, 0f).setColor(cRight);
        b.addVertex(p2[0], p2[1], p2[2]).setUv(u1, 1f).setColor(cRight); b.addVertex(p3[0], p3[1], p3[2]).setUv(u0, 1f).setColor(cLeft);
        b.addVertex(p3[0], p3[1], p3[2]).setUv(u0, 1f).setColor(cLeft); b.addVertex(p2[0], p2[1], p2[2]).setUv(u1, 1f).setColor(cRight);
        b.addVertex(p1[0], p1[1], p1[2]).setUv(u1, 0f).setColor(cRight); b.addVertex(p0[0], p0[1], p0[2]).setUv(u0, 0f).setColor(cLeft);
    }

    private static LevelRenderState levelState(Minecraft mc) {
        return mc.gameRenderer.gameRenderState().levelRenderState;
    }

    private static float partialTick(Minecraft mc, LevelRenderState state) {
        return state.worldPartialTicks;
    }

    /**
     * Each pass gets a fresh command encoder and draws into the main render target's colour view.
     */
    private static RenderPass openPass(Minecraft mc) {
        RenderTarget target = mc.gameRenderer.mainRenderTarget();
        return RenderSystem.getDevice().createCommandEncoder().createRenderPass(
                () -> "Nerospace sky", target.getColorTextureView(), Optional.empty());
    }

    private static void pipeline(RenderPass pass, RenderPipeline pipeline) {
        pass.setPipeline(RenderSystem.getCompiledPipeline(pipeline));
    }

    private static void sampler(RenderPass pass, GpuTextureView view, GpuSampler sampler) {
        pass.setUniform("Sampler0", view, sampler);
    }

    private static void vertices(RenderPass pass, GpuBuffer buffer) {
        pass.setVertexBuffer(0, buffer.slice());
    }

    /**
     * Non-indexed draw, used only for the disc fan.
     */
    private static void drawFan(RenderPass pass, int vertexCount) {
        pass.draw(vertexCount, 1, 0, 0);
    }

    private static void drawIndexed(RenderPass pass, int indexCount) {
        pass.drawIndexed(indexCount, 1, 0, 0, 0);
    }

    private static RenderSystem.AutoStorageIndexBuffer quadIndices() {
        // The shared sequential index buffer for quad topology, sized per draw by drawTextured.
        return RenderSystem.getSequentialBuffer(PrimitiveTopology.QUADS);
    }

    private static BufferBuilder builder(ByteBufferBuilder bytes, boolean fan, VertexFormat format) {
        // Triangle fan is used only for the disc; every other mesh is built as quads.
        return new BufferBuilder(bytes, fan ? PrimitiveTopology.TRIANGLE_FAN : PrimitiveTopology.QUADS, format);
    }

    private static com.mojang.renderpearl.api.buffers.GpuBufferSlice writeTransform(Matrix4f matrix, Vector4f color) {
        return RenderSystem.getDynamicUniforms().writeTransform(matrix, color);
    }
}
