package base.cloud.common.event;

/** The router could not connect to the cloud (MarketService and the market list subscribe to it). */
public class ConnectCloudFailedEvent {
}
