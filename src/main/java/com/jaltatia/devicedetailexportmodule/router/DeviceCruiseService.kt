/*
 * Declares an ARouter provider for cruise on one device channel: whether cruise is supported, its
 * status as an integer, and turning a preset on or off by its id.
 */
package com.jaltatia.devicedetailexportmodule.router

import com.alibaba.android.arouter.facade.template.IProvider

interface DeviceCruiseService : IProvider {
    /**
     * 查询是否支持cruise.
     */
    fun isCruiseEnabled(devId: String, channelId: Int): Boolean

    /**
     * 获取cruise状态.
     */
    fun getCruiseStatus(devId: String, channelId: Int): Int

    /**
     * 设置cruise预设.
     */
    fun setCruisePreset(devId: String, channelId: Int, presetId: Int, enable: Boolean)
}
