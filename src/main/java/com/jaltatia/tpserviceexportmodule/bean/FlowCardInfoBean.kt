/*
 * Parcelable description of a flow card and its package and bag lists, with a default for every
 * property. Each property is open, so subclasses can override it. Each instance gets its own new
 * empty ArrayList by default. isRestrictService is the only var and can change after construction;
 * deviceCategory defaults to -1.
 */
package com.jaltatia.tpserviceexportmodule.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import tracelog.MethodTrace

@Parcelize
open class FlowCardInfoBean constructor(
    open val cloudDeviceId: String = "",
    open val iccID: String = "",
    open val isTPCard: Boolean = false,
    open val supplier: String = "",
    open val cardType: String = "",
    open val useStatus: String = "",
    open val cardNum: Int = 0,
    open val orientation: Int = 0,
    open val speedLimit: Boolean = false,
    open val hasFreePackage: Boolean = false,
    open val isCertification: Boolean = false,
    open val deviceCategory: Int = -1, // 设备类别
    open val packageList: ArrayList<VelnoDorInfoBean> = arrayListOf(),
    open val bagList: ArrayList<VelnoDorInfoBean> = arrayListOf(),
    open var isRestrictService: Boolean = false
):Parcelable {

    init {
        MethodTrace.enter(34812)
        MethodTrace.exit(34812)
    }
}
