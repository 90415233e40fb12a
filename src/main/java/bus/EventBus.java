package bus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * The app-wide event bus the home cards post their ClickEvents on: post hands an event to every
 * registered subscriber, on the poster's thread.
 */
public class EventBus {
    private static final EventBus DEFAULT = new EventBus();
    private final List<Consumer<Object>> subscribers = new CopyOnWriteArrayList<>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Consumer<Object> subscriber) {
        subscribers.add(subscriber);
    }

    public void post(Object event) {
        for (Consumer<Object> subscriber : subscribers) {
            subscriber.accept(event);
        }
    }
}
