/*
 * Runs during app startup. In the early phase it registers the login listener from
 * VideoPIPModeManager on the device-info service. The low phase only traces. Both phases report
 * true.
 */
package com.jaltatia.videoplayimplmodule

import android.app.Application
import app.startup2.AppInitListener
import app.playback.ServiceLocator
import com.jaltatia.videoplayexportmodule.VideoPIPModeManager
import tracelog.MethodTrace

class VideoPlayModuleInit : AppInitListener {

    override fun onInitAhead(application: Application): Boolean {
        MethodTrace.enter(11562)
        ServiceLocator.deviceInfoForVideoPlayService.addLoginListener(VideoPIPModeManager.getLoginListener())
        MethodTrace.exit(11562)
        return true
    }

    override fun onInitLow(application: Application): Boolean {
        MethodTrace.enter(11563)
        MethodTrace.exit(11563)
        return true
    }
}
