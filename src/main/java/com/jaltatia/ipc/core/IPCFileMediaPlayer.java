/*
 * Plays a media file through a native player reached by the handle in mNativePointer, and links it
 * to a RenderComponent and to touch input. The constructor creates and initialises the native
 * player, sets the file URI and start offset, wraps the native message queues for the render
 * component and starts it. The render component reports each VideoView through onProgramAdd, which
 * attaches touch handling that forwards taps, double taps and pointer positions to the native side
 * and hands the view to the OnVideoChangeListener on the main thread. Status events go through
 * onMediaPlayerCallback, which posts finish and progress updates to the main thread. release stops
 * playback and frees the render component, while the native object is freed in finalize.
 */
package com.jaltatia.ipc.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.b.a.b.d.b;
import com.jaltatia.applibs.util.TPByteArrayJNI;
import com.jaltatia.applibs.util.TPMessageQueueJNI;
import com.jaltatia.foundation.Logger;
import com.jaltatia.media.view.GestureHandler;
import com.jaltatia.media.view.VideoView;
import com.jaltatia.media.render.RenderComponent;

import java.io.File;

public class IPCFileMediaPlayer implements RenderComponent.Callback {
    public static final String TAG = IPCFileMediaPlayer.class.getSimpleName();

    /**
     * Handle returned by constructNative; every native call takes it, and finalize sets it to 0
     * after freeing the native object.
     */
    private long mNativePointer;
    private RenderComponent mRenderComponent;
    /**
     * Receives view add and remove, progress and finish events; all but the remove event are
     * posted to the main thread.
     */
    private final OnVideoChangeListener mVideoViewChangeListener;
    private Context mContext;
    private OnSingleTapListener mOnSingleTabListener;
    /**
     * When false, onTouch returns false, so touch events on the video view are left unconsumed.
     */
    private boolean mIfHandleTouchEvent = true;   //Whether to handle GL_View's touch event

    /**
     * Main-thread handler used to deliver status callbacks to the listener.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    public IPCFileMediaPlayer(OnVideoChangeListener listener, Context context, String path, int startOffset) {
        mVideoViewChangeListener = listener;
        mContext = context;
        // initNative and every later native call need this handle, so it is created first.
        mNativePointer = constructNative();
        initNative(mNativePointer);
        Logger.debug(TAG, "uri = " + path);

        // Converts the path into the URI string that setUriNative takes; the File is built only to
        // log whether the path exists.
        String uri = b.a.FILE.b(path);
        File file = new File(path);
        Logger.debug(TAG, "fileUri = " + uri + "; isExist: " + file.exists());

        setUriNative(mNativePointer, uri, startOffset);
        // The four queue handles are each wrapped in TPMessageQueueJNI and passed to
        // RenderComponent in this order: to and from RE, then to and from PE.
        long mediaToRC4RERef = getMsgQueueToRC4RENative(mNativePointer);
        long mediaFromRC4RERef = getMsgQueueFromRC4RENative(mNativePointer);
        long mediaToRC4PERef = getMsgQueueToRC4PENative(mNativePointer);
        long mediaFromRC4PERef = getMsgQueueFromRC4PENative(mNativePointer);

        mRenderComponent = new RenderComponent(
                new TPMessageQueueJNI(mediaToRC4RERef),
                new TPMessageQueueJNI(mediaFromRC4RERef),
                new TPMessageQueueJNI(mediaToRC4PERef),
                new TPMessageQueueJNI(mediaFromRC4PERef),
                this,
                mContext);

        long mediaFromRC4SyncInfoRef = getMsgQueueFromRC4SyncInfoNative(mNativePointer);
        // A zero handle means the native side offers no sync-info queue, and the render component
        // is then started without one.
        if (mediaFromRC4SyncInfoRef != 0) {
            mRenderComponent.setSyncInfoQueue(new TPMessageQueueJNI(mediaFromRC4SyncInfoRef));
        }
        // Started only after the sync-info queue, when present, has been attached.
        mRenderComponent.start();
    }

    public void setOnSingleTabListener(OnSingleTapListener OnSingleTabListener) {
        mOnSingleTabListener = OnSingleTabListener;
    }

    @Override
    protected void finalize() throws Throwable {
        // Frees the native object once this Java object is collected; release does not free it.
        super.finalize();
        finalizeNative(mNativePointer);
        mNativePointer = 0;
    }

    /**
     * Tells the listener the view is going away, stops the native player unless it is already
     * stopped, then releases the render component; on a second call the render release is skipped
     * because the field is already null.
     */
    public void release() {
        if (mVideoViewChangeListener != null) {
            mVideoViewChangeListener.onVideoViewRemove();
        }
        if (!isInStoppedStatusNative(mNativePointer)){
            Logger.debug(TAG, "stop player" );
            stopNative(mNativePointer);
        }
        if (mRenderComponent != null) {
            mRenderComponent.release();
            mRenderComponent = null;
        }
    }

    public void setInitialDisplayMode(int modeType, TPByteArrayJNI initialMode){
        // With no initial mode the native side gets a pointer of 0 and a size of 0.
        if (initialMode != null){
            setInitialDisplayModeNative(mNativePointer, modeType, initialMode.getBufferPointer(), initialMode.size());
        } else {
            setInitialDisplayModeNative(mNativePointer, modeType, 0, 0);
        }
    }

    public void setRepeatMode(boolean enable, int count){
        setRepeatModeNative(mNativePointer, enable, count);
    }

    public void play() {
        playNative(mNativePointer);
    }

    public void pause() {
        pauseNative(mNativePointer);
    }

    public void stop() {
        stopNative(mNativePointer);
    }

    public void seek(long pos) {
        seekNative(mNativePointer, pos);
    }

    public void setDisplayMode(int mode) {
        setDisplayModeNative(mNativePointer, mode);
    }

    public void setIfHandleTouchEvent(boolean ifHandleTouchEvent) {
        mIfHandleTouchEvent = ifHandleTouchEvent;
    }

    public int getZoomStatus(){
        return getZoomStatusNative(mNativePointer);
    }

    @Override
    public void onProgramAdd(final VideoView view, int programId, RenderComponent component) {
        Logger.debug(TAG, "onProgramAdd, view = " + view + ", programId = " + programId);
        // Each added view gets its own touch listener, all driving this player's native handle.
        view.setOnTouchListener(new OnTouchListener(mContext));

        // Posted to the main looper so that the listener receives the view on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mVideoViewChangeListener.onVideoViewAdd(view, IPCFileMediaPlayer.this);
            }
        });
    }

    private class OnTouchListener implements View.OnTouchListener {

        private GestureHandler mTouchHandler;
        private GestureDetector mGestureDetector;

        public OnTouchListener(Context context) {
            mTouchHandler = new GestureHandler(context, new OnGLTouchHandler());
            mGestureDetector = new GestureDetector(context, new OnGestureListener());
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean result = false;
            // Each event goes to the gesture detector for taps and double taps and to the
            // GestureHandler for raw pointer positions; returning true consumes it.
            if (mIfHandleTouchEvent) {
                mGestureDetector.onTouchEvent(event);
                mTouchHandler.handleTouchEvent(event);
                return true;
            }
            return result;
        }

        private class OnGLTouchHandler implements GestureHandler.Callback {
            @Override
            public void onSingleTouch(int pointerId, int x, int y) {
                singleTouchNative(mNativePointer, pointerId, x, y);
            }

            @Override
            public void onDoubleTouch(int pointer1Id, int pointer1X, int pointer1Y, int pointer2X, int pointer2Y) {
                doubleTouchNative(mNativePointer, pointer1Id, pointer1X, pointer1Y, pointer2X, pointer2Y);
            }
        }

        private class OnGestureListener extends GestureDetector.SimpleOnGestureListener {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Always returns false after notifying the listener, so the tap is not reported as
                // consumed.
                boolean result = false;
                if (mOnSingleTabListener != null){
                    mOnSingleTabListener.onSingleTapEvent();
                }
                return result;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Forwards the tap position truncated to whole pixels.
                doubleClickNative(mNativePointer, (int)e.getX(), (int)e.getY());
                return true;
            }
        }
    }


    /**
     * Handles status events by type; only TPPLAYER_ST_PLAYER and TPPLAYER_ST_PLAY_TIME act, any
     * other type is ignored, and 0 is always returned. Listener calls are posted to mMainHandler
     * rather than made on the calling thread.
     */
    private int onMediaPlayerCallback(int type, int arg1) {

        switch (type) {
            case Status.TPPLAYER_ST_PLAYER: {
                // A player status event counts as the end of playback only if the native player
                // reports the stopped state.
                if (isInStoppedStatusNative(mNativePointer)){
                    Logger.debug(TAG, "player is stopped");
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mVideoViewChangeListener.onVideoFinished();
                        }
                    });
                }
                break;
            }
            case Status.TPPLAYER_ST_PLAY_TIME: {
                final long playTime = getPlayTimeNative(mNativePointer);
                final long progressTime = getRelativeTimeNative(mNativePointer);
                // A negative relative time is skipped with no update; otherwise it is cast to int
                // for onVideoProgressUpdate and playTime goes to onVideoUTCTimeUpdate.
                if (progressTime >= 0){
                    Logger.info(TAG, " playTime = " + playTime + ", progressTime = " + progressTime);
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mVideoViewChangeListener.onVideoProgressUpdate((int) progressTime);
                            mVideoViewChangeListener.onVideoUTCTimeUpdate(playTime);
                        }
                    });
                }
                break;
            }
            default:
                break;
        }
        return 0;
    }

    public interface OnVideoChangeListener {
        void onVideoViewAdd(VideoView videoView, IPCFileMediaPlayer player);

        void onVideoViewRemove();

        void onVideoProgressUpdate(int progress);

        void onVideoFinished();

        void onVideoUTCTimeUpdate(long playTime);
    }

    public interface OnSingleTapListener{
        void onSingleTapEvent();
    }

    /**
     * Every native method below except constructNative takes the handle that constructNative
     * returned.
     */
    private native long constructNative();

    private native void finalizeNative(long nativePointer);

    private native void initNative(long nativePointer);

    private native void playNative(long nativePointer);

    private native void pauseNative(long nativePointer);

    private native void stopNative(long nativePointer);

    private native boolean isInStoppedStatusNative(long nativePointer);

    private native void seekNative(long nativePointer, long pos);

    private native long getPlayTimeNative(long nativePointer);

    private native long getRelativeTimeNative(long nativePointer);
    private native int getPlayStatusNative(long nativePointer);

    private native void setUriNative(long nativePointer, String uri, int startOffset);

    private native int getZoomStatusNative(long nativePointer);

    private native void setDisplayModeNative(long nativePointer, int mode);

    private native void setInitialDisplayModeNative(long nativePointer, int modeType, long initialMode, int initialModeSize);

    private native void singleTouchNative(long nativePointer, int pointerId, int pointer1X, int pointer1Y);
    private native void doubleTouchNative(long nativePointer, int pointer1Id, int pointer1X,
                                          int pointer1Y, int pointer2X, int pointer2Y);

    private native void setRepeatModeNative(long nativePointer, boolean enable, int count);
    /**
     * Type codes matched by onMediaPlayerCallback; of these, only TPPLAYER_ST_PLAYER and
     * TPPLAYER_ST_PLAY_TIME lead to any action.
     */
    public static class Status {
        public static final int TPPLAYER_ST_PLAYER = 1;
        public static final int TPPLAYER_ST_PROGRAM = 2;
        public static final int TPPLAYER_ST_RECORD = 3;
        public static final int TPPLAYER_ST_SNAPSHOT = 4;
        public static final int TPPLAYER_ST_PLAY_TIME = 5;
        public static final int TPPLAYER_ST_RECORD_TIME = 6;
        public static final int TPPLAYER_ST_VOLUME = 7;
        public static final int TPPLAYER_ST_CAPTURE_IMAGE = 8;
        public static final int TPPLAYER_ST_ZOOM = 9;
        public static final int TPPLAYER_ST_LOADING_PROGRESS = 10;
        public static final int TPPLAYER_ST_DURATION = 11;
        public static final int TPPLAYER_ST_DATA_INFO = 12;
        public static final int TPPLAYER_ST_RECORD_SPLIT = 13;
    }

    private native void doubleClickNative(long nativePointer, int x, int y);

    private native long getMsgQueueToRC4RENative(long nativePointer);

    private native long getMsgQueueFromRC4RENative(long nativePointer);

    private native long getMsgQueueToRC4PENative(long nativePointer);

    private native long getMsgQueueFromRC4PENative(long nativePointer);

    /**
     * Returns 0 when there is no sync-info queue, which the constructor checks before wrapping it.
     */
    private native long getMsgQueueFromRC4SyncInfoNative(long nativePointer);
}
