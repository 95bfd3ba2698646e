/*
 * A pet album feature entry that can be stored in a Parcel. The constructor passes its values to
 * BaseDetAlbumFeatureBean and then overrides four properties with its own backing fields.
 * writeToParcel writes nine values in a fixed order, and Creator.createFromParcel reads them back
 * in that same order, so the two must change together.
 */
package com.jaltatia.tplibcomm.bean

import android.os.Parcel
import android.os.Parcelable
import tracelog.MethodTrace

class PetDetAlbumFeatureBean(
    override val id: String,
    override val comment: String = "",
    override val downloadUrl: String = "",
    override val timestamp: Long = 0L,
    coverImagePath: String = "",
    isInterested: Boolean = false,
    isSelected: Boolean = false,
    featureID: String = "",
    val petType: PetDetAlbumFeatureType = PetDetAlbumFeatureType.INVALID
) : BaseDetAlbumFeatureBean(
    id = id,
    comment = comment,
    downloadUrl = downloadUrl,
    timestamp = timestamp,
    coverImagePath = coverImagePath,
    isInterested = isInterested,
    isSelected = isSelected,
    featureID = featureID
) {
    /**
     * The initializer sets the backing field directly, so only assignments after construction run
     * the traced setter.
     */
    override var coverImagePath: String = coverImagePath
        set(value) {
            MethodTrace.enter(58564)
            field = value
            MethodTrace.exit(58564)
        }

    override var isInterested: Boolean = isInterested

    override var isSelected: Boolean = isSelected

    override var featureID: String = featureID
        set(value) {
            MethodTrace.enter(58572)
            field = value
            MethodTrace.exit(58572)
        }

    init {
        MethodTrace.enter(58548)
        MethodTrace.exit(58548)
    }

    /**
     * The Creator reads values in exactly this order. Booleans are written as 1 or 0, and petType
     * is written by its enum name.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        MethodTrace.enter(58587)
        out.writeString(id)
        out.writeString(comment)
        out.writeString(downloadUrl)
        out.writeLong(timestamp)
        out.writeString(coverImagePath)
        out.writeInt(if (isInterested) 1 else 0)
        out.writeInt(if (isSelected) 1 else 0)
        out.writeString(featureID)
        out.writeString(petType.name)
        MethodTrace.exit(58587)
    }

    class Creator : Parcelable.Creator<PetDetAlbumFeatureBean> {
        /**
         * The !! calls throw if the parcel holds null where a string is expected. valueOf throws
         * if the stored name is not a PetDetAlbumFeatureType constant.
         */
        override fun createFromParcel(parcel: Parcel): PetDetAlbumFeatureBean {
            MethodTrace.enter(58521)
            return PetDetAlbumFeatureBean(
                id = parcel.readString()!!,
                comment = parcel.readString()!!,
                downloadUrl = parcel.readString()!!,
                timestamp = parcel.readLong(),
                coverImagePath = parcel.readString()!!,
                isInterested = parcel.readInt() != 0,
                isSelected = parcel.readInt() != 0,
                featureID = parcel.readString()!!,
                petType = PetDetAlbumFeatureType.valueOf(parcel.readString()!!)
            ).also {
                // This runs after the object is built and before it is returned.
                MethodTrace.exit(58521)
            }
        }

        override fun newArray(size: Int): Array<PetDetAlbumFeatureBean?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PetDetAlbumFeatureBean> = Creator()
    }
}
