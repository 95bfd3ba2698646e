package com.jaltatia.tpshareexportmodule.bean

import com.jaltatia.tplibcomm.bean.ChannelForCover

/**
 * Channel of a device as seen by sharing; the permission getters return Int flags, not Boolean,
 * despite their wording.
 */
interface ChannelForShare: ChannelForCover {
    /**
     * @return 归属设备id
     */
    fun getDeviceId(): Long
    /**
     * @return 名称
     */
    fun getName(): String
    /**
     * @return 关联的归属设备
     */
    fun getRelatedDevice(): DeviceForShare
    /**
     * @return 是否为NVR批量分享的子通道，只有NVR批量分享的子通道才会返回true
     */
    fun isNvrBatchShareChild(): Boolean
    /**
     * @return 该通道是否支持NVR批量分享
     */
    fun getNvrBatchSharePermission(): Int
    /**
     * @return 该通道是否支持分享
     */
    fun getChannelShare(): Int
}
