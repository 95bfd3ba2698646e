/*
 * Checks AudioMaterialUploadCenter's queue through a stub uploader that records each transfer,
 * reports half progress and keeps its completion for the test to call. Each step is followed by
 * idle(), which runs what was posted to the main looper, before state is read. The center is a
 * shared object, so clearAll resets it first.
 */
package devicesetting

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AudioMaterialUploadCenterTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun filesUploadOneAtATimeAndAFailedOneIsSentAgainOnRetry() {
        val sent = mutableListOf<String>()
        val finish = mutableListOf<(Exception?) -> Unit>()
        AudioMaterialUploadCenter.clearAll()
        // Replaces the uploader for every later call. It never finishes a transfer itself, so the
        // test decides when and how each one ends.
        AudioMaterialUploadCenter.uploader = object : FileTransferApi {
            override fun transferFile(
                filePath: String, fileName: String, fileExtension: String, duration: Int, groupId: String,
                cancelToken: CancelToken?, onProgress: (Double) -> Unit, onCompletion: (Exception?) -> Unit
            ) {
                sent += "$groupId/$fileName.$fileExtension"
                onProgress(0.5)
                finish += onCompletion
            }
        }
        AudioMaterialUploadCenter.enqueueFiles(
            listOf(
                AudioMaterialFileInfo("a", "mp3", "/sdcard/a.mp3", 1000, 3),
                AudioMaterialFileInfo("b", "wav", "/sdcard/b.wav", 2000, 4)
            ), "g1"
        )
        // Only a is sent: b stays waiting until a finishes.
        idle()
        val tasks = AudioMaterialUploadCenter.copyTasks()
        assertEquals(listOf("g1/a.mp3"), sent)
        assertEquals(listOf(DownloadState.UPLOADING, DownloadState.WAITING), tasks.map { it.getState() })
        // Half of the 1000 given for a reads as 500, and success below sets the full 1000.
        assertEquals(500L, tasks[0].progress)

        finish[0](null)
        idle()
        // b fails, and the exception's code and message are expected in priority and localPath.
        finish[1](SettingException(-40401, "no room"))
        idle()
        assertEquals(listOf("g1/a.mp3", "g1/b.wav"), sent)
        assertEquals(listOf(DownloadState.SUCCESS, DownloadState.FAILED), tasks.map { it.getState() })
        assertEquals(1000L, tasks[0].progress)
        assertEquals(-40401, tasks[1].priority)
        assertEquals("no room", tasks[1].localPath)
        // The failed task keeps the center unsettled until clearFinished. retryTask, called by id
        // afterwards, still sends b again.
        assertEquals(false, AudioMaterialUploadCenter.isSettled())
        AudioMaterialUploadCenter.clearFinished()
        idle()
        assertEquals(true, AudioMaterialUploadCenter.isSettled())

        AudioMaterialUploadCenter.retryTask(tasks[1].id)
        idle()
        assertEquals("g1/b.wav", sent.last())
        assertEquals(DownloadState.UPLOADING, tasks[1].getState())
    }
}
