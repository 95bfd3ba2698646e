/*
 * Shows device feature ids as a vertical list whose rows can be reordered by drag, with the list
 * height capped at maxHeight. Each id becomes a FeatureItem that holds a weight (its rank) and a
 * checkStatus (its selection state). notifyDataSetChanged re-sorts the shared features list by
 * weight and recomputes every state from selectedFeatures and the adapter's isDragging flag.
 * Entering and leaving edit mode, dragging, sorting by state and committing an order all renumber
 * weights, so the next refresh keeps the new order. The flags featureMove, featureCustom and the
 * adapter's isModified are set by these actions and read by callers.
 */
package com.jaltatia.devicedetailimplmodule.preview.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.util.TPViewUtils
import app.ui.FeatureData as FeatureItem
import app.ui.FeatureAdapter as PreviewFeatureAdapter
import app.resources.DimenRes
import app.resources5.ResourceIdTable
import app.res.StringRes
import app.resources5.StyleableRes
import tracelog.MethodTrace

class DevicePreviewCustomFeatureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr), PreviewFeatureAdapter.DragStartListener {

    /**
     * This is the backing list handed to the adapter at construction. It is only cleared, added to
     * and sorted in place, never reassigned, and its order is the display order.
     */
    private val features = arrayListOf<FeatureItem>()
    /**
     * These ids count as selected in getFeatureState. setFeatures may replace this with the
     * caller's list by reference, so clearing it when leaving edit mode also empties that caller's
     * list.
     */
    var selectedFeatures = mutableListOf<Int>()
    /**
     * The height limit in pixels, passed as an AT_MOST bound in onMeasure. The styled attribute
     * sets it; otherwise it is the second value of TPScreenUtils.getScreenSize minus dp2px(178).
     */
    var maxHeight = 0f
    /**
     * When this is true, setFeatures uses each id's index in the given list as its weight instead
     * of the controller rank. Any drag move, state sort or exit from edit mode sets it to true.
     */
    private var featureCustom = false
    private var multiSensorMode = false
    private var lensMaskEnable = false
    private var vad = false
    private var itemMovedListener: OnItemMovedListener? = null

    private val adapter: PreviewFeatureAdapter
    private val itemTouchHelper: ItemTouchHelper
    /**
     * onMove and commitFeatureOrder set this to true. Only setFeatureMove clears it.
     */
    private var featureMove = false

    init {
        MethodTrace.enter(65033)
        context.obtainStyledAttributes(attrs, StyleableRes.DevicePreviewCustomFeatureView).apply {
            maxHeight =
                getDimension(
                    StyleableRes.DevicePreviewCustomFeatureView_maxHeight,
                    TPScreenUtils.getScreenSize(context)[1] - TPScreenUtils.dp2px(178)
                        .toFloat()
                )
            // The TypedArray must be recycled after the dimension is read.
            recycle()
        }
        // The adapter receives this view as its DragStartListener, so rows can start a drag
        // through onStartDrag.
        adapter = PreviewFeatureAdapter(context, features, this)
        setAdapter(adapter)
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // This is an inner class, so the callback can set this view's flags and call its listener
        // while a drag is in progress.
        itemTouchHelper = ItemTouchHelper(FeatureTouchCallback())
        itemTouchHelper.attachToRecyclerView(this)
        MethodTrace.exit(65033)
    }

    override fun onStartDrag(viewHolder: PreviewFeatureAdapter.FeatureViewHolder) {
        MethodTrace.enter(65252)
        itemTouchHelper.startDrag(viewHolder)
        MethodTrace.exit(65252)
    }

    /**
     * Builds a copy whose weight is the controller rank, so isFeatureOrderSame can sort by rank
     * without overwriting the weights of the live items.
     */
    private fun copyFeatureItem(item: FeatureItem): FeatureItem {
        MethodTrace.enter(65261)
        return FeatureItem(item.feature, item.weight, item.imageResourceId, item.textResource, item.checkStatus).apply {
            weight = getFeatureRank(feature)
        }.also {
            MethodTrace.exit(65261)
        }
    }

    /**
     * Returns the ids in current list order. After notifyDataSetChanged, that order is ascending
     * weight.
     */
    fun getFeatureSortList(): List<Int> {
        MethodTrace.enter(65064)
        return features.map { it.feature }.toMutableList().also {
            MethodTrace.exit(65064)
        }
    }

    // While editing: 1 selected, 2 selected for features 3, 4 and 18, 0 not selected;
    // otherwise 3 selected, 4 not selected
    private fun getFeatureState(feature: Int): Int {
        MethodTrace.enter(65244)
        val state = when {
            adapter.isDragging -> {
                if (selectedFeatures.contains(feature)) {
                    if (feature != 3 && feature != 4 && feature != 18) {
                        1
                    } else 2
                } else {
                    0
                }
            }
            selectedFeatures.contains(feature) -> 3
            else -> 4
        }
        MethodTrace.exit(65244)
        return state
    }

    /**
     * Ids that are not matched, such as 30 to 32 or anything above 38, return 0. The icon for id 4
     * depends on vad, and icons are captured only when setFeatures builds the items, so setVad
     * must be called before setFeatures.
     */
    fun getFeatureIconRes(feature: Int): Int {
        val resId = when (feature) {
            1 -> ResourceIdTable.alertLinkageIcon
            2 -> ResourceIdTable.cloudStorageIcon
            3 -> ResourceIdTable.nasStorageIcon
            4 -> if (vad) ResourceIdTable.sdCardVadIcon else ResourceIdTable.sdCardIcon
            5 -> ResourceIdTable.intercomIcon
            6 -> ResourceIdTable.armingIcon
            7 -> ResourceIdTable.personIcon
            8 -> ResourceIdTable.sirenIcon
            9 -> ResourceIdTable.lightIcon
            10 -> ResourceIdTable.notificationIcon
            11 -> ResourceIdTable.scheduleIcon
            12 -> ResourceIdTable.fullErrorFrameIcon
            13 -> ResourceIdTable.privacyIcon
            14 -> ResourceIdTable.storageIcon
            15 -> ResourceIdTable.temperatureIcon
            16 -> ResourceIdTable.motionZoneIcon
            17 -> ResourceIdTable.helpIcon
            18 -> ResourceIdTable.partialSettingsIcon
            19 -> ResourceIdTable.audioDetectIcon
            20 -> ResourceIdTable.petIcon
            21 -> ResourceIdTable.rebootUpgradeIcon
            22 -> ResourceIdTable.detectLightingIcon
            23 -> ResourceIdTable.detectCryIcon
            24 -> ResourceIdTable.detectObjectIcon
            25 -> ResourceIdTable.detectMotionIcon
            26 -> ResourceIdTable.backgroundIcon
            27 -> ResourceIdTable.sirenMusicIcon
            28 -> ResourceIdTable.motionFollowIcon
            29 -> ResourceIdTable.volumeIcon
            33 -> ResourceIdTable.audioDetectIcon
            34 -> ResourceIdTable.petIcon
            in 35..38 -> ResourceIdTable.detectionAddIcon
            else -> 0
        }
        return resId
    }

    /**
     * Titles are resolved once in setFeatures. lensMaskEnable (id 13), multiSensorMode (id 18) and
     * vad (id 4) therefore only affect items built after they are set. An id that is not matched
     * yields null, which orEmpty turns into an empty string.
     */
    fun getFeatureTitle(feature: Int): String {
        MethodTrace.enter(65236)
        val resId = when (feature) {
            1 -> StringRes.common_config_alert_linkage_title2
            2 -> StringRes.common_config_cloud_storage_title
            3 -> StringRes.common_config_nas_storage_title
            4 -> if (vad) StringRes.common_config_sd_title1 else StringRes.common_config_sd_title
            5 -> StringRes.common_config_intercom_title2
            6 -> StringRes.device_feature_arming_title
            19 -> StringRes.common_config_detect_audio_title
            7 -> StringRes.common_config_person_title
            8 -> StringRes.common_config_siren_title
            9 -> StringRes.common_config_light_title
            10 -> StringRes.device_feature_notification_title2
            11 -> StringRes.common_config_schedule_title
            12 -> StringRes.common_config_full_error_frame_title
            13 -> if (lensMaskEnable) StringRes.common_config_privacy_mask_title else StringRes.common_config_privacy_title
            14 -> StringRes.common_config_storage_title
            15 -> StringRes.common_config_temperature_title
            16 -> StringRes.common_config_motion_zone_title
            17 -> StringRes.device_feature_help_title
            18 -> if (multiSensorMode) StringRes.ethernet_adopt_tip else StringRes.common_partial_settings_title
            20 -> StringRes.common_config_pet_title
            21 -> StringRes.common_config_preset_reboot_upgrade_title
            in 22..25 -> StringRes.common_config_detect_simple_title_tip_21
            26 -> StringRes.common_config_background_title
            27 -> StringRes.common_config_siren_music_title
            28 -> StringRes.common_config_alarm_follow_motion_title
            29 -> StringRes.config_battery_devices_volume_title
            33 -> StringRes.common_config_detect_audio_title
            34 -> StringRes.common_config_del_pet_title
            in 35..38 -> StringRes.common_config_detect_checkbox_add_title
            else -> null
        }?.let {
            context.resources.getString(it)
        }.orEmpty()
        MethodTrace.exit(65236)
        return resId
    }

    fun getFeatureRank(feature: Int): Int {
        MethodTrace.enter(65190)
        // Ranks come from the controller's sort index, which is the default order used when
        // featureCustom is false.
        val rankOf = DevicePreviewFeatureController.sortIndexOf(feature)
        MethodTrace.exit(65190)
        return rankOf
    }

    /**
     * Checks whether the current order equals the default rank order. For example, with ranks 2→1
     * and 5→2, the features [5,2] sort to [2,5], which differs, so the result is false. sortWith
     * is stable, so ids with equal ranks keep their current relative order.
     */
    fun isFeatureOrderSame(): Boolean {
        MethodTrace.enter(65180)
        val sortedIds = features.map { copyFeatureItem(it) }.toMutableList().sortByPosition()
            .map { it.feature }
        val result = features.map { it.feature } == sortedIds
        MethodTrace.exit(65180)
        return result
    }

    fun isCustomFeatureEditable(): Boolean {
        MethodTrace.enter(65246)
        // onMove and setFeatureEdited set this adapter flag.
        val isEditable = adapter.isModified
        MethodTrace.exit(65246)
        return isEditable
    }

    fun isFeatureMove(): Boolean {
        return featureMove
    }

    /**
     * First sorts features in place by ascending weight, then recomputes each checkStatus from
     * selectedFeatures and the edit flag, and finally refreshes every row.
     */
    fun notifyDataSetChanged() {
        MethodTrace.enter(65186)
        features.sortByPosition().forEach {
            it.checkStatus = getFeatureState(it.feature)
        }
        adapter.notifyDataSetChanged()
        MethodTrace.exit(65186)
    }

    /**
     * Rebuilds every item from the given ids. With featureCustom true, [7,3,9] gets weights 0,1,2;
     * otherwise each id gets its controller rank. indexOf returns the first match, so a repeated
     * id shares the first index. A null editedList keeps the previous selection.
     */
    fun setFeatures(featureList: List<Int>, editedList: MutableList<Int>?) {
        MethodTrace.enter(65087)
        features.clear()
        featureList.forEach {
            val item = FeatureItem(
                feature = it,
                weight = if (featureCustom) {
                    featureList.indexOf(it)
                } else {
                    getFeatureRank(it)
                },
                imageResourceId = getFeatureIconRes(it),
                textResource = getFeatureTitle(it),
                checkStatus = getFeatureState(it)
            )
            features.add(item)
        }
        if (editedList != null) {
            selectedFeatures = editedList
        }
        notifyDataSetChanged()
        MethodTrace.exit(65087)
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        MethodTrace.enter(65070)
        // AT_MOST lets the list be shorter than maxHeight but never taller. A maxHeight of 0
        // measures the list at zero height.
        val maxHeightSpec = MeasureSpec.makeMeasureSpec(maxHeight.toInt(), MeasureSpec.AT_MOST)
        super.onMeasure(widthSpec, maxHeightSpec)
        MethodTrace.exit(65070)
    }

    fun commitFeatureOrder(): List<Int> {
        MethodTrace.enter(65135)
        featureMove = true
        features.forEachIndexed { index, it ->
            // Ranks follow the current row order, so the following notifyDataSetChanged keeps
            // the dragged order and the returned ids come back in that order.
            it.weight = index + 1
        }
        // Marks the adapter as modified, so isCustomFeatureEditable reports true after a commit.
        setFeatureEdited(true)
        notifyDataSetChanged()
        val sortList = getFeatureSortList()
        MethodTrace.exit(65135)
        return sortList
    }

    fun sortFeaturesByState() {
        MethodTrace.enter(65128)
        // Runs only outside edit mode. During editing, this call does nothing and the listener is
        // not called.
        if (!adapter.isDragging) {
            if (features.size > 1) {
                // The comparator writes checkStatus as a side effect before returning it. Outside
                // editing the states are only 3 or 4, so selected items come first. For example,
                // with selection {2}, [5,2,9] becomes [2,5,9] and gets weights 1,2,3.
                features.sortWith(compareBy { it.checkStatus = getFeatureState(it.feature); it.checkStatus })
            }
            // 更新位置排名
            features.forEachIndexed { index, featureItem ->
                featureItem.weight = index + 1
            }
            // The weights now match the positions, so this refresh keeps the sorted order.
            notifyDataSetChanged()
            featureCustom = true
            itemMovedListener?.onItemMoved()
        }
        MethodTrace.exit(65128)
    }

    /**
     * Sorts in place by ascending weight and returns the same list for chaining. A null item
     * counts as weight 0, and the stable sort keeps ties in their current order.
     */
    private fun MutableList<FeatureItem>.sortByPosition(): MutableList<FeatureItem> {
        MethodTrace.enter(65253)
        return apply {
            sortWith(Comparator { feature1: FeatureItem?, feature2: FeatureItem? ->
                (feature1?.weight ?: 0) - (feature2?.weight ?: 0)
            })
        }.also {
            MethodTrace.exit(65253)
        }
    }

    /**
     * Entering edit mode only switches the adapter flag and recomputes states as 0, 1 or 2.
     * Leaving edit mode rebuilds selectedFeatures from each item's stored checkStatus rather than
     * from the old selection.
     */
    fun setCustomFeatureEditStatus(editing: Boolean) {
        MethodTrace.enter(65114)
        adapter.isDragging = editing
        if (editing) {
            notifyDataSetChanged()
        } else {
            selectedFeatures.clear()
            var index = 1
            features.forEach {
                // Editing modes 1 and 2 (or a kept 3) map to the non-editing selected mode 3, and
                // mode 0 (or a kept 4) maps to 4. This keeps getFeatureState and the stored modes
                // consistent once isEditing is false.
                if (it.checkStatus == 2 || it.checkStatus == 1 || it.checkStatus == 3) {
                    selectedFeatures.add(it.feature)
                    // Selected items get weights 1 to k in their current order, and the loop below
                    // gives unselected items k+1 to n. For example, states [A:1, B:0, C:2] become
                    // the order A, C, B.
                    it.weight = index++
                    it.checkStatus = 3
                }
            }
            features.forEach {
                if (it.checkStatus == 0 || it.checkStatus == 4) {
                    it.weight = index++
                    it.checkStatus = 4
                }
            }
            notifyDataSetChanged()
            featureCustom = true
            itemMovedListener?.onItemMoved()
        }
        MethodTrace.exit(65114)
    }

    fun setFeatureCustom(featureCustom: Boolean) {
        this.featureCustom = featureCustom
    }

    fun setFeatureDragEnable(enableDrag: Boolean) {
        MethodTrace.enter(65130)
        // Forwards the flag to the adapter's setEditable.
        adapter.setEditable(enableDrag)
        MethodTrace.exit(65130)
    }

    fun setFeatureEdited(edited: Boolean) {
        MethodTrace.enter(65248)
        adapter.isModified = edited
        MethodTrace.exit(65248)
    }

    fun setFeatureMove(featureMove: Boolean) {
        this.featureMove = featureMove
    }

    fun setItemMovedListener(itemMovedListener: OnItemMovedListener) {
        MethodTrace.enter(65138)
        this.itemMovedListener = itemMovedListener
        MethodTrace.exit(65138)
    }

    fun setLensMaskEnable(lensMaskEnable: Boolean) {
        this.lensMaskEnable = lensMaskEnable
    }

    fun setMultiSensorMode(multiSensorMode: Boolean) {
        this.multiSensorMode = multiSensorMode
    }

    fun setVad(vad: Boolean) {
        this.vad = vad
    }

    /**
     * Called after a drag move, after sortFeaturesByState and after leaving edit mode.
     */
    interface OnItemMovedListener {
        fun onItemMoved()
    }

    inner class FeatureTouchCallback : ItemTouchHelper.Callback() {
        /**
         * Long-press dragging is turned off, so a drag starts only when the adapter calls
         * onStartDrag.
         */
        override fun isLongPressDragEnabled(): Boolean {
            return false
        }

        override fun isItemViewSwipeEnabled(): Boolean {
            return false
        }

        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: ViewHolder
        ): Int {
            MethodTrace.enter(64952)
            // 15 combines the ItemTouchHelper UP, DOWN, LEFT and RIGHT drag directions. The swipe
            // flags are 0.
            val flags = ItemTouchHelper.Callback.makeMovementFlags(15, 0)
            MethodTrace.exit(64952)
            return flags
        }

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: ViewHolder,
            target: ViewHolder
        ): Boolean {
            MethodTrace.enter(64966)
            featureMove = true
            featureCustom = true
            setFeatureEdited(true)
            // The reorder is delegated to the adapter at the two adapter positions. This callback
            // does not change weights; commitFeatureOrder later renumbers them to match the rows.
            adapter.moveItem(viewHolder.adapterPosition, target.adapterPosition)
            itemMovedListener?.onItemMoved()
            MethodTrace.exit(64966)
            // Returning true tells ItemTouchHelper that the move was applied.
            return true
        }

        /**
         * Left empty because swiping is disabled.
         */
        override fun onSwiped(viewHolder: ViewHolder, direction: Int) {
            MethodTrace.enter(64970)
            MethodTrace.exit(64970)
        }

        override fun onSelectedChanged(viewHolder: ViewHolder?, actionState: Int) {
            MethodTrace.enter(64978)
            super.onSelectedChanged(viewHolder, actionState)
            // Raises the dragged or selected row by dragItemElevation. clearView sets it back to 0
            // when the interaction ends.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder != null) {
                val itemView = viewHolder.itemView
                TPViewUtils.setTranslationZ(
                    itemView,
                    itemView.resources.getDimensionPixelOffset(DimenRes.dragItemElevation).toFloat()
                )
            }
            MethodTrace.exit(64978)
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: ViewHolder) {
            MethodTrace.enter(64984)
            TPViewUtils.setTranslationZ(viewHolder.itemView, 0f)
            MethodTrace.exit(64984)
        }
    }

    companion object
}
