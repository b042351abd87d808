/*
 * Collects the cubes of a sail model that belong to sail groups and redraws each one as two flat
 * textured quads, one just outside each broad face, so one flag image stretches across a whole
 * sail group. collect walks the model once under the given pose, takes copies of each eligible
 * cube's matrices, and builds bounds for each group in the frame of that pose. render then uses
 * those bounds to map UVs. Groups are kept in insertion order.
 */
package net.galrator.ships.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.talhanation.smallships.client.model.sail.SailModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.texture.OverlayTexture;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class SailSurface {
    /**
     * Tolerance below which a cube dimension or a group extent counts as zero.
     */
    private static final float EPSILON = 0.0001F;
    /**
     * Distance, in the cube's 1/16 units, that each quad sits beyond the cube face, keeping it off
     * the sail's own faces.
     */
    private static final float OFFSET = 0.08F;

    /**
     * Holds the absolute pose and normal matrices used for drawing, the pose relative to the base
     * used for bounds and UVs, and the thinnest axis (0 is x, 1 is y, 2 is z).
     */
    private record Piece(ModelPart.Cube cube, Matrix4f pose, Matrix3f normal, Matrix4f relativePose, int thinAxis) {}

    /**
     * Axis-aligned extent of a group's corners; the ranges start inverted so that the first
     * include sets both ends.
     */
    private static final class Bounds {
        float minX = Float.POSITIVE_INFINITY;
        float minY = Float.POSITIVE_INFINITY;
        float minZ = Float.POSITIVE_INFINITY;
        float maxX = Float.NEGATIVE_INFINITY;
        float maxY = Float.NEGATIVE_INFINITY;
        float maxZ = Float.NEGATIVE_INFINITY;

        void include(Vector3f p) {
            minX = Math.min(minX, p.x());
            minY = Math.min(minY, p.y());
            minZ = Math.min(minZ, p.z());
            maxX = Math.max(maxX, p.x());
            maxY = Math.max(maxY, p.y());
            maxZ = Math.max(maxZ, p.z());
        }

        float widthX() { return maxX - minX; }
        float widthZ() { return maxZ - minZ; }
        float height() { return maxY - minY; }
    }

    private final Map<String, List<Piece>> groups = new LinkedHashMap<>();
    private final Map<String, Bounds> bounds = new LinkedHashMap<>();

    private SailSurface() {}

    public static SailSurface collect(SailModel model, PoseStack poseStack) {
        SailSurface surface = new SailSurface();
        ModelPart root = SailLayoutRegistry.getRoot(model);
        if (root == null) return surface;
        // The inverted base pose lets each part's pose be expressed in the frame of the pose
        // passed in.
        Matrix4f inverseBase = new Matrix4f(poseStack.m_85850_().m_252922_()).invert();

        root.m_171309_(poseStack, (pose, path, index, cube) -> {
            String group = SailLayoutRegistry.groupFor(model, path);

            if (group == null) return;
            if (!SailLayoutRegistry.isVisible(root, path)) return;

            int axis = broadFaceAxis(cube);
            if (axis < 0) return;

            // Snapshot the current matrices for later rendering.
            Matrix4f animatedPose = new Matrix4f(pose.m_252922_());
            Matrix3f animatedNormal = new Matrix3f(pose.m_252943_());
            // Pose relative to the base, used for the group bounds and UV mapping.
            Matrix4f relativePose = new Matrix4f(inverseBase).mul(animatedPose);

            Piece piece = new Piece(cube, animatedPose, animatedNormal, relativePose, axis);
            surface.groups.computeIfAbsent(group, key -> new ArrayList<>()).add(piece);
            includeCorners(piece, surface.bounds.computeIfAbsent(group, key -> new Bounds()));
        });
        return surface;
    }

    public boolean isEmpty() { return groups.isEmpty(); }
    public int sailCount() { return groups.size(); }

    public void render(VertexConsumer consumer, int packedLight) {
        for (Map.Entry<String, List<Piece>> entry : groups.entrySet()) {
            Bounds b = bounds.get(entry.getKey());
            if (b == null) continue;
            // Groups that are flat in both horizontal axes, or that have no height, are not drawn.
            float width = Math.max(b.widthX(), b.widthZ());
            if (width <= EPSILON || b.height() <= EPSILON) continue;
            for (Piece piece : entry.getValue()) renderPiece(piece, b, consumer, packedLight);
        }
    }

    /**
     * Returns the thinnest axis, whose two faces are the broad ones, with ties going to x and then
     * y; for example, extents 16, 20 and 1 return 2. A cube that is flat in two or more axes
     * returns -1 and is dropped.
     */
    private static int broadFaceAxis(ModelPart.Cube cube) {
        float x = Math.abs(cube.f_104338_ - cube.f_104335_), y = Math.abs(cube.f_104339_ - cube.f_104336_), z = Math.abs(cube.f_104340_ - cube.f_104337_);
        if (x < EPSILON || y < EPSILON || z < EPSILON) {
            int zeros = (x < EPSILON ? 1 : 0) + (y < EPSILON ? 1 : 0) + (z < EPSILON ? 1 : 0);
            if (zeros > 1) return -1;
        }
        if (x <= y && x <= z) return 0;
        if (y <= x && y <= z) return 1;
        return 2;
    }

    /**
     * All eight cube corners, taken relative to the base, widen the group bounds.
     */
    private static void includeCorners(Piece piece, Bounds b) {
        ModelPart.Cube c = piece.cube();
        for (float x : new float[]{c.f_104335_, c.f_104338_})
            for (float y : new float[]{c.f_104336_, c.f_104339_})
                for (float z : new float[]{c.f_104337_, c.f_104340_}) {
                    b.include(transformReference(piece, x, y, z));
                }
    }

    private static Vector3f transformReference(Piece piece, float x, float y, float z) {
        // Cube coordinates are in 1/16 units, so they are scaled down before the transform.
        Vector3f point = new Vector3f(x / 16, y / 16, z / 16);
        piece.relativePose().transformPosition(point);
        return point;
    }

    private static void renderPiece(Piece piece, Bounds bounds, VertexConsumer consumer, int packedLight) {
        ModelPart.Cube c = piece.cube();
        int axis = piece.thinAxis();
        float min = axis == 0 ? c.f_104335_ : axis == 1 ? c.f_104336_ : c.f_104337_;
        float max = axis == 0 ? c.f_104338_ : axis == 1 ? c.f_104339_ : c.f_104340_;
        // The front quad sits beyond the max face of the thin axis and the back quad beyond the
        // min face.
        renderFace(piece, bounds, consumer, packedLight, max + OFFSET, true);
        renderFace(piece, bounds, consumer, packedLight, min - OFFSET, false);
    }

    private static void renderFace(Piece piece, Bounds bounds, VertexConsumer consumer, int light, float plane, boolean front) {
        ModelPart.Cube c = piece.cube();
        int axis = piece.thinAxis();
        float a0, a1, b0, b1;
        if (axis == 0) { a0 = c.f_104337_; a1 = c.f_104340_; b0 = c.f_104336_; b1 = c.f_104339_; }
        else if (axis == 1) { a0 = c.f_104335_; a1 = c.f_104338_; b0 = c.f_104337_; b1 = c.f_104340_; }
        else { a0 = c.f_104335_; a1 = c.f_104338_; b0 = c.f_104336_; b1 = c.f_104339_; }

        float[][] corners = {{a0, b0}, {a0, b1}, {a1, b1}, {a1, b0}};
        // Reversing the corners for the back face flips its winding, so it faces the other way.
        int[] order = front ? new int[]{0, 1, 2, 3} : new int[]{3, 2, 1, 0};
        float direction = front ? 1 : -1;

        // The normal points along the thin axis toward the face being drawn, then goes through the
        // piece's normal matrix.
        Vector3f normal = new Vector3f(axis == 0 ? direction : 0, axis == 1 ? direction : 0, axis == 2 ? direction : 0);
        piece.normal().transform(normal).normalize();

        for (int corner : order) {
            float a = corners[corner][0], b = corners[corner][1], x, y, z;
            if (axis == 0) { x = plane; y = b; z = a; }
            else if (axis == 1) { x = a; y = plane; z = b; }
            else { x = a; y = b; z = plane; }

            // UVs come from the corner's position relative to the base, while the vertex is
            // written with the piece's absolute pose.
            Vector3f point = transformReference(piece, x, y, z);
            float[] uv = calculateUV(point, bounds);
            // u is mirrored on the back face so the image is not reversed when seen from the other
            // side.
            float u = front ? uv[0] : (1 - uv[0]);

            consumer.m_252986_(piece.pose(), x / 16, y / 16, z / 16);
            consumer.m_6122_(255, 255, 255, 255);
            consumer.m_7421_(u, uv[1]);
            consumer.m_86008_(OverlayTexture.f_118083_);
            consumer.m_85969_(light);
            consumer.m_5601_(normal.x(), normal.y(), normal.z());
            consumer.m_5752_();
        }
    }

    /**
     Maps a point to UVs spanning the whole group's bounds, so one texture covers each sail.
     */
    private static float[] calculateUV(Vector3f point, Bounds b) {
        // Projects onto the wider horizontal axis. For example, bounds 2 wide in x and 0.5 in z
        // use x, so a point at minX + 0.5 gets u = 0.25. v rises from minY, and both values are
        // clamped to the range 0 to 1.
        boolean useX = b.widthX() >= b.widthZ();
        float horizontal = useX ? point.x() : point.z();
        float start = useX ? b.minX : b.minZ;
        float width = useX ? b.widthX() : b.widthZ();
        float u = (horizontal - start) / Math.max(width, EPSILON);
        float v = (point.y() - b.minY) / Math.max(b.height(), EPSILON);
        return new float[]{clamp(u), clamp(v)};
    }

    private static float clamp(float value) { return Math.max(0, Math.min(1, value)); }
}
