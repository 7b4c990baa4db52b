package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Stand-in for Fabric API's Event: listeners in registration order, and an invoker that calls
 * them all.
 */
public final class Event<T> {
    private final List<T> listeners = new ArrayList<>();
    private final T invoker;

    /** The invoker is made once over the live list of listeners. */
    public Event(Function<List<T>, T> invokerFactory) {
        this.invoker = invokerFactory.apply(listeners);
    }

    public void register(T listener) {
        // Registering while the invoker is looping throws here; Fabric rebuilds its invoker
        // instead.
        listeners.add(listener);
    }

    public T invoker() {
        return invoker;
    }
}
