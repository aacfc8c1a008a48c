package za.co.weldedor.nerospace.client.shader;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;

import za.co.weldedor.nerospace.NerospaceCommon;

/**
 * Reaches Iris only through tolerant reflective lookups, so a missing or
 * changed Iris degrades to "not present" rather than a crash. Exposes whether a
 * pack is active, Iris's DimensionId constants, and whether the active pack
 * names a given dimension. Everything resolves lazily on first use.
 */
public final class IrisBridge {
    private static final String API = "net.irisshaders.iris.api.v0.IrisApi";
    private static final String IRIS = "net.irisshaders.iris.Iris";
    private static final String DIMENSION_ID = "net.irisshaders.iris.shaderpack.DimensionId";

    /**
     * resolved is written last inside the lock, so a thread that reads it as true also sees the
     * fields set before it.
     */
    private static volatile boolean resolved;
    private static volatile boolean present;
    /** Latched once an Iris-internal lookup fails, so it never retries. */
    private static volatile boolean internalsFailed;

    private static Object api;
    private static Method isShaderPackInUse;

    // DimensionId constants, looked up once and returned as-is so callers never
    // name the Iris enum.
    private static Method getCurrentPack;
    private static Object overworld;
    private static Object nether;
    private static Object end;

    private IrisBridge() {
    }

    /** True iff Iris is installed and its API resolved. */
    public static boolean present() {
        resolve();
        return present;
    }

    /** True iff a shader pack is loaded and its shaders are governing rendering. */
    public static boolean packActive() {
        resolve();
        if (!present || api == null || isShaderPackInUse == null) {
            return false;
        }
        try {
            // A null or non-Boolean result counts as false.
            return Boolean.TRUE.equals(isShaderPackInUse.invoke(api));
        } catch (ReflectiveOperationException | RuntimeException e) {
            return false;
        }
    }

    /** The Iris {@code DimensionId} constant, or null when unavailable. */
    public static Object dimensionConstant(ShaderDimension dimension) {
        resolve();
        // After a failed lookup the constants may be partly assigned, so none are handed out.
        if (internalsFailed || dimension == null) {
            return null;
        }
        return switch (dimension) {
            case OVERWORLD -> overworld;
            case NETHER -> nether;
            case END -> end;
        };
    }

    /**
     * True iff the active pack's dimension map has an entry for
     * {@code namespace:path}. False with Iris absent, no active pack, or a pack
     * that cannot be read. Uses the pack's {@code getDimensionMap} accessor when
     * there is one, otherwise its private {@code dimensionMap} field.
     */
    public static boolean packNames(String namespace, String path) {
        resolve();
        if (internalsFailed || getCurrentPack == null) {
            return false;
        }
        try {
            // Static accessor; its result may be an Optional or the pack itself.
            Object pack = getCurrentPack.invoke(null);
            if (pack instanceof Optional<?> opt) {
                pack = opt.orElse(null);
            }
            if (pack == null) {
                return false;
            }
            Map<?, ?> map = dimensionMap(pack);
            if (map == null) {
                return false;
            }
            String wanted = namespace + ":" + path;
            for (Object id : map.keySet()) {
                // Keys are Iris objects, so they are matched by their namespace:name text rather
                // than by equality.
                if (id != null && wanted.equals(idString(id))) {
                    return true;
                }
            }
            return false;
        } catch (ReflectiveOperationException | RuntimeException e) {
            // Unreadable pack: treat it as not naming the dimension.
            return false;
        }
    }

    /** The pack's {@code dimensionMap} (dimension id &rarr; override info), or null. */
    private static Map<?, ?> dimensionMap(Object pack) throws ReflectiveOperationException {
        try {
            Object map = pack.getClass().getMethod("getDimensionMap").invoke(pack);
            return map instanceof Map<?, ?> m ? m : null;
        } catch (NoSuchMethodException e) {
            // No accessor on this build — read the field directly. A field rename
            // throws NoSuchFieldException; the caller fails safe on the throw.
            Field field = pack.getClass().getDeclaredField("dimensionMap");
            // A refusal here throws a RuntimeException, which packNames catches.
            field.setAccessible(true);
            Object map = field.get(pack);
            return map instanceof Map<?, ?> m ? m : null;
        }
    }

    /** A {@code DimensionId}'s {@code namespace:name} identifier string. */
    private static String idString(Object id) {
        try {
            Object namespace = id.getClass().getMethod("getNamespace").invoke(id);
            Object name = id.getClass().getMethod("getName").invoke(id);
            return namespace + ":" + name;
        } catch (ReflectiveOperationException | RuntimeException e) {
            // Falls back to the key's own string form.
            return String.valueOf(id);
        }
    }

    private static void resolve() {
        if (resolved) {
            return;
        }
        // Double-checked lock: the lookup runs only once, even under concurrent first calls.
        synchronized (IrisBridge.class) {
            if (resolved) {
                return;
            }
            try {
                Class<?> apiClass = Class.forName(API);
                api = apiClass.getMethod("getInstance").invoke(null);
                isShaderPackInUse = apiClass.getMethod("isShaderPackInUse");
                present = true;
            } catch (ReflectiveOperationException | LinkageError | RuntimeException e) {
                present = false;
            }
            // Internals are only looked up when the API resolved; otherwise getCurrentPack stays
            // null and packNames returns false.
            if (present) {
                try {
                    Class<?> dim = Class.forName(DIMENSION_ID);
                    overworld = dim.getField("OVERWORLD").get(null);
                    nether = dim.getField("NETHER").get(null);
                    end = dim.getField("END").get(null);
                    // The active-pack accessor, resolved here so only this class
                    // touches Iris by name.
                    getCurrentPack = Class.forName(IRIS).getMethod("getCurrentPack");
                } catch (ReflectiveOperationException | LinkageError | RuntimeException e) {
                    fail("dimension ids");
                }
            }
            // Set even after a failure, so a failed lookup is never retried.
            resolved = true;
        }
    }

    private static void fail(String what) {
        // Logs only the first failure.
        if (!internalsFailed) {
            internalsFailed = true;
            NerospaceCommon.LOGGER.info("[Nerospace] shader compatibility inactive ({} unavailable)", what);
        }
    }
}
