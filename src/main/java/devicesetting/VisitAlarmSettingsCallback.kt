/*
 * Applies a visit alarm settings result. On success it copies the three constructor flags into the
 * ring people visit config held by SettingManagerContext and reports success. Otherwise it reports
 * the code with its network error message and leaves the config untouched.
 */
package devicesetting

import app.async.ResponseCallback
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class VisitAlarmSettingsCallback(
    private val enabled: Boolean,
    private val strangeAlarmEnabled: Boolean,
    private val visitNotifyEnabled: Boolean,
    private val responseCallback: ResponseCallback<Unit>
) : (Pair<Int, String>) -> Unit {
    override fun invoke(pair: Pair<Int, String>) {
        MethodTrace.enter(94100)
        if (pair.first == 0) {
            // Inside run, this refers to SettingManagerContext, so the labelled this@ makes each
            // assigned value come from the constructor fields.
            SettingManagerContext.run {
                getRingPeopleVisitConfig().isEnabled = this@VisitAlarmSettingsCallback.enabled
                getRingPeopleVisitConfig().isStrangeAlarmEnabled = this@VisitAlarmSettingsCallback.strangeAlarmEnabled
                getRingPeopleVisitConfig().isVisitNotifyEnabled = this@VisitAlarmSettingsCallback.visitNotifyEnabled
            }
            // Success is reported only after all three flags are set, so the config already holds
            // them when the caller is notified.
            responseCallback.callback(0, Unit, "")
        } else {
            // On failure, e.g. any nonzero code, the message comes from
            // TPNetworkContext.getErrorMessage and the payload text is dropped.
            responseCallback.callback(pair.first, Unit, TPNetworkContext.getErrorMessage(pair.first))
        }
        MethodTrace.exit(94100)
    }
}
