package action

import com.jaltatia.ipc.bean.IPCMessageFilter
import com.jaltatia.ipc.bean.MessageBean
import com.jaltatia.tpmsgimplmodule.DevMsgOperaResult
import com.jaltatia.tpmsgimplmodule.MessageManagerProxyImp
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The confirmed action on one message of a device (the message list's delete dialog): the message
 * store drops the message, then the store's update listeners reload their lists.
 */
object MessageActionHelper {

    fun handleMessage(
        scope: CoroutineScope,
        activity: CommonBaseActivity<*>,
        devId: String,
        channelId: Int,
        message: MessageBean,
        source: Int
    ) {
        val store = MessageManagerProxyImp.instance
        val filter = IPCMessageFilter(cloudIndexes = mutableListOf(message.messageIndex))
        scope.launch(Dispatchers.IO) {
            store.operateDeviceMessage(devId, channelId, filter, object : DevMsgOperaResult {
                override fun onFinish(success: Boolean, message: String, code: Int) {
                    if (success) store.launchDeviceMessageRefresh(source)
                }
            })
            withContext(Dispatchers.Main) { activity.dismissLoading() }
        }
    }
}
