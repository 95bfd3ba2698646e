/*
 * Downloads one URL to a file over HTTP or HTTPS on whatever thread runs it, and can resume after
 * a pause. Bytes go into a temp file beside the save path, and a companion size file holds the
 * count of bytes written so far. prepareFiles checks that the two still match before a resumed
 * request asks for the rest with a Range header. When the count reaches the full size, the temp
 * file is copied to the save path. A volatile state field lets other threads pause, stop or remove
 * the task mid-transfer, and each outcome is reported through the optional TaskListener.
 */
package com.jaltatia.download;

import android.util.Log;

import com.jaltatia.log.TPLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import tracelog.MethodTrace;

/**
 * 下载任务类, 定义了下载进度改变通知事件<br>
 * 及 实现了下载功能<br>
 */
public class DownloadTask implements Runnable {
    /**
     * 下载成功
     */
    public static final int ERROR_OK = 0;
    
    /**
     * 网络不可用
     */
    public static final int ERROR_NO_NET = -1;
    
    /**
     * 无法连接HTTP, 无法接收服务器返回的数据流
     */
    public static final int ERROR_CONN_FAIL = -2;
    
    /**
     * URL地址错误
     */
    public static final int ERROR_WRONG_URL = -3;
    
    /**
     * 保存文件路径异常
     */
    public static final int ERROR_PATH_NOT_EXIST = -4;
    
    /**
     * 等待下载
     */
    public static final int STATE_WAITING = 1;
    
    /**
     * 正在下载
     */
    public static final int STATE_DOWNLOADING = 2;
    
    /**
     * 暂停中
     */
    public static final int STATE_STOPPING = 3;
    
    /**
     * 暂停下载
     */
    public static final int STATE_PAUSE = 4;
    
    /**
     * 下载错误
     */
    public static final int STATE_ERROR = 5;
    
    /**
     * 下载完成
     */
    public static final int STATE_FINISH = 6;
    
    /**
     * 删除下载
     */
    public static final int STATE_REMOVE = 7;
    
    private String url;
    private String savePath;
    /**
     * Also names the temp and size files, so two tasks with the same id and the same directory
     * share them.
     */
    private long taskId;
    
    /**
     * Full size in bytes; 0 means unknown, which makes getProgress report 0. It is replaced by the
     * size the server implies once a response arrives.
     */
    private long totalSize;
    /**
     * Bytes currently held in the temp file. It is also the offset of the next Range request and
     * the value mirrored into the size file.
     */
    private long currentSize;
    
    //下载状态
    private volatile int downloadState;
    
    /**
     * Last code passed to reportError; until then it keeps the default 0, which equals ERROR_OK.
     */
    private int errorCode;
    
    private TaskListener listener;
    
    /**
     * Set by prepareFiles to "download-<taskId>-temp" in the save path's directory, e.g.
     * download-42-temp for task 42.
     */
    private java.io.File tempFile;
    
    /**
     * Holds one 8-byte long, the number of valid bytes in tempFile, rewritten at offset 0 after
     * every chunk.
     */
    private java.io.File sizeFile;
    
    private boolean useHttps = false;
    
    /**
     * 初始化下载任务
     *
     * @param url     String, url地址
     * @param path    String, 保存路径
     * @param taskId  long, 下载任务id
     * @param isHttps boolean, 是否使用https
     */
    public DownloadTask(String url, String path, long taskId, long totalSize, boolean isHttps) {
        // The task starts paused, so run only transfers data after a caller moves it to another
        // state such as waiting or downloading. A prepareFiles failure here is only logged, and
        // run repeats the check.
        MethodTrace.enter(1155);
        this.taskId = taskId;
        this.totalSize = totalSize;
        this.url = url;
        this.savePath = path;
        this.useHttps = isHttps;
        this.setPause();
        try {
            prepareFiles();
        } catch (java.io.IOException ex) {
            TPLog.e("DownloadTask", ex.toString());
        }
        
        MethodTrace.exit(1155);
    }
    
    /**
     * Callbacks run on the thread executing run, and a null listener silences them all. onPause is
     * skipped when the task is being removed.
     */
    public interface TaskListener {
        /**
         * 下载错误回调
         *
         * @param taskId    long, 任务id
         * @param errorCode int, 错误代码
         */
        void onError(long taskId, int errorCode);
        
        /**
         * 下载完成回调
         *
         * @param taskId long, 任务id
         */
        void onFinish(long taskId);
        
        /**
         * 下载进度更新回调
         *
         * @param taskId   long, 任务id
         * @param progress int, 下载进度 (0 ~ 100)
         */
        void onUpdate(long taskId, int progress);
        
        /**
         * 停止下载回调
         *
         * @param taskId long, 任务id
         */
        void onPause(long taskId);
        
        /**
         * 开始下载回调
         *
         * @param taskId long, 任务id
         */
        void onStart(long taskId);
        
        /**
         * 下载数据变化回调, 下载完成时 isFinished 为 true
         *
         * @param task DownloadTask
         */
        void onDataChange(DownloadTask task, boolean isFinished);
    }
    
    /**
     * On failure this returns null rather than throwing, and the caller passes the result straight
     * to the HTTPS connection.
     */
    private static SSLSocketFactory createSslSocketFactory() {
        MethodTrace.enter(1159);
        SSLSocketFactory ssfFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // Null arguments make the context use the default key managers, trust managers and
            // random source.
            sc.init(null, null, null);
            ssfFactory = sc.getSocketFactory();
        } catch (Exception ex) {
            android.util.Log.e("DownloadTask", " ---> SSLContext" + ex.getMessage());
        }
        MethodTrace.exit(1159);
        return ssfFactory;
    }
    
    /**
     * Sets tempFile, sizeFile and currentSize, and deletes any existing file at the save path.
     * Both the constructor and run call it, so a path changed by updateTask takes effect on the
     * next run.
     */
    private void prepareFiles() throws java.io.IOException {
        MethodTrace.enter(1169);
        // A null path or a path with no parent directory ends here as an IOException, which run
        // turns into ERROR_PATH_NOT_EXIST.
        if (savePath == null) {
            MethodTrace.exit(1169);
            throw new java.io.IOException();
        }
        
        File save = new File(savePath);
        File dir = save.getParentFile();
        if (dir == null) {
            MethodTrace.exit(1169);
            throw new java.io.IOException();
        }
        // A directory that cannot be created is only logged; the failure then surfaces later when
        // the files are opened.
        if (!dir.exists() && !dir.mkdirs()) {
            TPLog.e("DownloadTask", "Failed to create directory: " + dir.getAbsolutePath());
        }
        
        deleteFile(save);
        
        tempFile = new File(save.getParentFile(), String.format("download-%1$s-temp", taskId));
        sizeFile = new File(save.getParentFile(), String.format("download-%1$s-size", taskId));
        // Resume only when the temp file length equals the stored count. With a 4096-byte temp
        // file and a size file holding 4096, the request resumes at 4096. If the size file is
        // missing, readSizeFile returns 0, so any non-empty temp file is discarded.
        if (tempFile.exists()) {
            currentSize = tempFile.length();
            long tempContent = readSizeFile();
            // Data is written before the count is updated, so an interrupted write leaves the temp
            // file longer than the stored size, and it is thrown away here.
            if (currentSize != tempContent) {
                currentSize = 0L;
                deleteFile(tempFile);
            }
        } else {
            currentSize = 0L;
        }
        MethodTrace.exit(1169);
    }
    
    
    /**
     * Reached only once the transfer counts as complete. The copy goes in 1 KB chunks, and the
     * temp and size files are deleted only after the copy succeeds.
     */
    private void copyTempToSavePath() {
        MethodTrace.enter(1203);
        try (
                FileInputStream fis = new FileInputStream(tempFile);
                FileOutputStream fos = new FileOutputStream(savePath)
        ) {
            byte[] buf = new byte[1024];
            int length = fis.read(buf);
            while (length != -1) {
                fos.write(buf, 0, length);
                length = fis.read(buf);
            }
            
            deleteFile(tempFile);
            deleteFile(sizeFile);
            
            // The state becomes FINISH before the listeners run, so a listener that queries the
            // task sees it as finished. onFinish is always called before onDataChange(true).
            setFinish();
            if (null != listener) {
                listener.onFinish(taskId);
            }
            if (null != listener) {
                listener.onDataChange(this, true);
            }
            
        } catch (java.io.IOException ex) {
            TPLog.e("DownloadTask", ex.toString());
            // A failure to read the temp file or to write the save path is reported as a path
            // error, not as a connection error.
            reportError(ERROR_PATH_NOT_EXIST);
        }
        MethodTrace.exit(1203);
    }
    
    @Override
    public void run() {
        MethodTrace.enter(1353);
        // Covers paused, removed and stopping; a task constructed and never moved to another state
        // ends here.
        if (this.isPause() || this.isStopping()) {
            // 下载暂停
            this.handlePause();
            MethodTrace.exit(1353);
            return;
        }
        
        try {
            // Repeated on every run, so the resume point is checked again against the size file
            // before each request.
            this.prepareFiles();
        } catch (java.io.IOException ex) {
            TPLog.e("DownloadTask", ex.toString());
            reportError(ERROR_PATH_NOT_EXIST);
            MethodTrace.exit(1353);
            return;
        }
        
        // Moves the state to DOWNLOADING before any network work, so the pause checks below
        // respond only to changes made by other threads after this point.
        this.notifyStart();
        
        java.io.InputStream is = null;
        java.io.RandomAccessFile raf = null;
        java.io.RandomAccessFile sizeRaf = null;
        int progress = 0;
        try {
            Log.i("DownloadTask", "----mCurrentSize = " + currentSize);
            Log.i("DownloadTask", "----mTotalSize = " + totalSize);
            //如果已经下载完成
            if (currentSize == totalSize && totalSize > 0) {
                // The temp file already holds every byte, so it is copied without contacting the
                // server.
                copyTempToSavePath();
            } else {
                // 若url地址为空
                if (url == null) {
                    // Under this branch the task ends with at most one outcome: finish, pause or
                    // error.
                    reportError(ERROR_WRONG_URL);
                } else {
                    HttpURLConnection conn;
                    //判断是否为https协议
                    if (!this.useHttps) {
                        conn = (HttpURLConnection) new URL(url).openConnection();
                        conn.setConnectTimeout(30000);
                        conn.setReadTimeout(30000);
                        conn.setRequestMethod("GET");
                        conn.setRequestProperty("Connection", "Close");
                        conn.setRequestProperty("Content-type", "application/json");
                        conn.setRequestProperty("charset", "UTF-8");
                        // Asks for everything from currentSize onward, e.g. "bytes=4096-" after a
                        // 4096-byte partial download.
                        conn.setRequestProperty("RANGE", "bytes=" + currentSize + "-");
                        conn.connect();
                        int response = conn.getResponseCode();
                        int contentSize = conn.getContentLength();
                        Log.i("DownloadTask", "----response = " + response + " " + contentSize);
                        // 206 means the server honoured the range, while 200 means it sent the
                        // whole body from the start. Any other status is a connection error.
                        if (response == HttpURLConnection.HTTP_PARTIAL || response == HttpURLConnection.HTTP_OK) {
                            boolean isPartial = response == HttpURLConnection.HTTP_PARTIAL;
                            long newTotalSize;
                            if (isPartial) {
                                // The server sends only the remainder, so the full size is the
                                // bytes already held plus the Content-Length, e.g. 4096 + 6144 =
                                // 10240.
                                newTotalSize = currentSize + contentSize;
                            } else {
                                // The server ignored the range, so local progress is reset and the
                                // old temp file is dropped; the "rw" open below creates it again
                                // from offset 0.
                                currentSize = 0;
                                newTotalSize = contentSize;
                                deleteFile(tempFile);
                            }
                            // 下载总长度变化后，更新总长度并通知监听者。
                            if (totalSize != newTotalSize) {
                                totalSize = newTotalSize;
                                if (null != listener) {
                                    listener.onDataChange(this, false);
                                }
                            }
                            Log.i("DownloadTask", "----isPartial = " + isPartial);
                            Log.i("DownloadTask", "----mCurrentSize = " + currentSize);
                            Log.i("DownloadTask", "----contentSize = " + contentSize);
                            Log.i("DownloadTask", "----mTotalSize = " + totalSize);
                            // No body bytes are expected, so the existing temp file is treated as
                            // complete. The return still runs the finally block.
                            if (contentSize == 0) {
                                copyTempToSavePath();
                                return;
                            }
                            is = conn.getInputStream();
                            if (is == null) {
                                reportError(ERROR_CONN_FAIL);
                            } else {
                                // Re-checked after connecting, because another thread may have
                                // paused or removed the task while the request was in flight.
                                if (this.isPause() || this.isStopping()) {
                                    this.handlePause();
                                    return;
                                }
                                
                                // Opened only after the pause check, so a task paused at this
                                // point leaves the files untouched.
                                raf = new java.io.RandomAccessFile(tempFile, "rw");
                                sizeRaf = new java.io.RandomAccessFile(sizeFile, "rw");
                                // Appends after the bytes already kept; after a 200 response
                                // currentSize is 0, so writing starts at the beginning.
                                raf.seek(currentSize);
                                
                                byte[] buffer = new byte[1024];
                                int len = is.read(buffer);
                                while (len != -1) {
                                    // 若暂停下载
                                    if (this.isPause() || this.isStopping()) {
                                        this.handlePause();
                                        return;
                                    }
                                    raf.write(buffer, 0, len);
                                    currentSize += len;
                                    // Overwrites the single stored long in place, so the size file
                                    // always stays 8 bytes long.
                                    sizeRaf.seek(0);
                                    sizeRaf.writeLong(currentSize);
                                    int curProgress = getProgress();
                                    // Listeners hear only whole-percent increases, e.g. with a
                                    // total of 10240, the update at 4096 bytes reports 40 and
                                    // later chunks within the same percent stay silent.
                                    if (curProgress > progress) {
                                        progress = curProgress;
                                        reportProgress(progress);
                                    }
                                    len = is.read(buffer);
                                }
                                // The whole file has arrived: it goes to the save path and the task finishes.
                                if (currentSize == totalSize) {
                                    copyTempToSavePath();
                                } else {
                                    // The stream ended before the expected size arrived; the bytes
                                    // received stay on disk and are counted, so a later run can
                                    // resume from them.
                                    reportError(ERROR_CONN_FAIL);
                                }
                            }
                        } else {
                            reportError(ERROR_CONN_FAIL);
                        }
                    } else {
                        // Same flow as the plain HTTP branch, but with keep-alive, an octet-stream
                        // content type and a TLS socket factory built for each request.
                        conn = (HttpsURLConnection) new URL(url).openConnection();
                        HttpsURLConnection connSSL = (HttpsURLConnection) conn;
                        connSSL.setConnectTimeout(30000);
                        connSSL.setReadTimeout(30000);
                        connSSL.setRequestMethod("GET");
                        connSSL.setDoOutput(false);
                        connSSL.setDoInput(true);
                        connSSL.setRequestProperty("Connection", "Keep-Alive");
                        connSSL.setRequestProperty("Content-Type", "application/octet-stream");
                        connSSL.setRequestProperty("RANGE", "bytes=" + currentSize + "-");
                        connSSL.setSSLSocketFactory(createSslSocketFactory());
                        conn.connect();
                        // Reading the length before the response code still waits for the server's
                        // response headers.
                        int peerContentSize = conn.getContentLength();
                        Log.d("DownloadTask", "---contentLength: " + peerContentSize);
                        
                        int response = conn.getResponseCode();
                        // The 206 and 200 handling, the size calculation and the reset of the temp
                        // file match the plain HTTP branch.
                        if (response == HttpURLConnection.HTTP_PARTIAL || response == HttpURLConnection.HTTP_OK) {
                            boolean isPartial = response == HttpURLConnection.HTTP_PARTIAL;
                            long newTotalSize;
                            if (isPartial) {
                                newTotalSize = currentSize + peerContentSize;
                            } else {
                                currentSize = 0;
                                newTotalSize = peerContentSize;
                                deleteFile(tempFile);
                            }
                            // A change in full size is reported to the listener, the same as in the
                            // plain HTTP branch.
                            if (totalSize != newTotalSize) {
                                totalSize = newTotalSize;
                                if (null != listener) {
                                    listener.onDataChange(this, false);
                                }
                            }
                            
                            Log.i("DownloadTask", "----isPartial = " + isPartial);
                            Log.i("DownloadTask", "----mCurrentSize = " + currentSize);
                            Log.i("DownloadTask", "----contentSize = " + peerContentSize);
                            Log.i("DownloadTask", "----mTotalSize = " + totalSize);
                            
                            // An empty body again means the temp file is taken as the finished
                            // download.
                            if (peerContentSize == 0) {
                                copyTempToSavePath();
                                return;
                            }
                            is = conn.getInputStream();
                            if (is == null) {
                                reportError(ERROR_CONN_FAIL);
                            } else {
                                // 若暂停下载
                                if (this.isPause() || this.isStopping()) {
                                    this.handlePause();
                                    return;
                                }
                                
                                // Write order matches the HTTP branch: data first, then the size
                                // file, so prepareFiles can detect a torn write.
                                raf = new java.io.RandomAccessFile(tempFile, "rw");
                                sizeRaf = new java.io.RandomAccessFile(sizeFile, "rw");
                                raf.seek(currentSize);
                                
                                byte[] buffer = new byte[1024];
                                int len = is.read(buffer);
                                while (len != -1) {
                                    // 若暂停下载
                                    if (this.isPause() || this.isStopping()) {
                                        this.handlePause();
                                        return;
                                    }
                                    
                                    raf.write(buffer, 0, len);
                                    currentSize += len;
                                    sizeRaf.seek(0);
                                    sizeRaf.writeLong(currentSize);
                                    int curProgress = getProgress();
                                    if (curProgress > progress) {
                                        progress = curProgress;
                                        reportProgress(progress);
                                    }
                                    len = is.read(buffer);
                                }
                                
                                // A short stream is reported as a connection error, and the
                                // partial temp file is kept for resuming.
                                if (currentSize == totalSize) {
                                    copyTempToSavePath();
                                } else {
                                    reportError(ERROR_CONN_FAIL);
                                }
                            }
                        } else {
                            reportError(ERROR_CONN_FAIL);
                        }
                    }
                }
            }
        } catch (java.net.MalformedURLException ex) {
            TPLog.e("DownloadTask", ex.toString());
            // Must precede the IOException catch, since MalformedURLException is a subclass of it.
            reportError(ERROR_WRONG_URL);
        } catch (java.io.IOException | IllegalStateException ex) {
            TPLog.e("DownloadTask", ex.toString());
            // Failures while reading or writing mid-transfer land here, and the counted bytes
            // remain in the temp and size files.
            reportError(ERROR_CONN_FAIL);
        } finally {
            // Each close has its own try, so a failure closing one stream still lets the others
            // close.
            if (is != null) {
                try {
                    is.close();
                } catch (java.io.IOException ex) {
                    TPLog.e("DownloadTask", ex.toString());
                }
            }
            
            if (raf != null) {
                try {
                    raf.close();
                } catch (java.io.IOException ex) {
                    TPLog.e("DownloadTask", ex.toString());
                }
            }
            if (sizeRaf != null) {
                try {
                    sizeRaf.close();
                } catch (java.io.IOException ex) {
                    TPLog.e("DownloadTask", ex.toString());
                }
            }
            MethodTrace.exit(1353);
        }
    }
    
    /**
     * Called when run stops for a pause or stop request. Both end in STATE_PAUSE with an onPause
     * call, unless the task was removed.
     */
    private void handlePause() {
        MethodTrace.enter(1185);
        // A removed task has its temp and size files deleted and stays in STATE_REMOVE with no
        // callback.
        if (this.isRemove()) {
            this.deleteTempFile();
            MethodTrace.exit(1185);
            return;
        }
        this.setPause();
        if (null != listener) {
            listener.onPause(taskId);
        }
        MethodTrace.exit(1185);
    }
    
    private void notifyStart() {
        MethodTrace.enter(1181);
        this.setDownloading();
        if (null != listener) {
            listener.onStart(taskId);
        }
        MethodTrace.exit(1181);
    }
    
    /**
     * Returns 0 when the size file is missing. A file shorter than 8 bytes makes readLong throw an
     * EOFException, which reaches prepareFiles' callers as an IOException.
     */
    private long readSizeFile() throws java.io.IOException {
        MethodTrace.enter(1176);
        long tempContent = 0;
        if (sizeFile.exists()) {
            try (java.io.RandomAccessFile sizeRaf = new RandomAccessFile(sizeFile, "r")) {
                tempContent = sizeRaf.readLong();
                TPLog.i("DownloadTask", "size = " + tempContent);
            } catch (IllegalArgumentException | SecurityException ex) {
                TPLog.e("DownloadTask", ex.toString());
            }
        }
        MethodTrace.exit(1176);
        return tempContent;
    }
    
    public void deleteTempFile() {
        MethodTrace.enter(1355);
        deleteFile(tempFile);
        deleteFile(sizeFile);
        MethodTrace.exit(1355);
    }
    
    /**
     * A null or missing file is a no-op. A failed delete is only logged, so callers continue as if
     * the file were gone.
     */
    private void deleteFile(File file) {
        MethodTrace.enter(1179);
        if (file == null || !file.exists()) {
            MethodTrace.exit(1179);
            return;
        }
        
        boolean deleted = file.delete();
        if (!deleted) {
            TPLog.e("DownloadTask", "Failed to delete file: " + file.getAbsolutePath());
        }
        MethodTrace.exit(1179);
    }
    
    @Override
    public boolean equals(Object object) {
        MethodTrace.enter(1401);
        if (this == object) {
            MethodTrace.exit(1401);
            return true;
        }
        
        if (object == null) {
            MethodTrace.exit(1401);
            return false;
        }
        
        // Exact class match, so subclasses are never equal to a DownloadTask.
        if (this.getClass() != object.getClass()) {
            MethodTrace.exit(1401);
            return false;
        }
        
        // Equality depends only on the URL: two tasks with the same URL are equal even if their
        // ids or save paths differ. hashCode follows the same rule.
        DownloadTask other = (DownloadTask) object;
        if (url == null) {
            boolean result = other.url == null;
            MethodTrace.exit(1401);
            return result;
        } else {
            boolean result = url.equals(other.url);
            MethodTrace.exit(1401);
            return result;
        }
    }

    public int getDownloadState() {
        return downloadState;
    }
    
    public int getErrorCode() {
        return errorCode;
    }
    
    public String getPath() {
        return savePath;
    }
    
    /**
     * 获取下载进度
     *
     * @return int, 下载进度 (0 ~ 100)
     */
    public int getProgress() {
        // Guards the division below while the size is still unknown.
        if (totalSize == 0) {
            return 0;
        }
        //下载完成
        if (currentSize >= totalSize) {
            // Clamps to 100 if more bytes arrived than the total, e.g. 10300 of 10240.
            return 100;
        }
        
        // Truncates rather than rounds, so 1023 of 1024 bytes gives 99, and 100 only comes from
        // the branch above.
        double progress = (double) currentSize / (double) totalSize * 100;
        return (int) progress;
    }
    
    /**
     * 返回任务ID
     *
     * @return long, 任务ID
     */
    public long getTaskId() {
        return taskId;
    }
    
    public long getTotalLen() {
        return totalSize;
    }
    
    public String getUrl() {
        return url;
    }
    
    @Override
    public int hashCode() {
        MethodTrace.enter(1404);
        // Uses only the URL, to match equals; a null URL hashes to 0.
        int result = Objects.hashCode(url);
        MethodTrace.exit(1404);
        return result;
    }
    
    //判断是否正在下载
    public boolean isDownloading() {
        return downloadState == STATE_DOWNLOADING;
    }
    
    //判断是否下载错误
    public boolean isError() {
        return downloadState == STATE_ERROR;
    }
    
    //判断是否下载完成
    public boolean isFinish() {
        return downloadState == STATE_FINISH;
    }
    
    //判断是否暂停下载
    public boolean isPause() {
        // REMOVE counts as paused, so the transfer loop stops for a removal as well, and
        // handlePause then tells the two apart.
        return downloadState == STATE_PAUSE || downloadState == STATE_REMOVE;
    }
    
    //删除下载
    public boolean isRemove() {
        return downloadState == STATE_REMOVE;
    }
    
    public boolean isStopping() {
        return downloadState == STATE_STOPPING;
    }
    
    //判断是否等待状态
    public boolean isWaiting() {
        return downloadState == STATE_WAITING;
    }
    
    /**
     * Records the code and sets STATE_ERROR before notifying, so a listener reading getErrorCode
     * sees the new value.
     */
    private void reportError(int errorCode) {
        MethodTrace.enter(1188);
        this.errorCode = errorCode;
        this.setError();
        if (null != listener) {
            listener.onError(taskId, errorCode);
        }
        MethodTrace.exit(1188);
    }
    
    /**
     * Progress values come from run, which sends only increases.
     */
    private void reportProgress(int progress) {
        MethodTrace.enter(1189);
        if (null != listener) {
            listener.onUpdate(taskId, progress);
        }
        MethodTrace.exit(1189);
    }

    public void setDownloading() {
        downloadState = STATE_DOWNLOADING;
    }

    //下载错误
    public void setError() {
        downloadState = STATE_ERROR;
    }

    //下载完成
    public void setFinish() {
        downloadState = STATE_FINISH;
    }

    public void setOnTaskListener(TaskListener listener) {
        this.listener = listener;
    }

    //暂停下载
    public void setPause() {
        downloadState = STATE_PAUSE;
    }

    //删除下载
    public void setRemove() {
        MethodTrace.enter(1384);
        // A paused or already removed task has no transfer loop to clean up after it, so its files
        // are deleted now. In other states, deletion happens when run reaches a pause check and
        // calls handlePause.
        if (this.isPause()) {
            this.deleteTempFile();
        }
        // Set after the cleanup above, because isPause would also be true for REMOVE.
        downloadState = STATE_REMOVE;
        MethodTrace.exit(1384);
    }

    public void setStopping() {
        downloadState = STATE_STOPPING;
    }

    //等待下载
    public void setWaiting() {
        downloadState = STATE_WAITING;
    }
    
    @Override
    public String toString() {
        MethodTrace.enter(1412);
        // Lists id, URL, paths, sizes and raw state number, one per line, for logging.
        String sb = "DownloadTask [mTaskId=" + taskId + "\n" +
                "mUrl=" + url + "\n" +
                "mSavePath=" + savePath + "\n" +
                " mTempFile=" + tempFile + "\n" +
                " mSizeFile=" + sizeFile + "\n" +
                " mTotalSize=" + totalSize + "\n" +
                " mCurrentSize=" + currentSize + "\n" +
                " state=" + downloadState + "]";
        MethodTrace.exit(1412);
        return sb;
    }

    /**
     * Only the save path is taken from the other task; tempFile and sizeFile keep their old
     * locations until prepareFiles runs again at the start of run.
     */
    public void updateTask(DownloadTask task) {
        MethodTrace.enter(1360);
        savePath = task.getPath();
        MethodTrace.exit(1360);
    }
}
