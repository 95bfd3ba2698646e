/*
 * Writes settings through SPUtils and setTimeZoneSyncEnabled, then calls the view model's refresh
 * methods and reads its observable texts. Each change is therefore followed by a refresh before
 * the check. The cache test writes 1024 and 2048 bytes into the GIF and playback folders under
 * StoragePaths.ROOT_DIR. It then waits for cacheSizeText to change, because the sizes arrive from
 * another thread.
 */
package mine.tool

import android.os.Looper
import app.constants.StoragePaths
import app.res.StringRes
import app.res2.StringIds
import app.video.AutoPlayMode
import com.jaltatia.storage.SPUtils
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import com.jaltatia.util.TPTransformUtils
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import settings.setTimeZoneSyncEnabled

/** The mine tool list's rows show the saved settings: soft decode on only for mode 1, time-zone sync, the auto-play mode. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class MineToolListViewModelTest {
    @Test
    fun rowsShowTheSavedSettings() {
        val viewModel = MineToolListViewModel()
        // Decode mode 1 must show on; the second half stores 2 and expects off.
        SPUtils.putInt(RuntimeEnvironment.getApplication(), "/DecodeMode", 1)
        setTimeZoneSyncEnabled(true)
        // The mode is stored as the enum's ordinal, so this reads back as ONLY_WIFI only while
        // AutoPlayMode keeps its order.
        SPUtils.putInt(RuntimeEnvironment.getApplication(), "sp_auto_play_mode", AutoPlayMode.ONLY_WIFI.ordinal)

        viewModel.refreshQualityText()
        viewModel.refreshToggleText()
        viewModel.refreshBandwidthText()
        assertEquals(StringIds.on, viewModel.qualityText.get())
        assertEquals(StringIds.on, viewModel.toggleText.get())
        assertEquals(StringRes.auto_play_only_wifi, viewModel.bandwidthText.get())

        SPUtils.putInt(RuntimeEnvironment.getApplication(), "/DecodeMode", 2)
        setTimeZoneSyncEnabled(false)
        viewModel.refreshQualityText()
        viewModel.refreshToggleText()
        assertEquals(StringIds.off, viewModel.qualityText.get())
        assertEquals(StringIds.off, viewModel.toggleText.get())
    }

    @Test
    fun theCacheSizeCountsTheGifAndPlaybackFolders() {
        File(StoragePaths.ROOT_DIR, "GIF").apply { mkdirs() }.resolve("a.gif").writeBytes(ByteArray(1024))
        File(StoragePaths.ROOT_DIR, "playback").apply { mkdirs() }.resolve("b.mp4").writeBytes(ByteArray(2048))
        val viewModel = MineToolListViewModel()
        // The text from before the update is kept, so the loop can tell when the new size has been
        // posted.
        val before = viewModel.cacheSizeText.get()
        viewModel.updateCacheFileSize()
        // the sizes are read on an IO worker
        val deadline = System.currentTimeMillis() + 10_000
        while (viewModel.cacheSizeText.get() == before && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // 1024 + 2048 = 3072 bytes, compared as the text getSizeStringFromBytes gives for that
        // number.
        assertEquals(TPTransformUtils.getSizeStringFromBytes(3072.0), viewModel.cacheSizeText.get())
    }
}
