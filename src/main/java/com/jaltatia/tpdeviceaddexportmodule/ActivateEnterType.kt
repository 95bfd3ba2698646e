package com.jaltatia.tpdeviceaddexportmodule

/**
 * Where the activate-password screen was entered from (its "extra_activate_enter_type" extra):
 * a discovered device, an IP typed in, a Wi-Fi direct connection, or a remote device that was
 * offline and is reached on the local network instead.
 */
enum class ActivateEnterType {
    Auto,
    InputIp,
    WifiDirect,
    RemoteOfflineConnectToLocal
}
