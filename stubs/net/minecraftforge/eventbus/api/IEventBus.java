// Stand-in for Forge's IEventBus: only what this mod and its host call.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** A class registers its static @SubscribeEvent methods, an object its instance ones. */
    void register(Object target);

    /** The event type is resolved from the listener, as a method reference gives it. */
    <T extends Event> void addListener(Consumer<T> listener);

    boolean hasListener(Class<? extends Event> type);

    /** Calls each listener for the event's type; true when the event ends cancelled. */
    boolean post(Event event);
}
