/*
 * Sets isRefreshLive to true only when devices were given and the study push flag stayed false.
 * For example, an empty list yields false.
 */
package messagelist

import viewmodel.MessageListV2ViewModel
import com.jaltatia.ipc.bean.DeviceBeanForMessageSelect
import kotlin.jvm.internal.Ref.BooleanRef

class StudyPushStatusUpdateCoroutine(
    private val viewModel: MessageListV2ViewModel,
    private val devices: List<DeviceBeanForMessageSelect>,
    private val subPushOn: BooleanRef
) {

    operator fun invoke() {
        viewModel.isRefreshLive.value = devices.isNotEmpty() && !subPushOn.element
    }
}
