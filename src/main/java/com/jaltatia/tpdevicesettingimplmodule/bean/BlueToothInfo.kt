/*
 * Carries the Bluetooth enable switch and name from the JSON keys enable and bt_name. It exposes
 * them as a Boolean and a non-null name, and parcels both raw strings.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.jaltatia.text.string.decodeToUTF8

import tracelog.MethodTrace

data class BlueToothInfo(
    @SerializedName("enable")
    private val btEnable: String?,
    @SerializedName("bt_name")
    private val btName: String?
    ) : Parcelable {
    val enable get() = MethodTrace.traceIn(12416).let {
        // Only the exact string "on" counts as enabled, so null, "off" or "ON" all give false.
        btEnable == "on"
    }.also { MethodTrace.traceOut(12416) }

    fun getName() = MethodTrace.traceIn(12412).let {
        // A null name gives an empty string.
        btName?.let { it.decodeToUTF8() } ?: ""
    }.let {
        MethodTrace.traceOut(12412)
        return@let it
    }
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        MethodTrace.traceIn(12450)
        // createFromParcel reads these two strings back in this order, so swapping the writes
        // would swap the switch and the name.
        out.writeString(btEnable)
        out.writeString(btName)
        MethodTrace.traceOut(12450)
    }
    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<BlueToothInfo> = MethodTrace.traceIn(12452).let {
            Creator()
        }.also {
            MethodTrace.traceOut(12452)
        }
    }

    class Creator : Parcelable.Creator<BlueToothInfo> {
        override fun createFromParcel(parcel: Parcel): BlueToothInfo = MethodTrace.traceIn(12392).let {
            BlueToothInfo(
                parcel.readString(),
                parcel.readString()
            )
        }.let {
            MethodTrace.traceOut(12392)
            return@let it
        }

        override fun newArray(size: Int): Array<BlueToothInfo?> {
            return arrayOfNulls(size)
        }

    }
}
