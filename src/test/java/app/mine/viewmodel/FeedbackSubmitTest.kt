/*
 * Exercises clearFeedback on BaseViewModel with one picked image and one compressed copy in the
 * app cache. It first passes a failing code, then 0. On failure, both lists and the file are
 * expected to stay, and the message is reported through the base UI state. On success, the copy is
 * deleted, both lists are emptied and the count is posted.
 */
package app.mine.viewmodel

import android.os.Looper
import com.jaltatia.filemanager.MultiMediaBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The end of a feedback upload (MineHelpViewModelExt.clearFeedback on the feedback view models' base). */
@RunWith(RobolectricTestRunner::class)
class FeedbackSubmitTest {

    @Test
    fun onlyASentFeedbackDeletesItsCompressedCopiesAndPostsTheResult() {
        val viewModel = BaseViewModel()
        // A real file, so the test can see whether success deletes it.
        val copy = File(RuntimeEnvironment.getApplication().cacheDir, "feedback_zoomed_1.png").apply { writeText("png") }
        viewModel.selectedImages += MultiMediaBean(1, "/sdcard/DCIM/1.jpg", "1.jpg", 0, 1, "image/jpeg", 3, 0)
        viewModel.attachmentPaths += copy.path

        // A failed upload keeps the picked images and their copies for a retry and shows the failure.
        viewModel.clearFeedback(-40401, "sent", 5, "failed")
        assertTrue(copy.exists())
        assertEquals(1, viewModel.getPendingCount())
        assertNull(viewModel.feedbackResult.value)
        // The toast is posted to the main looper, so it appears only after idling.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("failed", viewModel.baseUiStateLiveData.value?.toastMessage)

        // Code 0 counts as sent.
        viewModel.clearFeedback(0, "sent", 5, "failed")
        assertFalse(copy.exists())
        assertEquals(0, viewModel.getPendingCount())
        assertTrue(viewModel.attachmentPaths.isEmpty())
        // The posted result is the third argument, 5.
        assertEquals(5, viewModel.feedbackResult.value)
    }
}
