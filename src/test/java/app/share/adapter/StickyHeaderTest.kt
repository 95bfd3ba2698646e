/*
 * Builds a one-group share device list with createSimpleAdapter and a StickyHeader over a
 * FrameLayout, then checks that bindHeader makes the bound group the header's currentGroup. The
 * check compares identity only.
 */
package app.share.adapter

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import app.channel.DeviceShareWrapper
import com.jaltatia.tpshareexportmodule.bean.DeviceForShare
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The pinned group header of the share device list. */
@RunWith(RobolectricTestRunner::class)
class StickyHeaderTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun firstGroupAfterConstructionIsStored() {
        val group: DeviceForShare = DeviceShareWrapper(null)
        val groups = listOf(group)
        val adapter = ShareDeviceSelectAdapter.createSimpleAdapter(false, groups, null, null)
        // The container gets explicit layout params, full width and wrapped height, before the
        // header is built on it.
        val container = FrameLayout(activity).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val header = StickyHeader(activity, container, adapter, groups)

        header.bindHeader(activity, adapter, group)

        assertSame(group, header.currentGroup)
    }
}
