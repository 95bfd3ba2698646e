/*
 * Runs the album grid fragment in a bare host activity over a temporary folder holding one photo
 * and one video. openAlbum points the album manager at that folder through reflection. open() then
 * adds the fragment, waits for its adapter and lays the list out so cells exist. The tests tap a
 * cell and read the started detail intent, build the detail screen from that intent, and check
 * that sharing accepts a selected photo but not a selected video. Cells are found by the item
 * index in their Point tag.
 */
package com.jaltatia.tpalbumimplmodule

import android.graphics.Point
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.deviceadd.IdRes
import com.jaltatia.tpalbumimplmodule.core.AlbumManagerImpl
import com.jaltatia.tpalbumimplmodule.core.AlbumNative
import com.jaltatia.tpalbumimplmodule.ui.AbstractAlbumDetailViewGroup
import com.jaltatia.tpalbumimplmodule.ui.AlbumDetailActivity
import com.jaltatia.tpalbumimplmodule.ui.AlbumGridListFragment
import com.jaltatia.tpalbumimplmodule.ui.AlbumNormalVideoViewGroup
import com.jaltatia.tpalbumimplmodule.ui.FileShareDialogFragment
import com.jaltatia.tpalbumimplmodule.ui.PhotoGridAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import java.io.File

/**
 * The album grid as AlbumActivity hosts it, on the test host Application (IPCApplication is not
 * in the build yet): the album folder's files, a tap opening the detail screen (a video on its
 * video view group), and the share selection rule.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class AlbumGridListFragmentTest {
    /**
     * Its only view is a FrameLayout with the CONTAINER id, so the fragment has somewhere to be
     * added.
     */
    class Host : FragmentActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = CONTAINER })
        }
    }

    /**
     * Set again before each test, under the app's files directory.
     */
    private lateinit var root: File

    @Before
    fun openAlbum() {
        root = File(RuntimeEnvironment.getApplication().filesDir, "album").apply { mkdirs() }
        // nativeHandle is a static field, which is why set receives null as the target. It is set
        // before any fragment is created, so the grid and getPath read this folder.
        AlbumManagerImpl::class.java.getDeclaredField("nativeHandle").apply { isAccessible = true }
            .set(null, AlbumNative.init(root.path))
        // a.jpg is dated now and b.mp4 one second earlier. The tests expect a.jpg at item 0 and
        // b.mp4 at item 1.
        File(root, "a.jpg").apply { writeText("a"); setLastModified(System.currentTimeMillis()) }
        File(root, "b.mp4").apply { writeText("b"); setLastModified(System.currentTimeMillis() - 1000) }
    }

    private fun open(): Pair<Host, RecyclerView> {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val fragment = AlbumGridListFragment()
        // commitNow adds the fragment synchronously, so requireView() works on the next line. The
        // "album_grid" tag is how shareTakesOnlyPhotos finds the fragment again.
        host.supportFragmentManager.beginTransaction().add(CONTAINER, fragment, "album_grid").commitNow()
        val list = fragment.requireView().findViewById<RecyclerView>(IdRes.album_recycler_view)
        val end = System.currentTimeMillis() + 10_000
        // The adapter is set only after loading. The loop polls every 10 ms for up to 10 s, and
        // then open goes on either way.
        while (list.adapter == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
        // A fixed 1080×1920 measure and layout gives the list child views, which cell() needs.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        shadowOf(Looper.getMainLooper()).idle()
        return host to list
    }

    /** Cells hold the (section, item) point they show as their tag; the date row has none. */
    private fun cell(list: RecyclerView, item: Int) =
        (0 until list.childCount).map { list.getChildAt(it) }.first { (it.tag as? Point)?.y == item }

    @Test
    fun gridShowsTheFolderAndATapOpensTheDetailOfThatFile() {
        val (host, list) = open()
        // The count is one date row plus two file cells. Both files fall in the same section.
        assertEquals(1 + 2, (list.adapter as PhotoGridAdapter).count)
        // Section 0's title must equal the fixed label that the adapter gives this date.
        assertEquals("今天", (list.adapter as PhotoGridAdapter).getDateTitle(0))

        // Item 1 is b.mp4.
        cell(list, 1).performClick()

        // The detail screen is started for a result, so the plain next-started queue would not
        // return it.
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(AlbumDetailActivity::class.java.name, started.intent.component!!.className)
        // x is the section and y is the item. AlbumManagerImpl.getPath turns them back into the
        // file.
        val point = started.intent.getParcelableExtra<Point>(AlbumDetailActivity.EXTRA_POINT)!!
        assertEquals(File(root, "b.mp4").path, AlbumManagerImpl.getPath(point.x, point.y))
    }

    /**
     * Searches depth-first and returns the first detail view group found, or null when there is
     * none, which fails the is-check.
     */
    private fun groupIn(view: View): AbstractAlbumDetailViewGroup? = view as? AbstractAlbumDetailViewGroup
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { groupIn(g.getChildAt(it)) } }

    @Test
    fun theDetailScreenShowsATappedVideoOnItsVideoViewGroup() {
        val (host, list) = open()
        cell(list, 1).performClick()

        val started = shadowOf(host).nextStartedActivityForResult
        // Building the detail screen from the same intent makes it open on the file that was
        // tapped.
        val detail = Robolectric.buildActivity(AlbumDetailActivity::class.java, started.intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(groupIn(detail.window.decorView) is AlbumNormalVideoViewGroup)
    }

    @Test
    fun shareTakesOnlyPhotos() {
        val (host, list) = open()
        val fragment = host.supportFragmentManager.findFragmentByTag("album_grid") as AlbumGridListFragment
        val share = fragment.requireView().findViewById<android.view.View>(IdRes.album_share_button)

        // A long click selects item 1, the video. With only that selected, share must open no
        // dialog.
        cell(list, 1).performLongClick()
        share.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(fragment.childFragmentManager.findFragmentByTag(FileShareDialogFragment.TAG))

        // Clears the video selection, so only the photo is selected next.
        fragment.exitSelectMode(false)
        cell(list, 0).performLongClick()
        share.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = fragment.childFragmentManager.findFragmentByTag(FileShareDialogFragment.TAG)!!
        // path_list holds only the photo's path.
        assertEquals(listOf(File(root, "a.jpg").path), dialog.requireArguments().getStringArrayList("path_list"))
    }

    companion object {
        /**
         * Used both as the FrameLayout's id and as the container id in the fragment transaction.
         * The two uses must match.
         */
        const val CONTAINER = 0x7f0a7001
    }
}
