/*
 * Gives the ship's hitbox parts the same dense-kairoseki coating as the Ship mixin by injecting at
 * the head of ShipPartEntity's m_6096_ and acting on the parent ship. A part with no parent is
 * left to its normal interaction. The checks then run in the same order as on the ship: held item,
 * coating capability and fullness, then m_41619_. It differs in one way: on the side where m_5776_
 * is false, if applyKairosekiCoat returns false, no return value is set, so the part's own
 * interaction still runs.
 */
package net.galrator.ships.mixins;

import com.talhanation.smallships.world.entity.ship.Ship;
import com.talhanation.smallships.world.entity.ship.hitbox.ShipPartEntity;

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

@Mixin(value = ShipPartEntity.class, remap = false)
public abstract class ShipPartEntityMixin {
    @Inject(
            method = "m_6096_(Lnet/minecraft/world/entity/player/Player;Lnet/minecraft/world/InteractionHand;)Lnet/minecraft/world/InteractionResult;",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    @Dynamic("Targets SRG-mapped ShipPartEntity.interact in Small Ships 2.0.1")
    private void mmnmShips$applyKairoseki(final Player player, final InteractionHand hand, final CallbackInfoReturnable<InteractionResult> cir) {
        ShipPartEntity part = (ShipPartEntity) (Object) this;
        Ship ship = part.getParent();
        // getParent can return null here; without this check, the capability lookup would be
        // passed a null ship.
        if (ship == null) {
            return;
        }

        ItemStack stack = player.m_21120_(hand);
        if (!stack.m_150930_(ModItems.DENSE_KAIROSEKI.get())) {
            return;
        }

        IKairosekiCoating coating = KairosekiCoatingCapability.get(ship).orElse(null);
        if (coating == null || coating.isFullyCoated()) {
            return;
        }

        if (stack.m_41619_()) {
            return;
        }

        if (!ship.m_9236_().m_5776_()) {
            // A failed coat leaves cir untouched, so the original part interaction proceeds.
            if (!KairosekiCoatingHandler.applyKairosekiCoat(player, ship, stack)) {
                return;
            }
        }

        // This is reached on the side where m_5776_ is true without calling the handler, so that
        // side always reports the interaction as taken once the item checks pass.
        cir.setReturnValue(InteractionResult.m_19078_(ship.m_9236_().m_5776_()));
    }
}
