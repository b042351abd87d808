package net.galrator.ships;

import static net.galrator.ships.network.ShipNetwork.CHANNEL;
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
import net.minecraftforge.common.MinecraftForge;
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

    @Test
    void boardingPirateClaimsTheShipAndItsClientCopyGetsTheCrewFlag() {
        JollyRoger flag = new JollyRoger(0xFF000000, 0xFFFFFFFF);
        ServerPlayer pirate = world.pirate(flag);
        int sent = CHANNEL.sent.size();
        ship.m_6096_(pirate, InteractionHand.MAIN_HAND);

        assertSame(ship, pirate.getVehicle());
        assertEquals(pirate.m_20148_(), ShipOwnership.getOwner(copy));
        assertEquals(ModFactions.PIRATE.get().getRegistryName(), ShipOwnership.getFactionId(copy));
        assertEquals("Straw Hats", ShipOwnership.getCrewName(copy));
        assertEquals(flag.write(), ShipOwnership.getJollyRoger(copy));
        assertEquals(List.of(PacketDistributor.TRACKING_ENTITY.with(() -> ship), PacketDistributor.PLAYER.with(() -> pirate)), CHANNEL.sent.subList(sent, CHANNEL.sent.size()));
    }

    @Test
    void marineAndFactionlessPlayersClaimWithoutCrewOrFlag() {
        ship.m_6096_(world.player(ModFactions.MARINE.get()), InteractionHand.MAIN_HAND);
        assertEquals(ModFactions.MARINE.get().getRegistryName(), ShipOwnership.getFactionId(copy));
        assertEquals("", ShipOwnership.getCrewName(copy));
        assertFalse(ShipOwnership.hasJollyRoger(copy));

        CogEntity other = new CogEntity(world.server);
        ServerPlayer nobody = world.player(null);
        other.m_6096_(nobody, InteractionHand.MAIN_HAND);
        assertTrue(ShipOwnership.isOwner(other, nobody));
        assertFalse(ShipOwnership.hasFaction(other));
    }

    @Test
    void onlyAServerPlayerStartingToRideAServerShipClaimsItAndTheFirstClaimWins() {
        ServerPlayer player = world.player(null);
        MinecraftForge.EVENT_BUS.post(new EntityMountEvent(player, ship, world.server, false));
        EntityMountEvent cancelled = new EntityMountEvent(player, ship, world.server, true);
        cancelled.setCanceled(true);
        MinecraftForge.EVENT_BUS.post(cancelled);
        new Player(world.server).startRiding(ship);
        assertFalse(ShipOwnership.isClaimed(ship));

        int sent = CHANNEL.sent.size();
        player.startRiding(new Boat(world.server));
        assertFalse(ShipOwnership.claim(copy, player));
        assertEquals(sent, CHANNEL.sent.size());
        assertFalse(ShipOwnership.isClaimed(copy));

        player.startRiding(ship);
        world.player(ModFactions.MARINE.get()).startRiding(ship);
        assertTrue(ShipOwnership.isOwner(ship, player));
    }

    @Test
    void aNewTrackerIsSentTheOwnershipOfClaimedShipsOnly() {
        ServerPlayer tracker = world.player(null);
        int sent = CHANNEL.sent.size();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(tracker, ship));
        assertEquals(sent, CHANNEL.sent.size());

        ShipOwnership.claim(ship, world.player(ModFactions.MARINE.get()));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(tracker, ship));
        assertEquals(List.of(PacketDistributor.PLAYER.with(() -> tracker)), CHANNEL.sent.subList(sent, CHANNEL.sent.size()));
        assertTrue(ShipOwnership.isClaimed(copy));
    }

    @Test
    void thePacketRoundTripsAndIsAppliedOnlyOnTheClientDist() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("CrewName", "Straw Hats");
        FriendlyByteBuf buf = new FriendlyByteBuf();
        ShipOwnershipPacket.encode(new ShipOwnershipPacket(300, tag), buf);
        buf.m_130130_(7);
        buf.m_130079_(null);
        ShipOwnershipPacket read = ShipOwnershipPacket.decode(buf);
        assertEquals(300, read.entityId());
        assertEquals(tag, read.ownership());
        assertTrue(ShipOwnershipPacket.decode(buf).ownership().m_128456_());

        NetworkEvent.Context context = new NetworkEvent.Context();
        FMLEnvironment.dist = Dist.DEDICATED_SERVER;
        ShipOwnershipPacket.handle(new ShipOwnershipPacket(copy.m_19879_(), tag), () -> context);
        FMLEnvironment.dist = Dist.CLIENT;
        assertTrue(context.getPacketHandled());
        assertEquals("", ShipOwnership.getCrewName(copy));
    }

    @Test
    void dataForAShipNotYetOnTheClientIsHeldUntilAnEndTickAndDroppedOnLogout() {
        CompoundTag older = new CompoundTag();
        older.m_128359_("CrewName", "Old");
        CompoundTag newer = new CompoundTag();
        newer.m_128359_("CrewName", "New");
        CogEntity later = new CogEntity(world.server);
        Minecraft.m_91087_().f_91073_ = null;
        ClientShipOwnership.receive(new ShipOwnershipPacket(copy.m_19879_(), older));
        Minecraft.m_91087_().f_91073_ = world.client;
        ClientShipOwnership.receive(new ShipOwnershipPacket(later.m_19879_(), older));
        ClientShipOwnership.receive(new ShipOwnershipPacket(later.m_19879_(), newer));

        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        CogEntity laterCopy = world.copy(later);
        assertEquals("", ShipOwnership.getCrewName(copy));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        assertEquals("Old", ShipOwnership.getCrewName(copy));
        assertEquals("New", ShipOwnership.getCrewName(laterCopy));

        CogEntity last = new CogEntity(world.server);
        ClientShipOwnership.receive(new ShipOwnershipPacket(last.m_19879_(), newer));
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        CogEntity lastCopy = world.copy(last);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        assertEquals("", ShipOwnership.getCrewName(lastCopy));
    }

    @Test
    void queriesReadTheStoredOwnership() {
        ServerPlayer owner = world.pirate(new JollyRoger(0xFF102030, 0));
        ShipOwnership.claim(ship, owner);
        assertTrue(ShipOwnership.isOwner(ship, owner));
        assertFalse(ShipOwnership.isOwner(ship, world.player(null)));
        ShipOwnership.getJollyRoger(ship).m_128473_("Background");
        assertEquals(new JollyRoger(0xFF102030, 0).write(), ShipOwnership.getJollyRoger(ship));

        CompoundTag bad = ShipOwnership.getData(ship);
        bad.m_128359_("Faction", "Not A Faction");
        ShipOwnership.applyClientData(copy, bad);
        assertNull(ShipOwnership.getFactionId(copy));
        ShipOwnership.clearOwnership(copy);
        assertTrue(ShipOwnership.isClaimed(copy));
        ShipOwnership.clearOwnership(ship);
        assertFalse(ShipOwnership.isClaimed(ship));
    }
}
