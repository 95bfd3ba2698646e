/*
 * Calls TPNetworkContext.initNetWork() during startup, between MethodTrace begin and end calls
 * that share one id.
 */
package app.startup

import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class InitNetworkTask : StartupTask("task_init_network", true) {

    override fun perform(name: String) {
        MethodTrace.begin(48125)
        TPNetworkContext.initNetWork()
        MethodTrace.end(48125)
    }
}
