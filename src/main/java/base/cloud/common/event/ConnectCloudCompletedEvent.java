package base.cloud.common.event;

/** The router finished connecting to the cloud (MarketService and the market list subscribe to it). */
public class ConnectCloudCompletedEvent {
}
