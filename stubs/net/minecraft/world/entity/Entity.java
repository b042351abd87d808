// Stand-in for Minecraft's Entity: ids, persistent data and riding.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityMountEvent;

public class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final Level level;
    private final CompoundTag persistentData = new CompoundTag();
    private int id = NEXT_ID.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private Entity vehicle;

    public Entity(Level level) {
        this.level = level;
        // Joins its level on construction here; Minecraft needs a separate add.
        level.addEntity(this);
    }

    public int m_19879_() { return id; }
    public UUID m_20148_() { return uuid; }
    public Level m_9236_() { return level; }
    public CompoundTag getPersistentData() { return persistentData; }
    public InteractionResult m_6096_(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    public Entity getVehicle() { return vehicle; }

    /** What a spawn packet does to a client copy: the server's id and UUID. */
    public void setIdentity(int id, UUID uuid) {
        level.removeEntity(this);
        this.id = id;
        this.uuid = uuid;
        level.addEntity(this);
    }

    /** Refused when a listener cancels the mount event. */
    public boolean startRiding(Entity vehicle) {
        // Unlike Minecraft, riding the current vehicle again succeeds and no passenger entry is
        // made.
        EntityMountEvent event = new EntityMountEvent(this, vehicle, level, true);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.isCanceled()) return false;
        this.vehicle = vehicle;
        return true;
    }
}
