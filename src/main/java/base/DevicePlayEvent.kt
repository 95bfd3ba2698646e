/*
 * One-off play screen events sent on BaseDevicePlayViewModel's event flow; ImmersiveReset is the
 * only one.
 */
package base

import tracelog.MethodTrace

/**
 * 设备播放页 UI 事件。
 */
sealed class DevicePlayEvent {
    /**
     * 沉浸式模式重置。
     */
    object ImmersiveReset: DevicePlayEvent() {
        init {
            MethodTrace.enter(15051)
            MethodTrace.exit(15051)
        }
    }
}
