/*
 * Relays audio events between the preview UI and the device side through two shared flows held by
 * the view model. Each send method launches a coroutine in viewModelScope to emit, so callers
 * never suspend. The flows have no replay, so only collectors subscribed when the emit runs
 * receive an event.
 */
package app.preview.audio

import androidx.lifecycle.viewModelScope
import base.BaseDeviceViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import tracelog.MethodTrace

/**
 * desc   :预览页面音频事件收发
 */

class DetailPreviewAudioExportViewModel : BaseDeviceViewModel() {

    /**
     * This init and the one after the flow fields run in declaration order, so the trace spans the
     * creation of both flows.
     */
    init {
        MethodTrace.enter(50815)
    }

    /**
     * 设备音频相关共享消息流
     */
    private val deviceEvents = MutableSharedFlow<DeviceAudioEvent>()

    /**
     * 消息共享消息流
     */
    private val uiEvents = MutableSharedFlow<PreviewUiEvent>()

    init {
        MethodTrace.exit(50815)
    }

    /**
     * The flow is exposed as read-only, so outside code can collect from it but cannot emit.
     */
    fun getUiEvents(): SharedFlow<PreviewUiEvent> = uiEvents

    fun getDeviceEvents(): SharedFlow<DeviceAudioEvent> = deviceEvents


    /**
     * Despite the name, this emits into uiEvents for UI collectors.
     */
    fun sendEventFromDevicePreviewAudio(event: PreviewUiEvent) {
        MethodTrace.enter(50832)
        viewModelScope.launch {
            uiEvents.emit(event)
        }
        MethodTrace.exit(50832)
    }

    fun sendEventToDevicePreviewAudio(event: DeviceAudioEvent) {
        MethodTrace.enter(50823)
        viewModelScope.launch {
            deviceEvents.emit(event)
        }
        MethodTrace.exit(50823)
    }
}
