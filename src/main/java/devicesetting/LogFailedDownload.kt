package devicesetting

import kotlin.Pair
import tracelog.MethodTrace

fun SettingStateListener.logFailedDownload(pair: Pair<Int, Int>) {
    MethodTrace.enter(91110)
    // The cache is cleared before onFailure, so the listener never sees stale cache.
    DeviceSettingManagerImpl.relayClearCache("req doDownloadFirmware failed")
    onFailure(pair.first)
    MethodTrace.exit(91110)
}
