/*
 * Sets up the web bridge and the offline package kit. init first initializes BridgeRouter with the
 * application context. It then builds WebView settings, a configuration for the single plugin
 * TPP_GENERAL_MODULE stored under the app's files directory, and a resource interceptor. All of
 * these go to OfflinePackageInitializer with auto update enabled. PackageProvider and UrlStripper
 * are the callbacks that the kit and the interceptor receive.
 */
package app.bridge

import android.webkit.WebSettings
import app.devicehelper.UiHelper
import app.offline.OfflinePackageInitializer
import bridge2.BridgeRouter
import com.jaltatia.offlinepackagekit.core.OfflinePackageConfigs
import com.jaltatia.offlinepackagekit.core.PackageProviderInterface
import com.jaltatia.phone.system.TPAppsUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import torletec.OfflineResourceInterceptor
import tracelog.MethodTrace
import webview.WebSettingsParams
import java.io.File

object OfflinePackageLoader {

    /**
     * Cuts a URL at its first question mark, so "page/index.html?x=1" becomes "page/index.html". A
     * URL without a question mark comes back unchanged.
     */
    private object UrlStripper : (String) -> String {
        override fun invoke(url: String): String {
            MethodTrace.enter(49582)
            val stripped = url.substringBefore("?")
            MethodTrace.exit(49582)
            return stripped
        }
    }

    /**
     * Describes the same built-in package for any plugin. No method reads pluginID,
     * hasDefaultPackageForPlugin always answers true and the version code is the fixed 10062.
     */
    class PackageProvider(
        private val assetsDir: String,
        private val packageFileName: String,
    ) : PackageProviderInterface {
        override fun defaultPackagePathForPlugin(pluginID: String): String {
            MethodTrace.enter(49608)
            val path = "$assetsDir${File.separator}${packageFileName}"
            MethodTrace.exit(49608)
            return path
        }

        override fun hasDefaultPackageForPlugin(pluginID: String): Boolean {
            MethodTrace.enter(49615)
            MethodTrace.exit(49615)
            return true
        }

        override fun defaultPackageVersionCodeForPlugin(pluginID: String): Int {
            MethodTrace.enter(49611)
            MethodTrace.exit(49611)
            return 10062
        }
    }

    fun init() {
        MethodTrace.enter(49673)
        val cxt = BaseApplication.getInstance()
        BridgeRouter.getInstance().init(cxt)

        // web settings
        val userAgent = "${TPAppsUtils.getAppName(cxt)}/${TPAppsUtils.getAppVersionName(cxt)}"
        // JavaScript and DOM storage are enabled, mixed content is never allowed, and the user
        // agent built above has the form AppName/VersionName.
        val webSettingParams = WebSettingsParams.Builder()
            .setJavaScriptCanOpenWindowsAutomatically(true)
            .setJavaScriptEnabled(true)
            .setLoadWithOverviewMode(true)
            .setUseWideViewPort(true)
            .setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL)
            .setSupportZoom(false)
            .setZoomControls(true, false)
            .setLoadsImagesAndBlockNetworkImage(true, false)
            .setDomStorageAndDatabaseEnabled(true, true)
            .setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW)
            .setCacheMode(WebSettings.LOAD_DEFAULT)
            .setAllowFileAccess(true)
            .setTextZoom(100)
            .setUserAgent(userAgent, false)
            .build()

        // offlinekit OfflinePackageConfigs
        val version = "android-TPP_GENERAL_MODULE-1.0.62.bin"
        val uid = UiHelper.getTerminalUUID(cxt)
        // The package root is filesDir/offlinepackage. Its assets subdirectory is where
        // PackageProvider looks for the package file.
        val pluginAssetRoot = "${cxt.filesDir.absolutePath}${File.separator}offlinepackage"
        val pluginAssetDir = "${pluginAssetRoot}${File.separator}assets"
        // The version string is used both as the package file name and as the only version listed
        // in the configs.
        val packageProvider = PackageProvider(pluginAssetDir, version)
        val pluginPkgName = TPAppsUtils.getAppPackageName(cxt)
        val offlineKitConfigs =
            OfflinePackageConfigs(
                pluginPkgName,
                uid,
                pluginAssetRoot,
                pluginAssetDir,
                arrayOf("TPP_GENERAL_MODULE"),
                arrayOf(version),
                packageProvider,
            )
        // The interceptor uses the same literal as the configs' module array. Changing one without
        // the other makes them name different plugins.
        val pluginId = "TPP_GENERAL_MODULE"
        val interceptor = OfflineResourceInterceptor(pluginId, UrlStripper)

        // init
        OfflinePackageInitializer.Builder(cxt).setEnabled(true)
            .setAutoUpdate(true)
            .setConfigs(offlineKitConfigs)
            .addInterceptor(interceptor)
            .setSettingParams(webSettingParams)
            .build()

        MethodTrace.exit(49673)
    }
}
