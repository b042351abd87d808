/*
 * Tests how a claimed ship's client copy gets a flag texture and how the renderer draws it. Each
 * ship is made on the server level, copied into the client level, then boarded, so the claim
 * reaches the copy. JollyRogerTextureCache then maps the copy to a per-ship dynamic texture
 * painted from the crew flag, to a faction icon, or to null. Textures are fetched back through
 * Minecraft's texture manager to compare the objects themselves. The last test uses two sail model
 * classes to show which parts SailLayoutRegistry and SailSurface treat as sail cloth.
 */
package net.galrator.ships;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;
import com.talhanation.smallships.client.model.sail.SailModel;
import com.talhanation.smallships.client.renderer.entity.ShipRenderer;
import com.talhanation.smallships.world.entity.ship.CogEntity;

import java.util.List;
import java.util.Map;

import net.galrator.ships.client.JollyRogerTextureCache;
import net.galrator.ships.client.SailLayoutRegistry;
import net.galrator.ships.client.SailSurface;
import net.galrator.ships.network.ShipOwnershipPacket;
import net.galrator.ships.ownership.ClientShipOwnership;
import net.galrator.ships.ownership.ShipOwnership;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.Test;

import xyz.pixelatedw.mineminenomi.api.crew.JollyRoger;
import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.Faction;
import xyz.pixelatedw.mineminenomi.init.ModFactions;
import xyz.pixelatedw.mineminenomi.init.ModResources;

class JollyRogerFlagTest {
    private final TestWorld world = new TestWorld();
    private final TextureManager textures = Minecraft.m_91087_().m_91097_();

    /**
     * The copy is made before boarding so the ownership sent on boarding has a client entity to
     * land on; data for an absent entity waits for an end tick instead.
     */
    private CogEntity boardedCopy(Player player) {
        CogEntity ship = new CogEntity(world.server);
        CogEntity copy = world.copy(ship);
        ship.m_6096_(player, MAIN_HAND);
        return copy;
    }

    private CogEntity flagged(JollyRoger flag) {
        return boardedCopy(world.pirate(flag));
    }

    @Test
    void theTextureIsTheCrewFlagImageOrTheFactionIcon() {
        // The location is the mod's namespace plus jolly_rogers/ and the UUID with dashes removed;
        // the second colour 0xFF112233 reads back at (4, 4) as 0xFF332211 because the image holds
        // ABGR, while (0, 0) holds the first colour.
        CogEntity copy = flagged(new JollyRoger(0xFF000000, 0xFF112233));
        ResourceLocation location = JollyRogerTextureCache.get(copy);
        assertEquals(new ResourceLocation(BooneModMain.MODID, "jolly_rogers/" + copy.m_20148_().toString().replace("-", "")), location);
        assertEquals(0xFF332211, textures.getTexture(location).getPixels().getPixel(4, 4));
        assertEquals(0xFF000000, textures.getTexture(location).getPixels().getPixel(0, 0));

        // A flag whose colours are both zero counts as no flag, so the pirate gets the pirate
        // icon.
        assertEquals(ModResources.PIRATE_ICON, JollyRogerTextureCache.get(flagged(new JollyRoger(0, 0))));
        Map<Faction, ResourceLocation> icons = Map.of(ModFactions.MARINE.get(), ModResources.MARINE_ICON,
                ModFactions.REVOLUTIONARY_ARMY.get(), ModResources.REVOLUTIONARY_ARMY_ICON,
                ModFactions.WORLD_GOVERNMENT.get(), ModResources.WORLD_GOV_ICON, ModFactions.BOUNTY_HUNTER.get(), ModResources.BOUNTY_HUNTER_ICON);
        // Each of these factions gets its icon with no crew at all.
        icons.forEach((faction, icon) -> assertEquals(icon, JollyRogerTextureCache.get(boardedCopy(world.player(faction)))));
        // A faction with no icon gives null, as does a ship nobody boarded.
        assertNull(JollyRogerTextureCache.get(boardedCopy(world.player(new Faction(new ResourceLocation("mineminenomi", "civilian"))))));
        assertNull(JollyRogerTextureCache.get(world.copy(new CogEntity(world.server))));
    }

    @Test
    void theFlagTextureIsReusedUntilItsDataChangesAndReleasedWhenDropped() {
        CogEntity copy = flagged(new JollyRoger(0xFF000000, 0xFFFFFFFF));
        ResourceLocation location = JollyRogerTextureCache.get(copy);
        DynamicTexture first = textures.getTexture(location);
        // A repeated lookup with unchanged data keeps the same texture object instead of painting
        // a new one.
        JollyRogerTextureCache.get(copy);
        assertSame(first, textures.getTexture(location));

        CompoundTag data = ShipOwnership.getData(copy);
        // Only the stored flag changes; applying it as client data makes the next lookup paint a
        // new texture under the same location and release the old one's pixels.
        data.m_128365_("JollyRoger", new JollyRoger(0xFFFF0000, 0).write());
        ShipOwnership.applyClientData(copy, data);
        JollyRogerTextureCache.get(copy);
        assertNotSame(first, textures.getTexture(location));
        assertNull(first.getPixels());

        // A fresh ownership packet for the ship drops its cached texture outright, so the location
        // resolves to nothing until the next lookup.
        ClientShipOwnership.receive(new ShipOwnershipPacket(copy.m_19879_(), data));
        assertNull(textures.getTexture(location));
        JollyRogerTextureCache.get(copy);
        // clear() empties the whole cache, releasing the texture the lookup above just made.
        JollyRogerTextureCache.clear();
        assertNull(textures.getTexture(location));
    }

    @Test
    void aReadyFlagIsDrawnOverTheSetSailInsteadOfTheBanner() {
        CogEntity copy = flagged(new JollyRoger(0xFF000000, 0xFFFFFFFF));
        RenderType flag = RenderType.m_110473_(JollyRogerTextureCache.get(copy));
        RenderType banner = RenderType.m_110473_(ShipRenderer.BANNER);
        List<float[]> vertices = TestWorld.render(copy).drawn(flag);
        // Eight flag vertices are drawn, and their texture coordinates (indices 7 and 8) run from
        // exactly 0 to 1 on both axes, so the whole image maps onto the sail.
        assertEquals(8, vertices.size());
        for (int uv = 7; uv <= 8; uv++) {
            final int i = uv;
            assertEquals(0, vertices.stream().mapToDouble(v -> v[i]).min().orElseThrow());
            assertEquals(1, vertices.stream().mapToDouble(v -> v[i]).max().orElseThrow());
        }
        assertTrue(TestWorld.render(copy).drawn(banner).isEmpty());

        // With sailDamage at 100 no flag vertices are drawn, while an unclaimed ship still draws
        // its banner.
        copy.sailDamage = 100;
        assertTrue(TestWorld.render(copy).drawn(flag).isEmpty());
        assertFalse(TestWorld.render(world.copy(new CogEntity(world.server))).drawn(banner).isEmpty());
    }

    /**
     * Its cloth lives in a child tree held in a field named CaravelSail; super(null) leaves the
     * model root empty, so the layout code has to reach the parts through that field.
     */
    static class CaravelSailModel extends SailModel {
        final ModelPart CaravelSail;

        CaravelSailModel(Map<String, ModelPart> sails) {
            super(null);
            CaravelSail = new ModelPart(List.of(), sails);
        }
    }

    /**
     * It has no sail field, so getRoot finds nothing, yet groupFor still maps paths for it from
     * the model and the path alone.
     */
    static class GalleonSailModel extends SailModel {
        GalleonSailModel() { super(null); }
    }

    /**
     * part(0) yields a cube that the sail collection does not count, as the caravel below shows.
     */
    private static ModelPart part(float size) {
        return new ModelPart(List.of(new ModelPart.Cube(0, 0, 0, size, size, 1)), Map.of());
    }

    @Test
    void theLayoutPicksVisibleSailStagesAndSkipsExcludedNodesAndLines() {
        CaravelSailModel caravel = new CaravelSailModel(Map.of("sail_1_1", part(16), "sail_2_1", part(0)));
        // sail_1_1 counts and the size-0 sail_2_1 does not, so one sail results.
        assertEquals(1, SailSurface.collect(caravel, new PoseStack()).sailCount());
        assertNull(SailLayoutRegistry.getRoot(new GalleonSailModel()));

        // A caravel path maps to its sail_<stage> prefix, so /sail_2_3/cloth gives sail_2, yet
        // /sail_1_5 gives no group.
        assertEquals("sail_2", SailLayoutRegistry.groupFor(caravel, "/sail_2_3/cloth"));
        assertNull(SailLayoutRegistry.groupFor(caravel, "/sail_1_5"));
        GalleonSailModel galleon = new GalleonSailModel();
        // Galleon names come back lower-cased with the trailing number dropped: /Sail_Main_Top_2
        // gives sail_main_top.
        assertEquals("sail_main_top", SailLayoutRegistry.groupFor(galleon, "/Sail_Main_Top_2"));
        // Paths through a rope, a closed part, or a sail_back part under sail_end or bundle are
        // left out of the layout.
        for (String excluded : new String[]{"/sail_main_1/rope", "/sail_end/sail_back_1", "/bundle/sail_back_1", "/sail_front_1/closed"})
            assertNull(SailLayoutRegistry.groupFor(galleon, excluded));

        ModelPart root = caravel.CaravelSail;
        // isVisible looks the path up in the tree: an existing part is visible, a missing one is
        // not, and clearing the part's visible flag hides it.
        assertTrue(SailLayoutRegistry.isVisible(root, "/sail_1_1"));
        assertFalse(SailLayoutRegistry.isVisible(root, "/sail_1_9"));
        root.m_171324_("sail_1_1").f_104207_ = false;
        assertFalse(SailLayoutRegistry.isVisible(root, "/sail_1_1"));
    }
}
