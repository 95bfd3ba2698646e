package com.jaltatia.tpmsgimplmodule.ui

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.nav.RouteFiles
import app.res.ViewIds
import com.jaltatia.ipc.bean.DeviceBeanForMessageSelect
import com.jaltatia.ipc.bean.MessageBean
import com.jaltatia.ipc.bean.MessageExtendBean
import com.jaltatia.tpmsgimplmodule.MessageManagerProxyImp
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.UnbuiltServices

/** The cloud reminder records page: a record of a kept message, tapped, opens that message's detail page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class CloudReminderMessageRecordActivityTest {
    private val store = MessageManagerProxyImp.instance

    @After
    fun clearStore() = store.messagesByDevice.clear()

    @Test
    fun aTappedRecordOpensItsMessageDetail() {
        RouteFiles.init(RuntimeEnvironment.getApplication())
        UnbuiltServices.register()   // the service module (cloud storage state) is not built
        val cam = DeviceBeanForMessageSelect("cam", 0, 1L, "")
        val time = System.currentTimeMillis() / 1000 - 3600
        store.messagesByDevice[1L] = CopyOnWriteArrayList(listOf(
            MessageBean(
                "m7", 7L, time, time, 1, intArrayOf(3), 0, 0, 0, emptyList(), 0,
                false, false, "", "", emptyList(), cam.channelID, false, 0f, MessageExtendBean()
            ).apply { deviceInfo = cam }
        ))

        val activity = Robolectric.buildActivity(CloudReminderMessageRecordActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.findViewById<RecyclerView>(ViewIds.listView)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(ViewIds.messageInfoLayout).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MessageDetailActivity::class.java.name, next.component?.className)
        assertEquals(7L, (next.getSerializableExtra(MessageDetailActivity.EXTRA_MESSAGE) as MessageBean).messageIndex)
    }
}
