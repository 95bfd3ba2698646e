/*
 * Callbacks the presenter uses to drive the page; the two default methods do nothing unless an
 * implementer overrides them.
 */
package device.add;

import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceAddStatus;

public interface DeviceAddView {

    void showLoading3();

    void hideLoading();

    void showSuccess();

    void showError(int errorCode);

    default void onDeviceError(int errorCode, String errorMessage) {
    }

    default void onStatusChanged(int oldStatus,
                                 DeviceAddStatus deviceStatus,
                                 DeviceAddStatus status,
                                 String s) {
    }

}
