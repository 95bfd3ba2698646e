/*
 * Helpers for a message list that decide whether a message is playable, give it a numeric type and
 * pick a resource string from its list. Each method is wrapped in MethodTrace enter/exit calls
 * with a fixed id, and the two init blocks run in declaration order around the messageManager
 * initializer.
 */
package messagelist

import android.text.TextUtils
import app.device3.DeviceInfo2
import app.event.DeviceWakeUpViewModel
import com.jaltatia.ipc.bean.MessageBean
import com.jaltatia.tpmsgimplmodule.MessageManagerProxyImp
import java.util.Locale
import tracelog.MethodTrace

open class MessageViewModel : DeviceWakeUpViewModel() {

    init {
        MethodTrace.enter(48884)
    }

    val messageManager = MessageManagerProxyImp.getInstance() as MessageManagerProxyImp

    init {
        MethodTrace.exit(48884)
    }

    /**
     * Shows the loading state with [loadingText], takes it down when [dismissLoading] is set, and toasts [toastMsg]
     * (the detail's requests name it [toastText]).
     */
    fun updateLoadingStatus(
        loadingText: String? = null, dismissLoading: Boolean = false, toastMsg: String? = null, toastText: String? = null
    ) {
        // toastMsg wins; toastText is used only when toastMsg is null.
        updateBaseUIState(loadingText, dismissLoading, toastMsg ?: toastText)
    }

    fun hasPlayableResource(messageBean: MessageBean?): Boolean {
        MethodTrace.enter(48893)
        // Null is never playable; cloud-storage messages always are; otherwise a .ts resource or
        // an AI-assistant flag is needed.
        val result = if (messageBean == null) {
            false
        }else if(messageBean.supportCloudStorage){
            // 支持云存供播放
            true
        } else {
            // 不支持云存需要ts视频或AI助手消息
            var hasResource = !TextUtils.isEmpty(findTsResource(messageBean.resources)) || messageBean.isAIAssistantMsg
            hasResource
        }
        MethodTrace.exit(48893)
        return result
    }

    fun getMessageType(messageBean: MessageBean?): Int {
        MethodTrace.enter(48901)
        // An AI-assistant message is 3 even when playable; a null or unplayable message is 2; all
        // others are 1.
        val result = if (messageBean != null && messageBean.isAIAssistantMsg) {
            3
        } else if (!hasPlayableResource(messageBean)) {
            2
        } else {
            1
        }
        MethodTrace.exit(48901)
        return result
    }

    fun findTsResource(sourceList: List<String>): String {
        MethodTrace.enter(48935)
        val result = sourceList.firstOrNull {
            // The check is a case-insensitive substring match anywhere, so "a.TS" and "clip.tsx"
            // both count. Returns "" when none match.
            !TextUtils.isEmpty(it) && it.lowercase(Locale.getDefault()).contains(".ts")
        } ?: ""
        MethodTrace.exit(48935)
        return result
    }

    /**
     * 查询非ts资源
     */
    fun findNonTsResource(sourceList: List<String>): String {
        MethodTrace.enter(48920)
        // The first non-empty entry without ".ts" anywhere in it, or "" when none.
        val result = sourceList.firstOrNull {
            !TextUtils.isEmpty(it) && !it.lowercase(Locale.getDefault()).contains(".ts")
        } ?: ""
        MethodTrace.exit(48920)
        return result
    }

    /**
     * 获取优先展示资源
     */
    fun getPreferredResource(sourceList: List<String>): String? {
        MethodTrace.enter(48937)
        // Example: ["", "a.jpg", "b.TS"] gives "b.TS". With no .ts entry it gives the first other
        // non-empty entry, else "", and never null.
        val result = if (!TextUtils.isEmpty(findTsResource(sourceList))) {
            findTsResource(sourceList)
        } else {
            if (TextUtils.isEmpty(findNonTsResource(sourceList))) "" else {
                findNonTsResource(sourceList)
            }
        }
        MethodTrace.exit(48937)
        return result
    }

    fun isMessageDeviceValid(deviceForList: DeviceInfo2?): Boolean {
        MethodTrace.enter(48944)
        // A device id of -1 is invalid. Type 1 also needs a channel found by the device's own
        // channel id, type 0 needs nothing more, and any other type is invalid.
        val result = deviceForList != null && deviceForList.getDeviceID() != -1L && (if (deviceForList.getType() == 1) {
            deviceForList.getChannelBeanByID(deviceForList.getChannelID()) != null
        } else {
            deviceForList.getType() == 0
        })
        MethodTrace.exit(48944)
        return result
    }
}
