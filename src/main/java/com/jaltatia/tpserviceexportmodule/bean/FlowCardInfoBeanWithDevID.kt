/*
 * Holds a card record together with a cloud device id and an error code, and passes the shared
 * fields to the FlowCardInfoBean constructor; errorCode and deviceCategory are not part of that
 * call. Its Parcelable support writes cloudDeviceId and errorCode first, then the remaining
 * fields, then packageList and bagList as counts followed by VelnoDorInfoBean records.
 * Creator.createFromParcel reads the same sequence back into a new instance. The class is open,
 * and this CREATOR always builds a FlowCardInfoBeanWithDevID, so a subclass that adds fields
 * overrides writeToParcel and supplies its own CREATOR, as FlowCardInfoBeanForChooseDevice does.
 */
package com.jaltatia.tpserviceexportmodule.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * Arguments to FlowCardInfoBean are passed by position in that class's own order, which differs
 * from this constructor's order; the two lists are passed by name.
 */
open class FlowCardInfoBeanWithDevID(
    override val cloudDeviceId: String = "",
    open val errorCode: Int = 0,
    override val supplier: String = "",
    override val cardType: String = "",
    override val useStatus: String = "",
    override val orientation: Int = 0,
    override val speedLimit: Boolean = false,
    override val hasFreePackage: Boolean = false,
    override val iccID: String = "",
    override val isTPCard: Boolean = false,
    override val cardNum: Int = 0,
    override val isCertification: Boolean = false,
    override val deviceCategory: Int = -1,
    override val packageList: ArrayList<VelnoDorInfoBean> = ArrayList(),
    override val bagList: ArrayList<VelnoDorInfoBean> = ArrayList()
) : FlowCardInfoBean(
    cloudDeviceId, iccID, isTPCard, supplier,
    cardType, useStatus, cardNum, orientation,
    speedLimit, hasFreePackage, isCertification,
    packageList = packageList, bagList = bagList
) {
    companion object {
        @field:JvmField
        val CREATOR: Parcelable.Creator<FlowCardInfoBeanWithDevID> = Creator()
    }

    class Creator : Parcelable.Creator<FlowCardInfoBeanWithDevID> {
        override fun createFromParcel(parcel: Parcel): FlowCardInfoBeanWithDevID {
            // Reads mirror writeToParcel one for one; a null at any string position makes !! throw
            // a NullPointerException.
            val cloudDeviceId = parcel.readString()!!
            val errorCode = parcel.readInt()
            val supplier = parcel.readString()!!
            val cardType = parcel.readString()!!
            val useStatus = parcel.readString()!!
            val orientation = parcel.readInt()
            // Booleans travel as ints: writeToParcel stores 1 for true and 0 for false, and any
            // nonzero int reads back as true.
            val speedLimit = parcel.readInt() != 0
            val hasFreePackage = parcel.readInt() != 0
            val iccID = parcel.readString()!!
            val isTPCard = parcel.readInt() != 0
            val cardNum = parcel.readInt()
            val isCertification = parcel.readInt() != 0
            val deviceCategory = parcel.readInt()
            // Each list is stored as a count followed by that many VelnoDorInfoBean records; a
            // count of 0 gives an empty list.
            val packageListSize = parcel.readInt()
            val packageList = ArrayList<VelnoDorInfoBean>(packageListSize).apply {
                repeat(packageListSize) {
                    add(VelnoDorInfoBean.CREATOR.createFromParcel(parcel))
                }
            }
            val bagListSize = parcel.readInt()
            val bagList = ArrayList<VelnoDorInfoBean>(bagListSize).apply {
                repeat(bagListSize) {
                    add(VelnoDorInfoBean.CREATOR.createFromParcel(parcel))
                }
            }
            return FlowCardInfoBeanWithDevID(
                cloudDeviceId,
                errorCode,
                supplier,
                cardType,
                useStatus,
                orientation,
                speedLimit,
                hasFreePackage,
                iccID,
                isTPCard,
                cardNum,
                isCertification,
                deviceCategory,
                packageList,
                bagList
            )
        }

        override fun newArray(size: Int): Array<FlowCardInfoBeanWithDevID?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The write order must match createFromParcel above; the subclass
     * FlowCardInfoBeanForChooseDevice overrides this method with its own order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cloudDeviceId)
        parcel.writeInt(errorCode)
        parcel.writeString(supplier)
        parcel.writeString(cardType)
        parcel.writeString(useStatus)
        parcel.writeInt(orientation)
        parcel.writeInt(if (speedLimit) 1 else 0)
        parcel.writeInt(if (hasFreePackage) 1 else 0)
        parcel.writeString(iccID)
        parcel.writeInt(if (isTPCard) 1 else 0)
        parcel.writeInt(cardNum)
        parcel.writeInt(if (isCertification) 1 else 0)
        parcel.writeInt(deviceCategory)
        // Each VelnoDorInfoBean writes itself with the same flags, so its own field order is part
        // of this stream as well.
        parcel.writeInt(packageList.size)
        packageList.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeInt(bagList.size)
        bagList.forEach {
            it.writeToParcel(parcel, flags)
        }
    }
}
