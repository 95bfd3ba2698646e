/*
 * Tracks plugin package downloads on a shared DownloadManager. startDownload names the target file
 * after the plugin id and version name, starts the download with one shared listener and records
 * the task id in taskMap. The listener maps each callback's task id back to its version entry by
 * scanning taskMap. It reports start, finish and error timings to StatsReporter, and forwards
 * progress, errors and completion to the DownloadCallback2 from setListener, which must be set
 * before the first callback arrives.
 */
package plugin;

import android.content.Context;

import app.log.DebugLog;
import tracelog.MethodTrace;

import com.jaltatia.download.DownloadManager;
import com.jaltatia.log.TPLog;
import com.jaltatia.rnsdk.pluginmanager.bean.TPPluginVersionInfo;

import java.io.File;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadTaskManager {
    public static final String tag;
    public DownloadCallback2 listener;
    public final DownloadManager downloadManager;

    static {
        MethodTrace.enter(10291);
        tag = PluginVersionChecker.class.getSimpleName();
        MethodTrace.exit(10291);
    }

    /**
     * The manager is started here; no other method in this class starts it.
     */
    public DownloadTaskManager(Context context) {
        MethodTrace.enter(10208);
        this.downloadManager = DownloadManager.getInstance(context);
        downloadManager.start();
        MethodTrace.exit(10208);
    }


    /**
     * Callbacks carry only the task id, so each handler looks up the version entry, which is null
     * for a task no longer in taskMap.
     */
    public DownloadManager.DownloadListener downloadListener = new DownloadManager.DownloadListener() {
        @Override
        public void onTaskWaiting(long taskId) {
            MethodTrace.enter(10153);
            TPLog.d(getTag(), "---taskWait" + getDownloadManager().getDownloadTask(taskId).getDownloadState());
            MethodTrace.exit(10153);
        }

        @Override
        public void onTaskStart(long taskId, int progress) {
            MethodTrace.enter(10168);
            // 埋点
            long start_time = System.currentTimeMillis();
            // Kept per task so onTaskFinish can report elapsed time; the absolute timestamp goes
            // out under the _START suffix, which reports it unconverted.
            startTimes.put(taskId, start_time);
            TPPluginVersionInfo taskInfo = getTaskInfo(taskId);
            if (taskInfo != null) {
                StatsReporter.reportDownload(taskInfo.pluginInfo.id, start_time, "_START");
            }
            TPLog.d(getTag(), "---taskStart : " + progress);
            listener.onDownloadProgress(progress, getTaskInfo(taskId));
            MethodTrace.exit(10168);
        }

        @Override
        public void onTaskStopping(long taskId) {
            MethodTrace.enter(10156);
            TPLog.d(getTag(), "---taskStopping");
            MethodTrace.exit(10156);
        }

        @Override
        public void onTaskPause(long taskId) {
            MethodTrace.enter(10170);
            TPLog.d(getTag(), "---taskPause");
            MethodTrace.exit(10170);
        }

        @Override
        public void onProgressUpdate(long taskId, int progress) {
            MethodTrace.enter(10196);
            TPLog.d(getTag(), "----taskProgress: " + taskId + " " + progress);
            listener.onDownloadProgress(progress, getTaskInfo(taskId));
            MethodTrace.exit(10196);
        }

        @Override
        public void onTaskError(long taskId, int errCode) {
            MethodTrace.enter(10195);
            TPLog.d(getTag(), "---taskError: " + taskId + " " + errCode);
            // 埋点
            try {
                // getTaskInfo returns null for an untracked task, which makes this line throw;
                // stats get code -2, while the listener still receives errCode and possibly null
                // info.
                StatsReporter.reportError(getTaskInfo(taskId).pluginInfo.id, -2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            listener.onDownloadError(errCode, getTaskInfo(taskId));
            MethodTrace.exit(10195);
        }

        @Override
        public void onTaskFinish(long taskId) {
            MethodTrace.enter(10182);
            TPLog.d(getTag(), "-" + taskId + "--taskFinish: " + getTaskInfo(taskId));
            // 埋点
            try {
                // Example: start 1000 and finish 4500 report 4500 under _END and 3500 ms as 3.5
                // seconds under the bare event; with no stored start, unboxing the null from
                // remove throws and only the duration report is skipped.
                long end_time = System.currentTimeMillis();
                StatsReporter.reportDownload(getTaskInfo(taskId).pluginInfo.id, end_time, "_END");
                StatsReporter.reportDownload(getTaskInfo(taskId).pluginInfo.id, end_time - startTimes.remove(taskId), "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            listener.onDownloadFinished(getTaskInfo(taskId));
            MethodTrace.exit(10182);
        }
        final ConcurrentHashMap<Long, Long> startTimes = new ConcurrentHashMap<>();
    };

    private TPPluginVersionInfo getTaskInfo(long taskId) {
        MethodTrace.enter(10289);
        TPPluginVersionInfo taskInfo = findInfoByTaskId(taskId);
        MethodTrace.exit(10289);
        return taskInfo;
    }

    private static String getTag() {
        return tag;
    }

    private DownloadManager getDownloadManager() {
        return downloadManager;
    }

    /**
     * Maps each version entry to its manager task id; containsKey depends on TPPluginVersionInfo
     * equality, while the id lookups scan every entry.
     */
    public final ConcurrentHashMap<TPPluginVersionInfo, Long> taskMap = new ConcurrentHashMap<>();

    public void clearTasks() {
        MethodTrace.enter(10279);
        for (Long taskId : taskMap.values()) {
            downloadManager.removeTask(taskId);
        }
        taskMap.clear();
        MethodTrace.exit(10279);
    }

    public void removeTasksByPluginId(String pluginID) {
        MethodTrace.enter(10238);
        // A ConcurrentHashMap key set may be changed while it is iterated without a
        // ConcurrentModificationException; every version with this plugin id is removed.
        for(TPPluginVersionInfo taskInfo : taskMap.keySet()) {
            if(Objects.equals(taskInfo.pluginInfo.id, pluginID)) {
                removeTask(taskMap.get(taskInfo));
                taskMap.remove(taskInfo);
            }
        }
        MethodTrace.exit(10238);
    }

    /**
     * Only the manager task goes; the taskMap entry stays unless the caller removes it, as
     * removeTasksByPluginId does.
     */
    public void removeTask(long taskId) {
        MethodTrace.enter(10274);
        getDownloadManager().removeTask(taskId);
        MethodTrace.exit(10274);
    }

    public void startDownload(String downloadUrl, String downloadPath, TPPluginVersionInfo versionInfo) {
        MethodTrace.enter(10229);
        DebugLog.logDebug(tag, "download url: " + downloadUrl);
        DebugLog.logDebug(tag, "downloadPath: " + downloadPath);
        // Example: id cam and versionName 1.2 give cam_v1.2.0000.bin, the same name the download
        // below is saved under.
        File localFile = new File(downloadPath, versionInfo.pluginInfo.id + "_v" + versionInfo.pluginInfo.versionName + ".0000.bin");
        // A leftover file is deleted only while no task for this version is tracked, so a tracked
        // task's file is kept; a failed delete is reported as -11 and the download still goes
        // ahead.
        if (localFile.exists() && !isTaskExists(versionInfo)) {
            boolean deleted = localFile.delete();
            if(!deleted) {
                StatsReporter.reportError(versionInfo.pluginInfo.id, -11);
            }
        }
        if (!isTaskExists(versionInfo)) {
            String saveFilePath = downloadPath + File.separator + versionInfo.pluginInfo.id + "_v" + versionInfo.pluginInfo.versionName + ".0000.bin";
            long taskId = downloadManager.download(downloadUrl, saveFilePath, true, downloadListener);
            taskMap.put(versionInfo, taskId);
        }
        MethodTrace.exit(10229);
    }

    /**
     * The Long value is unboxed for a numeric compare; the first matching entry wins and null
     * means no entry holds this id.
     */
    public final TPPluginVersionInfo findInfoByTaskId(long taskId) {
        MethodTrace.enter(10249);
        for (TPPluginVersionInfo taskInfo : taskMap.keySet()) {
            if (taskMap.get(taskInfo) == taskId) {
                MethodTrace.exit(10249);
                return taskInfo;
            }
        }
        MethodTrace.exit(10249);
        return null;
    }

    /**
     * Example: with a task for cam at version code 3, another entry for cam at code 3 counts as
     * existing and one at code 4 does not.
     */
    public final boolean isTaskExists(TPPluginVersionInfo versionInfo) {
        MethodTrace.enter(10244);
        if (taskMap.containsKey(versionInfo)) {
            MethodTrace.exit(10244);
            return true; // 任务已存在
        }
        for (TPPluginVersionInfo taskInfo : taskMap.keySet()) {
            if (taskInfo.pluginInfo.id.equals(versionInfo.pluginInfo.id) &&
                    taskInfo.pluginInfo.versionCode == versionInfo.pluginInfo.versionCode) {
                MethodTrace.exit(10244);
                return true; // 找到相同pluginID和versionCode的任务
            }
        }
        MethodTrace.exit(10244);
        return false;
    }

    public void setListener(DownloadCallback2 listener) {
        this.listener = listener;
    }

    public interface DownloadCallback2 {
        void onDownloadFinished(TPPluginVersionInfo versionInfo);

        void onDownloadProgress(int progress, TPPluginVersionInfo info);

        void onDownloadError(int errorCode, TPPluginVersionInfo info);
    }
}
