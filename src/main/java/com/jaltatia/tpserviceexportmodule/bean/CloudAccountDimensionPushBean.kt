/*
 * Carries one account's push settings across Android process boundaries as a Parcelable: the SMS
 * and phone reminder switches, a PlanBean schedule, an interval and an unansweredStrategy value.
 * writeToParcel and CREATOR.createFromParcel must agree on field order, because the parcel holds
 * no field names. toPushInfoBean reduces the bean to just its two switches.
 */
package com.jaltatia.tpserviceexportmodule.bean

import android.os.Parcel
import android.os.Parcelable
import com.jaltatia.ipc.bean.PlanBean
import tracelog.MethodTrace

data class CloudAccountDimensionPushBean(
    var isShortMsgPushOn: Boolean = false,
    var isPhoneRemindOn: Boolean = false,
    var pushPlan: PlanBean = PlanBean(),
    var pushInterval: Int = 0,
    var unansweredStrategy: Int = 0
) : Parcelable {
    init {
        MethodTrace.enter(31683)
        MethodTrace.exit(31683)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        MethodTrace.enter(31824)
        // Booleans are written as the ints 1 or 0, and the reader treats any nonzero int as true.
        parcel.writeInt(if (isShortMsgPushOn) 1 else 0)
        parcel.writeInt(if (isPhoneRemindOn) 1 else 0)
        parcel.writeParcelable(pushPlan, flags)
        parcel.writeInt(pushInterval)
        parcel.writeInt(unansweredStrategy)
        MethodTrace.exit(31824)
    }

    companion object CREATOR : Parcelable.Creator<CloudAccountDimensionPushBean> {
        override fun createFromParcel(parcel: Parcel): CloudAccountDimensionPushBean {
            MethodTrace.enter(31648)
            return CloudAccountDimensionPushBean(
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readParcelable<PlanBean>(CloudAccountDimensionPushBean::class.java.classLoader)!!,
                parcel.readInt(),
                parcel.readInt()
            ).apply {
                MethodTrace.exit(31648)
            }
        }

        override fun newArray(size: Int): Array<CloudAccountDimensionPushBean?> {
            return arrayOfNulls(size)
        }
    }
}

fun CloudAccountDimensionPushBean.toPushInfoBean(): CloudPushInfoBean {
    MethodTrace.enter(31840)
    return CloudPushInfoBean(isShortMsgPushOn, isPhoneRemindOn).apply {
        MethodTrace.exit(31840)
    }
}
