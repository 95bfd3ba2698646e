/*
 * Album entry that extends BaseDetAlbumFeatureBean with an optional similar id and name, and can
 * be written to and rebuilt from a Parcel. writeToParcel writes ten values in a fixed order, and
 * CREATOR reads them back in that same order into the constructor, so both sides must change
 * together. The cover path and feature id setters are wrapped in MethodTrace enter and exit calls.
 */
package com.jaltatia.tplibcomm.bean

import android.os.Parcel
import android.os.Parcelable
import tracelog.MethodTrace

class PeopleDetAlbumBean(override val id: String, override val comment: String = "", override val downloadUrl: String = "", override val timestamp: Long = 0L,
                         coverImagePath: String = "", isInterested: Boolean = false, override var isSelected: Boolean = false,
                         featureID: String = "", val similarID: String? = null, val similarName: String? = null) :
    BaseDetAlbumFeatureBean(id, comment, downloadUrl, timestamp, coverImagePath, isInterested, isSelected, featureID) {

    override var coverImagePath: String = coverImagePath
        set(value) {
            MethodTrace.enter(57849)
            field = value
            MethodTrace.exit(57849)
        }

    /**
     * A plain override with no trace hooks, unlike the cover path and feature id setters.
     */
    override var isInterested: Boolean = isInterested

    override var featureID: String = featureID
        set(value) {
            MethodTrace.enter(57858)
            field = value
            MethodTrace.exit(57858)
        }

    override fun writeToParcel(out: Parcel, flags: Int) {
        MethodTrace.enter(57874)
        out.writeString(id)
        out.writeString(comment)
        out.writeString(downloadUrl)
        out.writeLong(timestamp)
        out.writeString(coverImagePath)
        // Booleans travel as ints, 1 for true and 0 for false; the reader treats any nonzero value
        // as true.
        out.writeInt(if (isInterested) 1 else 0)
        out.writeInt(if (isSelected) 1 else 0)
        out.writeString(featureID)
        out.writeString(similarID)
        out.writeString(similarName)
        MethodTrace.exit(57874)
    }

    companion object CREATOR : Parcelable.Creator<PeopleDetAlbumBean> {
        override fun createFromParcel(parcel: Parcel): PeopleDetAlbumBean {
            MethodTrace.enter(57806)
            // Reads in write order; the !! calls throw if any of the first six strings is null,
            // while the similar id and name may stay null.
            return PeopleDetAlbumBean(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readLong(),
                parcel.readString()!!, parcel.readInt() != 0, parcel.readInt() != 0,
                parcel.readString()!!, parcel.readString(), parcel.readString())
                .also {
                // The exit trace runs only after the object has been built.
                MethodTrace.exit(57806)
            }
        }

        /**
         * Returns an array of nulls of the requested size.
         */
        override fun newArray(size: Int): Array<PeopleDetAlbumBean?> {
            return arrayOfNulls(size)
        }
    }
}
