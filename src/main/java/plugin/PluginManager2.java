/*
 * Installs, upgrades and deletes packaged plugins under the environment's base path, and keeps the
 * plugin database in step with the folders on disk. Requests arrive as PluginTaskParams through
 * executeTask and run one at a time on a single-thread executor inside UpgradeTask. UpgradeTask
 * dispatches each request to a built-in install, an upgrade check, a delete or a post-download
 * install, then reports a numeric result to the task's callback. An upgrade check asks runUpgrade
 * for versions under a five-second limit, then either starts a download or falls back to bundled
 * assets; a finished download comes back to the executor as a type 3 task. Both install paths run
 * decompressPlugin to unpack into a new_ staging folder and verify it, then replacePluginFolder to
 * swap that folder into the live one, keeping an old_ backup during the swap. Results are 0 on
 * success and negative codes on failure, and many are also sent to StatsReporter.
 */
package plugin;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import app.config.AppConfig;
import app.config.BundleUtils;
import app.config.PluginEnvironment;
import app.log.DebugLog;
import app.plugin.storage.PluginInfoDao;
import com.jaltatia.filemanager.TPFileUtils;
import com.jaltatia.log.TPLog;
import com.jaltatia.rnsdk.pluginmanager.bean.TPPluginInfo;
import com.jaltatia.rnsdk.pluginmanager.bean.TPPluginVersionInfo;
import tracelog.MethodTrace;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginManager2 {

    /**
     * Set once in the static block from the simple class name and used as the log tag everywhere.
     */
    public static final String TAG;

    static {
        // Every method brackets its body with MethodTrace.enter and exit using a fixed id, and
        // each early return calls exit first, so any new return path needs the same exit call.
        MethodTrace.enter(11028);
        TAG = PluginManager2.class.getSimpleName();
        MethodTrace.exit(11028);
    }

    public final Context context;
    public final PluginEnvironment environment;
    /**
     * Created in the constructor together with the callbacks below, which feed download outcomes
     * back into this manager.
     */
    public final DownloadTaskManager downloader;

    public final PluginInfoDao database;
    /**
     * Single thread, so tasks submitted through executeTask never run at the same time as each
     * other and run in submission order.
     */
    public final Executor executor;
    /**
     * Replaced whenever a type 1 task runs and may be null, so every notification checks it first.
     */
    public PluginListener listener;
    /**
     * Filled by addPendingIds after a successful version check; nothing in this class removes
     * entries.
     */
    public final ArrayList<String> pendingIds;

    public PluginManager2(Context context, PluginEnvironment environment, PluginInfoDao database) {
        MethodTrace.enter(10666);
        this.context = context;
        this.environment = environment;
        this.database = database;
        // The downloader's callbacks can only fire after startDownload, which runs later in
        // upgradeWithTimeout, so the executor is in place by then.
        this.downloader = new DownloadTaskManager(this.context);
        this.downloader.setListener(new DownloadTaskManager.DownloadCallback2() {
            @Override
            public void onDownloadFinished(TPPluginVersionInfo info) {
                MethodTrace.enter(10584);
                // The install is not run inside this callback; it is queued as a type 3 task, so
                // it runs in order with other tasks and ends in onDownloadSuccess.
                PluginTaskParams task = new PluginTaskParams();
                task.type = 3;
                task.versionInfo = info;
                executeTask(task);
                MethodTrace.exit(10584);
            }

            @Override
            public void onDownloadProgress(int progress, TPPluginVersionInfo info) {
                MethodTrace.enter(10579);
                if (listener != null) {
                    listener.onDownloadFailed(info.pluginInfo.id, progress);
                }
                MethodTrace.exit(10579);
            }

            @Override
            public void onDownloadError(int errorCode, TPPluginVersionInfo info) {
                MethodTrace.enter(10590);
                // Drops any remaining downloader tasks for this plugin before passing the
                // downloader's error code on as an install failure.
                cancelDownload(info.pluginInfo.id);
                if (listener != null) {
                    listener.onInstallFailed(info.pluginInfo.id, errorCode);
                }
                MethodTrace.exit(10590);
            }
        });
        this.executor = Executors.newSingleThreadExecutor();
        this.pendingIds = new ArrayList<>();
        MethodTrace.exit(10666);
    }

    public void executeTask(PluginTaskParams task) {
        MethodTrace.enter(10671);
        // A new UpgradeTask is created for each call because an AsyncTask instance can be executed
        // only once.
        UpgradeTask upgradeTask = new UpgradeTask();
        upgradeTask.executeOnExecutor(executor, task);
        MethodTrace.exit(10671);
    }

    public void updatePluginStatus(String pluginId, int status) {
        MethodTrace.enter(10992);
        // A missing record is only logged; otherwise the given status value is written to the
        // "status" field of that record.
        TPPluginInfo info = database.findPluginInfo(pluginId);
        if (info == null) {
            TPLog.d(TAG, "updatePluginStatus fail, no available plugin");
            MethodTrace.exit(10992);
            return;
        }
        database.updateIntField(info, status, "status");
        MethodTrace.exit(10992);
    }

    public void stopDownloads() {
        MethodTrace.enter(10997);
        downloader.clearTasks();
        MethodTrace.exit(10997);
    }

    public void cancelDownload(String id) {
        MethodTrace.enter(10995);
        downloader.removeTasksByPluginId(id);
        MethodTrace.exit(10995);
    }

    public static Integer runUpgrade(ArrayList<TPPluginVersionInfo> updates)
            throws Exception {
        MethodTrace.enter(11020);
        // Any exception from the version check propagates to the FutureTask in upgradeWithTimeout,
        // where it becomes -1.
        Integer result = PluginVersionChecker.checkVersion(updates);
        MethodTrace.exit(11020);
        return result;
    }

    public final boolean needUpgrade(TPPluginVersionInfo updateInfo) {
        MethodTrace.enter(10986);
        // The comparison is strict. Example: remote versionCode 4 against installed 4 gives false;
        // against 3 it gives true. An uninstalled plugin counts as 0, so any positive remote
        // version is newer.
        int currentVersion = this.getInstalledVersion(updateInfo.pluginInfo.id);
        int updateVersion = updateInfo.pluginInfo.versionCode;
        TPLog.d(TAG, "#### needUpgrade: updateVersion: " + updateVersion + " currentVersion:" + currentVersion);
        boolean needs = updateVersion > currentVersion;
        MethodTrace.exit(10986);
        return needs;
    }

    public final boolean checkFileMd5(TPPluginVersionInfo info) {
        MethodTrace.enter(10829);
        // This is the same path that installDownloadedPlugin and onDownloadSuccess build. For id a
        // and versionName 1.2 it is the base path followed by a_v1.2.0000.bin.
        String pluginPath = this.environment.getBasePath() + info.pluginInfo.id + "_v" + info.pluginInfo.versionName + ".0000.bin";
        File file = new File(pluginPath);
        String expectMd5 = TPFileUtils.INSTANCE.getFileMD5(file);

        // Although it is named expectMd5, this holds the hash computed from the file. An empty
        // hash gives false; otherwise the result is a case-insensitive match with info.md5.
        if (!expectMd5.isEmpty()) {
            boolean matches = expectMd5.equalsIgnoreCase(info.md5);
            MethodTrace.exit(10829);
            return matches;
        }
        MethodTrace.exit(10829);
        return false;
    }

    public final boolean checkBundleMd5(TPPluginInfo info) {
        MethodTrace.enter(10962);
        String expectBundleMd5 = info.bundleMd5;
        String id = info.id;
        // A record with no expected hash is rejected outright rather than skipping the check.
        if (expectBundleMd5 == null || expectBundleMd5.isEmpty()) {
            DebugLog.logError(TAG, id + " pluginBundleMd5 is empty");
            MethodTrace.exit(10962);
            return false;
        }

        // Reads business.bundle inside the new_ staging folder, so this check must run after
        // unpacking and before replacePluginFolder renames that folder.
        String unZipPath = this.environment.getBasePath() + "new_" + id + File.separator + "business.bundle";

        File unZipFile = new File(unZipPath);
        String actualBundleMd5 = TPFileUtils.INSTANCE.getFileMD5(unZipFile);
        if (!actualBundleMd5.isEmpty()) {
            boolean matches = actualBundleMd5.equalsIgnoreCase(expectBundleMd5);
            MethodTrace.exit(10962);
            return matches;
        }
        MethodTrace.exit(10962);
        return false;
    }

    public final void addPendingIds(ArrayList<TPPluginVersionInfo> ids) {
        MethodTrace.enter(10810);
        // Skips ids already present, so the list holds each id at most once no matter how often a
        // plugin is checked.
        for (TPPluginVersionInfo info : ids) {
            String id = info.pluginInfo.id;
            if (!this.pendingIds.contains(id)) {
                this.pendingIds.add(info.pluginInfo.id);
            }
        }
        MethodTrace.exit(10810);
    }

    public boolean isPendingPlugin(String id) {
        MethodTrace.enter(10814);
        // Scans with id.equals, so id must be non-null; for non-null ids the result is the same as
        // pendingIds.contains.
        Iterator<String> it = this.pendingIds.iterator();
        while (it.hasNext()) {
            if (id.equals(it.next())) {
                MethodTrace.exit(10814);
                return true;
            }
        }
        MethodTrace.exit(10814);
        return false;
    }

    public boolean isSdkCompatible(String id) {
        MethodTrace.enter(10746);
        // Assumes a version record exists for id, since the lookup result is dereferenced
        // directly.
        String targetSdkVersion = this.database.findVersionInfo(id).pluginInfo.targetSdkVersion;

        int libVersion = BundleUtils.toVersionCode(AppConfig.version);
        String[] pluginVersion = targetSdkVersion.split("\\.");
        // Only the first dot-separated field is compared. Example: target "2.4" against app
        // version "3.0" gives 2 < 3, so false; target "3.1" moves on to the next check.
        if (Integer.parseInt(pluginVersion[0]) < Integer.parseInt(AppConfig.version.split("\\.")[0])) {
            MethodTrace.exit(10746);
            return false;
        }
        // Once the major check passes, the answer depends only on the app's encoded version, not
        // on the plugin.
        boolean compatible = libVersion > 10018;
        MethodTrace.exit(10746);
        return compatible;
    }

    public boolean isPluginInstalled(String id) {
        MethodTrace.enter(10739);
        TPPluginVersionInfo info = this.database.findVersionInfo(id);
        // Only the database record counts here; unlike getInstalledVersion, files on disk are not
        // checked.
        boolean isInstalled = info != null;

        MethodTrace.exit(10739);
        return isInstalled;
    }

    public final void checkBuiltInPlugin(TPPluginVersionInfo info) {
        MethodTrace.enter(10783);
        try {
            String[] plugins = this.context.getAssets().list("plugins");
            if (plugins != null) {
                for (String name : plugins) {
                    String pluginId = BundleUtils.stripVersionSuffix(name);
                    // Asset names are compared by their id with the version suffix stripped, so
                    // every version of this plugin bundled in assets matches.
                    if (pluginId.equals(info.pluginInfo.id)) {
                        int version = BundleUtils.getVersionCode(name);
                        TPPluginVersionInfo versionInfo = this.database.findVersionInfo(pluginId);
                        // Installs when there is no record or the record is older than this asset.
                        // installBuiltInPlugin picks the highest-versioned matching asset itself,
                        // so the asset installed may differ from the name that triggered the
                        // install.
                        if (versionInfo == null || versionInfo.pluginInfo.versionCode < version) {
                            int errorCode = installBuiltInPlugin(pluginId);
                            if (this.listener != null) {
                                if (errorCode == 0) {
                                    this.listener.onInstalled(pluginId);
                                } else {
                                    this.listener.onInstallFailed(pluginId, errorCode);
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            // A failure to list the assets is only printed; the listener is not told.
            e.printStackTrace();
        }
        MethodTrace.exit(10783);
    }

    /**
     * Unpacks one package into the staging folder base/new_<id>/ and fills info.pluginInfo from
     * its describe.json. The stream holds a leading int that must be 1, then eleven header ints,
     * then 128 skipped bytes, then three zip payloads. It returns 0 on success; -3 if the stream
     * won't open, -14 if the leading int can't be read, -4 for any other leading value, -18 if the
     * old staging folder can't be removed, -17 if the header or a payload copy fails, -6 if an
     * unzip fails, -19 if describe.json won't parse and -29 if the bundle hash differs. Every path
     * that opened the stream closes it.
     */
    public final int decompressPlugin(String sourcePath, String pluginId, boolean fromAssets, TPPluginVersionInfo info) {
        MethodTrace.enter(10915);
        byte[] skipBuffer = new byte[1024];
        // Holds the eleven header ints; only indices 6, 8 and 10 are used below.
        int[] headerValues = new int[11];
        InputStream inputStream;
        try {
            if (fromAssets) {
                inputStream = this.context.getAssets().open(sourcePath);
            } else {
                inputStream = TPFileUtils.INSTANCE.getInputStream(sourcePath);
            }
            int tagVersion;
            try {
                tagVersion = BundleUtils.readIntFromStream(inputStream);
                TPLog.d(TAG, "#### tagVersion = " + tagVersion);
                if (tagVersion == 1) {
                    // The staging folder must start empty, so any leftover from an earlier attempt
                    // is removed first; if that removal fails, the method stops with -18.
                    String unzipPath = this.environment.getBasePath() + "new_" + pluginId + File.separator;
                    TPFileUtils tpFile = TPFileUtils.INSTANCE;
                    if (tpFile.fileIsExists(unzipPath) && !tpFile.deleteDirectory(unzipPath)) {
                        TPLog.d(TAG, "#### deleteDirectory " + unzipPath + " fail!");
                        closeStream(inputStream, pluginId);
                        deleteSourceFile(fromAssets, pluginId, sourcePath);
                        MethodTrace.exit(10915);
                        return -18;
                    }
                    // 读取11个头部字段，跳过128字节后按第6、8、10项的长度依次写出三个压缩包
                    try {
                        for (int tag1 = 0; tag1 < 11; tag1 += 1) {
                            headerValues[tag1] = BundleUtils.readIntFromStream(inputStream);
                        }
                        // A result of -1 is only logged; the method still goes on to copy the
                        // payloads.
                        if (inputStream.read(skipBuffer, 0, 128) == -1) {
                            TPLog.e(TAG, "there is no more data in buffer");
                        }
                        BundleUtils.writeStreamToFile(inputStream, unzipPath + "description.zip", headerValues[6]);
                        BundleUtils.writeStreamToFile(inputStream, unzipPath + "extendSrc.zip", headerValues[8]);
                        BundleUtils.writeStreamToFile(inputStream, unzipPath + "plugin.zip", headerValues[10]);
                    } catch (SecurityException | IOException e) {
                        e.printStackTrace();
                        closeStream(inputStream, pluginId);
                        deleteSourceFile(fromAssets, pluginId, sourcePath);
                        MethodTrace.exit(10915);
                        return -17;
                    }
                    // The same folder as unzipPath without the trailing separator; all three
                    // archives extract into it.
                    String downloadPath = this.environment.getBasePath() + "new_" + pluginId;

                    try {
                        Log.e(TAG, "decompression: zipFileString " + unzipPath + "description.zip");
                        Log.e(TAG, "decompression: outPathString " + downloadPath);
                        tpFile.unZip(unzipPath + "description.zip", downloadPath);
                        tpFile.unZip(unzipPath + "extendSrc.zip", downloadPath);
                        tpFile.unZip(unzipPath + "plugin.zip", downloadPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                        closeStream(inputStream, pluginId);
                        deleteSourceFile(fromAssets, pluginId, sourcePath);
                        // On an unzip failure the partly filled staging folder is removed, and -18
                        // is also reported if that removal fails.
                        if (tpFile.fileIsExists(unzipPath) && !tpFile.deleteDirectory(unzipPath)) {
                            TPLog.d(TAG, "#### deleteDirectory " + downloadPath + "fail!");
                            StatsReporter.reportError(pluginId, -18);
                        }
                        StatsReporter.reportError(pluginId, -6);
                        MethodTrace.exit(10915);
                        return -6;
                    }

                    boolean zipDescOK;
                    // The temporary zips are deleted after extraction. A failed delete is only
                    // reported as -13 and does not fail the install.
                    if (tpFile.fileIsExists(unzipPath + "description.zip")) {
                        zipDescOK = tpFile.deleteFile(unzipPath + "description.zip");
                    } else {
                        zipDescOK = true;
                    }
                    boolean zipExtendOK;
                    if (tpFile.fileIsExists(unzipPath + "extendSrc.zip")) {
                        zipExtendOK = tpFile.deleteFile(unzipPath + "extendSrc.zip");
                    } else {
                        zipExtendOK = true;
                    }
                    boolean zipPluginOK;
                    if (tpFile.fileIsExists(unzipPath + "plugin.zip")) {
                        zipPluginOK = tpFile.deleteFile(unzipPath + "plugin.zip");
                    } else {
                        zipPluginOK = true;
                    }
                    if (!zipDescOK || !zipExtendOK || !zipPluginOK) {
                        TPLog.d(TAG, "#### deleteFile fail");
                        StatsReporter.reportError(pluginId, -13);
                    }

                    // The stream and the source package are released before parsing, so the -29
                    // and -19 exits below do not need to clean them up.
                    closeStream(inputStream, pluginId);
                    deleteSourceFile(fromAssets, pluginId, sourcePath);

                    try {
                        TPPluginInfo pluginInfo = readPluginInfo(downloadPath + File.separator + "describe.json");
                        if (checkBundleMd5(pluginInfo)) {
                            // Status 1 marks a verified staging folder; replacePluginFolder only
                            // acts on this value.
                            pluginInfo.status = 1;
                            info.pluginInfo = pluginInfo;
                            TPLog.d(TAG, "#### decompression is finish");
                            MethodTrace.exit(10915);
                            return 0;
                        } else {
                            // A mismatch deletes the staging folder so it can never be swapped in;
                            // these codes are reported under the id read from describe.json.
                            StatsReporter.reportError(pluginInfo.id, -29);
                            if (tpFile.fileIsExists(unzipPath) && !tpFile.deleteDirectory(unzipPath)) {
                                StatsReporter.reportError(pluginInfo.id, -26);
                            }
                            MethodTrace.exit(10915);
                            return -29;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        StatsReporter.reportError(pluginId, -19);
                        if (tpFile.fileIsExists(unzipPath) && !tpFile.deleteDirectory(unzipPath)) {
                            TPLog.d(TAG, "#### deleteDirectory " + downloadPath + "fail");
                            StatsReporter.reportError(pluginId, -18);
                        }
                        MethodTrace.exit(10915);
                        return -19;
                    }
                }
                TPLog.d(TAG, "#### tagVersion not support now ");
                closeStream(inputStream, pluginId);
                deleteSourceFile(fromAssets, pluginId, sourcePath);
                StatsReporter.reportError(pluginId, -4);
                MethodTrace.exit(10915);
                return -4;
            } catch (IOException e) {
                e.printStackTrace();
                closeStream(inputStream, pluginId);
                deleteSourceFile(fromAssets, pluginId, sourcePath);
                MethodTrace.exit(10915);
                return -14;
            }
        } catch (IOException e) {
            e.printStackTrace();
            StatsReporter.reportError(pluginId, -3);
            MethodTrace.exit(10915);
            return -3;
        }
    }

    /**
     * Close failures are swallowed and reported as -15, so callers' return codes are not affected.
     */
    public final void closeStream(InputStream inputStream, String id) {
        MethodTrace.enter(10920);
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            StatsReporter.reportError(id, -15);
        }
        MethodTrace.exit(10920);
    }

    public final void deleteSourceFile(boolean fromAssets, String id, String path) {
        MethodTrace.enter(10924);
        // Asset sources are never deleted, since APK assets are read-only. A downloaded file is
        // deleted if present, and a failed delete is reported as -12.
        if (!fromAssets) {
            TPFileUtils tpFile = TPFileUtils.INSTANCE;
            if (tpFile.fileIsExists(path) && !tpFile.deleteFile(path)) {
                StatsReporter.reportError(id, -12);
            }
        }
        MethodTrace.exit(10924);
    }

    /**
     * Swaps the verified staging folder into base/<id>, keeping the current folder as
     * base/old_<id> until the swap succeeds. It returns 0 without doing anything when status is
     * not 1. Codes: -20 staging folder missing, -30 stale backup can't be removed, -31 or -21 live
     * folder can't move to the backup, -23 staging folder can't move to live. Example: with a live
     * and new_a staged, a becomes old_a, new_a becomes a, then old_a is deleted.
     */
    public final int replacePluginFolder(TPPluginVersionInfo info) {
        MethodTrace.enter(10949);
        TPPluginInfo pluginInfo = info.pluginInfo;
        if (pluginInfo.status != 1) {
            TPLog.e(TAG, pluginInfo.name + "plugin is not UNINSTALLED");

            MethodTrace.exit(10949);
            return 0;
        } else {
            String basePath = this.environment.getBasePath();
            String pluginPath = basePath + pluginInfo.id;
            String newBasePath = this.environment.getBasePath() + "new_" + pluginInfo.id;

            File newPluginFilePath = new File(newBasePath);
            if (!newPluginFilePath.exists()) {
                // When there is nothing to swap in, the plugin is still recorded, with status 0.
                pluginInfo.status = 0;
                this.database.insertPluginInfo(pluginInfo);

                StatsReporter.reportError(pluginInfo.id, -20);
                MethodTrace.exit(10949);
                return -20;
            } else {
                File oldPluginFilePath = new File(pluginPath);
                String bakPluginPath = this.environment.getBasePath() + "old_" + pluginInfo.id;
                File bakPluginFilePath = new File(bakPluginPath);
                TPFileUtils tpFile = TPFileUtils.INSTANCE;
                if (oldPluginFilePath.exists()) {
                    // A backup left from an earlier run would block the rename, so it is deleted
                    // first.
                    if (bakPluginFilePath.exists()) {
                        if (!tpFile.deleteDirectory(bakPluginPath)) {
                            MethodTrace.exit(10949);
                            return -30;
                        }
                        if (!oldPluginFilePath.renameTo(bakPluginFilePath)) {
                            StatsReporter.reportError(pluginInfo.id, -31);
                            MethodTrace.exit(10949);
                            return -31;
                        }
                    } else if (!oldPluginFilePath.renameTo(bakPluginFilePath)) {
                        StatsReporter.reportError(pluginInfo.id, -21);
                        MethodTrace.exit(10949);
                        return -21;
                    }
                }

                if (newPluginFilePath.renameTo(new File(pluginPath))) {
                    if (bakPluginFilePath.exists() && !tpFile.deleteDirectory(bakPluginPath)) {
                        //bak文件删除失败不影响正常升级，仅仅上报
                        StatsReporter.reportError(pluginInfo.id, -24);
                    }

                    // Status 2 and the database insert happen only after the live folder holds the
                    // new files; removeOldVersions then drops the records for every other
                    // versionCode of this id.
                    pluginInfo.status = 2;
                    this.database.insertPluginInfo(pluginInfo);
                    removeOldVersions(pluginInfo.id, pluginInfo.versionCode);
                    MethodTrace.exit(10949);
                    return 0;
                } else {
                    TPLog.e(TAG, "Rename new plugin folder fail");

                    // Rollback moves the backup back to the live path. If that also fails, the
                    // live folder is now missing, so the record is deleted and -22 is reported;
                    // -23 is returned in either case.
                    if (bakPluginFilePath.exists() && !bakPluginFilePath.renameTo(oldPluginFilePath)) {
                        this.database.deleteById(pluginInfo.id);
                        StatsReporter.reportError(pluginInfo.id, -22);
                    }

                    StatsReporter.reportError(pluginInfo.id, -23);
                    MethodTrace.exit(10949);
                    return -23;
                }
            }
        }
    }

    public final TPPluginInfo readPluginInfo(String filePath) throws JSONException {
        MethodTrace.enter(10980);
        String stringFromFile = TPFileUtils.INSTANCE.getStringFromFile(filePath);
        TPPluginInfo tpPluginInfo = new TPPluginInfo();
        // Malformed JSON throws here, and decompressPlugin turns that into -19. Missing keys give
        // empty strings or 0 through the opt getters, so a missing bundleMd5 later fails
        // checkBundleMd5.
        JSONObject json = new JSONObject(stringFromFile);
        tpPluginInfo.id = json.optString("id");
        tpPluginInfo.name = json.optString("name");
        tpPluginInfo.versionCode = json.optInt("versionCode");
        tpPluginInfo.versionName = json.optString("versionName");
        tpPluginInfo.versionLog = json.optString("versionLog");
        tpPluginInfo.type = json.optString("type");
        tpPluginInfo.functionType = json.optString("functionType");
        JSONArray functionTag = json.optJSONArray("functionTag");
        // functionTag is optional; each entry is appended to the list already on the new
        // TPPluginInfo, and a non-string entry can throw JSONException.
        for (int i = 0; functionTag != null && i < functionTag.length(); i++) {
            tpPluginInfo.functionTag.add(functionTag.getString(i));
        }
        tpPluginInfo.minSdkVersion = json.optString("minSdkVersion");
        tpPluginInfo.maxSdkVersion = json.optString("maxSdkVersion");
        tpPluginInfo.targetSdkVersion = json.optString("targetSdkVersion");
        tpPluginInfo.index = json.optString("index");
        tpPluginInfo.developer = json.optString("developer");
        tpPluginInfo.publishTime = json.optString("publishTime");
        tpPluginInfo.bundleMd5 = json.optString("bundleMd5");
        TPLog.d(TAG, "#### getPluginInfoFromFile = " + tpPluginInfo);

        MethodTrace.exit(10980);
        return tpPluginInfo;
    }

    public final void removeOldVersions(String id, int version) {
        MethodTrace.enter(10965);
        List<TPPluginInfo> allVersions = this.database.listPluginInfos(id);
        // Example: with records for versions 3, 4 and 5 and version 5 passed in, records 3 and 4
        // are deleted; every record equal to version is kept.
        for (TPPluginInfo info : allVersions) {
            if (info.versionCode != version) {
                this.database.deletePlugin(info);
            }
        }
        MethodTrace.exit(10965);
    }

    /**
     * Installs the newest bundled asset for id from the plugins asset folder by unpacking it and
     * swapping it in. It returns -27 if the assets can't be listed, -16 if no asset matches,
     * otherwise the code from decompressPlugin or replacePluginFolder.
     */
    public final int installBuiltInPlugin(String id) {
        MethodTrace.enter(10710);

        String[] plugins;
        try {
            plugins = this.context.getAssets().list("plugins");
        } catch (IOException e) {
            e.printStackTrace();
            StatsReporter.reportError(id, -27);
            MethodTrace.exit(10710);
            return -27;
        }

        // An empty string means no candidate yet. A name qualifies if it contains "_v" and its
        // stripped id equals id. A later candidate replaces the pick only when getVersionCode is
        // strictly higher, so among equal versions the first one listed wins.
        String zipFileName = "";
        for (String name : plugins) {
            if (name.contains("_v") && BundleUtils.stripVersionSuffix(name).equals(id) && (zipFileName.equals("")
                    || BundleUtils.getVersionCode(name) > BundleUtils.getVersionCode(zipFileName))) {
                zipFileName = name;
            }
        }
        if (zipFileName.equals("")) {
            StatsReporter.reportError(id, -16);
            MethodTrace.exit(10710);
            return -16;
        }

        TPPluginVersionInfo info = new TPPluginVersionInfo();

        // The start time is taken before decompression, but the _START event is reported only
        // after decompression succeeds.
        long decompressStartTime = System.currentTimeMillis();
        // fromAssets is true, so the asset is opened through the AssetManager and is never deleted
        // afterwards.
        int result = decompressPlugin("plugins" + File.separator + zipFileName, id, true, info);
        if (result == 0) {
            StatsReporter.reportDecompressBuildIn(id, -1, info.pluginInfo.versionName, decompressStartTime, "_START");

            int errorCode = replacePluginFolder(info);
            if (errorCode == 0) {
                long decompressEndTime = System.currentTimeMillis();
                StatsReporter.reportDecompressBuildIn(info.pluginInfo.id, 1, info.pluginInfo.versionName, decompressEndTime, "_END");
                // The third report carries the elapsed milliseconds in the slot where the first
                // two carry timestamps.
                StatsReporter.reportDecompressBuildIn(info.pluginInfo.id, 1, info.pluginInfo.versionName, decompressEndTime - decompressStartTime, "");
                MethodTrace.exit(10710);
                return 0;
            } else {
                TPLog.e(TAG, "replacePlugin fail, errorCode:" + errorCode);
                MethodTrace.exit(10710);
                return errorCode;
            }
        }
        TPLog.e(TAG, "decompression buildIn plugin " + info.pluginInfo.name + "fail");
        MethodTrace.exit(10710);
        return result;
    }

    public final int upgradeOne(TPPluginVersionInfo info) {
        MethodTrace.enter(10751);
        // The single record is passed by reference, so fields that upgradeWithTimeout's path sets
        // on the list entry are visible through info afterwards.
        ArrayList<TPPluginVersionInfo> versions = new ArrayList<>();
        versions.add(info);
        int retType = upgradeWithTimeout(versions);
        MethodTrace.exit(10751);
        return retType;
    }

    /**
     * Builds a query record from the local version, or version 0 and release 0 when nothing is
     * installed, then runs the timed check. Negative results are passed through. Otherwise the
     * result is 0 only if hasUpgrade became true, else -3. Example: the check returns 0 but
     * hasUpgrade stays false, giving -3.
     */
    public final int checkUpgrade(String id) {
        MethodTrace.enter(10721);
        TPPluginVersionInfo localInfo = this.database.findVersionInfo(id);
        TPPluginVersionInfo versionInfo = new TPPluginVersionInfo();
        versionInfo.hasUpgrade = false;

        if (localInfo == null) {
            versionInfo.pluginInfo.id = id;
            versionInfo.pluginInfo.versionCode = 0;
            versionInfo.releaseVersion = 0;
        } else {
            versionInfo.pluginInfo.id = localInfo.pluginInfo.id;
            versionInfo.pluginInfo.versionCode = localInfo.pluginInfo.versionCode;
            versionInfo.releaseVersion = localInfo.releaseVersion;
        }

        int upgradeResult = upgradeOne(versionInfo);
        if (upgradeResult < 0) {
            MethodTrace.exit(10721);
            return upgradeResult;
        }

        if (versionInfo.hasUpgrade) {
            MethodTrace.exit(10721);
            return 0;
        }

        MethodTrace.exit(10721);
        return -3;
    }

    public final int installDownloadedPlugin(TPPluginVersionInfo newInfo) {
        MethodTrace.enter(10807);
        String id = newInfo.pluginInfo.id;
        TPPluginVersionInfo oldInfo = this.database.findVersionInfo(id);

        long decompressStartTime = System.currentTimeMillis();
        StatsReporter.reportDecompress(id, -1, newInfo.pluginInfo.versionName, decompressStartTime, "_START");

        // Example: installed 5 and download 5 or 4. The method reports the elapsed time and
        // returns 0 without unpacking, and the downloaded file is left in place.
        if (oldInfo != null && oldInfo.pluginInfo.versionCode >= newInfo.pluginInfo.versionCode) {
            StatsReporter.reportDecompress(id, 0, newInfo.pluginInfo.versionName, System.currentTimeMillis() - decompressStartTime, "");
            MethodTrace.exit(10807);
            return 0;
        }

        // This is the same file name that checkFileMd5 hashed before this call.
        String pluginFileName = this.environment.getBasePath() + id + "_v" + newInfo.pluginInfo.versionName + ".0000.bin";
        int result = decompressPlugin(pluginFileName, id, false, newInfo);

        if (result == 0) {
            int errorCode = replacePluginFolder(newInfo);
            if (errorCode == 0) {
                long decompressEndTime = System.currentTimeMillis();
                StatsReporter.reportDecompress(id, 1, newInfo.pluginInfo.versionName, decompressEndTime, "_END");
                StatsReporter.reportDecompress(id, 1, newInfo.pluginInfo.versionName, decompressEndTime - decompressStartTime, "");
            } else {
                TPLog.e(TAG, "replacePlugin fail, errorCode:" + errorCode);
            }
            // After a successful decompression, the swap's code becomes the result; after a failed
            // one, decompressPlugin's code is returned unchanged.
            result = errorCode;
        }
        MethodTrace.exit(10807);
        return result;
    }

    /**
     * Runs runUpgrade on a new thread and waits at most 5000 ms. A timeout, an interruption or an
     * exception in the check cancels the task, reports -1 with the list and returns -1. With 0,
     * each entry either starts a download, when its version is above the installed one, or falls
     * back to the bundled assets.
     */
    public final int upgradeWithTimeout(ArrayList<TPPluginVersionInfo> versions) {
        MethodTrace.enter(10767);
        FutureTask<Integer> task = new FutureTask<>(() -> runUpgrade(versions));
        new Thread(task).start();
        int result = -1;
        try {
            result = task.get(5 * 1000, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            task.cancel(true);
            result = -1;
            StatsReporter.reportPluginError(versions, -1);
        }

        if (result == 0) {
            // Ids are marked pending before any download starts, including entries that end up
            // using bundled assets.
            this.addPendingIds(versions);
            for (TPPluginVersionInfo info : versions) {
                if (this.needUpgrade(info)) {
                    // Downloads go to the base path, where onDownloadSuccess later looks for
                    // <id>_v<versionName>.0000.bin.
                    downloader.startDownload(info.url, this.environment.getBasePath(), info);
                } else {
                    checkBuiltInPlugin(info);
                }
            }
        }
        MethodTrace.exit(10767);
        return result;
    }

    /**
     * 获取已安装插件的版本号，未安装或插件文件不存在时返回0
     */
    public final int getInstalledVersion(String id) {
        MethodTrace.enter(11006);
        TPPluginInfo tpPluginInfo = this.database.findPluginInfo(id);
        // Example: the record says version 7 but hasBundleFile is false for base/<id>, so 0 is
        // returned and needUpgrade treats any positive remote version as newer.
        if (tpPluginInfo == null || tpPluginInfo.versionCode <= 0 || !BundleUtils.hasBundleFile(this.environment.getBasePath() + tpPluginInfo.id)) {
            MethodTrace.exit(11006);
            return 0;
        }
        int versionCode = tpPluginInfo.versionCode;
        MethodTrace.exit(11006);
        return versionCode;
    }

    /**
     * The base path comes from the PluginEnvironment singleton, not from the environment field. If
     * the directory can't be listed, the result is 0. Only the first entry whose name contains id
     * and is 18 characters long is handled: it is deleted along with the database record, or -26
     * is returned if deletion fails. No match also returns 0 and leaves the database untouched.
     */
    public final int deleteInstalledPlugin(String id) {
        MethodTrace.enter(10733);

        String path = PluginEnvironment.getInstance().getBasePath();
        File rootFile = new File(path);
        String[] files = rootFile.list();
        if (files == null) {
            MethodTrace.exit(10733);
            return 0;
        }
        for (String file : files) {
            if (file.contains(id) && file.length() == 18) {
                if (TPFileUtils.INSTANCE.deleteDirectory(path + File.separator + file)) {
                    this.database.deleteById(id);
                    MethodTrace.exit(10733);
                    return 0;
                }
                StatsReporter.reportError(id, -26);
                MethodTrace.exit(10733);
                return -26;
            }
        }
        MethodTrace.exit(10733);
        return 0;
    }

    /**
     * This and the next two static methods are the entry points UpgradeTask.runTask calls; each
     * only forwards to the instance method.
     */
    public static int runInstallBuiltIn(PluginManager2 manager2, String id) {
        MethodTrace.enter(11022);

        int res = manager2.installBuiltInPlugin(id);
        MethodTrace.exit(11022);
        return res;
    }

    public static int runCheckUpgrade(PluginManager2 manager2, String id) {
        MethodTrace.enter(11024);
        int res = manager2.checkUpgrade(id);
        MethodTrace.exit(11024);
        return res;
    }

    public static int runDeletePlugin(PluginManager2 manager2, String id) {
        MethodTrace.enter(11026);
        int res = manager2.deleteInstalledPlugin(id);
        MethodTrace.exit(11026);
        return res;
    }

    /**
     * Outcome callbacks. onInstalled and onInstallFailed fire for built-in and downloaded
     * installs, and onInstallFailed also carries downloader error codes.
     */
    public interface PluginListener {

        void onInstalled(String pluginId);

        void onInstallFailed(String pluginId, int errorCode);

        void onDownloadFailed(String pluginId, int errorCode);
    }

    /**
     * Runs on the manager's single-thread executor. All the work is in runTask, and the Boolean it
     * returns is always true.
     */
    public class UpgradeTask extends AsyncTask<PluginTaskParams, Object[], Boolean> {

        @Override
        public void onPreExecute() {
            MethodTrace.enter(10605);
            super.onPreExecute();
            MethodTrace.exit(10605);
        }

        @Override
        public Boolean doInBackground(PluginTaskParams... taskParams) {
            MethodTrace.enter(10630);
            Boolean result = runTask(taskParams);
            MethodTrace.exit(10630);
            return result;
        }

        @Override
        public void onCancelled() {
            MethodTrace.enter(10627);
            super.onCancelled();
            MethodTrace.exit(10627);
        }

        /**
         * Only the first params entry is used. Type 1 sets the listener and checks for an upgrade,
         * 0 installs from assets, 2 deletes, and 3 installs a finished download; any other type
         * does nothing. For type 3 and unknown types the result stays 0, so a callback sees
         * onSuccess, and a type 3 install outcome reaches only the listener.
         */
        public Boolean runTask(PluginTaskParams[] taskParams) {
            MethodTrace.enter(10625);
            int result = 0;
            PluginTaskParams task = taskParams[0];
            switch (task.type) {
                case 1:
                    // The listener is replaced before the check, so the built-in install
                    // notifications inside it go to this task's listener.
                    PluginManager2.this.listener = task.listener;
                    result = PluginManager2.runCheckUpgrade(PluginManager2.this, taskParams[0].pluginId);
                    break;
                case 0:
                    result = PluginManager2.runInstallBuiltIn(PluginManager2.this, task.pluginId);
                    break;
                case 2:
                    result = PluginManager2.runDeletePlugin(PluginManager2.this, task.pluginId);
                    break;
                case 3:
                    PluginManager2.this.onDownloadSuccess(task.versionInfo);
                    break;
                default:
                    break;
            }

            PluginEnvironment.InstallCallback callback = taskParams[0].callback;
            if (callback != null) {
                if (result == 0) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(result);
                }
            }
            MethodTrace.exit(10625);
            return true;
        }
    }

    /**
     * Runs on the executor through a type 3 task. It clears the downloader's tasks for the id,
     * then verifies the package hash. A match installs the package and notifies the listener; a
     * mismatch reports -28 and deletes the package without notifying the listener.
     */
    public void onDownloadSuccess(TPPluginVersionInfo info) {
        MethodTrace.enter(11017);
        if (info == null) {
            TPLog.e(TAG, "PluginDownloadListener onSuccessful info is null!");
            MethodTrace.exit(11017);
            return;
        }
        String id = info.pluginInfo.id;
        cancelDownload(id);

        if (checkFileMd5(info)) {
            try {
                int errorCode = this.installDownloadedPlugin(info);
                if (this.listener != null) {
                    if (errorCode == 0) {
                        this.listener.onInstalled(id);
                    } else {
                        this.listener.onInstallFailed(id, errorCode);
                    }
                }
            } catch (Exception e) {
                // Any runtime failure during the install reaches the listener as -1 instead of
                // escaping the executor task.
                e.printStackTrace();
                if (this.listener != null) {
                    this.listener.onInstallFailed(id, -1);
                }
            }
        } else {
            StatsReporter.reportError(id, -28);
            String path = this.environment.getBasePath() + id + "_v" + info.pluginInfo.versionName + ".0000.bin";
            this.deleteSourceFile(false, id, path);
        }
        MethodTrace.exit(11017);
    }

}
