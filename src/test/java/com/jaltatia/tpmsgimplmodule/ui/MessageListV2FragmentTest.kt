/*
 * Hosts MessageListV2Fragment in a minimal activity and adds it the way a main screen adds a tab.
 * The tests check which messages of the shared MessageManagerProxyImp store it lists and in what
 * order. open seeds three messages across two devices before the host exists, so the first load
 * sees them. Contents are read both from the view model and from rows laid out by hand. The delete
 * test swaps in a CommonBaseActivity host and a local server from stubs/cloud/cloud.json.
 * clearStore empties the singleton after each test.
 */
package com.jaltatia.tpmsgimplmodule.ui

import android.os.Bundle
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import com.jaltatia.ipc.R
import com.jaltatia.ipc.bean.DeviceBeanForMessageSelect
import com.jaltatia.ipc.bean.MessageBean
import com.jaltatia.ipc.bean.MessageExtendBean
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.tplibcomm.ui.fragment.base.BaseCommonMainActivityFragment
import com.jaltatia.tpmsgimplmodule.MessageManagerProxyImp
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import com.jaltatia.uifoundation.dialog.TipsDialog
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.cloud.StandInCloud

/** Tab 1: the message list shows what the message store holds for the chosen devices. */
@RunWith(RobolectricTestRunner::class)
class MessageListV2FragmentTest {

    /**
     * The plain host sets a FrameLayout with id CONTAINER as its content, so the add transaction
     * has a container. Its callback methods report a logged-in user and ignore events.
     */
    class Host : FragmentActivity(), BaseCommonMainActivityFragment.MainActivityCallback {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = CONTAINER })
        }
        override fun isUserLoggedIn(): Boolean = true
        override fun getUserName(): String = "alice"
        override fun setBottomTabLayoutVisible(isShow: Boolean) {}
        override fun onFragmentEvent(eventID: Int, mBundle: Bundle?) {}
        override fun onUserLogout() {}
    }

    /** The main screen as the delete dialog needs it: a CommonBaseActivity. */
    class MainHost : CommonBaseActivity<ViewBinding>(), BaseCommonMainActivityFragment.MainActivityCallback {
        /**
         * The theme is set before super.onCreate so that views built during creation use AppTheme.
         */
        override fun onCreate(bundle: Bundle?) {
            setTheme(R.style.AppTheme)
            super.onCreate(bundle)
        }
        /**
         * The binding's root is a FrameLayout with the CONTAINER id. ViewBinding has a single
         * method, so the lambda returning root supplies getRoot.
         */
        override fun createBinding(): ViewBinding = FrameLayout(this).apply { id = CONTAINER }.let { root -> ViewBinding { root } }
        override fun initView() {}
        override fun isUserLoggedIn(): Boolean = true
        override fun getUserName(): String = "alice"
        override fun setBottomTabLayoutVisible(isShow: Boolean) {}
        override fun onFragmentEvent(eventID: Int, mBundle: Bundle?) {}
        override fun onUserLogout() {}
    }

    /**
     * This store is a shared singleton: what is written here is what the fragment reads, and it
     * outlives each test unless cleared.
     */
    private val store = MessageManagerProxyImp.instance
    /**
     * The aliases let rows be told apart by their leading text.
     */
    private val cam = DeviceBeanForMessageSelect("cam", 0, 1L, "").apply { alias = "Garden" }
    private val door = DeviceBeanForMessageSelect("door", 0, 2L, "").apply { alias = "Door" }

    /**
     * The subtype is always 0; only index, time, type and device vary.
     */
    private fun message(index: Long, time: Long, type: Int, device: DeviceBeanForMessageSelect) =
        MessageBean(
            "m$index", index, time, time, type, intArrayOf(0), 0, 0, 0, emptyList(), 0,
            false, false, "", "", emptyList(), device.channelID, false, 0f, MessageExtendBean()
        ).apply { deviceInfo = device }

    private fun open(args: Bundle, hostClass: Class<out FragmentActivity> = Host::class.java): MessageListV2Fragment {
        // Times 1000, 3000 and 2000 interleave the two devices, so newest first gives m2 (cam), m3
        // (door), m1 (cam).
        store.messagesByDevice[1L] = CopyOnWriteArrayList(listOf(message(1, 1000, 1, cam), message(2, 3000, 2, cam)))
        store.messagesByDevice[2L] = CopyOnWriteArrayList(listOf(message(3, 2000, 1, door)))
        val host = Robolectric.buildActivity(hostClass).setup().get()
        val fragment = MessageListV2Fragment().apply { arguments = args }
        // as MainActivity adds the tab: into its container, then it hands itself as the callback
        host.supportFragmentManager.beginTransaction().add(CONTAINER, fragment, "tab1").commitNow()
        fragment.setMainCallback(host as BaseCommonMainActivityFragment.MainActivityCallback)
        // Idling lets posted loads finish before the caller reads the list.
        shadowOf(Looper.getMainLooper()).idle()
        return fragment
    }

    private fun shownRows(fragment: MessageListV2Fragment): List<String> {
        val list = fragment.binding!!.messageListRv
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
    }

    @After
    fun clearStore() {
        store.messagesByDevice.clear()
        store.mDevices.clear()
    }

    @Test
    fun homeTabShowsTheStoredMessagesOfTheMessageDevicesNewestFirst() {
        // Both devices are registered before open, and the home-mode list is expected to cover
        // both.
        store.refreshDevices(listOf(cam, door))
        val fragment = open(Bundle().apply { putBoolean("message_event_list_for_home", true) })

        // The order follows time, descending: 3000, 2000, 1000.
        assertEquals(listOf("m2", "m3", "m1"), fragment.viewModel.getMessageList().map { it.messageId })
        val rows = shownRows(fragment)
        assertEquals(3, rows.size)
        // Row 0 is m2 of cam (Garden); row 1 is m3 of door (Door).
        assertTrue(rows[0], rows[0].startsWith("Garden"))
        assertTrue(rows[1], rows[1].startsWith("Door"))
    }

    @Test
    fun listKeepsOnlyTheChosenDevicesAndTheListedTypes() {
        val fragment = open(Bundle().apply {
            putSerializable("message_device_info", cam)
            putIntArray("message_event_list_type", intArrayOf(1))
        })
        // Only cam's messages are kept, and of those only type 1: m1 stays and m2 (type 2) drops.
        assertEquals(listOf("m1"), fragment.viewModel.getMessageList().map { it.messageId })

        // the main screen's device filter switches the list to another device; the type filter stays
        fragment.filterDevices(arrayListOf(door))
        shadowOf(Looper.getMainLooper()).idle()
        // door's single message m3 is type 1, so it passes the type filter that was kept.
        assertEquals(listOf("m3"), fragment.viewModel.getMessageList().map { it.messageId })
        assertEquals(1, shownRows(fragment).size)
    }

    @Test
    @Config(application = CallTestApp::class)
    fun aConfirmedDeleteInEditModeDeletesEverySelectedMessageAtItsOwnDevice() {
        // the stand-in message service's messages: the camera's indexes 1 and 3, the doorbell's 2
        val cloud = StandInCloud(File("stubs/cloud/cloud.json").readText())
        TPNetworkContext.initNetWork()
        TPNetworkContext.updateServiceUrl(TPNetworkContext.MESSAGE_CLOUD, cloud.start())
        try {
            val fragment = open(Bundle().apply { putBoolean("message_event_list_for_home", true) }, MainHost::class.java)
            // These devices use the IDs in the server's state and the same 1L and 2L keys as the
            // seeded store.
            val camera = DeviceBeanForMessageSelect("80A1C0FFEE000000000000000000000000000001", -1, 1L, "")
            val doorbell = DeviceBeanForMessageSelect("80A1C0FFEE000000000000000000000000000003", -1, 2L, "")
            val picked = listOf(message(3, 3000, 1, camera), message(2, 2000, 1, doorbell))
            // This replaces what open seeded. The camera's index 1 is left unselected and must
            // survive the delete.
            store.messagesByDevice[1L] = CopyOnWriteArrayList(listOf(message(1, 1000, 1, camera), picked[0]))
            store.messagesByDevice[2L] = CopyOnWriteArrayList(listOf(picked[1]))

            // two messages of two devices selected in edit mode, then the delete button and its dialog's confirm
            fragment.viewModel.setEditState(true)
            // The selection spans two devices, so each delete has to reach its own device.
            fragment.viewModel.setSelectedMessages(picked)
            fragment.binding!!.deleteIv.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            fragment.childFragmentManager.fragments.filterIsInstance<TipsDialog>().single().dialog!!
                .findViewById<TextView>(R.id.dialog_select_confirm_tv).performClick()

            val deadline = System.currentTimeMillis() + 5000
            // Polls until the store shrinks to one message or 5 s pass, idling the main looper so
            // the answers can land.
            while (store.messagesByDevice.values.flatten().size > 1 && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            // Only the unselected index 1 remains.
            assertEquals(listOf(1L), store.messagesByDevice.values.flatten().map { it.messageIndex })
        } finally {
            // The finally block resets the network context and stops the server even when an
            // assertion above fails.
            TPNetworkContext.deInit()
            cloud.stop()
        }
    }

    companion object {
        /**
         * A fixed view id shared by both hosts' containers and the add transaction.
         */
        const val CONTAINER = 0x7f0b7001
    }
}
