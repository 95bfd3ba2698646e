/*
 * Describes one media item (id, path, name, date added, type, MIME type, size, duration) and
 * implements Parcelable so it can be written to and rebuilt from a Parcel.
 */
package com.jaltatia.filemanager

import android.os.Parcel
import android.os.Parcelable

data class MultiMediaBean (
    val id: Long,
    val path: String,
    val name: String,
    val dateAdded: Long,
    val mediaType: Int,
    val mimeType: String,
    val size: Long,
    val duration: Long
) : Parcelable {

    /**
     * Fields are written in the same order that Creator.createFromParcel reads them, and that
     * order must match on both sides because the parcel stores no field names.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(path)
        parcel.writeString(name)
        parcel.writeLong(dateAdded)
        parcel.writeInt(mediaType)
        parcel.writeString(mimeType)
        parcel.writeLong(size)
        parcel.writeLong(duration)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<MultiMediaBean> {
        override fun createFromParcel(parcel: Parcel): MultiMediaBean {
            // The !! calls assume that path, name and mimeType were written as non-null strings,
            // which the constructor's non-null types guarantee on the writing side.
            return MultiMediaBean(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readLong())
        }

        override fun newArray(size: Int): Array<MultiMediaBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MultiMediaBean> = Creator()
    }
}
