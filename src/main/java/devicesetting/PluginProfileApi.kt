/*
 * Declares a plugin profile lookup answered through DevResponseCallback.
 */
package devicesetting

import devicesetting.contract.TaskNameListener

interface PluginProfileApi : TaskNameListener {
    fun getPluginProfile(deviceId: String,channelId: Int, type: Int, callback: DevResponseCallback)
}
