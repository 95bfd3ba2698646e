/*
 * Listener reporting a message update: count, msgTime, what code and finalResult flag.
 */
package com.jaltatia.tpmsgimplmodule

interface UpdateMsgCallback {
    fun onMsgUpdated(count: Int, msgTime: String, what: Int, finalResult: Boolean)
}
