/*
 * Sets up crash reporting on IPCApplication.instance2 during startup, wrapped in matching
 * MethodTrace begin and end calls.
 */
package app.startup

import com.jaltatia.superapp.app.IPCApplication
import tracelog.MethodTrace

class InitCrashReportTask : StartupTask("task_init_crash_report", false) {

    override fun perform(name: String) {
        MethodTrace.begin(48001)
        IPCApplication.instance2.setupCrashReporting()
        MethodTrace.end(48001)
    }
}
