// Stand-in for Minecraft's Property (not served by any registry), written from the mod's callers.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

/**
 * A named block-state property with a fixed, ordered list of values. Two properties are equal
 * when name, value class and values match, so a mod's own {@code BooleanProperty.create("lit")}
 * equals {@link BlockStateProperties#LIT}.
 */
public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> clazz;

    protected Property(String name, Class<T> clazz) {
        this.name = name;
        this.clazz = clazz;
    }

    public String getName() {
        return name;
    }

    public Class<T> getValueClass() {
        return clazz;
    }

    public abstract List<T> getPossibleValues();

    /** The value's name as written in a state string, e.g. "true", "3" or "north". */
    public abstract String getName(T value);

    /** Parses a value name; empty when it is not one of this property's values. */
    public abstract Optional<T> getValue(String name);

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof Property<?> p && name.equals(p.name) && clazz == p.clazz
                && getPossibleValues().equals(p.getPossibleValues());
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, clazz, getPossibleValues());
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{name=" + name + ", values=" + getPossibleValues() + "}";
    }
}
