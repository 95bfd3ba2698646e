package com.jaltatia.tpmsgimplmodule.ui

import android.app.Activity
import android.os.Looper
import app.nav.RouteFiles
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.ipc.bean.DeviceBeanForMessageSelect
import com.jaltatia.ipc.bean.MessageBean
import com.jaltatia.ipc.bean.MessageExtendBean
import com.jaltatia.tpmsgexport.core.MessageService
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.UnbuiltServices

/** A message list opens a message's detail (through the message provider): a short video shows its video page, a picture its image page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class MessageDetailActivityTest {

    @Test
    fun aVideoMessageShowsItsVideoPage() {
        // A type 1 message with subtype 20 is a short video
        val detail = openDetailOf(9L, intArrayOf(20))
        val page = detail.supportFragmentManager.fragments.filterIsInstance<MessageDetailVideoFragment>().single()
        val shown = page.requireArguments().getSerializable(BaseMessageDetailFragment.ARG_MESSAGE) as MessageBean
        assertEquals(9L, shown.messageIndex)
        assertTrue(page.userVisibleHint)
    }

    @Test
    fun aPictureMessageShowsItsImagePage() {
        // A type 1 message with subtype 1 is a detection snapshot: a picture, no video
        val detail = openDetailOf(7L, intArrayOf(1))
        val page = detail.supportFragmentManager.fragments.filterIsInstance<MessageDetailImageFragment>().single()
        val shown = page.requireArguments().getSerializable(BaseMessageDetailFragment.ARG_MESSAGE) as MessageBean
        assertEquals(7L, shown.messageIndex)
        assertTrue(detail.supportFragmentManager.fragments.none { it is MessageDetailVideoFragment })
    }

    /** A message list opens the detail of a type 1 message with these subtypes, an hour old, of a camera. */
    private fun openDetailOf(index: Long, subTypes: IntArray): MessageDetailActivity {
        RouteFiles.init(RuntimeEnvironment.getApplication())
        UnbuiltServices.register()
        val service = ARouter.getInstance().build("/MessageManager/ServicePath").navigation() as MessageService
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        val cam = DeviceBeanForMessageSelect("cam", 0, 1L, "")
        val time = System.currentTimeMillis() / 1000 - 3600
        val message = MessageBean(
            "m$index", index, time, time, 1, subTypes, 0, 0, 0, emptyList(), 0,
            false, false, "", "", emptyList(), cam.channelID, false, 0f, MessageExtendBean()
        )

        service.openMessageDetail(list, cam, message, 0, false)

        val next = shadowOf(list).nextStartedActivityForResult.intent
        val detail = Robolectric.buildActivity(MessageDetailActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return detail
    }
}
