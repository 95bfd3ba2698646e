/*
 * Listens for broadcasts and, when at least one listener is registered, reads the active network
 * from ConnectivityManager. It then tells every listener the result: onConnected for a connected
 * Wi-Fi network, onError for a connected mobile network, onDisconnected for anything else.
 * getNetworkType turns the NetworkInfo into the 0/1/2 codes that onReceive switches on. Each
 * method pairs MethodTrace.begin and end with one fixed id on every return path.
 */
package com.jaltatia.tpdiscover.network

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.jaltatia.phone.permission.hasPermissions
import app.device.listener.DeviceListener
import tracelog.MethodTrace

class NetworkReceiver : BroadcastReceiver() {
    private val listeners: MutableList<DeviceListener> = ArrayList()

    fun addListener(listener: DeviceListener) {
        MethodTrace.begin(42270)
        // Adding a listener that is already registered changes nothing, so each listener is called
        // at most once per broadcast.
        if (listeners.contains(listener)) {
            MethodTrace.end(42270)
        } else {
            listeners.add(listener)
            MethodTrace.end(42270)
        }
    }

    /**
     * Returns 0 only for a CONNECTED Wi-Fi network and 1 only for a CONNECTED mobile network.
     * Anything else returns 2, for example Wi-Fi still CONNECTING or a connected network of
     * another type.
     */
    fun getNetworkType(networkInfo: NetworkInfo): Int {
        MethodTrace.begin(42306)
        if (networkInfo.state == NetworkInfo.State.CONNECTED) {
            if (networkInfo.type == ConnectivityManager.TYPE_WIFI) {
                MethodTrace.end(42306)
                return 0
            } else if (networkInfo.type == ConnectivityManager.TYPE_MOBILE) {
                MethodTrace.end(42306)
                return 1
            }
        }
        MethodTrace.end(42306)
        return 2
    }

    fun removeListener(listener: DeviceListener?) {
        MethodTrace.begin(42276)
        // A null or unregistered listener leaves the list unchanged.
        if (!listeners.contains(listener)) {
            MethodTrace.end(42276)
        } else {
            listeners.remove(listener)
            MethodTrace.end(42276)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        MethodTrace.begin(42300)
        // With no listeners, the service lookup and permission check are skipped entirely.
        if (listeners.size > 0) {
            val connMgr =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            // Without ACCESS_NETWORK_STATE, a ConnectivityManager or active network info, the
            // broadcast is dropped and no listener is called, not even onDisconnected.
            if (hasPermissions(context, Manifest.permission.ACCESS_NETWORK_STATE) && connMgr != null) {
                val info: NetworkInfo? = connMgr.activeNetworkInfo
                if (info != null) {
                    when (getNetworkType(info)) {
                        NETWORK_WIFI -> {
                            for (listener in listeners) {
                                listener.onConnected()
                            }
                        }
                        // A mobile-only connection reaches listeners as onError, not onConnected.
                        NETWORK_MOBILE -> {
                            for (listener in listeners) {
                                listener.onError()
                            }
                        }
                        NETWORK_UNAVAILABLE -> {
                            for (listener in listeners) {
                                listener.onDisconnected()
                            }
                        }
                    }
                }
            }
        }
        MethodTrace.end(42300)
    }

    /**
     * These values must match the literals returned by getNetworkType, or onReceive's when matches
     * no branch.
     */
    companion object {
        private const val NETWORK_WIFI = 0
        private const val NETWORK_MOBILE = 1
        private const val NETWORK_UNAVAILABLE = 2
    }
}
