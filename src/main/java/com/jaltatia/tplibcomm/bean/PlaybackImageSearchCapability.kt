/*
 * Holds the limits a device reports for playback image search: file size, image dimensions, image
 * count, accepted image types and timeouts. It can be carried through an Android Parcel.
 * writeToParcel flattens the nine fields in declaration order, and Creator.createFromParcel
 * rebuilds the object by reading them back in that same order, so the two must change together.
 * equals, hashCode and toString are spelled out over all nine fields, and most methods wrap their
 * work in MethodTrace enter and exit calls that share one id.
 */
package com.jaltatia.tplibcomm.bean

import android.os.Parcel
import android.os.Parcelable
import tracelog.MethodTrace

/**
 * Every field has a zero or empty-list default, so the class can also be built with no arguments.
 */
data class PlaybackImageSearchCapability(
    val maxImageFileSize: Int = 0,
    val maxImageWidth: Int = 0,
    val maxImageHeight: Int = 0,
    val maxTransImageNum: Int = 0,
    val smartQuickSearchSupportImageType: ArrayList<String> = arrayListOf(),
    val searchImageWithImageSupportImageType: ArrayList<String> = arrayListOf(),
    val smartQuickSearchResultTimeout: Int = 0,
    val searchImageWithImageResultTimeout: Int = 0,
    val clearSearchResultTimeout: Int = 0
) : Parcelable {

    /**
     * Zero tells the Parcelable contract that the flattened form holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Returns at the first differing field, checked in declaration order. The two lists match only
     * when they hold the same strings in the same order.
     */
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(59294)
        if (this === other) {
            MethodTrace.exit(59294)
            return true
        }
        if (other !is PlaybackImageSearchCapability) {
            MethodTrace.exit(59294)
            return false
        }

        if (maxImageFileSize != other.maxImageFileSize) {
            MethodTrace.exit(59294)
            return false
        }
        if (maxImageWidth != other.maxImageWidth) {
            MethodTrace.exit(59294)
            return false
        }
        if (maxImageHeight != other.maxImageHeight) {
            MethodTrace.exit(59294)
            return false
        }
        if (maxTransImageNum != other.maxTransImageNum) {
            MethodTrace.exit(59294)
            return false
        }
        if (smartQuickSearchSupportImageType != other.smartQuickSearchSupportImageType) {
            MethodTrace.exit(59294)
            return false
        }
        if (searchImageWithImageSupportImageType != other.searchImageWithImageSupportImageType) {
            MethodTrace.exit(59294)
            return false
        }
        if (smartQuickSearchResultTimeout != other.smartQuickSearchResultTimeout) {
            MethodTrace.exit(59294)
            return false
        }
        if (searchImageWithImageResultTimeout != other.searchImageWithImageResultTimeout) {
            MethodTrace.exit(59294)
            return false
        }
        if (clearSearchResultTimeout != other.clearSearchResultTimeout) {
            MethodTrace.exit(59294)
            return false
        }

        MethodTrace.exit(59294)
        return true
    }

    /**
     * Folds the fields with the 31 multiplier so that equal objects hash alike, and Int overflow
     * simply wraps. Example with all defaults: the result stays 0 through maxTransImageNum, the
     * first empty list (hash 1) makes it 1, the second makes it 31*1+1=32, and the three zero
     * timeouts give 992, then 30752, then 953312.
     */
    override fun hashCode(): Int {
        MethodTrace.enter(59281)
        var result = maxImageFileSize
        result = 31 * result + maxImageWidth
        result = 31 * result + maxImageHeight
        result = 31 * result + maxTransImageNum
        result = 31 * result + smartQuickSearchSupportImageType.hashCode()
        result = 31 * result + searchImageWithImageSupportImageType.hashCode()
        result = 31 * result + smartQuickSearchResultTimeout
        result = 31 * result + searchImageWithImageResultTimeout
        result = 31 * result + clearSearchResultTimeout
        MethodTrace.exit(59281)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(59270)
        val str = "PlaybackImageSearchCapability(maxImageFileSize=$maxImageFileSize, maxImageWidth=$maxImageWidth, maxImageHeight=$maxImageHeight, maxTransImageNum=$maxTransImageNum, smartQuickSearchSupportImageType=$smartQuickSearchSupportImageType, searchImageWithImageSupportImageType=$searchImageWithImageSupportImageType, smartQuickSearchResultTimeout=$smartQuickSearchResultTimeout, searchImageWithImageResultTimeout=$searchImageWithImageResultTimeout, clearSearchResultTimeout=$clearSearchResultTimeout)"
        MethodTrace.exit(59270)
        return str
    }

    /**
     * Writes four ints, then the two string lists, then three ints. createFromParcel reads in
     * exactly this order, so reordering either side shifts every later value.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        MethodTrace.enter(59297)
        out.writeInt(maxImageFileSize)
        out.writeInt(maxImageWidth)
        out.writeInt(maxImageHeight)
        out.writeInt(maxTransImageNum)
        out.writeStringList(smartQuickSearchSupportImageType)
        out.writeStringList(searchImageWithImageSupportImageType)
        out.writeInt(smartQuickSearchResultTimeout)
        out.writeInt(searchImageWithImageResultTimeout)
        out.writeInt(clearSearchResultTimeout)
        MethodTrace.exit(59297)
    }

    init {
        MethodTrace.enter(59191)
        MethodTrace.exit(59191)
    }

    class Creator : Parcelable.Creator<PlaybackImageSearchCapability> {
        override fun createFromParcel(parcel: Parcel): PlaybackImageSearchCapability {
            MethodTrace.enter(59170)
            // The arguments are read by position in writeToParcel's order. createStringArrayList
            // yields null only for a list written as null, and the non-null properties rule that
            // out, so the !! holds for data written by writeToParcel.
            val capability = PlaybackImageSearchCapability(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.createStringArrayList()!!,
                parcel.createStringArrayList()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
            MethodTrace.exit(59170)
            return capability
        }

        /**
         * Android calls this to allocate arrays of this type while unparceling, and every slot
         * starts null.
         */
        override fun newArray(size: Int): Array<PlaybackImageSearchCapability?> {
            return arrayOfNulls<PlaybackImageSearchCapability>(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlaybackImageSearchCapability> = Creator()

        init {
            MethodTrace.enter(59301)
            MethodTrace.exit(59301)
        }
    }
}
