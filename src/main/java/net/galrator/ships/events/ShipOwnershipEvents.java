/*
 * Server-side Forge handlers that keep clients up to date on ship ownership. When a server player
 * mounts a Ship, the handler calls ShipOwnership.claim and then ShipOwnership.updateFlag. Only if
 * updateFlag returns true does it send a ShipOwnershipPacket, holding the ship's m_19879_ id and
 * ShipOwnership.getData, to every player tracking the ship and to the rider. When a player starts
 * tracking a claimed ship, only that player gets the same packet, so clients that see the ship
 * later still receive its ownership data.
 */
package net.galrator.ships.events;

import com.talhanation.smallships.world.entity.ship.Ship;

import net.galrator.ships.BooneModMain;
import net.galrator.ships.network.ShipNetwork;
import net.galrator.ships.network.ShipOwnershipPacket;
import net.galrator.ships.ownership.ShipOwnership;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.EntityMountEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = BooneModMain.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ShipOwnershipEvents {
    private ShipOwnershipEvents() {
    }

    @SubscribeEvent
    public static void onMount(EntityMountEvent event) {
        // Dismounts, cancelled mounts and riders that are not ServerPlayer instances are all
        // ignored, so this handler only acts on the server.
        if (!event.isMounting() || event.isCanceled() || !(event.getEntityMounting() instanceof ServerPlayer player)) {
            return;
        }

        if (!(event.getEntityBeingMounted() instanceof Ship ship)) {
            return;
        }

        ShipOwnership.claim(ship, player);
        // No packet is built or sent unless updateFlag reports true; otherwise the claim stands
        // but clients are not told.
        if (!ShipOwnership.updateFlag(ship, player)) {
            return;
        }

        ShipOwnershipPacket packet = new ShipOwnershipPacket(ship.m_19879_(), ShipOwnership.getData(ship));
        ShipNetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY.with(() -> ship), packet);
        // The rider gets the packet through its own PLAYER send as well as through the tracking
        // send.
        ShipNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }

    @SubscribeEvent
    public static void onTrack(PlayerEvent.StartTracking event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // Unclaimed ships send nothing, so tracking a ship without an owner causes no network
        // traffic.
        if (!(event.getTarget() instanceof Ship ship) || !ShipOwnership.isClaimed(ship)) {
            return;
        }

        ShipNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new ShipOwnershipPacket(ship.m_19879_(), ShipOwnership.getData(ship)));
    }
}
