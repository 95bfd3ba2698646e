/*
 * Carries one device or channel's password-change data and status between Android components by
 * implementing Parcelable. writeToParcel flattens the fourteen properties in a fixed order, and
 * the nested Creator, published as the static CREATOR field, rebuilds a bean by reading them back
 * in that same order.
 */
package com.jaltatia.devmanager.ui.bean

import android.os.Parcel
import android.os.Parcelable
import tracelog.MethodTrace

data class ModifyPwdDeviceBean(
    var cloudDeviceID: String = "",
    var deviceID: Long = -1L,
    var channelID: Int = -1,
    var listType: Int = -1,
    var deviceName: String = "",
    var relatedDeviceName: String = "",
    var ip: String = "",
    var heightWidthRatio: Float = 0f,
    var isChannel: Boolean = false,
    var isOnline: Boolean = false,
    var oldPwd: String = "",
    var newPwd: String = "",
    var modifyStatus: Int = 6,
    var isSupportVerificationChangePwd: Boolean = false
) : Parcelable {

    init {
        MethodTrace.enter(28601)
        MethodTrace.exit(28601)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModifyPwdDeviceBean>

        init {
            MethodTrace.enter(28898)
            CREATOR = Creator()
            MethodTrace.exit(28898)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is the wire format, so any added, removed or reordered write must be
     * mirrored in createFromParcel, or later fields are read misaligned.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        MethodTrace.enter(28888)
        out.writeString(cloudDeviceID)
        out.writeLong(deviceID)
        out.writeInt(channelID)
        out.writeInt(listType)
        out.writeString(deviceName)
        out.writeString(relatedDeviceName)
        out.writeString(ip)
        out.writeFloat(heightWidthRatio)
        // Booleans are written as 1 or 0 ints, and createFromParcel maps any nonzero value back to
        // true.
        out.writeInt(if (isChannel) 1 else 0)
        out.writeInt(if (isOnline) 1 else 0)
        out.writeString(oldPwd)
        out.writeString(newPwd)
        out.writeInt(modifyStatus)
        out.writeInt(if (isSupportVerificationChangePwd) 1 else 0)
        MethodTrace.exit(28888)
    }

    class Creator : Parcelable.Creator<ModifyPwdDeviceBean> {

        // Reads the fields in the order written by writeToParcel
        override fun createFromParcel(parcel: Parcel): ModifyPwdDeviceBean {
            MethodTrace.enter(28545)
            // Positional arguments follow the constructor order, which matches the write order,
            // and a null string in the parcel makes !! throw NullPointerException.
            val bean = ModifyPwdDeviceBean(
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readFloat(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt() != 0
            )
            MethodTrace.exit(28545)
            return bean
        }

        override fun newArray(size: Int): Array<out ModifyPwdDeviceBean?> {
            return arrayOfNulls<ModifyPwdDeviceBean>(size)
        }
    }
}
