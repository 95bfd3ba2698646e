/*
 * Converts a queried card record, whose fields may all be null, into the exported
 * FlowCardInfoBean. transTo replaces null text with empty strings and null numbers with zero or
 * false. It then splits packageList into two lists: entries passing isPackageOrUnlimitedYearType
 * become packageList, and flow-bag entries plus every nested flowBagList entry become bagList.
 * Both lists drop entries that isExpired rejects or whose packageStatus is 5, and both are sorted
 * by start date.
 */
package com.jaltatia.tpserviceimplmodule.bean

import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBean
import com.jaltatia.tpserviceexportmodule.bean.VelnoDorInfoBean
import com.jaltatia.util.TPTimeUtils
import app.velnodor.isExpired
import app.velnodor.isFlowBagType
import app.velnodor.isPackageOrUnlimitedYearType
import tracelog.MethodTrace

data class QueryCardInfoBean(
    val errorCode: Int?,
    val iccId: String?,
    val supplier: String?,
    val cardType: String?,
    val useStatus: String?,
    val cardNum: String?,
    val orientation: Int?,
    val speedLimit: Boolean?,
    val hasFreePackage: Boolean?,
    val isCertification: Boolean?,
    val packageList: ArrayList<PackageInfo>?
) {

    /**
     * A null category becomes -1 in the result. MethodTrace.enter here is paired with the exit
     * just before return, so any new early return must also call exit.
     */
    fun transTo(category: Int?, cloudDeviceId: String): FlowCardInfoBean {
        MethodTrace.enter(18264)
        var result: FlowCardInfoBean
        if (packageList != null) {
            val iccId: String = iccId ?: ""
            // Reads the property through this@QueryCardInfoBean because the non-null local iccId
            // above shadows it. The flag is true for any non-null id, even an empty one.
            val simCardBind: Boolean = this@QueryCardInfoBean.iccId != null
            val supplier: String = supplier ?: ""
            val cardType: String = cardType ?: ""
            val useStatus: String = useStatus ?: ""
            // A null cardNum, or a null from toIntSafe, gives 0.
            val canActivePackageNum: Int = cardNum?.toIntSafe() ?: 0
            val orientation: Int = orientation ?: 0
            val speedLimit: Boolean = speedLimit ?: false
            val unlimitVelnoDorListSort = arrayListOf<VelnoDorInfoBean>()
            packageList.forEach {
                // An entry is kept only if its type matches, isExpired is false for its end date
                // and packageStatus is not 5. A null status passes.
                if (isPackageOrUnlimitedYearType(it.packageType ?: "") && !isExpired(it.endDate ?: "") && (it.packageStatus == null || it.packageStatus != 5))
                    unlimitVelnoDorListSort.add(it.transToVelnoDorInfoBean())
            }
            // Sorts ascending by start date after converting it with the yyyyMMdd pattern.
            // compareValues puts an entry whose converted date is null first.
            if (unlimitVelnoDorListSort.size > 1)
                unlimitVelnoDorListSort.sortWith(Comparator<VelnoDorInfoBean> { o1, o2 ->
                    MethodTrace.enter(18078)
                    val result = (compareValues(TPTimeUtils.getDateInGMTByTimeZone("yyyyMMdd", o1.startDate),
                            TPTimeUtils.getDateInGMTByTimeZone("yyyyMMdd", o2.startDate)))
                    MethodTrace.exit(18078)
                    result
                })
            val timekeepingVelnoDorListSort = arrayListOf<VelnoDorInfoBean>()
            packageList.forEach {
                if (isFlowBagType(it.packageType ?: "") && !isExpired(it.endDate ?: "") && (it.packageStatus == null || it.packageStatus != 5))
                    timekeepingVelnoDorListSort.add(it.transToVelnoDorInfoBean())
                // Nested bags are checked only for expiry and status, not type, and are added even
                // when their parent was rejected. For example, a flow-bag package with status 5 is
                // skipped, but its nested bag with status 2 and a future end date still lands in
                // bagList.
                it.flowBagList?.forEach { flowBag ->
                    if (!isExpired(flowBag.endDate ?: "") && (flowBag.packageStatus == null || flowBag.packageStatus != 5))
                        timekeepingVelnoDorListSort.add(flowBag.transToVelnoDorInfoBean())
                }
                // The sort runs inside the loop after each package, so the list is in start-date
                // order once the loop ends.
                if (timekeepingVelnoDorListSort.size > 1)
                    timekeepingVelnoDorListSort.sortWith(Comparator<VelnoDorInfoBean> { o1, o2 ->
                        MethodTrace.enter(18093)
                        val result = (compareValues(TPTimeUtils.getDateInGMTByTimeZone("yyyyMMdd", o1.startDate),
                                TPTimeUtils.getDateInGMTByTimeZone("yyyyMMdd", o2.startDate)))
                        MethodTrace.exit(18093)
                        result
                    })
            }

            // The first nine arguments are positional and must follow FlowCardInfoBean's parameter
            // order.
            result = FlowCardInfoBean(
                    cloudDeviceId,
                    iccId,
                    simCardBind,
                    supplier,
                    cardType,
                    useStatus,
                    canActivePackageNum,
                    orientation,
                    speedLimit,
                    hasFreePackage = hasFreePackage?:false,
                    isCertification = isCertification == true,
                    deviceCategory = category?:-1,
                    packageList = unlimitVelnoDorListSort,
                    bagList = timekeepingVelnoDorListSort)
        } else {
            // Without a package list only the card details are filled in; the rest keep their defaults
            result = FlowCardInfoBean(
                    iccID = iccId ?: "",
                    isTPCard = iccId != null,
                    supplier = supplier ?: "",
                    cardType = cardType ?: "",
                    useStatus = useStatus ?: "",
                    cardNum = cardNum?.toIntSafe() ?: 0,
                    isCertification = isCertification == true)
        }
        MethodTrace.exit(18264)
        return result
    }

}
