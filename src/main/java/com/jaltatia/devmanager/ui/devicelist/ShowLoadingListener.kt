package com.jaltatia.devmanager.ui.devicelist

import deviceadd.LoadingCallback
import tracelog.MethodTrace

internal class ShowLoadingListener(
    private val showLoading: Boolean,
    private val fragment: DeviceListAllFragment
) : LoadingCallback {
    /**
     * With showLoading false this callback does nothing.
     */
    override fun onLoading() {
        MethodTrace.v(45996)
        if (showLoading) {
            fragment.showLoading("")
        }
        MethodTrace.y(45996)
    }
}
