package app.config;

import android.content.Context;

import app.plugin.storage.PluginInfoDao;
import com.jaltatia.rnsdk.pluginmanager.bean.TPPluginInfo;
import plugin.PluginManager2;
import plugin.PluginTaskParams;

import java.io.File;
import java.io.IOException;

/**
 * The React Native plug-in environment: the folder plug-ins are installed in ({filesDir}/plugin/,
 * the path the RN system module hands to JS), their database, and the PluginManager2 that
 * installs, upgrades and deletes them on its worker.
 */
public class PluginEnvironment {

    public interface InstallCallback {

        void onSuccess();

        void onFailure(int errorCode);
    }

    private static final PluginEnvironment INSTANCE = new PluginEnvironment();

    private PluginManager2 manager;
    private String basePath = "";
    private InstallCallback pluginCallback;

    public static PluginEnvironment getInstance() {
        return INSTANCE;
    }

    /** Sets the environment up once; later calls keep the first one. */
    public synchronized void init(Context context, boolean debugMode) {
        if (manager != null) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        basePath = app.getFilesDir().getAbsolutePath() + File.separator + "plugin" + File.separator;
        new File(basePath).mkdirs();
        // The version check sends the package name under this field.
        AppConfig.deviceId = app.getPackageName();
        manager = new PluginManager2(app, this, new PluginInfoDao(app));
    }

    public String getBasePath() {
        return basePath;
    }

    /** Installs each plug-in packed under assets/plugins ("<id>_v<version>..."). */
    public void initPresetPlugins(InstallCallback callback) {
        String[] names;
        try {
            names = manager.context.getAssets().list("plugins");
        } catch (IOException e) {
            names = null;
        }
        if (names == null) {
            return;
        }
        for (String name : names) {
            if (name.contains("_v")) {
                run(0, BundleUtils.stripVersionSuffix(name), callback);
            }
        }
    }

    public boolean isPluginInstalled(String pluginId) {
        return manager != null && manager.isPluginInstalled(pluginId);
    }

    public TPPluginInfo getPluginInfo(String pluginId) {
        return manager == null ? null : manager.database.findPluginInfo(pluginId);
    }

    /** Checks each plug-in for an upgrade and installs it; the plug-in callback gets each result. */
    public void updatePlugins(String[] pluginIds) {
        for (String pluginId : pluginIds) {
            run(1, pluginId, pluginCallback);
        }
    }

    /** The account the upgrade check sends (its cloud user name); "" when logged out. */
    public void setAccount(String account) {
        AppConfig.userId = account;
    }

    public void setPluginCallback(InstallCallback callback) {
        pluginCallback = callback;
    }

    /** Installed (new or loaded, by its record) with its bundle on disk: the plug-in screen loads it at once. */
    public boolean isPluginUpToDate(String pluginId) {
        TPPluginInfo info = getPluginInfo(pluginId);
        return info != null && info.isAvailable() && manager.getInstalledVersion(pluginId) > 0;
    }

    public void updatePluginStatus(String pluginId, int status) {
        manager.updatePluginStatus(pluginId, status);
    }

    /** Checks one plug-in for an upgrade; the listener hears its install or progress, the callback the check's result. */
    public void checkAndUpdatePlugin(String pluginId, PluginManager2.PluginListener listener, InstallCallback callback) {
        run(1, pluginId, callback, listener);
    }

    private void run(int type, String pluginId, InstallCallback callback) {
        run(type, pluginId, callback, null);
    }

    private void run(int type, String pluginId, InstallCallback callback, PluginManager2.PluginListener listener) {
        // The plug-in server's address: the setting's (system property "plugin.baseUrl"), where one is given.
        AppConfig.baseUrl = System.getProperty("plugin.baseUrl", AppConfig.baseUrl);
        PluginTaskParams task = new PluginTaskParams();
        task.type = type;
        task.pluginId = pluginId;
        task.callback = callback;
        task.listener = listener;
        manager.executeTask(task);
    }
}
