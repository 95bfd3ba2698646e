package com.jaltatia.tpdeviceaddimplmodule.ui

import android.view.View
import androidx.viewbinding.ViewBinding
import app.res.ColorRes
import app.res.StringRes
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.view.TitleBar

/**
 * The base of the device-add screens (the route "/DeviceAdd/DeviceAddBaseActivity"): the device list type the
 * add runs for, and the screens' set-up hook.
 */
abstract class BaseDeviceAddActivity<VB : ViewBinding> : CommonBaseActivity<VB>() {

    /** The device list type the add runs for; each screen reads it from its own intent extra. */
    @JvmField
    var mAddType: Int = -1

    var addType: Int
        get() = mAddType
        set(value) { mAddType = value }

    /** The id of the device the add runs for (the screens' "extra_device_id"). */
    @JvmField
    var mPairId: Long = -1L

    var pairId: Long
        get() = mPairId
        set(value) { mPairId = value }

    /** The model tag of the device the add runs for (the doorbell and mesh screens' "extra_dev_model"). */
    @JvmField
    var mTag: String? = null

    /** The screen's title bar: each screen sets the one it looks up in its initTitleBar; its fragments read it. */
    private var mTitleBar: TitleBar? = null

    fun getTitleBar(): TitleBar? = mTitleBar

    fun setTitleBar(titleBar: TitleBar?) {
        mTitleBar = titleBar
    }

    /**
     * The screens' fragments share this title bar: each clears what the fragment before it put there (its
     * centre and right texts, its right image) and then sets its own back button and texts.
     */
    fun resetTitleBar(titleBar: TitleBar?) {
        titleBar?.updateCenterText("")
            ?.updateRightText("", null as View.OnClickListener?)
            ?.updateRightImageVisibility(View.GONE)
    }

    /**
     * The adding, Wi-Fi failure and password screens' back press: asks whether to leave the add, with the
     * voice-config screen's exit dialog (confirm is button 2, cancel button 1); confirming closes the screen.
     */
    fun showExitDialog() {
        TipsDialog.newInstance(getString(StringRes.voiceConfigExitTitle), "", false, false)
            .addButton(2, getString(StringRes.voiceConfigExitConfirm), ColorRes.dialogStrongButton)
            .addButton(1, getString(StringRes.voiceConfigExitCancel))
            .setOnClickListener { which, dialog ->
                dialog.dismiss()
                if (which == 2) finish()
            }
            .show(supportFragmentManager, "device_add_exit")
    }

    /**
     * onCreate runs this once the binding is made: the binding's root becomes the content view (the screens look
     * their views up right after super.onCreate), then the screen's own set-up (views, request tags) in initView3.
     */
    override fun initView() {
        setContentView(binding.root)
        initView3()
    }

    open fun initView3() {}

    companion object {
        /** Whether the add runs for a remote device; the install-scene screen clears it. */
        @JvmField
        var sFlagRemote: Boolean = false

        /** Set while an add is pairing the device (the power-save step sets it). */
        @JvmField
        var sFlagPairing: Boolean = false
    }
}
