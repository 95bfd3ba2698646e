package app.devicelist2

import android.os.Looper
import com.jaltatia.ipc.bean.GroupBean
import com.jaltatia.ipc.bean.HomeBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import devicelist.DeviceListManagerImplement
import devicelist.DeviceListManagerProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.cloud.StandInCloud
import java.io.File

/**
 * The family page's delete of the chosen home, an empty one (deleteHome): the cloud deletes it, the page's list is the
 * homes left and the first home is the current one again.
 * The groups GroupTransferDeviceActivity offers when devices are moved within a home (its view model's
 * filterGroupList, tab 0): the shown home's custom groups, less the group the devices are in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)   // the view model reads BaseApplication
class FamilyManageViewModelTest {

    @Test
    fun devicesMoveOnlyToTheOtherCustomGroupsOfTheShownHome() {
        val manager = DeviceListManagerProvider.getDeviceListManager()
        val home = manager.getCurrentHome()
        manager.setGroups(listOf(
            GroupBean("g1", "CUSTOM", home, "Hall", 0, 0, false),
            GroupBean("g2", "CUSTOM", home, "Yard", 0, 0, false),
            GroupBean("pet", "PET", home, "Pets", 0, 0, false),
            GroupBean("g3", "CUSTOM", "$home-other", "Office", 0, 0, false)))

        val viewModel = FamilyManageViewModel()
        viewModel.filterGroupList("g1", 0)

        assertEquals(listOf("g2"), viewModel.getGroupListLive().value!!.map { it.id })
    }

    @Test
    fun aFailedMoveOfDevicesFromAHomeThatListsNoneShowsTheErrorAsAToast() {
        val manager = DeviceListManagerProvider.getDeviceListManager()
        val home = manager.getCurrentHome()
        manager.setDevicesForHome(home, ArrayList())    // the home shown lists no devices

        val viewModel = FamilyManageViewModel()
        viewModel.moveDevicesToHome(home, listOf("g2"), "$home-other")
        val deadline = System.currentTimeMillis() + 10000
        while (viewModel.baseUiStateLiveData.value?.toastMessage == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        // the manager answers an update of no devices with the general error
        assertEquals(false, viewModel.getHomeDeletedLive().value)
        assertEquals(TPNetworkContext.getErrorMessage(TPNetworkContext.EC_GENERAL), viewModel.baseUiStateLiveData.value!!.toastMessage)
    }

    @Test
    fun theChosenEmptyHomeDeletedOnTheFamilyPageIsDeletedAtTheCloudAndTheFirstHomeIsCurrentAgain() {
        val cloud = StandInCloud(File("stubs/cloud/cloud.json").readText())
        val manager = DeviceListManagerImplement.instance
        TPNetworkContext.initNetWork()
        TPNetworkContext.updateServiceUrl(TPNetworkContext.BASIC_CLOUD, cloud.start())
        manager.homeList.addAll(listOf(HomeBean("home-1", "My home", "MY_FAMILY", 4, 0, false),
            HomeBean("home-2", "Holiday flat", "CUSTOM", 0, 0, false)))
        try {
            val viewModel = FamilyManageViewModel().apply { setHomeList(manager.getHomeList()) }
            viewModel.deleteGroupAt(1)    // the row tap chooses it
            viewModel.deleteHome("home-2")
            val deadline = System.currentTimeMillis() + 10000
            while (viewModel.getHomeList().size == 2 && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            assertEquals(listOf("My home"), viewModel.getHomeList().map { it.name })
            assertEquals(listOf("home-1"), cloud.state.getAsJsonArray("homes").map { it.asJsonObject.get("groupId").asString })
            assertEquals("home-1", manager.getCurrentHome())
        } finally {
            manager.release()
            TPNetworkContext.deInit()
            cloud.stop()
        }
    }
}
