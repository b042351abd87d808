/*
 * Injects at the head of Ship's m_6096_ interaction so that using a dense kairoseki item on a ship
 * coats it instead of running the ship's normal interaction. The injection lets the original
 * method run unless all of these hold: the held stack matches DENSE_KAIROSEKI, the ship has the
 * coating capability, the coating is not full, and m_41619_ is false for the stack. Once all pass,
 * it sets a return value on both sides, which cancels the ship's own handling.
 */
package net.galrator.ships.mixins;

import com.talhanation.smallships.world.entity.ship.Ship;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Dynamic;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.data.entity.kairosekicoating.IKairosekiCoating;
import xyz.pixelatedw.mineminenomi.data.entity.kairosekicoating.KairosekiCoatingCapability;
import xyz.pixelatedw.mineminenomi.handlers.entity.KairosekiCoatingHandler;
import xyz.pixelatedw.mineminenomi.init.ModItems;

@Mixin(value = Ship.class, remap = false)
public abstract class ShipMixin {
    @Inject(
            method = "m_6096_(Lnet/minecraft/world/entity/player/Player;Lnet/minecraft/world/InteractionHand;)Lnet/minecraft/world/InteractionResult;",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    @Dynamic("Targets the SRG-mapped method in Small Ships 2.0.1")
    private void mmnmShips$applyKairoseki(final Player player, final InteractionHand hand, final CallbackInfoReturnable<InteractionResult> cir) {
        Ship ship = (Ship) (Object) this;
        ItemStack stack = player.m_21120_(hand);
        if (!stack.m_150930_(ModItems.DENSE_KAIROSEKI.get())) {
            return;
        }

        // A ship without the capability, or one already fully coated, falls through to the normal
        // interaction.
        IKairosekiCoating coating = KairosekiCoatingCapability.get(ship).orElse(null);
        if (coating == null || coating.isFullyCoated()) {
            return;
        }

        if (stack.m_41619_()) {
            return;
        }

        // The coat is applied only where m_5776_ is false. Its boolean result is not checked, so
        // the interaction is consumed whatever the handler returns.
        if (!ship.m_9236_().m_5776_()) {
            KairosekiCoatingHandler.applyKairosekiCoat(player, ship, stack);
        }

        // Setting a return value on a cancellable injection skips the rest of m_6096_. The result
        // comes from m_19078_ with the same m_5776_ flag.
        cir.setReturnValue(InteractionResult.m_19078_(ship.m_9236_().m_5776_()));
    }
}
