/*
 * Defines the callback that reports whether a device-message operation succeeded, with a message
 * and code.
 */
package com.jaltatia.tpmsgimplmodule

/**
 * 设备消息操作结果回调接口
 */

interface DevMsgOperaResult {
    fun onFinish(success: Boolean, message: String, code: Int)
}
