/*
 * Shows the fragment's loading indicator with an empty message when loading starts, but only if
 * showLoading was true at construction. Otherwise onLoading does nothing.
 */
package com.jaltatia.devmanager.ui.devicelist

import deviceadd.LoadingCallback
import tracelog.MethodTrace

internal class ShowLoadingListener(
    private val showLoading: Boolean,
    private val fragment: DeviceListAllFragment
) : LoadingCallback {
    override fun onLoading() {
        MethodTrace.enter(45996)
        if (showLoading) {
            fragment.showLoading("")
        }
        MethodTrace.exit(45996)
    }
}
