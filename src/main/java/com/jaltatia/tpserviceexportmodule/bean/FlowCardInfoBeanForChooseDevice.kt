/*
 * Carries one card record plus two mutable flags, isSelected and isSelectable, and forwards every
 * other field to the FlowCardInfoBeanWithDevID constructor. It moves through Android's Parcel
 * mechanism: writeToParcel writes the two flags first, then the card fields in a fixed order, then
 * each list as a count followed by its items. Creator.createFromParcel reads them back in exactly
 * that order. The two methods must stay in step, and because this order differs from the parent's,
 * a parcel written by one class cannot be read with the other's CREATOR.
 */
package com.jaltatia.tpserviceexportmodule.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * The two flags are var, so they can change after construction; every other parameter overrides
 * the parent's property with the same default, such as deviceCategory of -1 and empty lists.
 */
class FlowCardInfoBeanForChooseDevice(
    var isSelected: Boolean,
    var isSelectable: Boolean,
    override val supplier: String = "",
    override val cardType: String = "",
    override val useStatus: String = "",
    override val orientation: Int = 0,
    override val speedLimit: Boolean = false,
    override val hasFreePackage: Boolean = false,
    override val cloudDeviceId: String = "",
    override val errorCode: Int = 0,
    override val iccID: String = "",
    override val isTPCard: Boolean = false,
    override val cardNum: Int = 0,
    override val isCertification: Boolean = false,
    override val deviceCategory: Int = -1,
    override val packageList: ArrayList<VelnoDorInfoBean> = ArrayList(),
    override val bagList: ArrayList<VelnoDorInfoBean> = ArrayList()
) : FlowCardInfoBeanWithDevID(
    cloudDeviceId, errorCode, supplier, cardType, useStatus, orientation,
    speedLimit, hasFreePackage, iccID, isTPCard, cardNum, isCertification, deviceCategory, packageList, bagList
) {

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Parcel framework looks
         * for the factory.
         */
        @field:JvmField
        val CREATOR: Parcelable.Creator<FlowCardInfoBeanForChooseDevice> = Creator()
    }

    class Creator : Parcelable.Creator<FlowCardInfoBeanForChooseDevice> {
        override fun createFromParcel(parcel: Parcel): FlowCardInfoBeanForChooseDevice {
            // Booleans come back from the 1/0 ints that writeToParcel stores: 1 != 0 gives true
            // and 0 gives false.
            val isSelected = parcel.readInt() != 0
            val isSelectable = parcel.readInt() != 0
            // The !! throws a NullPointerException if the parcel holds a null string at this
            // position.
            val supplier = parcel.readString()!!
            val cardType = parcel.readString()!!
            val useStatus = parcel.readString()!!
            val orientation = parcel.readInt()
            val speedLimit = parcel.readInt() != 0
            val hasFreePackage = parcel.readInt() != 0
            val cloudDeviceId = parcel.readString()!!
            val errorCode = parcel.readInt()
            val iccID = parcel.readString()!!
            val isTPCard = parcel.readInt() != 0
            val cardNum = parcel.readInt()
            val isCertification = parcel.readInt() != 0
            val deviceCategory = parcel.readInt()
            val packageListSize = parcel.readInt()
            // VelnoDorInfoBean.CREATOR reads each item in place, so exactly packageListSize
            // records must follow the count before bagListSize is read.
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
            return FlowCardInfoBeanForChooseDevice(
                isSelected,
                isSelectable,
                supplier,
                cardType,
                useStatus,
                orientation,
                speedLimit,
                hasFreePackage,
                cloudDeviceId,
                errorCode,
                iccID,
                isTPCard,
                cardNum,
                isCertification,
                deviceCategory,
                packageList,
                bagList
            )
        }

        override fun newArray(size: Int): Array<FlowCardInfoBeanForChooseDevice?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here is the contract with Creator.createFromParcel; adding, removing or
     * reordering a write without the matching read shifts every later value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isSelected) 1 else 0)
        parcel.writeInt(if (isSelectable) 1 else 0)
        parcel.writeString(supplier)
        parcel.writeString(cardType)
        parcel.writeString(useStatus)
        parcel.writeInt(orientation)
        parcel.writeInt(if (speedLimit) 1 else 0)
        parcel.writeInt(if (hasFreePackage) 1 else 0)
        parcel.writeString(cloudDeviceId)
        parcel.writeInt(errorCode)
        parcel.writeString(iccID)
        parcel.writeInt(if (isTPCard) 1 else 0)
        parcel.writeInt(cardNum)
        parcel.writeInt(if (isCertification) 1 else 0)
        parcel.writeInt(deviceCategory)
        // Writing the size before the items lets createFromParcel know how many
        // VelnoDorInfoBean entries to read.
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
