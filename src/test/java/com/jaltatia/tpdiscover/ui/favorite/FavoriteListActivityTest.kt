package com.jaltatia.tpdiscover.ui.favorite

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import com.jaltatia.devmanager.ui.devicelist.StartedTestApp
import com.jaltatia.tpdiscover.bean.saveFavoriteVideo
import com.jaltatia.tpdiscover.entity.VideoListItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The favourites (the mine tab's favourites row): a video favourited on its page is on the videos tab; an empty tab shows its hint. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedTestApp::class)
class FavoriteListActivityTest {

    @Test
    fun aFavouredVideoIsListedAndAnEmptyTabShowsItsHint() {
        val app = RuntimeEnvironment.getApplication()
        saveFavoriteVideo(app, VideoListItem(id = 21, title = "Porch camera at night", videoUrl = "http://127.0.0.1:1/v21.mp4", isFavor = true), true)

        val screen = Robolectric.buildActivity(FavoriteListActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()

        // the pages by tab: 0 products, 1 videos, 2 information; the products tab is shown first
        val products = screen.mPageView.get(0).get()!!
        assertEquals(View.VISIBLE, products.findViewById<View>(ViewIds.empty_layout).visibility)
        assertFalse(screen.mTvEdit.isEnabled)
        val videos = screen.mPageView.get(1).get()!!.findViewById<RecyclerView>(ViewIds.recycler_view)
        assertEquals(1, videos.adapter!!.itemCount)
    }
}
