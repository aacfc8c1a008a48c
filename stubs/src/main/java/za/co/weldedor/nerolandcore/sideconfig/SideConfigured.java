// Stand-in for the maker's nerolandcore library (not served by any registry), written from the mod's callers.
package za.co.weldedor.nerolandcore.sideconfig;

/** A block entity whose sides are configured; neighbours find its storages through this. */
public interface SideConfigured {
    SideConfigComponent sideConfig();
}
