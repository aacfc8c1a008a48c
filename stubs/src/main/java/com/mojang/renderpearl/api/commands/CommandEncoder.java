// Stand-in for Minecraft's CommandEncoder (not served by any registry), written from the mod's callers.
package com.mojang.renderpearl.api.commands;

import java.nio.ByteBuffer;
import java.util.Optional;
import java.util.function.Supplier;

import com.mojang.renderpearl.api.buffers.GpuBufferSlice;
import com.mojang.renderpearl.api.textures.GpuTextureView;

/** Counts buffer writes and render passes and keeps the last pass it opened. */
public class CommandEncoder {
    private RenderPass lastPass;
    private int passCount;
    private long bytesWritten;

    public void writeToBuffer(GpuBufferSlice target, ByteBuffer data) {
        if (target.buffer().isClosed()) throw new IllegalStateException("buffer closed");
        if (data.remaining() > target.length()) throw new IllegalArgumentException("data larger than the slice");
        bytesWritten += data.remaining();
    }

    /**
     * The target texture and clear colour are ignored; Minecraft's encoder draws into that texture
     * and clears it when a colour is given.
     */
    public RenderPass createRenderPass(Supplier<String> label, GpuTextureView colour, Optional<Integer> clearColour) {
        lastPass = new RenderPass(label.get());
        passCount++;
        return lastPass;
    }
}
