/*
 * Holds one SIM card slot's state and passes it between Android components as a Parcelable.
 * writeToParcel writes the fields in a fixed order, and createFromParcel reads them back in that
 * same order. The type string decides whether the card counts as built-in or external.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBean
import tracelog.MethodTrace

data class SIMCardInfoBean(
    var cardIndex: Int = 0,
    var type: String = "",
    var slotInsert: Boolean = false,
    var inUse: Boolean = false,
    var flowCardInfoBean: FlowCardInfoBean = FlowCardInfoBean()
): Parcelable {
    /**
     * Enter and exit run back to back with the same id, so this traces every construction,
     * including those made by createFromParcel.
     */
    init {
        MethodTrace.enter(23629)
        MethodTrace.exit(23629)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        MethodTrace.enter(23756)
        parcel.writeInt(cardIndex)
        parcel.writeString(type)
        // Booleans go into the parcel as 1 or 0, and createFromParcel turns any nonzero int back
        // into true.
        parcel.writeInt(if (slotInsert) 1 else 0)
        parcel.writeInt(if (inUse) 1 else 0)
        parcel.writeParcelable(flowCardInfoBean, flags)
        MethodTrace.exit(23756)
    }

    override fun describeContents(): Int {
        return 0
    }

    fun isBuiltinCard(): Boolean {
        MethodTrace.enter(23679)
        // The match is exact and case-sensitive, so an empty or other type, such as the default
        // "", makes both isBuiltinCard and isExternalCard false.
        val result = TextUtils.equals(type, "builtin")
        MethodTrace.exit(23679)
        return result
    }

    fun isExternalCard(): Boolean {
        MethodTrace.enter(23683)
        val result = TextUtils.equals(type, "external")
        MethodTrace.exit(23683)
        return result
    }

    companion object CREATOR : Parcelable.Creator<SIMCardInfoBean> {
        override fun createFromParcel(parcel: Parcel): SIMCardInfoBean {
            MethodTrace.enter(23612)
            // Reads must follow the write order: int, string, int, int, parcelable. Swapping any
            // two would give fields the wrong values.
            val result = SIMCardInfoBean(
                cardIndex = parcel.readInt(),
                type = parcel.readString()!!,
                slotInsert = parcel.readInt() != 0,
                inUse = parcel.readInt() != 0,
                flowCardInfoBean = parcel.readParcelable<FlowCardInfoBean>(SIMCardInfoBean::class.java.classLoader)!!
            )
            MethodTrace.exit(23612)
            return result
        }

        override fun newArray(size: Int): Array<SIMCardInfoBean?> {
            return arrayOfNulls(size)
        }
    }
}
