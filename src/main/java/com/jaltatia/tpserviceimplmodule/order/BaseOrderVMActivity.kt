/*
 * Base activity that creates a typed view model and runs a fixed startup sequence in onCreate:
 * view model, pre-init hook, layout, views, data, then UI-state observation. Subclasses supply the
 * layout, view model and init steps.
 */
package com.jaltatia.tpserviceimplmodule.order

import android.os.Bundle
import android.view.View
import vc.BaseViewModel

abstract class BaseOrderVMActivity<VM : BaseViewModel>: OrderBaseActivity() {

    val views = mutableMapOf<Int, View>()

    lateinit var viewModel: VM

    abstract fun getLayoutId(): Int
    abstract fun initView(savedInstanceState: Bundle?)
    abstract fun createViewModel(): VM
    abstract fun initData(savedInstanceState: Bundle?)

    open fun onPreInit() {}

    open fun observeViewModel() {
        // Applies loading and toast updates published by the view model
        viewModel.getUiState().h(this) { state ->
            state.getLoadingMessage()?.let { showLoading(it) }
            if (state.isDismissLoading()) dismissLoading()
            state.getToastMessage()?.let { showToast(it) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is created first so onPreInit, initView and initData can use it; reading
        // it before onCreate throws for an uninitialized lateinit.
        viewModel = createViewModel()
        onPreInit()
        setContentView(getLayoutId())
        initView(savedInstanceState)
        initData(savedInstanceState)
        // Observation is attached last, after views and data are initialized.
        observeViewModel()
    }
}
