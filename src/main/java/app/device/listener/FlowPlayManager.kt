package app.device.listener

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import com.jaltatia.tpdiscover.network.NetworkReceiver
import com.jaltatia.tplibcomm.app.BaseApplication

/**
 * The discover videos' watch on the connection: one [NetworkReceiver] for the connectivity
 * broadcasts, registered on the application with the first listener (a switch to mobile data
 * reaches the listeners as onError), and the kind of the current connection.
 */
object FlowPlayManager {
    private val receiver = NetworkReceiver()
    private var receiving = false

    fun register(listener: DeviceListener) {
        receiver.addListener(listener)
        if (!receiving) {
            receiving = true
            @Suppress("DEPRECATION")
            BaseApplication.instance.registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        }
    }

    fun unregister(listener: DeviceListener) = receiver.removeListener(listener)

    fun isOnMobileData(context: Context?): Boolean = networkType(context) == NETWORK_MOBILE

    fun isWifiConnected(context: Context?): Boolean = networkType(context) == NETWORK_WIFI

    @Suppress("DEPRECATION")
    private fun networkType(context: Context?): Int {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val info = manager?.activeNetworkInfo ?: return NETWORK_NONE
        return receiver.getNetworkType(info)
    }

    // NetworkReceiver.getNetworkType's answers.
    private const val NETWORK_WIFI = 0
    private const val NETWORK_MOBILE = 1
    private const val NETWORK_NONE = 2
}
