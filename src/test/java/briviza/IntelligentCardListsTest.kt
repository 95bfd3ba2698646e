/*
 * Checks the values the intelligent card reads. A visitor list page callback adds visitors to
 * FaceVisitorCloudManager's shared family list and reports the new count. A capture bean with no
 * URL becomes a gallery bean shown from its path. The people filter strings are the same labels
 * that TalraVioManager's label maps hold.
 */
package briviza

import app.async.ResponseCallback
import com.jaltatia.filelistplaybackimpl.bean.PeopleFilterBean
import com.jaltatia.filelistplaybackimpl.bean.PeopleFilterBean.FilterType
import com.jaltatia.tpfilelistplaybackexport.bean.TalraVioBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The lists and labels the service tab's intelligent card reads from the face and capture managers. */
class IntelligentCardListsTest {
    private val answers = mutableListOf<Triple<Int, String, String>>()
    private val callback = object : ResponseCallback<String> {
        override fun callback(errorCode: Int, data: String, error: String) {
            answers += Triple(errorCode, data, error)
        }
    }

    @Test
    fun lastHistoryPageFillsTheFamilyVisitorsAndReportsTheirCount() {
        // The family list is shared singleton state, so the test measures growth from the count
        // taken before the call rather than an absolute size.
        val before = FaceVisitorCloudManager.getFamilyVisitorsCopy().size
        VisitorListPageCallback(null, null, callback, "dev-1", 0, true, false, null, "tag")
            .invoke("""{"nextSequenceId":"0","visitorList":[{"visitorId":"v1","comment":"Ann","isWatched":true}]}""")
        val family = FaceVisitorCloudManager.getFamilyVisitorsCopy()
        assertEquals(before + 1, family.size)
        // The count is reported as a string together with error code 0 and an empty error.
        assertEquals(Triple(0, family.size.toString(), ""), answers.single())
    }

    @Test
    fun aCaptureWithoutUrlIsShownFromItsPathAsACapture() {
        val capture = TalraVioBean().apply { captureId = "c1"; path = "/pics/c1.jpg"; captureTimestamp = 5L }
        // No URL is set on the capture, so the gallery bean takes its file path.
        val shown = TalraVioManager.toGalleryBeans(arrayListOf(capture)).single()
        assertEquals("/pics/c1.jpg", shown.path)
        assertTrue(shown.isTalraVio)
    }

    @Test
    fun peopleFilterLabelsAreTheCaptureManagersAttributeLabels() {
        // The gender filter string for "male" is the capture manager's label for the same key.
        assertEquals(TalraVioManager.getGenderLabels()["male"], PeopleFilterBean.getFilterString(FilterType.GENDER, "male", 0, true))
        // a camera without AI names its pink with the pink-rose label
        assertEquals(TalraVioManager.getClothColorLabels()["pink_rose"], PeopleFilterBean.getFilterString(FilterType.UPPER_CLOTH_COLOR, "pink", 0, false))
    }
}
