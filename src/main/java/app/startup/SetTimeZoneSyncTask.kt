/*
 * Reads the time zone sync setting once and passes that same boolean to both TPTimeUtils and
 * TPBasicUtil, so the two start with matching values.
 */
package app.startup

import com.jaltatia.applibs.util.TPBasicUtil
import com.jaltatia.util.TPTimeUtils
import settings.getTimeZoneSyncEnabled
import tracelog.MethodTrace

class SetTimeZoneSyncTask : StartupTask("task_set_time_zone_sync", false) {

    override fun perform(name: String) {
        MethodTrace.begin(48503)
        val isTimeZoneSyncEnabled = getTimeZoneSyncEnabled()
        TPTimeUtils.setTimeZoneSyncStatus(isTimeZoneSyncEnabled)
        TPBasicUtil.tpsettimezonesyncenable(isTimeZoneSyncEnabled)
        MethodTrace.end(48503)
    }
}
