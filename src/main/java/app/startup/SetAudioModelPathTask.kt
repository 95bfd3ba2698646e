/*
 * Copies the "audios" and "audio_model" asset entries into StoragePaths.ROOT_DIR, then hands
 * IPCPlayerManager a path made of ROOT_DIR, a separator and "audio_model". Both copies run before
 * the path is set, and that path uses the same name as the asset entry copied just before.
 */
package app.startup

import app.constants.StoragePaths
import com.jaltatia.filemanager.TPFileUtils
import com.jaltatia.tplibcomm.player.IPCPlayerManager
import tracelog.MethodTrace
import java.io.File

class SetAudioModelPathTask : StartupTask("task_set_audio_model_path", true) {

    override fun perform(name: String) {
        MethodTrace.begin(48470)
        val tpFileUtils = TPFileUtils
        val rootDir = StoragePaths.ROOT_DIR
        tpFileUtils.copyAssetsResourceToLocalFile(application, "audios", "audio_file_id_", rootDir)
        tpFileUtils.copyAssetsResourceToLocalFile(application, "audio_model", "tp_dl_", rootDir)
        IPCPlayerManager.setAudioModelPath("$rootDir${File.separator}audio_model")
        MethodTrace.end(48470)
    }
}
