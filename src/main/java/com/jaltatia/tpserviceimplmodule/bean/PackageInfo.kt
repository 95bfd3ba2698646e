/*
 * Carries one package record whose properties may all be null, and converts it through
 * transToVelnoDorInfoBean into a VelnoDorInfoBean with non-null values. The equals, hashCode and
 * toString overrides reproduce what a data class would generate over the same seventeen properties
 * in declaration order. Each override is bracketed by MethodTrace.begin and MethodTrace.end under
 * its own id. A property added to the constructor must also be added to all three overrides, or
 * equal objects may hash or print differently.
 */
package com.jaltatia.tpserviceimplmodule.bean

import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tpserviceexportmodule.bean.VelnoDorInfoBean
import app.velnodor.isFlowBagType
import tracelog.MethodTrace

/**
 * No property has a default, so callers pass all seventeen values, nulls included; fallbacks are
 * applied only when converting in transToVelnoDorInfoBean.
 */
data class PackageInfo(
    val packageName: String?,
    val packageId: String?,
    val packageType: String?,
    val packageSize: Double?,
    val usedFlowSize: Double?,
    val remainFlowSize: Double?,
    val bindId: String?,
    val availableDays: Int?,
    val startDate: String?,
    val endDate: String?,
    val packageStatus: Int?,
    val flowBagList : ArrayList<FlowBagInfo>?,
    val number: Int?,
    val isMonthlySubscription: Boolean?,
    val renewDate: String?,
    val isAppSpecificPackage: Boolean?,
    val isLifeTimePackage: Boolean?
) {
    /**
     * Compares fields one by one and returns at the first difference. Every return path calls
     * MethodTrace.end with the same id 17670 given to begin, so any new early return must do the
     * same to keep the trace paired.
     */
    override fun equals(other: Any?): Boolean {
        MethodTrace.begin(17670)
        if (this === other) {
            MethodTrace.end(17670)
            return true
        }
        if (other !is PackageInfo) {
            MethodTrace.end(17670)
            return false
        }

        if (packageName != other.packageName) {
            MethodTrace.end(17670)
            return false
        }
        if (packageId != other.packageId) {
            MethodTrace.end(17670)
            return false
        }
        if (packageType != other.packageType) {
            MethodTrace.end(17670)
            return false
        }
        if (packageSize != other.packageSize) {
            MethodTrace.end(17670)
            return false
        }
        if (usedFlowSize != other.usedFlowSize) {
            MethodTrace.end(17670)
            return false
        }
        if (remainFlowSize != other.remainFlowSize) {
            MethodTrace.end(17670)
            return false
        }
        if (bindId != other.bindId) {
            MethodTrace.end(17670)
            return false
        }
        if (availableDays != other.availableDays) {
            MethodTrace.end(17670)
            return false
        }
        if (startDate != other.startDate) {
            MethodTrace.end(17670)
            return false
        }
        if (endDate != other.endDate) {
            MethodTrace.end(17670)
            return false
        }
        if (packageStatus != other.packageStatus) {
            MethodTrace.end(17670)
            return false
        }
        // ArrayList equality is element-wise and order-sensitive, so the same FlowBagInfo items in
        // a different order make the packages unequal; two null lists count as equal.
        if (flowBagList != other.flowBagList) {
            MethodTrace.end(17670)
            return false
        }
        if (number != other.number) {
            MethodTrace.end(17670)
            return false
        }
        if (isMonthlySubscription != other.isMonthlySubscription) {
            MethodTrace.end(17670)
            return false
        }
        if (renewDate != other.renewDate) {
            MethodTrace.end(17670)
            return false
        }
        if (isAppSpecificPackage != other.isAppSpecificPackage) {
            MethodTrace.end(17670)
            return false
        }
        if (isLifeTimePackage != other.isLifeTimePackage) {
            MethodTrace.end(17670)
            return false
        }
        MethodTrace.end(17670)
        return true
    }

    /**
     * Folds each property's hash into an accumulator multiplied by 31, with null adding 0. For
     * example, if every property is null the result stays 0; if only isLifeTimePackage is true,
     * every earlier step leaves 0 and the result is 1231, the hash of true.
     */
    override fun hashCode(): Int {
        MethodTrace.begin(17639)
        var result = packageName?.hashCode() ?: 0
        result = 31 * result + (packageId?.hashCode() ?: 0)
        result = 31 * result + (packageType?.hashCode() ?: 0)
        result = 31 * result + (packageSize?.hashCode() ?: 0)
        result = 31 * result + (usedFlowSize?.hashCode() ?: 0)
        result = 31 * result + (remainFlowSize?.hashCode() ?: 0)
        result = 31 * result + (bindId?.hashCode() ?: 0)
        result = 31 * result + (availableDays?.hashCode() ?: 0)
        result = 31 * result + (startDate?.hashCode() ?: 0)
        result = 31 * result + (endDate?.hashCode() ?: 0)
        result = 31 * result + (packageStatus?.hashCode() ?: 0)
        result = 31 * result + (flowBagList?.hashCode() ?: 0)
        result = 31 * result + (number?.hashCode() ?: 0)
        result = 31 * result + (isMonthlySubscription?.hashCode() ?: 0)
        result = 31 * result + (renewDate?.hashCode() ?: 0)
        result = 31 * result + (isAppSpecificPackage?.hashCode() ?: 0)
        result = 31 * result + (isLifeTimePackage?.hashCode() ?: 0)
        MethodTrace.end(17639)
        return result
    }

    override fun toString(): String {
        MethodTrace.begin(17610)
        // Builds the same PackageInfo(name=value, ...) text a data class produces; null values
        // print as null.
        val sb = StringBuilder()
        sb.append("PackageInfo(packageName=").append(packageName)
        sb.append(", packageId=").append(packageId)
        sb.append(", packageType=").append(packageType)
        sb.append(", packageSize=").append(packageSize)
        sb.append(", usedFlowSize=").append(usedFlowSize)
        sb.append(", remainFlowSize=").append(remainFlowSize)
        sb.append(", bindId=").append(bindId)
        sb.append(", availableDays=").append(availableDays)
        sb.append(", startDate=").append(startDate)
        sb.append(", endDate=").append(endDate)
        sb.append(", packageStatus=").append(packageStatus)
        sb.append(", flowBagList=").append(flowBagList)
        sb.append(", number=").append(number)
        sb.append(", isMonthlySubscription=").append(isMonthlySubscription)
        sb.append(", renewDate=").append(renewDate)
        sb.append(", isAppSpecificPackage=").append(isAppSpecificPackage)
        sb.append(", isLifeTimePackage=").append(isLifeTimePackage)
        sb.append(")")
        MethodTrace.end(17610)
        return sb.toString()
    }

    /**
     * Replaces each null with a fixed fallback: an empty string for text, 0.0 for the three sizes,
     * 1 for packageStatus and false for the three flags. The arguments are positional, so their
     * order must follow VelnoDorInfoBean's constructor.
     */
    fun transToVelnoDorInfoBean() : VelnoDorInfoBean {
        MethodTrace.begin(17556)
        // packageId goes through toIntSafe; a null id, or a null result from toIntSafe, becomes 0.
        val packageInfoBean = VelnoDorInfoBean(
            packageName ?: "",
            packageId?.toIntSafe() ?: 0,
            packageType ?: "",
            packageSize ?: 0.0,
            usedFlowSize ?: 0.0,
            remainFlowSize ?: 0.0,
            startDate ?: "",
            endDate ?: "",
            if (isFlowBagType(packageType ?: "")) {
                // number is kept only when isFlowBagType accepts packageType, and it falls back to
                // 1 if null; a null packageType is tested as an empty string.
                number ?: 1
            } else {
                // Any other package type reports a count of 1, whatever number holds.
                1
            },
            bindId ?: "",
            packageStatus ?: 1,
            isMonthlySubscription ?: false,
            renewDate ?: "",
            isAppSpecificPackage ?: false,
            isLifeTimePackage ?: false,
        )
        MethodTrace.end(17556)
        return packageInfoBean
    }
}
