package base.cloud.common.event;

/** Asks MarketService to queue a plugin action ("install", "uninstall", "update", "installWebZip") for a plugin. */
public class PluginActionEvent {
    private final String pluginId;
    private final String action;

    public PluginActionEvent(String pluginId, String action) {
        this.pluginId = pluginId;
        this.action = action;
    }

    public String getPluginId() {
        return pluginId;
    }

    public String getAction() {
        return action;
    }
}
