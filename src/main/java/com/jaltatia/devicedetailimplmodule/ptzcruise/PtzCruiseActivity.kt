/*
 * Shows a cruise settings screen. Its summary, switch and empty-state entry are rebuilt from the
 * play service's path tour info each time the view model posts a result or a preset screen
 * returns. initData asks the view model to save tour info, and observeViewModel turns every
 * resultLiveData change into a call to updatePresetUi. Clicks either toggle the view model's state
 * or open live video for the view model's device, channel and stream type. The two live video
 * paths differ only in their final flag. onCreate and onDestroy both consult AppRecoveryUtils and
 * share the handledByHelper flag between them.
 */
package com.jaltatia.devicedetailimplmodule.ptzcruise

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.devicehelper.AppRecoveryUtils
import app.track2.TrackProxy
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.util.TPViewUtils
import app.ui.binding4.SwitchSettingBinding
import app.res.ColorRes
import app.devicedetail.ResourceIds
import app.devicedetail.RouterServices
import app.jalrilor.JalriLorViewModel
import tracelog.MethodTrace
import app.base.BaseUiViewModel

internal class PtzCruiseActivity : BaseVMActivity<BaseUiViewModel, ViewBinding>() {

    companion object {

        private val TAG = PtzCruiseActivity::class.java.simpleName

        /**
         * Starts the screen from the fragment's host activity with no extras, so all state comes
         * from the view model and the play service.
         */
        fun start(fragment: Fragment) {
            MethodTrace.enter(66310)
            fragment.startActivity(Intent(fragment.activity, PtzCruiseActivity::class.java))
            MethodTrace.exit(66310)
        }
    }

    /**
     * Set in onCreate from recoverAndFinish, then handed back to restoreActivity in onDestroy, so
     * both ends of the lifecycle see the same decision.
     */
    private var handledByHelper: Boolean = false

    override fun createViewModel(): JalriLorViewModel {
        MethodTrace.enter(66339)
        // Scoped to this activity, so the same instance survives configuration changes.
        val jalriLorViewModel = ViewModelProvider(this).get(JalriLorViewModel::class.java)
        MethodTrace.exit(66339)
        return jalriLorViewModel
    }

    override fun createBinding(): SwitchSettingBinding {
        MethodTrace.enter(66332)
        val inflated = SwitchSettingBinding.inflate(layoutInflater)
        MethodTrace.exit(66332)
        return inflated
    }

    override fun initData(bundle: Bundle?) {
        MethodTrace.enter(66343)
        (viewModel as JalriLorViewModel).saveTourInfo()
        MethodTrace.exit(66343)
    }

    override fun initViews(bundle: Bundle?) {
        MethodTrace.enter(66347)
        with(binding as SwitchSettingBinding) {
            titleBar.updateCenterText(getString(ResourceIds.device_cruise_home))
                .updateLeftImage {
                    onBackClicked(it)
                }
            // This activity is the click listener for all three views, and onClick tells them
            // apart by identity.
            TPViewUtils.setOnClickListenerTo(
                this@PtzCruiseActivity, layoutTop, switchView, subtitleText
            )
        }
        MethodTrace.exit(66347)
    }

    override fun observeViewModel() {
        MethodTrace.enter(66349)
        super.observeViewModel()
        (viewModel as JalriLorViewModel).resultLiveData.observe(this) {
            updatePresetUi()
        }
        MethodTrace.exit(66349)
    }

    private fun onBackClicked(view: View) {
        MethodTrace.enter(66407)
        finish()
        MethodTrace.exit(66407)
    }

    private fun updatePresetUi() {
        MethodTrace.enter(66406)
        with(binding as SwitchSettingBinding) {
            // Both layouts are hidden first so that only one branch below shows one of them: the
            // footer when tour info exists, the top entry when it is null.
            TPViewUtils.setVisibility(View.GONE, layoutTop, layoutFooter)
            RouterServices.getPlayService().getPathTourInfo()?.apply {
                // With 3 active presets, the summary uses the selected tips formatted with 3 in
                // the selected color. With 0, it shows the select tips in the empty color.
                val index = getActivePresetCount(RouterServices.getPlayService().getPresetList())
                if (index == 0) {
                    summaryText.text = getString(ResourceIds.device_cruise_preset_select_tips)
                    summaryText.setTextColor(
                        ContextCompat.getColor(
                            this@PtzCruiseActivity, ColorRes.text_preset_empty
                        )
                    )
                } else {
                    summaryText.text = getString(ResourceIds.device_cruise_preset_selected_tips, index)
                    summaryText.setTextColor(
                        ContextCompat.getColor(
                            this@PtzCruiseActivity, ColorRes.text_preset_selected
                        )
                    )
                }

                // The switch is shown only when the tour status can be read, and its animated
                // state follows mEnable.
                if (mIsSupportGetPathTourStatus) {
                    TPViewUtils.setVisibility(View.VISIBLE, switchView, divider)
                    switchView.isEnabled = true
                    switchView.startSwitchAnimation(mEnable)
                } else {
                    TPViewUtils.setVisibility(View.GONE, switchView, divider)
                }

                layoutContent.setBackgroundColor(
                    ContextCompat.getColor(this@PtzCruiseActivity, ColorRes.bg_content)
                )
                layoutFooter.visibility = View.VISIBLE
            } ?: run {
                layoutContent.setBackgroundColor(
                    ContextCompat.getColor(this@PtzCruiseActivity, ColorRes.bg_content_empty)
                )
                layoutTop.visibility = View.VISIBLE
            }
        }
        MethodTrace.exit(66406)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(66374)
        super.onActivityResult(requestCode, resultCode, data)
        // requestCode 2102 with resultCode 0 only redraws from current service data. A resultCode
        // of 1, or any other request code, saves tour info again, and the UI then refreshes
        // through the observer.
        if (requestCode == 2102 && resultCode != 1) {
            updatePresetUi()
        } else {
            (viewModel as JalriLorViewModel).saveTourInfo()
        }
        MethodTrace.exit(66374)
    }

    override fun onClick(v: View) {
        MethodTrace.enter(66370)
        // Every click is tracked before routing, including clicks on views that no branch matches.
        TrackProxy.instance.onViewClicked(v)
        with(binding as SwitchSettingBinding) {
            when {
                v == switchView -> {
                    (viewModel as JalriLorViewModel).toggleJalriLor()
                }

                v == subtitleText -> {
                    (viewModel as JalriLorViewModel).run {
                        RouterServices.getPlayService().startLiveVideo(
                            this@PtzCruiseActivity,
                            getDeviceId(), getChannelId(), getStreamType(), false
                        )
                    }
                }

                // The top entry is the empty-state path into preset setup. It passes true where
                // the subtitle path passes false.
                v == layoutTop -> {
                    (viewModel as JalriLorViewModel).run {
                        RouterServices.getPlayService().startLiveVideo(
                            this@PtzCruiseActivity,
                            getDeviceId(), getChannelId(), getStreamType(), true
                        )
                    }
                }
            }
        }
        MethodTrace.exit(66370)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(66420)
        // When the helper handles the activity, super.onCreate is skipped and the method returns
        // at once.
        handledByHelper = AppRecoveryUtils.recoverAndFinish(this)
        if (handledByHelper) {
            MethodTrace.exit(66420)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(66420)
    }

    override fun onDestroy() {
        MethodTrace.enter(66422)
        // A true result skips super.onDestroy entirely.
        if (AppRecoveryUtils.restoreActivity(this, handledByHelper)) {
            MethodTrace.exit(66422)
            return
        }
        super.onDestroy()
        MethodTrace.exit(66422)
    }
}
