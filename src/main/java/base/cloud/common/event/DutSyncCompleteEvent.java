package base.cloud.common.event;

/** The router finished syncing its plugins with the cloud: the market screen starts its own sync. */
public class DutSyncCompleteEvent {
}
