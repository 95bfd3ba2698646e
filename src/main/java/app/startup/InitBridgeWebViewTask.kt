/*
 * Runs OfflinePackageLoader.init() as a startup step, between MethodTrace begin and end calls that
 * share one id.
 */
package app.startup

import app.bridge.OfflinePackageLoader
import tracelog.MethodTrace

class InitBridgeWebViewTask : StartupTask("task_init_bridge_web_view", false) {

    override fun perform(name: String) {
        MethodTrace.begin(47971)
        OfflinePackageLoader.init()
        MethodTrace.end(47971)
    }
}
