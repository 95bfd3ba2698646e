/*
 * Shows the call-notification settings for the device in deviceForSetting and routes the user's
 * choices to ThirdCallViewModel. Clicks on the switch row, the two option rows and the Wechat row
 * become ViewModel calls, some of them only after a TipsDialog is confirmed. The four LiveData
 * streams observed in startObserve redraw the rows and can open a dialog or launch a mini program.
 * Both the layout and the way the config is loaded depend on isSupportMeshCallWechatCall(). The
 * view setup needs a non-null binding, and data is loaded again on every onResume.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import app.devicehelper.UiHelper
import app.devicesetting.viewmodel.ThirdCallViewModel
import app.res.ColorRes
import app.res.ResourceIds
import app.res.StringRes
import android.graphics.Typeface
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.text.string.StringUtils
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DoorbellWechatCallBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MiniProgramInfoBean
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.view.SettingItemView
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace
import ui.binding2.SettingsScrollBinding

/**
 * Acts as the click listener for item1 to item4, so all row clicks go through onItemSwitchClicked
 * and onItemViewClicked.
 */
class SettingCallNotificationFragment :
    BaseDeviceDetailSettingVMFragment<ThirdCallViewModel, SettingsScrollBinding>(false),
    SettingItemView.OnItemViewClickListener {

    /**
     * Left empty because the config is requested in onResume, which also runs again when the
     * screen comes back to the foreground.
     */
    override fun initData() {
    }

    override fun onBackPressed(): Boolean {
        MethodTrace.enter(99420)
        // Result code 1 is set and the activity is finished before super runs, so the caller gets
        // this result whatever super.onBackPressed returns.
        activity?.run {
            setResult(1)
            finish()
        }
        val handled = super.onBackPressed()
        MethodTrace.exit(99420)
        return handled
    }

    override fun onItemSwitchClicked(itemView: SettingItemView) {
        MethodTrace.enter(99425)
        // Only item1 is set up with a switch style, so a switch click from any other row is
        // ignored.
        if (itemView == binding?.item1) {
            onSwitchToggled()
        }
        MethodTrace.exit(99425)
    }

    override fun onItemViewClicked(itemView: SettingItemView) {
        MethodTrace.enter(99424)
        // item2 turns the third-party call off and item3 turns it on. If binding is null, no
        // branch can match the non-null itemView, so nothing happens.
        when (itemView) {
            binding?.item2 -> viewModel.setThirdCallEnabled(false)
            binding?.item3 -> viewModel.setThirdCallEnabled(true)
            binding?.item4 -> showWechatDialog()
        }
        MethodTrace.exit(99424)
    }

    override fun onResume() {
        MethodTrace.enter(99422)
        super.onResume()
        // Mesh devices use fetchThirdCallConfig and others use loadThirdCallConfigState, and the
        // results reach the observers registered in startObserve.
        if (deviceForSetting.isSupportMeshCallWechatCall()) {
            viewModel.fetchThirdCallConfig()
        }else{
            viewModel.loadThirdCallConfigState()
        }
        MethodTrace.exit(99422)
    }

    fun openMiniProgram(pathPrefix: String, miniProgramType:Int) {
        MethodTrace.enter(99433)
        // Example: pathPrefix "p?", channelID -1 and cloudDeviceID "D" give
        // "p?channelId=0&devId=D". coerceAtLeast turns negative channel IDs into 0.
        val path = buildString {
            append(pathPrefix)
            append("channelId=")
            append(deviceForSetting.channelID.coerceAtLeast(0))
            append("&devId=")
            append(deviceForSetting.cloudDeviceID)
        }
        // Mini program account for the given program type; other types are not launched
        val userName = when (miniProgramType) {
            0 -> "MINI_PROGRAM_ID_PLACEHOLDER_0"
            2 -> "MINI_PROGRAM_ID_PLACEHOLDER_2"
            else -> {
                MethodTrace.exit(99433)
                return
            }
        }
        // When a launch is not possible, a toast is shown instead and nothing else happens.
        if (UiHelper.canLaunchMiniProgram()){
            UiHelper.launchMiniProgram(
                context,
                userName,
                path,
                miniProgramType
            )

        }else{
            showToast(getString(StringRes.miniProgramUnavailableTip))
        }
        MethodTrace.exit(99433)
    }

    override fun initVB(
        layoutInflater: LayoutInflater, viewGroup: ViewGroup?
    ): SettingsScrollBinding {
        MethodTrace.enter(99418)
        // Not attached to viewGroup here, because the caller uses the returned binding.
        val vb = SettingsScrollBinding.inflate(layoutInflater, viewGroup, false)
        MethodTrace.exit(99418)
        return vb
    }

    override fun initView() {
        MethodTrace.enter(99421)
        // initItemViews changes the visibility of title1 and the sections, so it runs after the
        // title bar and switch have been set up.
        initTitleBar()
        initSwitchItem()
        initItemViews()
        MethodTrace.exit(99421)
    }

    fun initTitleBar() {
        MethodTrace.enter(99426)
        // Mesh devices get a different title string. The back arrow uses the same path as the
        // system back button.
        titleBar.updateCenterText(getString(if (deviceForSetting.isSupportMeshCallWechatCall()) StringRes.meshCallNotificationTitle else StringRes.callNotificationTitle))
        titleBar.updateLeftImage(ResourceIds.titleBarBack) { onBackPressed() }
        MethodTrace.exit(99426)
    }

    fun initSwitchItem() {
        MethodTrace.enter(99427)
        binding?.item1?.apply {
            // The switch row is hidden on mesh devices, so onSwitchToggled can only be reached on
            // other devices.
            TPViewUtils.setVisibility(if (deviceForSetting.isSupportMeshCallWechatCall()) View.GONE else View.VISIBLE, this)
            setOnItemViewClickListener(this@SettingCallNotificationFragment)
            setSingleLineWithSwitchStyle()
        }
        MethodTrace.exit(99427)
    }

    override fun startObserve() {
        MethodTrace.enter(99423)
        super.startObserve()
        // The observers are tied to viewLifecycleOwner, so they stop when the view is destroyed.
        // Each handler still uses binding?. in case binding is null.
        viewModel.getCallEnabled().observe(viewLifecycleOwner) { onSwitchStateChanged(it) }
        viewModel.getDoorbellWechatCall().observe(viewLifecycleOwner) { onWechatCallBeanChanged(it) }
        viewModel.getThirdCallState().observe(viewLifecycleOwner) { onDialogRequested(it) }
        viewModel.getMiniProgramInfo().observe(viewLifecycleOwner) { onMiniProgramInfoChanged(it) }
        MethodTrace.exit(99423)
    }

    fun initItemViews() {
        MethodTrace.enter(99428)
        // Both option rows start with the right arrow hidden. onWechatCallBeanChanged later shows
        // the arrow on the selected row.
        binding?.item2?.setOnItemViewClickListener(this)
            ?.setTwoLineWithRightTextStyle("")?.updateRightNextIv(ResourceIds.rightNextArrow)
            ?.setRightNextIvVisible(false)
        binding?.item3?.setOnItemViewClickListener(this)
            ?.setTwoLineWithRightTextStyle("")?.updateRightNextIv(ResourceIds.rightNextArrow)
            ?.setRightNextIvVisible(false)

        binding?.item4?.setOnItemViewClickListener(this)

        // A tap on the linked part of the hint asks the ViewModel for mini program info. The reply
        // comes back through getMiniProgramInfo, then onMiniProgramInfoChanged, then
        // openMiniProgram.
        val clickStr: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                MethodTrace.enter(99416)
                viewModel.loadMiniProgramInfo()
                MethodTrace.exit(99416)
            }

            override fun updateDrawState(ds: TextPaint) {
                MethodTrace.enter(99417)
                // Leaves out the underline so the link is marked only by the highlight color.
                ds.isUnderlineText = false
                MethodTrace.exit(99417)
            }
        }

        binding?.title2?.apply {
            val spannable = StringUtils.setClickString(
                clickStr, StringRes.callHintContent, StringRes.callHintClickable, context, ColorRes.themeHighlight, null
            )
            text = spannable
            // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
            movementMethod = LinkMovementMethod.getInstance()
        }
        // The mesh layout shows section2 even though the switch is hidden, hides title1 and
        // section1, changes the subtitles and the picture, and moves section2 down to 16dp from
        // the top.
        if (deviceForSetting.isSupportMeshCallWechatCall()) {
            TPViewUtils.setVisibility(View.VISIBLE, binding?.section2)
            TPViewUtils.setVisibility(View.GONE, binding?.title1, binding?.section1)
            binding?.item2?.updateSubTitleTv(getString(StringRes.meshAppCallSubtitle))
            binding?.item3?.updateSubTitleTv(getString(StringRes.meshWechatCallSubtitle))
            TPViewUtils.setImageSource(binding?.avatar, ResourceIds.meshCallIllustration)
            val params: ViewGroup.LayoutParams? = binding?.section2?.layoutParams
            // The margin is set only when the parent's layout params support margins.
            if (params is ViewGroup.MarginLayoutParams) {
                val marginLayoutParams: ViewGroup.MarginLayoutParams = params
                marginLayoutParams.topMargin = TPScreenUtils.dp2px(16)
            }
        }
        MethodTrace.exit(99428)
    }

    fun onSwitchToggled() {
        MethodTrace.enter(99429)
        // Turning the switch off needs confirmation, while turning it on is applied at once. A
        // null value counts as off.
        if (viewModel.getCallEnabled().value == true) {
            showConfirmDialog()
        } else {
            viewModel.setWechatCallEnabled(true)
        }
        MethodTrace.exit(99429)
    }

    private fun onSwitchStateChanged(isEnabled: Boolean) {
        MethodTrace.enter(99434)
        binding?.item1?.updateSwitchStatus(isEnabled)
        if (isEnabled) {
            // Enabling does not show section3 again. Its visibility comes only from
            // onWechatCallBeanChanged.
            TPViewUtils.setVisibility(View.VISIBLE, binding?.title1, binding?.section2)
        } else {
            TPViewUtils.setVisibility(
                View.GONE, binding?.title1, binding?.section2, binding?.section3
            )
        }
        MethodTrace.exit(99434)
    }

    private fun onWechatCallBeanChanged(doorbellWechatCallBean: DoorbellWechatCallBean) {
        MethodTrace.enter(99435)
        // The arrow marks the active option: item3 when enabled is true and item2 otherwise. item3
        // also gets the title icon whenever a context is present.
        binding?.item3?.setRightNextIvVisible(
            doorbellWechatCallBean.enabled
        )?.updateTitleRightDrawable(context?.run {
            ContextCompat.getDrawable(this, ResourceIds.wechatCallTitleIcon)
        })
        binding?.item2?.setRightNextIvVisible(!doorbellWechatCallBean.enabled)
        // The Wechat row and section3 are shown only while the Wechat call is enabled, and the
        // row's right text shows the alias.
        TPViewUtils.setVisibility(
            if (doorbellWechatCallBean.enabled) View.VISIBLE else View.GONE,
            binding?.item4,
            binding?.section3
        )
        binding?.item4?.updateRightTv(doorbellWechatCallBean.alias)
        MethodTrace.exit(99435)
    }

    private fun onDialogRequested(show: Boolean) {
        MethodTrace.enter(99436)
        // Only true opens the rebind dialog. false does nothing, so an emitted false does not
        // close a dialog that is already open.
        if (show) {
            showRebindDialog()
        }
        MethodTrace.exit(99436)
    }

    private fun onMiniProgramInfoChanged(info: MiniProgramInfoBean) {
        MethodTrace.enter(99437)
        // A launch needs both pathPrefix and miniProgramType. If either is null, nothing happens.
        if (info.pathPrefix == null) {
            MethodTrace.exit(99437)
            return
        }
        info.miniProgramType?.let {
            openMiniProgram(info.pathPrefix, it)
        }
        MethodTrace.exit(99437)
    }

    override fun createViewModel() : ThirdCallViewModel {
        MethodTrace.enter(99419)
        // ViewModelProvider(this) scopes the ViewModel to this fragment, so it is kept across
        // configuration changes of the fragment.
        val viewModel = ViewModelProvider(this).get(ThirdCallViewModel::class.java)
        MethodTrace.exit(99419)
        return viewModel
    }

    fun showWechatDialog() {
        MethodTrace.enter(99432)
        TipsDialog.newInstance(
            getString(StringRes.wechatCallDialogTitle),
            getString(if (deviceForSetting.isSupportMeshCallWechatCall()) StringRes.meshWechatCallDialogContent else StringRes.wechatCallDialogContent),
            false,
            false
        )
            .addButton(1, getString(StringRes.commonCancel))
            .addButton(
                2,
                getString(StringRes.wechatCallDialogConfirm),
                ColorRes.themeHighlight,
                Typeface.defaultFromStyle(Typeface.BOLD)
            )
            .setOnClickListener { rightBtn, tipsDialog ->
                MethodTrace.enter(99441)
                // Button 2 is the confirm button. Any other button only dismisses the dialog.
                if (rightBtn == 2) {
                    viewModel.loadWechatCall()
                }
                tipsDialog.dismiss()
                MethodTrace.exit(99441)
            }.show(childFragmentManager)
        MethodTrace.exit(99432)
    }

    fun showRebindDialog() {
        MethodTrace.enter(99431)
        TipsDialog.newInstance(
            getString(StringRes.rebindDialogTitle), "", false, false
        )
            .addButton(1, getString(StringRes.commonCancel))
            .addButton(
                2,
                getString(StringRes.rebindDialogConfirm),
                ColorRes.themeHighlight,
                Typeface.defaultFromStyle(Typeface.BOLD)
            )
            .setOnClickListener { rightBtn, tipsDialog ->
                MethodTrace.enter(99440)
                // Confirming requests mini program info, which leads to the same launch path as
                // the hint link.
                if (rightBtn == 2) {
                    viewModel.loadMiniProgramInfo()
                }
                tipsDialog.dismiss()
                MethodTrace.exit(99440)
            }.show(childFragmentManager)
        MethodTrace.exit(99431)
    }

    fun showConfirmDialog() {
        MethodTrace.enter(99430)
        TipsDialog.newInstance(
            getString(StringRes.callSwitchOffDialogTitle), "", false, false
        )
            .addButton(1, getString(StringRes.commonCancel))
            .addButton(2, getString(StringRes.callSwitchOffConfirm))
            .setOnClickListener { rightBtn, tipsDialog ->
                MethodTrace.enter(99439)
                // Only the confirm button turns the call off. The switch is redrawn later by the
                // getCallEnabled observer.
                if (rightBtn == 2) {
                    viewModel.setWechatCallEnabled(false)
                }
                tipsDialog.dismiss()
                MethodTrace.exit(99439)
            }.show(childFragmentManager)
        MethodTrace.exit(99430)
    }

    companion object {
        /**
         * The companion init body only records trace enter and exit and holds no state.
         */
        init {
            MethodTrace.enter(99444)
            MethodTrace.exit(99444)
        }
    }
}
