package com.jaltatia.tplibcomm.app

import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.devicelistmanagerexport.service.DevInfoServiceForList
import com.jaltatia.storage.SPUtils
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class BaseModuleInitTest {
    @Test
    fun theEarlyInitBringsTheRouterUpAndTriesTheOldSettingsOnce() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(BaseModuleInit().onInitAhead(app))

        // the modules initialised after it reach their services through the router
        assertTrue(ARouter.getInstance().build("/DevInfoManager/DevInfoForList").navigation() is DevInfoServiceForList)
        // no older settings database here: nothing is copied, and the migration is marked done
        assertEquals(-7, SPUtils.getInt(app, "/DecodeMode", -7))
        assertTrue(SPUtils.getBoolean(app, "MineModuleMigrationManagerVersion3FinishedKey", false))
    }
}
