/*
 * Checks that constructing the mod alone wires it up: a common-setup listener on the mod bus, the
 * ownership packet as message 0 on the channel, a second register call that does not throw, the
 * mod id listed as loaded, and Curios reported absent.
 */
package net.galrator.ships;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.galrator.ships.network.ShipNetwork;
import net.galrator.ships.network.ShipOwnershipPacket;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.junit.jupiter.api.Test;

class BooneModMainTest {
    @Test
    void constructingTheModRegistersSetupAndThePacketOnce() {
        new BooneModMain();
        assertTrue(FMLJavaModLoadingContext.get().getModEventBus().hasListener(FMLCommonSetupEvent.class));
        assertEquals(ShipOwnershipPacket.class, ShipNetwork.CHANNEL.messageType(0));
        // Registration has already run in the constructor, so this repeat call must be tolerated.
        assertDoesNotThrow(ShipNetwork::register);
        assertTrue(ModList.get().isLoaded(BooneModMain.MODID));
        assertFalse(BooneModMain.hasCuriosInstalled());
    }
}
