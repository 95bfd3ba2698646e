/*
 * Names the checks in an NVR inspection: network, channels, IP conflict, hard disks, firmware.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

/**
 * description：NVR设备检测项
 */
enum class NVRDetectItem {
    NETWORK,
    CHN_CONN,
    CHN_NETWORK,
    IP_CONFLICT,
    HARD_DISK,
    HARD_DISK_DISCONNECT,
    HARD_DISK_UNFORMAT,
    CHN_RECORD,
    CHN_CODEC,
    CHN_OSD,
    CHN_SECURITY,
    FIRMWARE
}
