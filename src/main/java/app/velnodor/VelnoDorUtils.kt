/*
 * Classifies a flow card and its packages and bags by type, id and date, and derives what the UI
 * shows from them: whether service is available, which label and hint to show, totals and the
 * latest end date. Dates are "yyyyMMdd" strings parsed through TPTimeUtils and compared with the
 * current time. isActiveBetween, isNotYetStarted and isExpired share one window: from the first
 * moment of the start day to the end of the end day. Most card checks pair an id or type test with
 * isActivePackage or isPackageNotStarted, then finish with isServiceAllowed.
 */
package app.velnodor

import android.content.Context
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBean
import com.jaltatia.tpserviceexportmodule.bean.VelnoDorInfoBean
import com.jaltatia.tpserviceexportmodule.service.ServiceService
import com.jaltatia.util.TPTimeUtils
import java.util.Calendar
import java.util.Date

/**
 * An exact, case-sensitive match; any other spelling gives false.
 */
fun isFlowBagType(packageType: String): Boolean {
    val ret =  packageType == "flowbag"
    return ret;
}

fun isPackageOrUnlimitedYearType(packageType: String): Boolean {
    return packageType == "package" || packageType == "unlimitedYear"
}

/**
 * True while now is before the parsed start day's first millisecond, so on the start day itself it
 * is already false.
 */
fun isNotYetStarted(startDate: String): Boolean {
    return TPTimeUtils.getCalendarInGMTByTimeZone().time.time < TPTimeUtils.getDateInGMTByTimeZone("yyyyMMdd", startDate).time
}

/**
 * Adds one day in milliseconds so the end day still counts: with the end day parsed as E, the
 * package is expired only after E + 86,400,000 ms, matching isActiveBetween's upper bound.
 */
fun isExpired(endDate: String): Boolean {
    return TPTimeUtils.getCalendarInGMTByTimeZone().time.time > TPTimeUtils.getDateInGMTByTimeZone("yyyyMMdd", endDate).time + 24 * 60 * 60 * 1000
}

fun FlowCardInfoBean.hasLifetimeAllowedService(hasPlan: Boolean): Boolean {
    return packageList.any { it.isLifeTimePackage } && isServiceAllowed(hasPlan)
}

/**
 * Same as hasLifetimeAllowedService but also requires deviceCategory 1.
 */
fun FlowCardInfoBean.hasLifetimeAllowedDevice(hasPlan: Boolean): Boolean {
    return packageList.any { it.isLifeTimePackage } && deviceCategory == 1 && isServiceAllowed(hasPlan)
}

/**
 * Calls isServiceAllowed with its default, so hasPlan is taken as true here.
 */
fun FlowCardInfoBean.hasLifetimeRestrictedService(): Boolean {
    return packageList.any { it.isLifeTimePackage } && deviceCategory == 1 && !isServiceAllowed()
}

/**
 * 196 and 197 are also special ids, so they are left out here even when the type is
 * "unlimitedYear".
 */
fun isUnlimitedYearPackage(velnoDorInfoBean: VelnoDorInfoBean) =
        velnoDorInfoBean.packageType == "unlimitedYear" && velnoDorInfoBean.packageId != 196 && velnoDorInfoBean.packageId != 197

fun VelnoDorInfoBean.isUnlimitedOrSpecialPackage()
        = packageType == "unlimitedYear" || isPromoPackageId(packageId) || isSpecialPackageId(packageId)

fun VelnoDorInfoBean.isPackageNotStarted()
        = isNotYetStarted(startDate)

/**
 * Status 1 makes the package active whatever its dates; otherwise the date window decides.
 */
fun VelnoDorInfoBean.isActivePackage()
        = packageStatus == 1 || isActiveBetween(startDate, endDate)

/**
 * An empty list gives false, where a bare all would give true.
 */
fun FlowCardInfoBean.isAllPackagesPromo()
        = packageList.isNotEmpty() && packageList.all { isPromoPackageId(it.packageId) }

fun isPromoPackageId(packageId: Int)
        = packageId == 128

/**
 * 169 and 170 are also in isLimitedPackageId, so one id can be both common and limited.
 */
fun isCommonPackageId(packageId: Int)
        = packageId == 149 || packageId == 150 || packageId == 151 || packageId == 152   ||
        packageId == 153 || packageId == 154 || packageId == 155 || packageId == 159 ||
        packageId == 170 || packageId == 169 || packageId == 172 || packageId == 168 || packageId == 233

fun isSpecialPackageId(packageId: Int)
        = packageId == 156 || packageId == 157 || packageId == 158 || packageId == 171
        || packageId == 196 || packageId == 197

// The end date counts as a whole day.
fun isActiveBetween(startDate: String, endDate: String): Boolean {
    // Reads the clock once, so both bounds are compared against the same instant.
    return TPTimeUtils.getCalendarInGMTByTimeZone().time.time.let {
        TPTimeUtils.getDateInGMTByTimeZone("yyyyMMdd", startDate).time <= it && it < (TPTimeUtils.getDateInGMTByTimeZone("yyyyMMdd", endDate).time + 24 * 60 * 60 * 1000)
    }
}

/**
 * Packages count only when their type is "flowbag", while bags count whatever their type;
 * app-specific entries are left out of both lists.
 */
fun FlowCardInfoBean.hasActiveAppPackage()
        = (packageList.any { !it.isAppSpecificPackage && it.isActivePackage() && isFlowBagType(it.packageType)} || bagList.any { !it.isAppSpecificPackage && it.isActivePackage() })

fun FlowCardInfoBean.hasActivePromoPackage() = packageList.any {
    isPromoPackageId(it.packageId) && it.isActivePackage()
}

/**
 * Pending entries count as well as active ones, so an app-specific package that has not started
 * yet already makes the service available.
 */
fun FlowCardInfoBean.isAppSpecificServiceAvailable(hasPlan: Boolean) = isPortraitOrientation() &&
        (packageList.any { it.isAppSpecificPackage && (it.isActivePackage() || it.isPackageNotStarted()) }
        || bagList.any { it.isAppSpecificPackage && (it.isActivePackage() || it.isPackageNotStarted()) })
        && isServiceAllowed(hasPlan)

/**
 * The promo path has no orientation check, while the special and app-specific paths need portrait
 * orientation, so a non-portrait card can still be available through a promo package.
 */
fun FlowCardInfoBean.isServiceAvailable(hasPlan: Boolean = true)
        = hasSpecialOrPromoService(hasPlan) || isAppSpecificServiceAvailable(hasPlan)

fun FlowCardInfoBean.hasSpecialOrPromoService(hasPlan: Boolean = true)
        = hasActivePromoService(hasPlan) || hasSpecialPackageService(hasPlan)

fun FlowCardInfoBean.hasSpecialPackageService(hasPlan: Boolean = true) = isPortraitOrientation() && packageList.any {
    isSpecialPackageId(it.packageId) && (it.isActivePackage() || it.isPackageNotStarted())
} && isServiceAllowed(hasPlan)

fun FlowCardInfoBean.hasActivePromoService(hasPlan: Boolean = true) = packageList.any {
    isPromoPackageId(it.packageId) && (it.isActivePackage() || it.isPackageNotStarted())
} && isServiceAllowed(hasPlan)

/**
 * Without a plan the result is always true; with one it is the card's isRestrictService flag as
 * stored.
 */
fun FlowCardInfoBean.isServiceAllowed(hasPlan: Boolean = true) = if (hasPlan)  isRestrictService else true

fun isCloudDeviceAvailable(cloudDeviceID: String): Boolean {
    // Looks the service up by route on every call; if navigation yields null or another type, the
    // as cast throws.
    val serviceService = ARouter.getInstance()
            .build("/Service/ServiceService")
            .navigation() as ServiceService
    return serviceService.isCloudPushEnabled(cloudDeviceID)
}

fun isCloudDeviceSupported(cloudDeviceID: String): Boolean {
    val serviceService = ARouter.getInstance()
            .build("/Service/ServiceService")
            .navigation() as ServiceService
    return serviceService.isAiAnalysisSupported(cloudDeviceID)
}

fun FlowCardInfoBean.isPortraitOrientation() = orientation == 1

/**
 * Goes through isServiceAvailable with hasPlan true; null means no hint is shown.
 */
fun FlowCardInfoBean.getRestrictionHint() =
        if(isServiceAvailable()) BaseApplication.getInstance().getString(R.string.service_allow_hint) else null

/**
 * Checked in order: no plan gives the normal label before any package is looked at; otherwise an
 * active or pending promo package, checked with hasPlan true, picks the unlimited-year label.
 */
fun FlowCardInfoBean.getPackageDisplayName(context: Context, hasPlan:Boolean = true)
        = if (!hasPlan) context.getString(R.string.normal_flow_package)
          else if (hasActivePromoService()) context.getString(R.string.unlimitedyear_package)
          else context.getString(R.string.oriented_package)

/**
 * Counts only packageList, not bags, and pending packages count as well as active ones.
 */
fun FlowCardInfoBean.countActivePackages() = packageList.count {
    TextUtils.equals(it.packageType, "package") && (it.isActivePackage() || it.isPackageNotStarted())
}

fun FlowCardInfoBean.hasMonthlySubscription() = packageList.any {
    it.isMonthlySubscription
}

// Turns "yyyyMMdd" into "yyyy-MM-dd".
fun String.dateTo() = subSequence(0, 4).toString() + "-" + subSequence(4, 6) + "-" + subSequence(6, 8)

/**
 * Packages come first, then bags, each in its list order.
 */
fun FlowCardInfoBean.getCommonPackages()
        =  ArrayList<VelnoDorInfoBean>().apply {
            addAll(packageList.filter {
                isCommonPackageId(it.packageId)
            })
            addAll(bagList.filter {
                isCommonPackageId(it.packageId)
            })
}

fun FlowCardInfoBean.getAppSpecificPackages()
        =  ArrayList<VelnoDorInfoBean>().apply {
            addAll(packageList.filter {
                it.isAppSpecificPackage
            })
            addAll(bagList.filter {
                it.isAppSpecificPackage
            })
        }

/**
 * End dates are compared as strings, which orders them by date because "yyyyMMdd" has a fixed
 * width. Only a strictly later date replaces the current pick, so ties keep the earlier entry. An
 * empty list gives "".
 */
fun getMaxEndDate(packages: ArrayList<VelnoDorInfoBean>): String {
    var maxTimeBean = packages.firstOrNull()

    packages.drop(1).forEach {
        val maxEndDateTemp = maxTimeBean?.endDate ?: ""
        maxTimeBean = if (maxEndDateTemp < it.endDate) it else maxTimeBean
    }
    return maxTimeBean?.endDate ?: ""
}

/**
 * Integer division drops the fraction toward zero: 36 hours left gives 1, and anything under a day
 * on either side of endTimeMillis gives 0.
 */
fun VelnoDorInfoBean.getDaysUntilEnd(): Int {
    val calendarInGMTByTimeZone = TPTimeUtils.getCalendarInGMTByTimeZone()
    calendarInGMTByTimeZone.time = TPTimeUtils.getDateInGMTByTimeZone("yyyyMMdd", endDate)
    val endTimeMillis = TPTimeUtils.getEndTimeMillis(calendarInGMTByTimeZone.get(Calendar.YEAR), calendarInGMTByTimeZone.get(
        Calendar.MONTH), calendarInGMTByTimeZone.get(Calendar.DATE))
    // Resets the reused calendar to now so its millis give the current time.
    calendarInGMTByTimeZone.time = Date()
    val times = endTimeMillis - calendarInGMTByTimeZone.timeInMillis
    return (times/(60 * 60 * 24 * 1000)).toInt()
}

/**
 * Looks only at packageList; bags are never returned.
 */
fun FlowCardInfoBean.getNotStartedPackages()
        =  ArrayList<VelnoDorInfoBean>().apply {
            packageList.forEach {
                if (it.isPackageNotStarted()) add(it)
            }
}

// ICCID split into space-separated groups of four characters.
val FlowCardInfoBean.iccIdCombine: String
    get() {
        // An empty ICCID comes back unchanged.
        if (TextUtils.isEmpty(iccID)) {
            return iccID
        }

        val mumPerGroup = 4
        val iccIdLength = iccID.length
        // When the length divides by four, the loop runs one group fewer, so the tail is a full
        // group with no trailing space. 20 chars give 4 looped groups plus a 4-char tail, 19 chars
        // give 4 groups plus a 3-char tail, and 3 chars give no groups, returning the string
        // whole.
        val groupNum = if (iccIdLength % mumPerGroup == 0) iccIdLength / mumPerGroup - 1 else iccIdLength / mumPerGroup
        var combineIccId = ""
        for (i in 0 until groupNum) {
            combineIccId += (iccID.subSequence(i * mumPerGroup, (i + 1) * mumPerGroup).toString() + " ")
        }
        combineIccId += iccID.subSequence(groupNum * mumPerGroup, iccIdLength).toString()

        return combineIccId
}

/**
 * Packages first, then bags; each entry is added at most once, whatever its number field.
 */
fun FlowCardInfoBean.getActivePackages()
        =  ArrayList<VelnoDorInfoBean>().apply {
            packageList.forEach {
                if (it.isActivePackage()) add(it)
            }
            bagList.forEach {
                if (it.isActivePackage()) add(it)
            }
}

/**
 * Adds each bag's number field, so one bag entry can stand for several bags.
 */
fun FlowCardInfoBean.getTotalBagNumber(): Int {
    var totalNumber = 0
    bagList.forEach {
        totalNumber += it.number
    }
    return totalNumber
}

/**
 * Each package counts once and each bag by its number: 2 packages and one bag entry with number 3
 * give 5.
 */
fun FlowCardInfoBean.getTotalPackageCount() = packageList.size + getTotalBagNumber()

/**
 * Takes the later of the two lists' latest end dates by string order; an empty list contributes
 * "", which any non-empty date beats.
 */
fun FlowCardInfoBean.getLatestEndDate()
        = getMaxEndDate(this.packageList).run {
            val maxFlowBetEndtime = getMaxEndDate(this@getLatestEndDate.bagList)
            if (this < maxFlowBetEndtime) maxFlowBetEndtime else this
        }

/**
 * Sums remainFlowSize over active packages and bags; a bag entry adds its amount once, whatever
 * its number.
 */
fun FlowCardInfoBean.getTotalRemainFlow(): Double {
    var totalRemainFlowSize = 0.0
    getActivePackages().forEach {
        totalRemainFlowSize += it.remainFlowSize
    }
    return totalRemainFlowSize
}

/**
 * Shares 156, 157, 158, 171, 196 and 197 with isSpecialPackageId and adds 169 and 170.
 */
fun isLimitedPackageId(packageId: Int): Boolean
        = packageId == 156 || packageId == 157 || packageId == 158 || packageId == 171
        || packageId == 169 || packageId == 170 || packageId == 196 || packageId == 197

/**
 * Whether the meal page's card is of the latest kind, the directional (orientation 1) card whose
 * purchase goes through the new recharge list: the page's form of OrderBaseActivity.isCurrentDeviceValid,
 * which asks the same of the device's card in use.
 */
fun checkFlowCardLastCard(flowCardInfo: FlowCardInfoBean) = flowCardInfo.isPortraitOrientation()

/** A flow card is known for the device: the cloud answered one with its card number. */
fun FlowCardInfoBean?.hasFlowCard() = this != null && iccID.isNotEmpty()

/** The card is there but its service is not allowed, so nothing may run over it. */
fun FlowCardInfoBean?.isFlowCardDisabled(hasPlan: Boolean) = this != null && !isServiceAllowed(hasPlan)

/** The card's service is allowed, but no active package or bag has flow left. */
fun FlowCardInfoBean?.isVelnoDorUsedUp(hasPlan: Boolean) = this != null && isServiceAllowed(hasPlan) &&
        (packageList + bagList).none { it.isActivePackage() && it.remainFlowSize > 0 }
