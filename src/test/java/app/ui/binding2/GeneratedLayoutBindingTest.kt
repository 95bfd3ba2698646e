/*
 * Checks the layout binding classes: inflate builds a layout with a ConstraintLayout root and
 * fills each view field, inflate with true attaches the root to the given parent, and bind on a
 * view that lacks the ids throws a NullPointerException whose message ends with the first missing
 * id.
 */
package app.ui.binding2

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding4.ImageItemsBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GeneratedLayoutBindingTest {
    private val inflater = LayoutInflater.from(RuntimeEnvironment.getApplication())

    @Test
    fun bindingsInflateTheirLayoutAndFindEveryView() {
        val card = DetailCardBinding.inflate(inflater)
        assertTrue(card.root is ConstraintLayout)
        assertSame(card.root, card.titleText.parent)
        // The field's id must equal the app R id of the same name.
        assertEquals(app.R.id.detail_card_badge_icon, card.badgeIcon.id)

        val parent = FrameLayout(inflater.context)
        val items = ImageItemsBinding.inflate(inflater, parent, true)
        assertSame(parent, items.root.parent)
    }

    @Test
    fun bindOnAViewWithoutTheIdsNamesTheFirstMissingOne() {
        val e = assertThrows(NullPointerException::class.java) {
            // A bare FrameLayout has none of the ids, so bind fails at multi_section_section_one,
            // the first one it looks up.
            MultiSectionBinding.bind(FrameLayout(inflater.context))
        }
        assertTrue(e.message!!.endsWith("id/multi_section_section_one"))
    }
}
