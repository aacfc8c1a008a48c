// Stand-in for the Fabric loader/API (not served by any registry), written from the mod's callers.
package net.fabricmc.fabric.api.event;

/**
 * A list of listeners of type T; {@link #invoker()} is one T that calls them all in the order
 * they registered.
 */
public abstract class Event<T> {
    protected volatile T invoker;

    public final T invoker() {
        return invoker;
    }

    public abstract void register(T listener);
}
