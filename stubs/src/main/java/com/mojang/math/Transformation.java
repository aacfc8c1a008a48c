// Stand-in for Minecraft's Transformation (not served by any registry), written from the mod's callers.
package com.mojang.math;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Quaternionfc;
import org.joml.Vector3f;
import org.joml.Vector3fc;

/**
 * An affine transform: translation, left rotation, scale, right rotation, applied as
 * T * L * S * R. Null parts mean identity.
 */
public final class Transformation {
    public static final Transformation IDENTITY = new Transformation(null, null, null, null);

    /**
     * Stored but never read here; Minecraft's Transformation also composes the parts into the
     * matrix that getMatrix returns.
     */
    private final Vector3f translation;
    private final Quaternionf leftRotation;
    private final Vector3f scale;
    private final Quaternionf rightRotation;

    public Transformation(Vector3fc translation, Quaternionfc leftRotation, Vector3fc scale, Quaternionfc rightRotation) {
        this.translation = translation == null ? new Vector3f() : new Vector3f(translation);
        this.leftRotation = leftRotation == null ? new Quaternionf() : new Quaternionf(leftRotation);
        this.scale = scale == null ? new Vector3f(1.0F) : new Vector3f(scale);
        this.rightRotation = rightRotation == null ? new Quaternionf() : new Quaternionf(rightRotation);
    }
}
