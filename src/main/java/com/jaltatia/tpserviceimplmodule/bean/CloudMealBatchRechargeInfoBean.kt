/*
 * Bundles seven optional values: a list of CloudMealDeviceInfo, a token, the isShowAgreement and
 * isAI flags, a device type and count, and a mutable isUpgradeIntelligence flag that can be set
 * after construction. Equality, hash and text cover all seven in declaration order, and every
 * method brackets its work with MethodTrace calls that share one id.
 */
package com.jaltatia.tpserviceimplmodule.bean

import java.util.ArrayList

import tracelog.MethodTrace

data class CloudMealBatchRechargeInfoBean(
    val deviceList: ArrayList<CloudMealDeviceInfo>? = null,
    val token: String? = null,
    val isShowAgreement: Boolean? = null,
    val isAI: Boolean? = null,
    val deviceType: String? = null,
    val deviceNum: Int? = null,
    var isUpgradeIntelligence: Boolean? = null
) {
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(11608)
        if (this === other) {
            MethodTrace.exit(11608)
            return true
        }
        if (other !is CloudMealBatchRechargeInfoBean) {
            MethodTrace.exit(11608)
            return false
        }

        // List comparison is element-wise through CloudMealDeviceInfo's equals, and a null list
        // differs from an empty one.
        if (deviceList != other.deviceList) {
            MethodTrace.exit(11608)
            return false
        }
        if (token != other.token) {
            MethodTrace.exit(11608)
            return false
        }
        if (isShowAgreement != other.isShowAgreement) {
            MethodTrace.exit(11608)
            return false
        }
        if (isAI != other.isAI) {
            MethodTrace.exit(11608)
            return false
        }
        if (deviceType != other.deviceType) {
            MethodTrace.exit(11608)
            return false
        }
        if (deviceNum != other.deviceNum) {
            MethodTrace.exit(11608)
            return false
        }
        if (isUpgradeIntelligence != other.isUpgradeIntelligence) {
            MethodTrace.exit(11608)
            return false
        }
        MethodTrace.exit(11608)
        return true
    }

    /**
     * Uses a fold with multiplier 31 and 0 for nulls; with only deviceNum set to 2, the result
     * stays 0 until deviceNum makes it 2, then the isUpgradeIntelligence step gives 31 * 2 + 0 =
     * 62.
     */
    override fun hashCode(): Int {
        MethodTrace.enter(11593)
        var result = deviceList?.hashCode() ?: 0
        result = 31 * result + (token?.hashCode() ?: 0)
        result = 31 * result + (isShowAgreement?.hashCode() ?: 0)
        result = 31 * result + (isAI?.hashCode() ?: 0)
        result = 31 * result + (deviceType?.hashCode() ?: 0)
        result = 31 * result + (deviceNum?.hashCode() ?: 0)
        // isUpgradeIntelligence is a var that feeds the hash, so it has to stay unchanged while
        // the bean is a key in a hash-based set or map; otherwise lookups can miss the bean.
        result = 31 * result + (isUpgradeIntelligence?.hashCode() ?: 0)
        MethodTrace.exit(11593)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(11566)
        var ret = "CloudMealBatchRechargeInfoBean(deviceList=$deviceList, token=$token, isShowAgreement=$isShowAgreement, isAI=$isAI, deviceType=$deviceType, deviceNum=$deviceNum, isUpgradeIntelligence=$isUpgradeIntelligence)"
        MethodTrace.exit(11566)
        return ret
    }
}
