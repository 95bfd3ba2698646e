package com.jaltatia.tpshareexportmodule.bean

import com.jaltatia.tplibcomm.bean.DeviceForCover
import com.jaltatia.uifoundation.list.viewholder.ListNodeInterface

/**
 * A checkable list group whose children are its ChannelForShare items.
 */
interface DeviceForShare: ListNodeInterface.CheckableGroupItem<ChannelForShare>, DeviceForCover {
    fun getDeviceID(): Long
    fun getType(): Int
    fun getChannelIDList(): IntArray
    fun getDeviceShare(): Int
    /**
     * Null when no NVR batch share child exists; initNvrBatchShareChild is there to create it.
     */
    fun getNvrBatchShareChild(): ChannelForShare?
    fun initNvrBatchShareChild()
    /**
     * May return null, which callers must treat separately from an empty list.
     */
    fun getChannelList(): ArrayList<ChannelForShare>?
    fun isStrictIPCDevice(): Boolean

    fun isDoorbellDualDevice(): Boolean

    fun isZoomDualDevice(): Boolean

    fun isMultiSensorStrictIPC():Boolean

    fun isPanoramaCloseupDevice():Boolean
    fun isSupportLTE():Boolean

    /**
     * The LTE flag is mutable, unlike the other capability getters.
     */
    fun setSupportLTE(boolean: Boolean)
    fun getCoverUri(): String

    fun getShareDeviceActualChannelNum(): Int

    /** True when the device is shared with its one-key share group (a device group) rather than alone. */
    fun isSupportOneKeyShareGroup(): Boolean = false

    /** The group the share requests of this device are built for (ShareGroupUtil makes it). */
    var shareGroupInfo: ShareGroupInfo
}
