/*
 * Carries three strings across Android Parcel boundaries. writeToParcel writes src, featureID and
 * path in that order, and Creator reads them back in the same order to rebuild the object.
 */
package com.jaltatia.tplibcomm.bean

import android.os.Parcel
import android.os.Parcelable
import tracelog.MethodTrace

/**
 * com.jaltatia.tplibcomm.bean.EditFollowFeatureInfo
 *
 */
data class EditFollowFeatureInfo(val src: String, val featureID: String, val path: String) :
    Parcelable {
    init {
        MethodTrace.enter(53275)
        MethodTrace.exit(53275)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match the reads in createFromParcel, or values land in the wrong
     * fields on the receiving side.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        MethodTrace.enter(53353)
        parcel.writeString(src)
        parcel.writeString(featureID)
        parcel.writeString(path)
        MethodTrace.exit(53353)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EditFollowFeatureInfo> = Creator()
    }

    class Creator : Parcelable.Creator<EditFollowFeatureInfo> {
        override fun createFromParcel(parcel: Parcel): EditFollowFeatureInfo {
            MethodTrace.enter(53254)
            // Each readString result is asserted non-null with !!, so a null string in the parcel
            // throws instead of building an instance.
            val info = EditFollowFeatureInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
            MethodTrace.exit(53254)
            return info
        }

        override fun newArray(size: Int): Array<EditFollowFeatureInfo?> {
            return arrayOfNulls(size)
        }
    }
}
