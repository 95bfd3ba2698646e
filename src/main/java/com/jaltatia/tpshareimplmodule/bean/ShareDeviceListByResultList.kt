/*
 * Wraps a nullable list of ShareDeviceListByResult so the whole list can travel through a Parcel.
 * writeToParcel writes a presence flag, then the size, then each element through the element's own
 * writeToParcel. createFromParcel reads the same sequence and passes each element to
 * ShareDeviceListByResult.CREATOR. The layouts of both classes must therefore stay in step.
 */
package com.jaltatia.tpshareimplmodule.bean

import android.os.Parcel
import android.os.Parcelable

import tracelog.MethodTrace

data class ShareDeviceListByResultList (
    var shareResultList : ArrayList<ShareDeviceListByResult>? = arrayListOf()
) : Parcelable {
    class Creator : Parcelable.Creator<ShareDeviceListByResultList> {
        override fun createFromParcel(parcel: Parcel): ShareDeviceListByResultList {
            MethodTrace.enter(9351)
            // A flag of 0 restores null rather than an empty list. An empty list is written as 1
            // then 0 and reads back as an empty list.
            val results : ArrayList<ShareDeviceListByResult>? = if (parcel.readInt() == 0) null else {
                val resultSize = parcel.readInt()
                val listTemp = ArrayList<ShareDeviceListByResult>(resultSize)
                for (index in 0 until resultSize) {
                    // Each call reads exactly the four strings and one int for one element, which
                    // leaves the parcel positioned at the next element.
                    listTemp.add(ShareDeviceListByResult.CREATOR.createFromParcel(parcel))
                }
                listTemp
            }
            val resultList = ShareDeviceListByResultList(
                results
            )
            MethodTrace.exit(9351)
            return resultList
        }

        override fun newArray(size: Int): Array<ShareDeviceListByResultList?> {
            return arrayOfNulls(size)
        }
    }



    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        MethodTrace.enter(9385)
        // The property is a var, so it is copied to a local to allow the null check to smart-cast
        // it.
        val shareResult = shareResultList

        if (shareResult == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(shareResult.size)
            shareResult.forEach { it.writeToParcel(parcel, flags) }
        }
        MethodTrace.exit(9385)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShareDeviceListByResultList>

        init {
            MethodTrace.enter(9390)
            CREATOR = Creator()
            MethodTrace.exit(9390)
        }
    }
}
