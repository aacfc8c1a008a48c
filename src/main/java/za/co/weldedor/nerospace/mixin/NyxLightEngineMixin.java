/*
 * Adds an absorber index field to BlockLightEngine and exposes it through NyxIndexHolder, so other
 * code can cast an engine to reach its index. During propagateIncrease it rewrites the level
 * passed to setStoredLevel from the absorbers near that position.
 */
package za.co.weldedor.nerospace.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.lighting.BlockLightEngine;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

import za.co.weldedor.nerospace.block.light.LightAbsorbing;
import za.co.weldedor.nerospace.block.light.NyxIndexHolder;
import za.co.weldedor.nerospace.block.light.NyxLightIndex;
import za.co.weldedor.nerospace.block.rules.LightAbsorbRules;

/**
 * Gives every block-light engine its own absorber index, and takes two levels off block light
 * stored next to a registered absorber.
 */
@Mixin(BlockLightEngine.class)
public abstract class NyxLightEngineMixin implements NyxIndexHolder {
    /** One index per engine; a fresh engine starts empty. */
    @Unique
    private final NyxLightIndex nerospace$nyxIndex = new NyxLightIndex();

    @Override
    public NyxLightIndex nerospace$nyxIndex() {
        return nerospace$nyxIndex;
    }

    /**
     * index = 1 targets the int level argument of setStoredLevel(long, int). The handler also
     * receives the packed position, which is unpacked with BlockPos.getX, getY and getZ.
     */
    @ModifyArg(method = "propagateIncrease", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/level/lighting/LayerLightSectionStorage;setStoredLevel(JI)V"), index = 1)
    private int nerospace$absorb(long pos, int level) {
        // The empty check comes first, so engines without absorbers skip the config read.
        if (nerospace$nyxIndex.isEmpty() || !LightAbsorbing.enabled()) {
            return level;
        }
        return LightAbsorbRules.absorbedLevel(level,
                nerospace$nyxIndex.near(BlockPos.getX(pos), BlockPos.getY(pos), BlockPos.getZ(pos)));
    }
}
