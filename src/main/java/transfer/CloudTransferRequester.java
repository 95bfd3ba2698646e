/*
 * Runs transfers against the cloud storage service manager. transfer forwards the target and
 * source device and channel to sendDeviceTransfer, and fetchDevices asks for the transfer device
 * list. Each request is tagged with the class name plus a fixed suffix, and results come back only
 * through the callback.
 */
package transfer;

import app.async.ResponseCallback;
import app.cloudstorage.CloudStorageServiceManagerImpl;

import tracelog.MethodTrace;

public class CloudTransferRequester implements TransferRequester {
    public static final String TAG = CloudTransferRequester.class.getSimpleName();

    @Override
    public void transfer(String targetDeviceId, int targetChannelId, String deviceId, int sourceChannelId, ResponseCallback<Integer> callback) {
        MethodTrace.begin(82592);
        CloudStorageServiceManagerImpl.INSTANCE.sendDeviceTransfer(targetDeviceId, targetChannelId, deviceId, sourceChannelId, callback, TAG+"_cloudReqTransferServices");
        MethodTrace.end(82592);
    }

    @Override
    public void fetchDevices(boolean refresh, ResponseCallback<Integer> callback) {
        MethodTrace.begin(82587);
        CloudStorageServiceManagerImpl.INSTANCE.cloudReqGetTransferDevices(refresh, callback, TAG +"_cloudReqGetTransferDevices");
        MethodTrace.end(82587);
    }
}
