// Stand-in for Minecraft's ItemStack: an item and a count.
package net.minecraft.world.item;

public class ItemStack {
    private final Item item;
    private int count;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean m_150930_(Item item) { return this.item == item; }
    /**
     * Counts only; Minecraft also checks the item.
     */
    public boolean m_41619_() { return count <= 0; }
    public int getCount() { return count; }
    public void shrink(int amount) { count -= amount; }
}
