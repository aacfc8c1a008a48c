// Stand-in for Minecraft's RenderPipeline (not served by any registry), written from the mod's callers.
package com.mojang.renderpearl.api.pipeline;

/** A named pipeline (shader and state set); only its name is kept. */
public final class RenderPipeline {
    private final String location;

    public RenderPipeline(String location) {
        this.location = location;
    }

    @Override
    public String toString() {
        return location;
    }
}
