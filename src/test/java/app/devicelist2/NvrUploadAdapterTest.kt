/*
 * Checks two behaviours of NvrUploadAdapter under Robolectric: a group header's visibility follows
 * whether its group still holds files, and removing a group's last file sends removal notices that
 * also cover the header. Both tests build a real adapter with a listener that does nothing and
 * call bindGroupHeader and removeFile directly, with no RecyclerView attached.
 */
package app.devicelist2

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.devmanager.ui.bean.NVRMediaUploadFileGroupInfo
import com.jaltatia.devmanager.ui.bean.NVRMediaUploadFileInfo
import com.jaltatia.devmanager.ui.bean.NVRMediaUploadListStatus
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)   // the header reads its title through BaseApplication.instance
class NvrUploadAdapterTest {
    /**
     * Every callback is empty because the tests check only view visibility and adapter
     * notifications, never which action was fired.
     */
    private val listener = object : NvrUploadAdapter.FileActionListener {
        override fun onFileClick(fileInfo: NVRMediaUploadFileInfo) {}
        override fun onFileLongClick(parent: ViewGroup, fileInfo: NVRMediaUploadFileInfo, x: Int, y: Int) {}
        override fun onRetryAll() {}
        override fun onFileDelete(fileInfo: NVRMediaUploadFileInfo) {}
        override fun onGroupExpandChanged(groupInfo: NVRMediaUploadFileGroupInfo, isExpand: Boolean) {}
    }

    @Test
    fun aHeaderHiddenForAnEmptyGroupShowsAgainForAGroupWithFiles() {
        val adapter = NvrUploadAdapter(emptyList(), listener)
        // The holder wraps a bare FrameLayout because the test reads only itemView.visibility.
        val holder = NvrUploadAdapter.GroupViewHolder(FrameLayout(RuntimeEnvironment.getApplication()))
        adapter.bindGroupHeader(holder, NVRMediaUploadFileGroupInfo(NVRMediaUploadListStatus.UPLOADED, mutableListOf()), true)
        assertEquals(View.GONE, holder.itemView.visibility)
        // The same holder is bound a second time, so this passes only if binding a group with
        // files sets VISIBLE again rather than just leaving GONE in place.
        adapter.bindGroupHeader(holder, NVRMediaUploadFileGroupInfo(NVRMediaUploadListStatus.UPLOADED, mutableListOf(NVRMediaUploadFileInfo())), true)
        assertEquals(View.VISIBLE, holder.itemView.visibility)
    }

    @Test
    fun deletingTheLastFileOfAGroupTellsTheListItsHeaderWentToo() {
        val last = NVRMediaUploadFileInfo(errorName = "last")
        val adapter = NvrUploadAdapter(listOf(
            NVRMediaUploadFileGroupInfo(NVRMediaUploadListStatus.UPLOADED, mutableListOf(last)),
            NVRMediaUploadFileGroupInfo(NVRMediaUploadListStatus.FAILED, mutableListOf(NVRMediaUploadFileInfo(errorName = "a")))
        ), listener)
        // shown starts at the count before removal, and each onItemRangeRemoved subtracts its
        // range. If the header row were dropped without being announced, shown would end one above
        // itemCount.
        var shown = adapter.itemCount
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { shown -= itemCount }
        })
        // last is the only file in the UPLOADED group, so removing it empties that group.
        adapter.removeFile(last)
        assertEquals(adapter.itemCount, shown)
    }
}
