/*
 * Adds a view model to an order screen. onCreate builds the view model, runs the hooks in a fixed
 * order and then subscribes to the view model's shared UI state. The loading and toast fields of
 * that state are turned into loading-dialog and toast calls.
 */
package com.jaltatia.tpserviceimplmodule.order

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import app.base.BaseUiViewModel

abstract class BaseOrderVMVBActivity<VM: BaseUiViewModel, VB: ViewBinding> : OrderBaseActivity<VB>() {

    lateinit var viewModel: VM

    open fun onPreCreate() {}

    open fun observeViewModel() {
        viewModel.baseUiStateLiveData.observe(this) { uiState ->
            handleUiEvent(uiState)
        }
    }

    private fun handleUiEvent(uiModel: BaseUiViewModel.BaseUiModel) {
        // 展示加载提示
        uiModel.loadingMessage?.let { msg ->
            showLoading(msg)
        }
        // The loading message is shown before this flag is checked, so one model carrying both a
        // message and the flag ends with the loading dismissed.
        if (uiModel.isDismissLoading) {
            dismissLoading()
        }
        // 展示toast
        uiModel.toastMessage?.let { msg ->
            showToast(msg)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is created before any hook runs, so onPreCreate, initView, initData and
        // observeViewModel can all read the lateinit field.
        viewModel = createViewModel()
        onPreCreate()
        setContentView(binding.root)
        initView(savedInstanceState)
        initData(savedInstanceState)
        observeViewModel()
    }

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun createViewModel(): VM

    abstract fun initData(savedInstanceState: Bundle?)
}
