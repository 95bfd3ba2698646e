/*
 * Exercises ShareManager's static state on a real Activity: opening favourites starts
 * FavoriteListActivity, the product share panel forwards its product and platform to
 * sharePlatformCallback and then closes, and favourite events clear isPending.
 * clearDiscoverInstance runs after each test and, as the last test shows, nulls the favourite and
 * playback callbacks, so callbacks set in one test don't reach the next.
 */
package app.share

import android.app.Activity
import app.ids.trackActivity
import com.jaltatia.tpdiscover.bean.clearDiscoverInstance
import com.jaltatia.tpdiscover.entity.InformationItem
import com.jaltatia.tpdiscover.entity.Product
import com.jaltatia.tpdiscover.entity.SharePlatform
import com.jaltatia.tpdiscover.entity.VideoListItem
import com.jaltatia.tpdiscover.ui.favorite.FavoriteListActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import widget.ActionDialogHelper

/** The discover tab's share state: the favourites entry, the share panel, the trackers and their release. */
@RunWith(RobolectricTestRunner::class)
class ShareManagerTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @After
    fun tearDown() = clearDiscoverInstance()

    @Test
    fun openFavoriteListStartsTheFavouritesScreen() {
        ShareManager.openFavoriteList(activity)
        // Robolectric records started intents instead of launching them; nextStartedActivity
        // returns the earliest one.
        assertEquals(FavoriteListActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun sharePanelHandsItsProductToTheShareCallback() {
        val shared = mutableListOf<Pair<Product?, SharePlatform>>()
        ShareManager.sharePlatformCallback = object : ShareManager.SharePlatformCallback {
            override fun shareVideo(videoItem: VideoListItem?, shareType: SharePlatform) {}
            override fun shareInformation(information: InformationItem?, shareType: SharePlatform) {}
            override fun shareProduct(product: Product?, shareType: SharePlatform) {
                shared += product to shareType
            }
        }
        val product = Product(id = 7, productName = "C200")
        // fill binds the product into a panel of type PRODUCT.
        val panel = ActionDialogHelper(activity, false, ActionDialogHelper.Type.PRODUCT).fill(product)
        panel.show()
        // Tapping the WeChat entry must hand over the same product with SharePlatform.WECHAT
        // exactly once and dismiss the panel.
        panel.binding.shareForMoreWechatView.performClick()
        assertEquals(listOf(product to SharePlatform.WECHAT), shared)
        assertFalse(panel.isShowing)
    }

    @Test
    fun pendingFlagTagsOnlyTheFirstTimedFavouriteEventAndTeardownReleasesTheTrackers() {
        // favoriteCallback is used with !! right after trackActivity, so this call must have set
        // it.
        trackActivity(activity)
        ShareManager.isPending = true
        // onFavoriteAdded(0) leaves isPending true and 12 clears it: a zero value does not count
        // as the first timed event.
        ShareManager.favoriteCallback!!.onFavoriteAdded(0)
        assertTrue(ShareManager.isPending)
        ShareManager.favoriteCallback!!.onFavoriteAdded(12)
        assertFalse(ShareManager.isPending)

        clearDiscoverInstance()
        assertNull(ShareManager.favoriteCallback)
        assertNull(ShareManager.playbackCallback)
    }
}
