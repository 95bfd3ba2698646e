package config

import com.jaltatia.tplibcomm.app.BaseApplication

/**
 * Build-wide feature switches the mine tab reads.
 */
object FeatureUtils {
    /**
     * True for the app installed as a plain APK: no app store is recorded as its installer. The
     * store build hides the cloud-storage entry and darkens the mine header.
     */
    @JvmStatic
    fun isApkVersion(): Boolean {
        val context = BaseApplication.instance
        @Suppress("DEPRECATION")
        return context.packageManager.getInstallerPackageName(context.packageName) == null
    }

    /**
     * The mine tool list's extra tools (the security tester and the video play setting) are part
     * of this product.
     */
    @JvmStatic
    fun isExtraToolEnabled(): Boolean = true
}
