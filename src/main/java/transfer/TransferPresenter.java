/*
 * Presenter contract for loading transfer targets, running one transfer and releasing its view.
 */
package transfer;

public interface TransferPresenter {
    void loadDevices(boolean refresh);
    void transfer(String targetDeviceId, int targetChannelId, String deviceId, int sourceChannelId);
    void start();
    void recycle();
}
