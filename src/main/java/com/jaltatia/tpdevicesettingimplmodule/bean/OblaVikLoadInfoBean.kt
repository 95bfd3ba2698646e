/*
 * Describes one load as a MAC, a name, a type string from the companion constants and an integer
 * source type. The class is Parcelable: writeToParcel writes mac, name, type and sourceType in
 * that order, and Creator reads them back in the same order, so the two must change together. The
 * helper methods classify the bean by sourceType or type, and getDevInList looks up the matching
 * device by MAC.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import android.os.Parcel
import android.os.Parcelable
import app.res.ServiceLocator
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import tracelog.MethodTrace

data class OblaVikLoadInfoBean(
    var mac: String = "",
    var name: String = "",
    var type: String = LOAD_INFO_TYPE_UNKNOWN,
    var sourceType: Int = LOAD_INFO_SOURCE_TYPE_EMPTY
) : Parcelable {
    init {
        MethodTrace.enter(25509)
        MethodTrace.exit(25509)
    }

    /**
     * Returns the first entry from getDeviceList(0) whose mac equals this bean's mac, or null if
     * none matches; apply passes that value through and only logs the exit.
     */
    fun getDevInList(): DeviceForList? {
        MethodTrace.enter(25551)
        return ServiceLocator.getDeviceListService().getDeviceList(0).find { it.mac == mac }.apply {
            MethodTrace.exit(25551)
        }
    }

    /**
     * A default-constructed bean counts as empty, because sourceType defaults to
     * LOAD_INFO_SOURCE_TYPE_EMPTY (-1).
     */
    fun isEmpty(): Boolean {
        return sourceType == LOAD_INFO_SOURCE_TYPE_EMPTY
    }

    fun isManualAdd(): Boolean {
        return sourceType == LOAD_INFO_SOURCE_TYPE_MANUAL_ADD
    }

    fun isUnknwon(): Boolean {
        MethodTrace.enter(25542)
        return (type == LOAD_INFO_TYPE_UNKNOWN).apply {
            MethodTrace.exit(25542)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator: Parcelable.Creator<OblaVikLoadInfoBean> {
        override fun createFromParcel(parcel: Parcel): OblaVikLoadInfoBean {
            MethodTrace.enter(25485)
            // The !! throws if the parcel yields a null string.
            return OblaVikLoadInfoBean(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()
            ).apply {
                MethodTrace.exit(25485)
            }
        }

        override fun newArray(size: Int): Array<OblaVikLoadInfoBean?> {
            return arrayOfNulls(size)
        }

    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        MethodTrace.enter(25870)
        out.run {
            writeString(mac)
            writeString(name)
            writeString(type)
            writeInt(sourceType)
        }
        MethodTrace.exit(25870)
    }

    companion object {
        const val LOAD_INFO_TYPE_GUN_CAMERA = "gunCamera"
        const val LOAD_INFO_TYPE_BALL_CAMERA = "ballCamera"
        const val LOAD_INFO_TYPE_SPEAKER = "speaker"
        const val LOAD_INFO_TYPE_UNKNOWN = "unknown"
        /**
         * -1 marks an empty slot, 0 a manual add, and 1 and 2 the two automatic-add sources.
         */
        const val LOAD_INFO_SOURCE_TYPE_EMPTY = -1
        const val LOAD_INFO_SOURCE_TYPE_MANUAL_ADD = 0
        const val LOAD_INFO_SOURCE_TYPE_AUTO_ADD_SELF = 1
        const val LOAD_INFO_SOURCE_TYPE_AUTO_ADD_OTHER = 2

        @JvmField
        val CREATOR: Parcelable.Creator<OblaVikLoadInfoBean> = Creator()
    }
}
