package com.jaltatia.tpmsgimplmodule.ui

import ai.feedback.MessageDateUtils
import androidx.lifecycle.ViewModelProvider
import app.message.adapter.CloudMessageViewModel
import app.nav.RouteFiles
import com.jaltatia.ipc.bean.DeviceBeanForMessageSelect
import com.jaltatia.ipc.bean.MessageBean
import com.jaltatia.ipc.bean.MessageExtendBean
import com.jaltatia.tpmsgimplmodule.MessageManagerProxyImp
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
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

/** The cloud reminder records page: a record of a kept message opens that message's detail page, which shows the message. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class CloudReminderMessageRecordActivityTest {
    private val store = MessageManagerProxyImp.instance

    @After
    fun clearStore() = store.messagesByDevice.clear()

    @Test
    fun aRecordOpensItsMessageDetail() {
        RouteFiles.init(RuntimeEnvironment.getApplication())
        UnbuiltServices.register()   // the service module (cloud storage state) is not built
        // Resumed, not laid out: its rows' layout (record_item) is LayoutGen's
        val activity = Robolectric.buildActivity(CloudReminderMessageRecordActivity::class.java).create().start().resume().get()
        val cam = DeviceBeanForMessageSelect("cam", 0, 1L, "")
        val time = System.currentTimeMillis() / 1000 - 3600
        store.messagesByDevice[1L] = CopyOnWriteArrayList(listOf(
            MessageBean(
                "m7", 7L, time, time, 1, intArrayOf(3), 0, 0, 0, emptyList(), 0,
                false, false, "", "", emptyList(), cam.channelID, false, 0f, MessageExtendBean()
            ).apply { deviceInfo = cam }
        ))

        // What the page does when its list is refreshed and a record is tapped (the page's own view model)
        val viewModel = ViewModelProvider(activity)[CloudMessageViewModel::class.java]
        viewModel.loadMessages()
        viewModel.loadMessageDetail(viewModel.cloudMessages.single())

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MessageDetailActivity::class.java.name, next.component?.className)
        assertEquals(7L, (next.getSerializableExtra(MessageDetailActivity.EXTRA_MESSAGE) as MessageBean).messageIndex)
        val detail = Robolectric.buildActivity(MessageDetailActivity::class.java, next).setup().get()
        val text = detail.binding.messageContentTv.text.toString()
        assertTrue(text.isNotEmpty())
        assertEquals(MessageDateUtils.getMessageTypeString(1, intArrayOf(3), detail, detail.device?.alias, MessageExtendBean()), text)
    }
}
