/*
 * Four states pairing Wi-Fi or general network with available or unavailable.
 */
package com.jaltatia.constant

enum class NetworkConnectedStatus{
    AVAILABLE_WIFI,
    UNAVAILABLE_WIFI,
    AVAILABLE_NETWORK,
    UNAVAILABLE_NETWORK

}
