/*
 * Drives a flow-remind setting screen bound to MineToolFlowRemindViewModel, where a toggle switch
 * saves the setting and a layout row opens another MineToolManagerActivity page for a result.
 * initData resolves the host and loads the parameters. initView binds the view model and sets the
 * switch's starting position. startObserve animates the switch whenever the view model's UI model
 * asks for it. Returning from the opened page reloads the parameters, so the screen reflects any
 * change made there.
 */
package com.jaltatia.tpmineimplmodule.tool

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.tpdatastatistics.DataRecordUtils
import com.jaltatia.tplibcomm.ui.fragment.base.BaseVMFragment
import com.jaltatia.uifoundation.view.TitleBar
import app.binding4.ViewModelBindingBase
import app.res2.StringIds
import tracelog.MethodTrace
import app.track2.TrackProxy
import mine.tool.MineToolFlowRemindViewModel

class MineToolFlowRemindFragment : BaseVMFragment<MineToolFlowRemindViewModel, ViewModelBindingBase>(true), View.OnClickListener {

    private var activity: MineToolManagerActivity? = null
    private var titleBar: TitleBar? = null

    /**
     * activity is only assigned when the cast succeeds, so with another host it stays null and the
     * title bar setup is skipped.
     */
    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(23758)
        (getActivity() as? MineToolManagerActivity)?.let { activity = it }
        viewModel.loadParams()
        MethodTrace.exit(23758)
    }


    fun initTitleBar() {
        MethodTrace.enter(23791)
        titleBar = activity?.titleBar
        titleBar?.updateCenterText(getString(StringIds.flowRemindTitle))?.updateLeftImage {
            activity?.finish()
        }
        MethodTrace.exit(23791)
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): ViewModelBindingBase {
        MethodTrace.enter(23839)
        val binding = createBinding(inflater, container)
        MethodTrace.exit(23839)
        return binding
    }

    override fun initVM(): MineToolFlowRemindViewModel {
        MethodTrace.enter(23835)
        val viewModel = createViewModel()
        MethodTrace.exit(23835)
        return viewModel
    }

    override fun initView(savedInstanceState: Bundle?) {
        MethodTrace.enter(23779)
        binding?.setViewModel(viewModel)
        initTitleBar()
        binding?.let { binding ->
            binding.toggleSwitch.setOnClickListener(this@MineToolFlowRemindFragment)
            // The initial switch position comes from switchField, and a null value or a missing
            // view model counts as off.
            binding.toggleSwitch.initAnimationSwitch(binding.viewModel?.switchField?.get() ?: false)
            binding.switchLayout.setOnClickListener(this@MineToolFlowRemindFragment)
        }
        MethodTrace.exit(23779)
    }

    /**
     * Reloads after any return, whatever the request code or result code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(23738)
        super.onActivityResult(requestCode, resultCode, data)
        viewModel.loadParams()
        MethodTrace.exit(23738)
    }

    override fun onClick(view: View) {
        MethodTrace.enter(23815)
        TrackProxy.onViewClicked(view)
        if (view == binding?.toggleSwitch) {
            // The event id is picked from switchField as read before saveSettings runs: true sends
            // the close event, and false or null sends the open event.
            getActivity()?.let { activity ->
                DataRecordUtils.trackEventOnActivity(if (viewModel.switchField.get() == true) getString(StringIds.flowRemindCloseEventId) else getString(StringIds.flowRemindOpenEventId), activity, HashMap())
            }
            viewModel.saveSettings()
        } else if (view == binding?.switchLayout) {
            // Passes this fragment and request code 1; onActivityResult ignores the code and
            // simply reloads.
            MineToolManagerActivity.startForFragment(activity, this, 1)
        }
        MethodTrace.exit(23815)
    }

    override fun startObserve() {
        MethodTrace.enter(23752)
        super.startObserve()
        viewModel.uiModel.observe(viewLifecycleOwner) { uiModel ->
            if (uiModel.updateSwitch) {
                // Only UI models with updateSwitch set move the switch, and others leave it as it
                // is; a null switchField animates it to off.
                binding?.toggleSwitch?.startSwitchAnimation(viewModel.switchField.get() ?: false)
            }
        }
        MethodTrace.exit(23752)
    }


    fun createBinding(
            inflater: LayoutInflater,
            container: ViewGroup?
    ): ViewModelBindingBase {
        MethodTrace.enter(23748)
        val binding = ViewModelBindingBase.inflate(inflater, container, false)
        MethodTrace.exit(23748)
        return binding
    }

    fun createViewModel(): MineToolFlowRemindViewModel {
        MethodTrace.enter(23741)
        val viewModel = ViewModelProvider(this)[MineToolFlowRemindViewModel::class.java]
        MethodTrace.exit(23741)
        return viewModel
    }
}
