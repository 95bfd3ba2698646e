/*
 * Declares pet-detection requests for a device channel, each run in a coroutine scope the caller
 * supplies, and inherits TaskNameListener. setPetDetection takes three nullable toggles and a
 * typed ResponseCallback. The two getters report an Int code together with a nullable status bean
 * or a nullable Boolean.
 */
package devicesetting

import com.jaltatia.tpdevicesettingimplmodule.bean.CheckDevPetDetStatusResponse
import app.async.ResponseCallback
import devicesetting.contract.TaskNameListener
import kotlinx.coroutines.CoroutineScope

interface PetDetectionContract : TaskNameListener {

    fun setPetDetection(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        isEnable: Boolean?,
        isNotifyPossible: Boolean?,
        isOnlyPerson: Boolean?,
        responseCallback: ResponseCallback<String>,
    )

    fun getPetDetStatus(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        responseCallback: (Int, CheckDevPetDetStatusResponse?) -> Unit,
    )

    fun getPetDetEnabled(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        responseCallback: (Int, Boolean?) -> Unit,
    )
}
