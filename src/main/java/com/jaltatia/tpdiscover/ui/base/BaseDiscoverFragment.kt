/*
 * Gives a fragment a BaseViewModel scoped to itself and keeps the view from the base onCreateView
 * in rootView. It also records how long the fragment stayed resumed. loadState changes map to
 * showLoading and dismissLoading as in the activity base, but with no per-state callback for
 * subclasses.
 */
package com.jaltatia.tpdiscover.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.jaltatia.tplibcomm.ui.fragment.base.BaseVMFragment
import popup.BaseViewModel

abstract class BaseDiscoverFragment<VB : ViewBinding> : BaseVMFragment<BaseViewModel, VB>() {
    /**
     * Set on each onMyResume, and stays 0 until the first one.
     */
    private var startTime: Long = 0
    /**
     * Whole seconds from the last onMyResume to onMyPause. Integer division truncates, so 2,999 ms
     * gives 2. It only changes on pause, so while resumed it holds the previous visit's value.
     */
    var stayTimeInterval: Long = 0
    var rootView : View? = null

    override fun initVM(): BaseViewModel {
        // ViewModelProvider(this) scopes the model to this fragment, not to its host activity.
        return ViewModelProvider(this).get(BaseViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = super.onCreateView(inflater, container, savedInstanceState)
        return rootView
    }

    override fun onMyPause() {
        super.onMyPause()
        stayTimeInterval = (System.currentTimeMillis() - startTime) / 1000
    }

    override fun onMyResume() {
        super.onMyResume()
        startTime = System.currentTimeMillis()
    }

    abstract fun dismissLoading(result: Boolean, force: Boolean = false);

    abstract fun showLoading(reLoading: Boolean = false);

    override fun startObserve() {
        super.startObserve()

        //请求结果状态监听
        //请求的状态观察 启动
        viewModel.loadState.observe(viewLifecycleOwner, Observer {
            //重置对应状态
            when (it) {
                BaseViewModel.LoadState.NO_RESULT -> {
                    dismissLoading(false)
                }
                BaseViewModel.LoadState.SHOW_RESULT -> {
                    dismissLoading(true)
                }
                BaseViewModel.LoadState.LOADING -> {
                    showLoading(false)
                }
                BaseViewModel.LoadState.ERROR_RELOADING -> {
                    showLoading(true)
                }
                BaseViewModel.LoadState.NET_ERROR -> {
                    // NET_ERROR is the only state that forces the dismiss.
                    dismissLoading(false, true)
                }
                else -> {
                }
            }
        })
    }
}
