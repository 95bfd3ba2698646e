package devicesetting

import kotlin.Pair
import tracelog.MethodTrace

fun SettingStateListener.logFailedDownload(pair: Pair<Int, Int>) {
    MethodTrace.enter(91110)
    // The failure is logged before the listener hears of it.
    DeviceSettingManagerImpl.clearCache("req doDownloadFirmware failed")
    onFailure(pair.first)
    MethodTrace.exit(91110)
}
