/*
 * Starts the screens of the battery doorbell add flow, always passing the current step under the
 * "extra_step" key. It keeps no state of its own. The only outside input is the device info held
 * by LoadingStateHelper, which is read when choosing between the Bluetooth screen and the smart
 * config screen.
 */
package addcamera

import android.app.Activity
import android.content.Intent
import app.loadstate.LoadingStateHelper
import com.jaltatia.tpdeviceaddimplmodule.ui.DeviceAddBatteryDoorbellByBluetoothActivity
import com.jaltatia.tpdeviceaddimplmodule.ui.DeviceAddBatteryDoorbellOnboardActivity
import com.jaltatia.tpdeviceaddimplmodule.ui.DeviceAddBatteryDoorbellSmartConfigActivity
import tracelog.MethodTrace

/**
 * 门铃添加流程导航器（纯函数，无可变状态）。
 */
object DoorbellAddNavigator {

    /** 根据蓝牙能力启动对应的添加页面（智能配网或蓝牙）。 */
    fun startBluetoothOrSmartConfig(activity: Activity, step: Int) {
        MethodTrace.begin(40719)
        // The Bluetooth screen is chosen only when the device info passes the kind check and step
        // is 0. For example, a matching device at step 1 goes to the smart config screen.
        val cls = if (LoadingStateHelper.getInstance().getDeviceInfo().isKindTwentyOneToTwentySeven() && step == 0)
            DeviceAddBatteryDoorbellByBluetoothActivity::class.java
        else
            DeviceAddBatteryDoorbellSmartConfigActivity::class.java
        val intent = Intent(activity, cls)
        intent.putExtra("extra_step", step)
        activity.startActivity(intent)
        MethodTrace.end(40719)
    }

    /** 以 CLEAR_TOP 与 SINGLE_TOP 方式启动智能配网页面。 */
    fun startSmartConfigNewTask(activity: Activity, step: Int) {
        MethodTrace.begin(40729)
        val intent = Intent(activity, DeviceAddBatteryDoorbellSmartConfigActivity::class.java)
        intent.putExtra("extra_step", step)
        // With these flags, if the smart config screen is already in the task, the screens above
        // it are closed. The existing instance then receives the intent through onNewIntent
        // instead of a new one being created.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        activity.startActivity(intent)
        MethodTrace.end(40729)
    }

    /** 以指定设备信息启动智能配网页面。 */
    fun startSmartConfigWithDevice(
        activity: Activity,
        step: Int,
        deviceId: Long,
        devModel: String
    ) {
        MethodTrace.begin(40743)
        val intent = Intent(activity, DeviceAddBatteryDoorbellSmartConfigActivity::class.java)
        intent.putExtra("extra_step", step)
        intent.putExtra("device_add_device_id", deviceId)
        intent.putExtra("extra_dev_model", devModel)
        activity.startActivity(intent)
        MethodTrace.end(40743)
    }

    /** 启动门铃入网前配置页面。 */
    fun startOnboard(activity: Activity, step: Int) {
        MethodTrace.begin(40748)
        val intent = Intent(activity, DeviceAddBatteryDoorbellOnboardActivity::class.java)
        intent.putExtra("extra_step", step)
        activity.startActivity(intent)
        MethodTrace.end(40748)
    }
}
