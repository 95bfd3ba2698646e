/*
 * Turns a flow card's package and bag lists into a remaining-service status, maps that status to a
 * color and text, and loads, reloads or activates the card a screen shows. The companion functions
 * only read the FlowCardInfoBean they are given: getRemainStatus builds a status from the
 * unlimited packages or from the summed remaining flow, and getRemainStatusText turns that status
 * into a color and a string. The instance side publishes the chosen card through infoBean.
 * reloadFlowCard and updateFlowCardPlan each send a cloud request for the current card's iccID
 * and, on success, call loadFlowCardInfo to refresh from the cloud.
 */
package flowcard2

import android.content.Context
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.ResponseCallback
import app.base.BaseUiViewModel
import app.cloudservice.AppState
import app.res.ColorRes
import app.res.StringRes
import app.cloudstorage.CloudStorageOrderManager
import com.jaltatia.log.TPLog
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBean
import com.jaltatia.tpserviceexportmodule.bean.FlowCardRemainStatusBean
import com.jaltatia.tpserviceexportmodule.bean.VelnoDorInfoBean
import com.jaltatia.util.TPTransformUtils
import flowcard.FlowCardManager
import flowcard.cloudFlowCardReqUpgradeableList
import flowcard.cloudReqGetFlowCardInfo
import flowcard.findFlowCardByCardType
import flowcard.findFlowCardByIccId
import flowcard.findFlowCardByUseStatus
import app.velnodor.getDaysUntilEnd
import app.velnodor.hasLifetimeAllowedService
import app.velnodor.isActivePackage
import app.velnodor.isPortraitOrientation
import app.velnodor.isSpecialPackageId
import app.velnodor.isUnlimitedOrSpecialPackage
import tracelog.MethodTrace

class FlowCardInfoViewModel : BaseUiViewModel() {
    companion object {
        private const val TAG = "FlowCardInfoViewModel"

         /**
          * Checks the flags in order: unlimited, then lifetime, then isRemainingDayWarning. With
          * an unlimited package and no lifetime one, a false warning flag gives colorWarning, with
          * serviceExpired when remainingDay is below 0 and the day count otherwise; a true flag
          * gives colorNormal with the day count. Without an unlimited package, a false flag gives
          * serviceExpired, and a true flag formats remainingDay as a size in MB, colored normal
          * only above 0. Example: unlimited, no lifetime, flag true and remainingDay 12.7 give
          * colorNormal and the text for 12 days.
          */
         fun getRemainStatusText(context: Context, status: FlowCardRemainStatusBean): Pair<Int, String> {
            MethodTrace.enter(65840)
            val result =
                if (status.isHasUnlimitedPackage) {
                    if (status.isHasLifeTimePackage) {
                        Pair(
                            ContextCompat.getColor(context, ColorRes.colorNormal),
                            context.getString(StringRes.lifetimeService)
                        )
                    } else {
                        if (status.isRemainingDayWarning.not()) {
                            if (status.remainingDay < 0) {
                                Pair(
                                    ContextCompat.getColor(context, ColorRes.colorWarning),
                                    context.getString(StringRes.serviceExpired)
                                )
                            } else {
                                Pair(
                                    ContextCompat.getColor(context, ColorRes.colorWarning),
                                    context.getString(
                                        StringRes.remainingDays,
                                        status.remainingDay.toInt().toString()
                                    )
                                )
                            }
                        } else {
                            Pair(
                                ContextCompat.getColor(context, ColorRes.colorNormal),
                                context.getString(
                                    StringRes.remainingDays,
                                    status.remainingDay.toInt().toString()
                                )
                            )
                        }
                    }
                } else {
                    if (status.isRemainingDayWarning.not()) {
                        Pair(
                            ContextCompat.getColor(context, ColorRes.colorWarning),
                            context.getString(StringRes.serviceExpired)
                        )
                    } else {
                        Pair(
                            ContextCompat.getColor(
                                context,
                                if (status.remainingDay > 0) ColorRes.colorNormal else ColorRes.colorWarning
                            ),
                            context.getString(
                                StringRes.remainingFlow,
                                formatSizeMb(status.remainingDay)
                            )
                        )
                    }
                }
            MethodTrace.exit(65840)
            return result
        }
        
        /**
         * Hands the value to TPTransformUtils.getSizeStringFromMB, so the input is read as
         * megabytes.
         */
        private fun formatSizeMb(sizeMb: Double): String {
            MethodTrace.enter(65844)
            val size = TPTransformUtils.getSizeStringFromMB(sizeMb)
            MethodTrace.exit(65844)
            return size
        }

         /**
          * In portrait orientation the card counts as empty only when both packageList and bagList
          * are empty; otherwise only packageList is checked. An empty card whose summed remaining
          * flow is 0 or less gets all flags false and 0.0. If the first unlimited package passes
          * isUnlimitedOrSpecialPackage, the largest days-until-end decides the result. Otherwise
          * the summed remaining flow becomes the third constructor argument, and only the second
          * flag is set.
          */
         fun getRemainStatus(info: FlowCardInfoBean): FlowCardRemainStatusBean {
            MethodTrace.enter(65874)
            val packageListEmpty =
                if (info.isPortraitOrientation()) {
                    info.packageList.isEmpty() && info.bagList.isEmpty()
                } else {
                    info.packageList.isEmpty()
                }
            // getRemainingPackage runs here only when the list check passes, and it runs again at
            // the fallback below, so the lists are summed anew on each call.
            if (packageListEmpty && getRemainingPackage(info).remainFlowSize <= 0) {
                MethodTrace.exit(65874)
                return FlowCardRemainStatusBean(false, false, 0.0, false)
            }
            val unlimitedPackages = getUnlimitedPackages(info)
            // Only the first element is tested, so a qualifying package later in the list never
            // reaches this branch when the first one fails.
            if (unlimitedPackages.isNotEmpty() && unlimitedPackages[0].isUnlimitedOrSpecialPackage()) {
                val maxPackageValue = maxPackageValue(unlimitedPackages)
                // The lifetime check wins over the day count. Otherwise a maximum of 10 days gives
                // (true, true, 10.0, false), 2 gives (true, false, 2.0, false), and -5 gives
                // (true, false, -1.0, false), so any negative maximum becomes -1.0.
                val status = if (info.hasLifetimeAllowedService(false)) {
                    FlowCardRemainStatusBean(true, false, maxPackageValue.toDouble(), true)
                } else if (maxPackageValue > 3) {
                    FlowCardRemainStatusBean(true, true, maxPackageValue.toDouble(), false)
                } else if (maxPackageValue in 0..3) {
                    FlowCardRemainStatusBean(true, false, maxPackageValue.toDouble(), false)
                } else {
                    FlowCardRemainStatusBean(true, false, -1.0, false)
                }
                MethodTrace.exit(65874)
                return status
            }
            val result = FlowCardRemainStatusBean(false, true, getRemainingPackage(info).remainFlowSize, false)
            MethodTrace.exit(65874)
            return result
        }

         /**
          * Packages that fail isUnlimitedOrSpecialPackage count as 0, so the result is negative
          * only when every package qualifies. Days [12, -4] give 12, [-2, -7] give -2, and [-2]
          * alongside one non-qualifying package give 0.
          */
         private fun maxPackageValue(packages: ArrayList<VelnoDorInfoBean>): Int {
            MethodTrace.enter(65918)
            var maxValue = 0
            // The guard is needed because maxOf throws NoSuchElementException on an empty
            // collection.
            if (packages.isNotEmpty()) {
                maxValue =
                    packages.maxOf { packageBean ->
                        if (packageBean.isUnlimitedOrSpecialPackage()) packageBean.getDaysUntilEnd() else 0
                    }
            }
            MethodTrace.exit(65918)
            return maxValue
        }

        /**
         * 获取无限次套餐
         */
        private fun getUnlimitedPackages(info: FlowCardInfoBean): ArrayList<VelnoDorInfoBean> {
            MethodTrace.enter(65907)
            val packages = ArrayList<VelnoDorInfoBean>()
            // Scans packageList only, never bagList, and keeps its order. It keeps entries whose
            // packageType equals "unlimitedYear" or whose packageId passes isSpecialPackageId.
            // TextUtils.equals does not throw on a null type.
            for (packageBean in info.packageList) {
                if (TextUtils.equals(
                        packageBean.packageType,
                        "unlimitedYear"
                    ) || isSpecialPackageId(packageBean.packageId)
                ) {
                    packages.add(packageBean)
                }
            }
            MethodTrace.exit(65907)
            return packages
        }

        /**
         * The package the card shows: the first active one of the start-date-ordered list, else its
         * first, else an empty package.
         */
        fun selectDefaultPackage(packages: List<VelnoDorInfoBean>): VelnoDorInfoBean =
            packages.firstOrNull { it.isActivePackage() } ?: packages.firstOrNull() ?: VelnoDorInfoBean()

        /**
         * 汇总流量包和补充流量包的流量
         */
        fun getRemainingPackage(info: FlowCardInfoBean): VelnoDorInfoBean {
            MethodTrace.enter(65889)
            val packages = ArrayList<VelnoDorInfoBean>()
            // Collects qualifying entries from packageList and then from bagList, whatever the
            // orientation. Bags therefore count toward the total even when isPortraitOrientation
            // is false and getRemainStatus ignores them in its emptiness check.
            for (packageBean in info.packageList) {
                if (packageBean.isUnlimitedOrSpecialPackage()) {
                    packages.add(packageBean)
                }
            }
            for (packageBean in info.bagList) {
                if (packageBean.isUnlimitedOrSpecialPackage()) {
                    packages.add(packageBean)
                }
            }
            val sumPackage = sumPackages(packages)
            MethodTrace.exit(65889)
            return sumPackage
        }

         /**
          * Adds the three size fields one by one into a new VelnoDorInfoBean; its other fields
          * keep their constructor defaults. An empty list yields zeros. Example: remaining 300.0
          * and 724.0 give remainFlowSize 1024.0.
          */
         fun sumPackages(packages: ArrayList<VelnoDorInfoBean>): VelnoDorInfoBean {
            MethodTrace.enter(65898)
            var totalPackageSize = 0.0
            var totalUsedFlowSize = 0.0
            var totalRemainFlowSize = 0.0

            for (packageBean in packages) {
                totalPackageSize += packageBean.packageSize
                totalUsedFlowSize += packageBean.usedFlowSize
                totalRemainFlowSize += packageBean.remainFlowSize
            }
            val velnoDorInfoBean = VelnoDorInfoBean(
                packageSize = totalPackageSize,
                usedFlowSize = totalUsedFlowSize,
                remainFlowSize = totalRemainFlowSize
            )
            MethodTrace.exit(65898)
            return velnoDorInfoBean
        }
    }

    /**
     * Local loads set this from FlowCardManager, while cloud loads set it only on errorCode 0. Its
     * iccID is what reloadFlowCard and updateFlowCardPlan send.
     */
    val infoBean = MutableLiveData<FlowCardInfoBean?>()

    /**
     * loadFlowCardInfo uses these fields to pick a card from the cloud result. builtinOnly comes
     * first, then a non-empty selectedIccId, else the card marked "inUse". Local loads pass
     * selectedIccId to findCard.
     */
    var selectedIccId: String = ""
    var builtinOnly: Boolean = false

    /**
     * updateFlowCardPlan sets this to true or false once activation answers, and switchResult
     * exposes it read-only.
     */
    private val _switchResult = MutableLiveData<Boolean>()
    val switchResult: LiveData<Boolean>
        get() = _switchResult

    /**
     * 请求可升级列表并缓存
     */
    fun loadUpgradeableList() {
        MethodTrace.enter(66061)
        // Fills the FlowCardManager cache that FlowCardUpgradeViewModel.loadUpgradeableList reads
        // first. A failure leaves the cache as it was, and no loading state or LiveData changes
        // here.
        viewModelScope.cloudFlowCardReqUpgradeableList { errorCode, items ->
            if (errorCode == 0) {
                FlowCardManager.getInstance().upgradeableItems = items
            }
        }
        MethodTrace.exit(66061)
    }

    /**
     * 加载流量卡信息
     * @param fromCloud 是否从云端刷新
     * @param cloudDeviceID 设备ID
     */
    fun loadFlowCardInfo(fromCloud: Boolean, cloudDeviceID: String, withLoading: Boolean = true) {
        MethodTrace.enter(66054)
        // The local path reads the manager's card synchronously, with no loading state. Callers
        // that have already opened loading pass withLoading false, as reloadFlowCard does after
        // onRequest.
        if (fromCloud.not()) {
            infoBean.value = FlowCardManager.getInstance().findCard(cloudDeviceID, selectedIccId)
        } else {
            if(withLoading) {
                updateBaseUIState("")
            }
            TPLog.d(TAG, ("-infoBean.iccID"))
            viewModelScope.cloudReqGetFlowCardInfo(
                cloudDeviceID
            ) { errorCode, result ->
                val fcb = if (builtinOnly) {
                    findFlowCardByCardType(result, "builtin")
                } else {
                    if (selectedIccId.isNotEmpty()) {
                        findFlowCardByIccId(result, selectedIccId)
                    } else  {
                        findFlowCardByUseStatus(result, "inUse")
                    }
                }
                TPLog.d(TAG, (fcb.iccID))
                // The card is picked before errorCode is checked, but only 0 publishes it. Every
                // branch dismisses loading, and other errors also show the message while infoBean
                // keeps its previous value.
                when (errorCode) {
                    0 -> {
                        updateBaseUIState(dismissLoading = true)
                        infoBean.value = fcb
                    }

                    // 此错误码只结束加载，不提示错误
                    -80013 -> {
                        updateBaseUIState(dismissLoading = true)
                    }

                    else -> {
                        updateBaseUIState(
                            dismissLoading = true,
                            toastMessage = TPNetworkContext.getErrorMessage(errorCode)
                        )
                    }
                }
            }
        }
        MethodTrace.exit(66054)
    }

    /**
     * Uses an empty iccId when no card is loaded yet. onRequest opens loading, so the reload after
     * success passes withLoading false, and the reload's own callback dismisses it.
     */
    fun reloadFlowCard(cloudDeviceID: String) {
        MethodTrace.enter(66076)
        val iccId = infoBean.value?.iccID ?: ""
        CloudStorageOrderManager.queryIccStatus(
            viewModelScope,
            iccId,
            object : ResponseCallback<String> {
                override fun onRequest() {
                    MethodTrace.enter(65972)
                    updateBaseUIState("")
                    MethodTrace.exit(65972)
                }

                override fun callback(
                    errorCode: Int,
                    data: String,
                    errorMessage: String
                ) {
                    MethodTrace.enter(65981)
                    if (errorCode == 0) {
                        loadFlowCardInfo(true, cloudDeviceID, false)
                    } else {
                        updateBaseUIState(
                            dismissLoading = true,
                            toastMessage = TPNetworkContext.getErrorMessage(errorCode)
                        )
                    }
                    MethodTrace.exit(65981)
                }

            }
        )
        MethodTrace.exit(66076)
    }

    /**
     * Looks up the device by cloudDeviceID and devListType and sends its alias, empty when
     * getAlias returns null, with the activation request. On success switchResult turns true
     * before a cloud reload that opens loading again; on failure it turns false and the error
     * message is shown.
     */
    fun updateFlowCardPlan(cloudDeviceID: String, devListType: Int) {
        MethodTrace.enter(66071)
        val configuredDevInfoBean = AppState.devInfoService.getDevice(
            cloudDeviceID,
            0,
            devListType
        )
        updateBaseUIState("")
        val iccId = infoBean.value?.iccID ?: ""
        CloudStorageOrderManager.activateFreeTrial(
            viewModelScope,
            iccId,
            cloudDeviceID,
            configuredDevInfoBean.getAlias().orEmpty()
        ) { errCode ->
            if (errCode == 0) {
                _switchResult.value = true
                loadFlowCardInfo(true, cloudDeviceID)
            } else {
                _switchResult.value = false
                updateBaseUIState(
                    dismissLoading = true,
                    toastMessage = TPNetworkContext.getErrorMessage(
                        errCode,
                        4
                    )
                )
            }
        }
        MethodTrace.exit(66071)
    }
}
