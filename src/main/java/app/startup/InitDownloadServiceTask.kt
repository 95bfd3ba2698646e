/*
 * Runs the download service setup on IPCApplication.instance2 as one startup step, between
 * MethodTrace begin and end calls using one id.
 */
package app.startup

import com.jaltatia.superapp.app.IPCApplication
import tracelog.MethodTrace

class InitDownloadServiceTask : StartupTask("task_init_download_service", false) {

    override fun perform(name: String) {
        MethodTrace.begin(48065)
        IPCApplication.instance2.initDownloadService()
        MethodTrace.end(48065)
    }
}
