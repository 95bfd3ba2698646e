/*
 * Builds the resolution choices from the video capability at index 0 in DeviceSettingManagerImpl,
 * using a default DeviceVideoCapabilityBean when none is returned. Duplicates are removed keeping
 * first occurrences, then empty strings are dropped, so the original order is preserved.
 */
package app.devicesetting.viewmodel

import com.jaltatia.tpdevicesettingimplmodule.bean.DeviceVideoCapabilityBean
import devicesetting.DeviceSettingManagerImpl
import tracelog.MethodTrace

object ResolutionListLoader {
    init {
        MethodTrace.enter(109267)
        MethodTrace.exit(109267)
    }

    fun loadResolutionList(): List<String> {
        MethodTrace.enter(109265)
        val videoCapalibity = DeviceSettingManagerImpl.getVideoCapability(0) ?: DeviceVideoCapabilityBean()
        val videoCapalibityList = videoCapalibity.resolutionStrList
        val resolutionList = videoCapalibityList.let { list ->
            //去重并排除空字符串
            list.distinct().filter { it.isNotEmpty() }
        }
        MethodTrace.exit(109265)
        return resolutionList
    }

}
