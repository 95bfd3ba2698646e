/*
 * Shows a vertical, height-capped list of numbered features that the user can select and drag into
 * a custom order. The list is drawn by a FeatureAdapter that holds the same featureItems list.
 * Each FeatureData carries a weight, and notifyDataSetChanged sorts featureItems by ascending
 * weight before refreshing the adapter, so any weight change only shows after that call. setData
 * builds the items from feature numbers using the icon, title, default-order and status tables.
 * setCustomFeatureEditStatus switches the adapter's isDragging flag, which changes what
 * getFeatureStatus returns; leaving edit mode rebuilds featureSelected and the weights, then
 * notifies the ItemMovedListener.
 */
package com.jaltatia.tpplayimplement.ui.common

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.util.TPViewUtils
import app.ui.FeatureAdapter
import app.ui.FeatureData
import app.resources.DimenRes
import app.motor.DrawableRes
import res.ResourceIds
import app.resources5.StyleableRes
import tracelog.MethodTrace

class PreviewCustomFeatureView : RecyclerView, FeatureAdapter.DragStartListener {
    private lateinit var featureAdapter: FeatureAdapter
    private lateinit var itemTouchHelper: ItemTouchHelper
    private var itemMovedListener: ItemMovedListener? = null
    private var multiSensorMode: Boolean = false
    private var lensMaskEnable: Boolean = false
    private var vadEnabled: Boolean = false
    private var featureMoved = false
    /**
     * Same list instance handed to FeatureAdapter in the constructor, so sorting it here reorders
     * what the adapter shows; setData clears and refills it rather than replacing it.
     */
    private var featureItems: ArrayList<FeatureData> = ArrayList()
    /**
     * Feature numbers counted as selected. setSelectedFeatures stores the caller's list object
     * itself, and both getters return it, so the clear and refill in
     * setCustomFeatureEditStatus(false) also changes any list a caller holds.
     */
    private var featureSelected: ArrayList<Int> = ArrayList()
    /**
     * Height cap in pixels applied in onMeasure.
     */
    var maxHeight = 0f
    /**
     * When true, setData uses each feature's position in the given list as its weight instead of
     * getFeatureSortOrder.
     */
    private var featureCustom: Boolean = false

    /**
     * Passes defStyleAttr 0 to the three-argument constructor, which does all the setup.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        MethodTrace.begin(47425)
        MethodTrace.end(47425)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(
        context,
        attrs,
        defStyleAttr
    ) {
        MethodTrace.begin(47054)
        val array = context.obtainStyledAttributes(attrs, StyleableRes.PreviewCustomFeatureView)
        // Without the max_height attribute the cap is the second entry of getScreenSize minus
        // dp2px(178); e.g. 2400 and 534 give 1866.
        maxHeight = array.getDimension(StyleableRes.PreviewCustomFeatureView_max_height, TPScreenUtils.getScreenSize(context)[1].toFloat() - TPScreenUtils.dp2px(178))
        // The typed array must be recycled once the value has been read.
        array.recycle()
        // The adapter gets this view as its drag-start listener, which is how onStartDrag is
        // reached.
        featureAdapter = FeatureAdapter(context, featureItems, this)
        adapter = featureAdapter
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false)
        // The touch helper must be attached, or neither startDrag nor onMove has any effect.
        itemTouchHelper = ItemTouchHelper(ItemTouchCallback())
        itemTouchHelper.attachToRecyclerView(this)
        MethodTrace.end(47054)
    }

    /**
     * Long-press drag is off in ItemTouchCallback, so a drag can start only when the adapter calls
     * this.
     */
    override fun onStartDrag(viewHolder: FeatureAdapter.FeatureViewHolder) {
        MethodTrace.begin(47422)
        itemTouchHelper.startDrag(viewHolder)
        MethodTrace.end(47422)
    }

    // While editing: 0 not selected, 1 selected, 2 selected feature 3, 4 or 18.
    // Otherwise: 3 selected, 4 not selected.
    fun getFeatureStatus(feature: Int): Int {
        MethodTrace.begin(47409)
        // Edit mode is the adapter's isDragging flag, set by setCustomFeatureEditStatus. Example:
        // a selected feature 18 gives 2 while editing and 3 otherwise.
        val status =
            if (featureAdapter.isDragging) {
                if (featureSelected.contains(feature)) {
                    when (feature) {
                        3, 4, 18 -> 2
                        else -> 1
                    }
                } else 0
            } else {
                if (featureSelected.contains(feature)) 3 else 4
            }
        MethodTrace.end(47409)
        return status
    }

    /**
     * Returns the live list, not a copy; getSelectedFeatures returns the same object.
     */
    fun getFeatureSelected(): ArrayList<Int> {
        return featureSelected
    }

    /**
     * Lists the feature numbers in the current order of featureItems, which is ascending weight
     * right after notifyDataSetChanged.
     */
    fun getFeatureSort(): ArrayList<Int> {
        MethodTrace.begin(47201)
        val list = ArrayList<Int>()
        featureItems.forEach {
            list.add(it.feature)
        }
        MethodTrace.end(47201)
        return list
    }

    fun getSelectedFeatures(): ArrayList<Int> {
        return featureSelected
    }

    fun getFeatureIcon(feature: Int): Int {
        // Feature 4 depends on vadEnabled; unknown numbers give 0.
        return when (feature) {
                1 -> DrawableRes.preview_feature_snapshot
                2 -> DrawableRes.preview_feature_record
                3 -> DrawableRes.preview_feature_cloud
                4 ->
                    if (vadEnabled) DrawableRes.preview_feature_audio_duplex
                    else DrawableRes.preview_feature_half_duplex

                5 -> DrawableRes.preview_feature_bluetooth
                6 -> DrawableRes.preview_feature_origin_image
                7 -> DrawableRes.preview_feature_four_screen
                8 -> DrawableRes.preview_feature_panorama_180
                9 -> DrawableRes.preview_feature_panorama_360
                10 -> DrawableRes.preview_feature_panorama_stretching
                11 -> DrawableRes.preview_feature_panorama_latitude
                12 -> DrawableRes.preview_feature_cruise
                13 -> DrawableRes.preview_feature_lens_cover
                14 -> DrawableRes.preview_feature_chart
                15 -> DrawableRes.preview_feature_manual_alarm
                16 -> DrawableRes.preview_feature_focusing
                17 -> DrawableRes.preview_feature_cylinder
                18 -> DrawableRes.preview_feature_multi_sensor
                19 -> DrawableRes.preview_feature_origin_image_alt
                20 -> DrawableRes.preview_feature_split_screen
                21 -> DrawableRes.preview_feature_album
                22 -> DrawableRes.preview_feature_convert_mode_22
                23 -> DrawableRes.preview_feature_convert_mode_23
                24 -> DrawableRes.preview_feature_convert_mode_24
                25 -> DrawableRes.preview_feature_convert_mode_25
                26 -> DrawableRes.preview_feature_video_info
                27 -> DrawableRes.preview_feature_compensation
                28 -> DrawableRes.preview_feature_super_definition
                29 -> DrawableRes.preview_feature_ar_mode
                else -> 0
            }
    }

    /**
     * setData stores the returned title in FeatureData. So vadEnabled (feature 4), lensMaskEnable
     * (13) and multiSensorMode (18) must be set before setData for the matching title to appear.
     * Features 6 and 19 share a title, as do 22 to 25. Unknown numbers give an empty string.
     */
    fun getFeatureTitle(feature: Int): String {
        MethodTrace.begin(47399)
        val title =
            when (feature) {
                1 -> context.resources.getString(ResourceIds.preview_feature_snapshot)
                2 -> context.resources.getString(ResourceIds.preview_feature_record)
                3 -> context.resources.getString(ResourceIds.preview_feature_cloud)
                4 ->
                    if (vadEnabled) context.resources.getString(ResourceIds.preview_feature_audio_duplex)
                    else context.resources.getString(ResourceIds.preview_feature_half_duplex)

                5 -> context.resources.getString(ResourceIds.blue_tooth_fragment_title)
                6,
                19 -> context.resources.getString(ResourceIds.preview_feature_origin_image)

                7 -> context.resources.getString(ResourceIds.preview_feature_four_screen)
                8 -> context.resources.getString(ResourceIds.preview_feature_panorama_180)
                9 -> context.resources.getString(ResourceIds.preview_feature_panorama_360)
                10 -> context.resources.getString(ResourceIds.preview_feature_panorama_stretching)
                11 -> context.resources.getString(ResourceIds.preview_feature_panorama_latitude)
                12 -> context.resources.getString(ResourceIds.preview_feature_cruise)
                13 ->
                    if (lensMaskEnable) context.resources.getString(ResourceIds.preview_feature_lens_cover_on)
                    else context.resources.getString(ResourceIds.preview_feature_lens_cover_off)

                14 -> context.resources.getString(ResourceIds.preview_feature_chart)
                15 -> context.resources.getString(ResourceIds.preview_feature_manual_alarm)
                16 -> context.resources.getString(ResourceIds.preview_feature_focusing)
                17 -> context.resources.getString(ResourceIds.preview_feature_cylinder)
                18 ->
                    if (multiSensorMode) context.resources.getString(ResourceIds.preview_feature_multi_sensor_sync)
                    else context.resources.getString(ResourceIds.preview_feature_video_playback)

                20 -> context.resources.getString(ResourceIds.preview_feature_split_screen)
                21 -> context.resources.getString(ResourceIds.preview_feature_album)
                22,
                23,
                24,
                25 -> context.resources.getString(ResourceIds.preview_feature_convert)

                26 -> context.resources.getString(ResourceIds.setting_video_info_main_title)
                27 -> context.resources.getString(ResourceIds.setting_compensation_main_title)
                28 -> context.resources.getString(ResourceIds.setting_super_definition)
                29 -> context.resources.getString(ResourceIds.ar_mode)
                else -> ""
            }
        MethodTrace.end(47399)
        return title
    }

    /**
     * Default weight, where lower sorts first. Several features share a weight, and the stable
     * sort keeps their relative order. Example: 18 gives 1 and 29 gives 2, so they lead the list;
     * unknown numbers give 0 and sort ahead of all.
     */
    fun getFeatureSortOrder(feature: Int): Int {
        return when (feature) {
            1 -> 9
            2 -> 10
            3 -> 3
            4 -> 5
            5 -> 7
            6, 7, 8, 9, 10, 11, 17, 19, 20 -> 8
            12 -> 4
            13 -> 11
            14 -> 15
            15 -> 14
            16 -> 16
            18 -> 1
            21 -> 12
            22, 23, 24, 25 -> 13
            26 -> 17
            27 -> 18
            28 -> 6
            29 -> 2
            else -> 0
        }
    }

    fun isFeatureDragEnable(): Boolean {
        MethodTrace.begin(47412)
        // This is the isModified flag set by setFeatureEdited, onMove and resetFeatureOrder, not
        // the setEditable value passed through setFeatureDragEnable.
        val result = featureAdapter.isModified
        MethodTrace.end(47412)
        return result
    }

    fun isFeatureMoved() = this.featureMoved

    @SuppressLint("NotifyDataSetChanged")
    fun resetFeatureOrder() {
        // Puts every item back on its default weight and re-sorts. Unlike reorderFeatures, it
        // leaves featureCustom and the listener alone.
        MethodTrace.begin(47186)
        featureMoved = true
        featureItems.forEach {
            it.weight = getFeatureSortOrder(it.feature)
        }
        setFeatureEdited(true)
        notifyDataSetChanged()
        MethodTrace.end(47186)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun notifyDataSetChanged() {
        MethodTrace.begin(47207)
        // Ascending weight; items with equal weight keep their relative order because sortWith is
        // stable.
        featureItems.sortWith { item1, item2 ->
            compareItemOrder(item1, item2)
        }
        featureAdapter.notifyDataSetChanged()
        MethodTrace.end(47207)
    }

    fun reorderFeatures() {
        MethodTrace.begin(47172)
        // Does nothing in edit mode. Outside it, each status is 3 or 4, so the sort moves selected
        // features ahead and keeps the order within each group.
        if (!featureAdapter.isDragging ) {
            if (featureItems.size > 1) {
                featureItems.sortWith(object : Comparator<FeatureData> {
                    override fun compare(item1: FeatureData, item2: FeatureData): Int {
                        MethodTrace.begin(47001)
                        // The computed status is also stored on the item, so its checkStatus
                        // matches the current selection.
                        val statusA = getFeatureStatus(item1.feature).also {
                            item1.checkStatus = it
                        }
                        val statusB = getFeatureStatus(item2.feature).also {
                            item2.checkStatus = it
                        }
                        val result = compareValues(statusA, statusB)
                        MethodTrace.end(47001)
                        return result
                    }
                })
            }
            // Renumbering from 1 makes the sort in notifyDataSetChanged keep this order. Example:
            // A(status 4), B(3), C(4) become B, A, C with weights 1, 2, 3.
            featureItems.forEachIndexed { index, item ->
                item.weight = index + 1
            }
            notifyDataSetChanged()
            // Later setData calls will keep list positions instead of the default order.
            featureCustom = true
            itemMovedListener?.onOrderChanged()
        }
        MethodTrace.end(47172)
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        MethodTrace.begin(47101)
        // Replaces the parent's height spec with AT_MOST maxHeight, so the list grows with its
        // content up to the cap and scrolls beyond it.
        super.onMeasure(widthSpec, View.MeasureSpec.makeMeasureSpec(maxHeight.toInt(), View.MeasureSpec.AT_MOST))
        MethodTrace.end(47101)
    }

    fun setCustomFeatureEditStatus(edit: Boolean) {
        MethodTrace.begin(47144)
        featureAdapter.isDragging = edit
        // Entering edit mode only refreshes each checkStatus to 0, 1 or 2. The weights stay
        // unchanged, so the sort keeps the current order.
        if (edit) {
            featureItems.forEach {
                it.checkStatus = getFeatureStatus(it.feature)
            }
            notifyDataSetChanged()
        } else {
            // Cleared before being rebuilt from the checkStatus values. A list passed to
            // setSelectedFeatures is changed in place.
            featureSelected.clear()
            // Weights restart at 1. Items with checkStatus 1, 2 or 3 get the first weights and become
            // status 3. Items with checkStatus 0 or 4 follow and become status 4. Each pass keeps the
            // current list order, so the drag order survives within each group.
            var weight = 0
            featureItems.forEach {
                if (it.checkStatus == 2 || it.checkStatus == 1 || it.checkStatus == 3) {
                    featureSelected.add(it.feature)
                    it.weight = ++weight
                    it.checkStatus = 3
                }
            }
            featureItems.forEach {
                if (it.checkStatus == 0 || it.checkStatus == 4) {
                    it.weight = ++weight
                    it.checkStatus = 4
                }
            }
            notifyDataSetChanged()
            featureCustom = true
            itemMovedListener?.onOrderChanged()
        }
        MethodTrace.end(47144)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(featureList: ArrayList<Int>) {
        MethodTrace.begin(47111)
        featureItems.clear()
        featureList.forEach {
            featureItems.add(
                FeatureData(
                    it,
                    if (featureCustom) featureList.indexOf(it)
                    else getFeatureSortOrder(it),
                    getFeatureIcon(it),
                    getFeatureTitle(it),
                    getFeatureStatus(it)
                )
            )
        }
        notifyDataSetChanged()
        MethodTrace.end(47111)
    }

    fun setFeatureCustom(custom: Boolean) {
        featureCustom = custom
    }

    fun setFeatureDragEnable(enable: Boolean) {
        MethodTrace.begin(47176)
        // Passes the flag to the adapter's setEditable; isFeatureDragEnable does not read it.
        featureAdapter.setEditable(enable)
        MethodTrace.end(47176)
    }

    fun setFeatureEdited(enable: Boolean) {
        MethodTrace.begin(47417)
        // Read back by isFeatureDragEnable.
        featureAdapter.isModified = enable
        MethodTrace.end(47417)
    }

    fun setFeatureMove(move: Boolean) {
        // Overwrites the flag that onMove and resetFeatureOrder set to true.
        featureMoved = move
    }

    fun setItemMovedListener(listener: ItemMovedListener) {
        MethodTrace.begin(47190)
        itemMovedListener = listener
        MethodTrace.end(47190)
    }

    fun setLensMaskEnable(enable: Boolean) {
        // Affects feature 13's title only for items that setData builds afterwards.
        lensMaskEnable = enable
    }

    fun setMultiSensorMode(multiSensor: Boolean) {
        // Affects feature 18's title only for items that setData builds afterwards.
        multiSensorMode = multiSensor
    }

    fun setSelectedFeatures(list: ArrayList<Int>) {
        MethodTrace.begin(47088)
        // Keeps the caller's list object itself, not a copy.
        featureSelected = list
        MethodTrace.end(47088)
    }

    fun setVad(vad: Boolean) {
        // Affects feature 4's icon and title only for items that setData builds afterwards.
        vadEnabled = vad
    }

    companion object {

        /**
         * A null item counts as weight 0. The sign of the weight difference gives the order, so 2
         * against 5 gives -3 and the first item goes first.
         */
        fun compareItemOrder(item1: FeatureData?, item2: FeatureData?): Int {
            MethodTrace.begin(47607)
            val weight1 = item1?.weight ?: 0
            val weight2 = item2?.weight ?: 0
            val ret = weight1 - weight2
            MethodTrace.end(47607)
            return ret
        }
    }

    /**
     * Called after each drag step, after reorderFeatures and after leaving edit mode.
     */
    interface ItemMovedListener {
        fun onOrderChanged()
    }

    private inner class ItemTouchCallback: ItemTouchHelper.Callback() {
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            MethodTrace.begin(46931)
            // Rows can be dragged in any direction; swipe flags are 0, so swiping is off.
            val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
            val swipeFlags = 0
            val flags = makeMovementFlags(dragFlags, swipeFlags)
            MethodTrace.end(46931)
            return flags
        }

        /**
         * Drags start only through onStartDrag, which the adapter calls.
         */
        override fun isLongPressDragEnabled(): Boolean = false

        override fun isItemViewSwipeEnabled(): Boolean = false

        /**
         * Runs on each step of a drag, not only when it ends. Each step moves one item in the
         * adapter, marks the order as moved, custom and edited, and notifies the listener.
         * Returning true tells ItemTouchHelper that the move was accepted.
         */
        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            MethodTrace.begin(46953)
            featureMoved = true
            featureCustom = true
            setFeatureEdited(true)
            featureAdapter.moveItem(viewHolder.adapterPosition, target.adapterPosition)
            itemMovedListener?.onOrderChanged()
            MethodTrace.end(46953)
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            MethodTrace.begin(46958)
            // do nothing
            MethodTrace.end(46958)
        }

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            MethodTrace.begin(46968)
            super.onSelectedChanged(viewHolder, actionState)
            // While a row is dragged it is raised by a resource-defined translationZ; viewHolder
            // can be null when the state is idle.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                viewHolder?.let {
                    val dragTranslationZ = it.itemView.resources.getDimensionPixelOffset(DimenRes.preview_feature_drag_translation_z)
                    TPViewUtils.setTranslationZ(it.itemView, dragTranslationZ.toFloat())
                }
            }
            MethodTrace.end(46968)
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            MethodTrace.begin(46972)
            viewHolder.let {
                // Lowers the row back to 0 when the drag ends, undoing onSelectedChanged.
                TPViewUtils.setTranslationZ(it.itemView, 0.0f)
            }
            MethodTrace.end(46972)
        }
    }
}
