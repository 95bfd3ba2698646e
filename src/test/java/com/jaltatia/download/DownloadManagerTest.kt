package com.jaltatia.download

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DownloadManagerTest {

    @Before
    fun setUp() {
        // The manager and its database helper are process-wide singletons: this test takes new ones.
        listOf(DownloadManager::class.java, DownloadDatabaseHelper::class.java).forEach {
            it.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
    }

    @Test
    fun aStoppedQueuedTaskIsQueuedAgainOnRestart() {
        val app = RuntimeEnvironment.getApplication()
        val waiting = mutableListOf<Long>()
        val listener = object : DownloadManager.DownloadListener {
            override fun onProgressUpdate(taskId: Long, progress: Int) {}
            override fun onTaskError(taskId: Long, errorCode: Int) {}
            override fun onTaskFinish(taskId: Long) {}
            override fun onTaskPause(taskId: Long) {}
            override fun onTaskStart(taskId: Long, progress: Int) {}
            override fun onTaskStopping(taskId: Long) {}
            override fun onTaskWaiting(taskId: Long) {
                waiting.add(taskId)
            }
        }
        // The manager is not started, so the task stays in its queue until stopped.
        val manager = DownloadManager.getInstance(app)
        val id = manager.download("http://127.0.0.1/app.apk", File(app.filesDir, "app.apk").path, listener)
        manager.stopTask(id)
        manager.restartTask(id)
        shadowOf(Looper.getMainLooper()).idle()

        // Queued at the download and again at the restart.
        assertEquals(listOf(id, id), waiting)
    }
}
