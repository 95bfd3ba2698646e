/*
 * Registers network callbacks on IPCApplication.instance2 as a startup step, with the call
 * bracketed by paired MethodTrace markers.
 */
package app.startup

import com.jaltatia.superapp.app.IPCApplication
import tracelog.MethodTrace

class InitNetworkReceiverTask : StartupTask("task_init_network_receiver", true) {

    override fun perform(name: String) {
        MethodTrace.begin(48137)
        IPCApplication.instance2.registerNetworkCallbacks()
        MethodTrace.end(48137)
    }
}
