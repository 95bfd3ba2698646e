/*
 * Keeps the pet detection model current at startup: the file at PET_DETECTION_MODEL is deleted,
 * and petDetection_v1_0_0.tflite is copied from assets into ROOT_DIR when the condition below
 * holds.
 */
package app.startup

import app.constants.StoragePaths
import com.jaltatia.filemanager.TPFileUtils
import com.jaltatia.log.TPLog
import tracelog.MethodTrace

class InitPetDetectionModelPathTask : StartupTask("task_init_pet_detection_model_path", true) {

    override fun perform(name: String) {
        MethodTrace.begin(48219)
        val tpFileUtils = TPFileUtils
        // Copy the current model when an old one was removed or the current one is missing
        if (tpFileUtils.deleteFile(StoragePaths.PET_DETECTION_MODEL) ||
            !tpFileUtils.fileIsExists(StoragePaths.PET_DETECTION_MODEL_V1)
        ) {
            // deleteFile always runs first. When it returns true, the || short-circuits,
            // fileIsExists is skipped, and the copy runs even if the V1 file is already there.
            tpFileUtils.copyAssetsResourceToLocalFile(
                application,
                "pet_detection_model",
                "petDetection_v1_0_0.tflite",
                StoragePaths.ROOT_DIR
            )
            TPLog.d(TAG, "TaskInitPetDetectionCachePath setModelPath: ${StoragePaths.PET_DETECTION_MODEL_V1}")
        }
        MethodTrace.end(48219)
    }
}
