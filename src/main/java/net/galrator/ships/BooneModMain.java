/*
 * Entry point of the mod: on construction it attaches a common-setup listener to the mod event bus
 * and registers the ship network channel. It also provides a shared logger and a check for whether
 * the Curios mod is loaded.
 */
package net.galrator.ships;

import net.galrator.ships.network.ShipNetwork;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(BooneModMain.MODID)
public class BooneModMain {
    public static final String MODID = "mmnm_small_ships";
    public static final Logger LOGGER = LogManager.getLogger();

    public BooneModMain() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        modEventBus.addListener(this::commonSetup);
        ShipNetwork.register();
    }

    /**
     * Registered as the setup listener, but it does nothing when the event fires.
     */
    private void commonSetup(final FMLCommonSetupEvent event) {}

    public static boolean hasCuriosInstalled() {
        return ModList.get().isLoaded("curios");
    }
}
