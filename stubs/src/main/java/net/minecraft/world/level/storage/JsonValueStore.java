// Stand-in for Minecraft's TagValueInput/TagValueOutput (not served by any registry), written from the mod's callers.
package net.minecraft.world.level.storage;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import java.util.Optional;

/** A ValueInput and ValueOutput over one JSON object; codec values go through JsonOps. */
public class JsonValueStore implements ValueInput, ValueOutput {
    private final JsonObject json;

    public JsonValueStore() {
        this(new JsonObject());
    }

    public JsonValueStore(JsonObject json) {
        this.json = json;
    }

    public JsonObject json() {
        return json;
    }

    private Optional<JsonPrimitive> primitive(String key) {
        JsonElement e = json.get(key);
        return e != null && e.isJsonPrimitive() ? Optional.of(e.getAsJsonPrimitive()) : Optional.empty();
    }

    @Override
    public int getIntOr(String key, int fallback) {
        return primitive(key).filter(JsonPrimitive::isNumber).map(JsonPrimitive::getAsInt).orElse(fallback);
    }

    @Override
    public long getLongOr(String key, long fallback) {
        return primitive(key).filter(JsonPrimitive::isNumber).map(JsonPrimitive::getAsLong).orElse(fallback);
    }

    @Override
    public boolean getBooleanOr(String key, boolean fallback) {
        return primitive(key).filter(JsonPrimitive::isBoolean).map(JsonPrimitive::getAsBoolean).orElse(fallback);
    }

    @Override
    public String getStringOr(String key, String fallback) {
        return primitive(key).filter(JsonPrimitive::isString).map(JsonPrimitive::getAsString).orElse(fallback);
    }

    @Override
    public <T> Optional<T> read(String key, Codec<T> codec) {
        JsonElement e = json.get(key);
        return e == null ? Optional.empty() : codec.parse(JsonOps.INSTANCE, e).result();
    }

    @Override
    public void putInt(String key, int value) {
        json.addProperty(key, value);
    }

    @Override
    public void putLong(String key, long value) {
        json.addProperty(key, value);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        json.addProperty(key, value);
    }

    @Override
    public void putString(String key, String value) {
        json.addProperty(key, value);
    }

    @Override
    public <T> void store(String key, Codec<T> codec, T value) {
        codec.encodeStart(JsonOps.INSTANCE, value).result().ifPresent(e -> json.add(key, e));
    }
}
