/*
 * Merges each channel's entry from the level list into the main (streamType 0) or sub video
 * capability held by SettingManagerContext. It then passes that stream type to relaySetLoadLevel.
 */
package devicesetting

import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import tracelog.MethodTrace

internal suspend fun nvrVideoCapabilityBatchCoroutine(
    streamType: Int,
    channels: IntArray
) {
    MethodTrace.enter(89891)

    val levelCapabilityMap =
        if (streamType == 0) {
            SettingManagerContext.getVideoCapabilityList()
        } else {
            SettingManagerContext.getSecondVideoCapabilityList()
        }
    levelCapabilityMap?.also { lev ->
        for (i in 0..channels.lastIndex) {
            if (streamType == 0) {
                // Each pass unions the stored capability with lev[i], or takes lev[i] when none is
                // stored, so channels accumulate. lev needs at least as many entries as channels.
                val unionMainCapability = SettingManagerContext.getVideoCapability()?.unionBean(lev[i]) ?: lev[i]
                SettingManagerContext.setVideoCapability(unionMainCapability)
            } else {
                val unionStreamCap = SettingManagerContext.getSubVideoCapability()?.unionBean(lev[i]) ?: lev[i]
                SettingManagerContext.setSubVideoCapability(unionStreamCap)
            }
        }

    }

    DeviceSettingManagerImpl.relaySetLoadLevel(DeviceSettingManagerImpl, streamType)
    MethodTrace.exit(89891)
}
