/*
 * Initializes the TPNetworkContext DNS cache database at startup, passing the absolute path of the
 * app's files directory as its only argument.
 */
package app.startup

import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class InitDnsCacheDbTask : StartupTask("task_init_dns_cache_db", false) {

    override fun perform(name: String) {
        MethodTrace.begin(48050)
        TPNetworkContext.initDNSCacheDB(application.filesDir.absolutePath)
        MethodTrace.end(48050)
    }
}
