/*
 * Reads the Robolectric application's resources to check three things: the id holders in several
 * packages point at real resources of the expected type and entry, strings, colours and drawables
 * have distinct state-dependent values, and the font asset the application loads at start exists.
 */
package app.res

import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import com.jaltatia.ipc.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ResourceIdsTest {
    private val res: Resources = RuntimeEnvironment.getApplication().resources

    @Test
    fun hardCodedIdsAreTheResourcesOfTheirFieldNames() {
        // Each holder constant must equal the generated R field of the same name, so a renumbered
        // resource fails here.
        assertEquals(R.id.view2131296358, account2.ViewIds.view2131296358)
        assertEquals(R.drawable.drawableA, app.deviceadd.DrawableIds.drawableA)
        // Type and entry names are read back from the number itself, so the check proves it
        // resolves to the drawable named drawableA and not just to an equal int.
        assertEquals("drawable/drawableA", res.getResourceTypeName(app.deviceadd.DrawableIds.drawableA) + "/" +
                res.getResourceEntryName(app.deviceadd.DrawableIds.drawableA))
        // a second holder giving the name to another number keeps its number, under a suffixed name
        assertEquals(R.string.resourceIdA_c61, app.resid.ResourceIds.resourceIdA)
        // String values spell out their resource name, so reading the text confirms which entry
        // the number resolves to.
        assertEquals("Resource id a c61", res.getString(app.resid.ResourceIds.resourceIdA))
    }

    @Test
    fun stringsSayTheirNameAndKeepTheCallersArguments() {
        assertEquals("Common ok", res.getString(R.string.common_ok))
        // The format argument 3 must show up in the text, so the string keeps a placeholder for
        // the caller's value.
        assertEquals("Alarm count enabled 3", res.getString(StringRes.ALARM_COUNT_ENABLED, 3))
    }

    @Test
    fun coloursAndDrawablesTellStatesApart() {
        val normal = res.getColor(R.color.accent_normal, null)
        val pressed = res.getColor(R.color.accent_pressed, null)
        // Full alpha 0xff rules out a transparent colour.
        assertEquals(0xff, Color.alpha(normal))
        assertNotEquals(normal, pressed)
        val icon = res.getDrawable(app.deviceadd.DrawableIds.drawableA, null) as BitmapDrawable
        // An inner pixel must be opaque, so the bitmap really draws something.
        assertEquals(0xff, Color.alpha(icon.bitmap.getPixel(12, 12)))
        val button = res.getDrawable(R.drawable.bg_gradient_blue_btn, null) as StateListDrawable
        // The pressed state set selects one item of the StateListDrawable; its GradientDrawable
        // fill colour is compared with the item chosen for enabled alone.
        button.state = intArrayOf(STATE_ENABLED, STATE_PRESSED)
        val down = (button.current as GradientDrawable).color!!.defaultColor
        button.state = intArrayOf(STATE_ENABLED)
        assertNotEquals(down, (button.current as GradientDrawable).color!!.defaultColor)
    }

    @Test
    fun theFontTheApplicationLoadsIsThere() {
        // IPCApplication.onCreate: Typeface.createFromAsset(getAssets(), "fonts/osdsong.ttf") throws when it is missing
        Typeface.createFromAsset(RuntimeEnvironment.getApplication().assets, "fonts/osdsong.ttf")
    }
}

private const val STATE_ENABLED = 0x0101009e   // android.R.attr.state_enabled
private const val STATE_PRESSED = 0x010100a7   // android.R.attr.state_pressed
