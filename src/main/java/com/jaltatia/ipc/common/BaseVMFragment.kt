/*
 * Base fragment that inflates its layout with or without data binding and creates its view model
 * once the view exists. It then runs the subclass setup hooks in the order initData, initView,
 * startObserve, and shows the view model's UI state as loading and toast messages.
 */
package com.jaltatia.ipc.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer

abstract class BaseVMFragment<VM : BaseViewModel>(useDataBinding: Boolean = true) : BaseFragment() {

    private val mUseBinding = useDataBinding

    protected lateinit var mBinding: ViewDataBinding

    protected lateinit var mViewModel: VM

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // mBinding is only assigned when binding is on; with it off, reading mBinding throws
        // because the lateinit stays unset.
        return if (mUseBinding) {
            mBinding = DataBindingUtil.inflate(
                inflater, getLayoutResId(), container, false
            )
            mBinding.root
        } else {
            inflater.inflate(getLayoutResId(), container, false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The view model is created before the hooks so initData, initView and startObserve can
        // all use mViewModel.
        mViewModel = initVM()
        if (mUseBinding) {
            // Needed so LiveData bound in the layout updates while the view is alive.
            mBinding.lifecycleOwner = viewLifecycleOwner
        }
        initData()
        initView()
        startObserve()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    open fun startObserve() {
        // viewLifecycleOwner removes this observer when the view is destroyed. One state can carry
        // loading text, a dismiss flag and a toast, and they are applied in that order.
        mViewModel.uiState.observe(viewLifecycleOwner, Observer {
            it.loadingText?.let { text ->
                showLoading(text)
            }
            if (it.dismissLoading) { dismissLoading() }
            it.toastText?.let { text ->
                showToast(text)
            }
        })
    }

    @LayoutRes
    abstract fun getLayoutResId(): Int

    abstract fun initVM(): VM

    abstract fun initData()

    abstract fun initView()

    companion object {
        val LOG_TAG = BaseVMFragment::class.java.simpleName
    }
}
