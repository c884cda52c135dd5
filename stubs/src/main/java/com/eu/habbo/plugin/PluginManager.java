// Stand-in for the emulator's plugin manager: loads plugins by their plugin.json and fires events to their handlers.
package com.eu.habbo.plugin;

import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PluginManager
{
    private final List<Map.Entry<EventListener, Method>> _handlers = new ArrayList<>();

    // Each plugin.json on the classpath names its main class, which is created and enabled.
    public void loadPlugins() throws Exception
    {
        for (URL url : Collections.list(PluginManager.class.getClassLoader().getResources("plugin.json")))
        {
            String json = new String(url.openStream().readAllBytes());
            HabboPlugin plugin = (HabboPlugin) Class.forName(field(json, "main")).getDeclaredConstructor().newInstance();
            System.out.println("Loading plugin " + field(json, "name") + " by " + field(json, "author"));
            plugin.onEnable();
        }
    }

    private static String field(String json, String name)
    {
        Matcher matcher = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return matcher.find() ? matcher.group(1) : "";
    }

    public void registerEvents(HabboPlugin plugin, EventListener listener)
    {
        for (Method method : listener.getClass().getMethods())
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1)
                this._handlers.add(Map.entry(listener, method));
    }

    // Each handler whose parameter type the event has is called.
    public <T extends Event> T fireEvent(T event) throws Exception
    {
        for (Map.Entry<EventListener, Method> handler : this._handlers)
            if (handler.getValue().getParameterTypes()[0].isInstance(event))
                handler.getValue().invoke(handler.getKey(), event);

        return event;
    }
}
