/*
 * Checks the album grid end to end: the test opens the native album handle on a folder of its own
 * and writes three files with chosen modification times. It then drives AlbumViewModel's load and
 * delete and reads the results back through a PhotoGridAdapter built over AlbumManagerImpl. The
 * grid is handed AlbumManagerImpl and no model, so its counts follow what the model's calls leave
 * there, and the handle must be set before either object is built. The private await drains the
 * main looper until a LiveData emits, so each grid assertion follows a finished load or delete.
 */
package com.jaltatia.tpalbumimplmodule

import android.graphics.Point
import android.os.Looper
import android.view.View
import androidx.lifecycle.LiveData
import app.res.ids2.AlbumViewModel
import com.jaltatia.tpalbumimplmodule.core.AlbumManagerImpl
import com.jaltatia.tpalbumimplmodule.core.AlbumNative
import com.jaltatia.tpalbumimplmodule.ui.PhotoGridAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The album grid's rows come from the album folder, read again by the view model's load and delete. */
@RunWith(RobolectricTestRunner::class)
class AlbumGridTest {
    /**
     * Observes forever so the LiveData counts as active, then idles the main looper in 10 ms steps
     * until a value arrives or 10 s pass; on a timeout got is still null and the !! throws, so the
     * test fails instead of hanging.
     */
    private fun <T> await(data: LiveData<T>): T {
        var got: T? = null
        data.observeForever { got = it }
        val end = System.currentTimeMillis() + 10_000
        while (got == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return got!!
    }

    @Test
    fun gridShowsADateRowPerDayAndACellPerFileThenLosesTheDeletedOne() {
        // No Application of the app's own is in the build yet (AlbumManagerImpl finds its folder
        // through it), so the album's handle is opened on a folder of the test's.
        val root = File(RuntimeEnvironment.getApplication().filesDir, "album").apply { mkdirs() }
        // nativeHandle is a static field, set here with a null receiver, so AlbumManagerImpl's
        // handle is replaced through reflection and points at root.
        AlbumManagerImpl::class.java.getDeclaredField("nativeHandle").apply { isAccessible = true }
            .set(null, AlbumNative.init(root.path))
        // One day in milliseconds: a.jpg and b.jpg are one second apart on the same day, and c.mp4
        // is two days earlier, which gives two date headers and three cells.
        val day = 24 * 3600 * 1000L
        File(root, "a.jpg").apply { writeText("a"); setLastModified(System.currentTimeMillis()) }
        File(root, "b.jpg").apply { writeText("b"); setLastModified(System.currentTimeMillis() - 1000) }
        File(root, "c.mp4").apply { writeText("c"); setLastModified(System.currentTimeMillis() - 2 * day) }
        val grid = PhotoGridAdapter(object : PhotoGridAdapter.ItemEventListener() {
            override fun onClick(v: View) {}
            override fun onLongClick(v: View) = false
        }, AlbumManagerImpl, ArrayList<Point>())

        val model = AlbumViewModel()
        model.loadAlbum()
        assertEquals(0, await(model.getRefreshResult()))
        assertEquals(AlbumViewModel.LoadState.FINISHED, model.loadState)
        // The rows are header, a.jpg, b.jpg, header, c.mp4: position 3 is the second day's header
        // and position 4 is section 1, item 0.
        assertEquals(2 + 3, grid.count)
        assertEquals(true, grid.isHeaderPosition(3))
        assertEquals(Point(1, 0), grid.getPointForPosition(4))

        // The final listing shows that b.jpg is removed; the grid drops from five rows to four
        // because the first day keeps a.jpg and its header.
        model.deletePhotos(intArrayOf(0), intArrayOf(1), "deleting")
        assertEquals(0, await(model.getDeleteResult()))
        assertEquals(2 + 2, grid.count)
        assertEquals(listOf("a.jpg", "c.mp4"), root.list()!!.sorted())
    }
}
