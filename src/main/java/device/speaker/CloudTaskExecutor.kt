package device.speaker

import com.jaltatia.devicedetailimplmodule.bean.SpeakerExecuteTaskCloudResp
import kotlinx.coroutines.CoroutineScope

interface CloudTaskExecutor {
    /**
     * Result arrives through callback with an Int first argument and the response (null when the
     * request failed); param2 defaults to null.
     */
    fun cloudReqExecuteTask(
        lifecycleScope: CoroutineScope,
        ids: ArrayList<String>,
        num: Int,
        flag: Boolean,
        param2: Boolean? = null,
        callback: (Int, SpeakerExecuteTaskCloudResp?) -> Unit
    )
}
