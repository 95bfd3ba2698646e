/*
 * Binds one NortaTroBean row of TagListAdapter into the common quick view holder layout and clicks
 * its detail bar, expecting onTagClicked with that tag and no onTagRemoved. NortaTroManager's
 * singleton holds the device the adapter reads. A dynamic proxy implements DeviceForList with only
 * the channel count, the alias, equals and hashCode, and tearDown clears the device again so that
 * later tests see none.
 */
package app.tag

import android.app.Activity
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import app.nortatro.NortaTroListener
import app.res.ViewIds
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.tplibcomm.bean.NortaTroBean
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import res.LayoutIds

/** The AR tag list's rows and what their bars hand to the listener. */
@RunWith(RobolectricTestRunner::class)
class TagListAdapterTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val manager = NortaTroManager.getInstance()

    @After
    fun tearDown() {
        manager.deviceInfo = null
    }

    @Test
    fun detailBarOfALiveTagShowsTheTag() {
        // four channels, so a tag on channel 2 is live
        manager.deviceInfo = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DeviceForList::class.java)) { proxy, m, args ->
            when (m.name) {
                "getMaxChannelNumber" -> 4
                "getAlias" -> "Hall"
                "equals" -> args[0] === proxy
                "hashCode" -> System.identityHashCode(proxy)
                else -> null
            }
        } as DeviceForList
        // The listener records both callbacks, so the test can show that the click reached one and
        // not the other.
        val removed = mutableListOf<NortaTroBean>()
        val clicked = mutableListOf<NortaTroBean>()
        val adapter = TagListAdapter(activity, object : NortaTroListener {
            override fun onTagRemoved(nortaTro: NortaTroBean) {
                removed += nortaTro
            }

            override fun onTagClicked(nortaTro: NortaTroBean) {
                clicked += nortaTro
            }
        })
        val tag = NortaTroBean(tagId = 1, name = "Door", chnId = 2)
        adapter.setData(arrayListOf(tag))
        // Inflated against a throwaway FrameLayout with attachToRoot false, so the row gets layout
        // params but stays detached.
        val row = LayoutInflater.from(activity).inflate(LayoutIds.LY_COMMON_ADAPTER_QUICK_VIEW_HOLDER, FrameLayout(activity), false)
        // convert is called directly for position 0, with no RecyclerView involved.
        adapter.convert(BaseRecyclerViewHolder(row), 0)
        val detail = row.findViewById<TextView>(ViewIds.TV_AR_TAG_EXTRA_DETAIL)

        detail.performClick()

        // The click hands over the very bean given to setData.
        assertEquals(listOf(tag), clicked)
        assertTrue(removed.isEmpty())
    }
}
