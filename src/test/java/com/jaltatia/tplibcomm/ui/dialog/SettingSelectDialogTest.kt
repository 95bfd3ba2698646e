package com.jaltatia.tplibcomm.ui.dialog

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The select dialog, shown as its callers show it, finds its title and list in the layout it inflates and lists its choices. */
@RunWith(RobolectricTestRunner::class)
class SettingSelectDialogTest {

    @Test
    fun shownDialogTitlesAndListsItsChoices() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = SettingSelectDialog.newInstance("Night vision", arrayListOf("Auto", "On", "Off"), 1)
        dialog.show(activity.supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Night vision", dialog.titleView.text.toString())
        assertEquals(3, dialog.recyclerView.adapter!!.itemCount)
    }
}
