/*
 * Sends cloud-storage transfers scoped to one parent device, and builds the candidate target
 * channels from the local device list. It leaves out the source device and channel given at
 * construction. transfer puts parentDeviceId first in the request. fetchDevices filters the local
 * devices and sends their IDs and channels as one batch update, whose result comes back through
 * the callback.
 */
package transfer;

import com.jaltatia.devicelistmanagerexport.bean.DeviceForList;
import com.jaltatia.devicelistmanagerexport.service.DeviceListService;
import com.jaltatia.tpnetworkutil.TPNetworkContext;

import app.async.ResponseCallback;
import app.cloudservice.AppState;
import app.cloudstorage.CloudStorageServiceManagerImpl;

import java.util.ArrayList;
import java.util.List;

import tracelog.MethodTrace;

public class SingleCloudStorageTransferRequester implements TransferRequester {
    public final static String TAG = SingleCloudStorageTransferRequester.class.getSimpleName();
    public final String parentDeviceId;
    public final String excludedDeviceId;
    public final int excludedChannelId;

    public SingleCloudStorageTransferRequester(String parentDeviceId, String excludedDeviceId, int excludedChannelId) {
        this.parentDeviceId = parentDeviceId;
        this.excludedDeviceId = excludedDeviceId;
        this.excludedChannelId = excludedChannelId;
    }

    @Override
    public void transfer(String targetDeviceId, int targetChannelId, String deviceId, int sourceChannelId, ResponseCallback<Integer> callback) {
        MethodTrace.begin(82885);
        CloudStorageServiceManagerImpl.INSTANCE.sendServiceTransfer(parentDeviceId, targetDeviceId, targetChannelId, deviceId, sourceChannelId, callback, TAG+"_cloudReqTransferSingleService");
        MethodTrace.end(82885);
    }

    @Override
    public void fetchDevices(boolean isOffline, ResponseCallback<Integer> callback) {
        MethodTrace.begin(82883);
        DeviceListService deviceListService = AppState.INSTANCE.getDeviceListService();
        List<DeviceForList> devices = deviceListService.getDevicesByTypeAll(0);
        // An empty list reports error -1 and returns without sending the batch request.
        if (devices.isEmpty()) {
            callback.callback(-1, -1, TPNetworkContext.INSTANCE.getErrorMessage(-1));
            MethodTrace.end(82883);
            return;
        }
        // The two lists stay parallel, with index i of each forming one pair, so a multi-channel
        // device appears once per channel.
        List<String> deviceIDList = new ArrayList<>();
        List<Integer> channelIdList = new ArrayList<>();
        for (int i = 0; i < devices.size(); i++) {
            DeviceForList deviceForList = devices.get(i);
            // Devices flagged as others, unbound devices and devices without cloud storage support
            // never become targets.
            if (deviceForList.isOthers() || !deviceForList.isBind() || !deviceForList.isSupportCloudStorage()) {
                continue;
            }
            // Only the exact excluded device and channel pair is dropped. For example, device A on
            // channels 1, 2 and 3 with A/2 excluded gives A/1 and A/3.
            if (deviceForList.isNVR() || deviceForList.isSupportMultiSensor()) {
                for (int j = 0; j < deviceForList.getChannelList().size(); j++) {
                    if (excludedDeviceId.equals(deviceForList.getCloudDeviceID()) && excludedChannelId == deviceForList.getChannel(j).getChannelID()) {
                        continue;
                    }
                    deviceIDList.add(deviceForList.getCloudDeviceID());
                    channelIdList.add(deviceForList.getChannel(j).getChannelID());
                }
            } else {
                // A single-channel device is excluded by ID alone and is otherwise sent with
                // channel 0.
                if (excludedDeviceId.equals(deviceForList.getCloudDeviceID())) {
                    continue;
                }
                channelIdList.add(0);
                deviceIDList.add(deviceForList.getCloudDeviceID());
            }
        }
        int[] channelIdArray = new int[channelIdList.size()];
        for (int i = 0; i < channelIdList.size(); i++) {
            channelIdArray[i] = channelIdList.get(i);
        }
        // If every device was filtered out, the request is still sent, with empty lists and a
        // count of 0. The flag sent is the negation of isOffline.
        CloudStorageServiceManagerImpl.INSTANCE.cloudReqBatchUpdate(deviceIDList, channelIdArray, deviceIDList.size(), !isOffline, callback, TAG+"_cloudReqGetTransferAvailableTargetDevices");
        MethodTrace.end(82883);
    }
}
