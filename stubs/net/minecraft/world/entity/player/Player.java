// Stand-in for Minecraft's Player: an entity with items in its hands.
package net.minecraft.world.entity.player;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends Entity {
    private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);

    public Player(Level level) { super(level); }

    /**
     * An empty hand gives a fresh stack, not Minecraft's shared ItemStack.EMPTY.
     */
    public ItemStack m_21120_(InteractionHand hand) { return hands.getOrDefault(hand, new ItemStack(null, 0)); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { hands.put(hand, stack); }
}
