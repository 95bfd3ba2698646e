package com.jaltatia.tpmineimplmodule.mine

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import app.binding4.TitleListBinding
import app.nav.RouteFiles
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.tpaccountimplmodule.AccountServiceImp
import com.jaltatia.devmanager.ui.DeviceListServiceImp
import com.jaltatia.devmanager.ui.devicelist.BatchModifyPwdSelectDeviceActivity
import com.jaltatia.devmanager.ui.devicelist.StartedTestApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The Mine tab's device manager: with no cloud account its deposit and batch-upgrade rows are hidden; the password row opens the device select of the batch password change. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedTestApp::class)
class MineDeviceManagerActivityTest {

    private fun provider(path: String, service: Class<*>) = ARouter.getInstance().addRouteGroup { atlas ->
        atlas[path] = RouteMeta.build(RouteType.PROVIDER, service, path, path.split('/')[1], null, -1, Int.MIN_VALUE)
    }

    @Test
    fun withoutACloudAccountTheAccountRowsAreHiddenAndThePasswordRowOpensTheDeviceSelect() {
        RouteFiles.init(RuntimeEnvironment.getApplication())
        // the account and device-list route groups are not built yet (they name listed screens): their services by hand
        provider("/Account/AccountService", AccountServiceImp::class.java)
        provider("/DeviceListManager/ServicePath", DeviceListServiceImp::class.java)
        val activity = Robolectric.buildActivity(MineDeviceManagerActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val binding = TitleListBinding.bind(activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0))

        assertEquals(View.GONE, binding.alertLine3.visibility)
        assertEquals(View.GONE, binding.alertLine4.visibility)
        binding.alertLine2.performClick()
        assertEquals(BatchModifyPwdSelectDeviceActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
