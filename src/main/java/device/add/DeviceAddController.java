package device.add;

import kotlinx.coroutines.CoroutineScope;

/**
 * 添加设备相关的业务动作
 */
public interface DeviceAddController {

    /**
     * Has an empty body in DeviceAddPresenter.
     */
    void reset();

    /**
     * 显示加载，并根据二维码查询设备添加状态，结果通过 onStatusChanged 回调
     *
     * @param scope     调用方传入的作用域
     * @param qrCodeStr 二维码字符串
     */
    void addDevice(CoroutineScope scope, String qrCodeStr);

    /**
     * 获取设备状态，结果通过 DeviceAddView 回调
     */
    void startStatusCheck();

    /**
     * 根据二维码解析设备，出错时通过 onDeviceError 回调
     *
     * @param scope     调用方传入的作用域
     * @param qrCodeStr 二维码字符串
     */
    void bindDevice(CoroutineScope scope, String qrCodeStr);
}
