/*
 * Shows a help page on charging a battery doorbell, with its texts and images picked from the
 * device record and from a help type passed in the launching intent. onCreate first lets
 * AppRecoveryUtils intercept the launch. Otherwise it reads the extras, looks up the device,
 * builds two clickable spans and starts a charge setting request in initData, then sets up the
 * title bar and calls refreshUi. refreshUi depends on that order, because it reads the device, the
 * help type and both spans. The setting link either opens settings directly or first asks the
 * device whether a feature is supported.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.batterydoorbell

import android.content.Intent
import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import app.devicehelper.AppRecoveryUtils
import app.async.ResponseCallback
import app.res.ColorRes
import app.res.ResourceIds
import app.res.ServiceLocator
import app.res.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.text.string.StringUtils
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpdevicesettingimplmodule.ui.DeviceSettingActivity
import com.jaltatia.tplibcomm.ui.activity.ReadWebViewActivity
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.util.TPViewUtils
import devicesetting.DoorbellSettingProvider
import tracelog.MethodTrace
import ui.binding2.TitleBarPageBinding

class BatteryDoorbellChargeHelpActivity : CommonBaseActivity<TitleBarPageBinding>() {

    /**
     * Looked up once in initData and stays null if the lookup returns null; then every capability
     * check reads false and no subType comparison matches, so the default texts and images are
     * shown.
     */
    private var device: DeviceForList? = null
    private var settingSpan: ClickableSpan? = null
    private var moreTipsSpan: ClickableSpan? = null
    /**
     * Set from recoverAndFinish in onCreate and handed back to restoreActivity in onDestroy; when
     * true, initData and initViews never ran.
     */
    private var intercepted = false
    /**
     * deviceId, listType and channelId keep -1 when the launching intent lacks the matching extra.
     */
    private var deviceId: Long = -1
    private var listType: Int = -1
    private var channelId: Int = -1
    /**
     * 1 is the default; 2 and 4 count as alternate help, 4 and 5 have their own tip and images,
     * and any other value falls back to the defaults.
     */
    private var helpType = 1

    override fun createBinding(): TitleBarPageBinding {
        MethodTrace.begin(104614)
        return inflateBinding().also {
            MethodTrace.end(104614)
        }
    }

    /**
     * Assigns generic texts and images first; the doorbell alternate block further down runs
     * afterwards and overwrites several of them, so the order of these steps matters.
     */
    private fun refreshUi() {
        MethodTrace.begin(104605)
        binding.tenthText.text =
            getString(if (isAlternateHelp()) StringRes.tenthTitleAlternate else StringRes.tenthTitle)
        binding.ninthText.text =
            if (!isPanelSupported()) getString(StringRes.ninthTipDefault) else getString(StringRes.ninthTipPanel)
        binding.firstText.apply {
            // Relies on settingSpan already being built by initData, otherwise the link part would
            // have no click handler.
            text = StringUtils.setClickString(
                settingSpan,
                when (helpType) {
                    1 -> {
                        // For example, helpType 1 with subType 11 and panel capability gives
                        // firstTipDoorbellPanel, while subType 11 without a panel gives
                        // firstTipDoorbell.
                        val isDbShip = device?.subType == 11
                        if (isDbShip) if (!isPanelSupported()) StringRes.firstTipDoorbell else StringRes.firstTipDoorbellPanel
                        else StringRes.firstTipDefault
                    }

                    2 -> {
                        if (device?.subType == 11) StringRes.firstTipDoorbellAlternate else StringRes.firstTipAlternate
                    }

                    4, 5 -> {
                        StringRes.firstTipOther
                    }

                    else -> StringRes.firstTipDefault
                },
                StringRes.firstTipClickable,
                context,
                ColorRes.linkColor, null
            )
            // Without LinkMovementMethod the ClickableSpan inside the text would not receive taps.
            movementMethod = LinkMovementMethod.getInstance()
        }
        binding.eleventhText.text = getString(
            when {
                isAlternateHelp() -> StringRes.eleventhTipAlternate
                !isPanelSupported() -> StringRes.eleventhTipDefault
                else -> StringRes.eleventhTipPanel
            }
        )
        // Alternate help outranks the panel check, which outranks the battery-locked flag; e.g.
        // helpType 1, no panel and a locked flag yields fifthTipLocked.
        binding.fifthText.text = getString(
            when {
                isAlternateHelp() -> StringRes.fifthTipAlternate

                isPanelSupported() -> StringRes.fifthTipPanel
                isSettingFlagOn() -> StringRes.fifthTipLocked
                else -> StringRes.fifthTipDefault
            }
        )
        binding.firstImage.setImageResource(
            when (helpType) {
                1 -> {
                    val isDbShip = device?.subType == 11
                    if (isDbShip) {
                        // Checks in order: DB53H model, panel with multi-sensor, panel, dual
                        // device, 4G, then the plain doorbell image. A null model is passed as an
                        // empty string.
                        if (SettingUtil.isDb53hModel(device?.deviceModel ?: "")) ResourceIds.db53hModelImage
                        else if (isPanelSupported() && device?.isSupportMultiSensor == true) ResourceIds.panelMultiSensorImage
                        else if (isPanelSupported()) ResourceIds.panelImage
                        else if (isDualDevice()) ResourceIds.doorbellDualImage
                        else if (is4GDoorbell()) ResourceIds.doorbell4gImage
                        else ResourceIds.doorbellImage
                    } else {
                        ResourceIds.helpImageDefault
                    }
                }

                2 -> {
                    if (isDualDevice()) ResourceIds.doorbellDualImage else if (device?.subType == 11) ResourceIds.doorbellImage else ResourceIds.alternateImage
                }

                4 -> {
                    ResourceIds.helpImageTypeFour
                }

                5 -> ResourceIds.helpImageTypeFive

                else -> ResourceIds.helpImageDefault
            }
        )
        // Applies only to subType 11 with help type 2 or 4; it shows the extra views, hides
        // firstImage and replaces the first, ninth, eleventh and fifth texts set above.
        if (device?.subType == 11 && isAlternateHelp()) {
            TPViewUtils.setVisibility(
                View.VISIBLE,
                binding.secondText,
                binding.thirdText,
                binding.secondLayout,
                binding.firstLayout,
                binding.secondImage
            )

            binding.ninthText.setText(StringRes.ninthTipDoorbellAlternate)
            binding.firstText.text = getString(StringRes.doorbellAlternateTip)
            binding.thirdText.apply {
                text = StringUtils.setClickString(
                    moreTipsSpan,
                    StringRes.batteryChangeMoreTips,
                    StringRes.batteryChangeMoreTipsClick,
                    context,
                    ColorRes.linkColor, null
                )
                movementMethod = LinkMovementMethod.getInstance()
            }
            binding.firstImage.visibility = View.GONE
            binding.eleventhText.setText(StringRes.eleventhTipDoorbellAlternate)
            // Only help type 2 gets the settings link here; type 4 shows plain text, although the
            // movement method is set either way.
            binding.fifthText.apply {
                text =
                    if (helpType == 2) StringUtils.setClickString(
                        settingSpan,
                        StringRes.settingLinkTip,
                        StringRes.settingLinkClick,
                        context,
                        ColorRes.linkColor, null
                    ) else getString(
                        StringRes.firstTipOther
                    )
                movementMethod = LinkMovementMethod.getInstance()
            }
            binding.secondImage.setImageResource(
                if (helpType == 2) {
                    if (isDualDevice()) ResourceIds.doorbellDualImage else ResourceIds.doorbellImage
                } else ResourceIds.helpImageTypeFour
            )
            binding.fourthText.apply {

                // The fourth text and third image are made visible only for type 2; for type 4
                // they keep whatever visibility the layout gives them.
                if (helpType == 2) {
                    visibility = View.VISIBLE
                    setText(StringRes.fourthTip)
                }
            }

            binding.thirdImage.apply {
                if (helpType == 2) {
                    visibility = View.VISIBLE
                    setImageResource(ResourceIds.alternateDetailImage)
                }
            }
        }
        // Shown together with sixthText only when the device has panel capability, whatever the
        // help type.
        binding.fourthImage.setImageResource(
            if (device?.isSupportMultiSensor == true) ResourceIds.panelMultiSensorDetailImage else ResourceIds.panelDetailImage
        )
        TPViewUtils.setVisibility(
            if (isPanelSupported()) {
                View.VISIBLE
            } else {
                View.GONE
            }, binding.fourthImage, binding.sixthText
        )
        MethodTrace.end(104605)
    }

    /**
     * Setup happens in initViews, which onCreate calls after initData; this override adds nothing.
     */
    override fun initView() {
    }

    private fun initData() {
        MethodTrace.begin(104602)
        // The keys match those written by launch.
        deviceId = intent.getLongExtra("extra_device_id", -1)
        listType = intent.getIntExtra("extra_list_type", -1)
        channelId = intent.getIntExtra("extra_channel_id", -1)
        device = ServiceLocator.getDeviceListService().getDeviceByGroup(deviceId, channelId, listType)
        helpType = intent.getIntExtra("message_help_type", 1)

        settingSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                MethodTrace.begin(104588)
                // Call-record devices that are not marked as others' go through the support check
                // first; any other device, including a null one, opens settings directly.
                if (device?.isSupportCallRecord(listType) == true && device?.isOthers == false) {
                    checkAndOpenSetting()
                    MethodTrace.end(104588)
                } else {
                    DeviceSettingActivity.startSetting(
                        this@BatteryDoorbellChargeHelpActivity,
                        deviceId,
                        listType,
                        channelId
                    )
                    MethodTrace.end(104588)
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                MethodTrace.begin(104589)
                // Removes the default underline; the colour comes from the link colour passed to
                // setClickString.
                ds.isUnderlineText = false
                MethodTrace.end(104589)
            }
        }
        moreTipsSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                MethodTrace.begin(104590)
                // Opens a fixed help page in the in-app web view, titled with the same string as
                // the clickable part.
                ReadWebViewActivity.start(
                    this@BatteryDoorbellChargeHelpActivity,
                    "https://help.example/fwlink/linkid2307001/",
                    getString(StringRes.batteryChangeMoreTipsClick)
                )
                MethodTrace.end(104590)
            }

            override fun updateDrawState(ds: TextPaint) {
                MethodTrace.begin(104591)
                ds.isUnderlineText = false
                MethodTrace.end(104591)
            }
        }
        // Fires the charge setting request once at startup; its result is only used to report
        // errors.
        requestDeviceData()
        MethodTrace.end(104602)
    }

    private fun initTitleBar() {
        MethodTrace.begin(104604)
        binding.titleBar.apply {
            updateDividerVisibility(View.GONE)
            // The left title bar image closes the page.
            updateLeftImage {
                finish()
            }
        }
        MethodTrace.end(104604)
    }

    private fun inflateBinding(): TitleBarPageBinding {
        MethodTrace.begin(104600)
        val root = TitleBarPageBinding.inflate(
            layoutInflater
        )
        MethodTrace.end(104600)
        return root
    }

    private fun initViews() {
        MethodTrace.begin(104603)
        // refreshUi runs after initData has set the device, helpType and spans.
        initTitleBar()
        refreshUi()
        MethodTrace.end(104603)
    }

    private fun is4GDoorbell(): Boolean {
        MethodTrace.begin(104608)
        // apply returns the boolean unchanged and only closes the trace.
        return (device?.is4GDoorbell == true).apply {
            MethodTrace.end(104608)
        }
    }

    private fun isAlternateHelp(): Boolean {
        // Types 2 and 4 share the alternate texts; type 5 does not.
        return helpType == 2 || helpType == 4
    }

    private fun isDualDevice(): Boolean {
        MethodTrace.begin(104607)
        return (device?.isDoorbellDualDevice == true).apply {
            MethodTrace.end(104607)
        }
    }

    private fun isPanelSupported(): Boolean {
        MethodTrace.begin(104606)
        return (device?.isSupportPanelCapability == true).apply {
            MethodTrace.end(104606)
        }
    }

    private fun isSettingFlagOn(): Boolean {
        MethodTrace.begin(104609)
        // Reads the shared SettingManagerContext instance on every call, so the value is current
        // as of each refresh.
        val batteryLocked = SettingManagerContext.instance.isBatteryLocked()
        MethodTrace.end(104609)
        return batteryLocked
    }

    private fun requestDeviceData() {
        MethodTrace.begin(104611)
        // With no device, no request is sent and no loading indicator appears.
        device?.let {
            DoorbellSettingProvider.fetchChargeIcSetting(
                lifecycleScope, it.cloudDeviceID, it.channelID, it.listType,
                onRequest = {
                    MethodTrace.begin(104592)
                    showLoading("")
                    MethodTrace.end(104592)
                },
                onResponse = {resp->
                 MethodTrace.begin(104594)
                 dismissLoading()
                    if (resp.error!=0){
                        // A non-zero error shows a toast with the mapped message; a zero result
                        // only dismisses the loading indicator.
                        showToast(TPNetworkContext.getErrorMessage(resp.error))
                    }
                 MethodTrace.end(104594)

                })
        }
        MethodTrace.end(104611)
    }

    private fun checkAndOpenSetting() {
        MethodTrace.begin(104610)
        device?.let {
            // A negative channel is clamped to 0 for this request only; the settings screen later
            // gets the unclamped channelId field.
            DoorbellSettingProvider.devReqIsSupported(
                lifecycleScope,
                it.cloudDeviceID,
                it.channelID.coerceAtLeast(0),
                object : ResponseCallback<Boolean> {
                    override fun callback(errorCode: Int, result: Boolean, errorMsg: String) {
                        MethodTrace.begin(104598)
                        handleResult(errorCode, result, errorMsg)
                        MethodTrace.end(104598)
                    }

                    override fun onRequest() {
                        MethodTrace.begin(104596)
                        showLoading("")
                        MethodTrace.end(104596)
                    }

                    private fun handleResult(errorCode: Int, result: Boolean, errorMsg: String) {
                        MethodTrace.begin(104597)
                        dismissLoading()
                        // On success, the supported flag is passed to the settings screen; on any
                        // error code, the screen stays closed and a toast is shown.
                        if (errorCode == 0)
                            DeviceSettingActivity.startSettingWithCallRecord(
                                this@BatteryDoorbellChargeHelpActivity,
                                deviceId,
                                listType,
                                channelId,
                                result,
                                ""
                            ) else
                            showToast(TPNetworkContext.getErrorMessage(errorCode))
                        MethodTrace.end(104597)
                    }

                })
        }
        MethodTrace.end(104610)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.begin(104599)
        // Must run before super.onCreate; when it intercepts, the method returns without binding
        // the layout or loading data.
        intercepted = AppRecoveryUtils.recoverAndFinish(this)
        if (intercepted) {
            MethodTrace.end(104599)
            return
        }
        super.onCreate(savedInstanceState)
        // initData has to come before initViews, because refreshUi reads the device, helpType and
        // spans it fills in.
        setContentView(binding.root)
        initData()
        initViews()
        MethodTrace.end(104599)
    }

    override fun onDestroy() {
        MethodTrace.begin(104601)
        // When restoreActivity returns true, the job cancellation and super.onDestroy below are
        // skipped.
        if (AppRecoveryUtils.restoreActivity(this, intercepted)) {
            MethodTrace.end(104601)
            return
        }
        // Cancels jobs in the shared SettingManagerContext that are registered under the
        // pendingPermissions tag.
        SettingManagerContext.instance.cancelJobsByTag(pendingPermissions)
        super.onDestroy()
        MethodTrace.end(104601)
    }

    companion object {
        private val TAG = BatteryDoorbellChargeHelpActivity::class.java.simpleName

        /**
         * Writes the four extras under the same keys that initData reads; type becomes helpType,
         * and it defaults to 1 when absent.
         */
        fun launch(fragment: Fragment, deviceID: Long, listType: Int, channelID: Int, type: Int) {
            MethodTrace.begin(104587)
            val intent = Intent(fragment.activity, BatteryDoorbellChargeHelpActivity::class.java)
            intent.apply {
                putExtra("extra_device_id", deviceID)
                putExtra("extra_list_type", listType)
                putExtra("extra_channel_id", channelID)
                putExtra("message_help_type", type)
            }
            fragment.startActivity(intent)
            MethodTrace.end(104587)
        }
    }

}
