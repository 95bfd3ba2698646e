/*
 * Shows a single voice control switch row with an animated image and sends switch changes to the
 * device. On view creation, initData takes settingType from the host activity. initViews then sets
 * the title, styles the switch from the provider's display config, loads the GIF and syncs the
 * switch. Tapping the switch sends the flipped value through requestDevSetting and shows loading
 * until a response arrives. On success, it writes the new value into
 * SettingManagerContext.ipcDisplayConfig, re-reads the provider's config to redraw the switch and
 * shows an open or close toast. On failure, it shows the error message and leaves the switch
 * unchanged.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.image.imageloader.TPImageLoaderOptions
import com.jaltatia.image.imageloader.TPImageLoaderUtil
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tpdevicesettingimplmodule.bean.IPCDisplayConfigInfo
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.uifoundation.view.SettingItemView
import app.res.ResourceIds
import app.res.StringRes
import app.res.ViewIds
import devicesetting.DevResponseCallback
import tracelog.MethodTrace
import ui.binding2.SettingItemBinding3

class SettingVoiceControlFragment : BaseModifyDeviceSettingInfoFragment<SettingItemBinding3>(),
    SettingItemView.OnItemViewClickListener {

    /**
     * Setting type passed to requestDevSetting; it stays 0 when the host is not a
     * DeviceSettingModifyActivity.
     */
    private var settingType: Int = 0
    /**
     * Cached snapshot of the display config; each provider read replaces it whole, and a new
     * default instance is used when the provider returns null.
     */
    private var displayConfigInfo = IPCDisplayConfigInfo()

    private fun loadGifImage(rootView: View) {
        MethodTrace.enter(104080)
        val imageAiSettingGif = rootView.findViewById<ImageView>(ViewIds.image_ai_setting_gif)
        val imageLoader = TPImageLoaderUtil.getInstance()
        val ctx: Context = BaseApplication.getContext()
        val drawableId: Int = ResourceIds.setting_light_voice_control
        // The GIF is cached in memory only, never on disk.
        val options = TPImageLoaderOptions().setMemoryCache(true).setDiskCache(false).setGif(true)
        imageLoader.loadImg(ctx, drawableId, imageAiSettingGif, options)
        MethodTrace.exit(104080)
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): SettingItemBinding3 {
        MethodTrace.enter(104075)
        val binding = SettingItemBinding3.inflate(inflater, container, false)
        MethodTrace.exit(104075)
        return binding
    }

    private fun initViews(rootView: View) {
        MethodTrace.enter(104077)
        initTitleBar()
        setupSwitchItem()
        loadGifImage(rootView)
        updateSwitchStatus()
        MethodTrace.exit(104077)
    }

    private fun setupSwitchItem() {
        MethodTrace.enter(104079)
        // A null config falls back to a new IPCDisplayConfigInfo, so the switch is drawn from that
        // object's default value instead of failing.
        displayConfigInfo = solarSettingProvider.getDisplayConfig() ?: IPCDisplayConfigInfo()
        binding?.settingItem?.apply {
            // The switch shows on only when voiceControlSwitch is exactly 1.
            setSingleLineWithSwitchStyle(displayConfigInfo.voiceControlSwitch == 1)
            setOnItemViewClickListener(this@SettingVoiceControlFragment)
            // The title size is set only while an activity is attached; 32 dp is converted to
            // pixels and applied with COMPLEX_UNIT_PX, so it is not scaled again.
            activity?.let { context ->
                titleTv.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    TPScreenUtils.dp2px(32, context).toFloat()
                )
            }
            titleTv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }
        MethodTrace.exit(104079)
    }

    override fun onItemSwitchClicked(itemView: SettingItemView) {
        MethodTrace.enter(104082)
        // Only the settingItem row's switch starts a request.
        if (itemView.id == ViewIds.settingItem) {
            toggleVoiceControl()
        }
        MethodTrace.exit(104082)
    }

    /**
     * Taps on the row body are ignored; only the switch is handled.
     */
    override fun onItemViewClicked(itemView: SettingItemView?) {
    }

    private fun toggleVoiceControl() {
        MethodTrace.enter(104083)
        // The switch value is 0 or 1, so this flips it
        val newValue = 1 - displayConfigInfo.voiceControlSwitch

        // newValue is not stored in displayConfigInfo before the request, so the switch changes
        // only after a successful response.
        solarSettingProvider.requestDevSetting(
            mainScope,
            deviceForSetting.cloudDeviceID,
            settingType,
            newValue,
            object : DevResponseCallback {
                override fun onLoading() {
                    MethodTrace.enter(104071)
                    showLoading(null)
                    MethodTrace.exit(104071)
                }

                override fun onResponse(response: DevResponse) {
                    MethodTrace.enter(104072)
                    dismissLoading()
                    // An error code of 0 means success; any other code goes to the error toast.
                    if (response.error == 0) {
                        SettingManagerContext.ipcDisplayConfig?.let {
                            // Skipped when the shared config is null.
                            it.voiceControlSwitch = newValue
                        }
                        // The toast below reads displayConfigInfo after this reload, so its open
                        // or close label follows the provider's value rather than newValue
                        // directly.
                        updateSwitchStatus()
                        showToast(
                            getString(
                                if (displayConfigInfo.voiceControlSwitch == 1)
                                    StringRes.setting_open_label
                                else
                                    StringRes.setting_close_label
                            )
                        )
                    } else {
                        // On failure, neither the cached config nor the switch is touched.
                        showToast(TPNetworkContext.getErrorMessage(response.error))
                    }
                    MethodTrace.exit(104072)
                }
            }
        )
        MethodTrace.exit(104083)
    }

    private fun updateSwitchStatus() {
        MethodTrace.enter(104081)
        displayConfigInfo = solarSettingProvider.getDisplayConfig() ?: IPCDisplayConfigInfo()

        binding?.settingItem?.updateSwitchStatus(
            displayConfigInfo.voiceControlSwitch == 1
        )
        MethodTrace.exit(104081)
    }

    fun initData() {
        MethodTrace.enter(104076)
        // Falls back to 0 when the host is a different activity or the fragment is detached.
        settingType = (activity as? DeviceSettingModifyActivity)?.listType ?: 0
        MethodTrace.exit(104076)
    }

    fun initTitleBar() {
        MethodTrace.enter(104078)
        titleBar.updateCenterText("")
        titleBar.updateLeftImage(ResourceIds.dev_set_ipc_back_ic) { v -> onBackClicked(v) }
        MethodTrace.exit(104078)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MethodTrace.enter(104074)
        super.onViewCreated(view, savedInstanceState)
        // initData runs first, so settingType is set before the views are wired and before any
        // switch tap can send a request.
        initData()
        initViews(view)
        MethodTrace.exit(104074)
    }

    private fun onBackClicked(v: View?) {
        MethodTrace.enter(104084)
        // Back closes the whole host activity.
        settingActivity.finish()
        MethodTrace.exit(104084)
    }

    companion object
}
