/*
 * Pairs a device's upgrade info, fixed at construction, with a UI status that starts at the given
 * value and can be reassigned as checking or upgrading progresses.
 */
package app.feedback

import com.jaltatia.tpmineimplmodule.mine.manager.UpgradeDeviceInfo
import tracelog.MethodTrace

class UpgradeDeviceItem(
    uiStatus: CheckState,
    val info: UpgradeDeviceInfo
) {

    init {
        MethodTrace.enter(13718)
    }

    var status = uiStatus
        set(value) {
            MethodTrace.enter(13720)
            field = value
            MethodTrace.exit(13720)
        }

    init {
        MethodTrace.exit(13718)
    }
}
