/*
 * Wraps another DevResponseCallback and passes every loading and response event through to it.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import kotlinx.coroutines.CoroutineScope

internal class NvrAwareResponseListener(
  private val delegate: DevResponseCallback,
  private val device: DeviceForSetting,
  private val scope: CoroutineScope,
  private val deviceId: String,
  private val channelId: Int,
  private val listId: Int
) : DevResponseCallback {
  override fun onLoading() {
    delegate.onLoading()
  }

  override fun onResponse(response: DevResponse) {
    // Only a successful response from an NVR device triggers the detection status notification,
    // with -1 as its last argument, before the delegate sees the response.
    if (response.error == 0 && device.isNVR) {
      SettingMsgDetectionImp.notifyDetectionStatus(scope, deviceId, channelId, listId, -1)
    }
    delegate.onResponse(response)
  }
}
