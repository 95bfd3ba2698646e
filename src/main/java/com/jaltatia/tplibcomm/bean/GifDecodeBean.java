/*
 * Carries one GIF decode request. It holds a source path, a result path that can be replaced
 * later, a position, one of two decode modes, an optional list of paths, and an optional callback
 * that receives the bean. The constructors add the list and the callback on top of the same four
 * base fields. Equality and hashing use only the original path, so two requests for the same
 * source count as one entry in hash-based sets or maps, even when their position, mode or result
 * path differ.
 */
package com.jaltatia.tplibcomm.bean;

import java.util.ArrayList;
import java.util.Objects;
import java.util.function.Consumer;

import tracelog.MethodTrace;

public class GifDecodeBean {
    public static final int GIF_FRAME_DECODE_MODE = 1;
    public static final int GIF_IMAGE_PATH_MODE = 2;

    private final String mOriginalPath;
    private String mResultGifPath;
    private final int mPosition;
    private final int mDecodeMode;
    /**
     * Starts at 1 until setInSampleSize changes it.
     */
    private int mInSampleSize = 1;
    private ArrayList<String> mPaths;

    /**
     * Package-visible. It is null unless a callback constructor supplied it, and getAsyncCallback
     * returns it as is.
     */
    Consumer<GifDecodeBean> mAsyncCallback;

    public GifDecodeBean(String originalPath, String resultGifPath, int position, int decodeMode) {
        mOriginalPath = originalPath;
        mResultGifPath = resultGifPath;
        mPosition = position;
        mDecodeMode = decodeMode;
    }

    public GifDecodeBean(String originalPath, String resultGifPath, int position, int decodeMode, ArrayList<String> paths) {
        this(originalPath, resultGifPath, position, decodeMode);
        mPaths = paths;
    }

    public GifDecodeBean(String originalPath, String resultGifPath, int position, int decodeMode, Consumer<GifDecodeBean> callback) {
        this(originalPath, resultGifPath, position, decodeMode);
        mAsyncCallback = callback;
    }

    public GifDecodeBean(String originalPath, String resultGifPath, int position, int decodeMode, ArrayList<String> paths, Consumer<GifDecodeBean> callback) {
        this(originalPath, resultGifPath, position, decodeMode, paths);
        mAsyncCallback = callback;
    }

    public Consumer<GifDecodeBean> getAsyncCallback() {
        return mAsyncCallback;
    }

    public int getCurrentPosition() {
        return mPosition;
    }

    public int getDecodeMode() {
        return mDecodeMode;
    }

    public int getInSampleSize() {
        return mInSampleSize;
    }

    public String getOriginalPath() {
        return mOriginalPath;
    }

    public ArrayList<String> getPaths() {
        return mPaths;
    }

    public String getResultGifPath() {
        return mResultGifPath;
    }

    @Override
    public int hashCode() {
        MethodTrace.enter(54585);
        // Objects.hashCode gives 0 for a null path. Hashing only this path keeps hashCode
        // consistent with equals.
        int hashCode = Objects.hashCode(mOriginalPath);
        MethodTrace.exit(54585);
        return hashCode;
    }

    @Override
    public boolean equals(Object obj) {
        MethodTrace.enter(54595);
        if (this == obj) {
            MethodTrace.exit(54595);
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            MethodTrace.exit(54595);
            return false;
        }
        GifDecodeBean that = (GifDecodeBean) obj;
        // Position, mode, sample size and result path are ignored here, matching hashCode.
        boolean equals = mOriginalPath.equals(that.mOriginalPath);
        MethodTrace.exit(54595);
        return equals;
    }

    public void setInSampleSize(int inSampleSize) {
        mInSampleSize = inSampleSize;
    }

    public void setResultGifPath(String resultGifPath) {
        this.mResultGifPath = resultGifPath;
    }
}
