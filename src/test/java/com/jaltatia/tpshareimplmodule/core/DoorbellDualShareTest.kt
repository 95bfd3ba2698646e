package com.jaltatia.tpshareimplmodule.core

import com.jaltatia.tplibcomm.bean.SharePeriodBean
import com.jaltatia.tplibcomm.bean.ShareContactsBean
import com.jaltatia.tpshareimplmodule.bean.ShareDeviceBean
import com.jaltatia.tpshareimplmodule.bean.ShareInfoDeviceBean
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The share manager's rule for dual-channel doorbells: one row in the lists, one share a channel in the requests. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)   // the share beans' default periods read BaseApplication's strings
class DoorbellDualShareTest {
    private val friend = ShareContactsBean("Ann", "ann@example.com")

    private fun device(cloudID: String, channel: Int, dualDoorbell: Boolean) =
        ShareDeviceBean(cloudID, cloudID.hashCode().toLong(), channel, cloudID, 0, 1, 1, 127, cloudID, false, false, dualDoorbell, 0, false)

    /** A share of one contact as the share screens build it: the same periods, weekdays and permission for each device. */
    private fun share(device: ShareDeviceBean) =
        ShareInfoDeviceBean.buildLocalBean(device, friend, SharePeriodBean.getDefaultSharePeriodList(), 127, 1)

    @Test
    fun aDualDoorbellIsSentAsOneShareAChannelAfterTheOtherDevicesOfTheBatch() {
        val doorbell = share(device("D", -1, true))
        val sent = ShareManagerImpl.instance.expandDoorbellDualBeans(arrayOf(share(device("A", 0, false)), doorbell, share(device("B", 0, false))))
        assertEquals(listOf("A" to 0, "B" to 0, "D" to 0, "D" to 1), sent.map { it.shareDevice.cloudDeviceID to it.shareDevice.channelID })
        assertEquals(-1, doorbell.shareDevice.channelID)
    }

    @Test
    fun aDualDoorbellsTwoChannelsAreListedAsOneDevice() {
        val shown = ShareManagerImpl.instance.filterDoorbellDualDevices(arrayListOf(device("D", 0, true), device("D", 1, true), device("X", 0, false)))
        assertEquals(listOf("D" to -1, "X" to 0), shown.map { it.cloudDeviceID to it.channelID })
    }
}
