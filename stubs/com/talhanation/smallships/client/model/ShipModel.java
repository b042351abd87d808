// Stand-in for Small Ships' ShipModel: a part tree drawn one vertex per cube.
package com.talhanation.smallships.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.talhanation.smallships.world.entity.ship.Ship;

import net.minecraft.client.model.geom.ModelPart;

public class ShipModel<T extends Ship> {
    private final ModelPart root;

    public ShipModel(ModelPart root) { this.root = root; }

    /**
     * Writes no texture coordinates or normal, unlike Minecraft's model part rendering.
     */
    public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, float r, float g, float b, float a) {
        root.m_171309_(poseStack, (pose, path, index, cube) -> {
            consumer.m_252986_(pose.m_252922_(), cube.f_104335_ / 16, cube.f_104336_ / 16, cube.f_104337_ / 16);
            consumer.color(r, g, b, a);
            consumer.m_86008_(overlay);
            consumer.m_85969_(light);
            consumer.m_5752_();
        });
    }
}
