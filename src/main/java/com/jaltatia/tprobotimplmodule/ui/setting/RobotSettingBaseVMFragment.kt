/*
 * Base for robot setting pages that own a view model. onViewCreated builds the view model through
 * the subclass's createViewModel and copies the device context from settingActivity into it. It
 * then calls initData, initView and startObserve before handing over to the parent class. The
 * three base LiveData streams drive the loading dialog and toasts, the progress indicator, and
 * closing the host activity.
 */
package com.jaltatia.tprobotimplmodule.ui.setting

import android.os.Bundle
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.viewbinding.ViewBinding
import app.base.BaseUiViewModel
import app.robot.barrier.BaseRobotViewModel

/**
 * 扫地机设置子页的VM页基类
 */
abstract class RobotSettingBaseVMFragment<VB: ViewBinding, VM: BaseRobotViewModel>(
    private val hasDataBinding: Boolean = false
): RobotSettingInfoFragment<VB>() {
    companion object {
        val TAG: String = RobotSettingBaseVMFragment::class.java.simpleName
    }

    /**
     * ViewModel实例
     */
    protected lateinit var viewModel: VM

    /**
     * The view model must be assigned first, because every later step here reads the lateinit
     * viewModel and would throw if it were unassigned.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel = createViewModel()

        // Only when hasDataBinding is set and the binding is a ViewDataBinding does the binding
        // get the view lifecycle owner, so layout expressions can observe LiveData.
        if (hasDataBinding) {
            val binding = binding
            if (binding is ViewDataBinding) {
                binding.lifecycleOwner = viewLifecycleOwner
            }
        }

        bindViewModelParams()
        initData()
        initView()

        startObserve()

        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Observers are tied to viewLifecycleOwner so they stop with the view; overrides should call
     * super to keep these three.
     */
    protected open fun startObserve() {
        viewModel.baseUiStateLiveData.observe(viewLifecycleOwner) {
            handleLoadingState(it)
        }
        viewModel.loadingLive.observe(viewLifecycleOwner) {
            onToggleChanged(it)
        }
        viewModel.loadingHintLive.observe(viewLifecycleOwner) {
            onFinishRequested(it)
        }
    }

    /**
     * 创建ViewModel
     * @return ViewModel
     */
    abstract fun createViewModel(): VM

    /**
     * 初始化数据
     */
    abstract fun initData()

    /**
     * 初始化视图
     */
    abstract fun initView()

    /**
     * One state can trigger all three actions in this order: show a loading message, dismiss
     * loading, then show a toast.
     */
    private fun handleLoadingState(state: BaseUiViewModel.BaseUiModel) {
        state.loadingMessage?.let { showLoading(it) }
        if (state.isDismissLoading) dismissLoading()
        state.toastMessage?.let { showToast(it) }
    }

    private fun onToggleChanged(isShow: Boolean) {
        setProgressVisible(isShow)
    }

    private fun onFinishRequested(finish: Boolean) {
        if (finish) activity?.finish()
    }

    /**
     * Without a settingActivity the view model fields stay untouched; device is replaced only when
     * deviceInfo is non-null.
     */
    protected fun bindViewModelParams() {
        settingActivity?.also {
            viewModel.deviceId = it.deviceId
            viewModel.channelId = it.channelId
            viewModel.devType = it.listType
            it.deviceInfo?.also { robot->
                viewModel.device = robot
            }
        }
    }
}
