package com.jaltatia.tpplayimplement.ui.preview

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The preset add dialog opens with the preset's default name in its field, for the channel it was made for. */
@RunWith(RobolectricTestRunner::class)
class PresetAddDialogTest {

    @Test
    fun shownDialogOffersTheDefaultNameForItsChannel() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = PresetAddDialog.newInstance("Add preset", 7L, 0, 0, 3, "Preset 2", false)
        dialog.show(activity.supportFragmentManager, PresetAddDialog.TAG)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Preset 2", dialog.editedName)
        assertEquals(3, dialog.channelId)
        assertEquals(7L, dialog.deviceId)
    }
}
