/*
 * Describes a data package's flow usage and subscription state, and can be passed between Android
 * components through a Parcel. writeToParcel writes the fields in constructor order, with booleans
 * as ints, and Creator reads them back in that same order, so both must change together. The
 * companion object exposes CREATOR, which Android looks up to rebuild instances.
 */
package com.jaltatia.tpserviceexportmodule.bean

import android.os.Parcel
import android.os.Parcelable
import tracelog.MethodTrace

data class VelnoDorInfoBean(
    val packageName: String = "",
    val packageId: Int = 0,
    val packageType: String = "",
    val packageSize: Double = 0.toDouble(),
    val usedFlowSize: Double = 0.toDouble(),
    val remainFlowSize: Double = 0.toDouble(),
    var startDate: String = "",
    val endDate: String = "",
    val number: Int = 1,
    val bindId: String = "",
    val packageStatus: Int = 1,
    val isMonthlySubscription: Boolean = false,
    val renewDate: String = "",
    val isAppSpecificPackage: Boolean = false,
    val isLifeTimePackage: Boolean = false
) : Parcelable {
    /**
     * Only brackets construction with trace enter and exit calls; it sets no state.
     */
    init {
        MethodTrace.enter(35697)
        MethodTrace.exit(35697)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The total comes from remaining plus used, not from packageSize; for example, 1.5 remaining
     * and 0.5 used gives 2.0.
     */
    fun totalFlowSize(): Double {
        return remainFlowSize + usedFlowSize
    }

    /**
     * The write order must match the positional reads in Creator.createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        MethodTrace.enter(36058)
        parcel.writeString(packageName)
        parcel.writeInt(packageId)
        parcel.writeString(packageType)
        parcel.writeDouble(packageSize)
        parcel.writeDouble(usedFlowSize)
        parcel.writeDouble(remainFlowSize)
        parcel.writeString(startDate)
        parcel.writeString(endDate)
        parcel.writeInt(number)
        parcel.writeString(bindId)
        parcel.writeInt(packageStatus)
        // Booleans are stored as 1 or 0, and reading treats any non-zero value as true.
        parcel.writeInt(if (isMonthlySubscription) 1 else 0)
        parcel.writeString(renewDate)
        parcel.writeInt(if (isAppSpecificPackage) 1 else 0)
        parcel.writeInt(if (isLifeTimePackage) 1 else 0)
        MethodTrace.exit(36058)
    }

    class Creator : Parcelable.Creator<VelnoDorInfoBean> {
        override fun createFromParcel(parcel: Parcel): VelnoDorInfoBean {
            MethodTrace.enter(35646)
            // Values are read in write order; a null string read throws through !! instead of
            // falling back to the empty default.
            val velnoDorInfoBean = VelnoDorInfoBean(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(), parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt() != 0, parcel.readString()!!,
                parcel.readInt() != 0, parcel.readInt() != 0)
            MethodTrace.exit(35646)
            return velnoDorInfoBean
        }

        override fun newArray(size: Int): Array<VelnoDorInfoBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<VelnoDorInfoBean>

        init {
            MethodTrace.enter(36073)
            CREATOR = Creator()
            MethodTrace.exit(36073)
        }
    }
}
