/*
 * Picks the RandomSource: ModernStrategy when the SDK level is at least 24 or unknown, otherwise
 * whatever the parent class creates.
 */
package compat

import app.compat.SuppressCompat
import strategy.ModernStrategy
import util.random.RandomSource

/**
 * Prefers [ModernStrategy] when the SDK level is unknown or at least 24.
 */
open class CompatStrategyProvider : SuppressCompat() {

    private object SdkIntHolder {
        @JvmField
        val SDK_INT: Int? = runCatching {
            val versionClass = Class.forName("android.os.Build\$VERSION")
            versionClass.getField("SDK_INT").get(null) as? Int
        }.getOrNull()?.takeIf { it > 0 }
    }

    private fun isAtLeast(apiLevel: Int): Boolean {
        val sdkInt = SdkIntHolder.SDK_INT
        if (sdkInt == null) {
            return true
        }
        return sdkInt >= apiLevel
    }

    override fun createStrategy(): RandomSource {
        return if (isAtLeast(24)) {
            ModernStrategy()
        } else {
            super.createStrategy()
        }
    }
}
