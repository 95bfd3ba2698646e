/*
 * Passes only the response's error field to the listener's onFailure and ignores the rest of the
 * response.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import tracelog.MethodTrace

internal fun upgradePlugErrorCoroutine(
    listener: SettingStateListener,
    resp: DevResponse
) {
    MethodTrace.enter(91427)
    listener.onFailure(resp.error)
    MethodTrace.exit(91427)
}
