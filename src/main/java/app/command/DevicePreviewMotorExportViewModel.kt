/*
 * Gives the motor UI a play service and relays commands and listener holders to it through shared
 * flows. The service is looked up through ARouter only on the first read of playService. Commands
 * go out on motorEventsFlow. The latest listener holder is replayed on motorListenerFlow. When the
 * model is cleared it runs whatever cleanupCallback the owner set.
 */
package app.command

import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.tpplayexport.router.PlayService
import com.jaltatia.util.flow.SingleConsumeEvent
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class DevicePreviewMotorExportViewModel : BaseUiViewModel() {
    private val playServiceLazy = lazy {
        ARouter.getInstance().build("/Play/ServicePath").navigation() as PlayService
    }

    val playService: PlayService
        get() {
            return playServiceLazy.value
        }

    var cleanupCallback: (() -> Unit)? = null
    var motorPosition = 0

    // 发送给motor的事件
    private val motorEvents = MutableSharedFlow<PlayerCommand>()

    // 设置motor的listener
    private var motorListenerEvents = MutableSharedFlow<SingleConsumeEvent<MotorListenerHolder>>(replay = 1)

    val motorEventsFlow: SharedFlow<PlayerCommand>
        get() = motorEvents

    /**
     * replay = 1 means a view that subscribes after setMotorListener still receives the latest
     * holder.
     */
    val motorListenerFlow: SharedFlow<SingleConsumeEvent<MotorListenerHolder>>
        get() = motorListenerEvents

    /**
     * This only acts when enable is true. It then turns the path tour off if the tour is enabled
     * and parking is not; null info is left alone.
     */
    fun updatePathTourEnable(enable: Boolean) {
        if (enable) {
            val pathTourInfo = playService.getPathTourInfo()
            if (pathTourInfo != null && pathTourInfo.mEnable && !pathTourInfo.mParkEnable) {
                pathTourInfo.mEnable = false
            }
        }
    }

    fun sendEventToMotor(event: PlayerCommand) {
        // The red-dot state is pushed to the service right away, before the event is queued for
        // emission.
        if (event is PlayerCommand.UpdateRedPointShow) {
            playService.updateRedDotHintState(
                event.deviceId, event.isShow
            )
        }
        viewModelScope.launch {
            motorEvents.emit(event)
        }
    }

    fun setMotorListener(motorListenerEvent: SingleConsumeEvent<MotorListenerHolder>) {
        viewModelScope.launch {
            motorListenerEvents.emit(motorListenerEvent)
        }
    }

    override fun onCleared() {
        super.onCleared()
        cleanupCallback?.invoke()
    }


}
