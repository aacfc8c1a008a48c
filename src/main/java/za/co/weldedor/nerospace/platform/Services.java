/*
 * Looks up a service implementation with ServiceLoader through this class's own class loader and
 * takes the first provider found. It throws as soon as none exists, and PLATFORM is resolved once,
 * when the class loads.
 */
package za.co.weldedor.nerospace.platform;

import java.util.ServiceLoader;

/** Finds the loader side's implementation of a service through {@code META-INF/services}. */
public final class Services {
    public static final IPlatformHelper PLATFORM = load(IPlatformHelper.class);

    private Services() {
    }

    public static <T> T load(Class<T> type) {
        return ServiceLoader.load(type, Services.class.getClassLoader()).findFirst()
                .orElseThrow(() -> new IllegalStateException("No implementation of " + type.getName()));
    }
}
