/*
 * Runs the two module lifecycle setup phases at startup, initAhead before initLow, each on the
 * ModuleLifecycleConfig instance and given the application.
 */
package app.startup

import app.module.ModuleLifecycleConfig
import tracelog.MethodTrace

class InitModuleTask : StartupTask("task_init_module", false) {

    override fun perform(name: String) {
        MethodTrace.begin(48110)
        ModuleLifecycleConfig.getInstance().initAhead(application)
        ModuleLifecycleConfig.getInstance().initLow(application)
        MethodTrace.end(48110)
    }
}
