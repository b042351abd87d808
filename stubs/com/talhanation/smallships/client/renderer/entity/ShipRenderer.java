// Stand-in for Small Ships' ShipRenderer: hull, sail and banner, each in its own render type.
package com.talhanation.smallships.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.datafixers.util.Pair;
import com.talhanation.smallships.api.client.ShipRenderRegistry;
import com.talhanation.smallships.client.model.ShipModel;
import com.talhanation.smallships.world.entity.ship.Ship;
import com.talhanation.smallships.world.entity.ship.abilities.Bannerable;
import com.talhanation.smallships.world.entity.ship.abilities.Sailable;

import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.vehicle.Boat;

public class ShipRenderer {
    public static final ResourceLocation SAIL = new ResourceLocation("smallships", "textures/entity/sail.png");
    public static final ResourceLocation BANNER = new ResourceLocation("smallships", "textures/entity/banner.png");
    /** Only oak has a hull model here. */
    protected final Map<Boat.Type, Pair<ResourceLocation, ShipModel<Ship>>> boatResources = Map.of(Boat.Type.OAK,
            new Pair<>(new ResourceLocation("smallships", "textures/entity/oak.png"), model(new ModelPart.Cube(-24, 0, -8, 24, 8, 8))));
    private final ShipModel<Ship> banner = model(new ModelPart.Cube(-8, -48, 0, 8, -40, 1));

    private static ShipModel<Ship> model(ModelPart.Cube cube) { return new ShipModel<>(new ModelPart(List.of(cube), Map.of())); }

    public void render(Ship ship, float yaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int light) {
        poseStack.pushPose();
        Pair<ResourceLocation, ShipModel<Ship>> hull = boatResources.get(ship.m_28554_());
        if (hull != null) hull.getSecond().m_7695_(poseStack, buffer.m_6299_(RenderType.m_110473_(hull.getFirst())), light, OverlayTexture.f_118083_, 1, 1, 1, 1);
        if (ship instanceof Sailable sailable) renderSail(sailable, yaw, partialTicks, poseStack, buffer, light);
        if (ship instanceof Bannerable bannerable) renderSailBanner(bannerable, yaw, partialTicks, poseStack, buffer, light);
        poseStack.m_85849_();
    }

    public void renderSail(Sailable ship, float yaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int light) {
        ShipRenderRegistry.getSail(ship.getClass()).m_7695_(poseStack, buffer.m_6299_(RenderType.m_110473_(SAIL)), light, OverlayTexture.f_118083_, 1, 1, 1, 1);
    }

    public void renderSailBanner(Bannerable ship, float yaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int light) {
        banner.m_7695_(poseStack, buffer.m_6299_(RenderType.m_110473_(BANNER)), light, OverlayTexture.f_118083_, 1, 1, 1, 1);
    }
}
