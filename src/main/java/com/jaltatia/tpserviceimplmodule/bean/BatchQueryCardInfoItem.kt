/*
 * Converts one device's batch-query card record, whose fields are all nullable, into a
 * FlowCardInfoBeanWithDevID. Null scalars get fixed fallbacks. The raw package list is split into
 * two filtered lists: package or unlimited-year entries, and flow bags taken from both top-level
 * entries and each entry's nested flowBagList. Both lists drop expired entries and entries whose
 * packageStatus is 5, then are sorted ascending by start date parsed as yyyyMMdd.
 */
package com.jaltatia.tpserviceimplmodule.bean

import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBeanWithDevID
import com.jaltatia.tpserviceexportmodule.bean.VelnoDorInfoBean
import com.jaltatia.util.TPTimeUtils
import app.velnodor.isExpired
import app.velnodor.isFlowBagType
import app.velnodor.isPackageOrUnlimitedYearType

data class BatchQueryCardInfoItem(
    val deviceId: String?,
    val errorCode: Int?,
    val supplier: String?,
    val cardType: String?,
    val useStatus: String?,
    val orientation: Int?,
    val speedLimit: Boolean?,
    val hasFreePackage: Boolean?,
    val iccId: String?,
    val cardNum: String?,
    val isCertification: Boolean?,
    val packageList: ArrayList<PackageInfo>?
) {
    /**
     * rowIndex is stored as deviceCategory, with -1 when it is null, but only when packageList is
     * present; the null-list branch ignores it.
     */
    fun transToFlowCardInfoBeanWithDevID(rowIndex: Int?): FlowCardInfoBeanWithDevID {
        if (packageList == null) {
            // With no package list, only the device ID, error code, ICCID and the two flags are
            // passed. isTPCard tests the raw iccId, so a null iccId gives iccID "" and isTPCard
            // false.
            return FlowCardInfoBeanWithDevID(
                deviceId ?: "",
                errorCode ?: -1,
                iccID = iccId ?: "",
                isTPCard = iccId != null,
                isCertification = isCertification == true
            )
        } else {
            val packageInfoList = arrayListOf<VelnoDorInfoBean>()
            val flowBagInfoList = arrayListOf<VelnoDorInfoBean>()
            for (item in packageList) {
                // Only package or unlimited-year entries go to packageInfoList here; nested flow
                // bags of any entry are collected in the second pass.
                if (isPackageOrUnlimitedYearType(item.packageType ?: "")) {
                    if (isExpired(item.endDate ?: "")) {
                        continue
                    }
                    if (item.packageStatus == 5) {
                        continue
                    }
                    packageInfoList.add(item.transToVelnoDorInfoBean())
                }
            }
            if (packageInfoList.size > 1) {
                // Sorts ascending by start date parsed as yyyyMMdd, and compareValues puts a null
                // parse result before any date. The size check skips lists with zero or one entry.
                packageInfoList.sortWith { res1, res2 ->
                    compareValues(
                        TPTimeUtils.getDateInGMTByTimeZone(
                            "yyyyMMdd",
                            res1?.startDate
                        ),
                        TPTimeUtils.getDateInGMTByTimeZone(
                            "yyyyMMdd",
                            res2?.startDate
                        )
                    )
                }
            }
            // A second pass over the same list keeps top-level flow-bag entries under the same
            // expiry and status-5 rules. It then scans every entry's nested flowBagList, whatever
            // that entry's own type, expiry or status.
            for (item in packageList) {
                if (isFlowBagType(item.packageType ?: "")) {
                    if (!isExpired(item.endDate ?: "") && item.packageStatus != 5) {
                        flowBagInfoList.add(item.transToVelnoDorInfoBean())
                    }
                }
                if (item.flowBagList != null) {
                    for (bagItem in item.flowBagList) {
                        if (isExpired(bagItem.endDate ?: "")) {
                            continue
                        }
                        if (bagItem.packageStatus == 5) {
                            continue
                        }
                        flowBagInfoList.add(bagItem.transToVelnoDorInfoBean())
                    }
                }
            }
            if (flowBagInfoList.size > 1) {
                flowBagInfoList.sortWith { res1, res2 ->
                    compareValues(
                        TPTimeUtils.getDateInGMTByTimeZone(
                            "yyyyMMdd",
                            res1?.startDate
                        ),
                        TPTimeUtils.getDateInGMTByTimeZone(
                            "yyyyMMdd",
                            res2?.startDate
                        )
                    )
                }
            }
            // A cardNum of "12" becomes 12 and a null cardNum becomes 0. orientation falls back to
            // 0, and speedLimit and hasFreePackage fall back to false.
            return FlowCardInfoBeanWithDevID(
                deviceId ?: "",
                errorCode ?: -1,
                supplier ?: "",
                cardType ?: "",
                useStatus ?: "",
                orientation ?: 0,
                speedLimit ?: false,
                hasFreePackage ?: false,
                iccId ?: "",
                isTPCard = iccId != null,
                cardNum = cardNum?.toIntSafe() ?: 0,
                isCertification = isCertification == true,
                deviceCategory = rowIndex ?: -1,
                packageList = packageInfoList,
                bagList = flowBagInfoList
            )
        }
    }
}
