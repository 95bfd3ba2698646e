package app.core.bus.event;

/**
 * Posted on the event bus when the router reports a new version of an installed plug-in.
 */
public class PluginVersionChangedEvent {
    public final String name;
    public final String pluginId;

    public PluginVersionChangedEvent(String name, String pluginId) {
        this.name = name;
        this.pluginId = pluginId;
    }
}
