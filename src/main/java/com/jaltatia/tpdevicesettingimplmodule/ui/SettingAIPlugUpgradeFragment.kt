/*
 * Drives an AI plug-in upgrade screen, where a recycler lists plug-ins and one progress button
 * runs the upgrade. The host activity's channel ids are passed to AIPlugUpgradeViewModel, and its
 * plugList and upgradeState LiveData are observed. plugList refills dataList for the adapter, and
 * upgradeState restyles the button for each step. A button tap reads the current step to either
 * start the upgrade or ask for confirmation, and the completion dialog sets the step back to
 * NORMAL. The adapter limits long item text to five lines and adds an expand/collapse toggle.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import app.dialog.DataBindingAdapter
import app.dialog.DataBindingAdapter.BindingViewHolder
import app.dialog.DataBindingAdapter.ItemBinder
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.jaltatia.tpdevicesettingimplmodule.bean.AIPlugBean
import com.jaltatia.tplibcomm.ui.fragment.base.BaseVMFragment
import com.jaltatia.uifoundation.dialog.TipsDialog
import ui.binding2.RecyclerButtonBinding
import app.res.ColorRes
import app.res.ResourceIds
import app.res.ResourceIds2
import app.res.StateCodes
import app.res.StringRes
import app.res.ViewIds
import tracelog.MethodTrace
import viewmodel.AIPlugUpgradeViewModel

/**
 * AI插件升级Fragment
 */
class SettingAIPlugUpgradeFragment : BaseVMFragment<AIPlugUpgradeViewModel, RecyclerButtonBinding>(false) {

    /**
     * Backing list for PlugListAdapter; every plugList emission clears and refills it in place.
     */
    private val dataList: ArrayList<AIPlugBean> = ArrayList()
    private var listAdapter: PlugListAdapter? = null
    /**
     * Stays null unless the host is a SettingAIPlugUpgradeActivity; if it is null, the channel ids
     * and the expand-label color are skipped.
     */
    private var activity: SettingAIPlugUpgradeActivity? = null

    override fun initVM(): AIPlugUpgradeViewModel {
        MethodTrace.enter(99012)
        val viewModel = ViewModelProvider(this).get(AIPlugUpgradeViewModel::class.java)
        MethodTrace.exit(99012)
        return viewModel
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): RecyclerButtonBinding {
        MethodTrace.enter(99011)
        // Throws if container is null, so this fragment must be inflated into a parent view.
        val binding = RecyclerButtonBinding.inflate(inflater, container!!, false)
        MethodTrace.exit(99011)
        return binding
    }

    override fun initView(savedInstanceState: Bundle?) {
        MethodTrace.enter(99013)
        // listAdapter is built in initData and must exist by this point, or the recycler is given
        // null.
        binding?.recyclerView?.adapter = listAdapter
        binding?.recyclerView?.layoutManager = LinearLayoutManager(getActivity())

        // Results arrive through the plugList observer in startObserve, which also refreshes the
        // adapter.
        viewModel.loadPlugList()
        listAdapter?.notifyDataSetChanged()

        binding?.progressButton?.setOnClickListener {
            // A null state or any other step, such as DOWNLOADING or UPGRADING, makes a tap do
            // nothing, so the button cannot restart an upgrade in progress.
            when (viewModel.upgradeState.value?.step) {
                AIPlugUpgradeViewModel.UpgradeStep.NORMAL -> {
                    viewModel.startUpgrade()
                }
                AIPlugUpgradeViewModel.UpgradeStep.NEED_UPGRADE -> {
                    showConfirmDialog()
                }
                else -> {
                }
            }
        }
        MethodTrace.exit(99013)
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(99014)
        (getActivity() as? SettingAIPlugUpgradeActivity)?.let { activity = it }
        // Built over dataList, the same list the plugList observer refills.
        listAdapter = PlugListAdapter(dataList, ResourceIds2.item_ai_plug, StateCodes.item, null)
        // 获取设备信息
        activity?.let { activity ->
            viewModel.setDeviceChannelId(activity.deviceChannelId)
            viewModel.setChannelId(activity.channelId)
        }
        MethodTrace.exit(99014)
    }

    override fun startObserve() {
        MethodTrace.enter(99015)
        super.startObserve()
        // Tied to the view lifecycle, so updates stop when the view is destroyed and resume with a
        // new view.
        viewModel.plugList.observe(getViewLifecycleOwner()) { it ->
            dataList.clear()
            dataList.addAll(it)
            listAdapter?.notifyDataSetChanged()
        }

        viewModel.upgradeState.observe(getViewLifecycleOwner()) { upgradeState ->
            when (upgradeState.step) {
                AIPlugUpgradeViewModel.UpgradeStep.NORMAL -> {
                    applyButtonStyle(ColorRes.upgradeButtonActive, ResourceIds.upgradeButtonBackground, StringRes.upgradeButtonNormal)
                }
                AIPlugUpgradeViewModel.UpgradeStep.NEED_UPGRADE -> {
                    applyButtonStyle(ColorRes.upgradeButtonActive, ResourceIds.upgradeButtonBackground, StringRes.upgradeButtonNeedUpgrade)
                }
                AIPlugUpgradeViewModel.UpgradeStep.DOWNLOADING -> {
                    applyButtonStyle(ColorRes.upgradeButtonDownloading, ResourceIds.upgradeButtonProgressBackground, StringRes.upgradeButtonDownloading)
                    binding?.progressButton?.setProgress(upgradeState.progress.toFloat(), false)
                }
                AIPlugUpgradeViewModel.UpgradeStep.UPGRADING -> {
                    // A null text leaves the label unchanged; the upgrading message is shown as
                    // the progress string instead.
                    applyButtonStyle(ColorRes.upgradeButtonUpgrading, ResourceIds.upgradeButtonProgressBackground, null)
                    binding?.progressButton?.setProgress(upgradeState.progress.toFloat(), false)
                    binding?.progressButton?.setProgressString(getString(StringRes.upgradeButtonUpgrading))
                }
                AIPlugUpgradeViewModel.UpgradeStep.COMPLETE -> {
                    // The dialog's confirm button sets the step back to NORMAL, and this observer
                    // then restyles the button again.
                    showWarningDialog()
                    binding?.progressButton?.progressComplete()
                    applyButtonStyle(ColorRes.upgradeButtonActive, ResourceIds.upgradeButtonBackground, StringRes.upgradeButtonComplete)
                }
                AIPlugUpgradeViewModel.UpgradeStep.FAIL -> {
                    binding?.progressButton?.progressComplete()
                    applyButtonStyle(ColorRes.upgradeButtonActive, ResourceIds.upgradeButtonBackground, StringRes.upgradeButtonNeedUpgrade)
                    // After 200 ms the step drops to NEED_UPGRADE with progress 0, so a failed run
                    // ends by offering the confirm dialog again; meanwhile the label already shows
                    // the need-upgrade text.
                    binding?.progressButton?.postDelayed({
                        viewModel.setUpgradeStep(AIPlugUpgradeViewModel.UpgradeStep.NEED_UPGRADE, 0)
                    }, 200)
                }
                else -> Unit
            }
        }
        MethodTrace.exit(99015)
    }

    /**
     * A null argument leaves that button property untouched; for example, applyButtonStyle(c, r,
     * null) changes the color and background but keeps the current text.
     */
    fun applyButtonStyle(backgroundColor: Int? = null, backgroundRes: Int? = null, text: Int? = null) {
        MethodTrace.enter(99016)
        backgroundColor?.let { binding?.progressButton?.setActiveColor(it) }
        backgroundRes?.let { binding?.progressButton?.setBackgroundResource(it) }
        text?.let { binding?.progressButton?.setText(it) }
        MethodTrace.exit(99016)
    }

    fun showWarningDialog() {
        MethodTrace.enter(99017)
        // With no attached activity, no dialog is shown and the step stays COMPLETE.
        getActivity()?.supportFragmentManager?.let {
            TipsDialog.newInstance(getString(StringRes.upgradeCompleteTip), "", false, false)
                .addButton(2, getString(StringRes.upgradeCompleteConfirm))
                .setOnClickListener { _, tipsDialog ->
                    run {
                        tipsDialog.dismiss()

                        viewModel.setUpgradeStep(AIPlugUpgradeViewModel.UpgradeStep.NORMAL, 0)
                    }
                }
                .show(it, this@SettingAIPlugUpgradeFragment.TAG)
        }
        MethodTrace.exit(99017)
    }

    fun showConfirmDialog() {
        MethodTrace.enter(99018)
        getActivity()?.supportFragmentManager?.let {
            TipsDialog.newInstance(getString(StringRes.upgradeConfirmTip), "", false, false)
                .addButton(1, getString(StringRes.upgradeConfirmCancel))
                .addButton(2, getString(StringRes.upgradeConfirmOk))
                .setOnClickListener { which, tipsDialog ->
                    run {
                        tipsDialog.dismiss()
                        // Both buttons dismiss the dialog, but only button 2 confirms, so
                        // cancelling leaves the step at NEED_UPGRADE.
                        if (which == 2) {
                            viewModel.confirmUpgrade()
                        }
                    }
                }
                .show(it, this@SettingAIPlugUpgradeFragment.TAG)
        }
        MethodTrace.exit(99018)
    }

    /**
     * Declared inner so it can read the fragment's activity field and call getString.
     */
    inner class PlugListAdapter(data: List<AIPlugBean>, layout: Int, vmId: Int, binder: ItemBinder?) :
        DataBindingAdapter<AIPlugBean>(data, layout, vmId, binder) {

        init {
            MethodTrace.enter(99002)
            MethodTrace.exit(99002)
        }

        override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
            MethodTrace.enter(99003)
            super.onBindViewHolder(holder, position)
            val tvExpand = holder.itemView.findViewById<TextView>(ViewIds.tvExpand)
            val tvContent = holder.itemView.findViewById<TextView>(ViewIds.tvContent)
            // Reset before measuring because a recycled view may still carry the 5-line limit from
            // an earlier item, which would cap lineCount.
            tvContent.maxLines = Int.MAX_VALUE

            // Posted so lineCount is read after layout; for example, text of 8 lines gives 8 > 5,
            // so it is limited to 5 and the expand label appears, while text of 5 lines hides the
            // label.
            tvContent.post {
                if (tvContent.lineCount > 5) {
                    tvContent.maxLines = 5  // 超出5行时限制显示
                    tvExpand.text = getString(StringRes.expand)
                    tvExpand.visibility = View.VISIBLE

                    activity?.let {
                        tvExpand.setTextColor(ContextCompat.getColor(it, ColorRes.expandText))
                    }
                } else {
                    tvExpand.visibility = View.GONE
                }
            }

            tvExpand.setOnClickListener {
                val textView = it as? TextView ?: return@setOnClickListener
                // The state is read from the label text: showing expand means the text is
                // collapsed, so a tap shows every line and switches the label to collapse, and the
                // next tap restores 5 lines.
                if (textView.text == getString(StringRes.expand)) {
                    textView.text = getString(StringRes.collapse)
                    tvContent.maxLines = Int.MAX_VALUE  // 设置此处为展开，折叠则设为 5
                } else {
                    textView.text = getString(StringRes.expand)
                    tvContent.maxLines = 5
                }
            }

            MethodTrace.exit(99003)
        }
    }

    companion object {
        /**
         * The class's simple name, used as the tag for both dialogs.
         */
        @JvmField
        val TAG: String = SettingAIPlugUpgradeFragment::class.java.simpleName

        fun newInstance(bundle: Bundle?): SettingAIPlugUpgradeFragment {
            MethodTrace.enter(99008)
            val fragment = SettingAIPlugUpgradeFragment()
            // A null bundle leaves the fragment without arguments.
            fragment.arguments = bundle
            MethodTrace.exit(99008)
            return fragment
        }
    }
}
