/*
 * Receives a device's WAN status and reports its IP address; a successful, non-empty IP is first
 * saved via SettingManagerContext under the device's cloud ID.
 */
package com.jaltatia.tpdevicesettingimplmodule

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.WanStatusBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import devicesetting.DeviceSettingManagerImpl
import devicesetting.WanStatusCallback as WanStatusListener
import tracelog.MethodTrace

class WanStatusCallback(private val deviceId: Long, private val channelId: Int, private val ipAddr: (String) -> Unit): WanStatusListener {
	override fun onLoading() {
	}

	override fun onWanStatusResult(response: DevResponse, settingsResponse: WanStatusBean) {
		MethodTrace.begin(6134)
		val ip = if (response.error == 0) {
			settingsResponse.wanStatusIp
		} else {
			""
		}

		// A failed response yields an empty string, so this check skips saving both on failure and
		// on an empty IP, while the lambda still gets "".
		if (ip.isNotEmpty()) {
			val device = DeviceSettingManagerImpl.getDeviceSetting(deviceId, channelId)
			SettingManagerContext.setDeviceIp(device.cloudDeviceID, channelId, ip)
		}

		ipAddr(ip)
		MethodTrace.end(6134)
	}
}
