/*
 * Tests the media picker's selection rules through onItemSelectChanged, with the options passed in
 * "extra_pick_media_options". picker() starts the activity, then loads the media list into the
 * adapter, and each test reads mSelectedMedia after its taps. The third argument of
 * onItemSelectChanged is the item's current state: false selects the item and true removes it.
 */
package com.jaltatia.tplibcomm.ui.view.mediapicker

import android.content.Intent
import com.jaltatia.filemanager.MultiMediaBean
import com.jaltatia.tpdepositimplmodule.DepositTestApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The media picker's selection rule: an item over its type's size limit is refused, and single mode keeps one item. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DepositTestApp::class)
class MediaPickerActivityTest {

    /**
     * Only id and size change between images; path and name are built from the id.
     */
    private fun image(id: Long, size: Long) = MultiMediaBean(id, "/sdcard/DCIM/$id.jpg", "$id.jpg", 0L, 1, "image/jpeg", size, 0L)

    private fun picker(options: MediaPickerActivity.PickerOptions, media: List<MultiMediaBean>): MediaPickerActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), MediaPickerActivity::class.java)
            .putExtra("extra_pick_media_options", options)
        val activity = Robolectric.buildActivity(MediaPickerActivity::class.java, intent).setup().get()
        // Loaded after setup, so this list replaces whatever the activity loaded on start.
        activity.mAdapter.setMediaList(media, emptyList())
        return activity
    }

    @Test
    fun anImageOverTheSizeLimitIsRefusedAndSingleModeKeepsTheLastTapped() {
        // 3 × 1048576 bytes, which the next taps show is refused under imageSizeLimit 2.
        val big = image(1, 3L * 1048576)
        val small = image(2, 1048576)
        val other = image(3, 1000)
        val picker = picker(MediaPickerActivity.PickerOptions.createDefault().apply {
            imageSizeLimit = 2
            singleSelectMode = true
        }, listOf(big, small, other))

        picker.onItemSelectChanged(0, big, false)
        assertEquals(emptyList<MultiMediaBean>(), picker.mSelectedMedia)

        picker.onItemSelectChanged(1, small, false)
        // In single mode, "other" replaces "small".
        picker.onItemSelectChanged(2, other, false)
        assertEquals(listOf(other), picker.mSelectedMedia)

        // true marks the item as already selected, so this tap removes it.
        picker.onItemSelectChanged(2, other, true)
        assertEquals(emptyList<MultiMediaBean>(), picker.mSelectedMedia)
    }

    @Test
    fun anItemThatWouldPassTheTotalSizeLimitIsRefused() {
        val a = image(1, 600)
        val b = image(2, 600)
        val picker = picker(MediaPickerActivity.PickerOptions.createDefault().apply {
            // 600 + 600 = 1200, over the limit of 1000, so b is refused and a is kept.
            totalSizeLimit = 1000
            totalSizeLimitMessage = "Too large"
        }, listOf(a, b))
        picker.onItemSelectChanged(0, a, false)
        picker.onItemSelectChanged(1, b, false)
        assertEquals(listOf(a), picker.mSelectedMedia)
    }
}
