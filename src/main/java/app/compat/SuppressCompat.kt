package app.compat

open class SuppressCompat : dm.a_2() {
    override fun a(cause: Throwable, exception: Throwable) {
        // addSuppressed exists on Android only from API 19; older levels use the superclass
        // fallback.
        if (isSdkAtLeast(19)) {
            cause.addSuppressed(exception)
        } else {
            super.a(cause, exception)
        }
    }

    fun isSdkAtLeast(api: Int): Boolean {
        val sdkInt = SdkVersion.sdkInt
        // An unknown level (null) counts as new enough, so off Android the check always passes.
        return sdkInt == null || sdkInt >= api
    }

    // Android API level read by reflection; null when it cannot be read or is not positive.
    object SdkVersion {
        @JvmField
        val sdkInt: Int? =
            try {
                Class.forName("android.os.Build\$VERSION")
                    .getField("SDK_INT")
                    .get(null) as? Int
            } catch (e: Throwable) {
                null
            }.takeIf { (it ?: 0) > 0 }
    }
}
