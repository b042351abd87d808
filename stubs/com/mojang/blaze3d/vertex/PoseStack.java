// Stand-in for Minecraft's PoseStack: a stack of position and normal matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() { poses.push(new Pose(new Matrix4f(), new Matrix3f())); }

    public Pose m_85850_() { return poses.peek(); }
    public void pushPose() { poses.push(new Pose(new Matrix4f(m_85850_().pose), new Matrix3f(m_85850_().normal))); }
    public void m_85849_() { poses.pop(); }
    public void translate(float x, float y, float z) { m_85850_().pose.translate(x, y, z); }

    /** Rotates by z, then y, then x, in radians. */
    public void rotate(float x, float y, float z) {
        m_85850_().pose.rotateZYX(z, y, x);
        m_85850_().normal.rotateZYX(z, y, x);
    }

    public record Pose(Matrix4f pose, Matrix3f normal) {
        public Matrix4f m_252922_() { return pose; }
        public Matrix3f m_252943_() { return normal; }
    }
}
