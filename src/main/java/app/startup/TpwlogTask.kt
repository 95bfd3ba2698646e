package app.startup

import com.jaltatia.tpnetworkutil.TPNetworkContext

/** Starts the network library's own log. */
class TpwlogTask : StartupTask("task_init_tpwlog", true) {

    override fun perform(name: String) {
        TPNetworkContext.initTPWLog()
    }
}
