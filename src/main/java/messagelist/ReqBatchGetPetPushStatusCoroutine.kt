/*
 * Checks each selected device in parallel on the IO dispatcher and raises the shared flag when an
 * online, push-capable device has pet push on and not fully off. Once every per-device job has
 * finished, the flag and the list size set isRefreshLive on the main thread.
 */
package messagelist

import viewmodel.MessageListV2ViewModel
import app.devmsg.ops.ServiceLocator
import com.jaltatia.ipc.bean.DeviceBeanForMessageSelect
import kotlin.jvm.internal.Ref.BooleanRef
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ReqBatchGetPetPushStatusCoroutine(
    private val devices: List<DeviceBeanForMessageSelect>,
    private val state: BooleanRef,
    private val viewModel: MessageListV2ViewModel,
) {
    suspend operator fun invoke() {
        coroutineScope {
            devices.forEach { device ->
                launch(Dispatchers.IO) {
                    val devInfo = ServiceLocator.getDevInfoForList()
                    // Passes 0 as the third lookup argument. A device that is not found is skipped
                    // without touching the flag.
                    val devBean = devInfo.getDeviceByIdAndChannel(device.cloudDeviceID, device.channelID, 0) ?: return@launch
                    // A multi-sensor device counts as push-capable if any channel supports push;
                    // otherwise its own flag decides. Offline devices are skipped.
                    if ((if (devBean.isSupportMultiSensor) {
                            devBean.channelList.any { it.isSupportMessagePush }
                        } else {
                            devBean.isSupportMessagePush
                        }) && devBean.isOnline
                    ) {
                        // Both queries start at once so their calls overlap.
                        val petPushOnCoroutine = async { viewModel.petPushOnCoroutine(devBean) }
                        val petPushAllOffCoroutine = async { viewModel.petPushAllOffCoroutine(devBean) }
                        // A nonzero first element of the pair drops this device, and so does a
                        // false second element.
                        if (petPushOnCoroutine.await().first != 0) return@launch
                        if (!petPushOnCoroutine.await().second) return@launch
                        // The flag is only ever set, never cleared, so one qualifying device is
                        // enough.
                        if (!petPushAllOffCoroutine.await()) state.element = true
                    }
                }
            }
        }
        // This runs after coroutineScope returns, so every launched job has ended. With two
        // devices that both leave the flag false, the value is true; with an empty list it is
        // false.
        withContext(Dispatchers.Main) {
            viewModel.isRefreshLive.value = !state.element && devices.isNotEmpty()
        }
    }
}
