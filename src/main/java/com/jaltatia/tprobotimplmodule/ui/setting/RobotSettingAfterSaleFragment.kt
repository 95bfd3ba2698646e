/*
 * Shows an after-sale page with one setting row that displays the hotline label. Tapping the row
 * opens a bottom dialog built from dialog_robot_hotline. Tapping the hotline area in that dialog
 * closes it and passes the number from the tel_robot_hotline string to
 * settingActivity.callHotLine. The companion helpers receive the fragment and dialogs as arguments
 * and hold no state.
 */
package com.jaltatia.tprobotimplmodule.ui.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.jaltatia.uifoundation.dialog.BaseCustomLayoutDialog
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog
import com.jaltatia.uifoundation.dialog.CustomLayoutDialogViewHolder
import com.jaltatia.uifoundation.view.SettingItemView
import app.ui.binding2.SingleSettingBinding
import robotimpl.R

class RobotSettingAfterSaleFragment : RobotSettingInfoFragment<SingleSettingBinding>(), SettingItemView.OnItemViewClickListener {

    companion object {
        /**
         * Runs as the dialog's view-holder callback. It fills the text, attaches the click handler
         * and sets bottom placement with a 0.3 dim.
         */
        private fun setupDialogView(
            dialog: CustomLayoutDialog,
            fragment: RobotSettingAfterSaleFragment,
            holder: CustomLayoutDialogViewHolder,
            baseDialog: BaseCustomLayoutDialog
        ) {
            val tv = holder.getView<TextView>(R.id.dialog_hotline_tv)
            tv.text = dialog.getString(R.string.robot_setting_after_sale_call_hotline)
            // The text color is set only if settingActivity is present; otherwise the layout's
            // default color stays.
            fragment.settingActivity?.let {
                tv.setTextColor(ContextCompat.getColor(it, R.color.robot_setting_title_text))
            }
            holder.setOnClickListener(R.id.dialog_hotline_layout) {
                onHotlineCallClicked(baseDialog, fragment, dialog, it)
            }
            dialog.setShowBottom(true)
            dialog.setDimAmount(0.3f)
        }

        private fun onHotlineCallClicked(
            dialog: BaseCustomLayoutDialog,
            fragment: RobotSettingAfterSaleFragment,
            cd: CustomLayoutDialog,
            view: View
        ) {
            // The dialog is dismissed first. If settingActivity is null, the dialog still closes
            // but no call is made.
            dialog.dismiss()
            fragment.settingActivity?.let {
                // The number is read through the dialog's getString rather than the fragment's.
                val phoneNumber = cd.getString(R.string.tel_robot_hotline)
                it.callHotLine(phoneNumber)
            }
        }
    }

    override fun shouldUseTitleBar(): Boolean = false

    fun initTitleBar() {
        titleBar?.let {
            it.updateCenterText(
                getString(R.string.robot_setting_after_sale),
                true,
                ContextCompat.getColor(it.context, R.color.robot_setting_title_text),
                null
            )
        }
    }

    override fun initVB(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): SingleSettingBinding {
        return SingleSettingBinding.inflateWithGroup(inflater, container, false)
    }

    fun initView() {
        initTitleBar()
        setupAfterSaleItem()
    }

    fun setupAfterSaleItem() {
        (binding as SingleSettingBinding?)?.apply {
            // settingItem is accessed null-safely; if it is null, the row gets no label or
            // listener.
            settingItem?.apply {
                updateRightTv(
                    getString(R.string.robot_setting_after_sale_hotline),
                    ContextCompat.getColor(context, R.color.robot_setting_right_text)
                )
                updateRightNextIv(0)
                // Routes row taps to onItemViewClicked below.
                setOnItemViewClickListener(this@RobotSettingAfterSaleFragment)
            }
        }
    }

    fun showHotlineDialog() {
        // Nothing is shown if init() returns null or fragmentManager is null.
        CustomLayoutDialog.init()?.apply {
            setLayoutId(R.layout.dialog_robot_hotline)
            // Inside apply, this is the CustomLayoutDialog, which is passed to setupDialogView as
            // the dialog.
            setConvertViewHolder { holder, baseDialog ->
                setupDialogView(
                    this,
                    this@RobotSettingAfterSaleFragment,
                    holder,
                    baseDialog
                )
            }
        }?.let { dialog ->
            fragmentManager?.let {
                dialog.show(it, TAG)
            }
        }
    }

    override fun onItemViewClicked(view: SettingItemView?) {
        with(view) {
            // Only taps on settingItem open the dialog; other views are ignored.
            if (this == (binding as SingleSettingBinding?)?.settingItem) {
                showHotlineDialog()
            }
        }
    }

    /**
     * The row has no switch, so switch taps do nothing.
     */
    override fun onItemSwitchClicked(view: SettingItemView?) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // initView runs before super.onViewCreated.
        initView()
        super.onViewCreated(view, savedInstanceState)
    }
}
