// Stand-in for Minecraft's ApplyStatusEffectsConsumeEffect (not served by any registry), written from the mod's callers.
package net.minecraft.world.item.consume_effects;

import java.util.List;

import net.minecraft.world.effect.MobEffectInstance;

/** Gives the consumer these effects, with the given chance. */
public record ApplyStatusEffectsConsumeEffect(List<MobEffectInstance> effects, float probability)
        implements ConsumeEffect {
    public ApplyStatusEffectsConsumeEffect(MobEffectInstance effect) {
        this(List.of(effect), 1.0F);
    }
}
