/*
 * Base for device-setting fragments that own a view model. onViewCreated builds the view model,
 * copies identifiers from the hosting setting activity into it, runs the subclass setup hooks, and
 * then observes its LiveData. The observers pass loading, toast and progress state from the view
 * model to this fragment and its activity.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.os.Bundle
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.viewbinding.ViewBinding
import com.jaltatia.uifoundation.view.SettingItemView
import app.devicesetting.viewmodel.DeviceSettingViewModel

abstract class BaseDeviceDetailSettingVMFragment<VM : DeviceSettingViewModel, VB : ViewBinding>(
    private val useDataBinding: Boolean = true
) : BaseModifyDeviceSettingInfoFragment<VB>() {

    /**
     * Assigned in onViewCreated before any hook runs; reading it earlier throws because it is
     * lateinit.
     */
    lateinit var viewModel: VM

    abstract fun createViewModel(): VM
    abstract fun initData()
    abstract fun initView()

    open fun startObserve() {
        viewModel.baseUiStateLiveData.observe(viewLifecycleOwner) {
            it.loadingMessage?.let(::showLoading)
            if (it.isDismissLoading) {
                dismissLoading()
            }
            it.toastMessage?.let(::showToast)
        }
        viewModel.settingStateLiveData.observe(viewLifecycleOwner) {
            setActivityProgress(it)
        }
        // A true value finishes the hosting activity; false does nothing.
        viewModel.loadingLiveData.observe(viewLifecycleOwner) {
            if (it) {
                activity?.finish()
            }
        }
    }

    /**
     * Null entries are skipped, so optional views from a binding can be passed in directly.
     */
    fun setItemClickListeners(listener: SettingItemView.OnItemViewClickListener, vararg views: SettingItemView?) {
        views.forEach {
            it?.let{
                it.setOnItemViewClickListener(listener)
            }
        }
    }

    /**
     * Leaves the view model's identifiers unchanged when no setting activity is attached.
     */
    fun syncActivityData(){
        settingActivity?.let {
            viewModel.deviceId = it.deviceChannelId
            viewModel.channelId = it.requestIndex
            viewModel.streamId = it.listType
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel = createViewModel()
        if (useDataBinding) {
            (binding as? ViewDataBinding)?.run {
                // Binds LiveData in layouts to this fragment's view, and is skipped when the
                // binding is not a ViewDataBinding.
                this.lifecycleOwner = this@BaseDeviceDetailSettingVMFragment.viewLifecycleOwner
            }
        }
        // Runs before initData so subclass setup sees the activity's identifiers; startObserve
        // comes last, after the views are initialised.
        syncActivityData()
        initData()
        initView()
        startObserve()
        super.onViewCreated(view, savedInstanceState)
    }

    companion object {
        val tag: String
            get() = TAG
        private val TAG = BaseDeviceDetailSettingVMFragment::class.java.simpleName
    }
}
