/*
 * Copies synced ownership tags onto client ship entities and drops each ship's cached flag
 * texture. Tags that cannot be applied yet wait in a map keyed by entity id. Each client tick
 * retries them, and logging out discards them.
 */
package net.galrator.ships.ownership;

import com.talhanation.smallships.world.entity.ship.Ship;

import java.util.HashMap;
import java.util.Map;

import net.galrator.ships.client.JollyRogerTextureCache;
import net.galrator.ships.network.ShipOwnershipPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Applies synced ship ownership data on the client, holding updates until the ship's client entity exists. */
@Mod.EventBusSubscriber(value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ClientShipOwnership {

    /**
     * A later packet for the same id replaces the waiting tag, so only the newest one is applied.
     */
    private static final Map<Integer, CompoundTag> PENDING = new HashMap<>();

    private ClientShipOwnership() {
    }

    public static void receive(ShipOwnershipPacket packet) {
        if (!apply(packet.entityId(), packet.ownership())) {
            PENDING.put(packet.entityId(), packet.ownership());
        }
    }

    private static boolean apply(int id, CompoundTag ownership) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null) {
            return false;
        }

        // If the id is unknown or is not a Ship, this returns false and the tag stays pending.
        Entity entity = minecraft.f_91073_.m_6815_(id);
        if (entity instanceof Ship ship) {
            ShipOwnership.applyClientData(ship, ownership);
            JollyRogerTextureCache.invalidate(ship.m_20148_());
            return true;
        }
        return false;
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase == TickEvent.Phase.END && !PENDING.isEmpty()) {
            // removeIf keeps every entry whose apply fails, so ids that never load stay here until
            // logout.
            PENDING.entrySet().removeIf(entry -> apply(entry.getKey(), entry.getValue()));
        }
    }

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        PENDING.clear();
        JollyRogerTextureCache.clear();
    }
}
