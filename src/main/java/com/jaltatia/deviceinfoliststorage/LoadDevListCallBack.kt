/*
 * Callback that receives an integer status once loading the device list finishes.
 */
package com.jaltatia.deviceinfoliststorage

/**
 *  @description   加载设备列表后的回调
 */
interface LoadDevListCallBack {
    fun onLoadDevListStatusChange(status: Int)
}
