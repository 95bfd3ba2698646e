/*
 * Each call records one statistics event, with the screen's simple class name as its path and the
 * account name attached.
 */
package account2

import android.app.Activity
import com.jaltatia.tpdatastatistics.DataRecordUtils

/** Statistics events of the account screens. */
object TPCommonEvent {
    fun clickBleCloudSceneConfigAuth(activity: Activity, accountName: String) {
        DataRecordUtils.trackEventWithPath(
            "clickBleCloudSceneConfigAuth", activity.javaClass.simpleName, mapOf("account" to accountName)
        )
    }
}
