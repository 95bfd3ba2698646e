/*
 * Holds a device's Bluetooth switch state and name as raw strings mapped by Gson, and exposes them
 * as a decoded name and a boolean. It also implements Parcelable so it can pass between Android
 * components. writeToParcel and the Creator must keep the same field order: enable first, then
 * name.
 */
package com.jaltatia.tpdevicesettingexportmodule.bean

import android.os.Parcel
import android.os.Parcelable
import com.jaltatia.text.string.decodeToUTF8
import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class BlueToothInfo(@SerializedName("enable") private val btEnable: String?,
                         @SerializedName("bt_name") private val btName: String?) : Parcelable {

    fun getName(): String {
        MethodTrace.enter(29854)
        // A null name gives an empty string rather than null.
        val result = btName?.decodeToUTF8() ?: ""
        MethodTrace.exit(29854)
        return result
    }

    fun getEnable(): Boolean {
        MethodTrace.enter(29856)
        // Only the exact string "on" counts as enabled, so null, "off" or "ON" all give false.
        val result = btEnable == "on"
        MethodTrace.exit(29856)
        return result
    }


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        MethodTrace.enter(29914)
        parcel.writeString(btEnable)
        parcel.writeString(btName)
        MethodTrace.exit(29914)
    }

    class Creator : Parcelable.Creator<BlueToothInfo> {
        override fun createFromParcel(parcel: Parcel): BlueToothInfo {
            MethodTrace.enter(29834)
            val info = BlueToothInfo(parcel.readString(), parcel.readString())
            MethodTrace.exit(29834)
            return info
        }

        override fun newArray(size: Int): Array<BlueToothInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<BlueToothInfo> = Creator()
    }
}
