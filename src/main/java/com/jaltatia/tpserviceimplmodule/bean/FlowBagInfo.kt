/*
 * Holds one data package's fields, all nullable, and converts them into the non-null
 * VelnoDorInfoBean by giving each missing value a default. The conversion is wrapped in trace
 * enter and exit calls that share the id 15226.
 */
package com.jaltatia.tpserviceimplmodule.bean

import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tpserviceexportmodule.bean.VelnoDorInfoBean
import tracelog.MethodTrace

//流量卡流量包相关数据

data class FlowBagInfo(
        val packageName: String?,
        val packageId: String?,
        val packageType: String?,
        val number: Int?,
        val availableDays: Int?,
        val packageStatus: Int?,
        val packageSize: Double?,
        val usedFlowSize: Double?,
        val remainFlowSize: Double?,
        val startDate: String?,
        val endDate: String?,
        val isAppSpecificPackage: Boolean?,
        val isLifeTimePackage: Boolean?
) {
    /**
     * Strings default to empty, sizes to 0.0 and flags to false. packageId, a String here, is
     * converted to the bean's Int with toIntSafe, and a null packageId gives 0. For example, a
     * null packageSize with usedFlowSize 2.5 gives packageSize 0.0 and usedFlowSize 2.5.
     */
    fun transToVelnoDorInfoBean(): VelnoDorInfoBean {
        MethodTrace.enter(15226)
        // Unset number maps to 1 and unset packageStatus to 1, not 0; bindId is always
        // empty here.
        val velnoDorInfoBean = VelnoDorInfoBean(
                packageName = packageName ?: "",
                packageId = packageId?.toIntSafe() ?: 0,
                packageType = packageType ?: "",
                packageSize = packageSize ?: 0.0,
                usedFlowSize = usedFlowSize ?: 0.0,
                remainFlowSize = remainFlowSize ?: 0.0,
                startDate = startDate ?: "",
                endDate = endDate ?: "",
                number = number ?: 1,
                bindId = "",
                packageStatus = packageStatus ?: 1,
                isAppSpecificPackage = isAppSpecificPackage ?: false,
                isLifeTimePackage = isLifeTimePackage ?: false
        )
        // The exit call comes after the bean is built and before the return, so it pairs with the
        // enter call under the same id.
        MethodTrace.exit(15226)
        return velnoDorInfoBean
    }
}
