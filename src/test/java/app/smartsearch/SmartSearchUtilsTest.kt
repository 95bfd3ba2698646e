package app.smartsearch

import android.os.Looper
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The video AI search page asks for its picture in each size its device takes (superApp/playback/generateImageSearchPictures):
 * a picture within every limit goes back as it is, once a size; a picture that is not there is refused.
 */
@RunWith(RobolectricTestRunner::class)
class SmartSearchUtilsTest {
    @get:Rule
    val folder = TemporaryFolder()

    private fun generate(request: String): JsonObject {
        var answer: String? = null
        SmartSearchUtils.generateImageSearchPictures(request) { answer = it }
        // The page is answered on the main thread.
        shadowOf(Looper.getMainLooper()).idle()
        return JsonParser.parseString(answer).asJsonObject
    }

    @Test
    fun aPictureWithinEveryLimitIsHandedBackOnceASize() {
        val picture = folder.newFile("search.jpg").apply { writeBytes(ByteArray(2048)) }
        val answer = generate("{\"imagePath\":\"${picture.absolutePath}\",\"maxImageFileSizeList\":[3,1]}")
        assertEquals(0, answer["error_code"].asInt)
        val paths = answer["result"].asJsonObject["imagePathList"].asJsonArray.map { it.asString }
        assertEquals(listOf(picture.absolutePath, picture.absolutePath), paths)
    }

    @Test
    fun aPictureThatIsNotThereIsRefused() {
        val answer = generate("{\"imagePath\":\"${folder.root.absolutePath}/none.jpg\",\"maxImageFileSizeList\":[1]}")
        assertEquals(-601701, answer["error_code"].asInt)
    }
}
