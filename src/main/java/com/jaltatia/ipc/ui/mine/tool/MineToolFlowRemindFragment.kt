/*
 * Lets the user toggle a data flow reminder stored in MineToolFlowRemindViewModel. The view model
 * is attached to the data-binding layout and loaded in initData. The switch gets its starting
 * state without animation in initView, and later view-model changes arrive through startObserve
 * and animate it. Tapping the switch flips the setting in the view model, while tapping the limit
 * row opens another MineToolManagerActivity screen, and its return triggers a reload.
 */
package com.jaltatia.ipc.ui.mine.tool

import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.ipc.R
import com.jaltatia.ipc.common.BaseVMFragment
import com.jaltatia.ipc.common.TitleBar
import com.jaltatia.ipc.databinding.FragmentMineToolFlowRemindBinding
import com.jaltatia.ipc.ui.mine.tool.viewmodel.MineToolFlowRemindViewModel
import kotlinx.android.synthetic.main.fragment_mine_tool_flow_remind.*

class MineToolFlowRemindFragment : BaseVMFragment<MineToolFlowRemindViewModel>(),
    View.OnClickListener {

    private lateinit var mActivity: MineToolManagerActivity
    private lateinit var mTitleBar: TitleBar

    private fun initTitleBar() {
        mTitleBar = mActivity.getTitleBar()
        mTitleBar.setCenterText(getString(R.string.general_data_flow_remind_title))
            .setLeftBackIconClick {
                mActivity.finish()
            }
    }

    override fun startObserve() {
        super.startObserve()
        // The observer is tied to the view lifecycle, so updates stop once the view is destroyed.
        // An update moves the switch only when isChanged is true, and a null enabled value counts
        // as off.
        getMViewModel().getFlowRemindUpdate().observe(this.viewLifecycleOwner,Observer { it ->
            if (it.isChanged()) {
                dataFlowLimitSwitch.setSwitchStateWithAnimation(getMViewModel().getDataFlowLimitEnabled().get()?:false)
            }
        })
    }

    override fun initData() {
        mActivity = activity as MineToolManagerActivity
        getMViewModel().loadData()

    }

    override fun initView() {
        (getMBinding() as FragmentMineToolFlowRemindBinding).viewModel = getMViewModel()
        initTitleBar()
        dataFlowLimitSwitch.setOnClickListener(this)
        dataFlowLimitSwitch.setSwitchState(getMViewModel().getDataFlowLimitEnabled().get()?:false)
        dataFlowLimitLayout.setOnClickListener(this)
    }

    // Reloads for every request and result code, so the values refresh whether or not anything was
    // chosen on the other screen.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        getMViewModel().loadData()
    }

    override fun onClick(v: View) {
        if (v == dataFlowLimitSwitch) {
            getMViewModel().switchDataFlowLimit()
        } else if (v == dataFlowLimitLayout) {
            MineToolManagerActivity.start(this.mActivity,this, 1)
        }
    }


    override fun initVM(): MineToolFlowRemindViewModel {
        return ViewModelProvider(this).get(MineToolFlowRemindViewModel::class.java)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_mine_tool_flow_remind
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
