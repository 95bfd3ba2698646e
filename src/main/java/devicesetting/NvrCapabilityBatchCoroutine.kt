/*
 * Stores a list of video capabilities in the setting manager, choosing the target list by stream
 * index.
 */
package devicesetting

import com.jaltatia.tpdevicesettingimplmodule.bean.DeviceVideoCapabilityBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import tracelog.MethodTrace

import java.util.ArrayList

suspend fun NvrCapabilityBatchCoroutine(
    mainStream: Int,
    tempList: ArrayList<DeviceVideoCapabilityBean>
) {
    MethodTrace.enter(89898)
    // Only 0 selects the main list; any other value, such as 1, replaces the second list.
    if (mainStream == 0) {
        SettingManagerContext.setVideoCapabilityList(tempList)
    } else {
        SettingManagerContext.setSecondVideoCapabilityList(tempList)
    }
    MethodTrace.exit(89898)
}
