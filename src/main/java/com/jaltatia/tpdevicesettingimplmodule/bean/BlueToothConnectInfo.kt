/*
 * Holds a Bluetooth connection status and device name read from the JSON keys status and dev_name,
 * and passes them between Android components as a Parcelable. writeToParcel and
 * Creator.createFromParcel must keep the same field order, or the values are misread.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.jaltatia.text.string.decodeToUTF8

import tracelog.MethodTrace

data class BlueToothConnectInfo(
    @SerializedName("status")
    val status: Int?,
    @SerializedName("dev_name")
    val devName:String?
    ) : Parcelable{
    fun getName() = MethodTrace.traceIn(12342).let {
        // A null device name gives an empty string.
        devName?.let { it.decodeToUTF8() } ?: ""
    }.let {
        MethodTrace.traceOut(12342)
        return@let it
    }
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        MethodTrace.traceIn(12378)
        // The nullable status is written as a presence flag. Status 3 writes 1 then 3, while null
        // writes only 0.
        if (status == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(status)
        }
        out.writeString(devName)
        MethodTrace.traceOut(12378)
    }
    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<BlueToothConnectInfo> = MethodTrace.traceIn(12382).let {
            Creator()
        }.also {
            MethodTrace.traceOut(12382)
        }
    }

    class Creator : Parcelable.Creator<BlueToothConnectInfo> {
        override fun createFromParcel(parcel: Parcel): BlueToothConnectInfo = MethodTrace.traceIn(12322).let {
            BlueToothConnectInfo(
                parcel.readInt().takeIf { it != 0 }?.let {
                    parcel.readInt()
                },
                parcel.readString()
            )
        }.let {
            MethodTrace.traceOut(12322)
            return@let it
        }

        override fun newArray(size: Int): Array<BlueToothConnectInfo?> {
            return arrayOfNulls(size)
        }

    }
}
