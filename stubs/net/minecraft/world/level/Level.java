// Stand-in for Minecraft's Level: a side and the entities in it.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;

public class Level {
    public final boolean f_46443_;
    private final Map<Integer, Entity> entities = new HashMap<>();

    public Level(boolean clientSide) { this.f_46443_ = clientSide; }

    public boolean m_5776_() { return f_46443_; }
    public Entity m_6815_(int id) { return entities.get(id); }
    public void addEntity(Entity entity) { entities.put(entity.m_19879_(), entity); }
    public void removeEntity(Entity entity) { entities.remove(entity.m_19879_(), entity); }
}
