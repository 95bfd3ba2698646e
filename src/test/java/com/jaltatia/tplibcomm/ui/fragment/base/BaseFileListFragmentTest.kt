/*
 * Tests how the file list fragment finds and selects the file for a time. The second and third
 * bean arguments act as each file's start and end, as the expected positions show. Lookup returns
 * the last file that covers the time, otherwise the file that starts next, otherwise -1. Selection
 * marks the found file, unmarks the previous one and stores the requested time.
 */
package com.jaltatia.tplibcomm.ui.fragment.base

import android.os.Bundle
import app.base.BaseFileListViewModel
import app.base.UpdateDataInfo
import com.jaltatia.tplibcomm.bean.FileListItemBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import androidx.fragment.app.FragmentActivity
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp

@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class BaseFileListFragmentTest {
    /**
     * The smallest subclass that gives the fragment a view model.
     */
    class Files : BaseFileListFragment<FileListItemBean, BaseFileListViewModel<FileListItemBean>>() {
        override fun initVM() = BaseFileListViewModel<FileListItemBean>()
        override fun initData(savedInstanceState: Bundle?) {}
        override fun onItemsChanged(updateInfo: UpdateDataInfo<FileListItemBean>) {}
    }

    @Test
    fun aTimeSelectsTheLastFileCoveringItOrElseTheNextToStart() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val list = Files()
        // Added to the content view so the fragment gets a view and its view model.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, list).commitNow()
        val files = listOf(FileListItemBean(1, 100, 200), FileListItemBean(1, 150, 300),
            FileListItemBean(1, 500, 600), FileListItemBean(1, 400, 450))
        // The files go straight into the view model's list in this order; lookup does not follow
        // list order.
        list.viewModel.dataList += files

        // 180 lies in both 100–200 and 150–300; the later index, 1, wins.
        assertEquals(1, list.findPositionForTime(180))
        // 350 lies in no file. The next start after it is 400 at index 3, even though 500 comes
        // earlier in the list.
        assertEquals(3, list.findPositionForTime(350))
        // 700 is past every file.
        assertEquals(-1, list.findPositionForTime(700))

        list.selectItemAtTime(180)
        // 420 falls in 400–450. The file selected for 180 is unmarked.
        list.selectItemAtTime(420)
        assertSame(files[3], list.viewModel.currentItem)
        // The stored timestamp is the requested time, not the file's start.
        assertEquals(420L, list.viewModel.timestamp)
        assertTrue(files[3].isSelected)
        assertFalse(files[1].isSelected)
    }
}
