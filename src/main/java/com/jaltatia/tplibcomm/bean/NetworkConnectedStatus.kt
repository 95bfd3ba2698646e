/*
 * Separates Wi-Fi from general network connectivity, each as available or unavailable.
 */
package com.jaltatia.tplibcomm.bean

enum class NetworkConnectedStatus{
    AVAILABLE_WIFI,
    UNAVAILABLE_WIFI,
    AVAILABLE_NETWORK,
    UNAVAILABLE_NETWORK
}
