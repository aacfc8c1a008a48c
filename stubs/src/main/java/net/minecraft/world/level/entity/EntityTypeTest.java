// Stand-in for Minecraft's EntityTypeTest (not served by any registry), written from the mod's callers.
package net.minecraft.world.level.entity;

/** Narrows a base-typed entity to a wanted type, or gives null. */
public interface EntityTypeTest<B, T extends B> {
    static <B, T extends B> EntityTypeTest<B, T> forClass(Class<T> type) {
        return new EntityTypeTest<>() {
            @Override
            public T tryCast(B entity) {
                return type.isInstance(entity) ? type.cast(entity) : null;
            }
        };
    }

    T tryCast(B entity);
}
