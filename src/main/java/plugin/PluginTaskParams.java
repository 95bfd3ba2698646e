/*
 * Holds the inputs of one plugin task: a type code, the plugin id, its version entry, an install
 * callback and a listener; toString prints only the type and plugin id.
 */
package plugin;

import app.config.PluginEnvironment;

import com.jaltatia.rnsdk.pluginmanager.bean.TPPluginVersionInfo;

import tracelog.MethodTrace;

public class PluginTaskParams {
    public int type;
    public String pluginId;
    public TPPluginVersionInfo versionInfo;
    public PluginEnvironment.InstallCallback callback;
    public PluginManager2.PluginListener listener;

    @Override
    public String toString() {
        MethodTrace.enter(11035);
        String format = "TPPluginTaskParams{type=" + type + ", pluginID='"
                + pluginId + "'}";
        MethodTrace.exit(11035);
        return format;
    }

}
