/*
 * Checks that the export follows the storage permissions and the kept local storage switch.
 */
package album.export

import android.Manifest
import com.jaltatia.storage.SPUtils
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class AlbumExporterTest {
    @Test
    fun withoutStoragePermissionsTheLocalStorageSwitchGoesOffAndNothingIsExported() {
        val app = RuntimeEnvironment.getApplication()
        assertFalse(AlbumExporter.exportFile(app.filesDir.absolutePath + "/a.jpg", 0))
        // The default true comes back only if nothing was written, so false here shows the failed
        // export stored the switch as off.
        assertFalse(SPUtils.getBoolean(app, "mine_tool_local_storage", true))

        // with the permissions granted, the kept switch decides
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        // Each value is written right before its check, so with permissions granted the result
        // follows the stored switch alone.
        SPUtils.putBoolean(app, "mine_tool_local_storage", true)
        assertTrue(AlbumExporter.isLocalStorageEnabled())
        SPUtils.putBoolean(app, "mine_tool_local_storage", false)
        assertFalse(AlbumExporter.isLocalStorageEnabled())
    }
}
