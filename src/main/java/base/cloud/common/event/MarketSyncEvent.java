package base.cloud.common.event;

/** Posted by MarketService when a sync of the plugin market with the router ends: whether it succeeded. */
public class MarketSyncEvent {
    public final boolean success;

    public MarketSyncEvent(boolean success) {
        this.success = success;
    }
}
