/*
 * Copies two model files from the "object_detection_model" assets folder into
 * StoragePaths.ROOT_DIR at startup and then logs the model path.
 */
package app.startup

import app.constants.StoragePaths
import com.jaltatia.filemanager.TPFileUtils
import com.jaltatia.log.TPLog
import tracelog.MethodTrace

class InitObjectDetectionModelPathTask : StartupTask("task_init_object_detection_model_path", true) {

    override fun perform(name: String) {
        MethodTrace.begin(48196)
        val tpFileUtils = TPFileUtils
        val rootDir = StoragePaths.ROOT_DIR
        // Both copies run on every call with no existence check first, unlike the pet model task,
        // which copies only when its condition holds.
        tpFileUtils.copyAssetsResourceToLocalFile(
            application,
            "object_detection_model",
            "best_float16_encrypted.tflite",
            rootDir
        )
        tpFileUtils.copyAssetsResourceToLocalFile(
            application,
            "object_detection_model",
            "last_fp16_encrypted.tflite",
            rootDir
        )
        // The logged value is the constant OBJECT_DETECTION_MODEL, not a value returned by either
        // copy.
        TPLog.d(TAG, "TaskInitObjectDetectionModelPath setModelPath: ${StoragePaths.OBJECT_DETECTION_MODEL}")
        MethodTrace.end(48196)
    }
}
