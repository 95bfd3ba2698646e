/*
 * Wraps a date and its list of CloudStorageEvent items as a BaseGroupInfo group that can also be
 * passed as a Parcelable. writeToParcel writes the date and then the typed list. The Parcel
 * constructor, reached through CREATOR, reads them back in that order.
 */
package com.jaltatia.tpfilelistplaybackexport.bean

import android.os.Parcel
import android.os.Parcelable
import com.jaltatia.tplibcomm.bean.BaseGroupInfo
import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import tracelog.MethodTrace

open class CloudStorageRecordGroupInfoExport(private val date: String, private val itemInfo: ArrayList<CloudStorageEvent>) : BaseGroupInfo<CloudStorageEvent>(date, itemInfo), Parcelable {

    /**
     * A null date string becomes an empty string and a missing list becomes an empty ArrayList, so
     * unparcelling never leaves these fields null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.createTypedArrayList<CloudStorageEvent>(CloudStorageEvent.CREATOR) ?: arrayListOf()
    ) {
        MethodTrace.enter(37982)
        MethodTrace.exit(37982)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        MethodTrace.enter(37997)
        parcel.writeString(date)
        parcel.writeTypedList(itemInfo)
        MethodTrace.exit(37997)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CloudStorageRecordGroupInfoExport> = object : Parcelable.Creator<CloudStorageRecordGroupInfoExport> {
            override fun createFromParcel(parcel: Parcel): CloudStorageRecordGroupInfoExport {
                return CloudStorageRecordGroupInfoExport(parcel)
            }

            override fun newArray(size: Int): Array<CloudStorageRecordGroupInfoExport?> {
                return arrayOfNulls(size)
            }
        }
    }
}
