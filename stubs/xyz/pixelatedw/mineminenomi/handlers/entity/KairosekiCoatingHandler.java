// Stand-in for Mine Mine no Mi's kairoseki coating handler.
package xyz.pixelatedw.mineminenomi.handlers.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import xyz.pixelatedw.mineminenomi.data.entity.kairosekicoating.IKairosekiCoating;
import xyz.pixelatedw.mineminenomi.data.entity.kairosekicoating.KairosekiCoatingCapability;

public final class KairosekiCoatingHandler {
    private KairosekiCoatingHandler() {}

    /** Raises the coating one level for one item; false when the entity cannot take more. */
    public static boolean applyKairosekiCoat(Player player, Entity entity, ItemStack stack) {
        IKairosekiCoating coating = KairosekiCoatingCapability.get(entity).orElse(null);
        if (coating == null || coating.isFullyCoated() || stack.m_41619_()) return false;
        coating.setCoatingLevel(coating.getCoatingLevel() + 1);
        stack.shrink(1);
        return true;
    }
}
