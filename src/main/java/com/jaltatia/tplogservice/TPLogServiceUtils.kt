/*
 * Loads two native libraries, gets a handle from native init and forwards client info, cloud login
 * state, network type and log server settings to native calls along with that handle.
 */
package com.jaltatia.tplogservice

object TPLogServiceUtils {
    /**
     * Initializers run in declaration order, so both libraries load before init() is called.
     */
    init {
        System.loadLibrary("c++_shared")
        System.loadLibrary("NetworkUtil")
    }

    /**
     * This is read once, when the object is first touched, and reused by every call.
     */
    val nativeHandle: Long = init()

    fun setClientInfo(systemModel: String, systemVersion: String, buildNumber: String, appID: String, appCategory: String) {
        setClientInfoNative(systemModel, systemVersion, buildNumber, appID, appCategory, nativeHandle)
    }

    fun setCloudLogin(token: String) {
        setCloudLoginNative(token, nativeHandle)
    }

    fun setCloudLogout() {
        setCloudLogoutNative(nativeHandle)
    }

    /**
     * Values other than 0 pass through unchanged, so 3 stays 3 while 0 becomes 6.
     */
    fun setNetworkType(type: Int) {
        // The native layer expects 6 in place of 0
        val nativeType = when (type) {
            0 -> 6
            else -> type
        }
        setNetworkTypeNative(nativeType, nativeHandle)
    }

    fun setDefaultLogServer() {
        // Sets the built-in collector on port 443 through setLogServer.
        setLogServer("https://collector.example", 443)
    }

    fun setLogServer(server: String, port: Int) {
        setupNative(server, port, nativeHandle)
    }

    private external fun init(): Long
    private external fun setClientInfoNative(
        systemModel: String,
        systemVersion: String,
        buildNumber: String,
        appID: String,
        appCategory: String,
        nativeHandle: Long
    )
    private external fun setCloudLoginNative(token: String, nativeHandle: Long)
    private external fun setCloudLogoutNative(nativeHandle: Long)
    private external fun setNetworkTypeNative(type: Int, nativeHandle: Long)
    private external fun setupNative(url: String, port: Int, nativeHandle: Long)
}
