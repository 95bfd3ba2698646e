/*
 * Binds a channel to the account with a password through the shared device-add repository, and
 * reports progress and outcome through an AddView. When the bind succeeds, the device-list service
 * is told about the new device ID first. Channel type 0 then needs a second step,
 * bindRemoteDevice, which updates the device info with the same password before success is
 * reported. Other types report success right after the bind. Any non-zero code from either step
 * clears the processing state and shows that code as an error. cancel is empty, so it has no
 * effect on a request already sent.
 */
package app.devicenotify;

import androidx.annotation.NonNull;

import com.jaltatia.tpdeviceaddexportmodule.bean.DisplayAddRemoteDevResult;
import com.jaltatia.tpdeviceaddimplmodule.ui.success.DeviceAddChannelSuccessActivity;

import app.deviceadd.DeviceAddRepository;
import app.deviceadd.LoadingListener;
import app.deviceadd.ServiceLocator;

import deviceadd.AddRemoteDevCallback;

import kotlinx.coroutines.CoroutineScope;
import tracelog.MethodTrace;

public class ChannelAddPresenter implements AddTask {

    public final long channelId;
    public final int channelType;
    public final int addMode;
    public final AddView callback;
    /**
     * Coroutine scope handed to the repository; the bind request runs in it.
     */
    public final CoroutineScope device;


    public ChannelAddPresenter(@NonNull CoroutineScope device, @NonNull AddView callback, long channelId, int channelType, int addMode) {
        this.device = device;
        this.callback = callback;
        this.channelId = channelId;
        this.channelType = channelType;
        this.addMode = addMode;

    }

    @Override
    public void start(@NonNull String password) {
        MethodTrace.enter(71473);
        // The repository calls the loading listener while the request is in flight and the lambda
        // once with the result code, the new device ID and two further values that this code
        // ignores.
        DeviceAddRepository.INSTANCE.bindDeviceWithPassword(
                device,
                channelId,
                channelType,
                addMode,
                password,
                new LoadingListener() {
                    @Override
                    public void onLoading() {
                        MethodTrace.enter(71439);
                        callback.showLoading();
                        MethodTrace.exit(71439);
                    }
                },
                (errorCode, deviceId, firstValue, secondValue) -> {
                    MethodTrace.enter(71450);
                    // Zero is the only success code; any other value, negative or positive, goes
                    // to the error branch.
                    if (errorCode == 0) {
                        ServiceLocator.INSTANCE.getDeviceListService().onDeviceAdded(deviceId, 0);
                        // For example, channelType 0 continues into bindRemoteDevice and reuses
                        // the same password, so success is reported only after that second call
                        // returns 0; channelType 1 calls onSuccess at once.
                        if (channelType == 0) {
                            bindRemoteDevice(deviceId, password);
                        } else {
                            callback.onSuccess();
                        }
                    } else {
                        // The processing flag is cleared before the error is shown, so the screen
                        // is no longer busy when it displays the code.
                        callback.setProcessing(false);
                        callback.showError(errorCode);
                    }
                    MethodTrace.exit(71450);
                }
        );
        MethodTrace.exit(71473);
    }

    @Override
    public void cancel() {

    }


    /**
     * 绑定远程设备
     */
    public final void bindRemoteDevice(@NonNull String deviceId, @NonNull String password) {
        MethodTrace.enter(71477);
        // The device ID sent here is not the ID passed in. The device is first looked up with
        // arguments 0 and -1, and the ID read back from that lookup is the one used. The result is
        // tagged with the success activity's request tag.
        DeviceAddRepository.INSTANCE.updateDeviceInfo(
                channelId,
                DeviceAddRepository.INSTANCE
                        .getDeviceForAddByDevId(deviceId, 0,
                                -1)
                        .getDeviceID(),
                password
                ,
                new AddRemoteDevCallback() {
                    @Override
                    public void onLoading() {
                    }

                    @Override
                    public void onResult(int value,
                                         DisplayAddRemoteDevResult cloudType) {
                        MethodTrace.enter(71463);
                        // On success the view is set to processing before onSuccess. Only a
                        // failure clears the flag.
                        if (value == 0) {
                            callback.setProcessing(true);
                            callback.onSuccess();
                        } else {
                            callback.setProcessing(false);
                            callback.showError(value);
                        }
                        MethodTrace.exit(71463);
                    }


                },
                DeviceAddChannelSuccessActivity.displayAddRemoteDevRequestTag
        );
        MethodTrace.exit(71477);
    }
}
