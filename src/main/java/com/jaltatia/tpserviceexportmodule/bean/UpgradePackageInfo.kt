/*
 * Describes an upgrade package offer and passes it between Android components as a Parcelable,
 * writing and reading its five fields in one fixed order. getFormatDurationStr builds a display
 * label from the duration and its unit code through UNIT_STR_MAP.
 */
package com.jaltatia.tpserviceexportmodule.bean

import android.os.Parcel
import android.os.Parcelable

import tracelog.MethodTrace

data class UpgradePackageInfo(
    val productId: Int,
    val productName: String,
    val serviceDuration: Int,
    val serviceDurationUnit: String,
    val fileDuration: Int
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UpgradePackageInfo> {
            // Reads mirror writeToParcel field by field; a null string here throws, because both
            // string properties are non-null.
            override fun createFromParcel(parcel: Parcel): UpgradePackageInfo {
                MethodTrace.enter(36985)
                return UpgradePackageInfo(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt()
                ).also { MethodTrace.exit(36985) }
            }

            override fun newArray(size: Int): Array<UpgradePackageInfo?> {
                MethodTrace.enter(36989)
                return arrayOfNulls<UpgradePackageInfo>(size).also { MethodTrace.exit(36989) }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Looks up the unit suffix and puts the number before it, e.g. 12 with "Y" gives "12年"; an
     * unmapped unit yields an empty string.
     */
    fun getFormatDurationStr(): String {
        MethodTrace.enter(37038)
        return (UNIT_STR_MAP[serviceDurationUnit]?.let {
            "$serviceDuration$it"
        } ?: "").also { MethodTrace.exit(37038) }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        MethodTrace.enter(37127)
        parcel.writeInt(productId)
        parcel.writeString(productName)
        parcel.writeInt(serviceDuration)
        parcel.writeString(serviceDurationUnit)
        parcel.writeInt(fileDuration)
        MethodTrace.exit(37127)
    }
}
