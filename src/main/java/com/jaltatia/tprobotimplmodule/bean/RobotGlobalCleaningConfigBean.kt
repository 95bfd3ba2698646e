/*
 * Holds five integer cleaning settings, defaulting to 2, 3, 1, 0 and 0, either set directly or
 * copied from a RobotMapAttributeCleaningBean or a RobotMapAreaCleaningInfoBean. Equality and
 * hashing cover all five fields. The bean is passed through Android Parcels by writing the ints in
 * declaration order, and the nested Creator reads them back by position, so both sides must change
 * together.
 */
package com.jaltatia.tprobotimplmodule.bean

import android.os.Parcel
import android.os.Parcelable
import tracelog.MethodTrace

data class RobotGlobalCleaningConfigBean(
    var suction: Int = 2,
    var waterYield: Int = 3,
    var cleanTimes: Int = 1,
    var moppingMode: Int = 0,
    var cleanMethod: Int = 0
 ) : Parcelable{
    /**
     * Copies the five same-named fields from the source bean, in the primary constructor's
     * parameter order.
     */
    constructor(robotMaterialCleaningConfigBean: RobotMapAttributeCleaningBean) : this(
        robotMaterialCleaningConfigBean.suction,
        robotMaterialCleaningConfigBean.waterYield,
        robotMaterialCleaningConfigBean.cleanTimes,
        robotMaterialCleaningConfigBean.moppingMode,
        robotMaterialCleaningConfigBean.cleanMethod
   ) {
        MethodTrace.enter(14654)
        MethodTrace.exit(14654)
    }
    constructor(robotMapAreaCleaningInfoBean: RobotMapAreaCleaningInfoBean):this(
        robotMapAreaCleaningInfoBean.suction,
        robotMapAreaCleaningInfoBean.waterYield,
        robotMapAreaCleaningInfoBean.cleanTimes,
        robotMapAreaCleaningInfoBean.moppingMode,
        robotMapAreaCleaningInfoBean.cleanMethod
        ) {
        MethodTrace.enter(14660)
        MethodTrace.exit(14660)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RobotGlobalCleaningConfigBean) return false

        if (suction != other.suction) return false
        if (waterYield != other.waterYield) return false
        if (cleanTimes != other.cleanTimes) return false
        if (moppingMode != other.moppingMode) return false
        if (cleanMethod != other.cleanMethod) return false

        return true
   }

    /**
     * Folds the fields with multiplier 31 in declaration order, so the defaults (2, 3, 1, 0, 0)
     * give 2, 65, 2016, 62496, then 1937376. The fields are var, so changing one alters the hash
     * of a bean already stored in a hash-based collection.
     */
    override fun hashCode(): Int {
        MethodTrace.enter(14693)
        var result = suction.hashCode()
        result = 31 * result + waterYield.hashCode()
        result = 31 * result + cleanTimes.hashCode()
        result = 31 * result + moppingMode.hashCode()
        result = 31 * result + cleanMethod.hashCode()
        MethodTrace.exit(14693)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(14683)
        val string = "RobotGlobalCleaningConfigBean(suction=" + this.suction + ", waterYield=" + this.waterYield + ", cleanTimes=" + this.cleanTimes + ", moppingMode=" + this.moppingMode + ", cleanMethod=" + this.cleanMethod + ')'
        MethodTrace.exit(14683)
        return string
    }

    /**
     * Writes exactly five ints in declaration order. The Creator reads them by position, so any
     * added, removed or reordered field must change both sides, or every later value shifts.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        MethodTrace.enter(14705)
        parcel.writeInt(suction)
        parcel.writeInt(waterYield)
        parcel.writeInt(cleanTimes)
        parcel.writeInt(moppingMode)
        parcel.writeInt(cleanMethod)
        MethodTrace.exit(14705)
    }

    override fun describeContents(): Int {
        return 0
   }

    class Creator : Parcelable.Creator<RobotGlobalCleaningConfigBean> {
        override fun createFromParcel(parcel: Parcel): RobotGlobalCleaningConfigBean {
            MethodTrace.enter(14611)
            val bean = RobotGlobalCleaningConfigBean(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
            MethodTrace.exit(14611)
            return bean
        }

        override fun newArray(size: Int): Array<RobotGlobalCleaningConfigBean?> {
            return arrayOfNulls(size)
        }
   }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RobotGlobalCleaningConfigBean> = Creator()
    }
}
