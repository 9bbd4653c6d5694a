// Plain stand-in of the host, not the game's code.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType renderType);

    class BufferSource implements MultiBufferSource {
        public record Vertex(int light, int overlay, float red, float green, float blue, float alpha) {}
        public final Map<RenderType, List<Vertex>> buffers = new LinkedHashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType renderType) {
            List<Vertex> buffer = buffers.computeIfAbsent(renderType, t -> new ArrayList<>());
            // Keeps only light, overlay and colour, unlike the game, which buffers full vertices.
            return (x, y, z, r, g, b, a, u, v, overlay, light, nx, ny, nz) -> buffer.add(new Vertex(light, overlay, r, g, b, a));
        }
    }
}
