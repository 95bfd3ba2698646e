/*
 * Wraps a DevResponseCallback so that a successful OSD label change is copied into each cached
 * video OSD entry before the response is forwarded; loading passes straight through.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import tracelog.MethodTrace

class OsdLabelUpdateCallback(
    private val callback: DevResponseCallback,
    private val labelKey: String,
    private val enabled: Boolean
) : DevResponseCallback {
    override fun onResponse(response: DevResponse) {
        MethodTrace.enter(90747)
        if (response.error == 0) {
            SettingManagerContext.getVideoOsdInfoList()?.forEach {
                // Only these three keys change the cache; any other labelKey leaves it untouched.
                // For label_info_1 only the first custom label is set, and an empty list is
                // skipped.
                when (labelKey) {
                    "label_info_1" -> {
                        if (it.customLabelInfoList.isNotEmpty()) {
                            it.customLabelInfoList[0].enabled = enabled
                        }
                    }

                    "date" -> it.dateLabelInfo.enabled =
                        enabled

                    "week" -> it.weekLabelInfo.enabled =
                        enabled
                }
            }
        }
        // Forwarded whether or not the update succeeded, after any cache change.
        callback.onResponse(response)
        MethodTrace.exit(90747)
    }

    override fun onLoading() {
        MethodTrace.enter(90745)
        callback.onLoading()
        MethodTrace.exit(90745)
    }
}
