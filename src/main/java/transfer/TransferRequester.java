/*
 * Back-end contract: send one device-channel transfer or fetch candidate devices, answering
 * through callbacks.
 */
package transfer;

import app.async.ResponseCallback;

public interface TransferRequester {
    void transfer(String targetDeviceId, int targetChannelId, String deviceid, int sourceChannelId, ResponseCallback<Integer> callback);

    void fetchDevices(boolean refresh, ResponseCallback<Integer> callback);
}
