/*
 * Turns flow-card beans from the export module into one flat data class, so the plain bean and the
 * bean that also carries a device ID end in the same shape. Two companion factories copy the
 * fields one by one by name. The plain factory leaves cloudDeviceID and errorCode at their
 * defaults, while the device-ID factory fills them as well. Only those two fields are var, so a
 * caller can set them after building from the plain bean.
 */
package com.jaltatia.superapp.bridge.service

import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBean
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBeanWithDevID
import com.jaltatia.tpserviceexportmodule.bean.VelnoDorInfoBean

import java.util.ArrayList

/**
 * With every default used the result is an empty card: blank strings, zero counts, false flags and
 * two new empty lists. deviceCategory defaults to 0xffffffff.toInt(), which is -1 as an Int
 * because all 32 low bits of that Long are set.
 */
data class FlowCardInfo4Web(
        val iccID: String = "",
        val isTPCard: Boolean = false,
        val supplier: String = "",
        val cardType: String = "",
        val useStatus: String = "",
        val cardNum: Int = 0,
        val orientation: Int = 0,
        val speedLimit: Boolean = false,
        val hasFreePackage: Boolean = false,
        val isCertification: Boolean = false,
        val deviceCategory: Int = 0xffffffff.toInt(),
        val packageList: ArrayList<VelnoDorInfoBean> = ArrayList(),
        val bagList: ArrayList<VelnoDorInfoBean> = ArrayList(),
        var cloudDeviceID: String = "",
        var errorCode: Int = 0
) {
    companion object {
        /**
         * Copies thirteen fields from the bean. cloudDeviceID stays the empty string and errorCode
         * stays 0, so a caller that needs them must assign them afterwards.
         */
        fun fromFlowCardInfoBean(
                flowCardInfoBean: FlowCardInfoBean
        ): FlowCardInfo4Web {
            return FlowCardInfo4Web(
                    iccID = flowCardInfoBean.iccID,
                    isTPCard = flowCardInfoBean.isTPCard,
                    supplier = flowCardInfoBean.supplier,
                    cardType = flowCardInfoBean.cardType,
                    useStatus = flowCardInfoBean.useStatus,
                    cardNum = flowCardInfoBean.cardNum,
                    orientation = flowCardInfoBean.orientation,
                    speedLimit = flowCardInfoBean.speedLimit,
                    hasFreePackage = flowCardInfoBean.hasFreePackage,
                    isCertification = flowCardInfoBean.isCertification,
                    deviceCategory = flowCardInfoBean.deviceCategory,
                    packageList = flowCardInfoBean.packageList,
                    bagList = flowCardInfoBean.bagList
            )
        }

        /**
         * Uses the same thirteen-field mapping as fromFlowCardInfoBean plus the two device fields.
         * The source property is named cloudDeviceId while the target is cloudDeviceID, so
         * renaming either side means editing this mapping.
         */
        fun fromFlowCardInfoBeanWithDevID(
                flowCardInfoBeanWithDevID: FlowCardInfoBeanWithDevID
        ): FlowCardInfo4Web {
            return FlowCardInfo4Web(
                    iccID = flowCardInfoBeanWithDevID.iccID,
                    isTPCard = flowCardInfoBeanWithDevID.isTPCard,
                    supplier = flowCardInfoBeanWithDevID.supplier,
                    cardType = flowCardInfoBeanWithDevID.cardType,
                    useStatus = flowCardInfoBeanWithDevID.useStatus,
                    cardNum = flowCardInfoBeanWithDevID.cardNum,
                    orientation = flowCardInfoBeanWithDevID.orientation,
                    speedLimit = flowCardInfoBeanWithDevID.speedLimit,
                    hasFreePackage = flowCardInfoBeanWithDevID.hasFreePackage,
                    isCertification = flowCardInfoBeanWithDevID.isCertification,
                    deviceCategory = flowCardInfoBeanWithDevID.deviceCategory,
                    packageList = flowCardInfoBeanWithDevID.packageList,
                    bagList = flowCardInfoBeanWithDevID.bagList,
                    cloudDeviceID = flowCardInfoBeanWithDevID.cloudDeviceId,
                    errorCode = flowCardInfoBeanWithDevID.errorCode
            )
        }
    }
}
