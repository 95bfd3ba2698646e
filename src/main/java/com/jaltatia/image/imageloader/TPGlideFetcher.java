/*
 * Supplies the bytes for a single Glide request by path. loadData opens either a local file or a
 * stream from the image source, and keeps it in the stream field. Glide then calls cleanup, which
 * closes that stream.
 */
package com.jaltatia.image.imageloader;

import com.jaltatia.log.TPLog;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import tracelog.MethodTrace;

import com.bumptech.glide.Priority;

import com.bumptech.glide.load.data.DataFetcher;

public class TPGlideFetcher implements DataFetcher<InputStream> {
    private static final String TAG = "TPGlideFetcher";
    /**
     * Holds the stream opened by loadData until cleanup closes it.
     */
    private InputStream stream;
    private final String path;
    private final TPImageSourceInterface imageSource;

    public TPGlideFetcher(String path, TPImageSourceInterface imageSource) {
        MethodTrace.enter(1071);
        this.path = path;
        this.imageSource = imageSource;
        MethodTrace.exit(1071);
    }

    @Override
    public void cleanup() {
        MethodTrace.enter(1090);
        // The null check lets cleanup run before loadData has run, and resetting to null makes a
        // second call do nothing.
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                TPLog.e(TAG, e.toString());
            } finally {
                stream = null;
            }
        }
        MethodTrace.exit(1090);
    }

    /**
     * Glide uses this id as the cache key, so one path maps to one cached entry whichever source
     * supplied it.
     */
    @Override
    public String getId() {
        return path;
    }

    @Override
    public void cancel() {

    }

    /**
     * The extension check ignores case, so "A.JPG" is read from disk, while "x.gif" goes to the
     * image source.
     */
    @Override
    public InputStream loadData(Priority priority) throws Exception {
        MethodTrace.enter(1082);
        // Known local image files are read directly; anything else comes from the image source
        if (path.toLowerCase().endsWith(".jpg") || path.toLowerCase().endsWith(".jpeg")
                || path.toLowerCase().endsWith(".png") || path.toLowerCase().endsWith(".idxjpg")
                || path.toLowerCase().endsWith(".jpg.media")) {
            // If the file is missing, this throws, and Glide reports the load as failed.
            InputStream localStream = Files.newInputStream(Paths.get(path));
            stream = localStream;
            MethodTrace.exit(1082);
            return localStream;
        } else {
            // The stream returned here is stored in stream, so cleanup closes it.
            InputStream ioctrlStream = imageSource.getDataSource(path);
            stream = ioctrlStream;
            MethodTrace.exit(1082);
            return ioctrlStream;
        }
    }
}
