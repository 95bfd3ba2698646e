/*
 * Collects offline-package and WebView pool settings into an OfflineConfig through chained Builder
 * setters, then applies them in build. build initializes PackageManager only when enabled is set
 * and configs were given. It always passes the whole config to WebViewPool, even when offline
 * packages are disabled. Each build call creates a new initializer and repeats both steps.
 */
package app.offline

import android.app.Application
import com.jaltatia.offlinepackagekit.core.OfflinePackageConfigs
import com.jaltatia.offlinepackagekit.core.PackageManager
import tracelog.MethodTrace
import webkit.client.ResponseInterceptor
import midania.WebViewPool
import webview.WebSettingsParams

/**
 * Initializes the offline package and WebView pools. Configuration is collected via
 * [Builder] and applied by [Builder.build].
 */
class OfflinePackageInitializer private constructor() {

    /**
     * This is reached only from Builder.build, after any PackageManager initialization.
     */
    private fun install(config: OfflineConfig, application: Application) {
        MethodTrace.enter(100)
        WebViewPool.getInstance().init(config, application)
        MethodTrace.exit(100)
    }

    class Builder(private val application: Application) {

        private val settings = OfflineConfig()
        private var packageConfigs: OfflinePackageConfigs? = null

        fun setSettingParams(params: WebSettingsParams): Builder {
            MethodTrace.enter(64)
            settings.settingParams = params
            MethodTrace.exit(64)
            return this
        }

        fun setAutoUpdate(autoUpdate: Boolean): Builder {
            MethodTrace.enter(68)
            settings.autoUpdate = autoUpdate
            MethodTrace.exit(68)
            return this
        }

        fun setEnabled(enabled: Boolean): Builder {
            MethodTrace.enter(72)
            settings.enabled = enabled
            MethodTrace.exit(72)
            return this
        }

        /**
         * Interceptors accumulate in call order, and adding the same one twice keeps both entries.
         */
        fun addInterceptor(interceptor: ResponseInterceptor): Builder {
            MethodTrace.enter(88)
            settings.interceptors.add(interceptor)
            MethodTrace.exit(88)
            return this
        }

        /**
         * Null is accepted, and it makes build skip PackageManager initialization even when
         * enabled.
         */
        fun setConfigs(configs: OfflinePackageConfigs?): Builder {
            this.packageConfigs = configs
            return this
        }

        fun build(): OfflinePackageInitializer {
            MethodTrace.enter(92)
            val initializer = OfflinePackageInitializer()
            // Offline packages are initialized only when enabled and configs were given.
            if (settings.enabled) {
                packageConfigs?.let { PackageManager.init(application, it) }
            }
            initializer.install(settings, application)
            MethodTrace.exit(92)
            return initializer
        }
    }
}
