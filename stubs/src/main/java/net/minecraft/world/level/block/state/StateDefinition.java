// Stand-in for Minecraft's StateDefinition (not served by any registry), written from the mod's callers.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.world.level.block.state.properties.Property;

/**
 * Every state of one owner (a block): one instance per combination of property values, built
 * once. {@link #getState} returns that canonical instance, so states compare with ==.
 */
public class StateDefinition<O, S> {
    /** Builds one state of the owner from its property values. */
    public interface Factory<O, S> {
        S create(O owner, Map<Property<?>, Comparable<?>> values);
    }

    private final O owner;
    private final Map<String, Property<?>> properties;
    private final List<S> states;
    private final Map<Map<Property<?>, Comparable<?>>, S> byValues;

    private StateDefinition(O owner, Map<String, Property<?>> properties, Factory<O, S> factory) {
        this.owner = owner;
        this.properties = java.util.Collections.unmodifiableMap(properties);
        List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>();
        combos.add(Map.of());
        for (Property<?> p : properties.values()) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> c : combos) {
                for (Comparable<?> v : p.getPossibleValues()) {
                    Map<Property<?>, Comparable<?>> m = new HashMap<>(c);
                    m.put(p, v);
                    next.add(m);
                }
            }
            combos = next;
        }
        List<S> list = new ArrayList<>();
        Map<Map<Property<?>, Comparable<?>>, S> map = new HashMap<>();
        for (Map<Property<?>, Comparable<?>> c : combos) {
            Map<Property<?>, Comparable<?>> values = Map.copyOf(c);
            S state = factory.create(owner, values);
            list.add(state);
            map.put(values, state);
        }
        this.states = List.copyOf(list);
        this.byValues = map;
    }

    /** The first state: each property at its first possible value. */
    public S any() {
        return states.get(0);
    }

    /** The property with this name, or null. */
    public Property<?> getProperty(String name) {
        return properties.get(name);
    }

    /** The canonical state with exactly these values, or null when there is none. */
    public S getState(Map<Property<?>, Comparable<?>> values) {
        // Minecraft's StateDefinition has no lookup of a state by a whole value map; setValue in
        // BlockState depends on this extra method, where the game moves between states through
        // per-state neighbour tables.
        return byValues.get(values);
    }

    public static class Builder<O, S> {
        private final O owner;
        private final Map<String, Property<?>> properties = new TreeMap<>();

        public Builder(O owner) {
            this.owner = owner;
        }

        public Builder<O, S> add(Property<?>... props) {
            for (Property<?> p : props) {
                // Only duplicate names are rejected here, unlike Minecraft's builder, which also
                // throws for a property or value name with characters other than lowercase
                // letters, digits and underscores, and for a property with fewer than two possible
                // values.
                if (properties.containsKey(p.getName())) {
                    throw new IllegalArgumentException(owner + " has two properties named " + p.getName());
                }
                properties.put(p.getName(), p);
            }
            return this;
        }

        public StateDefinition<O, S> create(Factory<O, S> factory) {
            return new StateDefinition<>(owner, new TreeMap<>(properties), factory);
        }
    }
}
