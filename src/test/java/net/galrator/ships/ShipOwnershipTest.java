/*
 * Tests how a ship is claimed on the server and how the claim reaches its client copy. A
 * ServerPlayer starting to ride a server ship claims it, first claim only, storing owner, faction
 * id and, for a pirate in a crew, the crew name and flag. The claim is sent over
 * ShipNetwork.CHANNEL to players tracking the ship and to the rider, and a new tracker of a
 * claimed ship is sent it too. On the client, packet data is applied to the entity with that id,
 * or held until an end client tick when the entity is not there yet, and dropped on logout.
 */
package net.galrator.ships;

import static net.galrator.ships.network.ShipNetwork.CHANNEL;
import static net.minecraftforge.common.MinecraftForge.EVENT_BUS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talhanation.smallships.world.entity.ship.CogEntity;

import java.util.List;

import net.galrator.ships.network.ShipOwnershipPacket;
import net.galrator.ships.ownership.ClientShipOwnership;
import net.galrator.ships.ownership.ShipOwnership;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityMountEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

import xyz.pixelatedw.mineminenomi.api.crew.JollyRoger;
import xyz.pixelatedw.mineminenomi.init.ModFactions;

class ShipOwnershipTest {
    private final TestWorld world = new TestWorld();
    private final CogEntity ship = new CogEntity(world.server);
    private final CogEntity copy = world.copy(ship);
    /**
     * CHANNEL.sent keeps growing across tests, so its size is noted at construction and sentSince
     * views only entries added later.
     */
    private final int sent = CHANNEL.sent.size();

    private List<PacketDistributor.PacketTarget> sentSince() {
        return CHANNEL.sent.subList(sent, CHANNEL.sent.size());
    }

    /**
     * The packet carries only a crew name, enough to tell which data a client copy received.
     */
    private static ShipOwnershipPacket packet(CogEntity ship, String crew) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("CrewName", crew);
        return new ShipOwnershipPacket(ship.m_19879_(), tag);
    }

    @Test
    void boardingPirateClaimsTheShipAndItsClientCopyGetsTheCrewFlag() {
        JollyRoger flag = new JollyRoger(0xFF000000, 0xFFFFFFFF);
        ServerPlayer pirate = world.pirate(flag);
        ship.m_6096_(pirate, InteractionHand.MAIN_HAND);

        assertSame(ship, pirate.getVehicle());
        assertEquals(pirate.m_20148_(), ShipOwnership.getOwner(copy));
        assertEquals(ModFactions.PIRATE.get().getRegistryName(), ShipOwnership.getFactionId(copy));
        assertEquals("Straw Hats", ShipOwnership.getCrewName(copy));
        assertEquals(flag.write(), ShipOwnership.getJollyRoger(copy));
        // Boarding sends two packets, to the ship's trackers first and then to the rider; the
        // faction is stored as its registry name.
        assertEquals(List.of(PacketDistributor.TRACKING_ENTITY.with(() -> ship), PacketDistributor.PLAYER.with(() -> pirate)), sentSince());
    }

    @Test
    void marineAndFactionlessPlayersClaimWithoutCrewOrFlag() {
        // Starting to ride is enough to claim; a marine's claim has an empty crew name and no
        // flag.
        world.player(ModFactions.MARINE.get()).startRiding(ship);
        assertEquals(ModFactions.MARINE.get().getRegistryName(), ShipOwnership.getFactionId(copy));
        assertEquals("", ShipOwnership.getCrewName(copy));
        assertFalse(ShipOwnership.hasJollyRoger(copy));

        CogEntity other = new CogEntity(world.server);
        ServerPlayer nobody = world.player(null);
        // A player with no faction still becomes owner, but the ship records no faction.
        nobody.startRiding(other);
        assertTrue(ShipOwnership.isOwner(other, nobody));
        assertFalse(ShipOwnership.hasFaction(other));
    }

    @Test
    void onlyAServerPlayerStartingToRideAServerShipClaimsItAndTheFirstClaimWins() {
        ServerPlayer player = world.player(null);
        // A dismount event (isMounting false) claims nothing, and neither does a cancelled mount.
        EVENT_BUS.post(new EntityMountEvent(player, ship, world.server, false));
        EntityMountEvent cancelled = new EntityMountEvent(player, ship, world.server, true);
        cancelled.setCanceled(true);
        EVENT_BUS.post(cancelled);
        // A plain Player, a plain Boat, and a claim made on the client copy all fail too, and no
        // packet is sent.
        new Player(world.server).startRiding(ship);
        player.startRiding(new Boat(world.server));
        assertFalse(ShipOwnership.claim(copy, player));
        assertFalse(ShipOwnership.isClaimed(ship) || ShipOwnership.isClaimed(copy));
        assertEquals(List.of(), sentSince());

        player.startRiding(ship);
        // The player boards first, so the marine boarding later does not take the ship.
        world.player(ModFactions.MARINE.get()).startRiding(ship);
        assertTrue(ShipOwnership.isOwner(ship, player));
    }

    @Test
    void aNewTrackerIsSentTheOwnershipOfClaimedShipsOnly() {
        ServerPlayer tracker = world.player(null);
        EVENT_BUS.post(new PlayerEvent.StartTracking(tracker, ship));
        assertEquals(List.of(), sentSince());

        // Calling claim directly sends nothing; the only packet is the one to the new tracker, and
        // it is what makes the copy claimed.
        ShipOwnership.claim(ship, world.player(null));
        EVENT_BUS.post(new PlayerEvent.StartTracking(tracker, ship));
        assertEquals(List.of(PacketDistributor.PLAYER.with(() -> tracker)), sentSince());
        assertTrue(ShipOwnership.isClaimed(copy));
    }

    @Test
    void thePacketRoundTripsAndIsAppliedOnlyOnTheClientDist() {
        FriendlyByteBuf buf = new FriendlyByteBuf();
        ShipOwnershipPacket.encode(packet(ship, "Straw Hats"), buf);
        // A second packet is written by hand with entity id 300 and a null tag, which decodes to
        // an empty tag.
        buf.m_130130_(300);
        buf.m_130079_(null);
        ShipOwnershipPacket read = ShipOwnershipPacket.decode(buf);
        assertEquals(ship.m_19879_(), read.entityId());
        assertEquals(packet(ship, "Straw Hats").ownership(), read.ownership());
        assertTrue(ShipOwnershipPacket.decode(buf).ownership().m_128456_());

        NetworkEvent.Context context = new NetworkEvent.Context();
        // On a dedicated server the packet is marked handled but nothing is applied; the dist is
        // restored before the asserts so the rest of the run stays on the client.
        FMLEnvironment.dist = Dist.DEDICATED_SERVER;
        ShipOwnershipPacket.handle(read, () -> context);
        FMLEnvironment.dist = Dist.CLIENT;
        assertTrue(context.getPacketHandled());
        assertTrue(ShipOwnership.getData(copy).m_128456_());
    }

    @Test
    void dataForAShipNotYetOnTheClientIsHeldUntilAnEndTickAndDroppedOnLogout() {
        CogEntity later = new CogEntity(world.server);
        // With no client level the packet for ship is held, not dropped.
        Minecraft.m_91087_().f_91073_ = null;
        ClientShipOwnership.receive(packet(ship, "Old"));
        Minecraft.m_91087_().f_91073_ = world.client;
        ClientShipOwnership.receive(packet(later, "Old"));
        // Two packets for a ship with no copy yet: the later one replaces the earlier.
        ClientShipOwnership.receive(packet(later, "New"));
        // A START tick applies nothing, and the copy made after the packets still receives them at
        // the END tick.
        EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        CogEntity laterCopy = world.copy(later);
        assertEquals("", ShipOwnership.getCrewName(copy));
        EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        assertEquals("Old", ShipOwnership.getCrewName(copy));
        assertEquals("New", ShipOwnership.getCrewName(laterCopy));

        CogEntity last = new CogEntity(world.server);
        ClientShipOwnership.receive(packet(last, "New"));
        // Logging out drops the held data, so the later end tick gives the new copy nothing.
        EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        CogEntity lastCopy = world.copy(last);
        EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        assertEquals("", ShipOwnership.getCrewName(lastCopy));
    }

    @Test
    void queriesReadTheStoredOwnership() {
        ServerPlayer owner = world.pirate(new JollyRoger(0xFF102030, 0));
        ShipOwnership.claim(ship, owner);
        assertTrue(ShipOwnership.isOwner(ship, owner));
        assertFalse(ShipOwnership.isOwner(ship, world.player(null)));
        // The stored flag must still equal the original after a key is removed from the tag this
        // returns.
        ShipOwnership.getJollyRoger(ship).m_128473_("Background");
        assertEquals(new JollyRoger(0xFF102030, 0).write(), ShipOwnership.getJollyRoger(ship));

        CompoundTag data = ShipOwnership.getData(ship);
        // A faction string that names no faction reads back as null.
        data.m_128359_("Faction", "Not A Faction");
        ShipOwnership.applyClientData(copy, data);
        assertNull(ShipOwnership.getFactionId(copy));
        // Clearing on the client copy leaves it claimed; only clearing the server ship removes the
        // claim.
        ShipOwnership.clearOwnership(copy);
        assertTrue(ShipOwnership.isClaimed(copy));
        ShipOwnership.clearOwnership(ship);
        assertFalse(ShipOwnership.isClaimed(ship));
    }
}
