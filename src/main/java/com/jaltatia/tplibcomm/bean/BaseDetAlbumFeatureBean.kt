/*
 * Carries one album feature record and makes it Parcelable so Android can pass it between
 * components. writeToParcel flattens the fields in a fixed order, and the nested Creator rebuilds
 * an instance by reading them back in exactly that order.
 */
package com.jaltatia.tplibcomm.bean

import android.os.Parcel
import android.os.Parcelable

import tracelog.MethodTrace

open class BaseDetAlbumFeatureBean(
    open val id: String,
    open val comment: String = "",
    open val downloadUrl: String = "",
    open val timestamp: Long = 0,
    open var coverImagePath: String = "",
    open var isInterested: Boolean = false,
    open var isSelected: Boolean = false,
    open var featureID: String = ""
) : Parcelable {
    init {
        MethodTrace.enter(43624)
        MethodTrace.exit(43624)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the read order in createFromParcel. Reordering or adding a field
     * on only one side shifts every later value.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        MethodTrace.enter(43687)
        out.writeString(id)
        out.writeString(comment)
        out.writeString(downloadUrl)
        out.writeLong(timestamp)
        out.writeString(coverImagePath)
        out.writeInt(if (isInterested) 1 else 0)
        out.writeInt(if (isSelected) 1 else 0)
        out.writeString(featureID)
        MethodTrace.exit(43687)
    }

    class Creator : Parcelable.Creator<BaseDetAlbumFeatureBean> {
        override fun createFromParcel(parcel: Parcel): BaseDetAlbumFeatureBean {
            MethodTrace.enter(43599)
            // Each readString()!! throws a NullPointerException if the parcel holds null there.
            // Booleans come back as true for any non-zero int.
            val baseDetAlbumFeatureBean = BaseDetAlbumFeatureBean(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString()!!
            )
            MethodTrace.exit(43599)
            return baseDetAlbumFeatureBean
        }

        override fun newArray(size: Int): Array<BaseDetAlbumFeatureBean?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BaseDetAlbumFeatureBean> = Creator()
    }
}
