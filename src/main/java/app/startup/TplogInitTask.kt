package app.startup

import app.constants.StoragePaths
import com.jaltatia.log.TPLog

/** Points the log writer at the app's log folder and turns logging on, before the other tasks log. */
class TplogInitTask : StartupTask("task_init_tplog", false) {

    override fun perform(name: String) {
        TPLog.init(StoragePaths.LOG_DIR, true)
    }
}
