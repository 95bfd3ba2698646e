/*
 * Shows a battery doorbell's quick replies as two lists: built-in replies that play a preview when
 * tapped, and user-recorded replies that can be previewed, renamed, deleted or added. Both lists
 * are fed by the view model's LiveData. initData seeds the adapters from current values, initView
 * attaches them to the RecyclerViews, and startObserve replaces their data on each emission. The
 * custom list keeps its last row for an add entry until ten replies exist. Adding a reply goes
 * through a type dialog to either a microphone recording dialog, gated by the RECORD_AUDIO
 * permission flow, or a separate settings screen whose result triggers a reload. Most methods are
 * wrapped in MethodTrace enter and exit calls with a fixed id.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.batterydoorbell

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jaltatia.phone.permission.hasPermissions
import com.jaltatia.phone.permission.requestPermission
import com.jaltatia.tpdevicesettingexportmodule.bean.AudioRingtoneAdjustBean
import com.jaltatia.tpdevicesettingimplmodule.ui.BaseDeviceDetailSettingVMFragment
import com.jaltatia.tpdevicesettingimplmodule.ui.DeviceSettingModifyActivity
import com.jaltatia.tpdevicesettingimplmodule.ui.SettingCustomRingtoneRecordDialog
import com.jaltatia.tpdevicesettingimplmodule.ui.SettingCustomRingtoneTypeDialog
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.ui.dialog.CommonWithPicEditTextDialog
import com.jaltatia.uifoundation.dialog.dismissDialog
import com.jaltatia.uifoundation.dialog.showByManager
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.uifoundation.popupwindow.FingertipPopupWindow

import ui.binding2.DualListBinding
import app.res.ColorRes
import app.resources.DimenRes
import res.Drawables
import res.Layouts
import app.res.StringRes
import app.res.ViewIds
import tracelog.MethodTrace
import app.doorbell.ringtone.QuickReplyViewModel

/**
 * 电池门铃快捷回复界面
 */
class BatteryDoorbellSettingQuickReplyFragment : BaseDeviceDetailSettingVMFragment<QuickReplyViewModel, DualListBinding>(false) {

    /**
     * Created in initData and handed to the list in initView, so initData must run first or the
     * RecyclerView gets a null adapter; observers update it through safe calls.
     */
    private var systemAdapter: SystemReplyAdapter? = null
    /**
     * Attached to a list only when updateCustomVisibility shows the custom section; below ten
     * replies its data carries one extra blank row for the add entry.
     */
    private var customAdapter: CustomReplyAdapter? = null

    // ==================== Adapter Classes ====================

    inner class SystemReplyAdapter(context: Context, layoutId: Int) :
        BaseRecyclerAdapter<AudioRingtoneAdjustBean>(context, layoutId) {

        init {
            MethodTrace.enter(104778)
            MethodTrace.exit(104778)
        }

        /**
         * Binds one built-in reply: the row shows its name, and a tap asks the view model to play
         * it as a preview, which onPause stops.
         */
        override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
            MethodTrace.enter(104779)
            val item = items[position]
            (holder.getView(ViewIds.quickReplySystemTv) as TextView).text = item.audioName
            holder.itemView.setOnClickListener {
                MethodTrace.enter(104780)
                viewModel.previewRingtone(item)
                MethodTrace.exit(104780)
            }
            MethodTrace.exit(104779)
        }
    }

    inner class CustomReplyAdapter(context: Context, layoutId: Int) :
        BaseRecyclerAdapter<AudioRingtoneAdjustBean>(context, layoutId) {

        /**
         * Set by the user-ringtone observer; false once ten replies exist, so getItemViewType then
         * never reports the add row.
         */
        private var showAddButton = true
        /**
         * Raw screen coordinates of the last ACTION_DOWN on a saved reply row, kept so showPopup
         * can open the delete popup where the finger went down.
         */
        var downX = 0f
        var downY = 0f

        init {
            MethodTrace.enter(104768)
            MethodTrace.exit(104768)
        }

        /**
         * Binds a row by view type: type 0 turns the row into the add entry and ignores the blank
         * placeholder's name; type 1 shows a saved reply with a preview on tap, a delete popup on
         * long press and rename through the icon.
         */
        override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
            MethodTrace.enter(104769)
            val item = items[position]
            val title = holder.getView(ViewIds.quickReplyCustomTv) as TextView
            title.text = item.audioName
            val iconView = holder.getView(ViewIds.quickReplyCustomIv) as ImageView
            when (getItemViewType(position)) {
                0 -> {
                    title.text = getString(StringRes.addCustomReply)
                    iconView.setImageResource(Drawables.addIcon)
                    holder.itemView.setOnClickListener {
                        MethodTrace.enter(104772)
                        showTypeDialog()
                        MethodTrace.exit(104772)
                    }
                }
                1 -> {
                    title.text = item.audioName
                    iconView.setImageResource(Drawables.editIcon)
                    holder.itemView.setOnClickListener {
                        MethodTrace.enter(104773)
                        viewModel.previewRingtone(item)
                        MethodTrace.exit(104773)
                    }
                    // Returns false, so the event still reaches the click and long-click
                    // listeners; it only records the down position for showPopup.
                    holder.itemView.setOnTouchListener { _, event ->
                        MethodTrace.enter(104774)
                        if (event.action == MotionEvent.ACTION_DOWN) {
                            downX = event.rawX
                            downY = event.rawY
                        }
                        MethodTrace.exit(104774)
                        false
                    }
                    // Returning true consumes the long press, so lifting the finger afterwards
                    // does not also fire the preview click.
                    holder.itemView.setOnLongClickListener {
                        MethodTrace.enter(104775)
                        // position is captured when the row is bound, and showPopup uses it later
                        // to pick the item to delete.
                        showPopup(it, position)
                        MethodTrace.exit(104775)
                        true
                    }
                    iconView.setOnClickListener {
                        MethodTrace.enter(104776)
                        showEditDialog(item)
                        MethodTrace.exit(104776)
                    }
                }
            }
            MethodTrace.exit(104769)
        }

        /**
         * Example: with 4 saved replies the list holds 5 items, so position 4 is type 0 and
         * positions 0 to 3 are type 1; with 10 replies showAddButton is false and all ten rows are
         * type 1.
         */
        override fun getItemViewType(position: Int): Int {
            MethodTrace.enter(104771)
            val type = if (position == items.size - 1 && showAddButton) {
                0
            } else {
                1
            }
            MethodTrace.exit(104771)
            return type
        }

        /**
         * Inflates the delete popup and places it at the recorded down position; a tap anywhere on
         * its content dismisses it and asks the view model to delete the item at position.
         */
        fun showPopup(anchor: View, position: Int) {
            MethodTrace.enter(104770)
            val contentView = LayoutInflater.from(context)
                .inflate(Layouts.replyDeletePopup, anchor as? ViewGroup, false)
            val popup = FingertipPopupWindow(
                settingActivity, contentView, anchor, downX.toInt(), downY.toInt()
            )
            contentView.setOnClickListener {
                MethodTrace.enter(104777)
                popup.dismiss()
                viewModel.deleteUserRingtone(items[position])
                MethodTrace.exit(104777)
            }
            MethodTrace.exit(104770)
        }

        fun setShowAddButton(show: Boolean) {
            showAddButton = show
        }
    }

    /**
     * Draws dividers with a colour and inset taken from resources; since getItemOffsets is not
     * overridden, it paints over the rows instead of reserving space for them.
     */
    class DividerDecoration : RecyclerView.ItemDecoration() {
        override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            MethodTrace.enter(104781)
            super.onDrawOver(canvas, parent, state)
            val paint = Paint()
            paint.color = ContextCompat.getColor(parent.context, ColorRes.divider)
            val paddingPx = parent.resources.getDimensionPixelOffset(DimenRes.dividerOffset)
            val startX = parent.resources.getDimensionPixelOffset(DimenRes.dividerMarginStart)
            // Attached rows before adapter position count get a divider. Each rect spans from the
            // row's bottom to paddingPx beyond it, horizontally from startX in from the left edge
            // to the right edge.
            val count = state.itemCount - 1
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                if (parent.getChildAdapterPosition(child) >= count) continue
                canvas.drawRect(
                    (child.left + startX).toFloat(),
                    (child.bottom + paddingPx).toFloat(),
                    child.right.toFloat(),
                    child.bottom.toFloat(),
                    paint
                )
            }
            MethodTrace.exit(104781)
        }
    }

    // ==================== Lifecycle ====================

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): DualListBinding {
        MethodTrace.enter(104810)
        return inflateBinding(inflater, container).also {
            MethodTrace.exit(104810)
        }
    }

    override fun createViewModel(): QuickReplyViewModel {
        MethodTrace.enter(104809)
        return obtainViewModel().also {
            MethodTrace.exit(104809)
        }
    }

    /**
     * Asks the view model to refresh, then seeds both adapters with whatever the LiveData holds
     * right now; a null value is passed to the adapter as null, and the observers in startObserve
     * fill it later.
     */
    override fun initData() {
        MethodTrace.enter(104787)
        val vm = viewModel
        vm.refreshRingtones()
        systemAdapter = SystemReplyAdapter(
            context ?: BaseApplication.BASEINSTANCE, Layouts.systemReplyItem).apply {
            setData(vm.getSystemRingtones().value?.toMutableList())
        }
        customAdapter = CustomReplyAdapter(
            context ?: BaseApplication.BASEINSTANCE, Layouts.customReplyItem).apply {
            setData(vm.getUserRingtones().value?.toMutableList()?.apply {
                // Blank placeholder for the add entry, so with no saved replies the list still has
                // one row, position 0, which getItemViewType reports as type 0.
                add(AudioRingtoneAdjustBean(0, "", ""))
            })
        }
        MethodTrace.exit(104787)
    }

    override fun initView() {
        MethodTrace.enter(104788)
        initTitleBar()
        initSystemRecyclerView()
        // Also attaches the custom list, but only when that section is shown.
        updateCustomVisibility()
        MethodTrace.exit(104788)
    }

    override fun startObserve() {
        MethodTrace.enter(104803)
        super.startObserve()
        val vm = viewModel
        vm.getSystemRingtones().observe(viewLifecycleOwner) {
            MethodTrace.enter(104807)
            // The built-in list takes the emitted list as is, with no placeholder.
            systemAdapter?.setData(it)
            MethodTrace.exit(104807)
        }
        vm.getUserRingtones().observe(viewLifecycleOwner) { ls ->
            MethodTrace.enter(104808)
            // At 10 saved replies the add entry is hidden and no placeholder is appended. Below
            // that, a blank placeholder is added to a copy of the emitted list so the adapter has a
            // last row to draw the add entry in. For example, 4 replies become 5 items.
            val data = ls.toMutableList()
            if (ls.size == 10) {
                customAdapter?.setShowAddButton(false)
            } else {
                customAdapter?.setShowAddButton(true)
                data.add(AudioRingtoneAdjustBean(0, "", ""))
            }
            customAdapter?.setData(data)
            MethodTrace.exit(104808)
        }
        MethodTrace.exit(104803)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(104786)
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 43 is the one openDeviceSettingModify passes, so this reloads user replies
        // when that screen returns result code 1; any other result is ignored.
        if (resultCode == 1 && requestCode == 43) {
            viewModel.loadUserRingtones()
        }
        MethodTrace.exit(104786)
    }

    override fun onPause() {
        MethodTrace.enter(104789)
        super.onPause()
        // Stops any preview started from either list when the screen leaves the foreground.
        viewModel.stopAudition()
        MethodTrace.exit(104789)
    }

    // ==================== Permission Callbacks ====================

    override fun onPermissionGranted(permissions: List<String>) {
        // Runs after a permission request; nothing happens if the activity is destroyed, and
        // otherwise the permission is checked again before the record dialog opens.
        MethodTrace.enter(104797)
        activity?.let {
            if (it.isDestroyed) {
                // Exits the trace before the early return so that each enter still has its
                // matching exit.
                MethodTrace.exit(104797)
                return
            }
            if (hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
                showRecordDialog()
            }
        }
        MethodTrace.exit(104797)
    }

    override fun onPermissionDenied(permissions: List<String>, hasPermanentDenied: Boolean) {
        MethodTrace.enter(104798)
        activity?.let {
            if (it.isDestroyed) {
                MethodTrace.exit(104798)
                return
            }
            // Any denial, permanent or not, leads to the dialog that sends the user to the
            // microphone permission in settings.
            showSettingPermissionDialog(getString(StringRes.microphonePermissionSetting))
        }
        MethodTrace.exit(104798)
    }

    override fun onRequestPermissionTipsRead() {
        MethodTrace.enter(104799)
        // Passes the same key that checkRecordPermission tests with isRequestPermissionTipsKnown,
        // together with the microphone permission.
        requestPermissionTipsRead("permission_tips_known_alarm_microphone", Manifest.permission.RECORD_AUDIO)
        MethodTrace.exit(104799)
    }

    // ==================== Private Methods ====================

    fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): DualListBinding {
        MethodTrace.enter(104785)
        return DualListBinding.inflate(inflater, container, false).also {
            MethodTrace.exit(104785)
        }
    }

    /**
     * Uses the fragment as the owner, so the view model is scoped to this fragment and not to the
     * activity.
     */
    fun obtainViewModel(): QuickReplyViewModel {
        MethodTrace.enter(104784)
        return ViewModelProvider(this).get(QuickReplyViewModel::class.java).also {
            MethodTrace.exit(104784)
        }
    }

    fun initTitleBar() {
        MethodTrace.enter(104790)
        titleBar.apply {
            updateCenterText(getString(StringRes.quickReplyTitle))
            updateDividerVisibility(View.VISIBLE)
            // The back arrow finishes the whole settings activity, not just this fragment.
            updateLeftImage {
                MethodTrace.enter(104804)
                settingActivity.finish()
                MethodTrace.exit(104804)
            }
        }
        MethodTrace.exit(104790)
    }

    fun initSystemRecyclerView() {
        MethodTrace.enter(104791)
        binding?.secondList?.apply {
            // Vertical scrolling is turned off in this layout manager, so the list itself never
            // scrolls.
            layoutManager = object : LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            adapter = systemAdapter
            addItemDecoration(createItemDecoration())
        }
        MethodTrace.exit(104791)
    }

    fun initCustomRecyclerView() {
        MethodTrace.enter(104793)
        binding?.list?.apply {
            layoutManager = object : LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            adapter = customAdapter
            addItemDecoration(createItemDecoration())
        }
        MethodTrace.exit(104793)
    }

    fun updateCustomVisibility() {
        MethodTrace.enter(104792)
        val vm = viewModel
        // The custom section is shown only when the device's
        // isSupportQuickAudioPlayRemoteUserDefine check passes and streamId is 0; otherwise it
        // stays hidden and the custom list never gets an adapter.
        if (vm.getDeviceForSetting().isSupportQuickAudioPlayRemoteUserDefine() &&
            vm.streamId == 0) {
            binding?.title?.visibility = View.VISIBLE
            binding?.list?.visibility = View.VISIBLE
            initCustomRecyclerView()
        } else {
            binding?.title?.visibility = View.GONE
            binding?.list?.visibility = View.GONE
        }
        MethodTrace.exit(104792)
    }

    /**
     * Each list gets its own decoration instance.
     */
    fun createItemDecoration(): DividerDecoration {
        MethodTrace.enter(104794)
        return DividerDecoration().also {
            MethodTrace.exit(104794)
        }
    }

    // ==================== Dialog Methods ====================

    private fun showTypeDialog() {
        // Shows the choice of reply type. The two handled choices first dismiss this dialog by its
        // tag, then either start the microphone flow or open the settings screen. The battery
        // doorbell and library choices do nothing.
        MethodTrace.enter(104795)
        val dialog = SettingCustomRingtoneTypeDialog.newInstance()
        dialog.setTitle(getString(StringRes.customReplyType))
        dialog.setRingtoneTypeListener(object : SettingCustomRingtoneTypeDialog.RingtoneTypeListener {
            override fun onCloudVoiceClicked(dialog: DialogFragment, position: Int) {
                MethodTrace.enter(104782)
                dismissDialog(settingActivity, settingActivity.supportFragmentManager, "custom_reply_dialog_tag")
                checkRecordPermission()
                MethodTrace.exit(104782)
            }

            override fun onSdCardVoiceClicked(dialog: DialogFragment, position: Int) {
                MethodTrace.enter(104783)
                dismissDialog(settingActivity, settingActivity.supportFragmentManager, "custom_reply_dialog_tag")
                openDeviceSettingModify()
                MethodTrace.exit(104783)
            }

            override fun onBatteryDoorbellClicked(dialog: DialogFragment) {}

            override fun onLibraryClicked(dialog: DialogFragment) {}
        })
        dialog.showByManager(
            settingActivity, settingActivity.supportFragmentManager, "custom_reply_dialog_tag", false
        )
        MethodTrace.exit(104795)
    }

    /**
     * Three paths: with RECORD_AUDIO already granted, the record dialog opens at once; if the tips
     * key is not yet known, the tips dialog is shown instead; otherwise the system request runs
     * and answers through onPermissionGranted or onPermissionDenied.
     */
    private fun checkRecordPermission() {
        MethodTrace.enter(104796)
        activity?.let {
            if (it.isDestroyed) {
                MethodTrace.exit(104796)
                return
            }
            if (hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
                showRecordDialog()
            } else if (!isRequestPermissionTipsKnown(
                activity, "permission_tips_known_alarm_microphone")) {
                showRequestPermissionTipsDialog(getString(StringRes.microphonePermissionTips))
            } else {
                requestPermission(this, this, Manifest.permission.RECORD_AUDIO)
            }
        }
        MethodTrace.exit(104796)
    }

    fun showRecordDialog() {
        MethodTrace.enter(104800)
        val vm = viewModel
        // Built from the view model's device, channel and stream ids, fixed numeric arguments and
        // the title text.
        val dialog = SettingCustomRingtoneRecordDialog.newRecordInstance(
            vm.getDeviceForSetting().devID,
            vm.channelId,
            vm.streamId,
            2,
            -1,
            4,
            getString(StringRes.recordReply),
            15000
        )
        // Whatever the result, the dialog is closed and the user replies are reloaded; the
        // listener's three arguments are ignored.
        dialog.resultListener = SettingCustomRingtoneRecordDialog.RingtoneResultListener { _, _, _ ->
            MethodTrace.enter(104805)
            dialog.dismiss()
            viewModel.loadUserRingtones()
            MethodTrace.exit(104805)
        }
        activity?.supportFragmentManager?.let {
            // Shown only while the fragment is attached to an activity, using this fragment's own
            // tag.
            dialog.show(it, tag)
        }
        MethodTrace.exit(104800)
    }

    private fun showEditDialog(ringtone: AudioRingtoneAdjustBean) {
        MethodTrace.enter(104801)
        val dialog = CommonWithPicEditTextDialog.newInstanceWithContent(
            getString(StringRes.renameReply),
            true,
            false,
            3,
            ringtone.audioName
        )
        // Confirm closes the dialog and passes the edited text to the view model as the new name,
        // with no check here for an empty or unchanged name.
        dialog.setOnConfirmClickListener { view ->
            MethodTrace.enter(104806)
            view.dismiss()
            viewModel.renameUserRingtone(ringtone, view.editText.text)
            MethodTrace.exit(104806)
        }
        activity?.supportFragmentManager?.let {
            dialog.show(it, tag)
        }
        MethodTrace.exit(104801)
    }

    private fun openDeviceSettingModify() {
        // Opens the settings screen for a result with request code 43 and an empty bundle;
        // onActivityResult reloads user replies when that screen returns result code 1.
        MethodTrace.enter(104802)
        val vm = viewModel
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
            settingActivity,
            this,
            vm.deviceId,
            vm.channelId,
            vm.streamId,
            43,
            Bundle()
        )
        MethodTrace.exit(104802)
    }

    companion object {

    }
}
