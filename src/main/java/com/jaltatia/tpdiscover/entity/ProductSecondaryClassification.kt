package com.jaltatia.tpdiscover.entity

import android.os.Parcel
import android.os.Parcelable

import tracelog.MethodTrace

/**
 * Parcelable value type. Reading a parcel restores all three fields, with null strings becoming
 * "", so a round trip never yields null name or thumb.
 */
data class ProductSecondaryClassification(
    val id: Int,
    val name: String,
    val thumb: String,
) : Parcelable {
    init {
        MethodTrace.v(40578)
        MethodTrace.y(40578)
    }

    /**
     * Reads must follow the order in writeToParcel: int id, then name, then thumb. Reordering
     * either side shifts every later field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    ) {
        MethodTrace.v(40587)
        MethodTrace.y(40587)
    }

    /**
     * A null parcel makes this a silent no-op, because every write is skipped by the safe calls.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        MethodTrace.v(40600)
        parcel?.writeInt(id)
        parcel?.writeString(name)
        parcel?.writeString(thumb)
        MethodTrace.y(40600)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProductSecondaryClassification> {
        init {
            MethodTrace.v(40648)
            MethodTrace.y(40648)
        }

        override fun createFromParcel(parcel: Parcel): ProductSecondaryClassification {
            return ProductSecondaryClassification(parcel)
        }

        override fun newArray(size: Int): Array<ProductSecondaryClassification?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Every return path calls y with the same number that v received at entry. Keep that pairing
     * when adding branches.
     */
    override fun equals(other: Any?): Boolean {
        MethodTrace.v(40644)
        if (this === other) {
            MethodTrace.y(40644)
            return true
        }
        if (other !is ProductSecondaryClassification) {
            MethodTrace.y(40644)
            return false
        }

        if (id != other.id) {
            MethodTrace.y(40644)
            return false
        }
        if (name != other.name) {
            MethodTrace.y(40644)
            return false
        }
        if (thumb != other.thumb) {
            MethodTrace.y(40644)
            return false
        }
        MethodTrace.y(40644)
        return true
    }

    /**
     * Uses the usual 31-multiplier fold over the same three fields that equals compares, so equal
     * objects hash equally.
     */
    override fun hashCode(): Int {
        MethodTrace.v(40632)
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + thumb.hashCode()
        MethodTrace.y(40632)
        return result
    }

    override fun toString(): String {
        MethodTrace.v(40629)
        val stringBuilder = StringBuilder()
        stringBuilder.append("ProductSecondaryClassification(")
        stringBuilder.append("id=").append(id).append(", ")
        stringBuilder.append("name=").append(name).append(", ")
        stringBuilder.append("thumb=").append(thumb)
        stringBuilder.append(")")
        MethodTrace.y(40629)
        return stringBuilder.toString()
    }
}
