// Stand-in for Forge's SimpleChannel: delivers every packet to its one connected client.
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<M>(int id, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}
    private final Map<Class<?>, Message<?>> messages = new HashMap<>();
    /** Every target sent to, in order. */
    public final List<PacketDistributor.PacketTarget> sent = new ArrayList<>();

    /** Refuses a second message under one id. */
    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        if (messages.values().stream().anyMatch(message -> message.id() == id)) throw new IllegalArgumentException("Message id " + id + " is taken");
        messages.put(type, new Message<>(id, encoder, decoder, handler));
    }

    public Class<?> messageType(int id) {
        return messages.entrySet().stream().filter(entry -> entry.getValue().id() == id).map(Map.Entry::getKey).findFirst().orElse(null);
    }

    /**
     * Forge sends the packet over the target's connections; here the target is only recorded, and
     * the handler runs at once on this thread with a decoded copy and a fresh context.
     */
    @SuppressWarnings("unchecked")
    public <M> void send(PacketDistributor.PacketTarget target, M packet) {
        Message<M> message = (Message<M>) messages.get(packet.getClass());
        if (message == null) throw new IllegalArgumentException("Unregistered message " + packet.getClass());
        sent.add(target);
        FriendlyByteBuf buf = new FriendlyByteBuf();
        message.encoder().accept(packet, buf);
        NetworkEvent.Context context = new NetworkEvent.Context();
        message.handler().accept(message.decoder().apply(buf), () -> context);
    }
}
