/*
 * ARouter service returning a DeviceCover for a device and trustee channel, or null.
 */
package com.jaltatia.tpdepositexportmodule.service

import com.alibaba.android.arouter.facade.template.IProvider
import app.cover.DeviceCover

interface DevInfoServiceForDeposit : IProvider {

    fun getDevInfo(deviceId: String, trusteeChannelId: Int, trusteeChannelType: Int) : DeviceCover?
}
