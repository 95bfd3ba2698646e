package base.download;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file (a plugin's web package) over HTTP into a folder. The bytes go to a ".part"
 * file first; a ".part" left by an earlier attempt is the download's record, and resumeDownload
 * asks the server for the rest of it (a Range request). complete() gives the file its name.
 * One connection, whatever thread count the caller names.
 */
public class FileDownloader {

    /** Told the bytes written so far and the file's length (-1 when the server gives none). */
    public interface DownloadListener {
        void onProgress(long done, long total);
    }

    private final String url;
    private final File target;
    private final File part;
    private long total = -1;

    public FileDownloader(Context context, String url, File dir, int threadCount) throws IOException {
        this.url = url;
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        String name = new URL(url).getPath();
        name = name.substring(name.lastIndexOf('/') + 1);
        if (name.isEmpty()) {
            throw new IOException("no file name in " + url);
        }
        target = new File(dir, name);
        part = new File(dir, name + ".part");
    }

    /** An earlier attempt left part of the file. */
    public boolean hasRecord() {
        return part.exists();
    }

    /** The file is already here, whole. */
    public boolean isFinished() {
        return target.exists() && !part.exists();
    }

    /** The earlier attempt's part holds the whole file already. */
    public boolean isResumeFinished() {
        return part.exists() && total >= 0 && part.length() == total;
    }

    public void download(DownloadListener listener) throws IOException {
        fetch(0, listener);
    }

    public void resumeDownload(DownloadListener listener) throws IOException {
        fetch(part.exists() ? part.length() : 0, listener);
    }

    public void complete() throws IOException {
        if (part.exists()) {
            target.delete();
            if (!part.renameTo(target)) {
                throw new IOException("cannot rename " + part);
            }
        }
    }

    public void completeResume() throws IOException {
        complete();
    }

    /** The downloaded file's absolute path. */
    public String getFileName() {
        return target.getAbsolutePath();
    }

    private void fetch(long from, DownloadListener listener) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        if (from > 0) {
            conn.setRequestProperty("Range", "bytes=" + from + "-");
        }
        try {
            int code = conn.getResponseCode();
            if (from > 0 && code == 416 && ("bytes */" + from).equals(conn.getHeaderField("Content-Range"))) {
                total = from;
                return;
            }
            boolean append = from > 0 && code == HttpURLConnection.HTTP_PARTIAL;
            if (code != HttpURLConnection.HTTP_OK && !append) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            long done = append ? from : 0;
            long length = conn.getContentLengthLong();
            total = length < 0 ? -1 : done + length;
            try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(part, append)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (listener != null) {
                        listener.onProgress(done, total);
                    }
                }
            }
        } finally {
            conn.disconnect();
        }
    }
}
