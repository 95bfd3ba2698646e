/*
 * Builds fixed path strings once, in the static initializer, from the application's files and
 * cache directories, primary external storage and the public DCIM directory. Internal paths hang
 * off ROOT_DIR under the files directory or off IOT_DIR. Later assignments reuse earlier ones, so
 * the assignment order must respect those dependencies. Only strings are built; nothing here
 * creates a directory or file.
 */
package app.constants;

import android.os.Environment;

import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants;

import java.io.File;

import tracelog.MethodTrace;

public class StoragePaths extends IPCAppBaseConstants {
    public static final String PET_DETECTION_MODEL_V1;
    public static final String PET_DETECTION_MODEL;
    public static final String OBJECT_DETECTION_MODEL;
    public static final String OBJECT_DETECTION_MODEL_FP16;
    public static final String ROOT_DIR;
    public static final String EXTERNAL_ROOT_DIR;
    public static final String IOT_DIR;
    public static final String SECURITY_DIR;
    public static final String COVER_DIR;
    public static final String TIMELINE_CACHE_DIR;
    public static final String CAMERA_DIR;
    public static final String LOG_DIR;
    public static final String TEMP_DIR;
    public static final String SHARE_TEMP_DIR;
    public static final String CRASH_DIR;
    public static final String GIF_DIR;
    public static final String IMAGE_DIR;
    public static final String PLAYBACK_DIR;
    public static final String DOWNLOAD_DIR;

    public StoragePaths() {
    }

    static {
        // Runs on first use of the class. BaseApplication.instance must already be set, or the
        // getFilesDir call throws NullPointerException and the class fails to initialize.
        MethodTrace.enter(65525);
        // Spells out the files-directory prefix instead of using ROOT_DIR, because ROOT_DIR is
        // assigned later and a blank final cannot be read by simple name before its assignment.
        SECURITY_DIR = BaseApplication.instance.getFilesDir().getAbsolutePath() + File.separator + "AcmeHome" + File.separator + "AcmeHome安防";
        IOT_DIR = BaseApplication.instance.getFilesDir().getAbsolutePath() + File.separator + "AcmeHome" + File.separator + "AcmeHome物联";
        COVER_DIR = BaseApplication.instance.getFilesDir().getAbsolutePath() + File.separator + "cover";
        ROOT_DIR = BaseApplication.instance.getFilesDir().getAbsolutePath() + File.separator + "AcmeHome";
        TIMELINE_CACHE_DIR = BaseApplication.instance.getCacheDir().getAbsolutePath() + File.separator + "picturetimeaxis";
        EXTERNAL_ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "AcmeHome";
        PET_DETECTION_MODEL_V1 = ROOT_DIR + File.separator + "pet_detection_model" + File.separator + "petDetection_v1_0_0.tflite";
        PET_DETECTION_MODEL = ROOT_DIR + File.separator + "pet_detection_model" + File.separator + "petDetection.tflite";
        OBJECT_DETECTION_MODEL = ROOT_DIR + File.separator + "object_detection_model" + File.separator + "best_float16_encrypted.tflite";
        OBJECT_DETECTION_MODEL_FP16 = ROOT_DIR + File.separator + "object_detection_model" + File.separator + "last_fp16_encrypted.tflite";
        // Must stay after IOT_DIR; with a files directory F, LOG_DIR becomes
        // F/AcmeHome/AcmeHome物联/log.
        LOG_DIR = IOT_DIR + File.separator + "log";
        CRASH_DIR = IOT_DIR + File.separator + "crash";
        TEMP_DIR = IOT_DIR + File.separator + "temp";
        // Depends on TEMP_DIR, so it has to follow that assignment.
        SHARE_TEMP_DIR = TEMP_DIR + File.separator + "shareTemp";
        GIF_DIR = ROOT_DIR + File.separator + "GIF";
        IMAGE_DIR = ROOT_DIR + File.separator + "image";
        PLAYBACK_DIR = ROOT_DIR + File.separator + "playback";
        CAMERA_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "Camera";
        DOWNLOAD_DIR = IOT_DIR + "/Download";
        MethodTrace.exit(65525);
    }
}
