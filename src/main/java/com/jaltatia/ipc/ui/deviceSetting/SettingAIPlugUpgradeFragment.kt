/*
 * Shows a list of AI plug items with their release notes and drives one progress button through an
 * upgrade flow whose status lives in the view model. initData gives the view model the host
 * activity's device id and login type and builds the adapter over a list this fragment owns.
 * initView wires the list, asks for loading and routes button taps by the current status.
 * startObserve refills the shared list from each posted value and maps each upgrade status to a
 * button look. The dialogs either start the upgrade or set the status back to NORMAL, which the
 * same observer then renders.
 */
package com.jaltatia.ipc.ui.deviceSetting

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.foundation.ui.dialog.TipsDialog
import com.jaltatia.ipc.R
import com.jaltatia.ipc.bean.AIPlugBean
import com.jaltatia.ipc.common.BaseVMFragment
import com.jaltatia.ipc.common.ProgressButton
import com.jaltatia.ipc.common.recyclerviewutil.SimpleAdapter
import com.jaltatia.ipc.ui.deviceSetting.viewmodel.SettingAIPlugUpgradeViewModel
import app.res.ViewIds

class SettingAIPlugUpgradeFragment : BaseVMFragment<SettingAIPlugUpgradeViewModel>(false){

    /**
     * Set in initData by casting the host activity, so any other host throws ClassCastException
     * there.
     */
    private lateinit var mActivity: SettingAIPlugUpgradeActivity

    /**
     * The adapter reads this same instance; the list observer clears and refills it in place
     * before notifying the adapter.
     */
    private val mAIPlugList: MutableList<AIPlugBean> = mutableListOf()

    /**
     * lateinit: initData must run before initView or startObserve uses it, or the access throws.
     */
    private lateinit var mAdapter: AIPlugAdapter<AIPlugBean>

    override fun initVM(): SettingAIPlugUpgradeViewModel {
        return ViewModelProvider(this).get(SettingAIPlugUpgradeViewModel::class.java)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_ai_plug_update
    }

    override fun initData() {
        mActivity = getActivity() as SettingAIPlugUpgradeActivity
        mAdapter = AIPlugAdapter<AIPlugBean>(mAIPlugList, R.layout.item_ai_plug, 1, null)
        // The device id and login type are handed over here, before initView asks the view model
        // to load the list.
        mViewModel.setDeviceId(mActivity.deviceId)
        mViewModel.setLoginType(mActivity.loginType)
    }

    override fun initView() {
        requireView().findViewById<RecyclerView>(ViewIds.aiPlugRecycleView).adapter = mAdapter
        requireView().findViewById<RecyclerView>(ViewIds.aiPlugRecycleView).layoutManager = LinearLayoutManager(getActivity())
        // Loaded items appear through the getAIPlugList observer in startObserve, which refills
        // mAIPlugList; the notify below only redraws what the list already holds.
        mViewModel.loadAIPlugList()
        mAdapter.notifyDataSetChanged()
        requireView().findViewById<ProgressButton>(ViewIds.upgradeProgressBtn).setOnClickListener {
            // A null state (nothing posted yet) and any status other than the two below fall to
            // the empty else, so taps during download, preparation, success or failure do nothing.
            when (mViewModel.getUpgradeState().value?.getStatus()) {
                SettingAIPlugUpgradeViewModel.UpgradeStatus.NORMAL -> {
                    mViewModel.checkNewVersion()
                }
                SettingAIPlugUpgradeViewModel.UpgradeStatus.NEED_UPGRADE -> {
                    // show tip
                    showUpgradeTipDialog()
                }
                else -> {}
            }

        }
    }

    override fun startObserve() {
        super.startObserve()
        // Bound to viewLifecycleOwner, so these observers stop when the view is destroyed and
        // never reach a detached view.
        mViewModel.getAIPlugList().observe(viewLifecycleOwner, Observer {
            mAIPlugList.clear()
            mAIPlugList.addAll(it)
            mAdapter.notifyDataSetChanged()
        })

        mViewModel.getUpgradeState().observe(viewLifecycleOwner, Observer {
            when (it.getStatus()) {
                SettingAIPlugUpgradeViewModel.UpgradeStatus.NORMAL -> {
                    updateProgressBar(R.color.blue_dark, R.drawable.selector_common_long_blue_normal, R.string.setting_firmware_check_new_version)
                }
                SettingAIPlugUpgradeViewModel.UpgradeStatus.NEED_UPGRADE -> {
                    // 需要升级
                    updateProgressBar(R.color.blue_dark, R.drawable.selector_common_long_blue_normal, R.string.setting_firmware_upgrade_immediately)
                }
                SettingAIPlugUpgradeViewModel.UpgradeStatus.DOWNLOADING -> {
                    // 正在下载
                    updateProgressBar(R.color.setting_firmware_download_progress_color, R.drawable.background_gray_button, R.string.setting_firmware_is_downloading)
                    requireView().findViewById<ProgressButton>(ViewIds.upgradeProgressBtn).updateProgress(it.getProgress(), false)
                }
                SettingAIPlugUpgradeViewModel.UpgradeStatus.PRE_UPGRADE -> {
                    // 准备升级
                    updateProgressBar(R.color.green, R.drawable.background_gray_button, null)
                    requireView().findViewById<ProgressButton>(ViewIds.upgradeProgressBtn).updateProgress(it.getProgress(), false)
                    requireView().findViewById<ProgressButton>(ViewIds.upgradeProgressBtn).setProgressFormat(getString(R.string.device_setting_upgrade_progress_button_text))
                }
                // The success dialog's OK button later posts NORMAL with progress 0, which this
                // observer renders as the check-new-version look.
                SettingAIPlugUpgradeViewModel.UpgradeStatus.UPGRADE_SUCCESS -> {
                    // 升级成功
                    showUpgradeSuccessDialog()
                    requireView().findViewById<ProgressButton>(ViewIds.upgradeProgressBtn).complete()
                    updateProgressBar(R.color.blue_dark, R.drawable.selector_common_long_blue_normal, R.string.setting_upgrade_complete)
                }
                SettingAIPlugUpgradeViewModel.UpgradeStatus.FAILED -> {
                    // 升级失败
                    requireView().findViewById<ProgressButton>(ViewIds.upgradeProgressBtn).complete()
                    updateProgressBar(R.color.blue_dark, R.drawable.selector_common_long_blue_normal, R.string.setting_firmware_upgrade_immediately)
                    //延时后重置为需要升级状态
                    requireView().findViewById<ProgressButton>(ViewIds.upgradeProgressBtn).postDelayed(object : Runnable {
                        override fun run() {
                            mViewModel.updateUpgradeState(SettingAIPlugUpgradeViewModel.UpgradeStatus.NEED_UPGRADE, 0)
                        }
                    }, 200)
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
    companion object {
        private val TAG = SettingAIPlugUpgradeFragment::class.java.simpleName
        /**
         * The bundle, possibly null, becomes the arguments; nothing in this fragment reads them,
         * since device id and login type come from the activity.
         */
        fun newInstance(bundle: Bundle?): SettingAIPlugUpgradeFragment {
            return SettingAIPlugUpgradeFragment().apply {
                arguments = bundle
            }
        }
    }

    private fun showUpgradeSuccessDialog(){
        // Single button with id 2; its click dismisses the dialog and sets the status to NORMAL
        // with progress 0.
        TipsDialog.newInstance(getString(R.string.setting_ai_plug_upgrade_success_tip_text), "", false, false)
            .addButton(2, getString(R.string.common_ok))
            .setOnClickListener(object : TipsDialog.OnTipsDialogClickListener {
                override fun onButtonClick(id: Int, tipsDialog: TipsDialog) {
                    tipsDialog.dismiss()
                    mViewModel.updateUpgradeState(SettingAIPlugUpgradeViewModel.UpgradeStatus.NORMAL, 0)
                }

            }).show(getFragmentManager()!!, TAG)
    }

    private fun showUpgradeTipDialog(){
        // Button ids 1 and 2 match the check in the listener: only id 2 starts the upgrade, while
        // cancel just dismisses.
        val dialog = TipsDialog.newInstance(getString(R.string.setting_ai_plug_upgrade_click_tip_text), "", false, false)
            .addButton(1, getString(R.string.common_cancel))
            .addButton(2, getString(R.string.setting_upgrade_firmware_immediately))
            .setOnClickListener(object : TipsDialog.OnTipsDialogClickListener {
                override fun onButtonClick(id: Int, tipsDialog: TipsDialog) {
                    tipsDialog.dismiss()
                    if (id == 2) {
                        // upgrade now
                        mViewModel.startUpgrade()
                    }
                }
            })
        dialog.show(fragmentManager!!, TAG)
    }

    /**
     * Each argument is optional; a null skips that property, so the button keeps the value set for
     * an earlier status.
     */
    private fun updateProgressBar(@ColorRes activeColor: Int?,
                                  @DrawableRes backgroundDrawableId: Int?,
                                  @StringRes textId: Int?) {
        activeColor?.let {
            requireView().findViewById<ProgressButton>(ViewIds.upgradeProgressBtn).setActiveColor(it)
        }
        backgroundDrawableId?.let {
            requireView().findViewById<ProgressButton>(ViewIds.upgradeProgressBtn).setBackgroundResource(it)
        }
        textId?.let {
            requireView().findViewById<ProgressButton>(ViewIds.upgradeProgressBtn).setText(it)
        }
    }


    /**
     * The type parameter only shadows the bean name and is unused; the items are always
     * com.jaltatia.ipc.bean.AIPlugBean.
     */
    inner class AIPlugAdapter<AIPlugBean>(
        dataList: MutableList<com.jaltatia.ipc.bean.AIPlugBean>,
        layoutId: Int,
        brId: Int,
        itemClickListener: SimpleAdapter.OnItemClickListener?)
        : SimpleAdapter<com.jaltatia.ipc.bean.AIPlugBean>(dataList, layoutId, brId, itemClickListener) {

        /**
         * Runs on every bind, including recycled holders, so all per-row view state is rebuilt
         * here.
         */
        override fun onBindViewHolder(holder: SimpleAdapter.SimpleViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)
            val moreTv = holder.itemView.findViewById<TextView>(R.id.moreTv)
            val releaseLogTv = holder.itemView.findViewById<TextView>(R.id.releaseLogTv)
            // Reset to unlimited before measuring, so a recycled view that was collapsed to 5
            // lines still reports its full line count.
            releaseLogTv.maxLines = Integer.MAX_VALUE

            // post defers the check until after layout, when lineCount reflects the bound text;
            // e.g. 8 lines collapse to 5 and show the more-info link, while 3 lines hide moreTv.
            releaseLogTv.post(object : Runnable {
                override fun run() {
                    if (releaseLogTv.lineCount > 5) {
                        releaseLogTv.maxLines = 5
                        moreTv.text = getString(R.string.setting_firmware_upgrade_more_info)
                        moreTv.visibility = View.VISIBLE
                        moreTv.setTextColor(mActivity.resources.getColor(R.color.theme_highlight_on_bright_bg))
                    } else
                        moreTv.visibility = View.GONE
                }
            })
            // The expanded or collapsed state is kept only in moreTv's text, compared against the
            // more-info string; rebinding a long row sets it back to collapsed.
            moreTv.setOnClickListener {
                val view = it as TextView
                if (view.text == getString(R.string.setting_firmware_upgrade_more_info)) {
                    view.text = getString(R.string.setting_firmware_upgrade_unfold_info)
                    releaseLogTv.maxLines = Integer.MAX_VALUE
                } else {
                    view.text = getString(R.string.setting_firmware_upgrade_more_info)
                    releaseLogTv.maxLines = 5
                }
            }
        }
    }
}
