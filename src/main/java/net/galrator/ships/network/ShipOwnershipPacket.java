/*
 * The single message that carries a ship's ownership tag from server to client, keyed by entity
 * id. encode writes the id and then the tag, and decode reads them back in that same order. handle
 * queues ClientShipOwnership.receive onto the network context's work queue, and it runs only on
 * the client distribution.
 */
package net.galrator.ships.network;

import java.util.function.Supplier;

import net.galrator.ships.ownership.ClientShipOwnership;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public final class ShipOwnershipPacket {
    private final int entityId;
    private final CompoundTag ownership;

    public ShipOwnershipPacket(int entityId, CompoundTag ownership) {
        this.entityId = entityId;
        // The field stores the result of m_6426_ on the given tag rather than the tag reference
        // itself, and ownership() does the same when reading.
        this.ownership = ownership.m_6426_();
    }

    public int entityId() {
        return this.entityId;
    }

    public CompoundTag ownership() {
        return this.ownership.m_6426_();
    }

    public static void encode(ShipOwnershipPacket packet, FriendlyByteBuf buf) {
        buf.m_130130_(packet.entityId);
        buf.m_130079_(packet.ownership);
    }

    public static ShipOwnershipPacket decode(FriendlyByteBuf buf) {
        int id = buf.m_130242_();
        CompoundTag tag = buf.m_130260_();
        // A null tag read from the buffer becomes an empty CompoundTag, so the constructor never
        // calls m_6426_ on null.
        return new ShipOwnershipPacket(id, tag == null ? new CompoundTag() : tag);
    }

    public static void handle(ShipOwnershipPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientShipOwnership.receive(packet)));
        // The packet is marked handled right away, even though the client work runs later on the
        // queue.
        context.setPacketHandled(true);
    }
}
