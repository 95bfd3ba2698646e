package base.cloud.common.event;

/** Posted by MarketService once the router's plugin counts are stored. */
public class PluginCountSyncedEvent {
}
