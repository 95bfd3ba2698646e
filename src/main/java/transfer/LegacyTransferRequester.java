/*
 * Runs transfers through the paid-share service manager. transfer forwards the target and source
 * device and channel to requestTransferServices, and fetchDevices passes refresh to
 * cloudReqGetTransferDevices. Both tag requests with the class name and a suffix, and report back
 * only through the callback.
 */
package transfer;

import app.async.ResponseCallback;
import app.cloudstorage.PaidShareServiceManagerImpl;

import tracelog.MethodTrace;

public class LegacyTransferRequester implements TransferRequester {
    public static final String TAG = LegacyTransferRequester.class.getSimpleName();

    @Override
    public void transfer(String targetDeviceId, int targetChannelId, String deviceId, int sourceChannelId, ResponseCallback<Integer> callback) {
        MethodTrace.begin(82601);
        PaidShareServiceManagerImpl.INSTANCE.requestTransferServices(targetDeviceId, targetChannelId, deviceId, sourceChannelId, callback, TAG+"_cloudReqTransferServices");
        MethodTrace.end(82601);
    }

    @Override
    public void fetchDevices(boolean refresh, ResponseCallback<Integer> callback) {
        MethodTrace.begin(82599);
        PaidShareServiceManagerImpl.INSTANCE.cloudReqGetTransferDevices(refresh, callback, TAG +"_cloudReqGetTransferDevices");
        MethodTrace.end(82599);
    }
}
