// Stand-in for Mojang's DataFixerUpper (not served by any registry), written from the mod's callers.
package com.mojang.serialization;

import java.util.List;
import java.util.Map;

/**
 * Reads and writes one serialized form T (JSON elements, NBT tags, ...). The codecs only
 * go through these methods, so a new format needs only a new implementation of this interface.
 */
public interface DynamicOps<T> {
    T createString(String value);

    /** The class of value (Integer, Long, Float or Double) tells which kind of number to write. */
    T createNumeric(Number value);

    T createBoolean(boolean value);

    T createList(List<T> items);

    /**
     * Keys are Strings here; DataFixerUpper's createMap takes keys as values of T.
     */
    T createMap(Map<String, T> entries);

    DataResult<String> getStringValue(T input);

    DataResult<Number> getNumberValue(T input);

    DataResult<Boolean> getBooleanValue(T input);

    DataResult<List<T>> getList(T input);

    DataResult<Map<String, T>> getMap(T input);
}
