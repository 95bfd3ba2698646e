/*
 * Callback reporting device settings loading as a status, an error code and an error message.
 */
package com.jaltatia.deviceinfoliststorage

/**
 *  @package       com.jaltatia.deviceinfoliststorage
 *  @description   加载设备setting之后的回调
 */

interface LoadDevSettingCallback {
    fun onLoadDevSettingStatusFinish(status: Int, errorCode: Int, errorMessage: String)
}
