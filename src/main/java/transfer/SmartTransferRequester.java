/*
 * Runs transfers through the cloud AI service manager. transfer links the source device channel to
 * the target with linkDeviceChannels, and fetchDevices requests the transfer device list with
 * refresh passed through. Each request carries the class name plus a suffix as its tag, and
 * results arrive through the callback.
 */
package transfer;

import app.async.ResponseCallback;
import app.cloudstorage.CloudAIServiceManagerImpl;

import tracelog.MethodTrace;

public class SmartTransferRequester implements TransferRequester {
    public static final String TAG = SmartTransferRequester.class.getSimpleName();

    @Override
    public void transfer(String targetDeviceId, int targetChannelId, String deviceid, int sourceChannelId, ResponseCallback<Integer> callback) {
        MethodTrace.begin(82617);
        CloudAIServiceManagerImpl.INSTANCE.linkDeviceChannels(targetDeviceId, targetChannelId, deviceid, sourceChannelId, callback, TAG+"_cloudReqTransferServices");
        MethodTrace.end(82617);
    }

    @Override
    public void fetchDevices(boolean refresh, ResponseCallback<Integer> callback) {
        MethodTrace.begin(82613);
        CloudAIServiceManagerImpl.INSTANCE.cloudReqGetTransferDevices(refresh, callback, TAG +"_cloudReqGetTransferDevices");
        MethodTrace.end(82613);
    }

}
