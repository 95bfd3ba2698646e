/*
 * Builds a feedback form screen where the user ticks preset questions, picks affected devices,
 * types a description of up to 500 characters and attaches up to three images, then submits it
 * through QuestionFeedbackViewModel. Intent extras are read into the question and device lists in
 * initData, and initViews then builds the title bar, question list, text listener, device section
 * and first image slot from that state. Each change to a question, device or the text reports
 * readiness to the view model, and canSubmit switches the title bar's submit button on or off. A
 * submit tap first calls convertImagesForFeedback; a true convertResult triggers submitFeedback,
 * and feedbackResult closes the screen with result 1. The device list is one ArrayList shared by
 * the activity and DeviceAdapter, so refilling it in place changes what the adapter shows.
 */
package com.jaltatia.tpmineimplmodule.mine

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.filemanager.MultiMediaBean
import com.jaltatia.image.PictureUtils
import com.jaltatia.image.imageloader.TPImageLoaderOptions
import com.jaltatia.image.imageloader.TPImageLoaderUtil
import com.jaltatia.log.TPLog
import com.jaltatia.phone.permission.hasPermissions
import com.jaltatia.phone.permission.requestPermission
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.phone.system.TPAppsUtils
import com.jaltatia.tplibcomm.bean.DeviceModelFeedbackBean
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.tplibcomm.ui.view.mediapicker.ImagePreviewActivity
import com.jaltatia.tplibcomm.ui.view.mediapicker.MediaPickerActivity
import com.jaltatia.tpmineimplmodule.bean.DeviceSelectBean
import com.jaltatia.tpmineimplmodule.bean.QuestionSelectBean
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.list.itemdecoration.TPDividerItemDecoration
import com.jaltatia.util.TPViewUtils

import app.binding4.FormScreenBinding
import app.binding4.ImageTextCardBinding
import app.mine.MineManagerImpl
import app.resid.ColorIds
import res.DrawableIds
import res.LayoutIds
import app.res2.StringIds
import app.res.ViewIds
import app.mine.viewmodel.QuestionFeedbackViewModel
import app.devicehelper.AppRecoveryUtils
import app.constants.StoragePaths
import tracelog.MethodTrace
import app.track2.TrackProxy

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException

/**
 * The activity can be opened by this route path as well as through launch.
 */
@Route(path = "/ModuleMine/MineQuestionFeedbackDetailActivity")
class MineQuestionFeedbackDetailActivity : BaseVMActivity<QuestionFeedbackViewModel, FormScreenBinding>() {

    companion object {
        /**
         * Tag used for every log line written by this activity.
         */
        private val TAG = MineQuestionFeedbackDetailActivity::class.java.simpleName
        /**
         * Horizontal gap in pixels, converted from 6 dp, used as each image slot's right margin
         * and subtracted twice from each slot's width.
         */
        private val itemSpacing = TPScreenUtils.dp2px(6)
        private val rowHeight = TPScreenUtils.dp2px(56)

        /**
         * Starts the screen for a result with request code 1108; the three extra keys must match
         * the ones read in initData, or the screen falls back to its defaults (-1, an empty label
         * and no question list).
         */
        fun launch(activity: Activity, deviceType: Int, questionLabel: String, questionListId: Int) {
            MethodTrace.enter(16407)
            val intent = Intent(activity, MineQuestionFeedbackDetailActivity::class.java)
            intent.putExtra("mine_feedback_question_device_type", deviceType)
            intent.putExtra("mine_feedback_question_label", questionLabel)
            intent.putExtra("mine_feedback_question_list_id", questionListId)
            activity.startActivityForResult(intent, 1108)
            MethodTrace.exit(16407)
        }
    }

    /**
     * -1 means no device type was passed; the device section is then hidden and no device list is
     * built.
     */
    private var deviceType = -1
    /**
     * Shown as the screen title and sent as the question field of the submission; when empty, the
     * title falls back to a generic help string.
     */
    private var questionLabel = ""
    /**
     * Preset questions read from a string-array resource, each with its own selected flag toggled
     * by QuestionAdapter.
     */
    private val questionList: ArrayList<QuestionSelectBean> = ArrayList()
    /**
     * The same list object is handed to DeviceAdapter, so it is cleared and refilled in place,
     * never replaced, to keep the adapter in step.
     */
    private val deviceList: ArrayList<DeviceSelectBean> = ArrayList()
    /**
     * True when the user picked the extra "no matching device" row; while true, no device row
     * counts as selected.
     */
    private var noMatchDevice = false

    override fun createBinding(): FormScreenBinding {
        MethodTrace.enter(16693)
        val j_ = FormScreenBinding.inflate(layoutInflater)
        MethodTrace.exit(16693)
        return j_
    }

    override fun createViewModel(): QuestionFeedbackViewModel {
        MethodTrace.enter(16695)
        val f_ = ViewModelProvider(this).get(QuestionFeedbackViewModel::class.java)
        MethodTrace.exit(16695)
        return f_
    }

    /**
     * Reads the launch extras into the lists; viewModel must already exist here because it filters
     * the devices, and both readiness flags are reported at the end so the submit state is right
     * before any view is built.
     */
    override fun initData(bundle: Bundle?) {
        MethodTrace.enter(16763)
        deviceType = intent.getIntExtra("mine_feedback_question_device_type", -1)
        questionLabel = intent.getStringExtra("mine_feedback_question_label") ?: ""
        questionList.clear()
        val resId = intent.getIntExtra("mine_feedback_question_list_id", 0)
        // A resource id of 0 or less means no question list was given, so questionList stays empty
        // and the question section is hidden later.
        if (resId > 0) {
            val questions = resources.getStringArray(resId)
            for (content in questions) {
                questionList.add(QuestionSelectBean(content, false))
            }
        }
        deviceList.clear()
        if (deviceType != -1) {
            // Some device types are widened to a small group of related type codes before
            // filtering; any other type matches only itself.
            val typeSet = when (deviceType) {
                0 -> hashSetOf(0, 1)
                7 -> hashSetOf(7, 10, 11)
                9 -> hashSetOf(9, 14, 15)
                else -> hashSetOf(deviceType)
            }
            deviceList.addAll(viewModel.filterDevicesByType(typeSet).map {
                // Looks for a cached picture named after the device model in the image folder
                // under the storage root.
                var imagePath = "${StoragePaths.ROOT_DIR}${File.separator}image${File.separator}${it.deviceModel}.jpg"
                if (!File(imagePath).exists()) {
                    // An empty path makes DeviceAdapter show the type's default drawable in place
                    // of a picture.
                    imagePath = ""
                }
                DeviceSelectBean(it.alias, imagePath, false, it)
            })
        }
        updateDeviceSelectState()
        updateQuestionSelectState()
        MethodTrace.exit(16763)
    }

    /**
     * The order matters only in that each step reads state from initData; addImageSlot creates the
     * first empty image slot, so the image row is never empty.
     */
    override fun initViews(bundle: Bundle?) {
        MethodTrace.enter(16701)
        setupTitleBar()
        setupQuestionList()
        setupInputListener()
        setupDeviceSection()
        addImageSlot()
        MethodTrace.exit(16701)
    }

    /**
     * Wires the submit chain: canSubmit toggles the button, a true convertResult sends the form,
     * and any feedbackResult value sets result 1 and finishes.
     */
    override fun observeViewModel() {
        MethodTrace.enter(16783)
        super.observeViewModel()
        viewModel.canSubmit.observe(this) { canSubmit ->
            updateSubmitButton(canSubmit)
        }
        viewModel.convertResult.observe(this) { processed ->
            if (processed) {
                submitFeedback()
            }
        }
        viewModel.feedbackResult.observe(this) {
            setResult(1)
            finish()
        }
        MethodTrace.exit(16783)
    }

    /**
     * Asks for both storage permissions together when the base class reports an action on either
     * one.
     */
    override fun onPermissionAction(permission: String) {
        MethodTrace.enter(17228)
        if (TextUtils.equals(permission, "android.permission.WRITE_EXTERNAL_STORAGE")
            || TextUtils.equals(permission, "android.permission.READ_EXTERNAL_STORAGE")
        ) {
            requestPermissions("permission_tips_known_external_storage",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE")
        }
        MethodTrace.exit(17228)
    }

    /**
     * When enabled, the submit text is highlighted and a tap starts image conversion; when
     * disabled, it is greyed and the click handler is set to null, so taps do nothing.
     */
    private fun updateSubmitButton(enabled: Boolean) {
        MethodTrace.enter(16969)
        val titleBar = binding.titleBar
        if (enabled) {
            titleBar.updateRightText(
                getString(StringIds.feedback_submit),
                ContextCompat.getColor(this@MineQuestionFeedbackDetailActivity, ColorIds.color_highlight)
            ) { viewModel.convertImagesForFeedback(this@MineQuestionFeedbackDetailActivity) }
        } else {
            titleBar.updateRightText(getString(StringIds.feedback_submit), ContextCompat.getColor(this@MineQuestionFeedbackDetailActivity, ColorIds.color_disabled), null)
        }
        MethodTrace.exit(16969)
    }

    /**
     * Finds a slot by identity, not equality, among the container's children; -1 means the view is
     * not a direct child.
     */
    private fun indexOfImage(view: View): Int {
        MethodTrace.enter(17042)
        val count = binding.linearContainer.childCount
        for (i in 0 until count) {
            if (binding.linearContainer.getChildAt(i) === view) {
                MethodTrace.exit(17042)
                return i
            }
        }
        MethodTrace.exit(17042)
        return -1
    }

    /**
     * Only the result for request code 1803 with result code 1 is used; a missing list extra
     * counts as an empty selection.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        MethodTrace.enter(16773)
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == 1803 && resultCode == 1 && intent != null) {
            val selected =
                intent.getParcelableArrayListExtra<MultiMediaBean>("extra_select_media_list")
                    ?: arrayListOf()
            handleSelectedMedia(selected)
        }
        MethodTrace.exit(16773)
    }

    /**
     * Rebuilds the whole image row from the picker's selection: the row is reset to one empty
     * slot, and each image that is small enough fills the current slot, after which a new empty
     * slot is appended. After three filled slots it stops without adding another, so the row holds
     * at most three images. For example, two images of 1 MB and one of 3 MB leave two filled slots
     * plus an empty one, and the "part added" message shows 2.
     */
    private fun handleSelectedMedia(selectedMedias: ArrayList<MultiMediaBean>) {
        MethodTrace.enter(17095)
        // An identical selection leaves the row untouched.
        if (viewModel.selectedImages == selectedMedias) {
            MethodTrace.exit(17095)
            return
        }
        val container = binding.linearContainer
        container.removeAllViews()
        addImageSlot()
        viewModel.setCurSelectPic(0)
        viewModel.selectedImages.clear()
        // Stays true only while no image has been accepted, which selects the "none added" message
        // below.
        var sizeLimitReached = true
        for (media in selectedMedias) {
            // Adds a file scheme to the stored path so the real file path can be resolved before
            // its size is checked.
            val path = PictureUtils.getRealPathFromUri(this, Uri.parse("file://" + media.path))
            val tooLarge = isImageTooLarge(path)
            if (tooLarge) {
                continue
            }
            sizeLimitReached = false
            viewModel.selectedImages.add(media)
            // curSelectPic is the index of the empty slot to fill, and it always equals the number
            // of images accepted so far.
            val addButton = container.getChildAt(viewModel.curSelectPic)
            val coverView = addButton.findViewById<ImageView>(ViewIds.upload_pic_iv)
            PictureUtils.loadImg(this@MineQuestionFeedbackDetailActivity, media.path, coverView)
            TPViewUtils.setVisibility(View.VISIBLE, coverView)
            TPViewUtils.setVisibility(View.VISIBLE, addButton.findViewById<View>(ViewIds.upload_pic_delete_iv))
            TPViewUtils.setVisibility(View.INVISIBLE, addButton.findViewById<View>(ViewIds.upload_pic_add_iv))
            // A filled slot is disabled so tapping it does not open the picker again.
            addButton.isEnabled = false
            val nextIndex = viewModel.curSelectPic + 1
            viewModel.setCurSelectPic(nextIndex)
            if (viewModel.curSelectPic >= 3) {
                break
            }
            addImageSlot()
        }
        if (sizeLimitReached) {
            showToast(getString(StringIds.feedback_pic_none_added))
        } else if (viewModel.selectedImages.size >= selectedMedias.size) {
            showToast(getString(StringIds.feedback_pic_all_added, viewModel.selectedImages.size))
        } else {
            showToast(getString(StringIds.feedback_pic_part_added, viewModel.selectedImages.size))
        }
        MethodTrace.exit(17095)
    }

    /**
     * Reports true only when the file exists and has more than 2097152 readable bytes (2 shl 20);
     * a missing file or a read error gives false, so such an image is not rejected here.
     */
    private fun isImageTooLarge(path: String): Boolean {
        MethodTrace.enter(17116)
        // 2 MB
        val sizeLimit = 2 shl 20
        val file = File(path)
        if (file.exists()) {
            try {
                // The stream is closed by use before the result is returned.
                FileInputStream(file).use { inputStream -> inputStream.available() > sizeLimit }.also {
                    MethodTrace.exit(17116)
                    return it
                }
            } catch (e: FileNotFoundException) {
                TPLog.e(Companion.TAG, e.toString())
            } catch (e: IOException) {
                TPLog.e(Companion.TAG, e.toString())
            } catch (e: NullPointerException) {
                TPLog.e(Companion.TAG, e.toString())
            }
        }
        MethodTrace.exit(17116)
        return false
    }

    /**
     * Back presses, including the title bar's back arrow, go through the exit check.
     */
    override fun onBackPressed() {
        MethodTrace.enter(16785)
        if (shouldConfirmExit()) {
            showExitDialog()
        } else {
            super.onBackPressed()
        }
        MethodTrace.exit(16785)
    }

    /**
     * Asks for confirmation only when the view model allows it and the user has entered something:
     * at least one image or any text.
     */
    private fun shouldConfirmExit(): Boolean {
        MethodTrace.enter(17155)
        val needConfirm = viewModel.isNeedConfirm && (viewModel.curSelectPic > 0 || !binding.inputField.text.isNullOrEmpty())
        MethodTrace.exit(17155)
        return needConfirm
    }

    /**
     * Button 2 closes the screen; button 1, or any other button, only dismisses the dialog.
     */
    private fun showExitDialog() {
        MethodTrace.enter(17161)
        TipsDialog.newInstance(getString(StringIds.feedback_exit_tips), null, false, false)
            .addButton(1, getString(StringIds.feedback_exit_cancel))
            .addButton(2, getString(StringIds.feedback_exit_confirm), ColorIds.color_highlight)
            .setOnClickListener { type, dialog ->
                dialog.dismiss()
                if (type == 2) {
                    finish()
                }
            }
            .show(supportFragmentManager, getClassName())
        MethodTrace.exit(17161)
    }

    /**
     * Every click in the image slots and the device panel comes here; each click is passed to the
     * tracker and to the base class first, then handled by its view id.
     */
    override fun onClick(view: View) {
        MethodTrace.enter(16851)
        TrackProxy.instance.onViewClicked(view)
        super.onClick(view)
        when (view.id) {
            // Cancel restores the device ticks and the "no matching device" flag saved when the
            // panel was opened, then refreshes all device rows plus the extra last row with a
            // payload, so only their check icons are redrawn.
            ViewIds.device_select_cancel -> {
                TPViewUtils.setVisibility(View.GONE, binding.extraContainer, binding.dividerOne)
                deviceList.clear()
                deviceList.addAll(viewModel.getSelectedDevices())
                noMatchDevice = viewModel.getSelectAll() == true
                binding.detailList.adapter?.notifyItemRangeChanged(0, deviceList.size + 1, 0)
                updateDeviceSelectState()
            }
            ViewIds.device_select_confirm -> {
                // Confirm writes the chosen devices into the entry row, in the hint colour when
                // nothing is chosen and the placeholder title comes back.
                binding.settingItem.titleTv?.let { titleTv ->
                    titleTv.text = buildDeviceTitle()
                    titleTv.setTextColor(
                        ContextCompat.getColor(
                            this,
                            if (titleTv.text == getString(StringIds.feedback_select_device_title)) ColorIds.color_hint else ColorIds.color_text_main
                        )
                    )
                }
                TPViewUtils.setVisibility(View.GONE, binding.extraContainer, binding.dividerOne)
            }
            // Saves the current ticks before showing the panel, so cancel can roll back to them.
            ViewIds.device_select_entry -> {
                viewModel.setSelectedDevices(deviceList, noMatchDevice)
                TPViewUtils.setVisibility(View.VISIBLE, binding.extraContainer, binding.dividerOne)
            }
            // The delete icon and the image sit inside the slot, so the slot is their parent view.
            ViewIds.upload_pic_delete_iv -> (view.parent as? View)?.let { removeImage(it) }
            ViewIds.upload_pic_iv -> (view.parent as? View)?.let { host ->
                val index = indexOfImage(host)
                if (index != -1) {
                    // The slot's index in the row is also the image's index in selectedImages,
                    // because filled slots always come before the single empty one.
                    ImagePreviewActivity.launch(this, viewModel.selectedImages, index)
                }
            }
            ViewIds.upload_pic_layout -> onUploadClick()
        }
        MethodTrace.exit(16851)
    }

    /**
     * A "no matching device" choice takes priority over any ticks; otherwise the selected names
     * are joined in list order, so "A" and "B" become "A", the separator string, then "B".
     */
    private fun buildDeviceTitle(): String {
        MethodTrace.enter(17028)
        val selectedDevices = deviceList.filter { it.isSelected }
        val title = when {
            selectedDevices.isEmpty() && !noMatchDevice -> getString(StringIds.feedback_select_device_title)
            noMatchDevice -> getString(StringIds.feedback_no_match_device)
            else -> {
                var text = ""
                selectedDevices.forEachIndexed { index, device ->
                    text += device.deviceName
                    if (index != selectedDevices.size - 1) {
                        text += getString(StringIds.device_name_separator)
                    }
                }
                text
            }
        }
        MethodTrace.exit(17028)
        return title
    }

    /**
     * Hides the question list and its footer when there are no preset questions; otherwise shows
     * them as a vertical list with dividers.
     */
    private fun setupQuestionList() {
        MethodTrace.enter(16892)
        if (questionList.isEmpty()) {
            TPViewUtils.setVisibility(View.GONE, binding.footerText, binding.listView)
        } else {
            TPViewUtils.setVisibility(View.VISIBLE, binding.footerText, binding.listView)
            binding.listView.apply {
                layoutManager = LinearLayoutManager(this@MineQuestionFeedbackDetailActivity, LinearLayoutManager.VERTICAL, false)
                adapter = QuestionAdapter()
                addItemDecoration(TPDividerItemDecoration(this@MineQuestionFeedbackDetailActivity, LinearLayoutManager.VERTICAL, ContextCompat.getDrawable(this@MineQuestionFeedbackDetailActivity, DrawableIds.list_divider)))
            }
        }
        MethodTrace.exit(16892)
    }

    private fun setupTitleBar() {
        MethodTrace.enter(16866)
        val titleBar = binding.titleBar
        val title = questionLabel.ifEmpty { getString(StringIds.mine_help_feedback) }
        titleBar.updateCenterText(title)
        titleBar.updateLeftImage { onBackPressed() }
        MethodTrace.exit(16866)
    }

    /**
     * Updates the counter on each edit and tells the view model whether the text is long enough,
     * which takes at least 5 characters.
     */
    private fun setupInputListener() {
        MethodTrace.enter(16941)
        binding.inputField.apply {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    MethodTrace.enter(16641)
                    val length = binding.inputField.text?.length ?: 0
                    updateCharCount(length)
                    viewModel.setViewVisible(length > 4)
                    MethodTrace.exit(16641)
                }

                override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
            })
            // Limits the text to 500 characters, the same maximum shown by updateCharCount.
            filters = arrayOf<InputFilter>(InputFilter.LengthFilter(500))
        }
        // Shows "0 of 500" before the user types anything.
        updateCharCount(0)
        MethodTrace.exit(16941)
    }

    /**
     * Hides the device entry when there is no type or no matching device; otherwise makes the
     * entry rows open the device panel through onClick and sets up the device list.
     */
    private fun setupDeviceSection() {
        MethodTrace.enter(16933)
        if (deviceType == -1 || deviceList.size == 0) {
            TPViewUtils.setVisibility(View.GONE, binding.statusText, binding.settingItem)
        } else {
            TPViewUtils.setVisibility(View.VISIBLE, binding.statusText, binding.settingItem)
            TPViewUtils.setOnClickListenerTo(this, binding.settingItem, binding.summaryText, binding.hintText)
            binding.settingItem.titleTv?.apply {
                var text = getString(StringIds.feedback_select_device_title)
                var color = ColorIds.color_hint
                // A single matching device is selected at once, and its name is shown in place of
                // the placeholder.
                if (deviceList.size == 1) {
                    deviceList[0].isSelected = true
                    updateDeviceSelectState()
                    color = ColorIds.color_text_main
                    text = buildDeviceTitle()
                }
                setText(text)
                setTextColor(ContextCompat.getColor(this@MineQuestionFeedbackDetailActivity, color))
            }
            binding.detailList.apply {
                layoutManager = LinearLayoutManager(this@MineQuestionFeedbackDetailActivity, LinearLayoutManager.VERTICAL, false)
                // Passes deviceList itself, so later in-place changes to it are what the adapter
                // shows.
                adapter = DeviceAdapter(deviceList)
            }
        }
        MethodTrace.exit(16933)
    }

    /**
     * Each slot takes a third of the screen width minus two gaps and has a 16:9 shape; with a
     * 1080-pixel screen and an 18-pixel gap that is 360 - 36 = 324 wide and 182 high (324 x 0.5625
     * = 182.25, cut to an int).
     */
    private fun addImageSlot() {
        MethodTrace.enter(17036)
        val imageItem = View.inflate(this, LayoutIds.item_upload_pic, null)
        val itemWidth = TPScreenUtils.getScreenSize(this)[0] / 3 - itemSpacing * 2
        val itemHeight = (itemWidth * 0.5625f).toInt()
        val params = LinearLayout.LayoutParams(itemWidth, itemHeight).apply {
            rightMargin = itemSpacing
            gravity = Gravity.CENTER_VERTICAL
        }
        // The delete icon, the image and the slot itself all use onClick, which tells them apart
        // by view id.
        imageItem.findViewById<View>(ViewIds.upload_pic_delete_iv).setOnClickListener(this)
        imageItem.findViewById<View>(ViewIds.upload_pic_iv).setOnClickListener(this)
        imageItem.setOnClickListener(this)
        binding.linearContainer.addView(imageItem, params)
        MethodTrace.exit(17036)
    }

    /**
     * Removes the image and its slot at the same index. If all three slots were filled, there was
     * no empty slot, so one is appended; otherwise the existing empty slot stays at the end. For
     * example, deleting the middle of three images leaves two filled slots plus a new empty one,
     * and curSelectPic becomes 2.
     */
    private fun removeImage(view: View) {
        MethodTrace.enter(17057)
        val index = indexOfImage(view)
        if (index != -1) {
            viewModel.selectedImages.removeAt(index)
            binding.linearContainer.removeViewAt(index)
            val curSelectPic = viewModel.curSelectPic
            if (curSelectPic == 3) {
                viewModel.setCurSelectPic(curSelectPic - 1)
                addImageSlot()
            } else {
                viewModel.setCurSelectPic(curSelectPic - 1)
            }
        }
        MethodTrace.exit(17057)
    }

    /**
     * Opens the picker if both storage permissions are granted; otherwise it asks for them
     * directly when the stored flag is true, or shows the storage explanation dialog first when it
     * is false.
     */
    private fun onUploadClick() {
        MethodTrace.enter(17241)
        val hasStoragePermission = hasPermissions(
            this,
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"
        )
        if (hasStoragePermission) {
            openMediaPicker()
        } else {
            val permissionTipsShown =
                getBooleanPref(this, "permission_tips_known_upload_photo_camera")
            if (permissionTipsShown) {
                requestPermission(
                    this, this, "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE"
                )
            } else {
                showErrorDialog(
                    getString(StringIds.permission_storage_tips),
                    "android.permission.READ_EXTERNAL_STORAGE"
                )
            }
        }
        MethodTrace.exit(17241)
    }

    /**
     * Lets the user pick at most 3 images, the same as the number of slots, and passes the current
     * images to the picker as well.
     */
    private fun openMediaPicker() {
        MethodTrace.enter(17250)
        MediaPickerActivity.startForResult(
            this,
            MediaPickerActivity.PickerOptions.createDefault()
                .setImageLimit(true, 0)
                .setSelectPrefix(getString(StringIds.feedback_picker_select_hint))
                .setShowOriginalOption(true)
                .setSelectLimit(3)
                .setShowSelectedCount(true)
                .setTitle(getString(StringIds.feedback_picker_title)),
            viewModel.selectedImages
        )
        MethodTrace.exit(17250)
    }

    /**
     * Rechecks both permissions because the granted list may cover only one of them.
     */
    override fun onPermissionGranted(permissions: List<String>) {
        MethodTrace.enter(17223)
        if (hasPermissions(
                this,
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE"
            )
        ) {
            openMediaPicker()
        }
        MethodTrace.exit(17223)
    }

    /**
     * Shows the denied dialog only if at least one of the two permissions is still missing.
     */
    override fun onPermissionDenied(permissions: List<String>, always: Boolean) {
        MethodTrace.enter(17215)
        if (!hasPermissions(
                this,
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE"
            )
        ) {
            showPermissionDialog(getString(StringIds.permission_storage_denied))
        }
        MethodTrace.exit(17215)
    }

    /**
     * Shows "length of 500" and turns the counter to the warning colour once the limit is reached.
     */
    private fun updateCharCount(length: Int) {
        MethodTrace.enter(16955)
        val headerTitle = binding.headerTitle
        if (length >= 500) {
            headerTitle.setTextColor(ContextCompat.getColor(this, ColorIds.color_text_warning))
        } else {
            headerTitle.setTextColor(ContextCompat.getColor(this, ColorIds.color_text_secondary))
        }
        headerTitle.text = getString(StringIds.feedback_input_count, length, 500)
        MethodTrace.exit(16955)
    }

    /**
     * The device step counts as done when "no matching device" is chosen, when there is no device
     * to choose, or when any device is ticked.
     */
    private fun updateDeviceSelectState() {
        MethodTrace.enter(16991)
        viewModel.setReady(noMatchDevice || deviceList.isEmpty() || deviceList.any { it.isSelected })
        MethodTrace.exit(16991)
    }

    /**
     * The question step counts as done when there is no preset question or when at least one is
     * ticked.
     */
    private fun updateQuestionSelectState() {
        MethodTrace.enter(17013)
        viewModel.setDataLoaded(questionList.isEmpty() || questionList.any { it.isSelect })
        MethodTrace.exit(17013)
    }

    /**
     * If restoreActivity returns true, the base onDestroy is not called; it is also told whether
     * onCreate was skipped.
     */
    override fun onDestroy() {
        MethodTrace.enter(17360)
        if (AppRecoveryUtils.restoreActivity(this, createIntercepted)) {
            MethodTrace.exit(17360)
            return
        }
        super.onDestroy()
        MethodTrace.exit(17360)
    }

    /**
     * Set in onCreate so onDestroy knows whether the normal creation was skipped.
     */
    private var createIntercepted = false

    /**
     * When recoverAndFinish returns true, super.onCreate is skipped and the rest of the setup does
     * not run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(17356)
        createIntercepted = AppRecoveryUtils.recoverAndFinish(this)
        if (createIntercepted) {
            MethodTrace.exit(17356)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(17356)
    }

    /**
     * Shows questionList as rows whose tick icon follows each item's isSelect flag.
     */
    inner class QuestionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            MethodTrace.enter(16609)
            val holder = QuestionViewHolder(ImageTextCardBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            MethodTrace.exit(16609)
            return holder
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            MethodTrace.enter(16614)
            bindQuestion(holder as QuestionViewHolder, position)
            MethodTrace.exit(16614)
        }

        override fun getItemCount(): Int {
            MethodTrace.enter(16584)
            val size = questionList.size
            MethodTrace.exit(16584)
            return size
        }

        /**
         * The click handler keeps the position from bind time, so it checks the position again
         * before toggling that item, redrawing the row and reporting the new question state.
         */
        fun bindQuestion(holder: QuestionViewHolder, position: Int) {
            MethodTrace.enter(16581)
            if (position >= itemCount) {
                MethodTrace.exit(16581)
                return
            }
            val item = questionList[position]
            TPViewUtils.setText(holder.contentText, item.content)
            updateSelectIcon(holder, item.isSelect)
            TPViewUtils.setOnClickListenerTo({
                if (position < itemCount) {
                    questionList[position].isSelect = !questionList[position].isSelect
                    notifyItemChanged(position)
                    updateQuestionSelectState()
                }
            }, holder.itemView)
            MethodTrace.exit(16581)
        }

        fun updateSelectIcon(holder: QuestionViewHolder, selected: Boolean) {
            MethodTrace.enter(16589)
            TPViewUtils.setImageDrawable(
                holder.iconView,
                ContextCompat.getDrawable(
                    this@MineQuestionFeedbackDetailActivity,
                    if (selected) DrawableIds.ic_select_checked else DrawableIds.ic_select_unchecked
                )
            )
            MethodTrace.exit(16589)
        }

        inner class QuestionViewHolder(binding: ImageTextCardBinding) : RecyclerView.ViewHolder(binding.root) {
            val iconView: ImageView
            val contentText: TextView

            init {
                MethodTrace.enter(16553)
                iconView = binding.imageView
                contentText = binding.textView
                MethodTrace.exit(16553)
            }
        }
    }

    /**
     * Shows one row per device plus a last row for "no matching device", which is why the count is
     * the list size plus one.
     */
    inner class DeviceAdapter(val devices: List<DeviceSelectBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            MethodTrace.enter(16530)
            val holder = DeviceViewHolder(LayoutInflater.from(parent.context).inflate(LayoutIds.item_device_select, parent, false))
            MethodTrace.exit(16530)
            return holder
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            MethodTrace.enter(16537)
            bindDevice(holder as DeviceViewHolder, position)
            MethodTrace.exit(16537)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
            MethodTrace.enter(16541)
            bindWithPayloads(holder as DeviceViewHolder, position, payloads)
            MethodTrace.exit(16541)
        }

        override fun getItemCount(): Int {
            MethodTrace.enter(16483)
            val count = devices.size + 1
            MethodTrace.exit(16483)
            return count
        }

        /**
         * Without a payload the base class does a full bind through bindDevice; with any payload
         * only the check icon is updated.
         */
        fun bindWithPayloads(holder: DeviceViewHolder, position: Int, payloads: List<Any>) {
            MethodTrace.enter(16482)
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads)
            } else {
                updateSelectVisibility(holder, position)
            }
            MethodTrace.exit(16482)
        }

        /**
         * Matches the check icon rules of bindDevice, so payload refreshes and full binds agree.
         */
        fun updateSelectVisibility(holder: DeviceViewHolder, position: Int) {
            MethodTrace.enter(16500)
            if (position >= itemCount) {
                MethodTrace.exit(16500)
                return
            }
            if (position == itemCount - 1) {
                TPViewUtils.setVisibility(if (noMatchDevice) View.VISIBLE else View.GONE, holder.checkIcon)
            } else {
                TPViewUtils.setVisibility(if (devices[position].isSelected && !noMatchDevice) View.VISIBLE else View.GONE, holder.checkIcon)
            }
            MethodTrace.exit(16500)
        }

        fun bindDevice(holder: DeviceViewHolder, position: Int) {
            MethodTrace.enter(16475)
            if (position >= itemCount) {
                MethodTrace.exit(16475)
                return
            }
            // The last row is the "no matching device" option
            if (position == itemCount - 1) {
                TPViewUtils.setVisibility(View.GONE, holder.coverView)
                TPViewUtils.setText(holder.nameText, getString(StringIds.feedback_no_match_device))
                TPViewUtils.setVisibility(if (noMatchDevice) View.VISIBLE else View.GONE, holder.checkIcon)
                holder.itemView.setOnClickListener {
                    // Turning "no matching device" on clears every device tick, and all rows are
                    // then refreshed with a payload.
                    noMatchDevice = !noMatchDevice
                    if (noMatchDevice) {
                        devices.forEach { it.isSelected = false }
                    }
                    notifyItemRangeChanged(0, itemCount, 0)
                    updateDeviceSelectState()
                }
            } else {
                val device = devices[position]
                TPViewUtils.setVisibility(View.VISIBLE, holder.coverView)
                val coverUri = device.deviceCoverUri
                // An empty cover path, set in initData when no picture file exists, falls back to
                // the type's drawable.
                if (coverUri.isNullOrEmpty()) {
                    val iconRes = MineManagerImpl.getDeviceTypeBean(deviceType).drawableResId
                    TPViewUtils.setImageDrawable(holder.coverView, ContextCompat.getDrawable(this@MineQuestionFeedbackDetailActivity, iconRes))
                } else {
                    TPImageLoaderUtil.getInstance().loadImg(
                        this@MineQuestionFeedbackDetailActivity,
                        device.deviceCoverUri,
                        holder.coverView,
                        TPImageLoaderOptions().setMemoryCache(false).setDiskCache(false)
                    )
                }
                TPViewUtils.setText(holder.nameText, device.deviceName)
                TPViewUtils.setVisibility(if (device.isSelected && !noMatchDevice) View.VISIBLE else View.GONE, holder.checkIcon)
                holder.itemView.setOnClickListener {
                    // Ticking a device clears "no matching device" first, so the tick can be set.
                    // For example, with the flag on and the device unticked, the flag turns off
                    // and the device becomes ticked; a ticked device with the flag off becomes
                    // unticked.
                    if (position < itemCount - 1) {
                        if (!devices[position].isSelected && noMatchDevice) {
                            noMatchDevice = false
                        }
                        devices[position].isSelected = !devices[position].isSelected && !noMatchDevice
                        notifyItemRangeChanged(0, itemCount, 0)
                        updateDeviceSelectState()
                    }
                }
            }
            MethodTrace.exit(16475)
        }

        inner class DeviceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val coverView: ImageView
            val nameText: TextView
            val checkIcon: ImageView

            init {
                MethodTrace.enter(16419)
                coverView = itemView.findViewById(ViewIds.device_cover_iv)
                nameText = itemView.findViewById(ViewIds.device_name_tv)
                checkIcon = itemView.findViewById(ViewIds.device_check_iv)
                MethodTrace.exit(16419)
            }
        }
    }

    /**
     * While a view has focus, the input's parent is told not to intercept the gesture until the
     * finger lifts. A tap starting outside the input hides the keyboard and clears its focus. If
     * any step throws, the error is logged, interception is allowed again and the event is
     * reported as not handled.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        MethodTrace.enter(17275)
        return try {
            val hasFocus = currentFocus?.windowToken != null
            binding.inputField.parent.requestDisallowInterceptTouchEvent(hasFocus && ev.action != MotionEvent.ACTION_UP)
            val shouldHide = ev.action == MotionEvent.ACTION_DOWN && hasFocus && isTouchOutsideEditText(binding.inputField, ev)
            if (shouldHide) {
                hideKeyboard(binding.inputField.windowToken)
                binding.inputField.clearFocus()
            }
            val handled = super.dispatchTouchEvent(ev)
            MethodTrace.exit(17275)
            handled
        } catch (e: Exception) {
            TPLog.e(TAG, e.toString())
            binding.inputField.parent.requestDisallowInterceptTouchEvent(false)
            MethodTrace.exit(17275)
            false
        }
    }

    /**
     * A null token means no window is known, so nothing is hidden.
     */
    private fun hideKeyboard(token: IBinder?) {
        MethodTrace.enter(17302)
        if (token != null) {
            (getSystemService("input_method") as? InputMethodManager)?.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
        }
        MethodTrace.exit(17302)
    }

    /**
     * Compares the touch's screen coordinates with the field's on-screen box, edges included; any
     * view that is not an EditText counts as inside.
     */
    private fun isTouchOutsideEditText(editText: View, event: MotionEvent): Boolean {
        MethodTrace.enter(17293)
        val outOfBounds: Boolean
        if (editText is EditText) {
            val location = IntArray(2)
            editText.getLocationOnScreen(location)
            val x = location[0]
            val y = location[1]
            val right = x + editText.measuredWidth
            val bottom = y + editText.measuredHeight
            outOfBounds = !(event.rawX.toInt() in x..right && event.rawY.toInt() in y..bottom)
        } else {
            outOfBounds = false
        }
        MethodTrace.exit(17293)
        return outOfBounds
    }

    /**
     * Runs only after convertResult reports true, and sends whatever the view model holds in
     * attachmentPaths at that time, the ticked questions' texts in list order and the selected
     * devices' details. The device type label depends on deviceType, which stays -1 when no type
     * was passed.
     */
    private fun submitFeedback() {
        MethodTrace.enter(17211)
        val description = binding.inputField.text.toString()
        val deviceTypeLabel = getString(MineManagerImpl.getDeviceTypeBean(deviceType).nameResId)
        val headerText = getString(StringIds.feedback_app_name)
        val tags = viewModel.attachmentPaths
        val systemVersion = Build.VERSION.RELEASE
        val appVersion = TPAppsUtils.getAppVersionName(this)
        val question = questionLabel
        // Copies the ticked questions in list order, then keeps only their text.
        val selectedQuestions = ArrayList(mutableListOf<QuestionSelectBean>().apply {
            for (q in questionList) {
                if (q.isSelect) {
                    add(q)
                }
            }
        }.map { it.content })
        val selectedDeviceModels = ArrayList(getSelectedDeviceModels())
        val deviceOs = getString(StringIds.feedback_device_os)
        val platform = "Android"
        val type = getString(StringIds.feedback_type)
        viewModel.submitFeedback(
            headerText,
            description,
            tags,
            deviceTypeLabel,
            "",
            platform,
            systemVersion,
            appVersion,
            question,
            selectedQuestions,
            selectedDeviceModels,
            deviceOs,
            null,
            type
        )
        MethodTrace.exit(17211)
    }

    /**
     * Maps each ticked device to its model, hardware version and firmware version, in list order;
     * the result is empty when "no matching device" is chosen, because that choice clears all
     * ticks.
     */
    private fun getSelectedDeviceModels(): List<DeviceModelFeedbackBean> {
        MethodTrace.enter(17143)
        val selectedDevices = deviceList.filter { it.isSelected }
        val result = selectedDevices.map { device ->
            DeviceModelFeedbackBean(
                device.deviceBean.deviceModel,
                device.deviceBean.hardwareVersion,
                device.deviceBean.firmwareVersion
            )
        }
        MethodTrace.exit(17143)
        return result
    }
}
