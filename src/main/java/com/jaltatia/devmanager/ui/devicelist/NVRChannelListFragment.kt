/*
 * Provides a channel-list fragment whose layout is a swipe-refresh binding. The base class's
 * initVB hook is answered by inflating that binding and returning it as a plain ViewBinding.
 */
package com.jaltatia.devmanager.ui.devicelist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.binding.SwipeRefreshBinding
import tracelog.MethodTrace

class NVRChannelListFragment : BaseNVRChannelFragment<ViewBinding>() {
    fun inflateChannelBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): SwipeRefreshBinding {
        MethodTrace.enter(67504)
        // Passing false builds the view with the container's layout params but does not attach it,
        // because the fragment's view is added to the container by the fragment system.
        val bind = SwipeRefreshBinding.inflate(inflater, container, false)
        MethodTrace.exit(67504)
        return bind
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        MethodTrace.enter(67507)
        val swipeRefreshBinding = inflateChannelBinding(inflater, container)
        MethodTrace.exit(67507)
        return swipeRefreshBinding
    }
}
