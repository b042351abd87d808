// Stand-in for Forge's PacketDistributor: whom a packet goes to.
package net.minecraftforge.network;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public record PacketDistributor<T>(String name) {
    public static final PacketDistributor<Entity> TRACKING_ENTITY = new PacketDistributor<>("tracking_entity");
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>("player");

    public PacketTarget with(Supplier<T> target) { return new PacketTarget(this, target.get()); }

    /**
     * Records only the target, unlike Forge's, which holds a packet sender.
     */
    public record PacketTarget(PacketDistributor<?> distributor, Object target) {}
}
