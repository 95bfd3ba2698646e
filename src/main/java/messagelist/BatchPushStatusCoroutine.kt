/*
 * Runs a batch push-status step for the devices, then an update step on the main dispatcher; both
 * steps get the same devices list and isSelected reference.
 */
package messagelist

import viewmodel.MessageListV2ViewModel
import com.jaltatia.ipc.bean.DeviceBeanForMessageSelect
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

/**
 * 批量获取设备推送状态的协程版本
 */
suspend fun batchPushStatusCoroutine(
    devices: List<DeviceBeanForMessageSelect>,
    isSelected: Ref.BooleanRef,
    viewModel: MessageListV2ViewModel
) {
    MethodTrace.enter(53198)
    
    // supervisorScope returns only after every child started inside it ends, and one failed child
    // does not cancel the others, so the update starts afterward.
    supervisorScope {
        with(StudyPushStatusBatchCoroutine(devices, isSelected)) { invoke() }
    }
    
    withContext(Dispatchers.Main) {
        StudyPushStatusUpdateCoroutine(viewModel, devices, isSelected)()
    }
    
    MethodTrace.exit(53198)
}
