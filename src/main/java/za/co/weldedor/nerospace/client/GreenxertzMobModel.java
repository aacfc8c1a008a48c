/*
 * Animates a model part tree from motions declared by a subclass constructor rather than written
 * per model. Each declaration looks up its part by name once and stores the ModelPart. setupAnim
 * then lets super reset the pose, swells the root sideways for breathing, and adds each sway by
 * age and each limb swing by walk position. Every motion adds to the reset pose, so the order of
 * declaration does not change the result. Subclasses add their own motion after calling super so
 * it is not wiped by the reset.
 */
package za.co.weldedor.nerospace.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;

/**
 * The shared creature model: a part tree animated by a few declared motions instead of per-model
 * animation code. A subclass constructor declares them with {@link #breathing}, {@link #ambient}
 * and {@link #swingLimb}; {@link #setupAnim} resets the pose and applies them all, and subclasses
 * may add their own motion on top after calling super.
 */
public abstract class GreenxertzMobModel<S extends LivingEntityRenderState> extends EntityModel<S> {

    /**
     * Radians of gait per block walked: the limb swing cycle length, about 9.5 blocks per full
     * stride.
     */
    private static final float GAIT = 0.66F;

    /** A part swaying about one axis with the creature's age. */
    private record Ambient(ModelPart part, Direction.Axis axis, float amplitude, float phase, float speed) {
    }

    /** A limb swinging about X with the walk cycle. */
    private record Limb(ModelPart part, float phase, float amplitude) {
    }

    /**
     * Filled only by the declaring helpers; setupAnim walks both lists every frame in insertion
     * order.
     */
    private final List<Ambient> ambients = new ArrayList<>();
    private final List<Limb> limbs = new ArrayList<>();
    /** Breathing swell as a fraction of the body width; 0 means none. */
    private float breathAmplitude;
    /** Breathing rate in radians per tick. */
    private float breathSpeed;

    protected GreenxertzMobModel(ModelPart root) {
        super(root);
    }

    /**
     * The whole body swells and shrinks sideways by amplitude (a fraction, 0.08 = 8%) at speed
     * radians per tick. Height is left alone so the feet stay on the ground.
     */
    protected void breathing(float amplitude, float speed) {
        this.breathAmplitude = amplitude;
        this.breathSpeed = speed;
    }

    /**
     * The named part sways about axis by amplitude radians, at speed radians per tick, offset by
     * phase radians. The part may sit anywhere in the tree.
     */
    protected void ambient(String part, Direction.Axis axis, float amplitude, float phase, float speed) {
        this.ambients.add(new Ambient(find(part), axis, amplitude, phase, speed));
    }

    /**
     * The named part swings forward and back about X with the walk cycle, up to amplitude radians
     * at full walking speed, offset by phase radians (π puts it half a stride behind).
     */
    protected void swingLimb(String part, float phase, float amplitude) {
        this.limbs.add(new Limb(find(part), phase, amplitude));
    }

    @Override
    public void setupAnim(S state) {
        super.setupAnim(state);
        float age = state.ageInTicks;
        // Skipped when no breathing was declared, so the root keeps the scale the reset gave it.
        // Example: amplitude 0.08 moves the X and Z scale between 0.92 and 1.08.
        if (this.breathAmplitude != 0.0F) {
            float swell = 1.0F + this.breathAmplitude * Mth.sin(age * this.breathSpeed);
            root().xScale *= swell;
            root().zScale *= swell;
        }
        for (Ambient a : this.ambients) {
            // Example: amplitude 0.2, speed 0.1 and phase 0 at age 15.7 give 0.2 × sin(1.57),
            // about 0.2 radians.
            float angle = a.amplitude() * Mth.sin(age * a.speed() + a.phase());
            // Added to the current rotation rather than set, so a sway combines with a limb swing
            // or a subclass motion on the same part.
            switch (a.axis()) {
                case X -> a.part().xRot += angle;
                case Y -> a.part().yRot += angle;
                case Z -> a.part().zRot += angle;
            }
        }
        // The walk speed scales the swing, so a creature standing still keeps its legs at rest.
        float speed = Math.min(1.0F, state.walkAnimationSpeed);
        for (Limb limb : this.limbs) {
            // Example: a limb with phase π has the opposite cosine sign to a phase-0 limb at every
            // walk position, so paired legs alternate.
            limb.part().xRot += Mth.cos(state.walkAnimationPos * GAIT + limb.phase()) * limb.amplitude() * speed;
        }
    }

    /** The part of that name anywhere below the root, searched depth first. */
    private ModelPart find(String name) {
        // Runs once per declaration at construction, so a misspelt part name fails when the model
        // is built, not while rendering.
        ModelPart found = find(root(), name);
        if (found == null) {
            throw new IllegalArgumentException("No model part named " + name);
        }
        return found;
    }

    /**
     * Checks a part's direct children before descending, so a match one level down wins over a
     * deeper one in an earlier branch. Siblings are searched in children() iteration order, the
     * first match wins, and null means no match anywhere below.
     */
    private static ModelPart find(ModelPart parent, String name) {
        if (parent.hasChild(name)) {
            return parent.getChild(name);
        }
        for (ModelPart child : parent.children().values()) {
            ModelPart found = find(child, name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
