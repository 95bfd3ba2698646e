/*
 * Shows a selectable list of cloud storage services for devices, sorted into three groups with
 * optional header rows, and keeps the user's selection within maxSelectable. setServiceList sorts
 * each service into a group using device info from deviceCache and the device's in-use flow card,
 * then passes the flat list of headers and rows to the base adapter. convert binds each row and
 * installs the click handler that toggles selection. selectedItems is the shared selection state:
 * clicks, selectAll and deselectAll change it, redraw every row and report the count to the
 * SelectionListener, while query methods such as getSelectedServiceInfos and allInactive only read
 * it. Each traced method calls MethodTrace.end with its begin number on every return path, so a
 * new early return needs one too.
 */
package app.cloudstorage4

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.cloudservice.AppState
import app.cloudservice.CloudServiceHelper
import res.DrawableIds
import app.res.StringRes
import app.res.ViewIds
import app.coupon.CouponManager
import app.velnodor.getPackageDisplayName
import app.velnodor.hasActiveAppPackage
import app.velnodor.hasLifetimeAllowedService
import app.velnodor.isServiceAvailable
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.tpserviceexportmodule.bean.DeviceForService
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBean
import com.jaltatia.tpserviceimplmodule.bean.CloudStorageServiceInfoGroupItem
import com.jaltatia.tpserviceimplmodule.bean.CloudStorageServiceInfoGroupType
import com.jaltatia.tpserviceimplmodule.cloudstorage.CloudMealListActivity
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.util.TPViewUtils
import flowcard.FlowCardManager
import tracelog.MethodTrace

/**
 * maxSelectable caps how many rows selectedItems can reach through clicks and selectAll.
 * isFromMeal only changes a value passed to CloudMealListActivity.launch from the meal detail
 * link.
 */
class CloudStorageServiceAdapter(
    context: Context,
    layoutId: Int,
    private val activity: Activity,
    private val maxSelectable: Int,
    private val isFromMeal: Boolean = false
) : BaseRecyclerAdapter<CloudStorageServiceInfoGroupItem>(context, layoutId) {

    /**
     * Called after a click toggle, after selectAll, and after a deselectAll that runs to its end,
     * with the new size of selectedItems.
     */
    interface SelectionListener {
        fun onSelectedCountChanged(count: Int)
    }

    private var selectionListener: SelectionListener? = null
    /**
     * Keyed by deviceId alone. The first call for a device fetches with the channelID it was
     * given, and later calls for other channels of that device get the same cached object back.
     * This class never removes entries.
     */
    private val deviceCache = HashMap<String, DeviceForService>()
    /**
     * Holds the row objects, not the services, in selection order, and getSelectedGroupType reads
     * the last entry. Clicks, selectAll and deselectAll change this list together with each row's
     * serviceInfo.isSelected flag.
     */
    private val selectedItems = ArrayList<CloudStorageServiceInfoGroupItem>()
    /**
     * Set by setServiceList. In convert it turns on the rule that locks rows to the group of the
     * current selection.
     */
    private var showGroupHeaders = false
    /**
     * Set from lifetimeNoticeEnabled. When true, life-free rows are marked unavailable and special
     * rows show the flow card package name as their tag.
     */
    private var flowCardMode = false

    fun setSelectionListener(listener: SelectionListener?) {
        selectionListener = listener
    }

    /**
     * Rebuilds the rows in a fixed order: Normal, then SupportLifeFree, then
     * SpecialVelnoDorRestrict. A header goes before each non-empty group only when showGroups
     * is true. Null entries and a null list give no rows. The selectedItems list is left as it is.
     */
    fun setServiceList(
        items: List<CloudStorageServiceInfo?>?,
        showGroups: Boolean = false,
        lifetimeNoticeEnabled: Boolean = false
    ) {
        MethodTrace.begin(52226)
        showGroupHeaders = showGroups
        flowCardMode = lifetimeNoticeEnabled

        val grouped = ArrayList<CloudStorageServiceInfoGroupItem>()
        val normalGroup = ArrayList<CloudStorageServiceInfoGroupItem>()
        val supportLifeFreeGroup = ArrayList<CloudStorageServiceInfoGroupItem>()
        val specialVelnoDorRestrictGroup = ArrayList<CloudStorageServiceInfoGroupItem>()

        items?.let { list ->
            list.filterNotNull().forEach { rawItem ->
                val deviceForService = getDeviceForService(rawItem.cloudDeviceID, rawItem.channelID)
                // Branches are checked in order, so a service that passes both the life-free test
                // and the special test lands only in the life-free group.
                when {
                    // Life-free needs the device to support cloud storage on this channel and
                    // isLifeFreeFlowSupported, which checks the card before it checks the device
                    // channel.
                    deviceForService.isSupportCloudStorage(rawItem.channelID) && isLifeFreeFlowSupported(
                        deviceForService,
                        rawItem.channelID
                    ) -> {
                        supportLifeFreeGroup.add(
                            CloudStorageServiceInfoGroupItem(
                                groupType = CloudStorageServiceInfoGroupType.SupportLifeFreeFlowCloudStorage,
                                isGroupName = false,
                                serviceInfo = rawItem
                            )
                        )
                    }

                    // Reached only when the life-free test failed. This test looks at the device's
                    // in-use flow card, not at the channel.
                    isSpecialVelnoDor(deviceForService) -> {
                        specialVelnoDorRestrictGroup.add(
                            CloudStorageServiceInfoGroupItem(
                                groupType = CloudStorageServiceInfoGroupType.SpecialVelnoDorRestrictCloudService,
                                isGroupName = false,
                                serviceInfo = rawItem
                            )
                        )
                    }

                    else -> {
                        normalGroup.add(
                            CloudStorageServiceInfoGroupItem(
                                groupType = CloudStorageServiceInfoGroupType.Normal,
                                isGroupName = false,
                                serviceInfo = rawItem
                            )
                        )
                    }
                }
            }
        }
        // The call order fixes the order on screen. Code that checks groups, such as convert and
        // getGroupItems, compares groupType and never position.
        addGroup(grouped, showGroups, CloudStorageServiceInfoGroupType.Normal, normalGroup)
        addGroup(
            grouped,
            showGroups,
            CloudStorageServiceInfoGroupType.SupportLifeFreeFlowCloudStorage,
            supportLifeFreeGroup
        )
        addGroup(
            grouped,
            showGroups,
            CloudStorageServiceInfoGroupType.SpecialVelnoDorRestrictCloudService,
            specialVelnoDorRestrictGroup
        )
        super.setData(grouped)
        MethodTrace.end(52226)
    }

    override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
        MethodTrace.begin(52430)
        // An out-of-range position binds nothing. run closes the trace before returning.
        val listItem = items.getOrNull(position) ?: return run {
            MethodTrace.end(52430)
        }

        val itemView = holder.itemView
        // A header in the first position gets 4dp top padding and the last row gets 28dp bottom
        // padding. Every other case gets zero, which also clears padding a recycled view kept from
        // another position.
        itemView.setPadding(
            itemView.paddingLeft,
            TPScreenUtils.dp2px(if (listItem.isGroupName && position == 0) 4 else 0),
            itemView.paddingRight,
            TPScreenUtils.dp2px(if (position == items.size - 1) 28 else 0)
        )

        val groupTitle = holder.getView<TextView>(ViewIds.groupTitle)
        val itemDivider = holder.getView<View>(ViewIds.itemDivider)
        val data = listItem.serviceInfo

        // Header rows carry no serviceInfo. They show only the group title, and the bound row's
        // views are hidden or emptied and its click handler is removed.
        if (data == null) {
            holder.itemView.setOnClickListener(null)
            listOf(
                ViewIds.iconSelected, ViewIds.iconChecked, ViewIds.mealDetail, ViewIds.maskView,
                ViewIds.tagDisable, ViewIds.tagDivider, ViewIds.tagCouponDiscounts
            ).forEach { TPViewUtils.setVisibility(View.GONE, holder.getView<View>(it)) }
            listOf(ViewIds.deviceName, ViewIds.statusText, ViewIds.mealStatus)
                .forEach { TPViewUtils.setText(holder.getView<TextView>(it), "") }
            if (listItem.isGroupName) {
                itemDivider.visibility = View.GONE
                groupTitle.visibility = View.VISIBLE
                // Used as an expression with no else, so it must name every group type, and a new
                // type needs a title branch here.
                groupTitle.text = when (listItem.groupType) {
                    CloudStorageServiceInfoGroupType.Normal -> context.getString(StringRes.normalGroupTitle)
                    CloudStorageServiceInfoGroupType.SupportLifeFreeFlowCloudStorage -> context.getString(
                        StringRes.lifeFreeFlowGroupTitle
                    )

                    CloudStorageServiceInfoGroupType.SpecialVelnoDorRestrictCloudService -> context.getString(
                        StringRes.specialVelnoDorGroupTitle
                    )
                }
            }
            MethodTrace.end(52430)
            return
        }

        // Data rows show the divider again and hide the title, undoing what a header bind left on
        // a recycled view.
        itemDivider.visibility = View.VISIBLE
        groupTitle.visibility = View.GONE

        val deviceInfo = getDeviceForService(data.cloudDeviceID, data.channelID)
        val iconSelected = holder.getView<ImageView>(ViewIds.iconSelected)
        val iconChecked = holder.getView<ImageView>(ViewIds.iconChecked)
        val statusText = holder.getView<TextView>(ViewIds.statusText)
        val name = holder.getView<TextView>(ViewIds.deviceName)
        val tvMealStatus = holder.getView<TextView>(ViewIds.mealStatus)
        val mealDetail = holder.getView<TextView>(ViewIds.mealDetail)
        val maskView = holder.getView<View>(ViewIds.maskView)
        val tagDisable = holder.getView<TextView>(ViewIds.tagDisable)
        val tagDividerId = ViewIds.tagDivider
        val tagDivider = holder.getView<TextView>(tagDividerId)
        val tagCouponDiscounts = holder.getView<TextView>(ViewIds.tagCouponDiscounts)

        // The two icons swap on isSelected, so exactly one of them shows.
        iconSelected.visibility = if (data.isSelected) View.GONE else View.VISIBLE
        iconChecked.visibility = if (data.isSelected) View.VISIBLE else View.GONE

        name.text = CloudServiceHelper.getDeviceDisplayName(deviceInfo, data.channelID)
        statusText.text = buildString {
            // NVR and multi-sensor devices take online state from the channel bean, and a missing
            // channel counts as offline. Other devices use the device-wide flag.
            val isOnline = if (deviceInfo.isNVR() || deviceInfo.isSupportMultiSensor()) {
                deviceInfo.getChannelBeanByID(data.channelID)?.isOnline ?: false
            } else {
                deviceInfo.isOnline()
            }
            // Offline takes precedence over state 2: an offline device with a stopped service
            // shows only the offline text. An online device with any other state gets an empty
            // status.
            if (!isOnline) {
                append(context.getString(StringRes.transferDeviceIsOffline))
            } else if (data.state == 2) {
                append(context.getString(StringRes.transferDeviceServiceStopped))
            }
        }

        if (data.hasService()) {
            // An end time of -1 shows productName alone. Any other value shows the package count
            // and the end date string through mealStatusWithEndTime.
            if (data.serviceEndTimeStamp == -1L) {
                tvMealStatus.text = data.productName
            } else {
                tvMealStatus.text = context.getString(
                    StringRes.mealStatusWithEndTime,
                    data.allPackageNum,
                    data.endTimestampStr
                )
            }
            mealDetail.visibility = View.VISIBLE
        } else {
            tvMealStatus.text = context.getString(StringRes.noCloudService)
            mealDetail.visibility = View.GONE
        }
        // The listener is set even on rows where mealDetail is hidden because there is no service.
        mealDetail.setOnClickListener {
            MethodTrace.begin(52616)
            CloudMealListActivity.launch(
                activity,
                deviceInfo.getCloudDeviceID().orEmpty(),
                data.channelID,
                if (isFromMeal) 5 else 0,
                false,
                false,
                false
            )
            MethodTrace.end(52616)
        }

        // Example: with maxSelectable 3 and three rows selected, every unselected row is masked,
        // while the three selected rows stay unmasked so they can be cleared.
        maskView.visibility =
            if (selectedItems.size >= maxSelectable && !data.isSelected) View.VISIBLE else View.GONE
        // The handler captures this bind's listItem and data. It checks the limit again at click
        // time because the count may have changed since the bind.
        holder.itemView.setOnClickListener {
            MethodTrace.begin(52636)
            // At the limit only unselection gets through. The toast shows only when the host is a
            // CommonBaseActivity; otherwise the click is ignored without feedback.
            if (selectedItems.size >= maxSelectable && !data.isSelected) {
                if (activity is CommonBaseActivity<*>) {
                    activity.showToast(context.getString(StringRes.selectLimitReached, maxSelectable))
                }
                MethodTrace.end(52636)
                return@setOnClickListener
            }
            // The list and the flag change in the same step, so selectedItems and the row flags
            // stay in agreement.
            if (!data.isSelected) {
                selectedItems.add(listItem)
            } else {
                selectedItems.remove(listItem)
            }
            data.isSelected = !data.isSelected
            // Redraws every row, not just this one, because the masks and enabled states of other
            // rows depend on the count and on the last selected group.
            notifyDataSetChanged()
            selectionListener?.onSelectedCountChanged(selectedItems.size)
            MethodTrace.end(52636)
        }

        // Special rows are always unavailable. Life-free rows are unavailable only while
        // flowCardMode is on.
        val isSpecialFlowGroup =
            listItem.groupType == CloudStorageServiceInfoGroupType.SpecialVelnoDorRestrictCloudService
        val unavailable = isSpecialFlowGroup
                || (listItem.groupType == CloudStorageServiceInfoGroupType.SupportLifeFreeFlowCloudStorage && flowCardMode)
        val selectedGroupType = getSelectedGroupType()
        // With group headers and an existing selection, only items of the selected group stay enabled
        val enable = if (showGroupHeaders && selectedGroupType != null) {
            !unavailable && listItem.groupType == selectedGroupType
        } else {
            !unavailable
        }
        TPViewUtils.setEnabled(enable, holder.itemView)
        TPViewUtils.setVisibility(if (unavailable) View.VISIBLE else View.GONE, tagDisable)
        if (unavailable) {
            // A life-free row in flowCardMode gets the fixed life-free tag. The only other
            // unavailable rows are special ones, which show the in-use card's package name in
            // flowCardMode and the fixed coupon text otherwise.
            val tagText = when {
                listItem.groupType == CloudStorageServiceInfoGroupType.SupportLifeFreeFlowCloudStorage
                        && flowCardMode -> context.getString(StringRes.lifeFreeFlowTag)

                flowCardMode -> getFlowCardInfo(deviceInfo).getPackageDisplayName(context, false)
                else -> context.getString(StringRes.velnoDorCoupon)
            }
            TPViewUtils.setText(tagDisable, tagText)
        }
        // The checkbox drawable follows enable, so a row locked out by group or availability shows
        // the disabled style.
        TPViewUtils.setImageDrawable(
            iconSelected, ContextCompat.getDrawable(
                context,
                if (enable) DrawableIds.checkboxUnselected else DrawableIds.checkboxUnselectedDisabled
            )
        )
        // Dual doorbell rows move mealDetail below tagDivider and show the divider. The rule is
        // changed on the existing params object, which is then assigned back so the new rule takes
        // effect.
        if (deviceInfo.isDoorbellDualDevice()) {
            val params = mealDetail.layoutParams as RelativeLayout.LayoutParams
            params.removeRule(RelativeLayout.BELOW)
            params.addRule(RelativeLayout.BELOW, tagDividerId)
            mealDetail.layoutParams = params
            TPViewUtils.setVisibility(View.VISIBLE, tagDivider)
        } else {
            TPViewUtils.setVisibility(View.GONE, tagDivider)
        }
        val couponManager = CouponManager.getInstance()
        // Coupons are counted per device and channel, with 0 as the first argument.
        val couponCount =
            couponManager.countDiscountCoupons(0, data.cloudDeviceID, data.channelID)
        // Special rows never show the coupon tag. Two or more coupons show the count, exactly one
        // shows its discount amount, and zero hides the tag.
        if (couponCount > 0 && !isSpecialFlowGroup) {
            TPViewUtils.setVisibility(View.VISIBLE, tagCouponDiscounts)
            TPViewUtils.setText(
                tagCouponDiscounts, if (couponCount > 1) {
                    context.getString(StringRes.couponCount, couponCount)
                } else {
                    val couponAmount =
                        CouponManager.getInstance().sumDiscountAmount(0, data.cloudDeviceID, data.channelID)
                    context.getString(StringRes.couponAmount, couponAmount)
                }
            )
        } else {
            TPViewUtils.setVisibility(View.GONE, tagCouponDiscounts)
        }
        MethodTrace.end(52430)
    }

    /**
     * Returns the cached entry when one exists, so channelID only matters on the first fetch for a
     * device. The fetched value is stored as returned.
     */
    fun getDeviceForService(deviceId: String, channelID: Int): DeviceForService {
        MethodTrace.begin(52182)
        val map = deviceCache
        var deviceForService = map[deviceId]
        if (deviceForService == null) {
            val devInfoService = AppState.devInfoService
            val fetched = devInfoService.getDevice(deviceId, channelID, 0)
            map[deviceId] = fetched
            deviceForService = fetched
        }
        MethodTrace.end(52182)
        return deviceForService
    }

    /**
     * Copies into a new ArrayList, so callers may change the result without affecting
     * selectedItems. Rows with no serviceInfo are dropped.
     */
    fun getSelectedServiceInfos(): ArrayList<CloudStorageServiceInfo> {
        MethodTrace.begin(52166)
        val items = ArrayList(
            selectedItems.mapNotNull { it.serviceInfo }
        )
        MethodTrace.end(52166)
        return items
    }

    /**
     * Ends the whole method at the first item with no serviceInfo, so notifyDataSetChanged and the
     * listener are skipped. selectedItems holds no headers, so every item in it is a data row
     * built by setServiceList with serviceInfo set.
     */
    fun deselectAll() {
        MethodTrace.begin(52527)
        // Iterates a snapshot because selectedItems changes inside the loop. An entry whose
        // isSelected is already false stays in the list.
        selectedItems.toList().forEach { listItem ->
            val serviceInfo = listItem.serviceInfo ?: run {
                MethodTrace.end(52527)
                return
            }
            if (serviceInfo.isSelected) {
                serviceInfo.isSelected = false
                selectedItems.remove(listItem)
            }
        }
        notifyDataSetChanged()
        selectionListener?.onSelectedCountChanged(selectedItems.size)
        MethodTrace.end(52527)
    }

    /**
     * Returns the last selected row's group, or null when nothing is selected.
     */
    fun getSelectedGroupType(): CloudStorageServiceInfoGroupType? {
        MethodTrace.begin(52434)
        var groupItem = selectedItems.lastOrNull()?.groupType
        MethodTrace.end(52434)
        return groupItem
    }

    /**
     * Returns the non-header rows of the selected group, or of the Normal group when nothing is
     * selected. selectAll works only on this set.
     */
    fun getGroupItems(): List<CloudStorageServiceInfoGroupItem> {
        MethodTrace.begin(52447)
        val type = getSelectedGroupType() ?: CloudStorageServiceInfoGroupType.Normal
        return items.filter { !it.isGroupName && it.groupType == type }.also {
            MethodTrace.end(52447)
        }
    }

    /**
     * Follows the same Normal default as getGroupItems when nothing is selected.
     */
    fun getGroupItemCount(): Int {
        MethodTrace.begin(52564)
        val groupItems = getGroupItems()
        MethodTrace.end(52564)
        return groupItems.size
    }

    /**
     * Looks up the in-use card by the device's cloud ID, or by an empty string when that ID is
     * null. Grouping, tag text and isSpecialVelnoDor all use this same lookup.
     */
    fun getFlowCardInfo(deviceForService: DeviceForService): FlowCardInfoBean {
        MethodTrace.begin(52505)
        val companion = FlowCardManager.getInstance()
        val flowCardInfo = companion.getInUseCard(deviceForService.getCloudDeviceID().orEmpty())
        MethodTrace.end(52505)
        return flowCardInfo
    }

    /**
     * Tests state against 0 for each selected service. When nothing is selected, all returns true.
     */
    fun allInactive(): Boolean {
        MethodTrace.begin(52560)
        val bl = getSelectedServiceInfos().all { serviceInfo ->
            serviceInfo.state == 0
        }
        MethodTrace.end(52560)
        return bl
    }

    /**
     * Uses the same state 0 test as allInactive but with any. It returns false when nothing is
     * selected, and true once a single selected service has state 0.
     */
    fun hasEnabledService(): Boolean {
        MethodTrace.begin(52531)
        val bl = getSelectedServiceInfos().any { serviceInfo ->
            serviceInfo.state == 0
        }
        MethodTrace.end(52531)
        return bl
    }

    /**
     * May fetch and cache devices not seen before. Returns true when nothing is selected.
     */
    fun allSupportAIAssistant(): Boolean {
        MethodTrace.begin(52579)
        val bl = getSelectedServiceInfos().all { serviceInfo ->
            getDeviceForService(
                serviceInfo.cloudDeviceID,
                serviceInfo.channelID
            ).isSupportAIAssistant()
        }
        MethodTrace.end(52579)
        return bl
    }

    /**
     * Reads only the flag stored on each selected service. Returns true when nothing is selected.
     */
    fun allMealNeedPresent(): Boolean {
        MethodTrace.begin(52592)
        val bl = getSelectedServiceInfos().all { serviceInfo ->
            serviceInfo.isCloudAIMealNeedPresent
        }
        MethodTrace.end(52592)
        return bl
    }

    /**
     * Looks up the card by the service's own cloudDeviceID instead of going through
     * getFlowCardInfo. Returns false when nothing is selected.
     */
    fun hasFlowCard(): Boolean {
        MethodTrace.begin(52550)
        val bl = getSelectedServiceInfos().any { serviceInfo ->
            val flowCardInfo =
                (FlowCardManager.getInstance() as FlowCardManager).getInUseCard(
                    serviceInfo.cloudDeviceID
                )
            flowCardInfo.hasActiveAppPackage()
        }
        MethodTrace.end(52550)
        return bl
    }

    /**
     * Decided only by the in-use card's isServiceAvailable(true). setServiceList asks this only
     * for services that failed the life-free test.
     */
    fun isSpecialVelnoDor(deviceForService: DeviceForService): Boolean {
        MethodTrace.begin(52491)
        val specialVelnoDor = getFlowCardInfo(deviceForService).isServiceAvailable(true)
        MethodTrace.end(52491)
        return specialVelnoDor
    }

    /**
     * The card check runs first, so the device's per-channel flag is consulted only when the card
     * allows a lifetime service. If either check is false, the result is false.
     */
    fun isLifeFreeFlowSupported(deviceForService: DeviceForService, channelId: Int): Boolean {
        MethodTrace.begin(52497)
        val supportLifetimePackage = getFlowCardInfo(deviceForService).hasLifetimeAllowedService(true)
        if (supportLifetimePackage) {
            val supportLifeFreeFlowCloudStorage =
                deviceForService.isSupportLifeFreeFlowCloudStorage(channelId)
            MethodTrace.end(52497)
            return supportLifeFreeFlowCloudStorage
        }
        MethodTrace.end(52497)
        return false
    }

    /**
     * Example: with 5 Normal rows, maxSelectable 3 and nothing selected, three rows are selected
     * and the fourth hits the limit. selectAllLimitReached then shows because 5 differs from 3.
     * With 2 Normal rows, 3 life-free rows and a limit of 10, both Normal rows are selected and
     * selectAllPartial shows because 5 differs from 2.
     */
    fun selectAll() {
        MethodTrace.begin(52485)
        // Counts rows of every group, not only the selected one, so a toast shows whenever any
        // data row in the list is left unselected.
        val allItemCount = items.count { !it.isGroupName }
        // Stays true unless the limit stopped the loop. In that case the limit toast has already
        // been handled and the partial toast is skipped.
        var selectional = true
        for (item in getGroupItems()) {
            val serviceInfo = item.serviceInfo
            if (serviceInfo == null || serviceInfo.isSelected) {
                continue
            }
            if (selectedItems.size < maxSelectable) {
                serviceInfo.isSelected = true
                selectedItems.add(item)
            } else {
                if (allItemCount != selectedItems.size) {
                    if (activity is CommonBaseActivity<*>) {
                        activity.showToast(
                            context.getString(
                                StringRes.selectAllLimitReached,
                                maxSelectable,
                                maxSelectable
                            )
                        )
                    }
                }
                selectional = false
                break
            }
        }
        if (selectional) {
            if (allItemCount != selectedItems.size) {
                if (activity is CommonBaseActivity<*>) {
                    activity.showToast(context.getString(StringRes.selectAllPartial))
                }
            }
        }
        // Redraws and reports the count even when no row changed.
        notifyDataSetChanged()
        selectionListener?.onSelectedCountChanged(selectedItems.size)
        MethodTrace.end(52485)
    }

    companion object {
        /**
         * Adds a header only when headers are requested and the group has rows, so an empty group
         * adds nothing. The header is built without serviceInfo, and that is how convert
         * recognises it.
         */
        fun addGroup(
            target: ArrayList<CloudStorageServiceInfoGroupItem>,
            includeHeader: Boolean,
            type: CloudStorageServiceInfoGroupType,
            groupItems: ArrayList<CloudStorageServiceInfoGroupItem>
        ) {
            MethodTrace.begin(52605)
            if (includeHeader && groupItems.isNotEmpty()) {
                target.add(CloudStorageServiceInfoGroupItem(type, isGroupName = true))
            }
            target.addAll(groupItems)
            MethodTrace.end(52605)
        }
    }
}
