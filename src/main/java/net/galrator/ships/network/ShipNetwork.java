/*
 * Holds the single SimpleChannel used for ownership packets, named "ownership" under the mod id.
 * Both version predicates accept only the exact string "1", so any peer that reports another
 * version is refused. register adds ShipOwnershipPacket as message 0. The initialized flag turns
 * later calls into no-ops, so the message is never registered twice.
 */
package net.galrator.ships.network;

import net.galrator.ships.BooneModMain;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ShipNetwork {
    private static final String VERSION = "1";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(BooneModMain.MODID, "ownership"),
            () -> VERSION,
            version -> VERSION.equals(version),
            version -> VERSION.equals(version));

    private static boolean initialized;

    private ShipNetwork() {
    }

    public static void register() {
        if (initialized) {
            return;
        }
        initialized = true;
        // Index 0 is the packet's discriminator on the wire, so both sides must register this
        // message under the same index.
        CHANNEL.registerMessage(0, ShipOwnershipPacket.class, ShipOwnershipPacket::encode, ShipOwnershipPacket::decode, ShipOwnershipPacket::handle);
    }
}
