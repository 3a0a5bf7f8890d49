// Stand-in for the Bukkit API, written for this project from how the plugin calls it; not Bukkit.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

	private final Map<Method, Listener> handlers = new LinkedHashMap<Method, Listener>();

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
				handlers.put(method, listener);
			}
		}
	}

	/** Hands the event to every @EventHandler method whose parameter takes it. */
	public void callEvent(Object event) throws ReflectiveOperationException {
		// Registration order; unlike Bukkit, priority is ignored.
		for (Map.Entry<Method, Listener> e : handlers.entrySet()) {
			if (e.getKey().getParameterTypes()[0].isInstance(event)) {
				e.getKey().invoke(e.getValue(), event);
			}
		}
	}
}
