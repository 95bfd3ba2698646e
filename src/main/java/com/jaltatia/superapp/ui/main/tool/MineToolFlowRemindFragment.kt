/*
 * Shows the data-flow reminder settings: a switch that toggles reminders and a row that opens
 * another screen. initData keeps the host activity and asks FlowRemindViewModel to load the
 * current settings. initView hands the view model to the data-binding layout, sets the title bar
 * and the switch's starting state, and makes this fragment the click handler for both views. A
 * switch click calls toggleFlowRemind, and the switch animates only when getSwitchEvent reports
 * success. Returning from the launched screen reloads the settings.
 */
package com.jaltatia.superapp.ui.main.tool

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.ipc.R
import com.jaltatia.tplibcomm.ui.fragment.base.BaseVMFragment
import com.jaltatia.tplibcomm.ui.view.AnimationSwitch
import com.jaltatia.tplibcomm.ui.view.TitleBar
import ha.FlowRemindEvent
import ha.FlowRemindViewModel
import w9.MineToolRegisterViewIds
import z9.FragmentMineToolFlowRemindBinding

class MineToolFlowRemindFragment : BaseVMFragment<FlowRemindViewModel>(true), View.OnClickListener {

    private lateinit var titleBar: TitleBar

    private lateinit var flowRemindActivity: MineToolManagerActivity

    private fun initTitleBar() {
        titleBar = flowRemindActivity.getTitleBar()
        titleBar.setTitleText(getString(R.string.general_data_flow_remind_title))
            .setLeftClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    flowRemindActivity.finish()
                }
            })
    }

    override fun initData(savedInstanceState: Bundle?) {
        flowRemindActivity = getActivity() as MineToolManagerActivity
        getViewModel().loadFlowRemindInfo()
    }

    override fun initView(savedInstanceState: Bundle?) {
        (getBinding() as FragmentMineToolFlowRemindBinding).setViewModel(getViewModel())
        initTitleBar()
        requireView().findViewById<AnimationSwitch>(MineToolRegisterViewIds.switchId).setOnClickListener(this)
        // A null enabled value is shown as off.
        requireView().findViewById<AnimationSwitch>(MineToolRegisterViewIds.switchId).setSwitchStatus(getViewModel().getFlowRemindEnabled().getValue() ?: false)
        requireView().findViewById<RelativeLayout>(MineToolRegisterViewIds.flowRemindLayoutId).setOnClickListener(this)
    }

    override fun initVM(): FlowRemindViewModel {
        return ViewModelProvider(this).get(FlowRemindViewModel::class.java)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        getViewModel().loadFlowRemindInfo()
    }

    override fun onClick(view: View) {
        // Compares the clicked view with freshly looked-up views by equality; clicks on any other
        // view are ignored.
        when (view) {
            requireView().findViewById<AnimationSwitch>(MineToolRegisterViewIds.switchId) -> {
                getViewModel().toggleFlowRemind()
            }
            requireView().findViewById<RelativeLayout>(MineToolRegisterViewIds.flowRemindLayoutId) -> {
                // onActivityResult reloads the settings for any request code and result, so coming
                // back from this screen always refreshes the data.
                MineToolManagerActivity.launcher.startFromFragment(flowRemindActivity, this, 1)
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_mine_tool_flow_remind
    }

    override fun startObserve() {
        super.startObserve()
        getViewModel().getSwitchEvent().observe(viewLifecycleOwner, object : Observer<FlowRemindEvent>{
            override fun onChanged(t: FlowRemindEvent) {
                if (t.isSuccess()) {
                    // The switch animates to the enabled value read when the event arrives; a
                    // failed event leaves the switch as it was.
                    requireView().findViewById<AnimationSwitch>(MineToolRegisterViewIds.switchId).startSwitchAnimation(getViewModel().getFlowRemindEnabled().getValue() ?: false)
                }
            }
        })
    }
}
