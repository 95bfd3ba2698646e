/*
 * Passes the response's error field to the listener as its failure code.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import tracelog.MethodTrace

fun SettingStateListener.reportResponseError(it: DevResponse) {
    MethodTrace.enter(91198)
    onFailure(it.error)
    MethodTrace.exit(91198)
}
