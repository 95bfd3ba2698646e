/*
 * Describes one discovered device, with its address, type codes and added state, and lets it move
 * between Android components as a Parcel. CREATOR builds instances through the Parcel constructor,
 * which must read fields in the same order that writeToParcel writes them. Sorting through
 * compareTo puts higher subType first, then a lower last IP octet first.
 */
package com.jaltatia.tpdeviceaddexportmodule.bean

import android.os.Parcel
import android.os.Parcelable
import com.jaltatia.text.string.toIntSafe
import tracelog.MethodTrace

data class DeviceBeanFromOnvif(
    val mac: String,
    val id: Long,
    var port: Int,
    val subType: Int,
    val alias: String,
    val ip: String,
    val type: Int,
    //是否已添加
    var isAdded: Boolean = false,
    val qrCode: String,
    val activateType: Int,
    val featureType: Int,
    val username: String,
    val model: String,//当前设备的机型
    val uuid: String,
    val wakeUpStatus: Int = -1,
    val disableEnvironment: Int = 0,
    val environmentValidCount: Int = 0
) : Parcelable, Comparable<DeviceBeanFromOnvif> {

    //设备绑定状态
    var bindStatus: Int = 0
        /**
         * Only this class can set it. Because it is declared in the body, equals, hashCode, copy
         * and the parcel all leave it out, so a copied or unparcelled instance starts at 0.
         */
        private set

    init {
        MethodTrace.enter(21728)
        MethodTrace.exit(21728)
    }

    /**
     * Naming the companion CREATOR is what lets Android find the Parcelable creator it needs to
     * rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<DeviceBeanFromOnvif> {

        override fun createFromParcel(parcel: Parcel): DeviceBeanFromOnvif {
            return DeviceBeanFromOnvif(parcel)
        }

        override fun newArray(size: Int): Array<DeviceBeanFromOnvif?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The reads must match writeToParcel one for one; a null string read back becomes "".
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    ) {
        MethodTrace.enter(21805)
        MethodTrace.exit(21805)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        MethodTrace.enter(21822)
        parcel.writeString(mac)
        parcel.writeLong(id)
        parcel.writeInt(port)
        parcel.writeInt(subType)
        parcel.writeString(alias)
        parcel.writeString(ip)
        parcel.writeInt(type)
        // The Parcel constructor reads any nonzero byte back as true.
        parcel.writeByte(if (isAdded) 1 else 0)
        parcel.writeString(qrCode)
        parcel.writeInt(activateType)
        parcel.writeInt(featureType)
        parcel.writeString(username)
        parcel.writeString(model)
        parcel.writeString(uuid)
        parcel.writeInt(wakeUpStatus)
        parcel.writeInt(disableEnvironment)
        parcel.writeInt(environmentValidCount)
        MethodTrace.exit(21822)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun compareTo(other: DeviceBeanFromOnvif): Int {
        MethodTrace.enter(21827)
        var result = 0
        if (subType != other.subType) {
            result = other.subType.compareTo(subType)
        } else {
            result = getIPBroadcastAddress(ip).compareTo(getIPBroadcastAddress(other.ip))
        }
        MethodTrace.exit(21827)
        return result
    }

    //取IP地址的最后一段，格式不合法时返回0
    fun getIPBroadcastAddress(ip: String): Int {
        MethodTrace.enter(21787)
        var result = 0
        val strings = ip.split(".")
        if (strings.size == 4) {
            result = strings.last().toIntSafe()
        }
        MethodTrace.exit(21787)
        return result
    }


    /**
     * Any type other than 0 or 1 makes both isIPC and isNVR false.
     */
    fun isIPC(): Boolean {
        return this.type == 0
    }


    fun isNVR(): Boolean {
        return this.type == 1
    }
}
