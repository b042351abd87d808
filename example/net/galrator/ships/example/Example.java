// The host's part for one short run: Forge loads the mod, a pirate boards and coats a cog, the client draws it.
package net.galrator.ships.example;

import com.mojang.blaze3d.vertex.PoseStack;
import com.talhanation.smallships.client.renderer.entity.ShipRenderer;
import com.talhanation.smallships.world.entity.ship.CogEntity;

import net.galrator.ships.BooneModMain;
import net.galrator.ships.client.JollyRogerTextureCache;
import net.galrator.ships.events.ShipOwnershipEvents;
import net.galrator.ships.ownership.ClientShipOwnership;
import net.galrator.ships.ownership.ShipOwnership;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RecordingBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import xyz.pixelatedw.mineminenomi.api.crew.Crew;
import xyz.pixelatedw.mineminenomi.api.crew.JollyRoger;
import xyz.pixelatedw.mineminenomi.data.entity.kairosekicoating.KairosekiCoatingCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.world.FactionsWorldData;
import xyz.pixelatedw.mineminenomi.init.ModFactions;
import xyz.pixelatedw.mineminenomi.init.ModItems;
import xyz.pixelatedw.mineminenomi.init.ModResources;

/**
 * A runnable walk-through that asserts nothing: each result it checks is printed at the end for a
 * reader to compare.
 */
public final class Example {
    private Example() {}

    public static void main(String[] args) {
        // Constructing the mod class puts its common-setup listener on the mod bus and registers
        // the ownership packet; the two bus registrations let the server and client ownership
        // handlers receive game events.
        new BooneModMain();
        MinecraftForge.EVENT_BUS.register(ShipOwnershipEvents.class);
        MinecraftForge.EVENT_BUS.register(ClientShipOwnership.class);
        // Setup is posted by hand after the constructor has registered the listener that handles
        // it.
        FMLJavaModLoadingContext.get().getModEventBus().post(new FMLCommonSetupEvent());

        Level server = new Level(false);
        Level client = new Level(true);
        // Ownership packets are applied to entities found in Minecraft's current level; with no
        // level set, the data is held rather than applied, so the client level is installed before
        // anything is claimed.
        Minecraft.m_91087_().f_91073_ = client;
        ServerPlayer pirate = new ServerPlayer(server);
        EntityStatsCapability.get(pirate).orElseThrow().setFaction(ModFactions.PIRATE.get());
        // The crew's flag colours are ARGB ints; the image the flag is painted into stores ABGR,
        // so red and blue trade places there.
        Crew crew = new Crew("Red Hair Pirates", new JollyRoger(0xFF101010, 0xFFF0F0F0));
        crew.addMember(pirate.m_20148_());
        // The claim on boarding can only find the pirate's crew once the crew lists the pirate's
        // UUID and is added to the world's faction data.
        FactionsWorldData.load().addCrew(crew);
        CogEntity ship = new CogEntity(server);
        CogEntity copy = new CogEntity(client);
        // The copy takes the server ship's entity id and UUID; packets address the ship by that
        // id, and the flag texture's path is built from the UUID.
        copy.setIdentity(ship.m_19879_(), ship.m_20148_());

        // With an empty hand this boards the ship, and boarding is what claims it and sends the
        // ownership to the client copy, which already exists.
        ship.m_6096_(pirate, InteractionHand.MAIN_HAND);
        pirate.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.DENSE_KAIROSEKI.get(), 1));
        // Now holding one dense kairoseki, the same server-side interaction coats the ship by one
        // level instead of boarding, and uses the item up.
        ship.m_6096_(pirate, InteractionHand.MAIN_HAND);
        int coating = KairosekiCoatingCapability.get(ship).orElseThrow().getCoatingLevel();
        // The level is copied to the client copy by hand so the renderer's kairoseki overlay can
        // see it.
        KairosekiCoatingCapability.get(copy).orElseThrow().setCoatingLevel(coating);

        RecordingBufferSource buffers = new RecordingBufferSource();
        // The recording source keeps every vertex by render type, so the lines below can read what
        // went to the flag, the banner and the kairoseki overlay.
        new ShipRenderer().render(copy, 0, 0, new PoseStack(), buffers, 0xF000F0);
        // This is the crew flag texture for a pirate crew with a non-zero flag, a faction icon for
        // other factions with one, and null for an unclaimed ship or a faction without an icon.
        ResourceLocation flag = JollyRogerTextureCache.get(copy);
        // Logging out drops ownership data still held for ships not yet on the client; the flag
        // location was read before this post.
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());

        System.out.println("owner: " + ShipOwnership.getOwner(copy) + (pirate.m_20148_().equals(ShipOwnership.getOwner(copy)) ? " (the pirate)" : ""));
        System.out.println("faction: " + ShipOwnership.getFactionId(copy));
        System.out.println("crew: " + ShipOwnership.getCrewName(copy));
        System.out.println("flag texture: " + flag);
        // The render type is rebuilt from the same location so it keys the same vertex list the
        // renderer filled; no texture means no flag vertices.
        System.out.println("flag vertices on the sail: " + (flag == null ? 0 : buffers.drawn(RenderType.m_110473_(flag)).size()));
        System.out.println("banner drawn: " + !buffers.drawn(RenderType.m_110473_(ShipRenderer.BANNER)).isEmpty());
        System.out.println("coating level: " + KairosekiCoatingCapability.get(copy).orElseThrow().getCoatingLevel());
        // Index 6 of a recorded vertex is its alpha, which follows the coating level; "none" means
        // no overlay vertex was drawn, as for a spruce hull or level 0.
        System.out.println("overlay alpha: " + buffers.drawn(RenderType.m_110473_(ModResources.KAIROSEKI_BLOCK)).stream()
                .map(vertex -> String.valueOf(vertex[6])).findFirst().orElse("none"));
    }
}
