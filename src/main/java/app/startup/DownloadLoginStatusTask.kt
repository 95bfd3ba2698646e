package app.startup

import com.jaltatia.tpdownloader.TPDownloadManager

/** Lets the download library's database follow login and logout of the cloud account. */
class DownloadLoginStatusTask : StartupTask("task_register_download_login_status_change", false) {

    override fun perform(name: String) {
        TPDownloadManager.registerAccountListener()
    }
}
