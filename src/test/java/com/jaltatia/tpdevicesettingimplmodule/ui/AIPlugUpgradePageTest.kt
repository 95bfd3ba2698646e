/*
 * Drives the AI plug-in upgrade page under Robolectric and checks that its view model reaches
 * NEED_UPGRADE for a plug-in whose device-reported version is newer. The test registers the
 * setting-side device info provider with ARouter and builds a local device store in a temporary
 * folder. It adds a camera and queues four device answers on ShadowDeviceRequests, in the order
 * the page is expected to ask. It then starts the activity for that camera and pumps the main
 * looper until the step changes or eight seconds pass. Finally it reads the plug-in list and the
 * recorded requests.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.content.Intent
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import app.nav.RouteFiles
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.deviceinfoliststorage.DevInfoServiceForSettingImpl
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import devicesetting.ShadowDeviceRequests
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import viewmodel.AIPlugUpgradeViewModel

/** The AI plug-in upgrade page, started for a camera: its view model checks the plug-ins with the device. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class, shadows = [ShadowDeviceRequests::class], instrumentedPackages = ["com.jaltatia.deviceinfoliststorage"])
class AIPlugUpgradePageTest {
    /**
     * A fresh directory for each test, removed afterwards, so the local.db file never carries over
     * from another test.
     */
    @get:Rule val dir = TemporaryFolder()

    @Test
    fun aPlugInWithANewerVersionOffersTheUpgrade() {
        val app = RuntimeEnvironment.getApplication()
        RouteFiles.init(app)
        val path = "/DevInfoManager/DevInfoForSetting"
        // Registers DevInfoServiceForSettingImpl as a PROVIDER route under the path the setting
        // code looks up; without this group ARouter has nothing to hand back for that path.
        ARouter.getInstance().addRouteGroup { atlas ->
            atlas[path] = RouteMeta.build(RouteType.PROVIDER, DevInfoServiceForSettingImpl::class.java, path, "DevInfoManager", null, -1, Int.MIN_VALUE)
        }
        // The store's handle is set up before the database path is given to it.
        TPDeviceInfoStorageContext.initHandle()
        TPDeviceInfoStorageContext.setupLocalDb(dir.root.absolutePath + "/local.db")
        val camera = TPDeviceInfoStorageContext.addLocalDevice("10.0.0.9", 80, "admin", "pw", "CC-DD", 1, 443, 0, 0, "IPC")
        // The recorded requests and the answers are static state on ShadowDeviceRequests, so a
        // previous test's entries are cleared first; otherwise the indexes used below would shift.
        ShadowDeviceRequests.sent.clear()
        ShadowDeviceRequests.answers.clear()
        ShadowDeviceRequests.answer = DevResponse(-1, "")
        // the plug-ins, the check asked, the check done (action status 4), the newer version found
        ShadowDeviceRequests.answers += DevResponse(0, """{"plugin_manager":{"plugins":[{"plugin_1":{"plugin_name":"pet","plugin_id":"p1","plugin_ver":"1.0"}}]}}""")
        ShadowDeviceRequests.answers += DevResponse(0, "{}")
        ShadowDeviceRequests.answers += DevResponse(0, """{"cloud_status":{"check_plugins_ver":{"owner":1,"action_status":4}}}""")
        // Version 1.1 here against the 1.0 reported above is the newer version; its release log
        // "faster" is asserted below.
        ShadowDeviceRequests.answers += DevResponse(0, """{"plugin_manager":{"get_plugins_update_info":[{"plugin_1":{"plugin_name":"pet","plugin_id":"p1","plugin_ver":"1.1","release_log":"faster"}}]}}""")

        // The page finds the camera through the device id the store gave it when the camera was
        // added.
        val intent = Intent(app, SettingAIPlugUpgradeActivity::class.java)
            .putExtra("extra_device_id", camera.deviceID).putExtra("extra_list_type", 0)
        // setup() creates, starts and resumes the activity; idling then runs the main-thread work
        // it posted, so the fragment is attached before it is looked up.
        val page = Robolectric.buildActivity(SettingAIPlugUpgradeActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails if the activity hosts no upgrade fragment or more than one.
        val fragment = page.supportFragmentManager.fragments.filterIsInstance<SettingAIPlugUpgradeFragment>().single()
        // Fetches the view model scoped to the fragment; the assertions rely on it being the one
        // the page drives.
        val vm = ViewModelProvider(fragment).get(AIPlugUpgradeViewModel::class.java)

        // Polls every 10 ms, idling the main looper so posted LiveData values land, for at most
        // 8000 ms; on timeout the next assertion reports whatever step was reached.
        val until = System.currentTimeMillis() + 8000
        while (vm.upgradeState.value?.step != AIPlugUpgradeViewModel.UpgradeStep.NEED_UPGRADE && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(AIPlugUpgradeViewModel.UpgradeStep.NEED_UPGRADE, vm.upgradeState.value?.step)
        val plug = vm.plugList.value!!.single()
        assertEquals("p1", plug.mPlugID)
        assertTrue(plug.mNewVersion)
        assertEquals("faster", plug.mReleaseLog)
        // sent[1] is the second request, the one answered by the second queued answer; on failure
        // the message prints every request sent.
        assertTrue(ShadowDeviceRequests.sent.toString(), ShadowDeviceRequests.sent[1].contains("check_plugins_ver"))
    }
}
