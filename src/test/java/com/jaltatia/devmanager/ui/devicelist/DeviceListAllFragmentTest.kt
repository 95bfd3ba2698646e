/*
 * Hosts DeviceListAllFragment as tab 0 inside a FragmentActivity under StartedTestApp, and checks
 * what it shows from the DeviceListManagerImplement singleton. It covers the local devices when
 * there is no home, a chosen group's devices, one pager page per group, and, when signed in, the
 * title bar's add and home actions. Each test fills the manager first, then calls open. open adds
 * the fragment, gives it the host as its callback and drains the main looper; shownRows lays out
 * the list to read its rows. routes registers the account service before each test, and
 * clearManager empties the shared manager afterwards.
 */
package com.jaltatia.devmanager.ui.devicelist

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.WindowManagerGlobal
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.channel.DeviceForListWrapper
import app.devicelist2.DeviceListMixAdapter
import app.devicelist2.FamilyManageViewModel
import app.nav.RouteFiles
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.deviceinfoliststorage.DeviceBean
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.ipc.bean.GroupBean
import com.jaltatia.ipc.bean.HomeBean
import com.jaltatia.tpaccountimplmodule.AccountServiceImp
import com.jaltatia.tpdeviceaddimplmodule.ui.querystatus.DeviceAddByQrcodeActivity
import com.jaltatia.tplibcomm.ui.fragment.base.BaseCommonMainActivityFragment
import devicelist.DeviceListManagerImplement
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import app.res.StringRes

/** Tab 0: the device list shows the devices the device list manager holds for the shown group. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedTestApp::class)
class DeviceListAllFragmentTest {

    /**
     * This activity host implements the fragment's main callback and reports a signed-out user; it
     * is open so that SignedInHost can override it.
     */
    open class Host : FragmentActivity(), BaseCommonMainActivityFragment.MainActivityCallback {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // The FrameLayout's ID is CONTAINER, so the transaction in open can put the fragment
            // in it.
            setContentView(FrameLayout(this).apply { id = CONTAINER })
        }
        override fun isUserLoggedIn(): Boolean = false
        override fun getUserName(): String = ""
        override fun setBottomTabLayoutVisible(isShow: Boolean) {}
        override fun onFragmentEvent(eventID: Int, mBundle: Bundle?) {}
        override fun onUserLogout() {}
    }

    /**
     * Reports a signed-in user, which enables the title bar's add and home actions.
     */
    class SignedInHost : Host() {
        override fun isUserLoggedIn(): Boolean = true
        override fun getUserName(): String = "user@example.com"
    }

    /**
     * This is the app-wide singleton, so anything a test puts in it stays until clearManager runs.
     */
    private val manager = DeviceListManagerImplement.instance

    // a stored device as the list manager wraps it
    private fun device(alias: String): DeviceForList =
        DeviceForListWrapper(DeviceBean().apply { this.alias = alias; cloudDeviceID = alias })

    private fun open(hostClass: Class<out Host> = Host::class.java): DeviceListAllFragment {
        // setup() takes the host through create, start and resume, so its container exists before
        // the fragment is added.
        val host = Robolectric.buildActivity(hostClass).setup().get()
        val fragment = DeviceListAllFragment()
        // as MainActivity adds tab 0: into its container, then it hands itself as the callback
        host.supportFragmentManager.beginTransaction().add(CONTAINER, fragment, "devicelist").commitNow()
        fragment.setMainCallback(host)
        // Runs the work the fragment posted, so its rows and pages are bound before the asserts.
        shadowOf(Looper.getMainLooper()).idle()
        return fragment
    }

    private fun shownRows(fragment: DeviceListAllFragment): List<String> {
        val list = fragment.binding!!.recyclerView
        // A RecyclerView creates its row views only during layout. Without this measure and layout
        // pass at 1080 by 1920, childCount would stay 0.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        // Each laid-out row is read as a TextView, so only rows that fit on screen count.
        return (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
    }

    /** The routes the program's start brings up: the group pages find the linkage and account services through them. */
    @Before
    fun routes() {
        RouteFiles.init(RuntimeEnvironment.getApplication())
        // Added after RouteFiles.init under group "Account", the first segment of its path.
        ARouter.getInstance().addRouteGroup { atlas ->
            atlas["/Account/AccountService"] = RouteMeta.build(RouteType.PROVIDER, AccountServiceImp::class.java,
                "/Account/AccountService", "Account", null, -1, Int.MIN_VALUE)
        }
    }

    @After
    fun clearManager() {
        // Empties every list the tests fill, including the garage group's devices, so later tests
        // start from an empty manager; release runs last.
        manager.deviceList.clear()
        manager.setGroups(emptyList())
        manager.setDevicesForHome("garage", mutableListOf())
        manager.release()
    }

    @Test
    fun withNoHomeTheTabShowsTheLocalDevices() {
        // With homeList empty, the tab lists deviceList in order.
        manager.deviceList.addAll(listOf(device("Porch"), device("Hall")))
        val fragment = open()
        assertEquals(listOf("Porch", "Hall"), shownRows(fragment))
    }

    @Test
    fun switchGroupShowsThatGroupsDevicesAndAnUnknownGroupKeepsTheShownOne() {
        manager.deviceList.add(device("Porch"))
        // A single group, "garage", whose devices are set in the next line.
        manager.setGroups(listOf(GroupBean("garage", "", "", "Garage", 0, 1, false)))
        manager.setDevicesForHome("garage", mutableListOf(device("Car")))
        val fragment = open()

        // Switching to a known group shows only that group's devices.
        fragment.switchGroup("garage")
        assertEquals(listOf("Car"), shownRows(fragment))
        // "attic" matches no group, so the rows shown before stay as they are.
        fragment.switchGroup("attic")
        assertEquals(listOf("Car"), shownRows(fragment))
    }

    @Test
    fun thePagerHasAPageForEachGroupListingTheGroupsDevices() {
        // One group gives exactly one DeviceListSingleFragment among the tab's child fragments.
        manager.setGroups(listOf(GroupBean("garage", "", "", "Garage", 0, 1, false)))
        val car = device("Car")
        manager.setDevicesForHome("garage", mutableListOf(car))
        val fragment = open()

        // the one group's page, which the pager adds to the tab's own fragments
        val page = fragment.childFragmentManager.fragments.filterIsInstance<DeviceListSingleFragment>().single()
        val rows = page.binding!!.recyclerView.adapter as DeviceListMixAdapter
        // The page's adapter holds the same car object that was given to the manager.
        assertEquals(listOf(car), rows.adapterCallback.getAllDeviceList())
        // the leading row, the filter row and the car
        assertEquals(3, rows.itemCount)
    }

    @Test
    fun signedInTheTitleBarsAddImageOpensTheQrCodeAddPage() {
        val fragment = open(SignedInHost::class.java)
        // The tap starts DeviceAddByQrcodeActivity with extra_list_type 0.
        fragment.binding!!.rightImage.performClick()

        val started = shadowOf(fragment.requireActivity()).nextStartedActivity
        assertEquals(DeviceAddByQrcodeActivity::class.java.name, started.component!!.className)
        assertEquals(0, started.getIntExtra("extra_list_type", -1))
    }

    @Test
    fun signedInTheTitleNamesTheShownHomeAndOpensTheFamilyManagementWhoseChosenHomeTheTabThenShows() {
        // Two homes, each with a matching group, so the pager has two pages.
        manager.homeList.addAll(listOf(HomeBean("home-1", "My home", "MY_FAMILY", 1, 0, false),
            HomeBean("home-2", "Holiday flat", "CUSTOM", 0, 0, false)))
        manager.setGroups(listOf(GroupBean("home-1", "MY_FAMILY", "", "My home", 0, 1, false),
            GroupBean("home-2", "CUSTOM", "", "Holiday flat", 0, 0, false)))
        val fragment = open(SignedInHost::class.java)
        val title = fragment.binding!!.titleText
        // The title shows the first home's name.
        assertEquals("My home", title.text.toString())

        // Tapping the title starts FamilyManageActivity.
        title.performClick()
        val started = shadowOf(fragment.requireActivity()).nextStartedActivity
        assertEquals(FamilyManageActivity::class.java.name, started.component!!.className)

        // the family page's row tap on the second home (its switchHome), then it finishes
        FamilyManageViewModel().apply { setHomeList(manager.getHomeList()) }.deleteGroupAt(1)
        // The result data is null and the code is RESULT_CANCELED. The tab still moves to the home
        // chosen through the shared manager, not through the result intent.
        fragment.onActivityResult(3601, Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()
        // The pager moves to page 1, the second home, and the title follows.
        assertEquals(1, fragment.binding!!.viewPager.currentItem)
        assertEquals("Holiday flat", title.text.toString())
    }

    @Test
    fun theFamilyPagesHomePopupAsksBeforeDeletingTheHomeAndOpensItsRename() {
        manager.homeList.addAll(listOf(HomeBean("home-1", "My home", "MY_FAMILY", 1, 0, false),
            HomeBean("home-2", "Holiday flat", "CUSTOM", 0, 0, false)))
        // The family page is started directly, with the two homes already in the manager.
        val page = Robolectric.buildActivity(FamilyManageActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        fun popupText(id: Int): View {
            // Lays out the list and long-presses the second laid-out row to open its popup. It
            // then searches every window root for the given view ID and takes the last match, from
            // the newest window.
            page.binding.recyclerView.apply { measure(0, 0); layout(0, 0, 1080, 1920) }.getChildAt(1).performLongClick()
            val wm = WindowManagerGlobal.getInstance()
            return wm.viewRootNames.mapNotNull { wm.getRootView(it)?.findViewById<View>(id) }.last()
        }

        // The first popup text opens a confirmation dialog whose title is
        // StringRes.deleteEmptyHome, before anything is deleted.
        popupText(com.jaltatia.ipc.R.id.twoTextFirst).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(page.getString(StringRes.deleteEmptyHome), (ShadowDialog.getLatestDialog()
            .findViewById<TextView>(com.jaltatia.ipc.R.id.dialog_tips_title_tv)).text.toString())
        // popupText long-presses again, so the second option comes from a newly opened popup.
        popupText(com.jaltatia.ipc.R.id.twoTextSecond).performClick()
        // The rename page receives the home's name under FAMILY_NAME_KEY.
        assertEquals("Holiday flat", shadowOf(page).nextStartedActivity.getStringExtra(com.jaltatia.devmanager.ui.devicegroup.GroupNameActivity.FAMILY_NAME_KEY))
    }

    companion object {
        /**
         * The view ID given to the host's container and used by open's transaction.
         */
        const val CONTAINER = 0x7f0b7002
    }
}
