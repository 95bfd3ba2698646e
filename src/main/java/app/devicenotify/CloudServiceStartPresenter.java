/*
 * Queries the cloud-storage service state for a device through the repository, then reports the
 * outcome to an AddView. The password given to start is not used. The cloud device ID is first
 * looked up to read its subtype, and the query is sent with that subtype. showLoading is called
 * when the request begins. When the result arrives, showError or onSuccess is called depending on
 * the sign of the code. cancel is empty.
 */
package app.devicenotify;

import androidx.annotation.NonNull;

import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceForDeviceAdd;
import com.jaltatia.tplibcomm.bean.DeviceForCover;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo;

import app.async.ResponseCallback;
import app.deviceadd.DeviceAddRepository;
import tracelog.MethodTrace;

public class CloudServiceStartPresenter implements AddTask {

    public final String className = CloudServiceStartPresenter.class.getName();
    /**
     * Built from the class name plus a fixed suffix and sent as the request tag of the
     * cloud-storage query.
     */
    public final String autoStartKey = className + "_auto_start_service";
    public final AddView callback;
    public final DeviceForDeviceAdd device;

    public CloudServiceStartPresenter(@NonNull AddView callback, @NonNull DeviceForDeviceAdd device) {
        MethodTrace.enter(72103);
        this.callback = callback;
        this.device = device;
        MethodTrace.exit(72103);
    }

    @Override
    public void start(@NonNull String password) {
        MethodTrace.enter(72111);
        // This lookup exists only to supply getSubType for the query below, and it uses arguments
        // 0 and 0.
        DeviceForCover deviceForCover = DeviceAddRepository.INSTANCE.getDeviceForAddByDevId(device.getCloudDeviceID(), 0, 0);
        DeviceAddRepository.INSTANCE.queryCloudStorage(device.getCloudDeviceID(), 0, deviceForCover.getSubType(), new ResponseCallback<CloudStorageServiceInfo>() {

            @Override
            public void onRequest() {
                MethodTrace.enter(72088);
                callback.showLoading();
                MethodTrace.exit(72088);
            }

            @Override
            public void callback(int code, CloudStorageServiceInfo result, String tag) {
                MethodTrace.enter(72086);
                // Only negative codes count as failure. Zero and any positive code both lead to
                // onSuccess, and the returned service info is not read.
                if (code < 0) {
                    callback.showError(code);
                } else {
                    callback.onSuccess();
                }
                MethodTrace.exit(72086);
            }
        }, autoStartKey);
        MethodTrace.exit(72111);
    }

    @Override
    public void cancel() {

    }
}
