/*
 * A base screen that builds its view model, binding and views in a fixed order in onCreate, then
 * shows the loading, dismiss-loading and toast messages that the view model posts on its
 * baseUiStateLiveData. Subclasses supply createViewModel, initData and initViews, and may hook
 * onBeforeSetup or replace observeViewModel.
 */
package com.jaltatia.tplibcomm.ui.activity.base

import android.content.res.Configuration
import android.os.Bundle
import androidx.databinding.ViewDataBinding
import androidx.viewbinding.ViewBinding
import app.base.BaseUiViewModel

/**
 * useBinding decides whether the binding is given this activity as lifecycle owner; a plain
 * ViewBinding that is not a ViewDataBinding is skipped by the as? cast either way.
 */
abstract class BaseVMActivity<VM : BaseUiViewModel, VB: ViewBinding>(private val useBinding: Boolean = false): CommonBaseActivity<VB>() {
    private val className = javaClass.simpleName
    /**
     * Assigned only in onCreate, before any hook runs; reading it earlier throws because it is
     * lateinit.
     */
    protected lateinit var viewModel: VM
    protected abstract fun initViews(savedInstanceState: Bundle?)
    protected abstract fun initData(savedInstanceState: Bundle?)
    protected abstract fun createViewModel(): VM

    open fun getClassName(): String {
        return className
    }

    /** The tag the screen's dialogs are shown under: its class name, as the screens that pass getClassName() do. */
    fun getDialogTag(): String = getClassName()

    open protected fun onBeforeSetup() {}

    /**
     * Runs last in onCreate, so initData and initViews have finished before the first state is
     * handled; an override that skips super stops loading and toast states from showing.
     */
    open protected fun observeViewModel() {
        viewModel.baseUiStateLiveData.observe(this) {
            handleUiState(it)
        }
    }

    override fun initView(){}

    /**
     * One model can carry several effects, applied in the order loading, dismiss, toast, so a
     * model with both a loading message and isDismissLoading ends with the loading dismissed.
     */
    private fun handleUiState(uiModel: BaseUiViewModel.BaseUiModel) {
        uiModel.loadingMessage?.let { showLoading(it) }
        if (uiModel.isDismissLoading) {
            dismissLoading()
        }
        uiModel.toastMessage?.let { showToast(it) }
    }

    /**
     * Runs only the platform handler, without this class's re-setting of the content view.
     */
    fun callSuperConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Re-attaches the same binding root after a configuration change the activity handles itself,
     * and gives a data binding the lifecycle owner again.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setContentView(binding.root)
        if(this.useBinding) {
            (binding as? ViewDataBinding)?.setLifecycleOwner(this)
        }
    }

    /**
     * Order matters: the view model must exist before onBeforeSetup and initData can use it, and
     * the content view must be set before initViews looks up views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = createViewModel()
        onBeforeSetup()
        setContentView(binding.root)
        if(this.useBinding) {
            (binding as? ViewDataBinding)?.setLifecycleOwner(this)
        }
        initData(savedInstanceState)
        initViews(savedInstanceState)
        observeViewModel()
    }
}
