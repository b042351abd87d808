package net.galrator.ships;

import com.mojang.blaze3d.vertex.PoseStack;
import com.talhanation.smallships.client.renderer.entity.ShipRenderer;
import com.talhanation.smallships.world.entity.ship.CogEntity;
import com.talhanation.smallships.world.entity.ship.Ship;

import net.galrator.ships.events.ShipOwnershipEvents;
import net.galrator.ships.ownership.ClientShipOwnership;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RecordingBufferSource;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;

import xyz.pixelatedw.mineminenomi.api.crew.Crew;
import xyz.pixelatedw.mineminenomi.api.crew.JollyRoger;
import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.Faction;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.world.FactionsWorldData;
import xyz.pixelatedw.mineminenomi.init.ModFactions;

/** The host's part for the tests: the mod loaded once as Forge loads it, a new server level and client level each. */
final class TestWorld {
    static {
        // Runs once, when the class loads, so the mod is built and the handlers registered a
        // single time however many TestWorld objects the tests create.
        new BooneModMain();
        MinecraftForge.EVENT_BUS.register(ShipOwnershipEvents.class);
        MinecraftForge.EVENT_BUS.register(ClientShipOwnership.class);
    }

    final Level server = new Level(false);
    final Level client = new Level(true);
    /**
     * Crews made by pirate() are added to this faction data, where boarding looks up the rider's
     * crew.
     */
    final FactionsWorldData factions = FactionsWorldData.load();

    TestWorld() {
        // Each new world becomes Minecraft's current client level, so client-side lookups by
        // entity id search this test's level.
        Minecraft.m_91087_().f_91073_ = client;
    }

    /**
     * Passing null gives a player with no faction.
     */
    ServerPlayer player(Faction faction) {
        ServerPlayer player = new ServerPlayer(server);
        EntityStatsCapability.get(player).orElseThrow().setFaction(faction);
        return player;
    }

    /**
     * Each pirate gets a crew named Straw Hats holding only that player, which the ownership tests
     * read back from the ship.
     */
    ServerPlayer pirate(JollyRoger jollyRoger) {
        ServerPlayer player = player(ModFactions.PIRATE.get());
        Crew crew = new Crew("Straw Hats", jollyRoger);
        crew.addMember(player.m_20148_());
        factions.addCrew(crew);
        return player;
    }

    static RecordingBufferSource render(Ship ship) {
        // Each call draws into a fresh recording source, so vertices from separate renders never
        // mix.
        RecordingBufferSource buffers = new RecordingBufferSource();
        new ShipRenderer().render(ship, 0, 0, new PoseStack(), buffers, 0xF000F0);
        return buffers;
    }

    /** The client's copy of a server ship, as a spawn packet makes it. */
    CogEntity copy(CogEntity ship) {
        CogEntity copy = new CogEntity(client);
        // The shared entity id is what packets use to find this copy, and the UUID names the flag
        // texture.
        copy.setIdentity(ship.m_19879_(), ship.m_20148_());
        return copy;
    }
}
