/*
 * Lets the user choose the weekdays a cloud reminder repeats on and returns them as a 7-bit mask.
 * The launcher starts the screen for result with request code 1617 and the current mask.
 * readIntentExtras rotates that mask one bit right, spreads its bits into dayFlags and loads the
 * seven day labels. DayRepeatAdapter draws one row per label, with a check icon driven by the same
 * dayFlags array the activity owns, and item taps edit that array in place. Saving packs the flags
 * back into bits, rotates them one bit left and returns the result with code 1; cancel finishes
 * with no result.
 */
package com.jaltatia.tpserviceimplmodule.cloudnotification

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import app.track2.TrackProxy
import androidx.core.content.ContextCompat
import app.binding7.ListBinding
import app.res.ColorRes
import res.LayoutIds
import app.res.StringRes
import app.res.ViewIds
import app.devicehelper.AppRecoveryUtils
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace

class CloudReminderSettingRepeatDateActivity : CommonBaseActivity<ListBinding>() {

    companion object RepeatDateActivityLauncher {

        fun launch(activity: Activity, repeatMode: Int) {
            MethodTrace.enter(26377)
            Intent(activity, CloudReminderSettingRepeatDateActivity::class.java)
                .apply {
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                            Intent.FLAG_ACTIVITY_SINGLE_TOP
                    putExtra("setting_device_setting_repeat_mode", repeatMode)
                }.also {
                    // The caller's onActivityResult sees request code 1617, and the result carries
                    // the mask under the same extra key it was sent with.
                    activity.startActivityForResult(it, 1617)
                }
            MethodTrace.exit(26377)
        }
    }

    var settingRepeatMode = 0

    /**
     * One 0/1 entry per list row, where index i is set from bit i of the right-rotated mask. The
     * adapter holds this same array, so row taps change it directly.
     */
    private val dayFlags = IntArray(7)

    /**
     * Filled by fillDayFlags in the same order as dayLabelResIds, so row i shows label i.
     */
    private val dayLabels = ArrayList<String>()

    var adapter: DayRepeatAdapter? = null

    private var intercepted = false

    override fun createBinding(): ListBinding {
        MethodTrace.enter(26539)
        val result = inflateBinding()
        MethodTrace.exit(26539)
        return result
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(26481)
        this.intercepted = AppRecoveryUtils.recoverAndFinish(this)
        if (intercepted) {
            MethodTrace.exit(26481)
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // region 正常流程
        readIntentExtras()
        setupViews()
        // endregion
        MethodTrace.exit(26481)
    }

    override fun onClick(view: View) {
        MethodTrace.enter(26528)
        TrackProxy.instance.onViewClicked(view)
        // setupTitleBar wires the save text to this activity as its listener; any other view
        // reaching here does nothing.
        if (view == binding.titleBar.rightText) {
            val intent = Intent()
            // With no adapter the flags are empty, which packs to 0 and returns a mask of 0.
            val flags =
                adapter?.getDayFlags() ?: intArrayOf()
            // For example, rows 0 and 6 checked give flags [1,0,0,0,0,0,1], which pack to 65 and
            // rotate left to 3.
            val repeatMode = packDayFlags(flags)
            intent.putExtra(
                "setting_device_setting_repeat_mode",
                rotateLeft7(repeatMode)
            )
            setResult(1, intent)
            finish()
        }
        MethodTrace.exit(26528)
    }

    override fun onDestroy() {
        MethodTrace.enter(26544)
        if (AppRecoveryUtils.restoreActivity(this, this.intercepted)) {
            MethodTrace.exit(26544)
            return
        }
        super.onDestroy()
        MethodTrace.exit(26544)
    }

    override fun initView() = Unit

    /**
     * Moves bits 1 to 6 of the mask down one place and bit 0 up to bit 6, ignoring bits above 6.
     * For example, 3 (bits 0 and 1) becomes 1 + 64 = 65, so incoming bit 0 lands on the last row.
     */
    private fun rotateRight7(value: Int): Int {
        return ((value and 0x7F) shr 1) + ((value and 1) shl 6)
    }

    /**
     * Reverses rotateRight7 within 7 bits: bits 0 to 5 move up one place and bit 6 drops to bit 0.
     * For example, 65 becomes 2 + 1 = 3.
     */
    private fun rotateLeft7(value: Int): Int {
        return ((value and 0x3F) shl 1) + ((value and 0x7F) shr 6)
    }

    /**
     * Appends labels rather than replacing them, so it is meant to run once per screen; the size
     * checks stop early if either array has fewer than seven entries.
     */
    private fun fillDayFlags(repeatMode: Int) {
        MethodTrace.enter(26510)
        for (i in 0..6) {
            if (i >= dayFlags.size || i >= dayLabelResIds.size) {
                break
            }
            // Extracts bit i as 0 or 1; for repeatMode 65, indices 0 and 6 become 1.
            dayFlags[i] = repeatMode shr i and 1
            dayLabels.add(
                resources.getString(dayLabelResIds[i])
            )
        }
        MethodTrace.exit(26510)
    }

    private fun packDayFlags(flags: IntArray): Int {
        var repeatMode = 0
        for (i in 0..6) {
            if (i >= flags.size) {
                break
            }
            // Each flag is shifted to bit i, so flags are expected to hold only 0 or 1.
            repeatMode = repeatMode or (flags[i] shl i)
        }
        // Keeps only the seven day bits.
        return repeatMode and 0x7F
    }

    /**
     * Property initializers run when the activity is constructed, so this array is ready before
     * onCreate calls fillDayFlags even though it is declared below it.
     */
    private var dayLabelResIds = intArrayOf(
        StringRes.firstDayOfWeek, StringRes.secondDayOfWeek,
        StringRes.thirdDayOfWeek, StringRes.fourthDayOfWeek,
        StringRes.fifthDayOfWeek, StringRes.sixthDayOfWeek,
        StringRes.seventhDayOfWeek
    )

    // region: 数据读取
    private fun readIntentExtras() {
        MethodTrace.enter(26484)
        settingRepeatMode =
            intent.getIntExtra("setting_device_setting_repeat_mode", 0)
        // Mask bits above 6 are dropped by the rotation's 0x7F mask.
        fillDayFlags(rotateRight7(settingRepeatMode))
        MethodTrace.exit(26484)
    }
    // endregion

    // region: 界面初始化
    private fun setupViews() {
        MethodTrace.enter(26487)
        setupTitleBar()
        setupAdapter()
        MethodTrace.exit(26487)
    }

    private fun setupAdapter() {
        MethodTrace.enter(26502)
        this.adapter = DayRepeatAdapter(this, dayLabels, dayFlags)
        binding.listView.apply {
            adapter = this@CloudReminderSettingRepeatDateActivity.adapter
            setOnItemClickListener { _, _, position, _ ->
                this@CloudReminderSettingRepeatDateActivity.adapter?.let { adapter ->
                    val flags = adapter.getDayFlags()
                    // Rows outside the flag array are ignored.
                    if (position in flags.indices) {
                        // At least one day always stays selected
                        if (adapter.countSelectedDays(flags) <= 1) {
                            // With one day or none checked, any tap checks the row. The last
                            // checked day therefore cannot be cleared, and a screen opened with
                            // mask 0 gets its first day on the first tap.
                            flags[position] = 1
                        } else {
                            // Otherwise the row flips; values other than 0 and 1 are left as they
                            // are.
                            flags[position] = when (flags[position]) {
                                1 -> 0
                                0 -> 1
                                else -> flags[position]
                            }
                        }
                        // flags is the adapter's own array, so setDayFlags stores the same
                        // reference, and notifyDataSetChanged redraws the check icons.
                        adapter.setDayFlags(flags)
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }
        MethodTrace.exit(26502)
    }

    private fun setupTitleBar() {
        MethodTrace.enter(26497)
        binding.titleBar.run {
            updateCenterText(getString(StringRes.repeatDateSettingTitle))
            updateLeftText(getString(StringRes.cancel)) { view ->
                this@CloudReminderSettingRepeatDateActivity.finish()
            }
            updateLeftImage(0, null)
            // Passing the activity as listener routes the save tap to onClick.
            updateRightText(
                getString(StringRes.save),
                ContextCompat.getColor(this@CloudReminderSettingRepeatDateActivity, ColorRes.titleBarActionText),
                this@CloudReminderSettingRepeatDateActivity
            )
        }
        MethodTrace.exit(26497)
    }
    // endregion

    private fun inflateBinding(): ListBinding {
        MethodTrace.enter(26482)
        val result = ListBinding.inflate(layoutInflater)
        MethodTrace.exit(26482)
        return result
    }

    /**
     * Shows one row per label, with a check icon for entries equal to 1 in dayFlags and a divider
     * under every row except the last.
     */
    class DayRepeatAdapter(
        context: Context,
        private val dayLabels: List<String>,
        private var dayFlags: IntArray
    ) :
        BaseAdapter() {
        private val inflater: LayoutInflater

        override fun getCount(): Int {
            MethodTrace.enter(26404)
            val count = dayLabels.size
            MethodTrace.exit(26404)
            return count
        }

        override fun getItem(position: Int): Any {
            MethodTrace.enter(26439)
            return getDayLabel(position).also {
                MethodTrace.exit(26439)
            }
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        fun getDayFlags(): IntArray {
            return dayFlags
        }

        fun setDayFlags(flags: IntArray) {
            MethodTrace.enter(26395)
            this.dayFlags = flags
            MethodTrace.exit(26395)
        }

        /**
         * Counts entries equal to 1 among the first seven and ignores any beyond them.
         */
        fun countSelectedDays(flags: IntArray): Int {
            MethodTrace.enter(26401)
            var count = 0
            for (i in 0..6) {
                if (i < flags.size && flags[i] == 1) {
                    count++
                }
            }
            MethodTrace.exit(26401)
            return count
        }

        /**
         * An out-of-range position gives an empty label instead of throwing.
         */
        private fun getDayLabel(position: Int): String {
            MethodTrace.enter(26408)
            val label = dayLabels.getOrNull(position)
            return (label ?: "").also {
                MethodTrace.exit(26408)
            }
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
            MethodTrace.enter(26436)
            var view = convertView
            // Positions outside the label list get no view.
            if (position < 0 || position >= dayLabels.size) {
                return null.also {
                    MethodTrace.exit(26436)
                }
            }
            // A new row caches its child views in a DayItemViewHolder stored in the tag, so
            // recycled rows skip findViewById.
            if (view == null) {
                view = inflater.inflate(LayoutIds.repeatDateListItem, parent, false)
                view.tag = DayItemViewHolder().apply {
                    titleView = view?.findViewById(ViewIds.repeatDateItemName)
                    checkIcon = view?.findViewById(ViewIds.repeatDateItemCheck)
                    divider = view?.findViewById(ViewIds.repeatDateItemDivider)
                }
            }
            // A tag of another type falls back to an empty holder whose fields are all null.
            val holder = view.tag as? DayItemViewHolder ?: DayItemViewHolder()
            TPViewUtils.setText(
                holder.titleView,
                dayLabels[position]
            )
            // dayFlags is indexed by the label position, so it must have at least as many entries
            // as there are labels; here both have seven.
            TPViewUtils.setVisibility(
                if (dayFlags[position] == 1)
                    View.VISIBLE
                else
                    View.GONE,
                holder.checkIcon
            )
            // count is getCount, so only the last row hides its divider.
            TPViewUtils.setVisibility(
                if (position == count - 1)
                    View.GONE
                else
                    View.VISIBLE,
                holder.divider
            )
            return view.also {
                MethodTrace.exit(26436)
            }
        }

        init {
            MethodTrace.enter(26390)
            this.inflater = LayoutInflater.from(context)
            MethodTrace.exit(26390)
        }
    }

    /**
     * Caches the three child views of a row; the fields stay null until getView fills them.
     */
    class DayItemViewHolder {
        var titleView: TextView? = null
        var checkIcon: ImageView? = null
        var divider: View? = null
    }
}
