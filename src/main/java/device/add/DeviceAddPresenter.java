/*
 * Turns controller calls into data requests and reports each outcome to the view. addDevice and
 * bindDevice run repository queries in the caller's coroutine scope and answer through the
 * notifyStatus and notifyError adapters. startStatusCheck asks the device-add context and answers
 * through the statusCallback field, which chooses between showing an error and applying the
 * returned status.
 */
package device.add;

import app.crypto.DeviceAddUtils;

import android.text.TextUtils;

import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceAddStatus;
import com.jaltatia.tpdeviceaddimplmodule.DevAddContext;
import com.jaltatia.tpdeviceaddimplmodule.GetDeviceStatusCallback;

import app.deviceadd.DeviceAddRepository;
import app.deviceadd.LoadingListener;

import app.loadstate.LoadingStateHelper;

import kotlinx.coroutines.CoroutineScope;

import tracelog.MethodTrace;

import kotlin.Unit;

/**
 * 设备添加 Presenter
 * <p>
 * 实现 DeviceAddController，并通过 DeviceAddView 回调页面。
 */
public class DeviceAddPresenter implements DeviceAddController {

    // 页面视图接口
    public final DeviceAddView view;
    /**
     * Passed unchanged to the status request, and compared with 1 in statusCallback to turn on the
     * same-device check.
     */
    public final int addMode;

    public DeviceAddPresenter(DeviceAddView view, int addMode) {
        MethodTrace.enter(71318);
        this.view = view;
        this.addMode = addMode;
        MethodTrace.exit(71318);
    }

    /**
     * Adapter for the repository callback; returns the Unit.INSTANCE value it expects.
     */
    private Unit notifyStatus(Integer addMode, DeviceAddStatus deviceAddStatus, DeviceAddStatus status, String deviceId) {
        MethodTrace.enter(71345);
        view.onStatusChanged(addMode, deviceAddStatus, status, deviceId);
        MethodTrace.exit(71345);
        return Unit.INSTANCE;
    }

    /**
     * Forwards to onDeviceError, which does nothing unless the view overrides it; a null errorCode
     * would throw NullPointerException when unboxed to int.
     */
    private Unit notifyError(Integer errorCode, String errorMsg) {
        MethodTrace.enter(71346);
        view.onDeviceError(errorCode, errorMsg);
        MethodTrace.exit(71346);
        return Unit.INSTANCE;
    }

    @Override
    public void reset() {
    }

    @Override
    public void addDevice(CoroutineScope scope, String qrCodeStr) {
        MethodTrace.enter(71339);
        view.showLoading3();
        // Only the loading indicator is shown here; the query's result arrives later through
        // notifyStatus, whose first argument comes from the repository, not from the addMode
        // field.
        DeviceAddRepository.INSTANCE.queryDeviceAddStatus(scope, qrCodeStr, this::notifyStatus);
        MethodTrace.exit(71339);
    }

    @Override
    public void startStatusCheck() {
        MethodTrace.enter(71330);
        // Loading is shown only if the context calls onLoading; the result is delivered to
        // statusCallback, which hides loading before anything else.
        DevAddContext.INSTANCE.getDeviceStatus(addMode, new LoadingListener() {
            @Override
            public void onLoading() {
                MethodTrace.enter(71312);
                view.showLoading3();
                MethodTrace.exit(71312);
            }
        }, statusCallback);
        MethodTrace.exit(71330);
    }

    /**
     * Negative codes are errors. Otherwise, when the global device info is enabled, the status is
     * applied directly. If not, in mode 1 with a Wi-Fi count of exactly 1, a status whose QR code
     * names a different device than the context's QR code shows an error, with the non-negative
     * code, instead of success.
     */
    public final GetDeviceStatusCallback statusCallback = new GetDeviceStatusCallback() {
        @Override
        public void callback(int errorCode, DeviceAddStatus status) {
            MethodTrace.enter(71306);
            view.hideLoading();
            if (errorCode < 0) {
                view.showError(errorCode);
            } else {
                if (LoadingStateHelper.getInstance().getDeviceInfo().isEnabled) {
                    DeviceAddUtils.INSTANCE.applyDeviceAddStatus(status);
                } else {
                    if (addMode == 1 && DeviceAddRepository.INSTANCE.getWifiCount() == 1 && !checkSameDevice(DeviceAddPresenter.this, DevAddContext.INSTANCE.getQrCode(), status.getQrcode())) {
                        view.showError(errorCode);
                        // Each early return calls MethodTrace.exit with the same id as its enter,
                        // so a new return path needs the same pairing.
                        MethodTrace.exit(71306);
                        return;
                    }
                    DeviceAddUtils.INSTANCE.applyDeviceSubTypeStatus(status);
                }
                view.showSuccess();
            }
            MethodTrace.exit(71306);
        }
    };

    @Override
    public void bindDevice(CoroutineScope scope, String qrCodeStr) {
        MethodTrace.enter(71336);
        DeviceAddRepository.INSTANCE.queryQrCodeInfo(scope, qrCodeStr, this::notifyError);
        MethodTrace.exit(71336);
    }

    /**
     * Static form of isSameDeviceId, which the anonymous callback calls with the outer instance.
     */
    public static boolean checkSameDevice(DeviceAddPresenter deviceAddPresenter, String qrCode1, String qrCode2) {
        MethodTrace.enter(71348);
        boolean same = deviceAddPresenter.isSameDeviceId(qrCode1, qrCode2);
        MethodTrace.exit(71348);
        return same;
    }

    public final boolean isSameDeviceId(String qrCode1, String qrCode2) {
        MethodTrace.enter(71326);
        if (TextUtils.isEmpty(qrCode1) || TextUtils.isEmpty(qrCode2)) {
            MethodTrace.exit(71326);
            return false;
        }

        // Both strings need at least 23 characters even though only indices below 19 are read, so
        // a 20-character code never matches.
        if (qrCode1.length() < 23 || qrCode2.length() < 23) {
            MethodTrace.exit(71326);
            return false;
        }

        // 只比较两个二维码下标 3 到 19 之间的部分
        String deviceId1 = qrCode1.substring(3, 19);
        // Example: codes that agree at indices 3 to 18 but differ at index 0 or index 20 count as
        // the same device.
        String deviceId2 = qrCode2.substring(3, 19);

        boolean same = TextUtils.equals(deviceId1, deviceId2);
        MethodTrace.exit(71326);
        return same;
    }


}
