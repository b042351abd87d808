// Stand-in for the game's renderer buffers: records each vertex drawn, per render type.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class RecordingBufferSource implements MultiBufferSource {
    /** A vertex: x, y, z, red, green, blue, alpha, u, v. */
    public final Map<RenderType, List<float[]>> vertices = new HashMap<>();

    public List<float[]> drawn(RenderType type) { return vertices.getOrDefault(type, List.of()); }

    @Override
    public VertexConsumer m_6299_(RenderType type) {
        List<float[]> list = vertices.computeIfAbsent(type, key -> new ArrayList<>());
        float[] vertex = new float[9];
        return new VertexConsumer() {
            public void m_252986_(Matrix4f matrix, float x, float y, float z) {
                Vector3f p = matrix.transformPosition(new Vector3f(x, y, z));
                vertex[0] = p.x; vertex[1] = p.y; vertex[2] = p.z;
            }
            public void color(float r, float g, float b, float a) { vertex[3] = r; vertex[4] = g; vertex[5] = b; vertex[6] = a; }
            public void m_7421_(float u, float v) { vertex[7] = u; vertex[8] = v; }
            // Overlay, light and normal are ignored, so a recorded vertex keeps only position,
            // color and UV.
            public void m_86008_(int overlay) {}
            public void m_85969_(int light) {}
            public void m_5601_(float nx, float ny, float nz) {}
            public void m_5752_() { list.add(vertex.clone()); }
        };
    }
}
