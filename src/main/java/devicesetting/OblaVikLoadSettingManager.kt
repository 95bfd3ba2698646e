/*
 * Declares a contract for writing one load's settings on a device; implementers also receive
 * task-name callbacks through TaskNameListener.
 */
package devicesetting

import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikLoadInfoBean
import devicesetting.contract.TaskNameListener
import kotlinx.coroutines.CoroutineScope

interface OblaVikLoadSettingManager :
    TaskNameListener {
    /**
     * Runs in the caller's coroutine scope and reports its outcome only as an integer error code.
     */
    fun setSolarLoadInfo(
        scope: CoroutineScope,
        devID: String,
        loadID: Int,
        info: OblaVikLoadInfoBean,
        onCompletion: (errorCode: Int) -> Unit
    )
}
