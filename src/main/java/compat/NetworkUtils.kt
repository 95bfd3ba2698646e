/*
 * Reports whether the context's connectivity service shows an active, connected network; the
 * private constructor leaves from(context) as the only way to get one.
 */
package compat

import android.content.Context
import android.net.ConnectivityManager

/** Whether the phone has a connected network, for a context. */
class NetworkUtils private constructor(private val context: Context) {

    fun isAvailable(): Boolean {
        // No service, or a service of another type, counts as offline.
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        return manager.activeNetworkInfo?.isConnected == true
    }

    companion object {
        @JvmStatic
        fun from(context: Context): NetworkUtils = NetworkUtils(context)
    }
}
