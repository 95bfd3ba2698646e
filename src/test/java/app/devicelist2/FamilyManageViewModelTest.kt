package app.devicelist2

import com.jaltatia.ipc.bean.GroupBean
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import devicelist.DeviceListManagerProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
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
}
