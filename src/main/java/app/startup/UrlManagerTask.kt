package app.startup

import com.jaltatia.tpurlmanager.TPUrlManager
import java.io.File

/** Opens the service-URL cache database in the app's files folder, as the pipe manager's is. */
class UrlManagerTask : StartupTask("task_init_url_manager", true) {

    override fun perform(name: String) {
        TPUrlManager.initDatabase("${application.filesDir.absolutePath}${File.separator}tpurl.db")
    }
}
