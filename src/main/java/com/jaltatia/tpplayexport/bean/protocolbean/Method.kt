/*
 * Stores an immutable method name, set by subclasses and read through getMethod().
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import androidx.annotation.Keep

@Keep
open class Method(
    private val method: String
) {

    fun getMethod(): String {
        return method
    }
}
