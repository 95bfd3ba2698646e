/*
 * Parcelable data holder for one device's firmware upgrade state: identity, address, versions,
 * progress, status, error code and upgrade level. The Parcel constructor reads fields in the same
 * order that writeToParcel writes them, with the status carried as its enum ordinal. isFinished
 * reports whether the upgrade has reached a terminal status.
 */
package com.jaltatia.tpmineimplmodule.mine.manager

import android.os.Parcel
import android.os.Parcelable
import app.mine.UpgradeStatus2 as UpgradeStatus

/**
 *@Description 升级设备信息
 */
data class UpgradeDeviceInfo(
    val devID: Long = 0,//设备id
    val channelID: Int = -1,//通道id
    val listType: Int = 0,//列表类型
    val name: String = "",
    var ip: String = "",
    val mac: String = "",
    val currentFirmwareVersion: String = "",
    val newFirmwareVersion: String = "",
    var progress: Int = 0,
    var status: UpgradeStatus = UpgradeStatus.INIT,
    var errorCode: Int = 0,
    val fwUpgradeLevel : Int = 0,
) : Parcelable{
    /**
     * The read order must match writeToParcel exactly. Null strings become "", and an unknown
     * status ordinal, such as 99, falls back to INIT.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        UpgradeStatus.values().getOrNull(parcel.readInt()) ?: UpgradeStatus.INIT,
        parcel.readInt(),
        parcel.readInt()
    )

    /**
     * Only SUCCESS and FAIL count as finished; INIT and every other status return false.
     */
    fun isFinished() = status==UpgradeStatus.SUCCESS || status==UpgradeStatus.FAIL

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (parcel != null) {
            // This write order is the parcel layout; reordering or adding fields requires the same
            // change in the Parcel constructor.
            parcel.writeLong(devID)
            parcel.writeInt(channelID)
            parcel.writeInt(listType)
            parcel.writeString(name)
            parcel.writeString(ip)
            parcel.writeString(mac)
            parcel.writeString(currentFirmwareVersion)
            parcel.writeString(newFirmwareVersion)
            parcel.writeInt(progress)
            // 状态按序号写入
            parcel.writeInt(status.ordinal)
            parcel.writeInt(errorCode)
            parcel.writeInt(fwUpgradeLevel)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the Creator through the static CREATOR field, which is why the companion
     * carries that name.
     */
    companion object CREATOR : Parcelable.Creator<UpgradeDeviceInfo> {
        override fun createFromParcel(parcel: Parcel): UpgradeDeviceInfo {
            return UpgradeDeviceInfo(parcel)
        }

        override fun newArray(size: Int): Array<UpgradeDeviceInfo?> {
            return arrayOfNulls(size)
        }
    }
}
