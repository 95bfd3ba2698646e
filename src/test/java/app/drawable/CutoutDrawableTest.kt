/*
 * Renders CutoutDrawable, wrapping solid red, into a real bitmap and checks single pixels. The
 * area inside the bounds must stay red and the area inside the cutout path must be cleared, even
 * though the bounds do not start at the origin.
 */
package app.drawable

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.graphics.drawable.ColorDrawable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CutoutDrawableTest {

    @Test
    fun boundsAwayFromTheOriginAreDrawnWholeAroundTheHole() {
        val drawable = CutoutDrawable(ColorDrawable(Color.RED))
        // The hole spans 12 to 14, so pixel 13,13 lies inside it.
        drawable.setCutoutPath(Path().apply { addRect(12f, 12f, 14f, 14f, Path.Direction.CW) })
        // The bounds run from 10 to 30. Pixel 25,25 is inside them but well away from the hole.
        drawable.setBounds(10, 10, 30, 30)
        val bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)
        drawable.draw(Canvas(bitmap))
        // the far corner of the bounds keeps the image, the hole is cleared
        assertEquals(Color.RED, bitmap.getPixel(25, 25))
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(13, 13))
    }
}
