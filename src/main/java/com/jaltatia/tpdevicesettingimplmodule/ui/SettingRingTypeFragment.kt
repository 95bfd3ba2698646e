/*
 * Shows a ring type picker for a doorbell-style device and returns the chosen ring id to the
 * hosting settings activity. initData reads the ring id, volume, ring list, indoor/outdoor flag
 * and, when user ringtones are supported, the indoor custom list from the arguments, and passes
 * them to the view model before initView builds the lists. Taps on a row update the shared ringId
 * field and push the selection through the view model, whose LiveData observers in startObserve
 * refresh the adapters and the custom list. Adding a custom ringtone goes through a source dialog,
 * then a permission step gated by a one-time tips dialog, then a recording dialog or another
 * activity. Leaving through the back arrow or back press always writes the result before
 * finishing.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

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
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.phone.permission.hasPermissions
import com.jaltatia.phone.permission.requestPermission
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.tpdeviceaddexportmodule.service.DeviceAddService
import com.jaltatia.tpdevicesettingexportmodule.bean.AudioRingtoneAdjustBean
import com.jaltatia.tpdevicesettingimplmodule.ui.batterydoorbell.BatteryDoorbellAddCustomRingtoneActivity
import com.jaltatia.tpdevicesettingimplmodule.ui.batterydoorbell.BatteryDoorbellSettingRingFragment
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.ui.dialog.CommonWithPicEditTextDialog
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.uifoundation.popupwindow.FingertipPopupWindow
import ui.binding2.PageListBinding
import app.res.ColorRes
import app.resources.DimenRes
import res.LayoutIds
import app.res.StringRes
import app.res.ViewIds
import app.devicehelper.AppUtils
import app.devicesetting.viewmodel.BatteryDoorbellSettingRingViewModel

/**
 * Ring type selection page, with an optional list of indoor custom ringtones.
 */
class SettingRingTypeFragment : BaseDeviceDetailSettingVMFragment<BatteryDoorbellSettingRingViewModel, PageListBinding>(false),
    View.OnClickListener {
    /**
     * Always created in initData, so it is ready before initView and startObserve use it.
     */
    private lateinit var ringtoneAdapter: RingtoneAdapter
    /**
     * Stays null when the view model reports no user ringtone support, which is why every use is
     * null-safe.
     */
    private var customRingtoneAdapter: CustomRingtoneAdapter? = null

    /**
     * Set when the tips dialog is shown for the microphone, and read and cleared in
     * onRequestPermissionTipsRead so the right permission is asked after the user reads the tips.
     */
    private var pendingRecordPermissionTips = false
    /**
     * Same role as the record flag, for the two storage permissions; the record flag is checked
     * first if both are set.
     */
    private var pendingStoragePermissionTips = false

    /**
     * Current selection shared by both adapters: rows compare their audioID to it to draw the
     * check mark, and setNeedRefreshResult returns it.
     */
    private var ringId = ""
    private var ringVolume = 0
    private var ringTypeIsOutdoor = false
    private var ringtoneList: ArrayList<AudioRingtoneAdjustBean> = ArrayList()
    /**
     * Replaced wholesale by the user ringtone observer, so its size always reflects the latest
     * list from the view model.
     */
    private var indoorCustomRingtoneList = ArrayList<AudioRingtoneAdjustBean>()

    override fun isSettingEnabled(): Boolean = false

    /**
     * Always uses result code 1; the custom list is added only when the device supports
     * user-defined indoor ringtones, so the caller gets no extra otherwise.
     */
    override fun setNeedRefreshResult() {
        Intent().run {
            putExtra("ring_id", ringId)
            putExtra("ring_type_is_outdoor", ringTypeIsOutdoor)
            if (deviceForSetting.isSupportDoorbellUserDefIndoorRingtone()) {
                putParcelableArrayListExtra("indoor_custom_ringtone_list", indoorCustomRingtoneList)
            }
            settingActivity.setResult(1, this)
        }
    }

    override fun initData() {
        // Missing arguments fall back to an empty id, zero volume, an empty list and indoor mode.
        ringId = arguments?.getString("ring_id") ?: ""
        ringVolume = arguments?.getInt("ring_volume", 0) ?: 0
        ringtoneList = arguments?.getParcelableArrayList("ring_type_list") ?: ArrayList()
        ringTypeIsOutdoor = arguments?.getBoolean("ring_type_is_outdoor") ?: false
        // The same list feeds either the outdoor or the indoor set in the view model, so later
        // lookups by id must use the matching find method.
        if (ringTypeIsOutdoor) {
            viewModel.setOutdoorRingtoneList(ringtoneList)
        } else {
            viewModel.setIndoorRingtoneList(ringtoneList)
        }
        ringtoneAdapter = RingtoneAdapter(context ?: BaseApplication.instance.applicationContext, LayoutIds.RINGTONE_TYPE_ITEM)
        // The adapter gets a separate mutable copy; later changes to ringtoneList do not reach it.
        ringtoneAdapter.setData(ringtoneList.toMutableList())

        // When support is absent the custom list stays empty and the custom adapter is never
        // built.
        if (viewModel.isUserRingtoneSupported()) {
            indoorCustomRingtoneList = if (arguments != null) {
                arguments?.getParcelableArrayList("indoor_custom_ringtone_list")
                    ?: ArrayList()
            } else {
                ArrayList()
            }
            viewModel.setUserRingtoneList(indoorCustomRingtoneList)
            customRingtoneAdapter =
                CustomRingtoneAdapter(context ?: BaseApplication.instance.applicationContext, LayoutIds.CUSTOM_RINGTONE_ITEM)
            customRingtoneAdapter?.setData(indoorCustomRingtoneList)
        }
    }

    private fun initTitleBar() {
        // Camera-display devices get a fixed title; for others refreshCapability runs first so the
        // capability check for the outdoor title reads current data.
        val titleRes = if (deviceForSetting.isCameraDisplay()) {
            StringRes.STR_CDC_SET_RING_TYPE
        } else {
            viewModel.refreshCapability()
            if (ringTypeIsOutdoor) {
                if (viewModel.capability.isNoRepeaterBatteryDoorbell()) StringRes.STR_DEFENSE_ALARM_TONE_NO_REPEATER_TITLE else StringRes.STR_SETTING_ADDED_DEVICE_SOUND_TYPE_OUTDOOR
            } else {
                StringRes.STR_SETTING_ADDED_DEVICE_SOUND_TYPE_INDOOR
            }
        }
        titleBar.apply {
            updateCenterText(getString(titleRes))
            updateDividerVisibility(View.VISIBLE)
            // The back arrow follows the same path as onBackPressed, so the caller receives the
            // result either way.
            updateLeftImage {
                setNeedRefreshResult()
                settingActivity.finish()
            }
        }
    }

    override fun initView() {
        initTitleBar()
        setupRecyclerViews()
        // The custom section is shown only for indoor rings on devices with user ringtone support;
        // in outdoor mode these layouts keep their default visibility.
        if (!ringTypeIsOutdoor && viewModel.isUserRingtoneSupported()) {
            binding?.contentLayout?.visibility = View.VISIBLE
            binding?.bottomLayout?.visibility = View.VISIBLE
            // onClick handles the header as the add-custom-ringtone entry.
            binding?.headerLayout?.setOnClickListener(this)
            // The add entry is hidden once 20 custom ringtones exist
            binding?.headerLayout?.visibility =
                if (indoorCustomRingtoneList.size >= 20) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
        }
    }

    private fun setupRecyclerViews() {
        // The preset ringtones go into secondList and the custom ones into itemList; each list
        // gets its own divider instance.
        binding?.secondList?.run {
            layoutManager = LinearLayoutManager(context)
            adapter = ringtoneAdapter
            addItemDecoration(createDividerDecoration())
        }

        // itemList is made visible whenever user ringtones are supported, independent of the
        // indoor or outdoor flag.
        if (viewModel.isUserRingtoneSupported()) {
            binding?.itemList?.run {
                layoutManager = LinearLayoutManager(context)
                addItemDecoration(createDividerDecoration())
                adapter = customRingtoneAdapter
                visibility = View.VISIBLE
            }
        }
    }

    private fun createDividerDecoration(): ListDividerDecoration {
        return ListDividerDecoration()
    }

    override fun onClick(v: View) {
        // Only the add entry is handled; clicks from any other view are ignored.
        if (v.id == ViewIds.BATTERY_DOORBELL_SETTING_ADD_CUSTOM_POSITION) {
            val dialog = SettingCustomRingtoneTypeDialog.newBatteryDoorbellInstance(true).apply {
                setTitle(this@SettingRingTypeFragment.getString(StringRes.STR_BATTERY_DOORBELL_CUSTOM_RING_ADD_TITLE))
                setRingtoneTypeListener(object : SettingCustomRingtoneTypeDialog.RingtoneTypeListener {
                    // Each choice dismisses the source dialog before starting its own flow: a
                    // microphone permission check, the text-to-voice page, the add-ringtone
                    // activity in mode 1, or a storage permission check.
                    override fun onCloudVoiceClicked(dialog: DialogFragment, position: Int) {
                        dialog.dismiss()
                        requestRecordPermission()
                    }

                    override fun onSdCardVoiceClicked(dialog: DialogFragment, position: Int) {
                        dialog.dismiss()
                        openTextToVoiceActivity()
                    }

                    override fun onBatteryDoorbellClicked(dialog: DialogFragment) {
                        dialog.dismiss()
                        // Passes the current user ringtone names so the next page has the existing
                        // names.
                        BatteryDoorbellAddCustomRingtoneActivity.start(
                            this@SettingRingTypeFragment,
                            viewModel.getUserRingtoneNames(),
                            1
                        )
                    }

                    override fun onLibraryClicked(dialog: DialogFragment) {
                        dialog.dismiss()
                        requestStoragePermission()
                    }
                })
            }
            // Without an attached activity the dialog is built but never shown.
            activity?.supportFragmentManager?.let {
                dialog.show(it, customRingtoneDialogTag)
            }
        }
    }

    /**
     * Three cases: permission already held opens the recording dialog; tips not yet acknowledged
     * shows the tips dialog and defers the request; otherwise the system request is made directly
     * and answered in onPermissionGranted or onPermissionDenied.
     */
    private fun requestRecordPermission() {
        if (hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
            showRecordRingtoneDialog()
        } else if (!isRequestPermissionTipsKnown(activity, "permission_tips_known_alarm_microphone")) {
            showRequestPermissionTipsDialog(getString(StringRes.STR_APPLY_AUDIO_PERMISSION_TIP))
            pendingRecordPermissionTips = true
        } else {
            requestPermission(this, this, Manifest.permission.RECORD_AUDIO)
        }
    }

    /**
     * Same three-case flow as the record request, using both storage permissions; with both held
     * it opens the add-ringtone activity in mode 0.
     */
    fun requestStoragePermission() {
        if (hasPermissions(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        ) {
            BatteryDoorbellAddCustomRingtoneActivity.start(
                this,
                viewModel.getUserRingtoneNames(),
                0
            )
        } else if (!isRequestPermissionTipsKnown(context, "permission_tips_known_in_music_activity")) {
            showRequestPermissionTipsDialog(getString(StringRes.STR_MUSIC_MEIDA_PERMISSION))
            pendingStoragePermissionTips = true
        } else {
            requestPermission(
                this, this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
            )
        }
    }

    /**
     * Called after the tips dialog is read; it clears the pending flag it used so a later tips
     * dialog does not repeat the wrong request.
     */
    override fun onRequestPermissionTipsRead() {
        if (pendingRecordPermissionTips) {
            requestPermissionTipsRead(
                "permission_tips_known_alarm_microphone",
                Manifest.permission.RECORD_AUDIO
            )
            pendingRecordPermissionTips = false
        } else if (pendingStoragePermissionTips) {
            requestPermissionTipsRead(
                "permission_tips_known_in_music_activity",
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
            )
            pendingStoragePermissionTips = false
        }
    }

    /**
     * Builds the bundle for the text-to-voice page; the maximum text length comes from the device
     * for battery doorbells and from the camera display capability otherwise.
     */
    private fun openTextToVoiceActivity() {
        val bundle = Bundle().apply {
            putInt("extra_text_to_voice_upload_for", 5)
            if (deviceForSetting.isBatteryDoorbell) {
                putInt(
                    "extra_text_to_voice_max_text_num",
                    deviceForSetting.getDoorbellUserDefRingtoneMaxTextNum()
                )
            } else if (deviceForSetting.isCameraDisplay()) {
                // Looks up the device-add service through ARouter; if the service or its
                // capability bean is missing, the limit falls back to 80.
                val cameraDisplayCapabilityBean =
                    (ARouter.getInstance().build("/DeviceAdd/DeviceAddService")
                        .navigation() as? DeviceAddService)?.obtainCameraDisplayCapability(
                        deviceForSetting.devID,
                        deviceChannelId
                    )
                putInt(
                    "extra_text_to_voice_max_text_num",
                    cameraDisplayCapabilityBean?.userDefRingtoneMaxSupportTextCharNum ?: 80
                )
            }
        }
        // Request code 43 matches the check in onActivityResult, so a result of 1 from this page
        // reloads the ring settings.
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
            settingActivity, this, viewModel.deviceId, viewModel.channelId, viewModel.streamId,
            43, bundle
        )
    }

    /**
     * Does nothing when the fragment has no activity. When recording finishes, the dialog is
     * dismissed and the ring settings are reloaded so the new ringtone appears.
     */
    private fun showRecordRingtoneDialog() {
        activity?.supportFragmentManager?.let {
            SettingCustomRingtoneRecordDialog.newRecordInstance(
                deviceForSetting.devID,
                deviceForSetting.channelID,
                deviceChannelId,
                2,
                -1,
                5,
                getString(StringRes.STR_CDC_RECORD_RINGTONE_DIALOG_HINT),
                deviceForSetting.getDoorbellUserDefRingtoneMaxTime() * 1000
            ).setResultListener { dialog, _, _ ->
                dialog.dismiss()
                viewModel.refreshRingSettings(false)
            }.show(it, recordRingtoneDialogTag)
        }
    }

    /**
     * Opens an edit dialog prefilled with the current name; confirming passes the typed text
     * unchanged to renameUserRingtone.
     */
    private fun showEditNameDialog(bean: AudioRingtoneAdjustBean) {
        CommonWithPicEditTextDialog.newInstanceWithContent(
            getString(StringRes.STR_BATTERY_DOORBELL_CUSTOM_RINGTONE_EDIT_NAME),
            true,
            false,
            3,
            bean.audioName
        ).apply {
            setOnConfirmClickListener { editDialog ->
                editDialog.dismiss()
                viewModel.renameUserRingtone(bean, editDialog.editText.text.toString())
            }
        }.show(
            activity?.supportFragmentManager ?: return,
            editNameDialogTag
        )
    }

    /**
     * The result from the text-to-voice page and code 1705 both trigger a reload, but only with
     * result code 1.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reload the ringtones after a successful result from the ringtone pages
        if (resultCode == 1 && (requestCode == 43 || requestCode == 1705)) {
            viewModel.refreshRingSettings(false)
        }
    }

    /**
     * Returning true marks the back press as handled here, after the result has been written.
     */
    override fun onBackPressed(): Boolean {
        setNeedRefreshResult()
        settingActivity.finish()
        return true
    }

    override fun createViewModel(): BatteryDoorbellSettingRingViewModel {
        return ViewModelProvider(this).get(BatteryDoorbellSettingRingViewModel::class.java)
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): PageListBinding {
        return PageListBinding.inflate(inflater, container, false)
    }

    /**
     * Stops if the activity is already destroyed. Each branch checks that the permissions are
     * really held before acting, and the storage branch requires both storage permissions in the
     * granted list.
     */
    override fun onPermissionGranted(permissions: List<String>) {
        activity?.let {
            if (it.isDestroyed) {
                return
            }
            if (permissions.contains(Manifest.permission.RECORD_AUDIO) &&
                hasPermissions(this, Manifest.permission.RECORD_AUDIO)
            ) {
                showRecordRingtoneDialog()
            } else if (permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) && permissions.contains(
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) && hasPermissions(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            ) {
                BatteryDoorbellAddCustomRingtoneActivity.start(
                    this,
                    viewModel.getUserRingtoneNames(),
                    0
                )
            }
        }
    }

    /**
     * A denial of either storage permission is enough for the storage message, while the grant
     * path needs both; the microphone case is checked first.
     */
    override fun onPermissionDenied(permissions: List<String>, isPermanent: Boolean) {
        activity?.let {
            if (it.isDestroyed) {
                return
            }
            if (permissions.contains(Manifest.permission.RECORD_AUDIO) && !hasPermissions(
                    this,
                    Manifest.permission.RECORD_AUDIO
                )
            ) {
                showSettingPermissionDialog(getString(StringRes.STR_APPLY_AUDIO_PERMISSION))
            } else if ((permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) || permissions.contains(
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )) && !hasPermissions(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            ) {
                showSettingPermissionDialog(getString(StringRes.STR_MUSIC_MEIDA_PERMISSION))
            }
        }
    }

    override fun startObserve() {
        super.startObserve()
        // State 1 refreshes both lists so the check marks follow the updated ringId; other states
        // are ignored.
        viewModel.getRingStateLiveData().observe(viewLifecycleOwner) { state ->
            if (state == 1) {
                ringtoneAdapter.notifyDataSetChanged()
                if (viewModel.isUserRingtoneSupported()) {
                    customRingtoneAdapter?.notifyDataSetChanged()
                }
            }
        }

        viewModel.getOnlineLiveData().observe(viewLifecycleOwner) { isOnline ->
            if (isOnline) {
                // Shown only when the device reports online; whether PIR detection is supported is
                // passed to the dialog.
                AppUtils.showWorkNextTimeDialog(
                    requireFragmentManager(),
                    workNextTimeDialogTag,
                    viewModel.isPirDetectionSupported()
                )
            }
        }

        // Replaces the local list and the adapter data in one step, and applies the same limit of
        // 20 as initView: 19 entries keep the add entry, 20 hide it.
        viewModel.getUserRingtoneLiveData().observe(viewLifecycleOwner) { result ->
            indoorCustomRingtoneList = result
            customRingtoneAdapter?.setData(result)
            binding?.headerLayout?.visibility =
                if (result.size < 20) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        }
    }

    /**
     * Draws over the list rather than between items, so it adds no spacing of its own.
     */
    class ListDividerDecoration : RecyclerView.ItemDecoration() {
        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDrawOver(c, parent, state)
            // Paint and dimensions are built on each draw pass from the parent's context and
            // resources.
            val paint = Paint().apply {
                color = androidx.core.content.ContextCompat.getColor(parent.context, ColorRes.RES_C7)
            }
            val marginBottom = parent.resources.getDimensionPixelOffset(DimenRes.LIST_ITEM_DIVIDER_HEIGHT)
            val marginLeft = parent.resources.getDimensionPixelOffset(DimenRes.LIST_ITEM_DIVIDER_MARGIN_LEFT)
            val itemCount = state.itemCount
            // Walks the attached children and skips the one at the last adapter position, so no
            // divider is drawn under the last item.
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                // Only children still attached are visited; an item scrolled off screen gets no
                // divider until it is bound again.
                if (parent.getChildAdapterPosition(child) >= itemCount - 1) continue
                // The rectangle is inset on the left by marginLeft and runs to the child's right
                // edge; its vertical extent is set by the child's bottom and marginBottom.
                val left = (child.left + marginLeft).toFloat()
                val top = (child.bottom + marginBottom).toFloat()
                val right = child.right.toFloat()
                val bottom = child.bottom.toFloat()
                c.drawRect(left, top, right, bottom, paint)
            }
        }
    }

    /**
     * Inner class so rows can read and write the fragment's ringId and reach its view model.
     */
    inner class RingtoneAdapter(context: Context, layoutId: Int) :
        BaseRecyclerAdapter<AudioRingtoneAdjustBean>(context, layoutId) {

        override fun convert(helper: BaseRecyclerViewHolder, position: Int) {
            val bean = items[position]

            val tvRingType = helper.getView<TextView>(ViewIds.DOORBELL_SETTING_RING_TYPE_TV)
            val ivSelectIcon = helper.getView<ImageView>(ViewIds.DOORBELL_SETTING_RING_TYPE_CHECK_IV)
            val vRingType = helper.getView<RelativeLayout>(ViewIds.DOORBELL_SETTING_RING_TYPE_LAYOUT)

            tvRingType.text = bean.audioName

            ivSelectIcon.visibility =
                if (bean.audioID == ringId) View.VISIBLE else View.GONE
            // The selected row is disabled so tapping it again does not send the same selection.
            vRingType.isEnabled = bean.audioID != ringId
            vRingType.setOnClickListener {
                // ringId changes before the lookup, so even if no ringtone matches the id, the
                // returned result still carries the new id.
                ringId = bean.audioID
                // Camera-display devices use the indoor set and apply the ringtone without the
                // volume; other devices send the volume with the outdoor or indoor ringtone.
                if (deviceForSetting.isCameraDisplay()) {
                    viewModel.setIndoorRingId(ringId)
                    viewModel.findIndoorRingtoneById(ringId)?.let {
                        viewModel.applyAudioRingtone(it)
                    }
                } else if (ringTypeIsOutdoor) {
                    viewModel.setOutdoorRingId(ringId)
                    viewModel.findOutdoorRingtoneById(ringId)?.let {
                        viewModel.setOutdoorRingtone(it, ringVolume)
                    }
                } else {
                    viewModel.setIndoorRingId(ringId)
                    viewModel.findIndoorRingtoneById(ringId)?.let {
                        viewModel.setIndoorRingtone(it, ringVolume)
                    }
                }
            }
        }
    }

    /**
     * Rows in this list are selected, renamed from the edit icon, and deleted from a long-press
     * popup.
     */
    inner class CustomRingtoneAdapter(context: Context, layoutId: Int) :
        BaseRecyclerAdapter<AudioRingtoneAdjustBean>(context, layoutId) {

        /**
         * Shared by all rows of this adapter and overwritten on each touch down, so the popup uses
         * the most recent touch point.
         */
        private var lastTouchX = 0f
        private var lastTouchY = 0f

        override fun convert(helper: BaseRecyclerViewHolder, position: Int) {
            val bean = items[position]

            val tvRingType = helper.getView<TextView>(ViewIds.BATTERY_DOORBELL_INDOOR_CUSTOM_RINGTONE_TV)
            val ivSelectIcon = helper.getView<ImageView>(ViewIds.BATTERY_DOORBELL_SETTING_RING_TYPE_CHECK_IV)
            val ivEdit = helper.getView<ImageView>(ViewIds.BATTERY_DOORBELL_INDOOR_CUSTOM_RINGTONE_EDIT_IV)

            tvRingType.text = bean.audioName
            ivSelectIcon.visibility =
                if (bean.audioID == ringId) View.VISIBLE else View.GONE

            helper.itemView.setOnClickListener {
                // Re-tapping the selected ringtone sends nothing; a new choice is always applied
                // as indoor with the current volume.
                if (bean.audioID != ringId) {
                    ringId = bean.audioID
                    viewModel.selectIndoorRingtone(ringId, ringVolume)
                }
            }

            // Remember the touch point so the popup opens at the finger position
            helper.itemView.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    lastTouchX = event.rawX
                    lastTouchY = event.rawY
                }
                // Returning false lets the click and long-click listeners still receive the
                // gesture.
                false
            }

            helper.itemView.setOnLongClickListener {
                showItemPopup(it, position)
                // Returning true consumes the long press so no normal click follows it.
                true
            }

            ivEdit.setOnClickListener {
                showEditNameDialog(bean)
            }
        }

        /**
         * The position is fixed at bind time, so it is checked against the current items when the
         * popup is tapped in case the list has changed.
         */
        private fun showItemPopup(view: View, position: Int) {
            val popupView =
                LayoutInflater.from(context).inflate(LayoutIds.RINGTONE_DELETE_POPUP, view as? ViewGroup, false)
            val popupWindow = FingertipPopupWindow(settingActivity, popupView, view, lastTouchX.toInt(), lastTouchY.toInt())

            popupView.setOnClickListener {
                popupWindow.dismiss()
                if (position in items.indices) {
                    // The ringtone that is currently selected cannot be deleted; a toast explains
                    // this instead.
                    if (items[position].audioID != ringId) {
                        viewModel.deleteUserRingtone(items[position].audioID)
                    } else {
                        showToast(getString(StringRes.STR_CSS_TOAST_USED_AUDIO_RING_DELETE))
                    }
                }
            }
        }
    }

    companion object {
        /**
         * All dialog tags share this prefix, which comes from the simple name of
         * BatteryDoorbellSettingRingFragment and not from this class.
         */
        val tag: String = BatteryDoorbellSettingRingFragment::class.java.simpleName
        private val workNextTimeDialogTag = "${tag}_work_next_time_dialog"
        private val customRingtoneDialogTag = "${tag}_custom_ringtone_dialog"
        private val recordRingtoneDialogTag = "${tag}_record_ringtone_dialog"
        private val editNameDialogTag = "${tag}_edit_name_dialog"
    }
}
