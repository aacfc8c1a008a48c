/*
 * Invoker mixed into Entity that calls its non-public setSharedFlag with a flag index and an
 * on/off value.
 */
package za.co.weldedor.nerospace.mixin;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Opens the entity's shared-flag setter, so a client-only scan outline can set its glowing flag at
 * once instead of waiting for its next tick.
 */
@Mixin(Entity.class)
public interface EntityScanAccess {

    @Invoker("setSharedFlag")
    void nerospace$setSharedFlag(int flag, boolean on);
}
