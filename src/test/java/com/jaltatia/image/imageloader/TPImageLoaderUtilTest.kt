/*
 * Exercises the shared image loader in three ways: the Scheme helper that reads, strips and adds
 * uri prefixes; loading a picture through a caller-supplied source into an ImageView; and writing
 * GIF bytes from encoded pictures. The load completes asynchronously, so its test polls the main
 * looper until the view gets a drawable.
 */
package com.jaltatia.image.imageloader

import android.graphics.Bitmap
import android.os.Looper
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.jaltatia.image.imageloader.TPImageLoaderUtil.Scheme
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
class TPImageLoaderUtilTest {
    private val loader = TPImageLoaderUtil.getInstance()

    @Test
    fun schemeIsReadFromTheUriPrefix() {
        assertEquals(Scheme.HTTPS, Scheme.ofUri("HTTPS://cloud/pic.jpg"))
        assertEquals(Scheme.CONTENT, Scheme.ofUri("content://media/external/images/1"))
        // a bare path, and no uri at all, are unknown
        assertEquals(Scheme.UNKNOWN, Scheme.ofUri("/sdcard/pic.jpg"))
        assertEquals(Scheme.UNKNOWN, Scheme.ofUri(null))
        // crop strips the scheme prefix and wrap adds it; crop throws when the uri carries a
        // different scheme.
        assertEquals("folder/image.png", Scheme.FILE.crop("file://folder/image.png"))
        assertEquals("drawable://12", Scheme.DRAWABLE.wrap("12"))
        assertThrows(IllegalArgumentException::class.java) { Scheme.FILE.crop("http://folder/image.png") }
    }

    @Test
    fun definedImageIsFetchedFromTheImageSource() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val view = ImageView(activity).apply { layoutParams = ViewGroup.LayoutParams(32, 32) }
        // An 8x8 PNG encoded in memory is what the source returns.
        val png = ByteArrayOutputStream().also {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        val asked = mutableListOf<String>()

        // a path that is no local picture file goes to the device's image source
        loader.loadDefinedImg(activity, "dev1/ch0/cover", view, { path -> asked += path; png.inputStream() }, null)
        // Up to 200 rounds of idling the main looper and sleeping 10 ms give the load about two
        // seconds.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (view.drawable != null) break
            Thread.sleep(10)
        }

        // The source is asked exactly once, with the path as given.
        assertEquals(listOf("dev1/ch0/cover"), asked)
        assertNotNull(view.drawable)
    }

    @Test
    fun gifIsWrittenFromThePictures() {
        val jpeg = ByteArrayOutputStream().also {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }.toByteArray()
        val gif = loader.generateGif(listOf(jpeg, jpeg), 200).toByteArray()
        // 'GIF89a' is the GIF signature and 0x3b is the trailer byte, so the output starts and
        // ends as a complete file.
        assertEquals("GIF89a", String(gif, 0, 6, Charsets.US_ASCII))
        assertEquals(0x3b.toByte(), gif.last())
        // no pictures: a finished gif with no frames
        assertArrayEquals("GIF89a;".toByteArray(), loader.generateGif(emptyList(), 200).toByteArray())
    }
}
