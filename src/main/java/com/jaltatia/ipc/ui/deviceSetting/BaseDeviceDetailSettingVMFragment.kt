/*
 * Base fragment for device setting screens that pairs a layout with a BaseSettingViewModel
 * subclass. onCreateView inflates the layout, either through data binding or a plain inflater, and
 * stores it in rootView. onViewCreated then builds the view model, passes it the hosting
 * activity's device id, swipe refresh and list type, and runs initData and initView. Last, it
 * subscribes to the view model's LiveData.
 */
package com.jaltatia.ipc.ui.deviceSetting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import com.jaltatia.ipc.ui.deviceSetting.viewmodel.BaseSettingViewModel

abstract class BaseDeviceDetailSettingVMFragment<VM : BaseSettingViewModel>(private val useDataBinding: Boolean = true) :
    BaseModifyDeviceSettingInfoFragment() {
    /**
     * Null when useDataBinding is false, because that path inflates without a binding.
     */
    protected var binding: ViewDataBinding? = null
    protected lateinit var viewModel: VM

    private fun setupViewModel() {
        viewModel.setDeviceId(mModifyActivity.deviceId)
        viewModel.setSwipeRefresh(mModifyActivity.initSwipeRefresh())
        viewModel.setListType(mModifyActivity.listType)
    }

    abstract fun getLayoutResId(): Int

    abstract fun initVM(): VM

    /**
     * Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed. An
     * override should call super to keep the loading, toast, toolbar and finish handling.
     */
    open fun startObserve() {
        viewModel.getUiState().observe(viewLifecycleOwner, Observer { uiState ->
            uiState.getLoadingMessage()?.let { message ->
                showLoading(message)
            }
            if (uiState.isDismissLoading()) {
                dismissLoading()
            }
            uiState.getToastMessage()?.let { message ->
                showToast(message)
            }
        })
        viewModel.getToolbarEnabled().observe(viewLifecycleOwner, Observer { isSaveEnable: Boolean ->
            setToolbarEnabled(isSaveEnable)
        })
        viewModel.getFinishActivity().observe(viewLifecycleOwner, Observer { finish: Boolean ->
            if (finish) {
                getActivity()?.finish()
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (useDataBinding) {
            binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, getLayoutResId(), container, false)
            rootView = binding?.root
        } else {
            rootView = inflater.inflate(getLayoutResId(), container, false)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // viewModel is lateinit, so it must be assigned before setupViewModel and startObserve
        // read it, or they would throw.
        viewModel = initVM()
        if (useDataBinding) {
            // Lets LiveData expressions in the layout follow the view's lifecycle.
            binding?.lifecycleOwner = viewLifecycleOwner
        }
        setupViewModel()
        initData()
        initView()
        startObserve()
        super.onViewCreated(view, savedInstanceState)
    }

    abstract fun initData()

    abstract fun initView()

    companion object {
        private val TAG = BaseDeviceDetailSettingVMFragment::class.java.simpleName
    }
}
