/*
 * Holds a list of NVR channel messages that callers append to, clear or replace. Instances come
 * only from the companion: constructInstance calls create, which is the only caller of the private
 * constructor, and the provider reaches it through getInstance.
 */
package devicelist

import com.jaltatia.ipc.bean.NVRChannelMessageBean
import com.jaltatia.manager.BaseSingletonCompanion
import tracelog.MethodTrace

class NvrChannelMessageList private constructor() {

    val messages = arrayListOf<NVRChannelMessageBean>()

    init {
        MethodTrace.begin(27986)
        MethodTrace.end(27986)
    }

    /**
     * Messages are appended in order and duplicates are kept. An empty list changes nothing.
     */
    fun addMessages(nvrMessageList: List<NVRChannelMessageBean>) {
        MethodTrace.begin(27998)
        messages.addAll(nvrMessageList)
        MethodTrace.end(27998)
    }

    fun clearMessages() {
        MethodTrace.begin(27996)
        messages.clear()
        MethodTrace.end(27996)
    }

    /**
     * Because the list is cleared before adding, no earlier message survives a replace.
     */
    fun replaceMessages(nvrMessageList: List<NVRChannelMessageBean>) {
        MethodTrace.begin(27991)
        messages.clear()
        messages.addAll(nvrMessageList)
        MethodTrace.end(27991)
    }

    companion object : BaseSingletonCompanion<NvrChannelMessageList>() {

        init {
            MethodTrace.begin(28003)
            MethodTrace.end(28003)
        }

        fun create(): NvrChannelMessageList {
            MethodTrace.begin(27978)
            return NvrChannelMessageList().also { MethodTrace.end(27978) }
        }

        override fun constructInstance(): NvrChannelMessageList {
            MethodTrace.begin(27981)
            return create().also { MethodTrace.end(27981) }
        }
    }
}
