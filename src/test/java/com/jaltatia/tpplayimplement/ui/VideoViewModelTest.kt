/*
 * Exercises TPWindowManager's singleton controllers alongside VideoViewModel. A window
 * configuration stored under one user name supplies the default quality, and a window swap changes
 * only the UI-to-native index map. Both tests use the same singleton manager.
 */
package com.jaltatia.tpplayimplement.ui

import android.util.SparseArray
import app.constants.PlayEntranceType
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import com.jaltatia.tplibcomm.bean.VideoConfigureBean
import com.jaltatia.windowcontroller.TPWindowManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The player's windows: a window's stored quality is the user's, and UI windows map to the controller's. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class VideoViewModelTest {
    @Test
    fun aWindowStartsInTheUsersStoredQualityAndAnotherUserHasNone() {
        val manager = TPWindowManager.getInstance()
        manager.setUserName("alice")
        // The quality array holds 1 for the cam's window, which is what getDefaultQuality2 returns
        // while the user is alice.
        manager.createController(0, PlayEntranceType.Home, true, 0).updateSingleWindowConfig(
            0, 0, arrayOf("cam"), intArrayOf(0), arrayOf(""), intArrayOf(1), booleanArrayOf(true), 0L, 0
        )
        val video = VideoViewModel()
        video.setupVideo(arrayOf("cam"), intArrayOf(0), arrayOf(""), 0, VideoConfigureBean(), true, 0L, PlayEntranceType.Home)
        assertEquals(1, video.getDefaultQuality2("cam", 0))

        manager.setUserName("bob")
        // Switching to bob, with nothing stored for him, gives 0.
        assertEquals(0, video.getDefaultQuality2("cam", 0))
    }

    @Test
    fun theSelectedWindowIsSetThroughTheUiMapAndASwitchSwapsOnlyTheMap() {
        val controller = TPWindowManager.getInstance().createController(0, PlayEntranceType.Home, false, 0)
        // UI 0 maps to native 2 and UI 2 to native 0.
        controller.setInitialUItoNativeIndexMap(SparseArray<Int>().apply { put(0, 2); put(2, 0) })
        controller.setSelectedWindow(0)
        assertEquals(0, controller.selectedWindow)

        // The native window stays selected; after the swap it sits under UI window 2.
        controller.switchWindow(0, 2)
        assertEquals(2, controller.selectedWindow)
    }
}
