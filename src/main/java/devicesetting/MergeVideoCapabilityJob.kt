/*
 * Merges incoming capabilities into the cached list for the main stream (streamType 0) or, for any
 * other type, the second list, index by index. Each merged entry replaces the cached one in place
 * and is folded into that stream's aggregate capability. The stream's video info is then set from
 * infoRef.
 */
package devicesetting

import com.jaltatia.tpdevicesettingimplmodule.bean.DeviceVideoCapabilityBean
import com.jaltatia.tpdevicesettingimplmodule.bean.DeviceVideoInfoBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import kotlin.jvm.internal.Ref

class MergeVideoCapabilityJob(
    private val streamType: Int,
    private val capabilities: ArrayList<DeviceVideoCapabilityBean>,
    private val infoRef: Ref.ObjectRef<DeviceVideoInfoBean?>,
) {
    fun execute() {
        val list =
            if (streamType == 0) SettingManagerContext.videoCapabilityList else SettingManagerContext.secondVideoCapabilityList

        list?.apply {
            capabilities.forEachIndexed { index, capability ->
                if (index < this.size) {
                    val mergedCapability = this[index].mergeBean(capability)
                    this.removeAt(index)
                    this.add(index, mergedCapability)
                    if (streamType == 0) {
                        SettingManagerContext
                            .videoCapability = SettingManagerContext
                            .videoCapability?.unionBean(this[index]) ?: this[index]
                        SettingManagerContext.mainVideoInfo = infoRef.element
                    } else {
                        SettingManagerContext
                            .subVideoCapability = SettingManagerContext
                            .subVideoCapability?.unionBean(this[index]) ?: this[index]
                        SettingManagerContext.subVideoInfo = infoRef.element
                    }
                }
            }
        }

        // This runs even when no list is cached, so the load level is still relayed for the
        // stream.
        DeviceSettingManagerImpl.relaySetLoadLevel(streamType)
    }
}
