/*
 * Shows one maintenance item's detail card: icon, description, remaining hours and percentage,
 * plus actions to reset the counter, query device info or open a banner page. Fragment arguments
 * supply the item type, progress and usage minutes, and initView draws from them. LiveData from
 * RobotMaintainViewModel later overwrite progress and useMinutes, and refreshProgressText redraws
 * the card. A reset goes through a confirm dialog except for the dust box, which submits at once.
 * maintainType is kept as a MaintainType ordinal and compared with ordinals throughout.
 */
package com.jaltatia.tprobotimplmodule.ui.setting

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.devicehelper.UiHelper
import app.res.text.RobotPushMessages
import app.resid.ColorIds
import app.resid.ResourceIds
import app.robot.barrier.MaintainType
import app.robot.barrier.RobotMaintainViewModel
import app.track2.TrackProxy
import app.ui.binding2.InfoCardBinding2
import com.jaltatia.tprobotimplmodule.bean.RobotMaintainBean
import com.jaltatia.tprobotimplmodule.ui.RobotMapBannerDetailActivity
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.util.TPViewUtils
import compat.ColorCompat
import tracelog.MethodTrace

class RobotSettingMaintainDetailFragment : RobotSettingBaseVMFragment<InfoCardBinding2, RobotMaintainViewModel>(false),
    View.OnClickListener {

    /**
     * Holds a MaintainType ordinal, not the enum; MaintainType.fromValue turns it back into the
     * enum where one is needed.
     */
    private var maintainType: Int = 0
    private var progress: Int = 0
    /**
     * Usage in minutes; refreshProgressText converts it to whole hours with integer division.
     */
    private var useMinutes: Int = 0
    private var needRefresh: Boolean = false

    override fun shouldUseTitleBar() = false
    /**
     * Overridden with an empty body, so the base class's refresh-on-finish behaviour does not run
     * for this screen.
     */
    override fun finishWithRefresh() {}

    override fun initData() {
        MethodTrace.enter(73991)
        // Bundle.getInt returns 0 for a missing key, so absent arguments give type ordinal 0,
        // progress 0 and usage 0.
        arguments?.let {
            maintainType = it.getInt("extra_maintain_type")
            progress = it.getInt("extra_maintain_progress")
            useMinutes = it.getInt("extra_maintain_use_minute")
            needRefresh = it.getBoolean("extra_maintain_need_refresh", false)
        }
        if (needRefresh) {
            // When the caller asks for a refresh, reset data is requested from the view model
            // before the view is built.
            viewModel.resetMaintenance(true)
        }
        MethodTrace.exit(73991)
    }

    override fun createViewModel(): RobotMaintainViewModel {
        MethodTrace.enter(73981)
        val vm = ViewModelProvider(this).get(RobotMaintainViewModel::class.java)
        MethodTrace.exit(73981)
        return vm
    }

    override fun initView() {
        MethodTrace.enter(74020)
        // This local enum shadows the Int field; the checks below use
        // this@RobotSettingMaintainDetailFragment to reach the ordinal.
        val maintainType = MaintainType.fromValue(maintainType)
        updateTitleBar(maintainType)
        bindClickListeners()

        binding?.apply {
            imageView.setImageResource(maintainType.iconResId())
            textView9.text = getString(maintainType.labelResId(), maintainType.totalHours()) // 描述

            refreshProgressText()

            // COD_BAG shows only textView1, which onClick handles like textView2 as a device
            // query, and hides the reset entry textView4. Types other than COD_BAG and DUST_BOX
            // keep the layout's default visibility.
            if (this@RobotSettingMaintainDetailFragment.maintainType == MaintainType.COD_BAG.ordinal) {
                TPViewUtils.setVisibility(View.VISIBLE, textView1)
                TPViewUtils.setVisibility(View.GONE, textView2, textView4, group)
            } else if (this@RobotSettingMaintainDetailFragment.maintainType == MaintainType.DUST_BOX.ordinal) {
                TPViewUtils.setVisibility(View.VISIBLE, textView3)
                TPViewUtils.setText(textView3, getString(ResourceIds.maintainBannerEntry))
                TPViewUtils.setVisibility(View.GONE, textView2, group)

                // The dust box reset entry and textView10 appear only when the bean reports that
                // the box needs cleaning.
                val needClean = viewModel.getMaintainBean().dustBoxNeedClean
                TPViewUtils.setVisibility(if (needClean) View.VISIBLE else View.GONE, textView10, textView4)
                textView4.text = getString(ResourceIds.dustBoxResetAction)
            }
        }
        MethodTrace.exit(74020)
    }

    override fun startObserve() {
        MethodTrace.enter(74077)
        super.startObserve()
        // A null code is mapped to -1, so only an explicit 0 from the view model counts as a
        // successful reset.
        viewModel.getResultStatus().observe(viewLifecycleOwner, Observer { code ->
            onResetResult(code ?: -1)
        })
        viewModel.getMaintainData().observe(viewLifecycleOwner, Observer { bean ->
            onMaintainBeanChanged(bean)
        })
        viewModel.getResetSuccess().observe(viewLifecycleOwner, Observer { success ->
            onNeedRefreshChanged(success)
        })
        MethodTrace.exit(74077)
    }

    private fun onResetResult(code: Int) {
        MethodTrace.enter(74097)
        // On success the card shows 100 percent and the full totalHours, because useMinutes 0
        // gives 0 / 60 = 0 hours used.
        if (code == 0) {
            progress = 100
            useMinutes = 0
            refreshProgressText()
            showToast(getString(ResourceIds.maintainResetSuccess))
            // Sets result code 1 on the hosting activity so that its caller can see a reset
            // happened.
            settingActivity?.setResult(1)
            when (maintainType) {
                MaintainType.HEPA_CLEAN.ordinal -> viewModel.applyMode(48)
                MaintainType.SIDE_BRUSH.ordinal -> viewModel.applyMode(47)
                MaintainType.MOP.ordinal -> viewModel.applyMode(141)
                MaintainType.DUST_BOX.ordinal -> {
                    // After a dust box reset, textView10 and the reset entry are hidden to match
                    // the cleared state.
                    TPViewUtils.setVisibility(View.GONE, binding?.textView10, binding?.textView4)
                }
            }
        }
        MethodTrace.exit(74097)
    }

    /**
     * Copies progress and usage from the bean only for HEPA_CLEAN, SIDE_BRUSH and MOP. DUST_BOX
     * keeps the current values and only toggles the reset entry. Any other type gets -1 for both,
     * which shows -1 percent and, since -1 / 60 is 0 in integer division, the full totalHours.
     */
    private fun onMaintainBeanChanged(bean: RobotMaintainBean) {
        MethodTrace.enter(74111)
        when (maintainType) {
            MaintainType.HEPA_CLEAN.ordinal -> {
                progress = bean.hepaClean
                useMinutes = bean.hepaCleanUsage
            }
            MaintainType.SIDE_BRUSH.ordinal -> {
                progress = bean.sideBrush
                useMinutes = bean.sideBrushUsage
            }
            MaintainType.MOP.ordinal -> {
                progress = bean.mopClean
                useMinutes = bean.mopCleanUsage
            }
            MaintainType.DUST_BOX.ordinal -> {
                TPViewUtils.setVisibility(
                    if (bean.dustBoxNeedClean) View.VISIBLE else View.GONE,
                    binding?.textView10,
                    binding?.textView4
                )
            }
            else -> {
                progress = -1
                useMinutes = -1
            }
        }
        refreshProgressText()
        MethodTrace.exit(74111)
    }

    private fun onNeedRefreshChanged(onNeedRefresh: Boolean) {
        MethodTrace.enter(74115)
        if (onNeedRefresh) {
            // Opens the shop page with the view model's last result once the reset-success
            // LiveData emits true; false does nothing.
            UiHelper.jumpToThirdPartyShop(this.settingActivity, viewModel.lastResult)
        }
        MethodTrace.exit(74115)
    }

    fun refreshProgressText() {
        MethodTrace.enter(74057)
        // Integer division drops partial hours: useMinutes 125 subtracts 2, so a totalHours of 150
        // shows 148.
        val hours = MaintainType.fromValue(maintainType).totalHours() - useMinutes / 60
        TPViewUtils.setText(binding?.textView7, getString(ResourceIds.maintainRemainingHours, hours))
        TPViewUtils.setText(binding?.textView5, getString(ResourceIds.maintainProgressPercent, progress))
        MethodTrace.exit(74057)
    }

    fun bindClickListeners() {
        MethodTrace.enter(74045)
        binding?.apply {
            // All four text views route to onClick; which of them the user can reach depends on
            // the visibility set in initView.
            TPViewUtils.setOnClickListenerTo(
                this@RobotSettingMaintainDetailFragment,
                textView4,
                textView1,
                textView2,
                textView3
            )
        }
        MethodTrace.exit(74045)
    }

    fun onResetClicked() {
        MethodTrace.enter(74062)
        // The dust box reset is sent at once with no confirmation; every other type asks first.
        if (maintainType == MaintainType.DUST_BOX.ordinal) {
            viewModel.submitReset(maintainType)
        } else {
            showResetDialog()
        }
        MethodTrace.exit(74062)
    }

    fun showResetDialog() {
        MethodTrace.enter(74074)
        val dialog = TipsDialog.newInstance(
            getString(ResourceIds.maintainResetConfirmTitle),
            "",
            false,
            false
        ).apply {
            setTitleTextStyle(Typeface.DEFAULT)
            // Button id 2 is the only one that submits the reset in onResetDialogButtonClicked; id
            // 1 just closes the dialog.
            addButton(1, getString(ResourceIds.cancel))
                .addButton(2, getString(ResourceIds.confirm))
                .setOnClickListener { btnId, dialog1 ->
                    onResetDialogButtonClicked(btnId, dialog1)
                }
        }
        // 使用 FragmentManager 显示
        settingActivity?.supportFragmentManager?.let { fm ->
            dialog.show(fm, TAG)
        }
        MethodTrace.exit(74074)
    }

    private fun onResetDialogButtonClicked(btnId: Int, dialog: TipsDialog) {
        MethodTrace.enter(74080)
        // The dialog is dismissed for either button before the choice is acted on.
        dialog.dismiss()
        if (btnId == 2) {
            viewModel.submitReset(maintainType)
        }
        MethodTrace.exit(74080)
    }

    fun updateTitleBar(type: MaintainType) {
        MethodTrace.enter(74039)
        titleBar?.apply {
            updateCenterText(
                getString(type.titleResId()),
                ColorCompat.getColor(context, ColorIds.titleText)
            )
            updateDividerVisibility(View.GONE)
        }
        MethodTrace.exit(74039)
    }

    override fun onClick(v: View) {
        MethodTrace.enter(74035)

        // The tap is reported to tracking before it is handled, including taps on views that no
        // branch below matches.
        TrackProxy.onViewClicked(v)

        binding?.apply {
            when (v) {
                textView2, textView1 -> {
                    // queryType may return null for some types, in which case no device query is
                    // sent.
                    val stateInt = MaintainType.fromValue(maintainType).queryType()
                    stateInt?.let { viewModel.queryDeviceInfo(it) }
                }
                textView4 -> {
                    onResetClicked()
                }
                // Opens the banner detail page for this device with the dust and filter message;
                // nothing happens if the fragment has no activity.
                textView3 -> {
                    activity?.let { act ->
                        RobotMapBannerDetailActivity.startFromFragment(
                                act,
                                this@RobotSettingMaintainDetailFragment,
                                viewModel.deviceId,
                                viewModel.channelId,
                                viewModel.devType,
                                RobotPushMessages.maintainDustAndFilter
                            )
                    }
                }
            }
        }
        MethodTrace.exit(74035)
    }

    override fun initVB(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): InfoCardBinding2 {
        MethodTrace.enter(73976)
        // The third argument is false, so the fragment framework attaches the root view instead of
        // the inflater.
        val viewBinding = InfoCardBinding2.inflateAndAttach(inflater, container, false)
        MethodTrace.exit(73976)
        return viewBinding
    }

    companion object
}
