// Stand-in for Minecraft's DamageSources (not served by any registry), written from the mod's callers.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** Factory for the common damage sources; a level and each entity hand one out. */
public class DamageSources {
    private final DamageSource generic = new DamageSource(DamageTypes.GENERIC);
    private final DamageSource fall = new DamageSource(DamageTypes.FALL);
    private final DamageSource hotFloor = new DamageSource(DamageTypes.HOT_FLOOR);
    private final DamageSource lightningBolt = new DamageSource(DamageTypes.LIGHTNING_BOLT);
    private final DamageSource freeze = new DamageSource(DamageTypes.FREEZE);

    public DamageSource source(net.minecraft.resources.ResourceKey<DamageType> type) {
        return new DamageSource(type);
    }

    public DamageSource source(net.minecraft.resources.ResourceKey<DamageType> type, Entity entity) {
        return new DamageSource(type, entity);
    }

    public DamageSource generic() {
        return generic;
    }

    public DamageSource explosion(Entity source) {
        return source(DamageTypes.EXPLOSION, source);
    }

    public DamageSource drown() {
        // A fresh source per call here; Minecraft hands out one shared drown source.
        return source(DamageTypes.DROWN);
    }

    public DamageSource fall() {
        return fall;
    }

    public DamageSource hotFloor() {
        return hotFloor;
    }

    public DamageSource lightningBolt() {
        return lightningBolt;
    }

    public DamageSource freeze() {
        return freeze;
    }

    public DamageSource playerAttack(Player player) {
        return new DamageSource(DamageTypes.PLAYER_ATTACK, player);
    }
}
