/*
 * Registers the close-dialog receiver on IPCApplication.instance2 during startup, wrapped in
 * matching MethodTrace begin and end calls.
 */
package app.startup

import com.jaltatia.superapp.app.IPCApplication
import tracelog.MethodTrace

class InitHomeReceiverTask : StartupTask("task_init_home_receiver", true) {

    override fun perform(name: String) {
        MethodTrace.begin(48093)
        IPCApplication.instance2.registerCloseDialogReceiver()
        MethodTrace.end(48093)
    }
}
