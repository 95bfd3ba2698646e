package base.cloud.common.event;

/** Posted by MarketService after it asked the router whether it is connected to the cloud. */
public class CloudConnectStatusEvent {
    public final boolean connected;

    public CloudConnectStatusEvent(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }
}
