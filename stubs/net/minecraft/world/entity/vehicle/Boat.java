// Stand-in for Minecraft's Boat: an entity of a wood type.
package net.minecraft.world.entity.vehicle;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class Boat extends Entity {
    private Type type = Type.OAK;

    public Boat(Level level) { super(level); }

    public Type m_28554_() { return type; }
    public void setVariant(Type type) { this.type = type; }

    public enum Type { OAK, SPRUCE }
}
