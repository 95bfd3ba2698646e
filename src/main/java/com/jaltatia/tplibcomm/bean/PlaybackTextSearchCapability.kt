/*
 * Holds a device's text-search limits, timeouts and background-image flag for playback, and
 * carries them across Android Parcels. writeToParcel writes the seven fields as ints in
 * declaration order, and Creator.createFromParcel reads them back in that same order into the
 * constructor, so adding or reordering a field must change both sides together. The companion
 * CREATOR hands the framework a Creator instance. equals, hashCode and toString cover all seven
 * fields, and MethodTrace enter/exit calls with fixed ids bracket several of the methods.
 */
package com.jaltatia.tplibcomm.bean

import android.os.Parcel
import android.os.Parcelable

import tracelog.MethodTrace

data class PlaybackTextSearchCapability(val maxTextLength: Int = 0,
                                        val maxTransImageNum: Int = 0,
                                        val clearSearchResultTimeout: Int = 0,
                                        val searchImageWithTextResultTimeout: Int = 0,
                                        val supportBackgroundImage: Boolean = false,
                                        val backgroundImageTimeout: Int = 0,
                                        val maxTransBackgroundImageNum: Int = 0) : Parcelable {

    /**
     * The write order is the wire format: createFromParcel reads positionally, so any mismatch
     * shifts every later field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        MethodTrace.enter(59564)
        parcel.writeInt(maxTextLength)
        parcel.writeInt(maxTransImageNum)
        parcel.writeInt(clearSearchResultTimeout)
        parcel.writeInt(searchImageWithTextResultTimeout)
        // Parcel gets no boolean here; the flag goes out as 1 or 0, and the reader maps any
        // nonzero int back to true.
        parcel.writeInt(if (supportBackgroundImage) 1 else 0)
        parcel.writeInt(backgroundImageTimeout)
        parcel.writeInt(maxTransBackgroundImageNum)
        MethodTrace.exit(59564)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<PlaybackTextSearchCapability> {
        override fun createFromParcel(parcel: Parcel): PlaybackTextSearchCapability {
            MethodTrace.enter(59444)
            // The arguments follow the constructor's positional order, and the fifth read becomes
            // supportBackgroundImage through the != 0 test.
            val instance = PlaybackTextSearchCapability(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readInt()
            )
            MethodTrace.exit(59444)
            return instance
        }

        /**
         * Returns an array of nulls of the requested size; the framework fills it afterwards.
         */
        override fun newArray(size: Int): Array<PlaybackTextSearchCapability?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlaybackTextSearchCapability> = Creator()
    }

    /**
     * Compares the fields one by one and returns false at the first difference, so two instances
     * are equal only when all seven values match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is PlaybackTextSearchCapability) {
            return false
        }

        if (maxTextLength != other.maxTextLength) {
            return false
        }
        if (maxTransImageNum != other.maxTransImageNum) {
            return false
        }
        if (clearSearchResultTimeout != other.clearSearchResultTimeout) {
            return false
        }
        if (searchImageWithTextResultTimeout != other.searchImageWithTextResultTimeout) {
            return false
        }
        if (supportBackgroundImage != other.supportBackgroundImage) {
            return false
        }
        if (backgroundImageTimeout != other.backgroundImageTimeout) {
            return false
        }
        if (maxTransBackgroundImageNum != other.maxTransBackgroundImageNum) {
            return false
        }

        return true
    }

    /**
     * Folds each field into the result with a multiplier of 31, and the flag adds 1 or 0. With all
     * defaults every term is 0, so the hash is 0.
     */
    override fun hashCode(): Int {
        MethodTrace.enter(59531)
        var result = maxTextLength.hashCode()
        result = 31 * result + maxTransImageNum.hashCode()
        result = 31 * result + clearSearchResultTimeout.hashCode()
        result = 31 * result + searchImageWithTextResultTimeout.hashCode()
        result = 31 * result + (if (supportBackgroundImage) 1 else 0)
        result = 31 * result + backgroundImageTimeout.hashCode()
        result = 31 * result + maxTransBackgroundImageNum.hashCode()
        MethodTrace.exit(59531)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(59518)
        val string = "PlaybackTextSearchCapability(maxTextLength=$maxTextLength, maxTransImageNum=$maxTransImageNum, clearSearchResultTimeout=$clearSearchResultTimeout, searchImageWithTextResultTimeout=$searchImageWithTextResultTimeout, supportBackgroundImage=$supportBackgroundImage, backgroundImageTimeout=$backgroundImageTimeout, maxTransBackgroundImageNum=$maxTransBackgroundImageNum)"
        MethodTrace.exit(59518)
        return string
    }
}
