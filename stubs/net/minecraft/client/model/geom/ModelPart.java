// Stand-in for Minecraft's ModelPart: a tree of named parts holding cubes.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public class ModelPart {
    /** Offset in sixteenths of a block, rotation in radians. */
    public float x, y, z, xRot, yRot, zRot;
    public boolean f_104207_ = true;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public ModelPart m_171324_(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    /** Visits every cube, visible or not, with its part's pose and its path from the root ("/a/b"). */
    public void m_171309_(PoseStack poseStack, Visitor visitor) { visit(poseStack, visitor, ""); }

    private void visit(PoseStack poseStack, Visitor visitor, String path) {
        poseStack.pushPose();
        poseStack.translate(x / 16, y / 16, z / 16);
        poseStack.rotate(xRot, yRot, zRot);
        for (int i = 0; i < cubes.size(); i++) visitor.visit(poseStack.m_85850_(), path, i, cubes.get(i));
        children.forEach((name, child) -> child.visit(poseStack, visitor, path + "/" + name));
        poseStack.m_85849_();
    }

    public interface Visitor {
        void visit(PoseStack.Pose pose, String path, int index, Cube cube);
    }

    /** Corners in sixteenths of a block. */
    public static class Cube {
        public final float f_104335_, f_104336_, f_104337_, f_104338_, f_104339_, f_104340_;

        public Cube(float minX, float minY, float minZ, float maxX, float maxY, float maxZ) {
            f_104335_ = minX; f_104336_ = minY; f_104337_ = minZ;
            f_104338_ = maxX; f_104339_ = maxY; f_104340_ = maxZ;
        }
    }
}
