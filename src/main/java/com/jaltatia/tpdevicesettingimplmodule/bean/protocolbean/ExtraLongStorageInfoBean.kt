/*
 * Turns an extra long storage record's string fields into a Boolean switch and an Int type through
 * computed getters.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.jaltatia.text.string.toIntSafe
import tracelog.MethodTrace

data class ExtraLongStorageInfoBean(
    val enabled: String? = null,
    val type: String? = null
) {
    /**
     * 是否已启用（enabled 为 "on"）
     */
    val isEnabled: Boolean
        get() {
            MethodTrace.begin(50014)
            // Null or any text other than exactly "on" reads as disabled.
            val isOn = enabled == "on"
            MethodTrace.end(50014)
            return isOn
        }

    /**
     * 类型的整数值，type 为空时为 0
     */
    val extraLongStorageType: Int
        get() {
            MethodTrace.begin(50017)
            // A null type falls back to 0 through the elvis operator.
            val intSafe: Int = type?.toIntSafe() ?: 0
            MethodTrace.end(50017)
            return intSafe
        }
}
