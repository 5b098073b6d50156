// Stand-in for Bukkit's HandlerList (not the real one): the handlers of one event class, by priority.
package org.bukkit.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.plugin.Plugin;

public class HandlerList {
    private static final List<HandlerList> ALL = new CopyOnWriteArrayList<HandlerList>();

    private final List<Registered> handlers = new CopyOnWriteArrayList<Registered>();

    public HandlerList() {
        ALL.add(this);
    }

    /** One @EventHandler method of a listener. */
    public static final class Registered {
        final Listener listener;
        final Method method;
        final Class<?> eventClass;
        final EventHandler annotation;
        final Plugin plugin;

        public Registered(Listener listener, Method method, Plugin plugin) {
            this.listener = listener;
            this.method = method;
            this.eventClass = method.getParameterTypes()[0];
            this.annotation = method.getAnnotation(EventHandler.class);
            this.plugin = plugin;
            method.setAccessible(true);
        }

        public void call(Event event) {
            if (!eventClass.isInstance(event) || annotation.ignoreCancelled()
                    && event instanceof Cancellable && ((Cancellable) event).isCancelled()) {
                return;
            }
            try {
                method.invoke(listener, event);
            } catch (InvocationTargetException ex) {
                System.err.println("Could not pass event " + event.getClass().getSimpleName() + " to " + listener.getClass().getName());
                ex.getCause().printStackTrace();
            } catch (IllegalAccessException ex) {
                throw new IllegalStateException(ex);
            }
        }
    }

    public void register(Registered handler) {
        int i = 0;
        while (i < handlers.size() && handlers.get(i).annotation.priority().compareTo(handler.annotation.priority()) <= 0) {
            i++;
        }
        // There is no duplicate check in this stub, so the same handler can be added twice;
        // Bukkit's register throws IllegalStateException for a listener already registered.
        handlers.add(i, handler);
    }

    public List<Registered> getRegisteredListeners() {
        return new ArrayList<Registered>(handlers);
    }

    public void unregister(Listener listener) {
        for (Registered r : handlers) {
            if (r.listener == listener) {
                handlers.remove(r);
            }
        }
    }

    public static void unregisterAll(Plugin plugin) {
        for (HandlerList list : ALL) {
            for (Registered r : list.handlers) {
                if (plugin == null || r.plugin == plugin) {
                    list.handlers.remove(r);
                }
            }
        }
    }
}
