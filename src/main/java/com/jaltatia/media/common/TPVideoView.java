/*
 * Wraps a GLSurfaceView that renders with OpenGL ES 2 and hands rendering-related events to
 * optional listeners: snapshot requests and results, display parameters, hit tests for the video
 * area, and surface lifecycle. Surface events reach the overrides only after start() registers the
 * view with its holder. Each GLSurfaceView lifecycle call is passed to the superclass only once
 * isGLSurfaceConfigured finds a GL thread. A background view stays visible until startDisplay
 * hides it, and release shows it again. A background color with a change flag is kept here for a
 * renderer to read.
 */
package com.jaltatia.media.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.jaltatia.applibs.util.TPByteArrayJNI;
import com.jaltatia.log.TPLog;

import java.lang.reflect.Field;

import tracelog.MethodTrace;

public class TPVideoView extends GLSurfaceView {

    private static final String TAG;

    private GetSnapshotListener mGetSnapshotListener;
    private SnapshotFinishListener mSnapshotFinishListener;
    protected OnVideoAreaListener mOnVideoAreaListener;
    private SurfaceHolderCallback mSurfaceHolderCallback;
    private GetDisplayParamsListener mGetDisplayParamsListener;
    private View mBackgroundView;

    protected int mBackgroundColor;
    protected boolean mIsBackgroundColorChanged;  // set to true whenever the background color changes

    /** Scale mode of source content to {@link TPVideoView}. */
    protected int mScaleMode;
    /** Display ratio set together with the scale mode. */
    protected float mDisplayRatio;
    /** Vertical offset set together with the scale mode. */
    protected int mVerticalOffset;

    static {
        MethodTrace.enter(54598);
        TAG = TPVideoView.class.getName();
        MethodTrace.exit(54598);
    }

    public TPVideoView(Context context) {
        super(context);
        MethodTrace.enter(54482);

        // GLSurfaceView only accepts the client version before a renderer is set, so it is chosen
        // in the constructor.
        setEGLContextClientVersion(2);

        // surface callbacks are registered later in start()
        SurfaceHolder sh = getHolder();
        // GLSurfaceView's constructor adds the view as a holder callback; removing it here keeps
        // surfaceCreated, surfaceChanged and surfaceDestroyed silent until start() adds it back.
        sh.removeCallback(this);
        mSurfaceHolderCallback = null;

        mBackgroundColor = 0;
        // Starts as true even though the color is the default 0, so a reader of
        // isBackgroundColorChanged applies the color on its first check;
        // setVideoBackgroundColor(0) alone would not raise the flag.
        mIsBackgroundColorChanged = true;
        mBackgroundView = null;

        mScaleMode = 0;
        mDisplayRatio = 0;
        mVerticalOffset = 0;
        MethodTrace.exit(54482);
    }

    /**
     * Reads GLSurfaceView's private mGLThread field by reflection and reports true only when it is
     * non-null; any reflection failure, such as the field being absent, is logged and gives false.
     */
    public static boolean isGLSurfaceConfigured(GLSurfaceView glSurfaceView) {
        MethodTrace.enter(54593);
        boolean isConfigured = false;
        try {
            Field field = GLSurfaceView.class.getDeclaredField("mGLThread");
            field.setAccessible(true);
            final Object mGLThread = field.get(glSurfaceView);
            if(mGLThread != null) {
                isConfigured = true;
            }
        } catch (Exception e) {
            TPLog.e(TAG, e.toString());
        }
        MethodTrace.exit(54593);
        return isConfigured;
    }

    public float getDisplayRatio() {
        return mDisplayRatio;
    }

    public int getScaleMode() {
        return mScaleMode;
    }

    public int getVerticalOffset() {
        return mVerticalOffset;
    }

    public int getVideoBackgroundColor() {
        return mBackgroundColor;
    }

    public boolean isBackgroundColorChanged() {
        return mIsBackgroundColorChanged;
    }

    /**
     * Hit test for a point in view coordinates, done entirely by the listener; with no listener
     * every point counts as outside.
     */
    public boolean isInVideoArea(float x, float y) {
        MethodTrace.enter(54522);
        if(mOnVideoAreaListener != null) {
            boolean result = mOnVideoAreaListener.isInVideoArea(x, y);
            MethodTrace.exit(54522);
            return result;
        }else {
            MethodTrace.exit(54522);
            return false;
        }
    }

    public void onGetBitmapOfSnapshot(Bitmap bitmap) {
        MethodTrace.enter(54546);
        if(mSnapshotFinishListener != null) {
            mSnapshotFinishListener.onGetBitmap(bitmap);
        }
        MethodTrace.exit(54546);
    }

    /**
     * Reads the current display params from the given buffer
     * and passes them to the listener.
     * */
    public void onGetDisplayParams(TPByteArrayJNI data) {
        MethodTrace.enter(54552);
        if(mGetDisplayParamsListener != null && data != null) {
            // The buffer must hold one int, which is read and discarded, followed by four doubles
            // in the order left, top, scale, vertical offset; reading out of that order shifts
            // every value. Each double is narrowed to float for the listener.
            data.getInt();
            final double left = data.getDouble();
            final double top = data.getDouble();
            final double scale = data.getDouble();
            final double verticalOffset = data.getDouble();
            mGetDisplayParamsListener.onGetDisplayParams((float) left, (float) top, (float) scale, (float) verticalOffset);
        }
        MethodTrace.exit(54552);
    }

    @Override
    public void onPause() {
        MethodTrace.enter(54564);
        // GLSurfaceView forwards pause and resume to its GL thread, so these calls are skipped
        // while no thread exists, for example before a renderer is set.
        if(isGLSurfaceConfigured(this)) {
            super.onPause();
        }
        MethodTrace.exit(54564);
    }

    @Override
    public void onResume() {
        MethodTrace.enter(54560);
        if(isGLSurfaceConfigured(this)) {
            super.onResume();
        }
        MethodTrace.exit(54560);
    }

    public void release(ViewGroup container) {
        MethodTrace.enter(54530);
        // show the background view again and detach it
        if(mBackgroundView != null) {
            mBackgroundView.setVisibility(View.VISIBLE);
            mBackgroundView = null;
        }

        // The container must be non-null and should be the parent this view was added to.
        container.removeView(this);
        MethodTrace.exit(54530);
    }

    /**
     * Request bitmap of {@link TPVideoView} for snapshot.
     * @return the listener's result, or false if no listener is set.
     * */
    public boolean reqGetBitmapOfSnapshot() {
        MethodTrace.enter(54542);
        if(mGetSnapshotListener != null) {
            boolean result = mGetSnapshotListener.reqGetBitmapOfSnapshot();
            MethodTrace.exit(54542);
            return result;
        }else {
            MethodTrace.exit(54542);
            return false;
        }
    }

    /**
     * Only stored here; startDisplay hides it and release makes it visible again, and both then
     * drop the reference.
     */
    public void setBackgroundView(View view) {
        mBackgroundView = view;
    }

    public void setGetDisplayParamsListener(GetDisplayParamsListener getDisplayParamsListener) {
        this.mGetDisplayParamsListener = getDisplayParamsListener;
    }

    public void setGetSnapshotListener(GetSnapshotListener listener) {
        mGetSnapshotListener = listener;
    }

    public void setIsBackgroundColorChanged(boolean isBackgroundColorChanged) {
        mIsBackgroundColorChanged = isBackgroundColorChanged;
    }

    public void setOnVideoAreaListener(OnVideoAreaListener onVideoAreaListener) {
        this.mOnVideoAreaListener = onVideoAreaListener;
    }

    public void setScaleMode(int scaleMode) {
        mScaleMode = scaleMode;
    }

    public void setSnapshotFinishListener(SnapshotFinishListener listener) {
        this.mSnapshotFinishListener = listener;
    }

    public void setSurfaceHolderCallback(SurfaceHolderCallback callback) {
        mSurfaceHolderCallback = callback;
    }

    public void setVideoBackgroundColor(int backgroundColor) {
        MethodTrace.enter(54512);
        // Setting the same color again neither raises the change flag nor requests a frame.
        if (backgroundColor != mBackgroundColor) {
            mBackgroundColor = backgroundColor;
            mIsBackgroundColorChanged = true;

            // A render is requested only when a GL thread exists; otherwise the new color waits
            // for the next frame with the flag still set.
            if(isGLSurfaceConfigured(this)) {
                requestRender();
            }
        }
        MethodTrace.exit(54512);
    }

    /**
     * Registers this view for surface callbacks and sets a translucent surface format.
     * */
    public void start() {
        MethodTrace.enter(54526);
        SurfaceHolder sh = getHolder();
        sh.addCallback(this);
        // A translucent format lets content behind the surface show through pixels the renderer
        // leaves transparent.
        sh.setFormat(PixelFormat.TRANSLUCENT);
        MethodTrace.exit(54526);
    }

    /**
     * If {@link #mBackgroundView} is not null, hides it on the UI thread.
     * */
    public void startDisplay() {
        MethodTrace.enter(54538);
        if(mBackgroundView != null) {
            // The view is hidden on the UI thread through post, so startDisplay can be called from
            // any thread.
            post(new Runnable() {
                @Override
                public void run() {
                    MethodTrace.enter(54452);
                    // Checked again because release may run before the posted task and clear the
                    // field, in which case the view stays visible.
                    if(mBackgroundView != null) {
                        mBackgroundView.setVisibility(GONE);
                        mBackgroundView = null;
                    }
                    MethodTrace.exit(54452);
                }
            });
        }
        MethodTrace.exit(54538);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        MethodTrace.enter(54579);
        // Each surface override passes the event to GLSurfaceView only when a GL thread exists,
        // but always notifies the app's SurfaceHolderCallback, so that callback sees surface
        // events even without a renderer.
        if(isGLSurfaceConfigured(this)) {
            super.surfaceChanged(holder, format, w, h);
        }
        if(mSurfaceHolderCallback != null) {
            mSurfaceHolderCallback.surfaceChanged();
        }
        MethodTrace.exit(54579);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        MethodTrace.enter(54571);
        if(isGLSurfaceConfigured(this)) {
            super.surfaceCreated(holder);
        }
        if(mSurfaceHolderCallback != null) {
            mSurfaceHolderCallback.surfaceCreated();
        }
        MethodTrace.exit(54571);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        MethodTrace.enter(54582);
        if(isGLSurfaceConfigured(this)) {
            super.surfaceDestroyed(holder);
        }
        if(mSurfaceHolderCallback != null) {
            mSurfaceHolderCallback.surfaceDestroyed();
        }
        MethodTrace.exit(54582);
    }

    /**
     * Sets mode, ratio and offset together; the one-argument setScaleMode changes only the mode
     * and keeps the earlier ratio and offset.
     */
    public void setScaleMode(int scaleMode, float displayRatio, int verticalOffset) {
        mScaleMode = scaleMode;
        mDisplayRatio = displayRatio;
        mVerticalOffset = verticalOffset;
    }

    /**
     * Same listener as the buffer overload, for values that are already decoded; nothing happens
     * when no listener is set.
     */
    public void onGetDisplayParams(float left, float top, float scale, float verticalOffset) {
        MethodTrace.enter(54556);
        if(mGetDisplayParamsListener != null) {
            mGetDisplayParamsListener.onGetDisplayParams(left, top, scale, verticalOffset);
        }
        MethodTrace.exit(54556);
    }

    public interface GetSnapshotListener {
        boolean reqGetBitmapOfSnapshot();
    }

    public interface OnVideoAreaListener {
        boolean isInVideoArea(float x, float y);
    }

    public interface SurfaceHolderCallback {
        void surfaceCreated();
        void surfaceChanged();
        void surfaceDestroyed();
    }

    /** Listener about snapshot completion. */
    public interface SnapshotFinishListener {
        /** Listener to catch bitmap of snapshot. */
        void onGetBitmap(Bitmap bitmap);
    }

    public interface GetDisplayParamsListener {
        void onGetDisplayParams(float left, float top, float scale, float verticalOffset);
    }
}
