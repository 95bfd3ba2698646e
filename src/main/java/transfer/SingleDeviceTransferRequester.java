/*
 * Links AI services scoped to one parent device, and builds the candidate target channels from the
 * local device list. It leaves out the source device and channel given at construction. transfer
 * passes parentDeviceId first to linkService. fetchDevices keeps devices that support the AI
 * assistant and sends them as one batch update to the cloud AI service manager, with the result
 * delivered through the callback.
 */
package transfer;

import com.jaltatia.devicelistmanagerexport.bean.DeviceForList;
import com.jaltatia.devicelistmanagerexport.service.DeviceListService;
import com.jaltatia.tpnetworkutil.TPNetworkContext;

import app.async.ResponseCallback;
import app.cloudservice.AppState;
import app.cloudstorage.CloudAIServiceManagerImpl;

import java.util.ArrayList;
import java.util.List;

import tracelog.MethodTrace;

public class SingleDeviceTransferRequester implements TransferRequester {
    public final static String TAG = SingleDeviceTransferRequester.class.getSimpleName();
    public final String parentDeviceId;
    public final String excludedDeviceId;
    public final int excludedChannelId;

    public SingleDeviceTransferRequester(String parentDeviceId, String excludedDeviceId, int excludedChannelId) {
        this.parentDeviceId = parentDeviceId;
        this.excludedDeviceId = excludedDeviceId;
        this.excludedChannelId = excludedChannelId;
    }

    @Override
    public void transfer(String targetDeviceId, int targetChannelId, String deviceId, int sourceChannelId, ResponseCallback<Integer> callback) {
        MethodTrace.begin(82863);
        CloudAIServiceManagerImpl.INSTANCE.linkService(parentDeviceId, targetDeviceId, targetChannelId, deviceId, sourceChannelId, callback, TAG+"_cloudReqTransferSingleService");
        MethodTrace.end(82863);
    }

    @Override
    public void fetchDevices(boolean isOffline, ResponseCallback<Integer> callback) {
        MethodTrace.begin(82858);
        DeviceListService deviceListService = AppState.INSTANCE.getDeviceListService();
        List<DeviceForList> deviceForLists = deviceListService.getDevicesByTypeAll(0);
        // An empty list reports error -1 and returns without sending the batch request.
        if (deviceForLists.isEmpty()) {
            callback.callback(-1, -1, TPNetworkContext.INSTANCE.getErrorMessage(-1));
            MethodTrace.end(82858);
            return;
        }
        // The lists stay index-aligned, so each device ID sits at the same position as its
        // channel.
        List<String> deviceIDList = new ArrayList<>();
        List<Integer> channelIdList = new ArrayList<>();
        for (int i = 0; i < deviceForLists.size(); i++) {
            DeviceForList deviceForList = deviceForLists.get(i);
            // Only bound devices that are not flagged as others and that support the AI assistant
            // are considered.
            if (!deviceForList.isOthers() && deviceForList.isBind() && deviceForList.isSupportAIAssistant()) {
                if (!deviceForList.isNVR() && !deviceForList.isSupportMultiSensor()) {
                    // A single-channel device is skipped whenever its ID matches excludedDeviceId,
                    // whatever excludedChannelId is. Otherwise it is sent with channel 0.
                    if (!excludedDeviceId.equals(deviceForList.getCloudDeviceID())) {
                        channelIdList.add(0);
                        deviceIDList.add(deviceForList.getCloudDeviceID());
                    }
                } else {
                    for (int j = 0; j < deviceForList.getChannelList().size(); j++) {
                        // A multi-channel device loses only the matching channel. For example, NVR
                        // B on channels 1 and 4 with B/4 excluded yields just B/1.
                        if (excludedDeviceId.equals(deviceForList.getCloudDeviceID()) && excludedChannelId == deviceForList.getChannel(j).getChannelID()) {
                            continue;
                        }
                        deviceIDList.add(deviceForList.getCloudDeviceID());
                        channelIdList.add(deviceForList.getChannel(j).getChannelID());
                    }
                }
            }
        }
        int[] channelIdArray = new int[channelIdList.size()];
        for (int i = 0; i < channelIdList.size(); i++) {
            channelIdArray[i] = channelIdList.get(i);
        }
        // A fully filtered list still sends a request with empty lists and a count of 0. The
        // boolean sent is the negation of isOffline.
        CloudAIServiceManagerImpl.INSTANCE.cloudReqBatchUpdate(deviceIDList, channelIdArray, deviceIDList.size(), !isOffline, callback, TAG+"_cloudReqGetTransferAvailableTargetDevices");
        MethodTrace.end(82858);
    }
}
