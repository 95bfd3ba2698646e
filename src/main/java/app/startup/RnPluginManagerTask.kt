package app.startup

import app.zenvolio.RnSdkPackage
import com.facebook.react.PackageList
import plugin.launcher.RnPluginLauncher

/** Sets up React Native for the plug-ins and installs the preset plug-ins. */
class RnPluginManagerTask : StartupTask("task_init_rn_plugin_manager", false) {

    override fun perform(name: String) {
        val packages = PackageList(application).packages
        packages.add(RnSdkPackage())
        RnPluginLauncher.initPlugins(application, packages, true)
    }
}
