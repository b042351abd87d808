/*
 * Tests the interaction that coats a ship with dense kairoseki and the overlay drawn for it. On
 * the server, clicking a ship or one of its hitbox parts with the item raises the coating by one
 * level, uses one item and returns CONSUME instead of boarding. On the client the click returns
 * SUCCESS and coats nothing. Any other item, an empty stack, or a ship already at the maximum
 * level falls through to boarding. The overlay is checked through the recorded kairoseki vertices,
 * whose alpha follows the level.
 */
package net.galrator.ships;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talhanation.smallships.world.entity.ship.CogEntity;
import com.talhanation.smallships.world.entity.ship.hitbox.ShipPartEntity;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

import xyz.pixelatedw.mineminenomi.data.entity.kairosekicoating.IKairosekiCoating;
import xyz.pixelatedw.mineminenomi.data.entity.kairosekicoating.KairosekiCoatingCapability;
import xyz.pixelatedw.mineminenomi.init.ModItems;
import xyz.pixelatedw.mineminenomi.init.ModResources;

class KairosekiCoatingTest {
    /**
     * JUnit builds a new instance for each test, so every test starts with its own levels, an
     * uncoated ship and three items.
     */
    private final TestWorld world = new TestWorld();
    private final CogEntity ship = new CogEntity(world.server);
    private final Player player = world.player(null);
    private final ItemStack kairoseki = new ItemStack(ModItems.DENSE_KAIROSEKI.get(), 3);

    private static IKairosekiCoating coating(Entity entity) {
        return KairosekiCoatingCapability.get(entity).orElseThrow();
    }

    /**
     * The stack goes into the main hand first, since the interaction reads what the player holds
     * there.
     */
    private InteractionResult click(Entity target, Player player, ItemStack stack) {
        player.setItemInHand(MAIN_HAND, stack);
        return target.m_6096_(player, MAIN_HAND);
    }

    @Test
    void denseKairosekiCoatsAShipOnTheServerInsteadOfBoardingIt() {
        assertEquals(InteractionResult.CONSUME, click(ship, player, kairoseki));
        assertEquals(1, coating(ship).getCoatingLevel());
        // One click uses exactly one of the three items and leaves the player off the ship.
        assertEquals(2, kairoseki.getCount());
        assertNull(player.getVehicle());
    }

    @Test
    void onTheClientKairosekiSucceedsWithoutCoating() {
        CogEntity copy = world.copy(ship);
        // A client copy clicked by a client player returns SUCCESS but keeps level 0.
        assertEquals(InteractionResult.SUCCESS, click(copy, new Player(world.client), kairoseki));
        assertEquals(0, coating(copy).getCoatingLevel());
    }

    @Test
    void anotherItemAnEmptyStackOrAFullCoatingBoardsTheShip() {
        // A stack of count 0 is treated as empty even though its item is kairoseki.
        for (ItemStack stack : new ItemStack[]{new ItemStack(new Item(), 1), new ItemStack(ModItems.DENSE_KAIROSEKI.get(), 0)}) {
            Player rider = world.player(null);
            click(ship, rider, stack);
            assertSame(ship, rider.getVehicle());
        }
        coating(ship).setCoatingLevel(IKairosekiCoating.MAX_LEVEL);
        // At MAX_LEVEL the click boards the ship and leaves all three items.
        click(ship, player, kairoseki);
        assertSame(ship, player.getVehicle());
        assertEquals(3, kairoseki.getCount());
    }

    @Test
    void aHitboxPartCoatsItsParentShipAndAnOrphanPartPasses() {
        // A hitbox part passes the click to its parent ship, which is coated; a part with a null
        // parent returns PASS and uses nothing, so two of the three items remain.
        assertEquals(InteractionResult.CONSUME, click(new ShipPartEntity(world.server, ship), player, kairoseki));
        assertEquals(1, coating(ship).getCoatingLevel());
        assertEquals(InteractionResult.PASS, click(new ShipPartEntity(world.server, null), player, kairoseki));
        assertEquals(2, kairoseki.getCount());
    }

    @Test
    void theOverlayRedrawsTheHullInKairosekiWithAlphaByLevel() {
        RenderType overlay = RenderType.m_110473_(ModResources.KAIROSEKI_BLOCK);
        CogEntity copy = world.copy(ship);
        // Level 2 gives alpha 0.32 and level 5 gives 0.80; level 7 also gives 0.80.
        for (int[] levelAndAlpha : new int[][]{{2, 32}, {5, 80}, {7, 80}}) {
            coating(copy).setCoatingLevel(levelAndAlpha[0]);
            assertEquals(levelAndAlpha[1] / 100F, TestWorld.render(copy).drawn(overlay).get(0)[6], 1e-6);
        }
        // A spruce hull draws no overlay; back on oak, level 0 draws none either.
        copy.setVariant(Boat.Type.SPRUCE);
        assertTrue(TestWorld.render(copy).drawn(overlay).isEmpty());
        copy.setVariant(Boat.Type.OAK);
        coating(copy).setCoatingLevel(0);
        assertTrue(TestWorld.render(copy).drawn(overlay).isEmpty());
    }
}
