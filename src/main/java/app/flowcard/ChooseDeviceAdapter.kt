/*
 * Lists flow card entries as device rows and keeps a selection with two limits: at most
 * maxSelectCount entries, and every selected entry must share the orientation of the first one
 * picked, plus the device type when that orientation is 1. Device models come from
 * AppState.deviceListService by cloudDeviceId. A tap, selectAll or clearSelection changes the
 * shared state (each entry's isSelected and isSelectable flags, selectedDevices,
 * selectedOrientation, selectedType), redraws the whole list and reports count, orientation and
 * type to the SelectionListener. Portrait entries get the base service summary, all others the
 * package and bag summary.
 */
package app.flowcard

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.cloudservice.AppState
import app.resid.ColorIds
import res.DrawableIds
import res.LayoutIds
import resid.StringIds
import app.res.ViewIds
import app.velnodor.dateTo
import app.velnodor.getLatestEndDate
import app.velnodor.getTotalBagNumber
import app.velnodor.getTotalPackageCount
import app.velnodor.hasLifetimeAllowedService
import app.velnodor.isPortraitOrientation
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBeanForChooseDevice
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerViewAdapter
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace

/**
 * The listener is optional; every callback goes through a safe call, so a null listener only loses
 * the tips and change reports. Entries of flowCardInfoList are mutated in place (isSelected,
 * isSelectable), so the caller's objects carry the selection state.
 */
class ChooseDeviceAdapter(
    private val context: Context,
    private val flowCardInfoList: List<FlowCardInfoBeanForChooseDevice>,
    private val maxSelectCount: Int,
    private val listener: SelectionListener?
) : BaseRecyclerViewAdapter() {
    /**
     * onSelectionChanged receives the selected count and the orientation and type fixed by the
     * first pick, both null when nothing is selected; the two tip callbacks receive text that is
     * already formatted.
     */
    interface SelectionListener {
        fun onSelectionChanged(count: Int, selectedOrientation: Int?, selectedType: Int?)
        fun onDeviceDetailClick(deviceInfo: FlowCardInfoBeanForChooseDevice)
        fun showMaxSelectTip(tip: String)
        fun showTypeMismatchTip(tip: String)
    }

    /**
     * Selected entries in the order they were picked; every add or remove here is paired with an
     * isSelected flip on the same entry.
     */
    val selectedDevices = ArrayList<FlowCardInfoBeanForChooseDevice>()
    /**
     * Orientation of the entry that started the selection from empty; it stays fixed while
     * anything is selected and returns to null when the selection empties. Readable from outside,
     * written only inside the adapter.
     */
    var selectedOrientation: Int? = null
        private set
    /**
     * Device type of that first entry's model, set and cleared together with selectedOrientation;
     * it only restricts choices when the orientation is 1.
     */
    private var selectedType: Int? = null

    override fun getCount(): Int {
        MethodTrace.enter(62404)
        val size = flowCardInfoList.size
        MethodTrace.exit(62404)
        return size
    }

    /**
     * Every row uses the same layout, so a single view type 0 is reported.
     */
    override fun getViewType(position: Int): Int {
        return 0
    }

    override fun onCreateCustomizeViewHolder(
        parent: ViewGroup?,
        viewType: Int
    ): RecyclerView.ViewHolder {
        MethodTrace.enter(62670)
        val holder = createDeviceViewHolder(parent, viewType)
        MethodTrace.exit(62670)
        return holder
    }

    override fun onBindCustomizeViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        MethodTrace.enter(62673)
        // The cast holds because every holder is built by createDeviceViewHolder.
        bindDeviceViewHolder(holder as ChooseDeviceAdapter.DeviceViewHolder?, position)
        MethodTrace.exit(62673)
    }

    fun createDeviceViewHolder(parent: ViewGroup?, viewType: Int): DeviceViewHolder {
        MethodTrace.enter(62409)
        val inflater = LayoutInflater.from(parent?.context)
        // attachToRoot is false because RecyclerView attaches the row itself; parent still
        // supplies the layout params.
        val view = inflater.inflate(LayoutIds.chooseDeviceItem, parent, false)
        val viewHolder = DeviceViewHolder(view)
        MethodTrace.exit(62409)
        return viewHolder
    }

    fun bindDeviceViewHolder(holder: DeviceViewHolder?, position: Int) {
        MethodTrace.enter(62436)
        val itemInfo = flowCardInfoList[position]
        // The !! requires every entry's cloudDeviceId to resolve to a device; a missing one throws
        // NullPointerException while binding. The model fetched here is captured by the click
        // handler and supplies the type a first pick records.
        val model = AppState.deviceListService.getDeviceByIdAndChannel(
            itemInfo.cloudDeviceId,
            -1,
            0
        )!!
        holder?.apply {
            itemView.setOnClickListener {
                MethodTrace.enter(62663)
                // If exceed the limit, don't allow to select
                if (selectedDevices.size >= maxSelectCount && !itemInfo.isSelected) {
                    listener?.showMaxSelectTip(
                        context.getString(
                            StringIds.maxSelectTip,
                            maxSelectCount
                        )
                    )
                    MethodTrace.exit(62663)
                    return@setOnClickListener
                }
                itemInfo.isSelected = !itemInfo.isSelected
                // If select, add to selected list. If unselect, remove from selected list
                if (itemInfo.isSelected) {
                    // Only a pick into an empty selection fixes orientation and type; later picks
                    // never change them, because the previous refresh already made non-matching
                    // rows unavailable.
                    if (selectedDevices.isEmpty()) {
                        selectedOrientation = itemInfo.orientation
                        selectedType = model.type
                    }
                    selectedDevices.add(itemInfo)
                } else {
                    selectedDevices.remove(itemInfo)
                    // Clearing only when the last entry leaves reopens every orientation and type
                    // for the next first pick.
                    if (selectedDevices.isEmpty()) {
                        selectedOrientation = null
                        selectedType = null
                    }
                }
                // Update selectable status of all items
                flowCardInfoList.forEach { item ->
                    val itemModel = AppState.deviceListService.getDeviceByIdAndChannel(
                        item.cloudDeviceId,
                        -1,
                        0
                    )!!
                    // isSelectable is recomputed for every entry. With orientation 1 and type A
                    // selected, an orientation-2 entry becomes unselectable, an orientation-1
                    // entry of type B too, and one of type A stays selectable; with orientation 2,
                    // any orientation-2 entry is selectable whatever its type. return@let leaves
                    // only the let block, whose Unit result is non-null, so run runs only when
                    // nothing is selected and then marks every entry selectable.
                    selectedOrientation?.let {
                        if (item.orientation != it) {
                            item.isSelectable = false
                            return@let
                        }
                        // When the orientation is 1, the device type must match too
                        item.isSelectable = if (it == 1) {
                            itemModel.type == selectedType
                        } else {
                            true
                        }
                        return@forEach
                    } ?: run {
                        item.isSelectable = true
                    }
                }
                // The whole list is redrawn because one tap can change the availability of any
                // row, not just the tapped one.
                notifyDataSetChanged()
                listener?.onSelectionChanged(
                    selectedDevices.size,
                    selectedOrientation,
                    selectedType
                )
                MethodTrace.exit(62663)
            }
            // The item is available if it is selectable or nothing is selected yet
            val available = itemInfo.isSelectable || selectedOrientation == null
            // Availability drives both the dimmed styling and TPViewUtils.setClickable on the row,
            // so rows fitting no current selection are shown and handled as unavailable.
            applyEnabledStyle(this, available)
            TPViewUtils.setClickable(available, itemView)

            // Exactly one of the two check icons is visible; both are set on every bind because
            // holders are recycled.
            checkedIcon.visibility = if (itemInfo.isSelected) View.VISIBLE else View.GONE
            uncheckedIcon.visibility = if (itemInfo.isSelected) View.GONE else View.VISIBLE

            var displayName = model.alias
            // For multi-SIM devices the alias gets a space and the cardNumberSuffix text formatted
            // with itemInfo.cardNum appended.
            if (model.isMultipleSIMCardDevice) {
                displayName += " " + context.getString(StringIds.cardNumberSuffix, itemInfo.cardNum)
            }
            TPViewUtils.setText(nameText, displayName)
            statusText.text = statusText.context.getString(
                if (model.isOnline) {
                    StringIds.deviceOnline
                } else {
                    StringIds.deviceOffline
                }
            )
            detailTips.text = context.getString(StringIds.serviceDetailTips)
            // Both summary helpers set the visibility of every view they touch, so a recycled row
            // carries nothing over from an earlier entry.
            if (itemInfo.isPortraitOrientation()) {
                updateBaseSummary(itemInfo, this)
            } else {
                updateFlowSummary(itemInfo, this)
            }
            detailTips.setOnClickListener {
                MethodTrace.enter(62667)
                listener?.onDeviceDetailClick(itemInfo)
                MethodTrace.exit(62667)
            }
            // The row icon depends only on the model's isOblaVik flag.
            val chooseIconRes = if (model.isOblaVik) {
                ContextCompat.getDrawable(context, DrawableIds.oblaVikIcon)
            } else {
                ContextCompat.getDrawable(context, DrawableIds.deviceIcon)
            }
            TPViewUtils.setImageDrawable(chooseIcon, chooseIconRes)
        }
        MethodTrace.exit(62436)
    }

    // Dims the item when it cannot be selected
    fun applyEnabledStyle(holder: DeviceViewHolder, enabled: Boolean) {
        MethodTrace.enter(62631)
        if (enabled) {
            // Alpha 255 is fully opaque and 127 roughly half, so disabled rows get a faded
            // background along with the disabled text colours.
            holder.itemLayout.background.alpha = 255
            holder.nameText.setTextColor(ContextCompat.getColor(context, ColorIds.textPrimary))
            holder.serviceSummary.setTextColor(ContextCompat.getColor(context, ColorIds.textSecondary))
            holder.subServiceSummary.setTextColor(ContextCompat.getColor(context, ColorIds.textSecondary))
            holder.statusText.setTextColor(ContextCompat.getColor(context, ColorIds.textPrimary))
            holder.detailTips.setTextColor(ContextCompat.getColor(context, ColorIds.detailTipsEnabled))
        } else {
            holder.itemLayout.background.alpha = 127
            holder.nameText.setTextColor(ContextCompat.getColor(context, ColorIds.textDisabled))
            holder.serviceSummary.setTextColor(ContextCompat.getColor(context, ColorIds.textDisabled))
            holder.subServiceSummary.setTextColor(ContextCompat.getColor(context, ColorIds.textDisabled))
            holder.statusText.setTextColor(ContextCompat.getColor(context, ColorIds.textDisabled))
            holder.detailTips.setTextColor(ContextCompat.getColor(context, ColorIds.detailTipsDisabled))
        }
        MethodTrace.exit(62631)
    }

    /**
     * Portrait summary: serviceSummary is always shown and subServiceSummary always hidden, so
     * bags never get their own line here. A lifetime service (hasLifetimeAllowedService(false))
     * shows the total package count; otherwise the count plus getLatestEndDate() passed through
     * dateTo(). With both lists empty the no-service text appears and detailTips is hidden.
     */
    fun updateBaseSummary(
        itemInfo: FlowCardInfoBeanForChooseDevice,
        holder: DeviceViewHolder?
    ) {
        MethodTrace.enter(62487)
        holder?.apply {
            TPViewUtils.setVisibility(View.VISIBLE, serviceSummary)
            TPViewUtils.setVisibility(View.GONE, subServiceSummary)
            if (itemInfo.packageList.isEmpty() && itemInfo.bagList.isEmpty()) {
                serviceSummary.text = serviceSummary.context.getString(StringIds.noAvailableService)
                TPViewUtils.setVisibility(View.GONE, detailTips)
            } else {
                if (itemInfo.hasLifetimeAllowedService(false)) {
                    serviceSummary.visibility = View.VISIBLE
                    serviceSummary.text = serviceSummary.context.getString(
                        StringIds.lifetimeServiceSummary,
                        itemInfo.getTotalPackageCount()
                    )
                    TPViewUtils.setVisibility(View.GONE, subServiceSummary)
                    TPViewUtils.setVisibility(View.VISIBLE, detailTips)
                } else {
                    // The format string is fetched first and then filled by String.format, count
                    // first and date second.
                    serviceSummary.text = serviceSummary.context.getString(
                        StringIds.packageSummaryFormat
                    ).format(
                        itemInfo.getTotalPackageCount(),
                        itemInfo.getLatestEndDate().dateTo()
                    )
                    TPViewUtils.setVisibility(View.VISIBLE, detailTips)
                }
            }
        }
        MethodTrace.exit(62487)
    }

    // Fills the package and bag summaries of a device
    fun updateFlowSummary(
        itemInfo: FlowCardInfoBeanForChooseDevice,
        holder: DeviceViewHolder?
    ) {
        // Each of the five branches sets serviceSummary, subServiceSummary and detailTips
        // visibility itself, so a recycled row never keeps an earlier row's layout.
        MethodTrace.enter(62590)
        holder?.apply {
            if (itemInfo.packageList.size > 0) {
                // A lifetime service wins over bags: its line is shown alone even when bags exist,
                // and return@apply skips the rest.
                if (itemInfo.hasLifetimeAllowedService(false)) {
                    serviceSummary.visibility = View.VISIBLE
                    serviceSummary.text = serviceSummary.context.getString(
                        StringIds.lifetimeServiceSummary,
                        itemInfo.getTotalPackageCount()
                    )
                    TPViewUtils.setVisibility(View.GONE, subServiceSummary)
                    TPViewUtils.setVisibility(View.VISIBLE, detailTips)
                    return@apply
                }
                if (itemInfo.bagList.size > 0) {
                    // 显示flow包的描述
                    serviceSummary.visibility = View.VISIBLE
                    // The date is that of the last package in list order and the count is
                    // packageList.size, not getTotalPackageCount(); e.g. packages P1 then P2 show
                    // 2 and P2's end date. The bag line counts with getTotalBagNumber() and takes
                    // the last bag's end date.
                    val flowService = itemInfo.packageList.last()
                    serviceSummary.text = serviceSummary.context.getString(
                        StringIds.packageSummaryFormat
                    ).format(
                        itemInfo.packageList.size,
                        flowService.endDate.dateTo()
                    )
                    // 显示bag包的描述
                    subServiceSummary.visibility = View.VISIBLE
                    val bagService = itemInfo.bagList.last()
                    subServiceSummary.text = subServiceSummary.context.getString(
                        StringIds.cardBagSummaryFormat
                    ).format(
                        itemInfo.getTotalBagNumber(),
                        bagService.endDate.dateTo()
                    )
                    detailTips.visibility = View.VISIBLE
                } else {
                    // 只显示flow包的描述
                    serviceSummary.visibility = View.VISIBLE
                    val flowService = itemInfo.packageList.last()
                    serviceSummary.text = serviceSummary.context.getString(
                        StringIds.packageSummaryFormat
                    ).format(
                        itemInfo.packageList.size,
                        flowService.endDate.dateTo()
                    )
                    subServiceSummary.visibility = View.GONE
                    detailTips.visibility = View.VISIBLE
                }
            } else {
                if (itemInfo.bagList.size > 0) {
                    // 只显示 bag 的描述
                    serviceSummary.visibility = View.GONE
                    subServiceSummary.visibility = View.VISIBLE
                    val latestBagEndDate = itemInfo.bagList.last().endDate

                    subServiceSummary.text = subServiceSummary.context.getString(
                        StringIds.cardBagSummaryFormat
                    ).format(
                        itemInfo.getTotalBagNumber(),
                        latestBagEndDate.dateTo()
                    )
                    detailTips.visibility = View.VISIBLE
                } else {
                    // 只显示无可用服务的文案
                    serviceSummary.visibility = View.VISIBLE
                    // No packages and no bags: the no-service text is shown and the detail link
                    // hidden.
                    serviceSummary.text = serviceSummary.context.getString(StringIds.noAvailableService)
                    subServiceSummary.visibility = View.GONE
                    detailTips.visibility = View.GONE
                }
            }
        }
        MethodTrace.exit(62590)
    }

    /**
     * Deselects every entry, marks all selectable again, then empties orientation and type and
     * reports; removing only the flagged entries from selectedDevices keeps the list and the flags
     * in step.
     */
    @SuppressLint("NewApi")
    fun clearSelection() {
        MethodTrace.enter(62614)
        flowCardInfoList.forEach { item ->
            if (item.isSelected) {
                item.isSelected = false
                selectedDevices.remove(item)
            }
            if (!item.isSelectable) {
                item.isSelectable = true
            }
        }
        selectedOrientation = null
        selectedType = null
        notifyDataSetChanged()
        // The reported count is selectedDevices.size after removal, zero when it held only entries
        // of this list.
        listener?.onSelectionChanged(selectedDevices.size, selectedOrientation, selectedType)
        MethodTrace.exit(62614)
    }

    /**
     * Picks, in list order, every unselected entry that fits the current selection, up to
     * maxSelectCount; entries already selected are skipped and stay in selectedDevices.
     */
    @SuppressLint("NewApi")
    fun selectAll() {
        MethodTrace.enter(62608)
        var isMaxSelected = false
        flowCardInfoList.forEach { item ->
            if (item.isSelected) return@forEach
            // Once the limit is reached the remaining entries are skipped, though the loop still
            // runs; isMaxSelected records that the limit cut the selection short.
            if (selectedDevices.size >= maxSelectCount) {
                isMaxSelected = true
                return@forEach
            }
            val model = AppState.deviceListService.getDeviceByIdAndChannel(item.cloudDeviceId, -1, 0)!!
            // First selected item sets the orientation and type
            if (selectedDevices.isEmpty()) {
                selectedOrientation = item.orientation
                selectedType = model.type
            }
            // The orientation must match the selection, and the type too when the orientation is 1
            val typeTheSame = selectedOrientation?.let {
                if (item.orientation != it) return@let false
                if (it == 1) {
                    model.type == selectedType
                } else {
                    true
                }
            } ?: run {
                true
            }
            // Failing entries are marked unselectable, but passing ones keep their existing flag;
            // unlike a tap, there is no full recomputation of isSelectable.
            if (!typeTheSame) {
                item.isSelectable = false
                return@forEach
            }
            item.isSelected = true
            selectedDevices.add(item)
        }
        notifyDataSetChanged()
        listener?.onSelectionChanged(selectedDevices.size, selectedOrientation, selectedType)
        // A tip appears only when not every entry ended selected: the max tip wins whenever the
        // limit was reached, even if some entries also mismatched, otherwise the mismatch tip
        // shows, as in the example above. selectAllMaxTip receives maxSelectCount as both format
        // arguments.
        if (selectedDevices.size != flowCardInfoList.size) {
            if (isMaxSelected) {
                listener?.showMaxSelectTip(
                    context.getString(
                        StringIds.selectAllMaxTip,
                        maxSelectCount,
                        maxSelectCount
                    )
                )
            } else {
                listener?.showTypeMismatchTip(context.getString(StringIds.selectAllTypeSameTip))
            }
        }
        MethodTrace.exit(62608)
    }

    /**
     * Looks up the row's child views once per holder; every id must exist in the chooseDeviceItem
     * layout, since a null from findViewById fails on assignment to these non-null properties.
     */
    inner class DeviceViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        val itemLayout: RelativeLayout = view.findViewById(ViewIds.chooseDeviceListItemLayout)
        val nameText: TextView = view.findViewById(ViewIds.chooseDeviceNameTv)
        val serviceSummary: TextView = view.findViewById(ViewIds.chooseDeviceServiceSummary)
        val subServiceSummary: TextView = view.findViewById(ViewIds.chooseDeviceSubServiceSummary)
        val statusText: TextView = view.findViewById(ViewIds.chooseDeviceStatusTv)
        val checkedIcon: ImageView = view.findViewById(ViewIds.chooseDeviceListItemCheckedIv)
        val uncheckedIcon: ImageView = view.findViewById(ViewIds.chooseDeviceListItemUncheckedIv)
        val detailTips: TextView = view.findViewById(ViewIds.chooseDeviceServiceDetailTipsTv)
        val chooseIcon: ImageView = view.findViewById(ViewIds.chooseDeviceIv)

        init {
            MethodTrace.enter(62326)
            MethodTrace.exit(62326)
        }
    }

    init {
        MethodTrace.enter(62391)
        MethodTrace.exit(62391)
    }
}
