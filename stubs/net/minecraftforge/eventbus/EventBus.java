// Stand-in for Forge's event bus: listeners by event type.
package net.minecraftforge.eventbus;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private record Listener(Class<?> type, Consumer<Event> call) {}
    private final List<Listener> listeners = new ArrayList<>();

    @Override
    public void register(Object target) {
        Class<?> type = target instanceof Class<?> c ? c : target.getClass();
        int before = listeners.size();
        for (Method method : type.getDeclaredMethods()) {
            if (!method.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(method.getModifiers()) != (target instanceof Class)) continue;
            method.setAccessible(true);
            listeners.add(new Listener(method.getParameterTypes()[0], event -> {
                try {
                    method.invoke(target instanceof Class ? null : target, event);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }));
        }
        if (listeners.size() == before) throw new IllegalArgumentException(type + " has no @SubscribeEvent methods, but register was called anyway");
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        listeners.add(new Listener(TypeResolver.resolveRawArgument(Consumer.class, listener.getClass()), event -> listener.accept((T) event)));
    }

    @Override
    public boolean hasListener(Class<? extends Event> type) {
        return listeners.stream().anyMatch(listener -> listener.type() == type);
    }

    @Override
    public boolean post(Event event) {
        // Listeners run in registration order and still get cancelled events; Forge orders by
        // priority and skips cancelled events unless receiveCanceled.
        for (Listener listener : List.copyOf(listeners)) if (listener.type().isInstance(event)) listener.call().accept(event);
        return event.isCanceled();
    }
}
