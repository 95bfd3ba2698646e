/*
 * Shows one step of the battery doorbell add-device guide, with the step number, device id and
 * model coming from the launching intent. onCreate checks for recovery first, then initFromIntent
 * fills the shared LoadingStateHelper singleton's deviceInfo and builds resource, the ViewParams
 * for the step. initViews then draws the title, the centre area and the buttons from resource and
 * deviceInfo. Subclasses change the title bar, the buttons and the binding through the open hooks.
 * Because resource is lateinit, initFromIntent must assign it before any view update runs.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui

import app.crypto.DeviceAddUtils
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.devicehelper.AppRecoveryUtils
import com.jaltatia.image.imageloader.TPImageLoaderOptions
import com.jaltatia.image.imageloader.TPImageLoaderUtil
import com.jaltatia.text.string.StringUtils
import com.jaltatia.tpdeviceaddimplmodule.DevAddContext
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.util.TPViewUtils
import app.ui.binding5.MainScreenBinding
import app.ui.binding5.TwoTextBinding2
import app.res.ColorRes
import app.deviceadd.DeviceAddRepository
import app.deviceadd.DrawableIds
import app.res.StringRes
import app.loadstate.LoadingStateHelper

/**
 * 电池门铃设备添加流程
 */
open class DeviceAddBatteryDoorbellActivity : BaseDeviceAddActivity<MainScreenBinding>() {

    companion object

    /**
     * Read from "extra_step" and defaulting to 0. It selects the ViewParams and several
     * step-specific branches. Subclasses can read it but not set it.
     */
    var step: Int = 0
        private set
    private var batteryDoorbellManager: LoadingStateHelper? = null
    /**
     * Assigned only in initFromIntent from buildViewParams(step). Kotlin throws
     * UninitializedPropertyAccessException if it is read before that.
     */
    lateinit var resource: LoadingStateHelper.ViewParams
    /**
     * Stays -1 when the intent carries no "device_add_device_id", and initFromIntent treats -1 as
     * no device to load.
     */
    var deviceId: Long = -1
        private set
    /**
     * Set from recoverAndFinish in onCreate and handed back to restoreActivity in onDestroy.
     */
    private var redirected = false

    /**
     * 获取 ViewBinding
     */
    override fun createBinding(): MainScreenBinding {
        return inflateBinding()
    }

    fun useViewBinding(): Boolean {
        return true
    }

    /**
     * Activity 在创建时预先从意图中获取的必要数据
     */
    open fun initFromIntent() {
        step = intent.getIntExtra("extra_step", 0)
        batteryDoorbellManager = LoadingStateHelper.getInstance()
        deviceId = intent.getLongExtra("device_add_device_id", -1)
        mTag = intent.getStringExtra("extra_dev_model")

        // The singleton's deviceInfo is rebuilt only when a device id was passed and the step is
        // not 10; otherwise whatever the singleton already holds is reused.
        if (deviceId != -1L && step != 10) {
            val device = DeviceAddRepository.getDeviceForAdd(deviceId, mAddType)
            // The stored device's QR code is preferred, and DevAddContext.getQrCode() is used only
            // when that one is empty.
            val qrCode = if (TextUtils.isEmpty(device.getQRCode())) DevAddContext.getQrCode() else device.getQRCode()
            // With no QR code from either source, the device info is not set up and mTag keeps the
            // intent value; only resource is assigned here before returning.
            if (TextUtils.isEmpty(qrCode)) {
                batteryDoorbellManager?.let { resource = it.buildViewParams(step) }
                return
            }
            // These assignments follow setDeviceInfo, so they overwrite what it set: the intent
            // model name, the device password in tag and the device id in timestamp.
            LoadingStateHelper.getInstance().setDeviceInfo(qrCode, false, mAddType)
            LoadingStateHelper.getInstance().deviceInfo.modelName = mTag
            // code is copied from the type that setDeviceInfo derived from the QR code.
            LoadingStateHelper.getInstance().code = LoadingStateHelper.getInstance().deviceInfo.type
            LoadingStateHelper.getInstance().deviceInfo.isRouter = true
            LoadingStateHelper.getInstance().deviceInfo.isLocal = true
            LoadingStateHelper.getInstance().deviceInfo.tag = device.getPassword()
            LoadingStateHelper.getInstance().deviceInfo.timestamp = deviceId
        }
        // mTag is replaced with the singleton's model name. On the rebuild path this equals the
        // intent value written just above; otherwise it comes from earlier singleton state.
        mTag = LoadingStateHelper.getInstance().deviceInfo.modelName
        batteryDoorbellManager?.let {
            resource = it.buildViewParams(step)
        }
    }

    /**
     * 初始化各种视图
     */
    private fun initViews() {
        // The title bar hook runs first, then the title, the centre and both buttons, all of which
        // read resource.
        initTitleBar()
        updateTitle()
        updateCenterViews()
        updateSecondButton()
        updatePrimaryButton()
    }

    open fun initTitleBar() {}

    open fun updatePrimaryButton() {}

    open fun updateSecondButton() {}

    fun updateTitle() {
        binding.titleText.setText(resource.titleRes)
    }

    open fun inflateBinding(): MainScreenBinding {
        return MainScreenBinding.inflate(layoutInflater)
    }

    /**
     * 更新流程主体部分的视图
     */
    fun updateCenterViews() {
        val guideTv = binding.scrollContent
        val secondDesc = binding.labelText
        val guideIv = binding.arrowIcon
        val devGuideImage = binding.bottomScroll
        val devPartLayout = binding.secondaryLayout
        val devTopImage = binding.topIcon
        val devStepTv = binding.valueText
        val deviceIv = binding.badgeIcon
        val helpLayout = binding.cardBinding.root
        // deviceInfo is read from the singleton on every call, so it reflects whatever
        // initFromIntent or earlier screens left there.
        val deviceInfo = LoadingStateHelper.getInstance().deviceInfo
        //设置引导文字
        if (resource.contentRes != 0) {
            // The strings listed in tipResIds are coloured with text_highlight inside the
            // contentRes text.
            secondDesc.text = StringUtils.setColorString(resource.contentRes, resource.tipResIds, this@DeviceAddBatteryDoorbellActivity, ColorRes.text_highlight, null)
        }
        //设置设备界面标题
        if (resource.devTitleRes != 0) {
            // A zero resource id means the view is skipped and keeps its layout state; the same
            // rule applies to the other resource fields below.
            TPViewUtils.setVisibility(View.VISIBLE, binding.noteText)
            TPViewUtils.setText(binding.noteText, resource.devTitleRes)
        }
        //设置设备界面顶部说明文字
        if (resource.devTipsRes != 0) {
            devStepTv.visibility = View.VISIBLE
            devStepTv.text = getString(resource.devTipsRes)
            // Devices with isSubtypeSeventeen get a 14dp tips-coloured step text instead of the
            // layout style.
            if (deviceInfo.isSubtypeSeventeen) {
                devStepTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F)
                devStepTv.setTextColor(ContextCompat.getColor(this, ColorRes.text_tips))
            }

        }
        //设置中央图片
        if (resource.icon.resId != 0) {
            // The secondary icon is picked when any of the mesh, bridge or subtype-seventeen flags
            // is set, or when the model contains TL-DB52C or TL-DB54C. For example, mTag
            // "TL-DB54C" with all flags false still picks secondaryResId.
            var isSubtypeVariantActive = deviceInfo.isMeshType || deviceInfo.isBridgeMode || deviceInfo.isSubtypeSeventeen
            if (mTag != null) {
                isSubtypeVariantActive = (isSubtypeVariantActive) || mTag!!.contains("TL-DB52C") || mTag!!.contains("TL-DB54C")
            }
            var imageId = if (isSubtypeVariantActive) resource.icon.secondaryResId else resource.icon.resId
            // A null mTag is passed as an empty string.
            DeviceAddUtils.loadDeviceImage(getCoroutineScope(), mTag ?: "", devTopImage, imageId, null, null, deviceIv, resource.deviceLightParams, true)
            //检查目标图片资源是否为 GIF 动图
            if (resource.icon.loadType == 1) {
                // guideIv always receives icon.resId, whatever image was chosen for the top image,
                // and the GIF is cached in memory only.
                TPImageLoaderUtil.getInstance().loadImg(
                    BaseApplication.getApplication(), resource.icon.resId, guideIv,
                    TPImageLoaderOptions().setMemoryCache(true).setDiskCache(false).setGif(true)
                )
            } else {
                guideIv.setImageResource(resource.icon.resId)
            }
        }
        //设置底部帮助布局
        helpLayout.visibility = if (resource.showOpenHelp) View.VISIBLE else View.GONE
        //设置中央界面
        if (!resource.showHelpPart && !resource.showDevicePart) {
            guideTv.visibility = View.VISIBLE
            guideIv.visibility = View.VISIBLE
            devGuideImage.visibility = View.GONE
            devPartLayout.visibility = View.GONE
            // On step 6, for subtype eight devices that are not the exact variant, the guide image
            // is hidden and replaced by the two-line reset help.
            if (step == 6 && deviceInfo.isSubtypeEight && !deviceInfo.isSubtypeEightExact) {
                val expand = binding.infoBinding
                bindHelpText(guideIv, expand)
            }
        } else if (!resource.showHelpPart && resource.showDevicePart) {
            guideTv.visibility = View.VISIBLE
            guideIv.visibility = if (resource.showGuideImage) View.VISIBLE else View.GONE
            devGuideImage.visibility = View.GONE
            devPartLayout.visibility = View.VISIBLE
        } else if (resource.showHelpPart && !resource.showDevicePart) {
            guideTv.visibility = View.GONE
            devGuideImage.visibility = View.VISIBLE
            devPartLayout.visibility = View.GONE

            // Only types 11 and 10 fill in the help part texts; for any other type those views
            // keep their layout content.
            if(deviceInfo.type == 11){
                if (deviceInfo.isLocalMode) {
                    binding.statusText.text = getString(StringRes.device_add_device_status_test)
                    binding.footerTextTwo.text = getString(StringRes.device_add_long_press_for_function_setting_hint)
                } else if (deviceInfo.isRepeaterMode) {
                    binding.statusText.text = getString(StringRes.device_add_connecting_to_repeater)
                    binding.footerTextTwo.text = getString(StringRes.device_add_connecting_hint)
                } else if (deviceInfo.isSubtypeEight) {
                    // The exact variant shows the extra footer, hint and trailing icon rows and
                    // hides statusIcon. The other subtype-eight devices get the reset help block
                    // in place of statusIcon.
                    if (deviceInfo.isSubtypeEightExact) {
                        TPViewUtils.setVisibility(View.GONE, binding.statusIcon)
                        TPViewUtils.setVisibility(View.VISIBLE, binding.footerTextThree, binding.hintText, binding.trailingIcon)
                        TPViewUtils.setText(binding.statusText, StringRes.device_add_un_plugin_success)
                        TPViewUtils.setText(binding.footerTextTwo, StringRes.device_add_test_device_to_ensure_safe_operation)
                        TPViewUtils.setText(binding.footerTextThree, StringRes.device_add_press_doorbell_button)
                        TPViewUtils.setText(binding.hintText, StringUtils.setColorString(StringRes.device_add_play_chime_sound, intArrayOf(StringRes.device_add_chime), this, ColorRes.text_highlight, null))
                        TPViewUtils.setImageDrawable(binding.trailingIcon, ContextCompat.getDrawable(this, DrawableIds.file_preview_upgrade))
                    } else {
                        TPViewUtils.setText(binding.statusText, StringRes.device_add_un_plugin_success)
                        TPViewUtils.setText(binding.footerTextTwo, StringRes.device_add_connect_to_home_router)
                        bindHelpText(binding.statusIcon, binding.footerBinding)
                    }
                } else if (deviceInfo.isSubtypeFive) {
                    binding.statusText.text = getString(StringRes.device_add_device_installed)
                    binding.footerTextTwo.text = getString(StringRes.device_add_indicator_red_light_flash_wait_me_short_hint)
                } else if (deviceInfo.isSubtypeSeven || deviceInfo.isBridgeMode) {
                    binding.statusText.text = getString(StringRes.device_add_device_installed)
                    binding.footerTextTwo.text = StringUtils.setColorString(StringRes.device_add_indicator_red_light_flash_wait_about_hint, intArrayOf(StringRes.device_add_about_60s), this, ColorRes.text_highlight, null)
                } else {
                    binding.statusText.text = getString(StringRes.device_add_prepare_to_pair)
                    binding.footerTextTwo.text = StringUtils.setColorString(StringRes.device_add_indicator_red_green_light_alternately_flash, intArrayOf(StringRes.device_add_reset_device_title, StringRes.device_add_reset_device_hint), this, ColorRes.text_highlight, null)
                    binding.statusIcon.setImageDrawable(ContextCompat.getDrawable(this, DrawableIds.preview_long_press_close_other_tips))
                }
                // This runs after every branch above, so statusIcon always ends with
                // pairingImageRes, including after the drawable set in the last else branch.
                binding.statusIcon.setImageDrawable(ContextCompat.getDrawable(this, deviceInfo.pairingImageRes))
                binding.detailText.text = getString(StringRes.device_add_searching_for_device_hint)
                binding.footerTextOne.text = getString(StringRes.device_add_keep_pairing_mode)
                // The first matching condition wins, so isSubtypeEightExact is tested before
                // isSubtypeEight.
                binding.cardIcon.setImageDrawable(
                    when {
                        deviceInfo.isSubtypeEightExact -> ContextCompat.getDrawable(this, DrawableIds.device_add_online_state)
                        deviceInfo.isSubtypeEight -> ContextCompat.getDrawable(this, DrawableIds.preview_exp_default_bg)
                        deviceInfo.isMeshType -> ContextCompat.getDrawable(this, DrawableIds.device_add_battery_overview)
                        else -> ContextCompat.getDrawable(this, DrawableIds.device_add_refresh)
                    }
                )
            }else if(deviceInfo.type == 10){
                binding.footerTextOne.text = getString(StringRes.device_add_camera_connecting_hint)
                binding.footerTextTwo.text = getString(StringRes.device_add_about_1_minute)
                binding.statusIcon.setImageDrawable(ContextCompat.getDrawable(this, DrawableIds.preview_hd_checked_bg))
            }
        }
    }

    /**
     * Hides the given image and shows the two-text block in its place, filling both lines with
     * reset instructions whose key phrases are highlighted. Both the step 6 centre view and the
     * subtype-eight help part use it.
     */
    fun bindHelpText(imageView: ImageView, twoTextBinding3: TwoTextBinding2) {
        TPViewUtils.setVisibility(View.GONE, imageView)
        TPViewUtils.setVisibility(View.VISIBLE, twoTextBinding3.root)
        twoTextBinding3.textView1.text =
            StringUtils.setColorString(StringRes.device_add_indicator_information_hint, intArrayOf(StringRes.device_add_wifi_indicator_pattern, StringRes.device_add_press_and_hold_reset_button), this, ColorRes.text_highlight, null)
        twoTextBinding3.textView2.text =
            StringUtils.setColorString(StringRes.device_add_please_reset_device, intArrayOf(StringRes.device_add_wifi_indicator_pattern), this, ColorRes.text_highlight, null)
    }

    /**
     * When recoverAndFinish returns true, the method returns before super.onCreate, so neither
     * initFromIntent nor initViews runs. initFromIntent must precede initViews because the view
     * updates read resource.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        redirected = AppRecoveryUtils.recoverAndFinish(this)
        if (redirected) {
            return
        }
        super.onCreate(savedInstanceState)
        initFromIntent()
        initViews()
    }

    override fun onDestroy() {
        // restoreActivity receives the flag recorded in onCreate, and when it returns true
        // super.onDestroy is skipped.
        if (AppRecoveryUtils.restoreActivity(this,redirected)) {
            return
        }
        super.onDestroy()
    }
}
