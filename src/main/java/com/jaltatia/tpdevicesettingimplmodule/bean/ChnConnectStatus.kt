/*
 * Channel connection results with Int codes: 0 means connected, and 1 to 4 are distinct errors.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

/**
 * nvr检测 通道链接状态
 */
enum class ChnConnectStatus(val value: Int) {
    CONNECTED(0),
    UNKNOWN_ERROR(1),
    CONNECTION_TIMEOUT(2),
    ENCODING_TYPE_NOT_SUPPORTED(3),
    USER_NAME_OR_PASSWORD_INCORRECT(4)
}
