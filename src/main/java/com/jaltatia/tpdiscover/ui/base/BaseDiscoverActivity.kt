/*
 * Maps each value the view model's loadState emits onto the subclass's abstract showLoading and
 * dismissLoading. It then passes every state on to onResultStateChanged.
 */
package com.jaltatia.tpdiscover.ui.base

import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import popup.BaseViewModel

abstract class BaseDiscoverActivity<VM : BaseViewModel, VB : ViewBinding> :
    BaseVMActivity<VM, VB>() {
    override fun observeViewModel() {
        super.observeViewModel()

        // 请求结果状态监听
        viewModel.loadState.observe(this, Observer {
            //重置对应状态
            when (it) {
                BaseViewModel.LoadState.NO_RESULT -> {
                    // The result flag tells the subclass whether data came back: false for
                    // NO_RESULT, true for SHOW_RESULT.
                    dismissLoading(false)
                }
                BaseViewModel.LoadState.SHOW_RESULT -> {
                    dismissLoading(true)
                }
                BaseViewModel.LoadState.LOADING -> {
                    showLoading(false)
                }
                BaseViewModel.LoadState.ERROR_RELOADING -> {
                    // ERROR_RELOADING shows the loader in its reloading form, while LOADING shows
                    // the plain one.
                    showLoading(true)
                }
                BaseViewModel.LoadState.NET_ERROR -> {
                    // NET_ERROR is the only state that passes force = true.
                    dismissLoading(false, true)
                }
                else -> {
                }
            }
            // Runs after the loading UI is updated, for every state, including those the when
            // ignores.
            onResultStateChanged(it)
        })
    }

    abstract fun onResultStateChanged(state: BaseViewModel.LoadState);

    fun setLoading(loading: Boolean) {
        // setLoading(true) shows the plain loader, and false dismisses it as though a result
        // arrived.
        if (loading) showLoading() else dismissLoading(true)
    }

    abstract fun dismissLoading(result: Boolean, force: Boolean = false);

    abstract fun showLoading(reLoading: Boolean = false);
}
