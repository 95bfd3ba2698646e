/*
 * Lets the user split SD card space between picture and video quota as percentages, then apply the
 * split through a confirmed format step. initData hands the storage info from the activity intent
 * to DiskStorageViewModel, initView fills the rows and wires the title bar and format button, and
 * onViewCreated asks the view model to load the current quota settings. startObserve subscribes
 * five LiveData streams whose callbacks, private extension functions in the companion object,
 * update the ratio rows, start formatting, drive a progress dialog and show the outcome.
 * pictureRatio, videoRatio and progressDialog are the state these callbacks and the dialogs share.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.devicesetting.viewmodel.DiskStorageViewModel
import tracelog.MethodTrace
import ui.binding2.SettingsLayoutBinding
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tpdevicesettingimplmodule.R
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tplibcomm.ui.dialog.CommonWithPicEditTextDialog
import com.jaltatia.tplibcomm.ui.dialog.FormatSDCardProgressDialog
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.view.SettingItemView

class SettingSdCardAllocateCapacityFragment :
    BaseDeviceDetailSettingVMFragment<DiskStorageViewModel, SettingsLayoutBinding>(false),
    SettingItemView.OnItemViewClickListener {

    companion object {
        init {
            MethodTrace.enter(103384)
            MethodTrace.exit(103384)
        }

        /**
         * Receives the ratio pair from the view model: first is the picture percentage (row
         * itemFive, pictureRatio), second the video percentage (row itemTwo, videoRatio). Enabling
         * the subtitle here lets the format button be used once real ratios have arrived, so
         * formatSdCard does not send the initial 0.
         */
        private fun SettingSdCardAllocateCapacityFragment.onCapacityChanged(result: Pair<Int, Int>) {
            MethodTrace.enter(103373)
            binding?.itemFive?.setSingleLineWithRightTextStyle(getString(R.string.device_preview_disk_capacity_percent, result.first))
            binding?.itemTwo?.setSingleLineWithRightTextStyle(getString(R.string.device_preview_disk_capacity_percent, result.second))
            pictureRatio = result.first
            videoRatio = result.second
            binding?.subtitle?.isEnabled = true
            MethodTrace.exit(103373)
        }

        /**
         * Reacts to the quota operation state that follows setQuotaRatio. State 1 starts
         * formatDisk on the current disk name, which is skipped if no storage info is set. State 2
         * shows a failure dialog. Any other value, null included, is ignored.
         */
        private fun SettingSdCardAllocateCapacityFragment.onFormatStateChanged(formatState: Int?) {
            MethodTrace.enter(103374)
            when (formatState) {
                1 -> {
                    // 直接执行格式化操作
                    viewModel.getStorageInfo()?.let {
                        viewModel.formatDisk(it.getDiskName())
                    }
                }

                2 -> {
                    val error = getString(R.string.setting_format_sdcard_dialog_title_failed)
                    val apiError = getString(R.string.sdcard_format_fail_tips)
                    showTipsDialog(error, apiError)
                }

                else -> {}
            }
            MethodTrace.exit(103374)
        }

        // Show progress dialog when loading starts
        private fun SettingSdCardAllocateCapacityFragment.showFormatProgress(isLoading: Boolean) {
            MethodTrace.enter(103375)
            // A false value does nothing; the dialog is closed only in onFormatResult. Each true
            // value creates a new dialog and replaces the progressDialog reference.
            if (isLoading) {
                activity?.supportFragmentManager?.apply {
                    val theFragment = FormatSDCardProgressDialog.newInstance()
                    theFragment.show(this, tag)
                    progressDialog = theFragment
                }
            }
            MethodTrace.exit(103375)
        }

        // Update progress dialog
        private fun SettingSdCardAllocateCapacityFragment.updateFormatProgress(progress: Int?) {
            MethodTrace.enter(103376)
            // Because of the safe call, the arguments, including progress!!, are evaluated only
            // while a dialog exists. A progress value must therefore be non-null whenever a dialog
            // is showing. For example, 45 shows "45%" and passes 45 as the bar value.
            progressDialog?.updateProgressWithTitle(
                getString(R.string.device_preview_disk_format_progress_title),
                "$progress%",
                progress!!
            )
            MethodTrace.exit(103376)
        }

        // Handle format result
        private fun SettingSdCardAllocateCapacityFragment.onFormatResult(formatResult: Int?) {
            MethodTrace.enter(103377)
            // Only results 1, 2 and 3 close the progress dialog and show a tips dialog. Any other
            // value leaves the progress dialog open.
            if (formatResult == 1 || formatResult == 2 || formatResult == 3) {
                // Dismiss progress dialog
                progressDialog?.dismiss()

                // Result 1 sets activity result 1 at once. The activity closes later, when OK is
                // pressed.
                if (formatResult == 1) {
                    settingActivity?.setResult(1)
                }

                // Show dialog based on result
                val theTitle = getString(
                    when (formatResult) {
                        1 -> R.string.device_sd_card_format_success
                        3 -> R.string.device_disk_formatting
                        else -> R.string.setting_format_sdcard_dialog_title_failed
                    }
                )
                // Only result 2 adds explanatory text. Results 1 and 3 show a title alone.
                val theContent = if (formatResult == 2) {
                    getString(R.string.sdcard_format_fail_tips)
                } else {
                    ""
                }
                // Runs on OK. Result 1 closes the activity. Result 3 sets result 40201 before
                // closing. Result 2 keeps the screen open so the user can try again.
                showTipsDialog(theTitle, theContent) {
                    MethodTrace.enter(103356)
                    if (formatResult == 1) {
                        settingActivity?.finish()
                    } else if (formatResult == 3) {
                        settingActivity?.setResult(40201)
                        settingActivity?.finish()
                    }
                    MethodTrace.exit(103356)
                }
            }
            MethodTrace.exit(103377)
        }

        private fun SettingSdCardAllocateCapacityFragment.onBackClicked(it: View?) {
            MethodTrace.enter(103378)
            settingActivity?.finish()
            MethodTrace.exit(103378)
        }

        private fun SettingSdCardAllocateCapacityFragment.onFormatButtonClicked(it: View?) {
            MethodTrace.enter(103372)
            showFormatConfirmDialog()
            MethodTrace.exit(103372)
        }

    }

    /**
     * Shows a one-button dialog on the activity's fragment manager and does nothing if the
     * fragment is detached. Any click dismisses it, but doOnConfirm runs only for button id 2, the
     * OK button. The default callback is a no-op.
     */
    fun showTipsDialog(title: String, content: String, doOnConfirm: () -> Unit = {}) {
        MethodTrace.enter(103369)
        activity?.supportFragmentManager?.apply {
            TipsDialog.newInstance(title, content, false, false)
                .addButton(
                    2,
                    getString(R.string.common_ok)
                )
                .setOnClickListener { buttonId, tipsDialog ->
                    MethodTrace.enter(103381)
                    tipsDialog.dismiss()
                    if (buttonId == 2) {
                        doOnConfirm()
                    }
                    MethodTrace.exit(103381)
                }
                .show(this, this@SettingSdCardAllocateCapacityFragment.tag)

        }
        MethodTrace.exit(103369)
    }

    /**
     * Asks for confirmation before formatting. Button 1 (cancel) only dismisses. Button 2 calls
     * formatSdCard.
     */
    fun showFormatConfirmDialog() {
        MethodTrace.enter(103368)
        activity?.supportFragmentManager?.apply {
            TipsDialog.newInstance(
                getString(R.string.device_format_disk_title),
                "",
                false,
                false
            )
                .addButton(
                    1,
                    getString(R.string.common_cancel)
                )
                .addButton(
                    2,
                    getString(R.string.device_disk_format_confirm),
                    R.color.black39
                )
                .setOnClickListener { buttonId, tipsDialog ->
                    MethodTrace.enter(103380)
                    tipsDialog.dismiss()
                    if (buttonId == 2) {
                        formatSdCard()
                    }
                    MethodTrace.exit(103380)
                }
                .show(this, this@SettingSdCardAllocateCapacityFragment.tag)
        }
        MethodTrace.exit(103368)
    }

    /**
     * Sends only pictureRatio to the view model. The disk is formatted later, in
     * onFormatStateChanged, when the view model reports state 1.
     */
    fun formatSdCard() {
        MethodTrace.enter(103371)
        viewModel.setQuotaRatio(pictureRatio)
        MethodTrace.exit(103371)
    }

    /**
     * type 0 edits the picture share and any other value edits the video share. The input field is
     * prefilled with the current percentage of that share.
     */
    fun showCapacityInputDialog(type: Int) {
        MethodTrace.enter(103367)
        activity?.supportFragmentManager?.apply {
            CommonWithPicEditTextDialog.newInstanceWithContent(
                getString(if (type == 0) R.string.disk_edit_image_capacity else R.string.disk_edit_video_capacity),
                true,
                false,
                9,
                if (type == 0) pictureRatio.toString() else videoRatio.toString()
            ).setOnConfirmClickListener { dialog ->
                MethodTrace.enter(103379)
                val inputText =
                    dialog.getEditText().clearEditText.text.toString().toIntSafe()
                val originDiskRatio = if (type == 0) pictureRatio else videoRatio
                // Entering the same value closes the dialog without touching either ratio or the
                // rows.
                if (inputText == originDiskRatio) {
                    dialog.dismiss()
                    MethodTrace.exit(103379)
                    return@setOnConfirmClickListener
                }
                // The edited share takes the input and the other share gets the remainder, so the
                // two always add up to 100. For example, type 0 with input 30 gives pictureRatio
                // 30 and videoRatio 70.
                if (type == 0) {
                    pictureRatio = inputText
                    videoRatio = 100 - pictureRatio
                } else {
                    videoRatio = inputText
                    pictureRatio = 100 - videoRatio
                }
                binding?.itemFive?.setSingleLineWithRightTextStyle(
                    getString(
                        R.string.device_preview_disk_capacity_percent,
                        pictureRatio
                    )
                )
                binding?.itemTwo?.setSingleLineWithRightTextStyle(
                    getString(
                        R.string.device_preview_disk_capacity_percent,
                        videoRatio
                    )
                )
                // Size texts are refreshed only when storage info is set. Otherwise only the
                // percentage rows change.
                viewModel.getStorageInfo()?.let {
                    val imageQuota: String
                    val videoQuota: String

                    if (viewModel.hasUnitSpace()) {
                        imageQuota = viewModel.formatCapacityText(pictureRatio, true)
                        videoQuota = viewModel.formatCapacityText(videoRatio, false)
                    } else {
                        // 显示具体大小
                        val totalImageSpace = it.getAvaliableTotalSpace()
                        val imageSpace = totalImageSpace * pictureRatio / 100
                        val videoSpace = totalImageSpace - imageSpace

                        videoQuota = SettingUtil.getStorageSizeText(videoSpace)
                        imageQuota = SettingUtil.getStorageSizeText(imageSpace)
                    }

                    // itemFour receives the image quota and itemOne the video quota. Their arrows
                    // are hidden because no click listener is registered on these rows.
                    binding?.itemFour?.apply {
                        setSingleLineWithRightTextStyle(imageQuota)
                        setNextIvVisibility(false)
                    }
                    binding?.itemOne?.apply {
                        setSingleLineWithRightTextStyle(videoQuota)
                        setNextIvVisibility(false)
                    }
                }
                dialog.dismiss()
                MethodTrace.exit(103379)
            }.show(this, tag)
        }
        MethodTrace.exit(103367)
    }

    /**
     * Percentages, 0 until onCapacityChanged or the input dialog sets them. They are read by
     * formatSdCard and the input dialog.
     */
    private var pictureRatio = 0
    private var videoRatio = 0
    /**
     * Set by showFormatProgress, then updated and dismissed by the format callbacks. Null means no
     * progress dialog has been shown yet.
     */
    private var progressDialog: FormatSDCardProgressDialog? = null

    override fun createViewModel(): DiskStorageViewModel {
        MethodTrace.enter(103383)
        val createViewModel = obtainViewModel()
        MethodTrace.exit(103383)
        return createViewModel
    }

    /**
     * A missing bundle or parcelable passes null. Every getStorageInfo caller in this fragment
     * guards with ?.let, so in that case the rows stay unfilled and formatDisk is skipped.
     */
    override fun initData() {
        MethodTrace.enter(103362)
        viewModel.setStorageInfo(
            settingActivity.intent.getBundleExtra("setting_device_bundle")
                ?.getParcelable("setting_sdcard_info_bean"))
        MethodTrace.exit(103362)
    }

    fun initTitleBar() {
        MethodTrace.enter(103365)
        // Cancel closes the activity without sending any ratio.
        titleBar.updateLeftText(getString(R.string.common_cancel)) {
            onBackClicked(it)
        }
        titleBar.updateCenterText(getString(R.string.device_edit_disk_capacity_title))
        MethodTrace.exit(103365)
    }

    override fun initVB(inflater: LayoutInflater, parent: ViewGroup?): SettingsLayoutBinding {
        MethodTrace.enter(103382)
        val viewBinding = inflateBinding(inflater, parent)
        MethodTrace.exit(103382)
        return viewBinding
    }

    override fun initView() {
        MethodTrace.enter(103361)
        initTitleBar()
        updateStorageInfo()
        // The subtitle acts as the format button. onCapacityChanged enables it.
        binding?.subtitle?.setOnClickListener { onFormatButtonClicked(it) }
        MethodTrace.exit(103361)
    }

    override fun onItemSwitchClicked(view: SettingItemView) {
    }

    /**
     * Only itemFive and itemTwo register this listener, in updateStorageInfo. itemFive edits the
     * picture share (type 0) and itemTwo the video share (type 1). If binding is null, neither
     * branch matches.
     */
    override fun onItemViewClicked(view: SettingItemView) {
        MethodTrace.enter(103364)
        when (view) {
            binding?.itemFive -> {
                showCapacityInputDialog(0)
            }

            binding?.itemTwo -> {
                showCapacityInputDialog(1)
            }
        }
        MethodTrace.exit(103364)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MethodTrace.enter(103358)
        // The quota load is requested after the base setup, and its result arrives through the
        // getPercentRatio observer.
        super.onViewCreated(view, savedInstanceState)
        viewModel.loadQuotaSettings()
        MethodTrace.exit(103358)
    }

    override fun startObserve() {
        MethodTrace.enter(103363)
        super.startObserve()
        // Each observer is tied to viewLifecycleOwner, so the callbacks stop when the view is
        // destroyed and never touch a stale binding.
        viewModel.getPercentRatio().observe(viewLifecycleOwner) {
            onCapacityChanged(it)
        }
        viewModel.getQuotaOperationState().observe(viewLifecycleOwner) {
            onFormatStateChanged(it)
        }
        viewModel.getLoadingState().observe(viewLifecycleOwner) {
            showFormatProgress(it)
        }
        viewModel.getFormatProgress().observe(viewLifecycleOwner) {
            updateFormatProgress(it)
        }
        viewModel.getFormatResult().observe(viewLifecycleOwner) {
            onFormatResult(it)
        }
        MethodTrace.exit(103363)
    }

    /**
     * Fills the rows only if storage info is set. Both percentage rows start at 0% until
     * onCapacityChanged overwrites them. This method also registers the click listener on itemFive
     * and itemTwo, so without storage info those rows cannot be edited.
     */
    fun updateStorageInfo() {
        MethodTrace.enter(103366)
        viewModel.getStorageInfo()?.let {
            val totalImageCapacity = SettingUtil.getStorageSizeText(it.getPictureTotalSpace())
            val totalVideoCapacity = SettingUtil.getStorageSizeText(it.getVideoTotalSpace())
            binding?.itemFive?.apply {
                setSingleLineWithRightTextStyle(
                    getString(
                        R.string.device_preview_disk_capacity_percent,
                        0
                    )
                )
                setOnItemViewClickListener(this@SettingSdCardAllocateCapacityFragment)
            }
            binding?.itemTwo?.apply {
                setSingleLineWithRightTextStyle(
                    getString(
                        R.string.device_preview_disk_capacity_percent,
                        0
                    )
                )
                setOnItemViewClickListener(this@SettingSdCardAllocateCapacityFragment)
            }
            binding?.itemFour?.apply {
                setSingleLineWithRightTextStyle(totalVideoCapacity)
                setNextIvVisibility(false)
            }
            binding?.itemOne?.apply {
                setSingleLineWithRightTextStyle(totalImageCapacity)
                setNextIvVisibility(false)
            }

            // 显示可用配额信息
            val availableQuotaText = SettingUtil.getStorageSizeText(viewModel.getAvailableQuota())
            binding?.title?.apply {
                text = getString(R.string.preview_disk_available_quota, availableQuotaText)
            }
        }
        MethodTrace.exit(103366)
    }

    fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?): SettingsLayoutBinding {
        MethodTrace.enter(103359)
        // Inflates without attaching to parent, leaving the attachment to the fragment framework.
        SettingsLayoutBinding.inflate(inflater, parent, false).also {
            MethodTrace.exit(103359)
            return it
        }
    }

    fun obtainViewModel(): DiskStorageViewModel {
        MethodTrace.enter(103360)
        // The ViewModel is scoped to this fragment, so every view model call made here goes to the
        // same instance.
        ViewModelProvider(this).get(DiskStorageViewModel::class.java).also {
            MethodTrace.exit(103360)
            return it
        }
    }

}
