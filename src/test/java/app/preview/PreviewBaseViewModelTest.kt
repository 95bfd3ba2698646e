/*
 * Checks how PreviewBaseViewModel's ListRequestCallback drives the preview's LiveData: onRequest
 * clears errorLive to 0, and both an empty success and a failed reply leave hasSpeakersLive false
 * with errorLive at 2.
 */
package app.preview

import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The preview's speaker list answers: an empty refresh and a failed request both end in error 2. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class PreviewBaseViewModelTest {
    @Test
    fun anEmptyRefreshAndAFailedRequestReportNoSpeakersAndError2() {
        val preview = PreviewBaseViewModel()
        // Seeded to 2, so the 0 asserted after onRequest can only come from the reset.
        preview.errorLive.value = 2

        val refresh = preview.ListRequestCallback(true)
        refresh.onRequest()
        assertEquals(0, preview.errorLive.value)
        refresh.callback(0, emptyList(), "")
        assertEquals(false, preview.hasSpeakersLive.value)
        assertEquals(true, preview.speakerRefreshLive.value)
        assertEquals(2, preview.errorLive.value)

        preview.errorLive.value = 0
        val firstLoad = preview.ListRequestCallback(false)
        firstLoad.onRequest()
        // Code -1 with one name: the failure still sets error 2, yet the returned list is stored
        // in speakerListField.
        firstLoad.callback(-1, listOf("hall"), "")
        assertEquals(false, preview.hasSpeakersLive.value)
        assertEquals(2, preview.errorLive.value)
        assertEquals(arrayListOf("hall"), preview.speakerListField)
    }
}
