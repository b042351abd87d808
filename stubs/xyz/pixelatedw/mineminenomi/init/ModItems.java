// Stand-in for Mine Mine no Mi's items.
package xyz.pixelatedw.mineminenomi.init;

import java.util.function.Supplier;

import net.minecraft.world.item.Item;

public final class ModItems {
    private static final Item DENSE_KAIROSEKI_ITEM = new Item();
    public static final Supplier<Item> DENSE_KAIROSEKI = () -> DENSE_KAIROSEKI_ITEM;

    private ModItems() {}
}
