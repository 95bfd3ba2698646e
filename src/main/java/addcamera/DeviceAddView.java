package addcamera;

import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBeanFromOnvif;

/**
 * Screen side of the device-add flow; each show method renders one outcome chosen by the
 * presenter.
 */
public interface DeviceAddView {
    default void onReset() {
    }

    void showLoading();

    /**
     * The argument is the lock duration reported with the error.
     */
    void showErrorCode(int lockTime);

    void showConflict();

    /**
     * Receives the remaining attempts; -1 is passed when no count is known.
     */
    void showLoginLocked(int remainingTimes);

    void showWifiError(int from);

    void showSuccess();

    void onDeviceIdReceived(long deviceId);

    /**
     * The device connection (Bluetooth) has started; named apart from Activity.onResume, which
     * the adding screens also have.
     */
    default void onResume3() {
    }

    void onAddStarted();

    void showError(int type);

    void onCloudDeviceFound(String cloudDevId);

    void showOnvifDevice(DeviceBeanFromOnvif deviceBeanFromOnvif);

    default void onBack() {
    }
}
