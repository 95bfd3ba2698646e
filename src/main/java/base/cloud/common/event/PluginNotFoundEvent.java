package base.cloud.common.event;

/** The plugin a push or link names is not in the market list. */
public class PluginNotFoundEvent {
}
