// Stand-in for Minecraft's DamageSource (not served by any registry), written from the mod's callers.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

/** One hit: its damage type, the entity that dealt it directly and the one responsible. */
public class DamageSource {
    private final ResourceKey<DamageType> type;
    private final Entity directEntity;
    private final Entity causingEntity;

    public DamageSource(ResourceKey<DamageType> type, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public DamageSource(ResourceKey<DamageType> type, Entity entity) {
        this(type, entity, entity);
    }

    public DamageSource(ResourceKey<DamageType> type) {
        this(type, null, null);
    }

    /** The responsible entity (the shooter of an arrow, say), or null. */
    public Entity getEntity() {
        return causingEntity;
    }

    /** The entity that touched the victim (the arrow itself), or null. */
    public Entity getDirectEntity() {
        return directEntity;
    }

    public boolean is(ResourceKey<DamageType> key) {
        return type == key;
    }

    /** Membership comes from {@link DamageTypes}' fixed table, for minecraft-namespace tags. */
    public boolean is(TagKey<DamageType> tag) {
        Set<String> tags = DamageTypes.TAGS.get(type);
        return tags != null && "minecraft".equals(tag.location().getNamespace())
                && tags.contains(tag.location().getPath());
    }

    public String getMsgId() {
        // The key path is returned, so hot_floor gives hot_floor here, while Minecraft's comes
        // from the damage type's own msgId, hotFloor.
        return type.identifier().getPath();
    }

    @Override
    public String toString() {
        return "DamageSource (" + getMsgId() + ")";
    }
}
