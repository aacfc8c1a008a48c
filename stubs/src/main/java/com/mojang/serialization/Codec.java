// Stand-in for Mojang's DataFixerUpper (not served by any registry), written from the mod's callers.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

/** Turns a value of type A into a serialized form T and back, through a DynamicOps. */
public interface Codec<A> {
    Codec<String> STRING = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, String value) {
            return DataResult.success(ops.createString(value));
        }

        @Override
        public <T> DataResult<String> parse(DynamicOps<T> ops, T input) {
            return ops.getStringValue(input);
        }
    };

    Codec<Boolean> BOOL = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Boolean value) {
            return DataResult.success(ops.createBoolean(value));
        }

        @Override
        public <T> DataResult<Boolean> parse(DynamicOps<T> ops, T input) {
            return ops.getBooleanValue(input);
        }
    };

    Codec<Integer> INT = number(Number::intValue);
    Codec<Long> LONG = number(Number::longValue);
    Codec<Float> FLOAT = number(Number::floatValue);
    Codec<Double> DOUBLE = number(Number::doubleValue);

    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value);

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    /** A required field: decoding fails if the key is missing. */
    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            public <T> DataResult<Map<String, T>> encode(A value, DynamicOps<T> ops) {
                return self.encodeStart(ops, value).map(t -> Map.of(name, t))
                        .prefixError(name + ": ");
            }

            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
                T value = input.get(name);
                if (value == null) {
                    // DataFixerUpper words this error differently: "No key", the name, and the
                    // input it searched.
                    return DataResult.error(() -> "Missing required field \"" + name + "\"");
                }
                return self.parse(ops, value).prefixError(name + ": ");
            }
        };
    }

    /**
     * An optional field: a missing key decodes as empty and an empty value writes nothing. A key
     * that is present but invalid is an error whose partial value is empty.
     */
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        MapCodec<A> field = fieldOf(name);
        return new MapCodec<>() {
            @Override
            public <T> DataResult<Map<String, T>> encode(Optional<A> value, DynamicOps<T> ops) {
                return value.isPresent()
                        ? field.encode(value.get(), ops)
                        : DataResult.success(Map.of());
            }

            @Override
            public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, Map<String, T> input) {
                if (!input.containsKey(name)) {
                    return DataResult.success(Optional.empty());
                }
                return field.decode(ops, input).map(Optional::of).orPartial(Optional.empty());
            }
        };
    }

    /**
     * An optional field that decodes as defaultValue when missing, and gives it as partial value
     * when invalid. The value is always written, even when it equals the default.
     */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name)
                .xmap(value -> value.orElse(defaultValue), Optional::ofNullable);
    }

    /** A list of A. Invalid elements are left out and reported, with the rest as partial value. */
    default Codec<List<A>> listOf() {
        Codec<A> element = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<A> value) {
                List<T> items = new ArrayList<>();
                List<String> errors = new ArrayList<>();
                for (A a : value) {
                    element.encodeStart(ops, a).resultOrPartial(errors::add).ifPresent(items::add);
                }
                return result(ops.createList(items), errors);
            }

            @Override
            public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T input) {
                return ops.getList(input).flatMap(items -> {
                    List<A> values = new ArrayList<>();
                    List<String> errors = new ArrayList<>();
                    for (T item : items) {
                        element.parse(ops, item).resultOrPartial(errors::add)
                                .ifPresent(values::add);
                    }
                    return result(List.copyOf(values), errors);
                });
            }
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to,
            Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S value) {
                return self.encodeStart(ops, from.apply(value));
            }

            @Override
            public <T> DataResult<S> parse(DynamicOps<T> ops, T input) {
                return self.parse(ops, input).map(to);
            }
        };
    }

    /** Like xmap, but decoding may fail (used by the Minecraft stand-in's id and position codecs). */
    default <S> Codec<S> comapFlatMap(Function<? super A, DataResult<S>> to,
            Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S value) {
                return self.encodeStart(ops, from.apply(value));
            }

            @Override
            public <T> DataResult<S> parse(DynamicOps<T> ops, T input) {
                return self.parse(ops, input).flatMap(to);
            }
        };
    }

    /** INT limited to min..max (inclusive) on both decode and encode. */
    static Codec<Integer> intRange(int min, int max) {
        Function<Integer, DataResult<Integer>> check = value -> value >= min && value <= max
                ? DataResult.success(value)
                : DataResult.error(() -> "Value " + value + " outside of range ["
                        + min + ":" + max + "]");
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Integer value) {
                return check.apply(value).flatMap(v -> INT.encodeStart(ops, v));
            }

            @Override
            public <T> DataResult<Integer> parse(DynamicOps<T> ops, T input) {
                return INT.parse(ops, input).flatMap(check);
            }
        };
    }

    /** A map with keys written as strings through keyCodec. Invalid entries are left out and reported. */
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Map<K, V> value) {
                Map<String, T> entries = new LinkedHashMap<>();
                List<String> errors = new ArrayList<>();
                value.forEach((k, v) -> {
                    // Keys must encode to strings here; DataFixerUpper hands the encoded key to
                    // the ops as it is.
                    Optional<String> key = keyCodec.encodeStart(ops, k).flatMap(ops::getStringValue)
                            .resultOrPartial(errors::add);
                    Optional<T> item = valueCodec.encodeStart(ops, v).resultOrPartial(errors::add);
                    if (key.isPresent() && item.isPresent()) {
                        entries.put(key.get(), item.get());
                    }
                });
                return result(ops.createMap(entries), errors);
            }

            @Override
            public <T> DataResult<Map<K, V>> parse(DynamicOps<T> ops, T input) {
                return ops.getMap(input).flatMap(entries -> {
                    Map<K, V> values = new LinkedHashMap<>();
                    List<String> errors = new ArrayList<>();
                    entries.forEach((k, v) -> {
                        Optional<K> key = keyCodec.parse(ops, ops.createString(k))
                                .resultOrPartial(errors::add);
                        Optional<V> item = valueCodec.parse(ops, v).resultOrPartial(errors::add);
                        if (key.isPresent() && item.isPresent()) {
                            values.put(key.get(), item.get());
                        }
                    });
                    return result(Collections.unmodifiableMap(values), errors);
                });
            }
        };
    }

    /** Reads both halves from, and writes both into, the same map; their keys must not overlap. */
    static <F, S> MapCodec<Pair<F, S>> mapPair(MapCodec<F> first, MapCodec<S> second) {
        return RecordCodecBuilder.mapCodec(i -> i.group(
                first.forGetter(Pair::getFirst),
                second.forGetter(Pair::getSecond)
        ).apply(i, Pair::of));
    }

    private static <A extends Number> Codec<A> number(Function<Number, A> convert) {
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) {
                // Every number goes through createNumeric here; DataFixerUpper's INT, LONG, FLOAT
                // and DOUBLE call createInt, createLong, createFloat and createDouble.
                return DataResult.success(ops.createNumeric(value));
            }

            @Override
            public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
                return ops.getNumberValue(input).map(convert);
            }
        };
    }

    /** Success if there are no errors, else an error listing them, with value as partial value. */
    private static <R> DataResult<R> result(R value, List<String> errors) {
        return errors.isEmpty()
                ? DataResult.success(value)
                : DataResult.error(() -> String.join("; ", errors), value);
    }
}
