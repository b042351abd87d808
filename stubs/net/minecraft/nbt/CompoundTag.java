// Stand-in for Minecraft's CompoundTag: only what this mod calls, plus ints for the flag data.
package net.minecraft.nbt;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/** Keys are kept sorted, so equal contents give equal text forms. */
public class CompoundTag implements Serializable {
    private final TreeMap<String, Object> values = new TreeMap<>();

    public void m_128362_(String key, UUID value) { values.put(key, value); }
    public boolean m_128403_(String key) { return values.get(key) instanceof UUID; }
    /**
     * A missing key gives null here; Minecraft throws.
     */
    public UUID m_128342_(String key) { return (UUID) values.get(key); }
    public void m_128359_(String key, String value) { values.put(key, value); }
    public String m_128461_(String key) { return values.get(key) instanceof String s ? s : ""; }
    public void putInt(String key, int value) { values.put(key, value); }
    public int getInt(String key) { return values.get(key) instanceof Integer i ? i : 0; }
    public void m_128365_(String key, CompoundTag tag) { values.put(key, tag); }
    public CompoundTag m_128469_(String key) { return values.get(key) instanceof CompoundTag t ? t : new CompoundTag(); }
    public void m_128473_(String key) { values.remove(key); }
    public boolean m_128456_() { return values.isEmpty(); }

    /** Type ids: 3 int, 8 string, 10 compound, 11 int array (a UUID). */
    public boolean m_128425_(String key, int type) {
        Object value = values.get(key);
        // Type 99, which Minecraft accepts for any number, matches nothing here.
        int held = value instanceof Integer ? 3 : value instanceof String ? 8 : value instanceof CompoundTag ? 10 : value instanceof UUID ? 11 : 0;
        return value != null && held == type;
    }

    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        for (Map.Entry<String, Object> entry : values.entrySet())
            copy.values.put(entry.getKey(), entry.getValue() instanceof CompoundTag t ? t.m_6426_() : entry.getValue());
        return copy;
    }

    /**
     * Prints Java's {key=value} form, not Minecraft's SNBT.
     */
    @Override public String toString() { return values.toString(); }
    @Override public boolean equals(Object other) { return other instanceof CompoundTag t && t.values.equals(values); }
    @Override public int hashCode() { return values.hashCode(); }
}
