/*
 * Binds each power-mode item to a row with its icon, title, description and selection marker, and
 * for the selected mode of type 0 or 9 shows an extra panel of setting entries. Fold state caps
 * the row count at three while the list is foldable, not yet expanded, the device's display mode
 * list has at least five entries and the selected mode is among the first three items. The hosting
 * screen learns of fold changes through updateListFoldUICallback. Each state setter calls
 * notifyDataSetChanged, and click handlers are attached only if setListener ran before the rows
 * bind.
 */
package devicesetting.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.res.ColorRes
import app.res.ResourceIds
import app.res.StringRes
import app.res.ViewIds
import com.jaltatia.tplibcomm.bean.DeviceLowPowerCapability
import com.jaltatia.tplibcomm.bean.PowerModeListItem
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.uifoundation.view.SettingItemView
import com.jaltatia.util.TPViewUtils

class PowerModeAdapter(
    context: Context,
    layoutRes: Int,
    private var selectedMode: Int,
    private var autoSwitchStyle: Int,
    private val supportBattery: Boolean,
    private var recommended: Boolean,
    private var onlyTimeAutoSwitch: Boolean,
    private var supportPirDetect: Boolean,
    private val aovSupported: Boolean,
    private val autoSwitchSettable: Boolean,
    private var aovType: Int,
    private val listFoldable: Boolean,
    private val lowPowerCapability: DeviceLowPowerCapability,
    private val updateListFoldUICallback: (Boolean) -> Unit
) : BaseRecyclerAdapter<PowerModeListItem>(context, layoutRes) {

    companion object {
        /**
         * Number of rows getItemCount reports while folded; it does not check the item count, so
         * folding relies on items holding at least three entries.
         */
        private const val FOLDED_MODE_SIZE = 3
    }

    // Stays null until the fold state has been computed once
    private var foldedState: Boolean? = null
    /**
     * Once true, updateFoldState computes false and setSelectedMode skips fold recalculation.
     */
    private var expanded = false
    private var listener: PowerModeListener? = null

    private fun isFolded(): Boolean = foldedState == true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
        return BaseRecyclerViewHolder(
            LayoutInflater.from(context).inflate(layoutRes, parent, false)
        )
    }

    /**
     * Binds a single row; recycled holders are reset for every binding, so state from an earlier
     * item does not leak.
     */
    override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
        val item = items[position]
        val modeIconIV = holder.getView<ImageView>(ViewIds.power_mode_icon_iv)
        val modeTitleTV = holder.getView<TextView>(ViewIds.power_mode_title_tv)
        val modeDesTV = holder.getView<TextView>(ViewIds.power_mode_desc_tv)
        val modeSelectIV = holder.getView<ImageView>(ViewIds.power_mode_check_iv)
        val bgCV = holder.getView<LinearLayout>(ViewIds.power_mode_setting_layout)
        val autoSwitchModeSIV = holder.getView<SettingItemView>(ViewIds.power_mode_auto_switch_item)
        val modeTimeSettingSIV = holder.getView<SettingItemView>(ViewIds.power_mode_time_setting_item)
        val batteryRecommendModeSIV = holder.getView<SettingItemView>(ViewIds.power_mode_battery_recommend_item)
        val batteryRecommendTagIV = holder.getView<ImageView>(ViewIds.power_mode_recommend_iv)
        modeIconIV.setImageResource(getPowerModeIcon(item.type))
        // The recommend tag shows only on the type 9 row, and only while recommended is true,
        // whether or not that row is selected.
        batteryRecommendTagIV.visibility = if (recommended && item.type == 9) View.VISIBLE else View.GONE
        modeTitleTV.text = item.getNameStr()
        modeDesTV.text = getPowerModeDesc(item.type)
        val selected = item.type == selectedMode
        modeSelectIV.visibility = if (selected) View.VISIBLE else View.GONE
        holder.itemView.background = ContextCompat.getDrawable(context, if (selected) ResourceIds.power_mode_item_selected_bg else ResourceIds.power_mode_item_normal_bg)

        // All optional panels start hidden, so only the branches below can reveal them for the
        // selected row.
        TPViewUtils.setVisibility(View.GONE, bgCV, autoSwitchModeSIV, modeTimeSettingSIV, batteryRecommendModeSIV)
        if (selected) {
            when (item.type) {
                0 -> {
                    TPViewUtils.setVisibility(View.VISIBLE, bgCV, autoSwitchModeSIV)

                    autoSwitchModeSIV.updateLeftTopTv(getAutoSwitchSummary(autoSwitchStyle))
                    autoSwitchModeSIV.background = null
                    autoSwitchModeSIV.findViewById<TextView>(ViewIds.setting_item_left_top_tv).setTextColor(autoSwitchModeSIV.context.getColor(
                        ColorRes.power_mode_item_text_color))
                }

                9 -> {
                    // Example: with aovSupported true, autoSwitchSettable true and aovType 1, this
                    // is false, so the panel shows because the setting is settable, the time entry
                    // shows and the recommend entry stays hidden.
                    val isAovModeSelected = aovSupported && (aovType == 3 || !autoSwitchSettable)
                    bgCV?.visibility = if (autoSwitchSettable || isAovModeSelected) View.VISIBLE else View.GONE
                    modeTimeSettingSIV?.also {
                        it.visibility = if (autoSwitchSettable) View.VISIBLE else View.GONE
                        it.updateTitleTv(getAovTypeTitle(aovType)).updateSubTitleTv(getAovScenarios(aovType)).background = null
                        // Casts to MarginLayoutParams and clears the end margin of the left-bottom
                        // text, then reassigns the params so the view lays out again.
                        it.findViewById<TextView>(ViewIds.setting_item_left_bottom_tv).also { leftBottomTv ->
                            (leftBottomTv.layoutParams as ViewGroup.MarginLayoutParams).also { layoutParams -> layoutParams.marginEnd = 0 }.also { mlp ->
                                leftBottomTv.layoutParams = mlp
                            }
                        }

                    }

                    batteryRecommendModeSIV.visibility = if (isAovModeSelected) View.VISIBLE else View.GONE
                    batteryRecommendModeSIV.background = null
                    batteryRecommendModeSIV.findViewById<TextView>(ViewIds.setting_item_left_top_tv).setTextColor(batteryRecommendModeSIV.context.getColor(
                        ColorRes.power_mode_item_text_color))
                }
            }
        }
        // With no listener the row and its entries get no click handlers in this binding.
        val listener = listener ?: return
        holder.itemView.setOnClickListener {
            // Runs before onModeClick so the expanded flag is already set when the listener
            // reacts, unless the list is currently folded.
            expand()
            listener.onModeClick(item.type)
        }
        autoSwitchModeSIV.setOnClickListener { listener.onAutoSwitchClick() }
        modeTimeSettingSIV.setOnClickListener { listener.onTimeSettingClick() }
        batteryRecommendModeSIV.setOnClickListener { listener.onRecommendClick() }
    }

    fun setListener(l: PowerModeListener?) {
        listener = l
    }

    /**
     * Forces the full list: isFolded becomes false and getItemCount returns the real size, but the
     * fold callback is not invoked.
     */
    fun resetFoldState() {
        expanded = true
        foldedState = false
        notifyDataSetChanged()
    }

    /**
     * Returns early while folded, so a click on a folded row leaves expanded false; it does not
     * notify the adapter.
     */
    fun expand() {
        if (isFolded() || expanded) {
            return
        }

        expanded = true
    }

    /**
     * Example: ten items with foldedState true yields 3; a null or false state yields all ten.
     */
    override fun getItemCount(): Int {
        return if (isFolded()) {
            FOLDED_MODE_SIZE
        } else {
            super.getItemCount()
        }
    }

    fun setAutoSwitchStyle(style: Int) {
        autoSwitchStyle = style
        notifyDataSetChanged()
    }

    fun setRecommended(recommended: Boolean) {
        this.recommended = recommended
        notifyDataSetChanged()
    }

    /**
     * Type 1 checks supportBattery first and uses recommended only when the battery is supported;
     * unlisted types get an empty string.
     */
    private fun getPowerModeDesc(type: Int): String {
        return when (type) {
            0 -> if (onlyTimeAutoSwitch) context.getString(StringRes.power_manager_auto_switch_mode_desc_small_door_motor) else context.getString(StringRes.power_manager_auto_switch_mode_desc)
            1 -> if (supportBattery) {
                if (recommended) context.getString(StringRes.power_manager_balanced_mode_desc_recommend) else context.getString(StringRes.power_manager_balanced_mode_desc)
            } else {
                context.getString(StringRes.power_manager_battery_balanced_mode_desc)
            }

            2 -> context.getString(StringRes.power_manager_long_duration_mode_desc)
            3 -> context.getString(StringRes.power_manager_long_duration_extension_mode_desc_small_door_motor)
            4 -> if (supportPirDetect) context.getString(StringRes.power_manager_low_power_mode_desc) else context.getString(StringRes.power_manager_low_power_mode_desc_no_pir)
            5 -> context.getString(StringRes.power_manager_min_low_power_mode_desc_small_door_motor)
            6 -> if (supportPirDetect) context.getString(StringRes.power_manager_smart_detect_mode_desc) else context.getString(StringRes.power_manager_smart_detect_mode_desc_no_pir)
            9 -> context.getString(StringRes.power_manager_battery_recommend_mode_desc)
            10 -> context.getString(StringRes.power_manager_ai_master_mode_desc_small_door_motor)
            11 -> context.getString(StringRes.power_manager_dynamic_adjust_mode_desc)
            12 -> context.getString(StringRes.power_manager_aov_dynamic_title_desc)
            else -> ""
        }
    }

    /**
     * Types 2 and 5 share one icon; unlisted types return 0.
     */
    private fun getPowerModeIcon(type: Int): Int {
        return when (type) {
            0 -> ResourceIds.power_mode_auto_switch_icon
            1 -> ResourceIds.power_mode_balanced_icon
            2 -> ResourceIds.power_mode_long_duration_icon
            3 -> ResourceIds.power_mode_long_duration_extension_icon
            4 -> ResourceIds.power_mode_low_power_icon
            5 -> ResourceIds.power_mode_long_duration_icon
            6 -> ResourceIds.power_mode_smart_detect_icon
            9 -> ResourceIds.power_mode_battery_recommend_icon
            10 -> ResourceIds.power_mode_ai_master_icon
            11 -> ResourceIds.power_mode_dynamic_adjust_icon
            12 -> ResourceIds.power_mode_aov_icon
            else -> 0
        }
    }

    /**
     * The level text is computed but ignored when onlyTimeAutoSwitch is true; style 0 or 1 picks a
     * level string, any other style passes "-" into the format.
     */
    private fun getAutoSwitchSummary(autoSwitchStyle: Int): String {
        val level = when (autoSwitchStyle) {
            0 -> context.getString(StringRes.device_setting_low_power_mode_summary_balance_4g)
            1 -> context.getString(StringRes.device_setting_low_power_mode_summary_smart_detect)
            else -> "-"
        }
        return if (onlyTimeAutoSwitch) {
            context.getString(StringRes.power_manager_auto_switch_mode__summary_only_time)
        } else {
            context.getString(StringRes.power_manager_auto_switch_mode_summary, level)
        }
    }

    private fun getAovScenarios(aovType: Int): String? {
        return lowPowerCapability.getAOVTypeSuitableScenarios(aovType)
    }

    private fun getAovTypeTitle(aovType: Int): String? {
        // Prefixes the capability's text for the type with a fixed resource string.
        return context.getString(StringRes.power_manager_aov_title_postfix) + lowPowerCapability.getAOVTypeText(aovType)
    }

    fun setAovType(type: Int) {
        aovType = type
        notifyDataSetChanged()
    }

    /**
     * Fold state is recomputed only when the same three gating conditions as in updateFoldState
     * hold; otherwise foldedState keeps its previous value.
     */
    fun setSelectedMode(type: Int) {
        selectedMode = type

        if (listFoldable && !expanded && lowPowerCapability.getDisplayPowerModeList().size >= 5) {
            updateFoldState()
        }
        notifyDataSetChanged()
    }

    /**
     * Example: item types [0, 1, 9, 4, 2] with selectedMode 9 give index 2, so the list folds if
     * the other conditions hold; selectedMode 4 gives index 3 and a mode missing from items gives
     * -1, both not folded.
     */
    fun updateFoldState() {
        val modelList = items.map { it.type }
        val currentFoldedState = listFoldable
                && !expanded
                && lowPowerCapability.getDisplayPowerModeList().size >= 5
                && modelList.indexOf(selectedMode) in 0..2
        // The callback fires only on change; the first computation always differs from the initial
        // null, so it is reported even when the result is false.
        if (foldedState != currentFoldedState) {
            foldedState = currentFoldedState
            updateListFoldUICallback(isFolded())
        }
    }

    /**
     * Callbacks for a row click, which reports the mode type, and for each of the three setting
     * entries in the selected row's panel.
     */
    interface PowerModeListener {
        fun onModeClick(type: Int)
        fun onTimeSettingClick()
        fun onAutoSwitchClick()
        fun onRecommendClick()
    }
}
