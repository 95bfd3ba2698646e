/*
 * Registers a fake MediaStore provider and checks selectAll on MusicPlayerEditViewModel. Listed
 * audio files are picked in order while they fit into the storage left, and a toast follows. The
 * provider answers every query with the same four rows. The view model reads them in
 * initLocalSongs after the storage total and used are set.
 */
package musicplay.viewmodel

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Picking the phone's audio files for the device's audio library: all of them, as far as the device's storage goes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)   // the quota message is read through BaseApplication
class MusicPlayerEditViewModelTest {

    /** The phone's audio files as MediaStore lists them. */
    class AudioFiles : ContentProvider() {
        override fun onCreate() = true
        /**
         * Ignores projection, selection and sort order, so dropping notes.txt and keeping the row
         * order are the view model's work.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sortOrder: String?): Cursor =
            MatrixCursor(arrayOf(MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE)).apply {
                // Rows give name, path, duration and size; the sizes are summed against the 40
                // left from setStorageTotal and setStorageUsed.
                addRow(arrayOf<Any>("intro.mp3", "/sdcard/Music/intro.mp3", 15000, 15L))
                addRow(arrayOf<Any>("notes.txt", "/sdcard/Music/notes.txt", 0, 1L))
                // The upper-case extension is still expected to count as an audio file.
                addRow(arrayOf<Any>("bell.WAV", "/sdcard/Music/bell.WAV", 20000, 20L))
                addRow(arrayOf<Any>("outro.mp3", "/sdcard/Music/outro.mp3", 10000, 10L))
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @Test
    fun selectingAllRingtonesTakesTheAudioFilesInOrderUntilTheStorageLeftIsUsed() {
        // Registered under MediaStore.AUTHORITY, so media queries through the content resolver
        // reach AudioFiles.
        Robolectric.setupContentProvider(AudioFiles::class.java, MediaStore.AUTHORITY)
        val type = "type_add_local_ringtone_to_audio_library"
        val vm = MusicPlayerEditViewModel()
        // 100 - 60 leaves 40 for the selection.
        vm.setStorageTotal(100)
        vm.setStorageUsed(60)
        vm.initLocalSongs(RuntimeEnvironment.getApplication(), type)
        var toast: String? = null
        // Observed before selectAll, so a toast posted by the selection is caught.
        vm.baseUiStateLiveData.observeForever { toast = it.toastMessage }

        vm.selectAll(true, type)
        // Runs the main-looper work posted by selectAll before the checks.
        shadowOf(Looper.getMainLooper()).idle()

        // 40 left: intro (15) and bell (20) fit, outro (10) would not; notes.txt is no audio file
        assertEquals(listOf("/sdcard/Music/intro.mp3", "/sdcard/Music/bell.WAV"), vm.getSelectedLocalSongs().map { it.path })
        // Three songs are listed, so notes.txt never entered the list; only outro stays unchecked.
        assertEquals(listOf(true, true, false), (0 until vm.getLocalSongCount()).map { vm.isChecked(it) })
        assertEquals(2, vm.selectedCountData.value)
        assertNotNull(toast)
    }
}
