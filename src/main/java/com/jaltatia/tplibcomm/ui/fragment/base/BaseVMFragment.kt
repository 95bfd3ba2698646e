/*
 * Base fragment that creates its view model, then runs data setup, view setup and LiveData
 * observation in a fixed order once the view exists. It also turns the view model's base UI state
 * into loading, dismiss and toast calls.
 */
package com.jaltatia.tplibcomm.ui.fragment.base

import androidx.viewbinding.ViewBinding
import android.os.Bundle
import android.view.View
import androidx.databinding.ViewDataBinding
import app.base.BaseUiViewModel

abstract class BaseVMFragment<VM : BaseUiViewModel, VB : ViewBinding>(
    private val isDataBinding: Boolean = false
) :
    CommonBaseFragment<VB>() {

    /**
     * Lets subclasses check whether viewModel is set before reading it, e.g.
     * BaseFileListFragment.items.
     */
    fun isViewModelInitialized() = this::viewModel.isInitialized

    lateinit var viewModel: VM
        private set

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // The view model is assigned before every hook below, since each of them may read it.
        viewModel = initVM()
        if (isDataBinding) (binding as? ViewDataBinding)?.setLifecycleOwner(viewLifecycleOwner)
        initData(savedInstanceState)
        initView(savedInstanceState)
        startObserve()

        // The superclass runs only after all of these hooks have finished.
        super.onViewCreated(view, savedInstanceState)
    }

    open fun startObserve() {
        // One state can show loading, dismiss loading and show a toast all at once, and it handles
        // them in that order.
        viewModel.baseUiStateLiveData.observe(viewLifecycleOwner) {
            it.loadingMessage?.let { message ->
                showLoading(message)
            }
            if (it.isDismissLoading) dismissLoading()
            it.toastMessage?.let { message ->
                showToast(message)
            }
        }
    }

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initVM(): VM

    abstract fun initData(savedInstanceState: Bundle?)

}
