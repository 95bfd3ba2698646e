package com.jaltatia.tpfilelistplaybackexport.router

import com.alibaba.android.arouter.facade.template.IProvider
import com.jaltatia.tpfilelistplaybackexport.bean.DevForPelriNix
import com.jaltatia.tpfilelistplaybackexport.bean.DeviceForCloudStorage

import java.util.ArrayList

/**
 * @des 用于获取云存储管理页需要的设备信息
 */
interface DeviceInfoServiceForCloudStorage : IProvider {

    /**
     * @des 获取云存储的设备信息
     */
    fun getCloudStorageDevices(): ArrayList<DeviceForCloudStorage>

    /**
     * @des 获取人脸图库的设备信息
     */
    fun getPelriNixDevice(deviceId: String, channelId: Int, listType: Int): DevForPelriNix

    /**
     * Takes the same arguments as getPelriNixDevice but returns the cloud storage form. The
     * return type is non-null, so an implementation must return an object even when the device is
     * not found.
     */
    fun getCloudStorageDevice(deviceId: String, channelId: Int, listType: Int): DeviceForCloudStorage

}
