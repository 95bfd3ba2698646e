/*
 * Drives TPRecycleViewLoadMore inside a Robolectric activity. One test scrolls a 30-row list to
 * its end again and again and counts load-more callbacks. The other binds an adapter with no rows
 * and checks that its empty producer supplies the single row shown. The load test follows the
 * order the list needs: a load fires at the end, further scrolls wait for stopLoadMore, and after
 * setPullLoadEnable(false) the extra row is gone and no load fires.
 */
package com.jaltatia.uifoundation.list

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerViewAdapter
import com.jaltatia.uifoundation.list.viewholder.ViewProducer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** An empty list shows its producer's empty row; load-more: one load at a time until stopLoadMore (after a page or an error); none once disabled at the end. */
@RunWith(RobolectricTestRunner::class)
class TPRecycleViewLoadMoreTest {

    /**
     * Adapter of n plain text rows. Layout params (-1, 100) are MATCH_PARENT wide and 100 px high,
     * so 30 rows (3000 px) overflow the 500 px list and scrolling has an end to reach.
     */
    private class Rows(val n: Int) : BaseRecyclerViewAdapter() {
        override fun getCount() = n
        override fun onCreateCustomizeViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(TextView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(-1, 100)
            }) {}
        override fun onBindCustomizeViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
    }

    @Test
    fun secondLoadWaitsForStopAndNoneAfterTheEnd() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = TPRecycleViewLoadMore(activity)
        val adapter = Rows(30)
        list.layoutManager = LinearLayoutManager(activity)
        list.setAdapter(adapter)
        list.setPullLoadEnable(true)
        var loads = 0
        list.setRecyclerListener(TPRecycleViewLoadMore.RecyclerViewLoadMoreListener { loads++ })
        activity.setContentView(FrameLayout(activity).apply { addView(list, ViewGroup.LayoutParams(-1, 500)) })
        val looper = shadowOf(Looper.getMainLooper())
        looper.idle()
        // With load-more enabled, the adapter reports one row more than its 30. After disabling,
        // it drops back to 30 below.
        assertEquals(31, adapter.itemCount)

        // Forty scrolls of 100 px go well past the content, so the list is at its end. The
        // one-pixel smooth scroll starts an animated scroll, and the two seconds of idling let it
        // finish.
        fun scrollToEndAndRest() {
            repeat(40) { list.scrollBy(0, 100) }
            list.smoothScrollBy(0, 1)
            looper.idleFor(Duration.ofSeconds(2))
        }

        scrollToEndAndRest()
        assertEquals(1, loads)
        scrollToEndAndRest()
        // Still 1: the first load was never stopped, so reaching the end again starts no second
        // load.
        assertEquals(1, loads)

        // Ending the pending load lets the next scroll to the end load again, taking the count to
        // 2.
        list.stopLoadMore()
        scrollToEndAndRest()
        assertEquals(2, loads)

        list.stopLoadMore()
        list.setPullLoadEnable(false)
        // Disabling pull-load removes the extra row, so the count goes from 31 to 30 and the final
        // scroll adds no load.
        assertEquals(30, adapter.itemCount)
        scrollToEndAndRest()
        assertEquals(2, loads)
    }

    @Test
    fun emptyListShowsTheEmptyHolder() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = TPRecycleViewLoadMore(activity)
        val adapter = Rows(0)
        adapter.setEmptyViewProducer(object : ViewProducer {
            override fun onCreateMyViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
                ViewProducer.DefaultEmptyViewHolder(TextView(parent.context))
            override fun onBindMyViewHolder(holder: RecyclerView.ViewHolder) {
                (holder.itemView as TextView).text = "empty"
            }
        })
        list.layoutManager = LinearLayoutManager(activity)
        list.setAdapter(adapter)
        activity.setContentView(FrameLayout(activity).apply { addView(list, ViewGroup.LayoutParams(-1, 500)) })
        shadowOf(Looper.getMainLooper()).idle()
        // With zero rows and an empty producer set, exactly one child is laid out, created and
        // bound by that producer.
        assertEquals(1, list.childCount)
        val holder = list.getChildViewHolder(list.getChildAt(0))
        assertTrue(holder is ViewProducer.DefaultEmptyViewHolder)
        assertEquals("empty", (holder.itemView as TextView).text.toString())
    }
}
