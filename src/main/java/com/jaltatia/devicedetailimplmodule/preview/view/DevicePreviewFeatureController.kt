/*
 * Shows a horizontal row of preview feature buttons, each identified by an integer id, in an
 * inflated RecyclerView whose inner adapter binds straight from the controller's features list.
 * Callers build that list with resetFeatures or addFeatures and change entries with the chainable
 * set and replace methods. None of these notify the adapter, so the row is redrawn only by
 * setVisibleFeatures, by sortFeatures through updateFeatures, or by footer changes. sortFeatures
 * turns a stored order into per-entry weights, and updateFeatures sorts, compares against a cached
 * copy and notifies only when something differs. While binding, the adapter derives title, icon
 * and background from the id plus the enable and checked flags, sizes items from the screen width
 * and forwards clicks to the registered listeners.
 */
package com.jaltatia.devicedetailimplmodule.preview.view

import android.content.Context
import android.graphics.Canvas
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.res.ColorRes
import app.devicedetail.DimenIds
import res.DrawableIds
import res.LayoutIds
import app.devicedetail.LayoutIds2
import app.devicedetail.ResourceIds
import com.jaltatia.gson.TPGson
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace

/**
 * Both constructors take an AttributeSet and run initView, so the inflated RecyclerView and its
 * adapter exist before any public method runs.
 */
class DevicePreviewFeatureController : RelativeLayout {
    private var recyclerView: RecyclerView? = null
    private var adapter: FeatureAdapter? = null
    private var listener: OnFeatureClickListener? = null
    private var drawListener: OnDrawListener? = null
    private var footerClickListener: OnFooterClickListener? = null

    /**
     * Set once in initView as a fraction of the screen width; see the fallback there.
     */
    private var itemWidth = 0
    private var isMultiSensorMode = false
    /**
     * The mode passed to the previous setModes call, kept so the next call can tell whether the
     * mode switched.
     */
    private var modeFlag = false
    private var isVad = false
    /**
     * True when the last setModes call switched modes; updateFeatures then notifies the adapter
     * even if no feature data differs from the cache.
     */
    private var modeChanged = false
    /**
     * When true, updateFeatures reorders features by weight before comparing them with the cache.
     */
    private var needSort = false
    /**
     * When true, the replace methods carry the replaced entry's weight over to the new entry
     * instead of using the new id's default weight.
     */
    private var isFeatureCustom = false
    /**
     * Recomputed by updatePaddings on every visible bind; true when items squeezed to the minimum
     * width would not fit on screen.
     */
    var canScroll = false

    /**
     * Ids of all entries in the current list order, hidden ones included; each read builds a new
     * list.
     */
    val featureData: List<Int>
        get() {
            MethodTrace.enter(65693)
            val list = features.map { it.feature }.toList()
            MethodTrace.exit(65693)
            return list
        }

    /**
     * Serializes the getFeatureName value of every entry, in list order, as a JSON array through
     * TPGson; an empty features list yields an empty string rather than an empty JSON array.
     */
    val featureListString: String
        get() {
            MethodTrace.enter(65816)
            val result = if (features.isNotEmpty()) {
                val list = features.map { getFeatureName(it.feature) }
                TPGson.toJson(list)
            } else {
                ""
            }
            MethodTrace.exit(65816)
            return result
        }

    /**
     * The live list the adapter binds by position, so its order is the display order; changes here
     * reach the screen only after an adapter notification.
     */
    private var features = mutableListOf<FeatureData>()
    /**
     * Copies of the entries, not the same objects, so updateFeatures can detect in-place changes
     * to features by comparing field by field.
     */
    private var cachedFeatures = mutableListOf<FeatureData>()
    /**
     * Two elements once initView runs: index 0 is the outer padding for the first and last item,
     * index 1 the padding on each inner side (half the item size); updatePaddings rewrites both on
     * every visible bind.
     */
    private var paddings = intArrayOf()
    private var defaultColor = ColorRes.preview_feature_default
    private var isIconShown = true

    /**
     * Dp sizes that updatePaddings and bindItem convert to pixels with TPScreenUtils.dp2px.
     */
    private val edgePaddingDp = 16
    private val minItemWidthDp = 12
    private val maxItemWidthDp = 48
    private val spacingDp = 44
    private val iconSizeDp = 24

    companion object {
        /**
         * The two companion init blocks bracket the companion's static initialization with a
         * matching trace enter and exit.
         */
        init {
            MethodTrace.enter(66228)
        }

        /**
         * Used as the log tag for item clicks in bindItem.
         */
        val TAG: String = DevicePreviewFeatureController::class.java.simpleName
            get() {
                MethodTrace.enter(65285)
                val tag = field
                MethodTrace.exit(65285)
                return tag
            }

        // Default feature order; a feature's index here is its default sort weight
        private val DEFAULT_FEATURE_ORDER = listOf(
            3, 29, 28, 4, 5, 1, 2, 14, 13, 33, 34, 22, 23, 24, 25, 27, 15, 17, 6, 7, 8, 9, 10,
            11, 19, 20, 12, 26, 35, 36, 37, 38
        )

        init {
            MethodTrace.exit(66228)
        }

        /**
         * Default weight of an id. For example, 3 gives 0, 29 gives 1 and 38 gives 31, while an
         * unlisted id such as 16, 18 or 21 gives 32, the list size, so all unlisted ids tie after
         * every listed one. The listed ids are distinct, so two different ids share a weight only
         * when both are unlisted.
         */
        fun sortIndexOf(feature: Int): Int {
            MethodTrace.enter(65289)
            val pos = DEFAULT_FEATURE_ORDER.indexOf(feature)
            val toReturn = if (pos == -1) DEFAULT_FEATURE_ORDER.size else pos
            MethodTrace.exit(65289)
            return toReturn
        }

        /**
         * Orders entries by ascending weight. Both arguments come from the features list and are
         * asserted non-null. Weights are small indices, so the subtraction cannot overflow, and
         * ties return 0; because MutableList.sortWith is stable, tied entries keep their current
         * relative order.
         */
        private fun compareWeight(feature1: FeatureData?, feature2: FeatureData?): Int {
            MethodTrace.enter(66162)
            val toReturn = feature1!!.weight - feature2!!.weight
            MethodTrace.exit(66162)
            return toReturn
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        MethodTrace.enter(65562)
        initView(context)
        MethodTrace.exit(65562)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        MethodTrace.enter(65555)
        initView(context)
        MethodTrace.exit(65555)
    }

    /**
     * Lets a listener run after this layout draws itself. A ViewGroup normally skips onDraw unless
     * it has a background or drawing is enabled, so the callback fires only in those cases.
     */
    override fun onDraw(canvas: Canvas) {
        MethodTrace.enter(65566)
        super.onDraw(canvas)
        drawListener?.onDraw()
        MethodTrace.exit(65566)
    }

    private fun hasFooter(): Boolean {
        MethodTrace.enter(65959)
        // False when the adapter has not been created yet.
        val result = adapter?.hasFooterView() ?: false
        MethodTrace.exit(65959)
        return result
    }

    /**
     * Inflates the layout directly into this view and wires a horizontal LinearLayoutManager and a
     * FeatureAdapter. It also allocates paddings, which must exist before any bind writes its two
     * slots.
     */
    private fun initView(context: Context) {
        MethodTrace.enter(65587)
        val view = LayoutInflater.from(context).inflate(LayoutIds2.view_device_preview_feature, this, true)
        view.findViewById<RecyclerView>(LayoutIds.feature_recycler_view).also { recyclerView = it }
        recyclerView?.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        FeatureAdapter().also {
            adapter = it
            recyclerView?.adapter = it
        }
        paddings = IntArray(2)
        // For a 1080 px wide screen this gives 251; if 251 minus the margin dimension is below the
        // minimum width dimension, it is recomputed as 1080 / 3.4, or 317.
        itemWidth = (TPScreenUtils.getScreenSize(context)[0] / 4.3).toInt()
        if (itemWidth - resources.getDimension(DimenIds.preview_feature_margin) < resources.getDimension(DimenIds.preview_feature_min_width)) {
            itemWidth = (TPScreenUtils.getScreenSize(context)[0] / 3.4).toInt()
        }
        MethodTrace.exit(65587)
    }

    private fun isOriginOrSplitFeature(feature: Int): Boolean {
        return feature == 19 || feature == 20
    }

    /**
     * Looks at the first entry with this id only; an absent id gives false, and isChecked below
     * follows the same rule.
     */
    fun isEnabled(feature: Int) = features.find { it.feature == feature }?.enable ?: false

    fun isChecked(feature: Int) = features.find { it.feature == feature }?.checked ?: false

    /**
     * check if the features are in a same group, the controller views are same
     */
    private fun isSameFeatureGroup(first: Int, second: Int): Boolean {
        // Two ids count as one control when they are equal or both belong to the same set: switch
        // view (6–11 and 17), convert (22–25), image (33, 34), origin or split (19, 20) or wiper
        // (35–38). For example, (7, 9) is true, so an entry holding 9 matches a request for 7 in
        // replaceFeature and setVisibleFeatures.
        MethodTrace.enter(65612)
        val check = (first == second
                || isSwitchViewFeature(first) && isSwitchViewFeature(second)
                || isConvertFeature(first) && isConvertFeature(second)
                || isImageFeature(first) && isImageFeature(second)
                || isOriginOrSplitFeature(first) && isOriginOrSplitFeature(second)
                || isWiperFeature(first) && isWiperFeature(second))
        MethodTrace.exit(65612)
        return check
    }

    /**
     * These ids all map to the same switch-view name in getFeatureName but have separate titles
     * and icons.
     */
    private fun isSwitchViewFeature(feature: Int): Boolean {
        return feature == 6
                || feature == 7
                || feature == 8
                || feature == 9
                || feature == 10
                || feature == 17
                || feature == 11
    }

    /**
     * These share icons with ids 19 and 20 in getIconRes but have their own titles.
     */
    private fun isImageFeature(feature: Int): Boolean {
        return feature == 33 || feature == 34
    }

    /**
     * All four share one title and one name, and each has its own icon.
     */
    private fun isConvertFeature(featrue: Int): Boolean {
        return featrue == 22
                || featrue == 24
                || featrue == 23
                || featrue == 25
    }

    private fun isWiperFeature(featrue: Int): Boolean {
        return featrue == 35
                || featrue == 36
                || featrue == 37
                || featrue == 38
    }

    /**
     * Only stores the flag; like the other setters it returns this so calls can be chained.
     */
    fun showIcon(show: Boolean): DevicePreviewFeatureController {
        isIconShown = show
        return this
    }

    /**
     * Clears the list, then appends enabled, unchecked, visible entries in argument order, each
     * weighted by the default order. Duplicate ids become separate entries, and the find-based
     * setters reach only the first of them.
     */
    fun resetFeatures(vararg features: Int): DevicePreviewFeatureController {
        MethodTrace.enter(65652)
        this.features.clear()
        for (f in features) {
            this.features.add(FeatureData(f, true, false, true))
        }
        MethodTrace.exit(65652)
        return this
    }

    /**
     * Appends after existing entries without checking for duplicates; the adapter is not notified.
     */
    fun addFeatures(vararg features: Int): DevicePreviewFeatureController {
        MethodTrace.enter(65663)
        for (f in features) {
            this.features.add(FeatureData(f, true, false, true))
        }
        MethodTrace.exit(65663)
        return this
    }

    /**
     * Same as addFeatures, except every new entry starts with the given checked state.
     */
    fun addFeaturesChecked(checked: Boolean, vararg features: Int): DevicePreviewFeatureController {
        MethodTrace.enter(65675)
        for (f in features) {
            this.features.add(FeatureData(f, true, checked, true))
        }
        MethodTrace.exit(65675)
        return this
    }

    /**
     * Does nothing when the id is absent. The change appears at the next bind, which needs an
     * adapter notification from elsewhere.
     */
    fun setEnable(
        feature: Int,
        enable: Boolean
    ): DevicePreviewFeatureController {
        MethodTrace.enter(65886)
        features.find { it.feature == feature }?.enable = enable
        MethodTrace.exit(65886)
        return this
    }

    /**
     * Applies setEnable to each id in turn, so absent ids are skipped.
     */
    fun setEnableFeatures(
        enable: Boolean,
        vararg features: Int
    ): DevicePreviewFeatureController {
        MethodTrace.enter(65902)
        for (f in features) {
            setEnable(f, enable)
        }
        MethodTrace.exit(65902)
        return this
    }

    /**
     * Checked state affects the title, icon and background chosen at the next bind.
     */
    fun setChecked(
        feature: Int,
        checked: Boolean
    ): DevicePreviewFeatureController {
        MethodTrace.enter(65915)
        features.find { it.feature == feature }?.checked = checked
        MethodTrace.exit(65915)
        return this
    }

    fun setEnableAndChecked(
        feature: Int,
        enable: Boolean,
        checked: Boolean
    ): DevicePreviewFeatureController {
        MethodTrace.enter(65928)
        features.find { it.feature == feature }?.let {
            it.enable = enable
            it.checked = checked
        }
        MethodTrace.exit(65928)
        return this
    }

    /**
     * Sets both flags plus the overlay text; textOnIconSize is later passed to TextView.textSize,
     * which treats the value as sp.
     */
    fun setFeatureText(
        feature: Int,
        enable: Boolean,
        checked: Boolean,
        textOnIcon: String,
        textOnIconSize: Int
    ): DevicePreviewFeatureController {
        MethodTrace.enter(65941)
        features.find { it.feature == feature }?.let {
            it.enable = enable
            it.checked = checked
            it.textOnIcon = textOnIcon
            it.textOnIconSize = textOnIconSize
        }
        MethodTrace.exit(65941)
        return this
    }

    /**
     * The listener receives the live FeatureData object from the list, so changes it makes to that
     * object change the list itself.
     */
    fun setOnFeatureClickListener(listener: OnFeatureClickListener): DevicePreviewFeatureController {
        MethodTrace.enter(65943)
        this.listener = listener
        MethodTrace.exit(65943)
        return this
    }

    fun setOnFooterClickListener(listener: OnFooterClickListener): DevicePreviewFeatureController {
        MethodTrace.enter(65944)
        footerClickListener = listener
        MethodTrace.exit(65944)
        return this
    }

    fun setOnDrawListener(listener: OnDrawListener): DevicePreviewFeatureController {
        MethodTrace.enter(65947)
        drawListener = listener
        MethodTrace.exit(65947)
        return this
    }

    /**
     * Inflated against recyclerView without attaching, so it gets RecyclerView layout params; the
     * adapter then shows it as the last item.
     */
    fun addFooter() {
        MethodTrace.enter(65952)
        val footView = LayoutInflater.from(context)
            .inflate(LayoutIds2.item_device_preview_feature_footer, recyclerView, false)
        adapter?.addFooter(footView)
        MethodTrace.exit(65952)
    }

    private fun removeFooter() {
        MethodTrace.enter(65954)
        adapter?.removeFooter()
        MethodTrace.exit(65954)
    }

    /**
     * For example, if the previous mode was false, setModes(true, true) sets modeChanged to true,
     * and repeating the same call sets it back to false. isVad chooses between the two title and
     * icon variants for id 4.
     */
    fun setModes(isVad: Boolean, mode: Boolean): DevicePreviewFeatureController {
        this.isVad = isVad
        modeChanged = modeFlag != mode
        modeFlag = mode
        return this
    }

    /**
     * Need to sort features by their weight when they are updated
     */
    fun setNeedSort(need: Boolean): DevicePreviewFeatureController {
        // Read only by updateFeatures, so it affects sortFeatures calls made after it is set.
        needSort = need
        return this
    }

    fun setDefaultColor(color: Int): DevicePreviewFeatureController {
        defaultColor = color
        return this
    }

    /**
     * Must be set before the replace calls it is meant to affect; unlike the other setters it does
     * not return this.
     */
    fun setIsFeatureCustom(custom: Boolean) {
        isFeatureCustom = custom
    }

    /**
     * replace a feature with another
     * @param oldFeature the feature to replace
     * @param newFeature the new feature to be used
     */
    fun replaceFeature(oldFeature: Int, newFeature: Int): DevicePreviewFeatureController {
        // Matches by group, not exact id, so replaceFeature(6, 8) replaces whichever switch-view
        // id appears first. The new entry keeps the old position and its enable, checked and
        // visible flags, but not textOnIcon or textOnIconSize. An absent group leaves the list
        // unchanged, and the adapter is not notified.
        MethodTrace.enter(65760)
        val index = features.indexOfFirst {
            isSameFeatureGroup(oldFeature, it.feature)
        }
        if (index != -1) {
            val weight = features[index].weight
            val isVisible = features[index].visible
            val isChecked = features[index].checked
            val enable = features[index].enable
            features.removeAt(index)
            features.add(index, FeatureData(newFeature, enable, isChecked, isVisible))
            // Under a custom order the old weight came from sortFeatures; the new id's default
            // weight would move the entry on the next sort.
            if (isFeatureCustom) features[index].weight = weight
        }
        MethodTrace.exit(65760)
        return this
    }

    /**
     * replace a feature with another
     * @param oldFeature the feature to replace
     * @param newFeature the new feature to be used
     * @param enable whether enabled or not
     */
    fun replaceFeatureEnable(
        oldFeature: Int,
        newFeature: Int,
        enable: Boolean
    ): DevicePreviewFeatureController {
        // Like replaceFeature, except the new entry takes the given enable flag, is always
        // unchecked and visible, and loses the old overlay text.
        MethodTrace.enter(65743)
        var index = -1
        var weight = 0
        features.find { isSameFeatureGroup(oldFeature, it.feature) }?.let {
            // FeatureData does not override equals, so indexOf and remove locate this exact object
            // rather than an equal-looking one.
            index = features.indexOf(it)
            weight = it.weight
            features.remove(it)
        }
        if (index != -1) {
            features.add(index, FeatureData(newFeature, enable, false, true))
            if (isFeatureCustom) features[index].weight = weight
        }
        MethodTrace.exit(65743)
        return this
    }

    /**
     * set features to be visible to users
     * @param features the visible features in the list
     */
    fun setVisibleFeatures(features: List<Int>) {
        // An entry becomes visible only if its group matches some id in the argument, so passing
        // [7] also shows an entry holding 9; an empty list hides every entry. Unlike the other
        // mutators, this one notifies the adapter at once.
        MethodTrace.enter(65770)
        this.features.forEach {
            var visible = false
            for (f in features) {
                if (isSameFeatureGroup(f, it.feature)) {
                    visible = true
                    break
                }
            }
            it.visible = visible
        }
        adapter?.notifyDataSetChanged()
        MethodTrace.exit(65770)
    }

    /**
     * Turns featureSort, the caller's stored order, into weights, changing the caller's list in
     * place. Every current id missing from featureSort is merged in first, so each entry later
     * gets a real index. For example, with features [3, 1, 2] and featureSort [1, 3], id 2 is last
     * and is appended to give [1, 3, 2], so the weights become 3→1, 1→0 and 2→2.
     */
    fun sortFeatures(featureSort: MutableList<Int>) {
        MethodTrace.enter(65808)
        // An empty stored order leaves weights unchanged and triggers no refresh.
        if (featureSort.isEmpty()) {
            MethodTrace.exit(65808)
            return
        }

        features.forEach {
            val index = features.indexOf(it)
            if (!featureSort.contains(it.feature)) {
                // Equal default weights between different ids occur only when both ids are outside
                // the default order, so this reuses the slot of such an id that no current entry
                // holds.
                val featureIndex =
                    featureSort.indexOfFirst { el ->
                        weightOf(el) == weightOf(it.feature) && features.none { f -> f.feature == el }
                    }
                if (featureIndex != -1) {
                    featureSort.removeAt(featureIndex)
                    featureSort.add(featureIndex, it.feature)
                } else {
                    // Otherwise the missing id goes just before the slot of the entry that follows
                    // it in the list. With features [3, 1, 2] and featureSort [2, 3], id 1 is
                    // placed before 2, giving [1, 2, 3].
                    if (index < features.size - 1) {
                        val pos = featureSort.indexOfFirst { el ->
                            weightOf(el) == weightOf(features[index + 1].feature)
                        }
                        // if the next feature has custom stored, refer to it
                        // otherwise just append to the end of list
                        if (pos != -1) featureSort.add(pos, it.feature)
                        else featureSort.add(it.feature)
                    } else {
                        featureSort.add(it.feature)
                    }
                }
            }
        }

        // update weight together
        features.forEach { feature ->
            feature.weight = featureSort.indexOf(feature.feature)
        }
        // Weights are now indices into featureSort, so entries sort into the stored order when
        // needSort is on; ids that featureSort holds but features does not leave gaps that do not
        // affect the order.
        updateFeatures()
        MethodTrace.exit(65808)
    }

    /**
     * Sorts when needSort is on, then compares features with cachedFeatures and notifies the
     * adapter only if the entries differ or the mode changed. The visible flag is never compared,
     * so a change in visibility alone triggers no refresh here.
     */
    private fun updateFeatures() {
        MethodTrace.enter(65842)
        if (needSort) features.sortWith { l, r -> compareWeight(l, r) }
        var isFeaturesChanged = false
        // A change in size rebuilds the whole cache from the current entries and always counts as
        // a change.
        if (cachedFeatures.size != features.size) {
            isFeaturesChanged = true
            cachedFeatures.clear()
            features.forEach {
                cachedFeatures.add(FeatureData(it.feature, it.enable, it.checked, true))
            }
        } else {
            // With equal sizes, entries are compared position by position. A moved or edited entry
            // differs from the cache, and the cache is updated at once so the next call finds no
            // difference.
            features.forEachIndexed { index, feature ->
                val cachedFeature = cachedFeatures[index]
                if (feature.feature != cachedFeature.feature
                    || feature.enable != cachedFeature.enable
                    || feature.checked != cachedFeature.checked
                    || !TextUtils.equals(feature.textOnIcon, cachedFeature.textOnIcon)
                    || feature.textOnIconSize != cachedFeature.textOnIconSize) {
                    isFeaturesChanged = true
                    cachedFeature.feature = feature.feature
                    cachedFeature.enable = feature.enable
                    cachedFeature.checked = feature.checked
                    cachedFeature.textOnIcon = feature.textOnIcon
                    cachedFeature.textOnIconSize = feature.textOnIconSize
                }
            }
        }
        if (isFeaturesChanged || modeChanged) {
            // RecyclerView throws if it is notified while computing a layout, so in that case the
            // notification is posted to run after the current pass.
            if (recyclerView?.isComputingLayout == true) {
                recyclerView?.post {
                    MethodTrace.enter(66166)
                    adapter?.notifyDataSetChanged()
                    MethodTrace.exit(66166)
                }
            } else {
                adapter?.notifyDataSetChanged()
            }
        }
        MethodTrace.exit(65842)
    }

    /**
     * Builds a temporary entry only to read its constructor-set weight, which gives the same value
     * as sortIndexOf(feature).
     */
    private fun weightOf(feature: Int): Int {
        MethodTrace.enter(65994)
        val data = FeatureData(feature, enable = false, checked = false, visible = true)
        MethodTrace.exit(65994)
        return data.weight
    }

    /**
     * Get all selected features with the original order
     */
    val selectedFeatureData: List<Int>
        get() {
            MethodTrace.enter(65716)
            // Visible entries only, in the current list order, which reflects any sort already
            // applied.
            val list = features.filter { it.visible }.map { it.feature }.toList()
            MethodTrace.exit(65716)
            return list
        }

    /**
     * The checked flag switches the text for ids 2, 5, 13 and 15, isVad switches it for id 4 and
     * isMultiSensorMode for id 18; grouped ids such as 22–25 or 35–38 share one string, and
     * unmatched ids fall to the else branch.
     */
    private fun getFeatureTitle(feature: Int, checked: Boolean): String {
        MethodTrace.enter(66070)
        val title: String = when (feature) {
            1 -> {
                context.resources.getString(ResourceIds.preview_feature_snapshot)
            }
            2 -> {
                if (checked) {
                    context.resources.getString(ResourceIds.preview_feature_recording)
                } else {
                    context.resources.getString(ResourceIds.preview_feature_record)
                }
            }
            3 -> {
                context.resources.getString(ResourceIds.preview_feature_cloud)
            }
            4 -> {
                if (isVad) {
                    context.resources.getString(ResourceIds.preview_feature_vad)
                } else {
                    context.resources.getString(ResourceIds.preview_feature_duplex)
                }
            }
            5 -> {
                if (checked) {
                    context.resources.getString(ResourceIds.preview_feature_bluetooth_checked_title)
                } else {
                    context.resources.getString(ResourceIds.preview_feature_bluetooth_title)
                }
            }
            6, 19 -> {
                context.resources.getString(ResourceIds.preview_feature_origin_image)
            }
            7 -> {
                context.resources.getString(ResourceIds.preview_feature_four_screen)
            }
            8 -> {
                context.resources.getString(ResourceIds.preview_feature_panorama_180)
            }
            9 -> {
                context.resources.getString(ResourceIds.preview_feature_panorama_360)
            }
            10 -> {
                context.resources.getString(ResourceIds.preview_feature_panorama_stretching)
            }
            11 -> {
                context.resources.getString(ResourceIds.preview_feature_panorama_latitude)
            }
            12 -> {
                context.resources.getString(ResourceIds.preview_feature_cruise)
            }
            13 -> {
                if (checked) {
                    context.resources.getString(ResourceIds.preview_feature_cover_on)
                } else {
                    context.resources.getString(ResourceIds.preview_feature_cover_off)
                }
            }
            14 -> {
                context.resources.getString(ResourceIds.preview_feature_chart)
            }
            15 -> {
                if (checked) {
                    context.resources.getString(ResourceIds.preview_feature_alarm_checked)
                } else {
                    context.resources.getString(ResourceIds.preview_feature_manual_alarm)
                }
            }
            16 -> {
                context.resources.getString(ResourceIds.preview_feature_focusing)
            }
            17 -> {
                context.resources.getString(ResourceIds.preview_feature_cylinder)
            }
            18 -> {
                if (isMultiSensorMode) {
                    context.resources.getString(ResourceIds.preview_feature_multi_sensor_playback)
                } else {
                    context.resources.getString(ResourceIds.preview_feature_playback)
                }
            }
            20 -> {
                context.resources.getString(ResourceIds.preview_feature_split_screen)
            }
            21 -> {
                context.resources.getString(ResourceIds.preview_feature_album)
            }
            22, 23, 24, 25 -> {
                context.resources.getString(ResourceIds.preview_feature_convert)
            }
            26 -> {
                context.resources.getString(ResourceIds.setting_video_info_main_title)
            }
            27 -> {
                context.resources.getString(ResourceIds.light_compensation_main_title)
            }
            28 -> {
                context.resources.getString(ResourceIds.setting_super_definition)
            }
            29 -> {
                context.resources.getString(ResourceIds.ar_mode)
            }
            33 -> {
                context.resources.getString(ResourceIds.preview_feature_image_stitch_screen)
            }
            34 -> {
                context.resources.getString(ResourceIds.preview_feature_image_split_screen)
            }
            35, 36, 37, 38 -> {
                context.resources.getString(ResourceIds.wiper)
            }
            else -> {
                ""
            }
        }
        MethodTrace.exit(66070)
        return title
    }

    /**
     * Unlike titles, these names ignore the checked flag and modes, so they stay stable for view
     * tags and featureListString; the seven switch-view ids share one name.
     */
    private fun getFeatureName(feature: Int): String {
        MethodTrace.enter(66098)
        val name: String = when (feature) {
            1 -> {
                context.getString(ResourceIds.operands_screen_shot)
            }
            2 -> {
                context.getString(ResourceIds.operands_record)
            }
            3 -> {
                context.getString(ResourceIds.operands_motor)
            }
            4 -> {
                context.getString(ResourceIds.operands_voice_chat)
            }
            5 -> {
                context.getString(ResourceIds.operands_blue_tooth)
            }
            6, 7, 8, 9, 10, 11, 17 -> {
                context.getString(ResourceIds.operands_switch_view)
            }
            12 -> {
                context.getString(ResourceIds.operands_cruise)
            }
            13 -> {
                context.getString(ResourceIds.operands_camera_cover)
            }
            14 -> {
                context.getString(ResourceIds.operands_chart)
            }
            15 -> {
                context.getString(ResourceIds.operands_manual_alarm)
            }
            16 -> {
                context.getString(ResourceIds.operands_focusing)
            }
            18 -> {
                context.getString(ResourceIds.operands_videos)
            }
            21 -> {
                context.getString(ResourceIds.operands_album)
            }
            22, 23, 24, 25 -> {
                context.getString(ResourceIds.operands_convert)
            }
            26 -> {
                context.getString(ResourceIds.operands_video_setting)
            }
            27 -> {
                context.getString(ResourceIds.operands_light_mode)
            }
            28 -> {
                context.getString(ResourceIds.operands_super_definition)
            }
            35, 36, 37, 38 -> {
                context.getString(ResourceIds.operands_wiper)
            }
            else -> {
                ""
            }
        }
        MethodTrace.exit(66098)
        return name
    }

    /**
     * Most two-state icons show "on" only when the entry is both enabled and checked; 16 and 18
     * depend on enable alone and 29 on checked alone; unmatched ids give 0.
     */
    private fun getIconRes(feature: Int, enable: Boolean, checked: Boolean): Int {
        val toReturn: Int = when (feature) {
            1 -> DrawableIds.preview_feature_snapshot
            2 -> if (enable && checked) DrawableIds.preview_feature_record_on else DrawableIds.preview_feature_record_off
            3 -> if (enable && checked) DrawableIds.preview_feature_cloud_on else DrawableIds.preview_feature_cloud_off
            4 -> if (isVad) {
                if (enable && checked) DrawableIds.preview_feature_vad_on else DrawableIds.preview_feature_vad_off
            } else {
                if (enable && checked) DrawableIds.preview_feature_duplex_on else DrawableIds.preview_feature_duplex_off
            }
            5 -> if (enable && checked) DrawableIds.preview_feature_bluetooth_on else DrawableIds.preview_feature_bluetooth_off
            6 -> DrawableIds.preview_feature_origin_image
            7 -> DrawableIds.preview_feature_four_screen
            8 -> DrawableIds.preview_feature_panorama_180
            9 -> DrawableIds.preview_feature_panorama_360
            10 -> DrawableIds.preview_feature_panorama_stretching
            11 -> DrawableIds.preview_feature_panorama_latitude
            12 -> if (enable && checked) DrawableIds.preview_feature_cruise_on else DrawableIds.preview_feature_cruise_off
            13 -> if (enable && checked) DrawableIds.preview_feature_cover_on else DrawableIds.preview_feature_cover_off
            14 -> DrawableIds.preview_feature_chart
            15 -> if (enable && checked) DrawableIds.preview_feature_alarm_on else DrawableIds.preview_feature_alarm_off
            16 -> if (enable) DrawableIds.preview_feature_focusing else DrawableIds.preview_feature_focusing_disabled
            17 -> DrawableIds.preview_feature_cylinder
            18 -> if (enable) DrawableIds.preview_feature_playback else DrawableIds.preview_feature_playback_disabled
            19 -> DrawableIds.preview_feature_origin
            20 -> DrawableIds.preview_feature_split
            21 -> DrawableIds.preview_feature_album

            22 -> DrawableIds.preview_feature_convert_overlook
            23 -> DrawableIds.preview_feature_convert_double_ptz
            24 -> DrawableIds.preview_feature_convert_panorama
            25 -> DrawableIds.preview_feature_convert_origin_fisheye

            26 -> DrawableIds.preview_feature_video_setting
            27 -> DrawableIds.preview_feature_light_mode
            28 -> if (enable && checked) DrawableIds.preview_feature_super_definition_on else DrawableIds.preview_feature_super_definition_off
            29 -> {
                if (checked) DrawableIds.preview_feature_ar_mode_on else DrawableIds.preview_feature_ar_mode_off
            }
            33 -> DrawableIds.preview_feature_origin
            34 -> DrawableIds.preview_feature_split

            35 -> DrawableIds.preview_feature_wiper_auto_spray
            36 -> DrawableIds.preview_feature_wiper_timed_spray
            37 -> DrawableIds.preview_feature_wiper_state_light
            38 -> DrawableIds.preview_feature_wiper_manual
            else -> 0
        }
        return toReturn
    }

    /**
     * Null tells bindItem to clear the background. For example, id 3 enabled and checked gives the
     * checked background, but checked while disabled gives null; id 38 always gets the checked
     * background, and id 29 depends only on checked.
     */
    private fun getBackgroundRes(
        feature: Int,
        enable: Boolean,
        checked: Boolean
    ): Int? {
        MethodTrace.enter(66156)
        val toReturn: Int? = when (feature) {
            2, 15 -> {
                if (enable && checked) {
                    DrawableIds.bg_preview_feature_alert
                } else {
                    null
                }
            }
            3, 12, 13 -> {
                if (enable && checked) {
                    DrawableIds.bg_preview_feature_checked
                } else {
                    null
                }
            }
            4 -> {
                if (enable && checked) {
                    DrawableIds.bg_preview_feature_talk
                } else {
                    null
                }
            }
            5, 28 -> {
                if (enable && checked) {
                    DrawableIds.bg_preview_feature_checked
                } else {
                    null
                }
            }
            38 -> {
                DrawableIds.bg_preview_feature_checked
            }
            29 -> {
                if (checked) {
                    DrawableIds.bg_preview_feature_ar_mode
                } else {
                    null
                }
            }
            else -> {
                null
            }
        }
        MethodTrace.exit(66156)
        return toReturn
    }

    /**
     * An inner class, so it binds directly from the controller's features, listeners and paddings;
     * when set, the single footer view is shown as one extra item after all features.
     */
    inner class FeatureAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var footerView: View? = null
        /**
         * Only these two view types exist, and the footer type is returned only when a footer view
         * is set.
         */
        private val footerViewType = 1
        private val itemViewType = 2

        /**
         * Spreads count items across the screen width. The layout width is clamped between the
         * minimum and maximum item widths, and the padding slots are filled from the result. The
         * padding, spacing and screen figures used in the examples below are pixel values.
         */
        private fun updatePaddings(count: Int) {
            MethodTrace.enter(65418)
            canScroll = false
            // (display width - items width - spacing) / 2
            val paddingPx = TPScreenUtils.dp2px(edgePaddingDp, context)
            val spacingPx = TPScreenUtils.dp2px(spacingDp, context)
            val displayWidth = TPScreenUtils.getScreenSize(context)[0]
            // A count of 0 or 1 gives 0 here, which is below the minimum, so such rows take the
            // scrolling branch.
            val flexibleWidth = if (count - 1 > 0) {
                (displayWidth - spacingPx * count - paddingPx * 2) / (count - 1)
            } else {
                0
            }
            val minItemWidthPx = TPScreenUtils.dp2px(minItemWidthDp, context)
            val maxItemWidthPx = TPScreenUtils.dp2px(maxItemWidthDp, context)
            var currentStart = paddingPx
            // the flexible width is kept between minItemWidthDp and maxItemWidthDp
            val currentItemSize: Int
            // With a 1080 px screen, 48 px padding, 132 px spacing and a 144 px maximum, count 2
            // gives a layout width of (1080 − 264 − 96) / 1 = 720, which is above the maximum, so
            // the start is (1080 − 264 − 144) / 2 = 336 and the item size is 144.
            if (flexibleWidth > maxItemWidthPx) {
                currentStart =
                    (displayWidth - spacingPx * count - maxItemWidthPx * (count - 1)) / 2
                currentItemSize = maxItemWidthPx
            } else if (flexibleWidth < minItemWidthPx) {
                // For count 8: (1080 − 1056 − 96) / 7 truncates to −10, which is below the 36 px
                // minimum. The slot is 168, the room is 1080 − 48 − 66 = 966, which holds 5 whole
                // slots, and 966 / 5 − 132 = 61.
                canScroll = true
                val slotWidth = spacingPx + minItemWidthPx
                val roomWidth = displayWidth - currentStart - spacingPx / 2
                currentItemSize = if (slotWidth > 0 && roomWidth > 0) {
                    (roomWidth / (roomWidth / slotWidth)) - spacingPx
                } else {
                    minItemWidthPx
                }
            } else {
                // For count 5: (1080 − 660 − 96) / 4 = 81, which lies within range, so paddings
                // become [48, 40].
                currentItemSize = flexibleWidth
            }
            paddings[0] = currentStart
            paddings[1] = currentItemSize / 2
            MethodTrace.exit(65418)
        }

        /**
         * A holder for the footer view finds only its title, so the icon, background and overlay
         * fields stay null and bindItem's safe calls skip them.
         */
        inner class FeatureViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var textOnIconView: TextView? = null
                private set
            var titleView: TextView? = null
                private set
            var iconView: ImageView? = null
                private set
            var backgroundView: ImageView? = null
                private set

            init {
                MethodTrace.enter(65305)
                // Compares by identity with the adapter's single footer instance.
                if (itemView === footerView) {
                    itemView.findViewById<TextView>(LayoutIds.footer_title).also { titleView = it }
                } else {
                    itemView.findViewById<TextView>(LayoutIds.feature_text_on_icon).also { textOnIconView = it }
                    itemView.findViewById<TextView>(LayoutIds.feature_title).also { titleView = it }
                    itemView.findViewById<ImageView>(LayoutIds.feature_icon).also { iconView = it }
                    itemView.findViewById<ImageView>(LayoutIds.feature_background).also { backgroundView = it }
                }
                MethodTrace.exit(65305)
            }
        }

        /**
         * The footer, when present, adds one item after the features.
         */
        override fun getItemCount(): Int {
            MethodTrace.enter(65384)
            val count = if (footerView == null) {
                features.size
            } else {
                features.size + 1
            }
            MethodTrace.exit(65384)
            return count
        }

        /**
         * The footer always occupies the last position; every other position maps to features at
         * the same index.
         */
        override fun getItemViewType(position: Int): Int {
            MethodTrace.enter(65381)
            val itemType: Int =
                if (footerView == null) {
                    itemViewType
                } else {
                    if (position == itemCount - 1) {
                        footerViewType
                    } else {
                        itemViewType
                    }
                }
            MethodTrace.exit(65381)
            return itemType
        }

        fun hasFooterView(): Boolean {
            return footerView != null
        }

        /**
         * Fills one holder from features[position]: text, icon, background, alpha, click handling
         * and then width and padding according to visibility.
         */
        fun bindItem(holder: FeatureViewHolder, position: Int) {
            MethodTrace.enter(65376)
            if (position < 0 || position > itemCount) {
                MethodTrace.exit(65376)
                return
            }

            // The footer position equals features.size, so this branch must return before features
            // is indexed; only its title receives the footer click handler.
            if (getItemViewType(position) == footerViewType) {
                holder.titleView?.setOnClickListener {
                    MethodTrace.enter(65420)
                    footerClickListener?.onFooterClick()
                    MethodTrace.exit(65420)
                }
                MethodTrace.exit(65376)
                return
            }
            val feature = features[position]

            // The size is applied as sp, and a size of 0 comes from entries whose text was never
            // set.
            holder.textOnIconView?.textSize = feature.textOnIconSize.toFloat()
            holder.textOnIconView?.text = feature.textOnIcon
            holder.titleView?.text = getFeatureTitle(feature.feature, feature.checked)

            holder.iconView?.setImageResource(getIconRes(feature.feature, feature.enable, feature.checked))

            val backgroundRes = getBackgroundRes(feature.feature, feature.enable, feature.checked)
            if (backgroundRes != null && holder.backgroundView != null) {
                holder.backgroundView!!.setBackgroundResource(backgroundRes)
            } else {
                holder.backgroundView?.background = null
            }

            // Disabled entries draw at half alpha; the overlay text view is not included.
            TPViewUtils.setAlpha(
                if (feature.enable) 1.0f else 0.5f,
                holder.iconView, holder.backgroundView, holder.titleView
            )

            holder.itemView.isEnabled = feature.enable
            // Reads the holder's position at click time, because inserts or removals can shift it
            // after binding; -1 means the holder is no longer placed. The enable flag is checked
            // again at click time.
            holder.itemView.setOnClickListener {
                MethodTrace.enter(65436)
                val pos = holder.adapterPosition
                if (pos != -1 && features[pos].enable) {
                    Log.d(
                        TAG, "click position $pos: "
                                + getFeatureTitle(features[pos].feature, features[pos].checked)
                    )
                    listener?.onFeatureClick(features[pos])
                }
                MethodTrace.exit(65436)
            }

            if (feature.visible) {
                // Recomputes paddings from itemCount, which includes the footer, so adding or
                // removing items changes spacing only as items are rebound.
                updatePaddings(itemCount)
                val iconSize = TPScreenUtils.dp2px(iconSizeDp, context)
                holder.iconView?.let { iv ->
                    iv.layoutParams = (iv.layoutParams as ConstraintLayout.LayoutParams).also { lp ->
                        lp.width = iconSize
                        lp.height = iconSize
                    }
                }
                // Only the row's outer edges get the outer padding. With paddings [48, 40], two
                // inner neighbours are separated by 80 px of padding.
                holder.itemView.setPadding(
                    if (position == 0) paddings[0] else paddings[1],
                    0,
                    if (position == itemCount - 1) paddings[0] else paddings[1],
                    0
                )
                holder.itemView.layoutParams =
                    holder.itemView.layoutParams.also { it.width = ViewGroup.LayoutParams.WRAP_CONTENT }
                holder.itemView.visibility = View.VISIBLE
            } else {
                // A hidden entry keeps its adapter position but takes no width, and GONE keeps it
                // out of the layout.
                holder.itemView.layoutParams =
                    holder.itemView.layoutParams.also { it.width = 0 }
                holder.itemView.visibility = View.GONE
            }
            // The tag is set only while a listener exists and the entry is enabled; otherwise the
            // view keeps whatever tag it already had.
            if (listener != null && features[position].enable) {
                holder.itemView.tag = getFeatureName(features[position].feature)
            }
            MethodTrace.exit(65376)
        }

        fun createItem(parent: ViewGroup, viewType: Int): FeatureViewHolder {
            MethodTrace.enter(65344)
            val holder: FeatureViewHolder = when {
                footerView != null && viewType == footerViewType -> {
                    // Every holder for the footer type wraps the same footerView instance.
                    FeatureViewHolder(footerView!!)
                }
                else -> {
                    val view = LayoutInflater.from(context)
                        .inflate(LayoutIds2.item_device_preview_feature, parent, false)
                    FeatureViewHolder(view)
                }
            }
            MethodTrace.exit(65344)
            return holder
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            MethodTrace.enter(65438)
            val holder = createItem(parent, viewType)
            MethodTrace.exit(65438)
            return holder
        }

        /**
         * The footer is assigned before notifying, so itemCount − 1 is its new index; with 4
         * features it lands at position 4.
         */
        fun addFooter(footerView: View) {
            MethodTrace.enter(65389)
            this.footerView = footerView
            notifyItemInserted(itemCount - 1)
            notifyItemChanged(itemCount - 1)
            MethodTrace.exit(65389)
        }

        fun removeFooter() {
            MethodTrace.enter(65393)
            // After clearing, itemCount equals the footer's former index, which is the position
            // reported as removed.
            footerView = null
            notifyItemRemoved(itemCount)
            notifyItemChanged(itemCount)
            MethodTrace.exit(65393)
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            MethodTrace.enter(65440)
            bindItem(viewHolder as FeatureViewHolder, position)
            MethodTrace.exit(65440)
        }
    }

    /**
     * A plain class, so equality is by identity. Its weight is derived from the default order at
     * construction and is not recomputed if feature changes later.
     */
    class FeatureData(
        var feature: Int, var enable: Boolean,
        var checked: Boolean, var visible: Boolean
    ) {
        init {
            // Init blocks and property initializers run in declaration order, so this trace enter
            // runs before textOnIcon, textOnIconSize and weight are initialized.
            MethodTrace.enter(65471)
        }

        var textOnIcon = ""
            set(value) {
                MethodTrace.enter(65461)
                field = value
                MethodTrace.exit(65461)
            }
        /**
         * Passed to TextView.textSize in sp during binding.
         */
        var textOnIconSize = 0

        // weight is the position in the default order and is used as the sort key
        var weight: Int = 0

        /**
         * Called only once, from the second init block.
         */
        private fun updateWeight(feature: Int) {
            MethodTrace.enter(65479)
            this.weight = sortIndexOf(feature)
            MethodTrace.exit(65479)
        }

        override fun toString(): String {
            MethodTrace.enter(65484)
            val toReturn =  ("FeatureData{" +
                    "feature=" + feature +
                    ", enable=" + enable +
                    ", checked=" + checked +
                    ", textOnIcon='" + textOnIcon + '\'' +
                    ", textOnIconSize='" + textOnIconSize + '\'' +
                    ", weight=" + weight +
                    '}')
            MethodTrace.exit(65484)
            return toReturn
        }

        init {
            // This block must stay below the weight declaration; if placed above, weight's
            // initializer of 0 would overwrite the computed value.
            updateWeight(feature)
            MethodTrace.exit(65471)
        }
    }

    /**
     * A fun interface, so Kotlin callers can pass a lambda to setOnFeatureClickListener.
     */
    fun interface OnFeatureClickListener {
        fun onFeatureClick(feature: FeatureData)
    }

    /**
     * Not a fun interface, so Kotlin callers must pass an object expression rather than a lambda.
     */
    interface OnDrawListener {
        fun onDraw()
    }

    /**
     * Invoked when the footer's title is tapped.
     */
    fun interface OnFooterClickListener {
        fun onFooterClick()
    }
}
