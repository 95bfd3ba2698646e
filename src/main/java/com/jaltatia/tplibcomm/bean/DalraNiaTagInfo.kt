/*
 * Carries one tag's name, id, order and count, all nullable, and can pass through an Android
 * Parcel. writeToParcel writes the name as a string, then for each number a presence int of 0 or
 * 1, followed by the value only when it is 1. readInfo in the CREATOR companion reads back the
 * same sequence. equals, hashCode and toString are written out by hand over the same four
 * properties and wrapped in MethodTrace calls.
 */
package com.jaltatia.tplibcomm.bean

import android.os.Parcel
import android.os.Parcelable
import tracelog.MethodTrace

data class DalraNiaTagInfo(
    val tagName: String? = null,
    val tagId: Long? = null,
    val order: Int? = null,
    val tagCount: Long? = null
) : Parcelable {

    /**
     * Because the companion is named CREATOR, Kotlin emits a static CREATOR field, so the
     * companion itself serves as the Parcelable.Creator.
     */
    companion object CREATOR : Parcelable.Creator<DalraNiaTagInfo> {
        init {
            MethodTrace.enter(46704)
            MethodTrace.exit(46704)
        }

        /**
         * Each number is read only after its presence int. For example, tagName "a", tagId null
         * and order 3 are written as "a", 0, 1, 3, and read back as tagId null and order 3.
         */
        private fun readInfo(parcel: Parcel): DalraNiaTagInfo {
            MethodTrace.enter(46577)
            val dalraNiaTagInfo = DalraNiaTagInfo(
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readLong()
            )
            MethodTrace.exit(46577)
            return dalraNiaTagInfo
        }

        override fun newArray(size: Int): Array<DalraNiaTagInfo?> {
            MethodTrace.enter(46579)
            val newArray = arrayOfNulls<DalraNiaTagInfo>(size)
            MethodTrace.exit(46579)
            return newArray
        }

        override fun createFromParcel(parcel: Parcel): DalraNiaTagInfo {
            MethodTrace.enter(46583)
            val readInfo = readInfo(parcel)
            MethodTrace.exit(46583)
            return readInfo
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A null tagName goes through writeString and comes back as null from readString, so the name
     * needs no presence int.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        MethodTrace.enter(46695)
        parcel.writeString(this.tagName)
        val tagId = this.tagId
        if (tagId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(tagId)
        }
        val order = this.order
        if (order == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(order)
        }
        val tagCount = this.tagCount
        if (tagCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(tagCount)
        }
        MethodTrace.exit(46695)
    }

    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(46676)
        if (this === other) {
            MethodTrace.exit(46676)
            return true
        }
        if (other !is DalraNiaTagInfo) {
            MethodTrace.exit(46676)
            return false
        }
        if (this.tagName != other.tagName) {
            MethodTrace.exit(46676)
            return false
        }
        if (this.tagId != other.tagId) {
            MethodTrace.exit(46676)
            return false
        }
        if (this.order != other.order) {
            MethodTrace.exit(46676)
            return false
        }
        // The nullable values are compared with ==, so two null tagCounts are equal, while a null
        // and a 0 are not.
        val isEqual = this.tagCount == other.tagCount
        MethodTrace.exit(46676)
        return isEqual
    }

    override fun hashCode(): Int {
        MethodTrace.enter(46660)
        // Computes ((tagName·31 + tagId)·31 + order)·31 + tagCount, with 0 for each null. All four
        // null gives 0, and tagId 1 with the rest null gives 961.
        val hashCode =
            (31 * (31 * ((this.tagName?.hashCode() ?: 0) * 31 + (this.tagId?.hashCode() ?: 0)) + (this.order?.hashCode()
                ?: 0))) + (this.tagCount?.hashCode() ?: 0)
        MethodTrace.exit(46660)
        return hashCode
    }

    override fun toString(): String {
        MethodTrace.enter(46643)
        val description =
            "DalraNiaTagInfo(tagName=" + this.tagName + ", tagId=" + this.tagId + ", order=" + this.order + ", tagCount=" + this.tagCount + ')'
        MethodTrace.exit(46643)
        return description
    }
}
