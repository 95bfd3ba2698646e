/*
 * Handles a player error for one window. The error code and the device's offline state are mapped
 * to a finish reason, and two reasons stop that window with the error code. Afterwards, the share
 * permission for the window's device and channel is set to true, whatever the reason was.
 */
package com.jaltatia.tpplayimplement.ui

import com.jaltatia.tplibcomm.constant.PlayConstants

import app.device.DeviceInfo2

import tracelog.MethodTrace

private class PlayerErrorHandler constructor(
    private val deviceInfo: DeviceInfo2,
    private val viewModel: VideoViewModel
) : (Int, Int) -> Unit {
    override fun invoke(errorCode: Int, windowIndex: Int) {
        MethodTrace.enter(25207)
        onPlayerErrorCode(errorCode, windowIndex)
        MethodTrace.exit(25207)
    }

    private fun onPlayerErrorCode(errorCode: Int, windowIndex: Int) {
        MethodTrace.enter(25202)
        // The second argument is the negation of isOnline, so it is true when the device is
        // offline.
        val reason = PlayConstants.playerErrorCode2FinishReason(
            errorCode, !deviceInfo.isOnline()
        )
        // finish reasons after which the window is stopped
        if (reason == 11
            || reason == 31
        ) {
            viewModel.stopWindow(intArrayOf(windowIndex), errorCode)
        }

        // This runs for every error, including those whose reason does not stop the window.
        val devId = viewModel.getDeviceID2(windowIndex)
        val chId = viewModel.getChannelId4(windowIndex)
        viewModel.setSharePermission(devId, chId, true)
        MethodTrace.exit(25202)
    }
}
