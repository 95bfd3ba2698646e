package app.startup

import app.remoteconfig.ConfigManager
import app.res.ServiceLocator

/** Applies the remote configs saved for the signed-in user, before any new version is fetched. */
class MultiVersionConfigTask : StartupTask("task_apply_multi_version_configs", false) {

    override fun perform(name: String) {
        ConfigManager.loadLastLoginUserConfigs(ServiceLocator.getAccountService().getCloudUserId())
    }
}
