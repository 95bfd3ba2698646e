/*
 * Checks that DeviceListAdapter, bound at position 0 for a page whose device list is empty,
 * stretches its placeholder row to full height and shows the placeholder's icon.
 */
package app.devicelist3

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import app.devicelist2.ContentBinding
import app.resources.R
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DeviceListAdapterTest {
    @Test
    fun theFullSizePlaceholderOfAnEmptyListShowsItsIcon() {
        // a page without devices
        val page = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ContentBinding::class.java)) { _, m, _ ->
            if (m.name == "getDeviceList") mutableListOf<Any>() else null
        } as ContentBinding
        val context = RuntimeEnvironment.getApplication()
        // The view starts at WRAP_CONTENT, so the height assertion shows that binding switched it
        // to MATCH_PARENT.
        val view = FrameLayout(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // holder.iconIv is read with ?. below, so without a child carrying icon_iv the
            // visibility check would compare VISIBLE with null and fail.
            addView(ImageView(context).apply { id = R.id.icon_iv })
        }
        val holder = PlaceholderViewHolder(view)
        DeviceListAdapter(page).bindItemViewHolder(holder, 0)
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view.layoutParams.height)
        assertEquals(View.VISIBLE, holder.iconIv?.visibility)
    }
}
