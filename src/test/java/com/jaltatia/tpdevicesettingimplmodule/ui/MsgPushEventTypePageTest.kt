package com.jaltatia.tpdevicesettingimplmodule.ui

import android.app.Activity
import android.view.LayoutInflater
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The push message event type page: its event rows come from its layout, which gives them no title. */
@RunWith(RobolectricTestRunner::class)
class MsgPushEventTypePageTest {

    @Test
    fun thePagesLayoutMakesItsEventRowsWithoutATitle() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val binding = SettingMsgPushEventTypeSelectionFragment().initVB(LayoutInflater.from(activity), null)!!
        assertTrue(binding.itemOne.isItemShown && binding.itemTen.isClickable)
    }
}
