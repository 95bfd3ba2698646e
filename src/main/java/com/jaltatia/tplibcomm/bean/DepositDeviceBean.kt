/*
 * Holds one hosted device's data and moves it between Android components as a Parcelable.
 * writeToParcel writes the fields in constructor order, with booleans as 1 or 0. Creator.readBean
 * reads them back in that same order to rebuild the bean. The permission field is a bit mask: the
 * isSupport getters test single bits, and the setters turn the playback and voice bits on or off
 * in place.
 */
package com.jaltatia.tplibcomm.bean

import android.os.Parcel
import android.os.Parcelable
import tracelog.MethodTrace

/**
 * @Description  托管设备列表中的item数据
 */
data class DepositDeviceBean(
    val cloudDeviceId: String,
    val deviceName: String? = null,
    var deviceAlias: String? = null,
    val deviceType: Int = 1,
    val isOnLine: Boolean = false,
    val isMultiSensor: Boolean = false,
    val createdTime: Long = 0,
    var durationTime: Long = ONE_DAY_MS,
    var remainTime: Long = ONE_DAY_MS,
    var permission: Int = 3, // bit 0: config, bit 1: preview, bit 2: playback, bit 3: voice
    val isHasTrustee: Boolean = false,
    val depositCode: String? = null,
    val ownerAccount: String? = null,
    var depositAccount: String? = null,
    val isOwner: Boolean = false,
    val hardwareId: String? = null,
    val deviceModel: String? = null,
    val hardwareVersion: String? = null,
    val firmwareId: String? = null,
    val firmwareVersion: String? = null,
    var isSelected: Boolean = false //本地标记设备是否被选中
) : Parcelable {
    /**
     * Durations in milliseconds; ONE_DAY_MS is also the default for durationTime and remainTime.
     */
    companion object {
        const val ONE_SECOND_MS: Long = 1000L
        const val ONE_MIN_MS: Long = 60000L
        const val ONE_HOUR_MS: Long = 3600000L
        const val ONE_DAY_MS : Long = 86400000L

        @JvmField
        val CREATOR: Parcelable.Creator<DepositDeviceBean> = Creator()
    }

    class Creator : Parcelable.Creator<DepositDeviceBean> {
        override fun createFromParcel(parcel: Parcel): DepositDeviceBean {
            MethodTrace.enter(49463)
            val bean = readBean(parcel)
            MethodTrace.exit(49463)
            return bean
        }

        override fun newArray(size: Int): Array<DepositDeviceBean?> {
            MethodTrace.enter(49460)
            val beans = arrayOfNulls<DepositDeviceBean?>(size)
            MethodTrace.exit(49460)
            return beans
        }

        /**
         * Kotlin evaluates the arguments left to right, so the reads happen in writeToParcel's
         * order. Any field added, removed or reordered must change both methods the same way, or
         * later values shift into the wrong fields.
         */
        private fun readBean(parcel: Parcel): DepositDeviceBean {
            MethodTrace.enter(49457)
            // A nonzero int becomes true. The !! throws if no string was read for cloudDeviceId.
            val bean = DepositDeviceBean(parcel.readString()!!, parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readInt() != 0,
                parcel.readInt() != 0, parcel.readLong(), parcel.readLong(), parcel.readLong(), parcel.readInt(), parcel.readInt() != 0,
                parcel.readString(),  parcel.readString(), parcel.readString(), parcel.readInt() != 0,
                parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt() != 0)
            MethodTrace.exit(49457)
            return bean
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * With the default permission 3 (binary 0011), config and preview are true while playback and
     * voice are false.
     */
    fun isSupportConfig(): Boolean {
        return permission and 1 != 0
    }

    fun isSupportPlayback(): Boolean {
        return permission and 4 != 0
    }

    fun isSupportPreview(): Boolean {
        return permission and 2 != 0
    }

    fun isSupportVoice(): Boolean {
        return permission and 8 != 0
    }

    fun setSupportPlayback(isSupportPlayback: Boolean) {
        // Setting true ORs bit 4 in, so 3 becomes 7. Setting false ANDs with its inverse, so 7
        // becomes 3. Other bits are kept either way.
        permission = if (isSupportPlayback) permission or 4 else permission and 4.inv()
    }


    fun setSupportVoice(isSupportVoice: Boolean) {
        permission = if (isSupportVoice) permission or 8 else permission and 8.inv()
    }

    /**
     * The field order here is the wire format that readBean depends on.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        MethodTrace.enter(49915)
        out.writeString(cloudDeviceId)
        out.writeString(deviceName)
        out.writeString(deviceAlias)
        out.writeInt(deviceType)
        out.writeInt(if (isOnLine) 1 else 0)
        out.writeInt(if (isMultiSensor) 1 else 0)
        out.writeLong(createdTime)
        out.writeLong(durationTime)
        out.writeLong(remainTime)
        out.writeInt(permission)
        out.writeInt(if (isHasTrustee) 1 else 0)
        out.writeString(depositCode)
        out.writeString(ownerAccount)
        out.writeString(depositAccount)
        out.writeInt(if (isOwner) 1 else 0)
        out.writeString(hardwareId)
        out.writeString(deviceModel)
        out.writeString(hardwareVersion)
        out.writeString(firmwareId)
        out.writeString(firmwareVersion)
        out.writeInt(if (isSelected) 1 else 0)
        MethodTrace.exit(49915)
    }


    /**
     * Unlike the primary defaults, this constructor starts deviceAlias as a non-null empty string.
     */
    constructor(cloudDeviceId: String) : this(
        cloudDeviceId = cloudDeviceId,
        deviceAlias = ""
    )

}
