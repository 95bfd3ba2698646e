package com.jaltatia.tpdevicesettingimplmodule.bean

/** Network quality of one NVR channel in the diagnosis list. */
enum class ChnNetworkLevel {
    NORMAL, CONGESTION, DISCONNECT
}
