/*
 * Adds three client-side hooks to ShipRenderer. Inside render, after the ship model is drawn, a
 * coated ship's model is drawn a second time with the kairoseki texture as a translucent overlay.
 * renderSailBanner is cancelled for claimed ships that have a cached flag texture. At the end of
 * renderSail, that cached texture is drawn through JollyRogerSailRenderer. The two sail hooks read
 * the same ShipOwnership and JollyRogerTextureCache state, so a claimed ship with no cached
 * texture keeps its default banner and gets no flag.
 */
package net.galrator.ships.mixins;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.datafixers.util.Pair;
import com.talhanation.smallships.client.model.ShipModel;
import com.talhanation.smallships.client.renderer.entity.ShipRenderer;
import com.talhanation.smallships.world.entity.ship.Ship;
import com.talhanation.smallships.world.entity.ship.abilities.Bannerable;
import com.talhanation.smallships.world.entity.ship.abilities.Sailable;
import com.talhanation.smallships.world.entity.ship.sail.SailDamage;

import java.util.Map;

import net.galrator.ships.client.JollyRogerSailRenderer;
import net.galrator.ships.client.JollyRogerTextureCache;
import net.galrator.ships.ownership.ShipOwnership;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.vehicle.Boat;

import org.spongepowered.asm.mixin.Dynamic;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.data.entity.kairosekicoating.IKairosekiCoating;
import xyz.pixelatedw.mineminenomi.data.entity.kairosekicoating.KairosekiCoatingCapability;
import xyz.pixelatedw.mineminenomi.init.ModResources;

@Mixin(value = ShipRenderer.class, remap = false)
public abstract class ShipRendererMixin {
    /**
     * This is the renderer's own map from boat type to texture and model; only the model half of
     * each entry is used.
     */
    @Shadow
    @Final
    protected Map<Boat.Type, Pair<ResourceLocation, ShipModel<Ship>>> boatResources;

    @Inject(
            method = "render(Lcom/talhanation/smallships/world/entity/ship/Ship;FFLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V",
            at = @At(value = "INVOKE", target = "Lcom/mojang/blaze3d/vertex/PoseStack;m_85849_()V", shift = At.Shift.BEFORE, remap = false),
            remap = false
    )
    @Dynamic("Targets the production SRG method in Small Ships 2.0.1")
    private void mmnmShips$renderKairoseki(Ship boatEntity, float yaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight, CallbackInfo ci) {
        IKairosekiCoating coating = KairosekiCoatingCapability.get(boatEntity).orElse(null);
        if (coating == null) {
            return;
        }

        int coatingLevel = coating.getCoatingLevel();
        // A level of zero or below means no coating and no overlay.
        if (coatingLevel <= 0) {
            return;
        }

        // The type comes from m_28554_; a type with no entry in the map gets no overlay.
        Pair<ResourceLocation, ShipModel<Ship>> pair = boatResources.get(boatEntity.m_28554_());
        if (pair == null) {
            return;
        }
        ShipModel<Ship> model = pair.getSecond();

        // Overlay opacity grows with the coating level, reaching 0.8 at level 5.
        float alpha = Math.min(coatingLevel, 5) / 5.0F * 0.8F;
        VertexConsumer consumer = buffer.m_6299_(RenderType.m_110473_(ModResources.KAIROSEKI_BLOCK));
        // The model is drawn again into the KAIROSEKI_BLOCK buffer with a uniform 0.8 grey tint
        // and the computed alpha.
        model.m_7695_(poseStack, consumer, packedLight, OverlayTexture.f_118083_, 0.8F, 0.8F, 0.8F, alpha);
    }

    // Claimed ships with a flag texture skip the default sail banner.
    @Inject(
            method = "renderSailBanner",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private void mmnmShips$overrideBanner(Bannerable ship, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight, CallbackInfo ci) {
        Ship s = ship.self();
        if (!ShipOwnership.isClaimed(s)) {
            return;
        }
        // The banner is cancelled only when a texture exists, so it stays if the cache has none.
        if (JollyRogerTextureCache.get(s) != null) {
            ci.cancel();
        }
    }

    @Inject(
            method = "renderSail",
            at = @At("TAIL"),
            remap = false
    )
    private void mmnmShips$renderFactionFlag(Sailable ship, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight, CallbackInfo ci) {
        Ship s = ship.self();
        if (!ShipOwnership.isClaimed(s)) {
            return;
        }

        SailDamage.State state = SailDamage.getState(s);
        // A destroyed sail gets no flag, even on a claimed ship.
        if (state == SailDamage.State.DESTROYED) {
            return;
        }

        ResourceLocation texture = JollyRogerTextureCache.get(s);
        if (texture == null) {
            return;
        }

        JollyRogerSailRenderer.render(s, texture, poseStack, buffer, packedLight);
    }
}
