/*
 * Batch card-detail response that turns its successful items into FlowCardInfoBeanWithDevID
 * values, passing the shared deviceCategory to each.
 */
package com.jaltatia.tpserviceimplmodule.bean

import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBeanWithDevID

import java.util.ArrayList

import tracelog.MethodTrace

data class BatchQueryCardInfoDetailBean(
    val deviceCategory: Int?,
    val cardDetailList: ArrayList<BatchQueryCardInfoItem>?
) {

    fun transTo(): ArrayList<FlowCardInfoBeanWithDevID> {
        MethodTrace.enter(9307)
        val result = arrayListOf<FlowCardInfoBeanWithDevID>()
        cardDetailList?.forEach {
            // Only items with errorCode 0 are kept, and a null list yields an empty result. For
            // example, codes 0, 5, 0 give two entries.
            if (it.errorCode == 0) {
                result.add(it.transToFlowCardInfoBeanWithDevID(deviceCategory))
            }
        }
        MethodTrace.exit(9307)
        return result
    }

}
