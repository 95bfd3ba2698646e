/*
 * Shows reset instructions for one device and decides where to go next based on how the user
 * arrived. start puts the list type, entry source, device id and QR code into extras and launches
 * for a result. onCreate reads them in readIntentExtras before initViews, because both the device
 * display and the next-step routing depend on those fields. Tapping the description text runs
 * onNextClick. Depending on the entry source it opens another screen, returns result 1 to the
 * caller, or sends a reset request and moves on once that request finishes.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import addsource.DeviceAddSource
import app.crypto.DeviceAddUtils
import app.ui.binding5.DetailPageBinding
import app.callback2.LoadCallback
import com.jaltatia.text.string.StringUtils
import com.jaltatia.tpdeviceaddimplmodule.ui.querystatus.DeviceAddByQrcodeActivity
import com.jaltatia.tpdeviceaddimplmodule.ui.wifidirect.WiFiDirectSwitchConnectTypeActivity
import com.jaltatia.tplibcomm.bean.DeviceForCover
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.util.TPViewUtils
import app.resid.ColorIds
import app.deviceadd.DeviceAddRepository
import app.deviceadd.DrawableIds
import app.deviceadd.ServiceLocator
import resid.StringIds
import app.devicehelper.AppRecoveryUtils
import tracelog.MethodTrace

class DeviceResetActivity : CommonBaseActivity<DetailPageBinding>() {

    /**
     * Stays -1 when the extra is missing and is then passed on unchanged to every downstream call.
     */
    private var listType = -1
    /**
     * Stays -1L when the extra is missing; it is read only by resetDevice.
     */
    private var deviceId = -1L
    /**
     * Stays Qrcode when the extra is missing or is not a DeviceAddSource, so onNextClick then
     * takes its else branch.
     */
    private var resetEnterType: DeviceAddSource = DeviceAddSource.Qrcode
    /**
     * Becomes an empty string when no QR code extra is given; updateDeviceInfo passes it to
     * getDeviceBeanOrCurrent.
     */
    private var qrCode = ""
    private var isRedirecting = false

    override fun createBinding(): DetailPageBinding {
        MethodTrace.enter(56380)
        val inflateBinding = inflateBinding()
        MethodTrace.exit(56380)
        return inflateBinding
    }

    private fun onBackClick(activity: com.jaltatia.tpdeviceaddimplmodule.ui.DeviceResetActivity, view: View) {
        MethodTrace.enter(56378)
        activity.finish()
        MethodTrace.exit(56378)
    }

    /**
     * Routes on resetEnterType. Local opens the add entrance with the list type.
     * DeviceOfflineHelp, NVRAddChannel and PridaZa return result 1 and close. WifiDirect sends a
     * reset request. Every other source, including the default Qrcode, starts the QR code add
     * screen as a new task.
     */
    private fun onNextClick(activity: com.jaltatia.tpdeviceaddimplmodule.ui.DeviceResetActivity, view: View) {
        MethodTrace.enter(56373)
        when (activity.resetEnterType) {
            DeviceAddSource.Local -> DeviceAddEntranceActivity.startWithListType(activity, activity.listType)
            DeviceAddSource.DeviceOfflineHelp, DeviceAddSource.NVRAddChannel, DeviceAddSource.PridaZa -> {
                // The caller that used start receives this result 1 in onActivityResult under
                // request code 2906.
                activity.setResult(1)
                activity.finish()
            }

            DeviceAddSource.WifiDirect -> activity.resetDevice()
            else -> DeviceAddByQrcodeActivity.startNewTask(activity, activity.listType)
        }
        MethodTrace.exit(56373)
    }

    /**
     * Looks up the device by deviceId and listType and requests a reset by its devID. The callback
     * shows the loading indicator in onLoading, and in onFinish it dismisses it and opens the WiFi
     * direct connection-type screen. The finish code i is not inspected, so the next screen opens
     * whatever value arrives.
     */
    private fun resetDevice() {
        MethodTrace.enter(56359)
        val deviceForAdd: DeviceForCover = DeviceAddRepository.getDeviceForAdd(deviceId, listType)
        ServiceLocator.getDeviceListService().reqResetDevice(deviceForAdd.devID, listType, object : LoadCallback {
            override fun onFinish(i: Int) {
                MethodTrace.enter(56238)
                this@DeviceResetActivity.dismissLoading()
                WiFiDirectSwitchConnectTypeActivity.start(this@DeviceResetActivity)
                MethodTrace.exit(56238)
            }

            override fun onLoading() {
                MethodTrace.enter(56234)
                this@DeviceResetActivity.showLoading("")
                MethodTrace.exit(56234)
            }
        })
        MethodTrace.exit(56359)
    }

    private fun readIntentExtras() {
        MethodTrace.enter(56290)
        listType = intent.getIntExtra("extra_list_type", -1)
        deviceId = intent.getLongExtra("extra_device_id", -1L)
        (intent.getSerializableExtra("extra_reset_enter_type") as? DeviceAddSource)?.let { enterType ->
            resetEnterType = enterType
        }
        // getStringExtra returns null when the key is absent, and that null is mapped to an empty
        // string.
        qrCode = intent.getStringExtra("extra_device_add_dev_qrcode") ?: ""
        MethodTrace.exit(56290)
    }

    fun inflateBinding(): DetailPageBinding {
        MethodTrace.enter(56258)
        val inflate = DetailPageBinding.inflate(layoutInflater)
        MethodTrace.exit(56258)
        return inflate
    }

    /**
     * Needs the fields from readIntentExtras, because updateDeviceInfo uses qrCode and listType.
     */
    private fun initViews() {
        MethodTrace.enter(56295)
        initTitleBar()
        updateDeviceInfo()
        (binding as DetailPageBinding).descriptionText.setOnClickListener { onNextClick(this@DeviceResetActivity, it) }
        MethodTrace.exit(56295)
    }

    private fun initTitleBar() {
        MethodTrace.enter(56302)
        (binding as DetailPageBinding).titleBar.apply {
            updateDividerVisibility(View.INVISIBLE)
            updateLeftImage(DrawableIds.backIcon) { onBackClick(this@DeviceResetActivity, it) }
        }
        MethodTrace.exit(56302)
    }

    private fun updateDeviceInfo() {
        MethodTrace.enter(56353)
        // If getDeviceBeanOrCurrent returns null, the whole block is skipped and every view keeps
        // its layout default.
        DeviceAddUtils.getDeviceBeanOrCurrent(qrCode, listType)?.let { deviceBean ->

            if (deviceBean.isLocalMode() || deviceBean.isGuestMode()) {
                // The header section is shown only for devices in local or guest mode, and hidden
                // for all others.
                TPViewUtils.setVisibility(View.VISIBLE, (binding as DetailPageBinding).headerSection.root)
            } else {
                TPViewUtils.setVisibility(View.GONE, (binding as DetailPageBinding).headerSection.root)
            }

            // Text instructions replace the cover image for some devices
            if (deviceBean.isSpecialState()) {
                TPViewUtils.setVisibility(View.GONE, (binding as DetailPageBinding).coverImage)
                TPViewUtils.setVisibility(View.VISIBLE, (binding as DetailPageBinding).infoSection.root)
                // The single highlight id is shared by both texts. The tip highlights it together
                // with the extra highlight, while the note highlights only it.
                val arrayOfInt = intArrayOf(StringIds.resetHighlightText)
                (binding as DetailPageBinding).infoSection.text1.text =
                    StringUtils.setColorString(StringIds.resetTipText, intArrayOf(arrayOfInt[0], StringIds.resetExtraHighlightText), this@DeviceResetActivity, ColorIds.highlightColor, null)
                (binding as DetailPageBinding).infoSection.text2.text = StringUtils.setColorString(StringIds.resetNoteText, arrayOfInt, this@DeviceResetActivity, ColorIds.highlightColor, null)
            } else {
                TPViewUtils.setVisibility(View.VISIBLE, (binding as DetailPageBinding).coverImage)
                TPViewUtils.setVisibility(View.GONE, (binding as DetailPageBinding).infoSection.root)
            }

            // The status text is built from the device bean and shown in the name field. The cover
            // image is set even when the special-state branch has hidden it.
            TPViewUtils.setText((binding as DetailPageBinding).nameText, DeviceAddUtils.buildStatusText(this, deviceBean))
            (binding as DetailPageBinding).coverImage.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    DeviceAddUtils.getDeviceImageResForAdd(deviceBean)
                )
            )
        }
        MethodTrace.exit(56353)
    }

    override fun onCreate(bundle: Bundle?) {
        MethodTrace.enter(56274)
        // When recovery returns true, onCreate returns before super.onCreate, extras and views,
        // and the flag is kept for onDestroy.
        isRedirecting = AppRecoveryUtils.recoverAndFinish(this)
        if (isRedirecting) {
            MethodTrace.exit(56274)
            return
        }
        super.onCreate(bundle)
        setContentView((binding as DetailPageBinding).root)
        readIntentExtras()
        initViews()
        MethodTrace.exit(56274)
    }

    override fun initView() {
    }

    override fun onDestroy() {
        MethodTrace.enter(56387)
        // When restoreActivity returns true, super.onDestroy is not called for this instance.
        if (AppRecoveryUtils.restoreActivity(this, isRedirecting)) {
            MethodTrace.exit(56387)
            return
        }
        super.onDestroy()
        MethodTrace.exit(56387)
    }

    companion object {

        /**
         * Launches with request code 2906, so any result set here, such as 1 from onNextClick,
         * comes back to context's onActivityResult. The QR code string goes into the extra that
         * updateDeviceInfo uses to resolve the device.
         */
        fun start(context: Activity, listType: Int, resetEnterType: DeviceAddSource, deviceId: Long, deviceAddQrcode: String) {
            MethodTrace.enter(56203)
            val intent = Intent(context, DeviceResetActivity::class.java).apply {
                putExtra("extra_list_type", listType)
                putExtra("extra_reset_enter_type", resetEnterType)
                putExtra("extra_device_id", deviceId)
                putExtra("extra_device_add_dev_qrcode", deviceAddQrcode)
            }
            context.startActivityForResult(intent, 2906)
            MethodTrace.exit(56203)
        }
    }
}
