/*
 * Checks that the event list adapter lays day groups out as one flat row list, with a title row
 * ahead of each group's events. It also checks the mapping both ways: from a flat position to a
 * group and item point, and from an event back to its flat position. One adapter is filled through
 * replaceGroups with two groups. Its count, header flags, toPoint, getItemAt and findFlatPosition
 * are then read against that single layout.
 */
package app.ui.highlight

import android.graphics.Point
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.tplibcomm.bean.EventListGroupBean
import com.jaltatia.tplibcomm.bean.EventListItemBean
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class BaseEventListAdapterTest {
    /**
     * Each event ends ten after its start, and only the start differs between the events built
     * here.
     */
    private fun event(start: Long) = EventListItemBean(start, start + 10)

    @Test
    fun eachDayHasATitleRowAndARowLeadsBackToItsEvent() {
        val monday = arrayListOf(event(100), event(200), event(300))
        val tuesday = arrayListOf(event(400), event(500))
        // The three binding hooks do nothing, because only the row arithmetic is under test and no
        // view is ever bound.
        val adapter = object : BaseEventListAdapter() {
            override fun bindItemView(view: View, holder: RecyclerView.ViewHolder, item: EventListItemBean) = Unit
            override fun prepareItemClick(view: View, holder: RecyclerView.ViewHolder, item: EventListItemBean) = Unit
            override fun bindItemDetail(view: View, holder: RecyclerView.ViewHolder, item: EventListItemBean) = Unit
        }
        adapter.replaceGroups(arrayListOf(EventListGroupBean("Mon", monday), EventListGroupBean("Tue", tuesday)))

        // title Mon, Monday's three events, title Tue, Tuesday's two events
        assertEquals(7, adapter.count)
        // Rows 0 and 4 are titles: Mon takes row 0 and its three events take rows 1 to 3, so Tue's
        // title falls on row 4.
        assertTrue(adapter.isGroupHeader(0))
        assertTrue(adapter.isGroupHeader(4))
        assertFalse(adapter.isGroupHeader(1))
        assertFalse(adapter.isGroupHeader(5))
        // Flat row 5 is the first row after Tue's title at row 4, so it maps to group 1, item 0.
        assertEquals(Point(1, 0), adapter.toPoint(5))
        assertEquals(tuesday[0], adapter.getItemAt(adapter.toPoint(5)))
        assertEquals(monday[2], adapter.getItemAt(adapter.toPoint(3)))
        // The reverse lookup gives 5 for the same event that toPoint(5) led to.
        assertEquals(5, adapter.findFlatPosition(tuesday[0]))
        // An event that belongs to no group gives -1.
        assertEquals(-1, adapter.findFlatPosition(event(999)))
    }
}
