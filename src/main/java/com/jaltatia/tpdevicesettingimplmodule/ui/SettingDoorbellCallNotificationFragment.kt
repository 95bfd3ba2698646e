/*
 * Runs the doorbell call notification settings screen on top of a view model. initView sets up the
 * title bar, the main switch and the other items. startObserve subscribes to four LiveData streams
 * whose callbacks repaint the switch, the items and the sections. User taps either call the view
 * model directly or pass through a two-button confirmation dialog first. onResume asks the view
 * model to refresh, so the observers redraw each time the screen comes back. A mini program info
 * update builds a path from the device's channel and cloud ID and launches the mini program.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.jaltatia.text.string.StringUtils
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DoorbellWechatCallBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MiniProgramInfoBean
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.view.SettingItemView
import com.jaltatia.util.TPViewUtils

import app.resid.ColorIds
import app.motor.DrawableRes
import app.deviceadd.IdRes
import res.LayoutIds
import app.res.StringRes

import pc.MiniProgramUtils

import xa.DoorbellCallNotificationViewModel

import w.ColorHelper

/**
 * 门铃来电提醒设置页
 */
class SettingDoorbellCallNotificationFragment :
    BaseDeviceDetailSettingVMFragment<DoorbellCallNotificationViewModel>(false),
    SettingItemView.OnItemViewClickListener {

    companion object

    override fun getLayoutResId(): Int {
        return LayoutIds.e2
    }

    override fun initData() {
        // no data
    }

    override fun initView() {
        initTitleBar()
        initSwitchItem()
        initSettingItems()
    }

    override fun startObserve() {
        super.startObserve()
        // Observers are bound to viewLifecycleOwner, so the callbacks, which all call requireView,
        // only run while the view exists.
        viewModel.switchStatus().observe(viewLifecycleOwner) {
            onSwitchStatusChanged(it)
        }
        viewModel.wechatCallBean().observe(viewLifecycleOwner) {
            onWechatCallBeanChanged(it)
        }
        viewModel.dialogRequest().observe(viewLifecycleOwner) {
            onDialogRequested(it)
        }
        viewModel.miniProgramInfo().observe(viewLifecycleOwner) {
            onMiniProgramInfoChanged(it)
        }
    }

    override fun createViewModel(): DoorbellCallNotificationViewModel {
        // ViewModelProvider(this) scopes the view model to this fragment, so it outlives
        // configuration changes of the fragment.
        return ViewModelProvider(this).get(DoorbellCallNotificationViewModel::class.java)
    }

    override fun onBackPressed(): Boolean {
        // The host activity gets result 1 and is finished before the base class handles back; the
        // method returns whatever the base returns.
        activity?.let {
            it.setResult(1)
            it.finish()
        }
        return super.onBackPressed()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Refreshing on every resume lets the observers pick up state that changed while the
        // screen was in the background.
        viewModel.refreshData()
    }

    override fun onItemSwitchClicked(settingItemView: SettingItemView?) {
        // Only the main switch item xl reacts to switch taps; any other item's switch is ignored.
        if (settingItemView == requireView().findViewById<SettingItemView>(IdRes.xl)) {
            onSwitchToggled()
        }
    }

    override fun onItemViewClicked(settingItemView: SettingItemView?) {
        // Tapping vl turns WeChat notify off, zl turns it on, and yl opens the enable confirmation
        // dialog; taps on any other item do nothing.
        when (settingItemView) {
            requireView().findViewById<SettingItemView>(IdRes.vl) -> {
                viewModel.setWechatNotify(false)
            }
            requireView().findViewById<SettingItemView>(IdRes.zl) -> {
                viewModel.setWechatNotify(true)
            }
            requireView().findViewById<SettingItemView>(IdRes.yl) -> {
                showEnableDialog()
            }
            else -> {}
        }
    }

    fun initTitleBar() {
        mTitleBar.updateCenterText(getString(StringRes.V5))
        // The back icon goes through handleBackClick to onBackPressed, so it follows the same
        // set-result-and-finish path as the system back key.
        mTitleBar.updateLeftImage(DrawableRes.l, ::handleBackClick)
    }

    // 初始化开关项视图
    fun initSwitchItem() {
        requireView().findViewById<SettingItemView>(IdRes.xl)
            .setOnItemViewClickListener(this)
            .setSingleLineWithSwitchStyle()
    }

    // 初始化除开关项之外的其他项视图
    fun initSettingItems() {
        // vl and zl start with empty right text and a hidden arrow; onWechatCallBeanChanged later
        // shows the arrow on exactly one of them.
        requireView().findViewById<SettingItemView>(IdRes.vl)
            .setOnItemViewClickListener(this)
            .setTwoLineWithRightTextStyle("")
            .updateRightNextIv(DrawableRes.b0)
            .setRightNextIvVisible(false)
        requireView().findViewById<SettingItemView>(IdRes.zl)
            .setOnItemViewClickListener(this)
            .setTwoLineWithRightTextStyle("")
            .updateRightNextIv(DrawableRes.b0)
            .setRightNextIvVisible(false)
        requireView().findViewById<SettingItemView>(IdRes.yl)
            .setOnItemViewClickListener(this)
        // The text comes from two string resources and has a clickable span that opens WeChat
        // settings through the view model; updateDrawState turns off the underline.
        requireView().findViewById<TextView>(IdRes.Du).apply {
            text = StringUtils.setClickString(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        viewModel.openWechatSettings()
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.apply {
                            isUnderlineText = false
                        }
                    }
                },
                StringRes.Kg,
                StringRes.Jg,
                context,
                ColorIds.E0,
                null
            )
            // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    private fun handleBackClick(view: View) {
        onBackPressed()
    }

    fun onSwitchToggled() {
        // A null status counts as off, so a tap enables at once; turning the switch off always
        // asks for confirmation first.
        if (viewModel.switchStatus().value == true) {
            showDisableDialog()
        } else {
            viewModel.setSwitchEnabled(true)
        }
    }

    /**
     * 展示关闭来电提醒对话框
     */
    fun showDisableDialog() {
        // The buttons use IDs 1 and 2, and onDisableDialogClick acts only on ID 2.
        TipsDialog.newInstance(
            getString(StringRes.Lg),
            "",
            false,
            false
        ).addButton(
            1,
            getString(StringRes.E2)
        ).addButton(
            2,
            getString(StringRes.G2)
        ).setOnClickListener { btn, dialog ->
            onDisableDialogClick(btn, dialog)
        }.show(childFragmentManager)
    }

    private fun onDisableDialogClick(btn: Int, dialog: TipsDialog) {
        // Only button 2 disables; every button press dismisses the dialog.
        if (btn == 2) {
            viewModel.setSwitchEnabled(false)
        }
        dialog.dismiss()
    }

    /**
     * 点击设置项后展示确认对话框
     */
    fun showEnableDialog() {
        TipsDialog.newInstance(
            getString(StringRes.Og),
            getString(StringRes.Mg),
            false,
            false
        ).addButton(
            1,
            getString(StringRes.E2)
        ).addButton(
            2,
            getString(StringRes.g7)
        ).setOnClickListener { btn, dialog ->
            onEnableDialogClick(btn, dialog)
        }.show(childFragmentManager)
    }

    private fun onEnableDialogClick(btn: Int, dialog: TipsDialog) {
        // Only button 2 enables the WeChat call; any press dismisses the dialog.
        if (btn == 2) {
            viewModel.enableWechatCall()
        }
        dialog.dismiss()
    }

    /**
     * 展示微信设置提示对话框
     */
    fun showWechatDialog() {
        TipsDialog.newInstance(
            getString(StringRes.Pg),
            "",
            false,
            false
        ).addButton(
            1,
            getString(StringRes.E2)
        ).addButton(
            2,
            getString(StringRes.Qg)
        ).setOnClickListener { btn, dialog ->
            onWechatDialogClick(btn, dialog)
        }.show(childFragmentManager)
    }


    private fun onWechatDialogClick(btn: Int, dialog: TipsDialog) {
        // Only button 2 opens WeChat settings; any press dismisses the dialog.
        if (btn == 2) {
            viewModel.openWechatSettings()
        }
        dialog.dismiss()
    }

    private fun onSwitchStatusChanged(enabled: Boolean) {
        requireView().findViewById<SettingItemView>(IdRes.xl).updateSwitchStatus(enabled)
        // Turning on shows El and Dl but leaves wl unchanged, because onWechatCallBeanChanged
        // controls wl; turning off hides all three, including wl.
        if (enabled) {
            TPViewUtils.setVisibility(
                View.VISIBLE,
                requireView().findViewById<LinearLayout>(IdRes.El),
                requireView().findViewById<LinearLayout>(IdRes.Dl)
            )
        } else {
            TPViewUtils.setVisibility(
                View.GONE,
                requireView().findViewById<LinearLayout>(IdRes.El),
                requireView().findViewById<LinearLayout>(IdRes.Dl),
                requireView().findViewById<LinearLayout>(IdRes.wl)
            )
        }
    }

    private fun onWechatCallBeanChanged(bean: DoorbellWechatCallBean) {
        // When enabled is true, zl shows its arrow and vl hides its arrow, and the reverse when it
        // is false, so the arrow marks the current choice.
        requireView().findViewById<SettingItemView>(IdRes.zl)
            .setRightNextIvVisible(bean.enabled)
            .updateTitleRightDrawable(context?.let {
                // If the fragment is detached, context is null and a null drawable is passed.
                ColorHelper.getDrawable(it, DrawableRes.Z0)
            })
        requireView().findViewById<SettingItemView>(IdRes.vl)
            .setRightNextIvVisible(!bean.enabled)
        // yl and wl are shown only while the WeChat call is enabled.
        TPViewUtils.setVisibility(
            if (bean.enabled) {
                View.VISIBLE
            } else {
                View.GONE
            },
            requireView().findViewById<SettingItemView>(IdRes.yl),
            requireView().findViewById<LinearLayout>(IdRes.wl),
        )
        // The alias is written even while yl is hidden, so it is already current when yl is shown
        // again.
        requireView().findViewById<SettingItemView>(IdRes.yl)
            .updateRightTv(bean.alias)
    }

    private fun onDialogRequested(show: Boolean) {
        // Only a true emission shows the dialog, and each true emission opens a new one.
        if (show) {
            showWechatDialog()
        }
    }

    private fun onMiniProgramInfoChanged(bean: MiniProgramInfoBean) {
        // Both the prefix and the type must be non-null; if either is missing, nothing is
        // launched.
        val prefix = bean.pathPrefix ?: return
        bean.miniProgramType?.let {
            launchMiniProgram(prefix, it)
        }
    }

    /**
     * 跳转到微信小程序
     * @param type 跳转类型
     * @param path 跳转路径
     */
    fun launchMiniProgram(path: String, type: Int) {
        // The query pairs are appended straight onto the prefix, so the prefix must already end in
        // a separator. For example, prefix "p?" with channel -1 and device ID d gives
        // "p?channelId=0&devId=d", because coerceAtLeast turns a negative channel into 0.
        val nPath = path +
                "channelId=${mDevice.getChannelID().coerceAtLeast(0)}&" +
                "devId=${mDevice.getCloudDeviceID()}"
        // Only types 0 and 2 map to a mini program ID; any other type returns without launching
        // and without a toast.
        val mpId = when (type) {
            0 -> "YOUR_MINI_PROGRAM_ID_TYPE_0"
            2 -> "YOUR_MINI_PROGRAM_ID_TYPE_2"
            else -> return
        }
        // If WeChat is not installed, a toast is shown and no launch is attempted.
        if (MiniProgramUtils.isWXAppInstalled()) {
            MiniProgramUtils.launchMiniProgram(context, mpId, nPath, type)
        } else {
            showToast(getString(StringRes.Km))
        }
    }
}
