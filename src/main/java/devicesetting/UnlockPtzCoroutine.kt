/*
 * Sends a PTZ unlock request for a channel, choosing by isUnlockAll which field carries the
 * one-based channel number.
 */
package devicesetting

import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CommonLockPTZBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PTZLockBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext

fun unlockPtzCoroutine(
    isUnlockAll: Boolean,
    channelId: Int,
    devId: String,
    subType: Int
) {
    // Channel 2 gives "3"; without unlock-all, channel 0 yields null in both fields.
    val unlock = CommonLockPTZBean(
        null,
        if (!isUnlockAll && channelId > 0) "${channelId + 1}" else null,
        if (isUnlockAll) "${channelId + 1}" else null
    )
    val ptz = PTZLockBean(hashMapOf("unlock" to unlock))
    SettingManagerContext.sendDevRequestDefaults(devId, channelId, subType, ptz, false)
}
