/*
 * Holds the state of one PoE port and passes it between Android components as a Parcel.
 * writeToParcel and createFromParcel handle the eight fields in the same fixed order. The getters
 * turn the priority and mode codes into display text through SettingUtil, and turn the enable
 * string into a boolean.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import android.os.Parcel
import android.os.Parcelable

import com.jaltatia.tpdevicesettingimplmodule.SettingUtil

import tracelog.MethodTrace

/**
 * The defaults (id -1 and empty strings) apply only to objects built in code, because
 * createFromParcel passes every field explicitly.
 */
data class PoePortInfoBean(
    val id: Int = -1,
    val ipcLinkstatus: Int = 0,
    val costPower: Int = 0,
    val powerSupplyStatus: Int = 0,
    var powerSupplyPriority: Int = 0,
    var powerSupplyMode: String = "",
    var portMaxPower: Int = 0,
    var portPowerEnable: String = ""
) : Parcelable {
    init {
        MethodTrace.begin(22271)
        MethodTrace.end(22271)
    }

    /**
     * Fields are read in the same order writeToParcel writes them: five ints, a string, an int,
     * then a string. Changing one side alone shifts every later field. A null string read here
     * throws.
     */
    companion object CREATOR : Parcelable.Creator<PoePortInfoBean> {
        override fun createFromParcel(parcel: Parcel): PoePortInfoBean {
            MethodTrace.begin(22233)
            val result = PoePortInfoBean(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!
            )
            MethodTrace.end(22233)
            return result
        }

        override fun newArray(size: Int): Array<PoePortInfoBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        MethodTrace.begin(22411)
        parcel.writeInt(id)
        parcel.writeInt(ipcLinkstatus)
        parcel.writeInt(costPower)
        parcel.writeInt(powerSupplyStatus)
        parcel.writeInt(powerSupplyPriority)
        parcel.writeString(powerSupplyMode)
        parcel.writeInt(portMaxPower)
        parcel.writeString(portPowerEnable)
        MethodTrace.end(22411)
    }

    fun getPowerSupplyPriorityStr(): String {
        MethodTrace.begin(22316)
        val result = SettingUtil.getPoePriorityText(powerSupplyPriority)
        MethodTrace.end(22316)
        return result
    }

    fun getPowerSupplyModeStr(): String {
        MethodTrace.begin(22320)
        // Only the exact value "full_10" maps to index 1; anything else, including "", maps to 0.
        val result = SettingUtil.getPoeModeTitle(if (powerSupplyMode == "full_10") 1 else 0)
        MethodTrace.end(22320)
        return result
    }

    fun isPortPowerEnable(): Boolean {
        MethodTrace.begin(22324)
        // Only the exact lowercase "on" gives true; "" and "ON" give false.
        val result = portPowerEnable == "on"
        MethodTrace.end(22324)
        return result
    }

}
