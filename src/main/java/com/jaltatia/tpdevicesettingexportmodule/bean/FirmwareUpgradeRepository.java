/*
 * Keeps one shared copy of the firmware upgrade config, parsed from JSON read either from the app
 * assets or from a file under the app's files directory. Both loaders queue the read and parse on
 * the TPThreadUtils executor and return at once, so getConfigBean can return null until a load
 * completes. The file-based config in mUpgradeConfigBean takes precedence over the assets one in
 * mOriginConfigBean. The fields are volatile so that a value stored by the worker thread is seen
 * by callers on other threads. Empty input leaves the current value in place, and a parse
 * exception is logged and likewise leaves it unchanged.
 */
package com.jaltatia.tpdevicesettingexportmodule.bean;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.jaltatia.log.TPLog;
import com.jaltatia.text.string.StringUtils;
import com.jaltatia.thread.TPThreadUtils;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants;

import java.io.File;

import tracelog.MethodTrace;

public class FirmwareUpgradeRepository {
    private static final String TAG;
    private volatile FirmwareUpgradeConfigBean mUpgradeConfigBean;
    private volatile FirmwareUpgradeConfigBean mOriginConfigBean;
    private static volatile FirmwareUpgradeRepository mInstance;

    static {
        MethodTrace.enter(31107);
        TAG = FirmwareUpgradeRepository.class.getSimpleName();
        mInstance = null;
        MethodTrace.exit(31107);
    }

    /**
     * Uses double-checked locking on the class object; the volatile mInstance makes the fully
     * built instance visible to threads that skip the synchronized block.
     */
    public static FirmwareUpgradeRepository getInstance() {
        MethodTrace.enter(31046);
        if (mInstance == null) {
            synchronized (FirmwareUpgradeRepository.class) {
                if (mInstance == null) {
                    mInstance = new FirmwareUpgradeRepository();
                }
            }
        }
        FirmwareUpgradeRepository firmwareUpgradeRepository = mInstance;
        MethodTrace.exit(31046);
        return firmwareUpgradeRepository;
    }

    /**
     * Prefers the config loaded from file and falls back to the assets one; returns null while
     * neither load has succeeded.
     */
    public FirmwareUpgradeConfigBean getConfigBean() {
        return mUpgradeConfigBean != null ? mUpgradeConfigBean : mOriginConfigBean;
    }

    public void saveFirmwareUpgradeTipsConfigFromAssets(Context appContext) {
        MethodTrace.enter(31058);
        TPThreadUtils.INSTANCE.execute(() -> {
            MethodTrace.enter(31102);
            // The path is relative to the assets root, inside the upgrade folder.
            String upgradeFilePath = "upgrade" + File.separator + "firmware_upgrade_config.json";
            String jsonStr = StringUtils.getAssetsToString(appContext, upgradeFilePath);
            if (!TextUtils.isEmpty(jsonStr)) {
                try {
                    mOriginConfigBean = getConfigFromJson(jsonStr);
                } catch (Exception e) {
                    TPLog.e(TAG, e.toString());
                }
            }
            MethodTrace.exit(31102);
        });
        MethodTrace.exit(31058);

    }

    public void saveFirmwareUpgradeTipsConfigFromFile(String fileName) {
        MethodTrace.enter(31071);
        // The path is built on the calling thread before the task is queued. fileName goes
        // directly after the files directory and separator, and the two constants are appended to
        // it with no separator added here.
        String filename = BaseApplication.instance.getFilesDir().getAbsolutePath() + File.separator + fileName + IPCAppBaseConstants.multiVersionDir + IPCAppBaseConstants.firmwareUpgradeConfigFile;
        TPThreadUtils.INSTANCE.execute(() -> {
            MethodTrace.enter(31089);
            String jsonStr = StringUtils.getFileToString(filename);
            if (!TextUtils.isEmpty(jsonStr)) {
                try {
                    mUpgradeConfigBean = getConfigFromJson(jsonStr);
                } catch (Exception e) {
                    TPLog.e(TAG, e.toString());
                }
            }
            MethodTrace.exit(31089);
        });
        MethodTrace.exit(31071);
    }


    /**
     * Parses with a default Gson instance. A JsonSyntaxException from malformed JSON propagates to
     * both loaders, which catch and log it.
     */
    private FirmwareUpgradeConfigBean getConfigFromJson(String json) throws JsonSyntaxException {
        MethodTrace.enter(31075);
        FirmwareUpgradeConfigBean firmwareUpgradeConfigBean = new GsonBuilder().create()
                .fromJson(json, new TypeToken<FirmwareUpgradeConfigBean>() {
                }.getType());
        MethodTrace.exit(31075);
        return firmwareUpgradeConfigBean;
    }

}
