/*
 * Draws a ship's flag texture over its sail. It looks up the sail model registered for the ship's
 * class, collects the eligible sail cubes into a SailSurface under the current pose, and emits
 * textured quads into a buffer for that texture. Models with no usable sail pieces are reported
 * once per model class name and then skipped.
 */
package net.galrator.ships.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.talhanation.smallships.api.client.ShipRenderRegistry;
import com.talhanation.smallships.client.model.sail.SailModel;
import com.talhanation.smallships.world.entity.ship.Ship;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public final class JollyRogerSailRenderer {
    private static final Set<String> WARNED_MODELS = new HashSet<>();

    private JollyRogerSailRenderer() {}

    public static void render(Ship ship, ResourceLocation texture, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        if (ship == null || texture == null) return;
        SailModel sailModel = ShipRenderRegistry.getSail(ship.getClass());
        if (sailModel == null) return;
        SailSurface surface = SailSurface.collect(sailModel, poseStack);
        if (surface.isEmpty()) {
            String name = sailModel.getClass().getSimpleName();
            // Set.add returns false for a name already seen, so the message prints at most once
            // per model class.
            if (WARNED_MODELS.add(name))
                System.out.println("[MMNM Small Ships] No eligible sail surfaces detected for " + name);
            return;
        }
        VertexConsumer consumer = buffers.m_6299_(RenderType.m_110473_(texture));
        surface.render(consumer, packedLight);
    }
}
