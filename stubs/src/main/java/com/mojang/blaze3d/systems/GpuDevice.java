// Stand-in for Minecraft's GpuDevice (not served by any registry), written from the mod's callers.
package com.mojang.blaze3d.systems;

import java.nio.ByteBuffer;
import java.util.function.Supplier;

import com.mojang.renderpearl.api.buffers.GpuBuffer;
import com.mojang.renderpearl.api.commands.CommandEncoder;

/** The device: creates buffers (their bytes are only counted) and hands out its command encoder. */
public class GpuDevice {
    private final CommandEncoder encoder = new CommandEncoder();
    private int buffersCreated;

    public GpuBuffer createBuffer(Supplier<String> label, int usage, ByteBuffer data) {
        buffersCreated++;
        // Only the byte count of data is kept; Minecraft's device copies those bytes into the new
        // GPU buffer.
        return new GpuBuffer(label.get(), usage, data.remaining());
    }

    public CommandEncoder createCommandEncoder() {
        return encoder;
    }
}
