/*
 * Carries one secondary classification as an id, name and thumb that can be passed through an
 * Android Parcel. writeToParcel writes id, name and thumb in that order, and
 * CREATOR.createFromParcel hands the Parcel to the secondary constructor, which reads them back in
 * the same order. equals, hashCode and toString are written out over the same three fields, each
 * body framed by a MethodTrace enter and exit pair with its own number.
 */
package com.jaltatia.tpdiscover.entity

import android.os.Parcel
import android.os.Parcelable

import tracelog.MethodTrace

data class ProductSecondaryClassification(
    val id: Int,
    val name: String,
    val thumb: String,
) : Parcelable {
    init {
        MethodTrace.enter(40578)
        MethodTrace.exit(40578)
    }

    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    ) {
        MethodTrace.enter(40587)
        MethodTrace.exit(40587)
    }

    /**
     * Must write fields in the order the secondary constructor reads them, an Int and then two
     * Strings; changing one side alone misaligns every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        MethodTrace.enter(40600)
        parcel?.writeInt(id)
        parcel?.writeString(name)
        parcel?.writeString(thumb)
        MethodTrace.exit(40600)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcel looks up
     * to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<ProductSecondaryClassification> {
        init {
            MethodTrace.enter(40648)
            MethodTrace.exit(40648)
        }

        override fun createFromParcel(parcel: Parcel): ProductSecondaryClassification {
            return ProductSecondaryClassification(parcel)
        }

        override fun newArray(size: Int): Array<ProductSecondaryClassification?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Every return path calls exit with the same number that enter received at entry. Keep that pairing
     * when adding branches.
     */
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(40644)
        if (this === other) {
            MethodTrace.exit(40644)
            return true
        }
        if (other !is ProductSecondaryClassification) {
            MethodTrace.exit(40644)
            return false
        }

        if (id != other.id) {
            MethodTrace.exit(40644)
            return false
        }
        if (name != other.name) {
            MethodTrace.exit(40644)
            return false
        }
        if (thumb != other.thumb) {
            MethodTrace.exit(40644)
            return false
        }
        MethodTrace.exit(40644)
        return true
    }

    override fun hashCode(): Int {
        MethodTrace.enter(40632)
        var result = id.hashCode()
        // Folds the fields as 31 * previous + next. With id 2, a name hash of 5 and a thumb hash
        // of 7, this gives 31*2+5 = 67 and then 31*67+7 = 2084, and Int overflow wraps silently.
        result = 31 * result + name.hashCode()
        result = 31 * result + thumb.hashCode()
        MethodTrace.exit(40632)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(40629)
        val stringBuilder = StringBuilder()
        stringBuilder.append("ProductSecondaryClassification(")
        stringBuilder.append("id=").append(id).append(", ")
        stringBuilder.append("name=").append(name).append(", ")
        stringBuilder.append("thumb=").append(thumb)
        stringBuilder.append(")")
        MethodTrace.exit(40629)
        return stringBuilder.toString()
    }
}
