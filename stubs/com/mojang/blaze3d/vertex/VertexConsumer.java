// Stand-in for Minecraft's VertexConsumer: one vertex at a time.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public interface VertexConsumer {
    void m_252986_(Matrix4f matrix, float x, float y, float z);
    void color(float r, float g, float b, float a);
    void m_7421_(float u, float v);
    void m_86008_(int overlay);
    void m_85969_(int light);
    void m_5601_(float nx, float ny, float nz);
    void m_5752_();

    /**
     * Reversed from Minecraft, where int colour is abstract and float converts to it.
     */
    default void m_6122_(int r, int g, int b, int a) { color(r / 255F, g / 255F, b / 255F, a / 255F); }
}
