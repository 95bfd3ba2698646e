package base.cloud.common.event;

/**
 * Posted by MarketService when a sync of the plugin market with the router ends: whether it
 * succeeded. The market screen also posts it, not completed, when the router's cloud state is known
 * before the sync's lists are in.
 */
public class MarketSyncEvent {
    public final boolean success;
    public final boolean completed;

    public MarketSyncEvent(boolean success) {
        this(success, true);
    }

    public MarketSyncEvent(boolean success, boolean completed) {
        this.success = success;
        this.completed = completed;
    }

    public boolean isSuccess() {
        return success;
    }

    /** The sync ended and its lists are stored. */
    public boolean isCompleted() {
        return completed;
    }
}
