/*
 * Wraps a native media player, exposed through JNI, and links it to a Java RenderComponent and to
 * touch gestures on the video view. The public constructors create the native object, then run
 * init, which sets either a file URI or a native data source. init then wraps four native message
 * queues for the RenderComponent, hands its render adapter back to native code and starts its
 * thread. Playback, encoding and audio-processing calls pass mNativePointer to the matching native
 * method. onMediaPlayerCallback and onProgramAdd hand their results to OnVideoChangeListener on
 * the main thread.
 */
package com.jaltatia.media.jni;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.jaltatia.applibs.util.TPByteArrayJNI;
import com.jaltatia.applibs.util.TPMessageQueueJNI;
import com.jaltatia.log.TPLog;
import com.jaltatia.media.common.TPGLTouchHandler;
import com.jaltatia.media.common.TPTextureVideoView;
import com.jaltatia.media.rendercomponent.RenderComponent;

import java.io.File;

import tracelog.MethodTrace;

public class TPMediaPlayer implements RenderComponent.OnProgramChangeListener {

    /**
     * Assigned in the static block only after every native library has loaded.
     */
    public static final String TAG;

    private String mFileUri;

    private int mFormat;

    /**
     * A value of -1 is the marker that tells init to use mFileUri and mFormat instead of a native
     * data source.
     */
    private long mDataSourcePointer;

    /**
     * Handle returned by constructNative and passed as the first argument of every native call;
     * finalize resets it to 0 after freeing the native object.
     */
    private long mNativePointer;

    private OnVideoChangeListener mVideoViewChangeListener;

    private RenderComponent mRenderComponent;

    /**
     * Main-thread handler used to deliver player callbacks; only the listener-taking constructors
     * create it.
     */
    private Handler mMainHandler;

    private Context mContext;

    private OnSingleTapListener mOnSingleTabListener;

    private OnDoubleTapListener mOnDoubleTabListener;

    /**
     * Read on every touch event, so a change takes effect on the next event.
     */
    private boolean mIfHandleTouchEvent = true;

    /**
     * Copied into each TPGLTouchHandler when its OnTouchListener is built, so it must be set
     * before onProgramAdd's posted runnable runs to affect that view.
     */
    private boolean mAlwaysSendActionDown = false;

    /**
     * Read on each double tap and passed to doubleClickNative as the zoom type.
     */
    private int mZoomFinalTypeByDoubleClick = 0;

    static {
        MethodTrace.enter(56286);
        // The native methods below can only bind once TPMediaKit is loaded, so the shared
        // libraries listed before it are loaded first, in this order.
        System.loadLibrary("c++_shared");
        System.loadLibrary("avutil");
        System.loadLibrary("avcodec");
        System.loadLibrary("swscale");
        System.loadLibrary("swresample");
        System.loadLibrary("TPMediaKit");
        TAG = TPMediaPlayer.class.getSimpleName();
        MethodTrace.exit(56286);
    }

    /**
     * Creates only the native object: no init, data source, RenderComponent, main handler or
     * listener are set up.
     */
    public TPMediaPlayer() {
        MethodTrace.enter(56016);
        mNativePointer = constructNative();
        MethodTrace.exit(56016);
    }

    /**
     * Passes a null URI and format 0; since the pointer is not -1, init uses setDataSourceNative.
     */
    public TPMediaPlayer(OnVideoChangeListener onVideoChangeListener, Context context, long dataSourcePointer) {
        this(onVideoChangeListener, context, null, 0, dataSourcePointer);
    }

    public TPMediaPlayer(OnVideoChangeListener onVideoChangeListener, Context context, String uri, int format) {
        this(onVideoChangeListener, context, uri, format, -1);
    }

    private TPMediaPlayer(OnVideoChangeListener onVideoChangeListener, Context context, String uri, int format, long dataSourcePointer) {
        MethodTrace.enter(56044);
        mMainHandler = new Handler(Looper.getMainLooper());
        mVideoViewChangeListener = onVideoChangeListener;
        mDataSourcePointer = dataSourcePointer;
        mContext = context;
        mFormat = format;

        if (null != uri) {
            TPLog.d(TAG, "uri = " + uri);
            mFileUri = "file://" + uri;
            File mFile = new File(uri);
            TPLog.d(TAG, "fileUri = " + mFileUri + "; isExist: " + mFile.exists());
        }

        // The native object must exist before init, because init passes mNativePointer to every
        // native call it makes.
        mNativePointer = constructNative();
        init();
        MethodTrace.exit(56044);
    }

    private native long constructNative();

    private native void finalizeNative(long nativePointer);

    private native void initNative(long nativePointer);

    private native void deinitNative(long nativePointer);

    private native long getMsgQueueToRC4RENative(long nativePointer);

    private native long getMsgQueueFromRC4RENative(long nativePointer);

    private native long getMsgQueueToRC4PENative(long nativePointer);

    private native long getMsgQueueFromRC4PENative(long nativePointer);

    private native boolean isInStoppedStatusNative(long nativePointer);

    private native void setDataSourceNative(long nativePointer, long dataSourcePointer);

    private native void setUriNative(long nativePointer, String fileUri, int format);

    private native void setRepeatModeNative(long nativePointer, boolean isRepeat, int index);

    private native void setDisplayInfoNative(long nativePointer, long disPlayInfoPointer, int disPlayInfoSize);

    private native void setRenderAdapterNative(long nativePointer, long pointer);

    private native void singleTouchNative(long nativePointer, int x, int y, int maxSpanLength);

    private native void doubleTouchNative(long nativePointer, int x, int y, int deltaX, int deltaY, int maxSpanLength);

    private native void doubleClickNative(long nativePointer, int x, int y, int zoomType);

    private native void startThreadNative(long nativePointer);

    private native void stopThreadNative(long nativePointer);

    private native void setPlayModeNative(long nativePointer, int mode);

    private native int getZoomStatusNative(long nativePointer);

    private native void joinThreadNative(long nativePointer);

    private native void setDataOurUriNative(long nativePointer, int type, String uri, int format);

    private native void setEncoderFrameQueueNative(long nativePointer, long videoNativePointer, long audioNativePointer);

    private native void setInitialDisplayModeNative(long nativePointer, int displayMode, long gridJsonInfo, int utf8Size);

    private native void encodeSetMediaInfoNative(long nativePointer, long audioInfoPointer, long videoInfoPointer);

    private native void stopNative(long nativePointer);

    private native void destroyPlayerEngine(long nativePointer);

    private native void encoderConfigSpeechNative(long nativePointer, int SampleRate, long pq);

    private native void playNative(long nativePointer);

    private native void encodeDataOutStartNative(long nativePointer);

    private native void encodeDataOutStopNative(long nativePointer);

    private native void pauseNative(long nativePointer);

    private native void seekNative(long nativePointer, long timeInUs);

    private native void setDisplayModeNative(long nativePointer, int displayMode);

    private native long getPlayTimeNative(long nativePointer);

    private native long getRelativeTimeNative(long nativePointer);

    private native int getPlayStatusNative(long nativePointer);

    private native int setDecodeModeNative(long nativePointer, int mode);

    private native void procSetAGCNative(long nativePointer, int numAgcProcLevel, int AgcTargetLevelDbfs, boolean compressionGaindB);

    private native void procSetNSNative(long nativePointer, int levelDb, int compressionGaindB, boolean drc);

    private native void procSetEqualizerNative(long nativePointer, int numBands, int centerFrequency, boolean enabled);

    /**
     * Posts to the main looper because it installs a touch listener on a view. Each added program
     * gets a new OnTouchListener, and the listener is told of the view on the main thread.
     */
    @Override
    public void onProgramAdd(TPTextureVideoView videoView, int programId, RenderComponent renderComponent) {
        MethodTrace.enter(56205);
        TPLog.d(TAG, "onProgramAdd, view = " + videoView + ", programId = " + programId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MethodTrace.enter(55909);
                videoView.setOnTouchListener(new OnTouchListener(mContext));
                mVideoViewChangeListener.onVideoViewAdd(videoView, TPMediaPlayer.this);
                MethodTrace.exit(55909);
            }
        });
        MethodTrace.exit(56205);
    }

    /**
     * Notifies the listener on the calling thread, stops native playback, releases and clears the
     * RenderComponent, then deinitialises the native side. The native object itself is freed only
     * in finalize.
     */
    public void release() {
        MethodTrace.enter(56081);
        if (null != mVideoViewChangeListener) {
            mVideoViewChangeListener.onVideoViewRemove();
        }
        stopNative(mNativePointer);
        if (null != mRenderComponent) {
            mRenderComponent.release();
            mRenderComponent = null;
        }
        deinitNative(mNativePointer);
        MethodTrace.exit(56081);
    }

    /**
     * Passes the display info's native buffer pointer and its length; info must not be null.
     */
    public void setDisplayInfo(AbstractDisplayInfo info) {
        MethodTrace.enter(56091);
        setDisplayInfoNative(mNativePointer, info.getNativePointer(), info.getNativeLength());
        MethodTrace.exit(56091);
    }

    public void setRepeatMode(boolean isRepeat, int index) {
        MethodTrace.enter(56096);
        setRepeatModeNative(mNativePointer, isRepeat, index);
        MethodTrace.exit(56096);
    }

    public void startThread() {
        MethodTrace.enter(56097);
        startThreadNative(mNativePointer);
        MethodTrace.exit(56097);
    }

    public void stopThread() {
        MethodTrace.enter(56102);
        stopThreadNative(mNativePointer);
        MethodTrace.exit(56102);
    }

    public void joinThread() {
        MethodTrace.enter(56103);
        joinThreadNative(mNativePointer);
        MethodTrace.exit(56103);
    }

    public void setPlayMode(int mode) {
        MethodTrace.enter(56106);
        setPlayModeNative(mNativePointer, mode);
        MethodTrace.exit(56106);
    }

    public void setDataOutUri(int type, String uri, int format) {
        MethodTrace.enter(56113);
        setDataOurUriNative(mNativePointer, type, uri, format);
        MethodTrace.exit(56113);
    }

    /**
     * A null queue is passed to native code as pointer 0.
     */
    public void setEncoderFrameQueue(JNITPAVFrameQueue videoFrameQueue, JNITPAVFrameQueue audioFrameQueue) {
        MethodTrace.enter(56145);
        long videoFrameQueuePoint = (null == videoFrameQueue) ? 0 : videoFrameQueue.getNativePointer();
        long audioFrameQueuePoint = (null == audioFrameQueue) ? 0 : audioFrameQueue.getNativePointer();
        setEncoderFrameQueueNative(mNativePointer, videoFrameQueuePoint, audioFrameQueuePoint);
        MethodTrace.exit(56145);
    }

    /**
     * Either info may be null and is then passed as pointer 0.
     */
    public void encodeSetMediaInfo(TPAudioInfo audioInfo, TPVideoInfo videoInfo) {
        MethodTrace.enter(56128);
        long audioPoint = (null == audioInfo) ? 0 : audioInfo.getNativePointer();
        long videoPoint = (null == videoInfo) ? 0 : videoInfo.getNativePointer();
        encodeSetMediaInfoNative(mNativePointer, audioPoint, videoPoint);
        MethodTrace.exit(56128);
    }

    /**
     * A null pq is passed as pointer 0.
     */
    public void encoderConfigSpeech(int sampleRate, JNITPAVFrameQueue pq) {
        MethodTrace.enter(56150);
        encoderConfigSpeechNative(mNativePointer, sampleRate, (pq == null) ? 0 : pq.getNativePointer());
        MethodTrace.exit(56150);
    }

    public void encodeDataOutStart() {
        MethodTrace.enter(56154);
        encodeDataOutStartNative(mNativePointer);
        MethodTrace.exit(56154);
    }

    public void encodeDataOutStop() {
        MethodTrace.enter(56155);
        encodeDataOutStopNative(mNativePointer);
        MethodTrace.exit(56155);
    }

    /**
     * With no config, both the buffer pointer and its size are passed as 0.
     */
    public void setInitialDisplayMode(int displayMode, TPByteArrayJNI initDisplayModeConfig) {
        MethodTrace.enter(56087);
        if (initDisplayModeConfig != null) {
            setInitialDisplayModeNative(mNativePointer, displayMode, initDisplayModeConfig.getBufferPointer(), initDisplayModeConfig.size());
        } else {
            setInitialDisplayModeNative(mNativePointer, displayMode, 0, 0);
        }
        MethodTrace.exit(56087);
    }

    public void play() {
        MethodTrace.enter(56159);
        playNative(mNativePointer);
        MethodTrace.exit(56159);
    }

    public void pause() {
        MethodTrace.enter(56162);
        pauseNative(mNativePointer);
        MethodTrace.exit(56162);
    }

    public void stop() {
        MethodTrace.enter(56165);
        stopNative(mNativePointer);
        MethodTrace.exit(56165);
    }

    public void seek(long timeInUs) {
        MethodTrace.enter(56170);
        seekNative(mNativePointer, timeInUs);
        MethodTrace.exit(56170);
    }

    public void setDisplayMode(int mode) {
        MethodTrace.enter(56174);
        setDisplayModeNative(mNativePointer, mode);
        MethodTrace.exit(56174);
    }

    public int getZoomStatus() {
        MethodTrace.enter(56199);
        int zoomStatus = getZoomStatusNative(mNativePointer);
        MethodTrace.exit(56199);
        return zoomStatus;
    }

    public int setDecodeMode(int mode) {
        MethodTrace.enter(56180);
        int result = setDecodeModeNative(mNativePointer, mode);
        MethodTrace.exit(56180);
        return result;
    }

    public void procSetAGC(int numAgcProcLevel, int AgcTargetLevelDbfs, boolean compressionGaindB) {
        MethodTrace.enter(56184);
        procSetAGCNative(mNativePointer, numAgcProcLevel, AgcTargetLevelDbfs, compressionGaindB);
        MethodTrace.exit(56184);
    }

    public void procSetNS(int levelDb, int compressionGaindB, boolean drc) {
        MethodTrace.enter(56189);
        procSetNSNative(mNativePointer, levelDb, compressionGaindB, drc);
        MethodTrace.exit(56189);
    }

    public void procSetEqualizer(int numBands, int centerFrequency, boolean enabled) {
        MethodTrace.enter(56196);
        procSetEqualizerNative(mNativePointer, numBands, centerFrequency, enabled);
        MethodTrace.exit(56196);
    }

    /**
     * The native player is initialised before its source is set. The message queues are read only
     * after both steps. The RenderComponent has to exist before setRenderAdapterNative, since that
     * call takes the adapter from it. Its thread starts last, once native code holds the adapter.
     */
    public void init() {
        MethodTrace.enter(56060);
        initNative(mNativePointer);

        // Constructed with a URI the field is -1, so the URI branch runs; otherwise the supplied
        // native data source is used.
        if (-1 == mDataSourcePointer) {
            setUriNative(mNativePointer, mFileUri, mFormat);
        } else {
            setDataSourceNative(mNativePointer, mDataSourcePointer);
        }

        long msgQueueToRC4RE = getMsgQueueToRC4RENative(mNativePointer);
        long msgQueueFromRC4RE = getMsgQueueFromRC4RENative(mNativePointer);
        long msgQueueToRC4PE = getMsgQueueToRC4PENative(mNativePointer);
        long msgQueueFromRC4PE = getMsgQueueFromRC4PENative(mNativePointer);

        // The render component and native player communicate through these four native queues.
        // This player is passed as its OnProgramChangeListener, so onProgramAdd is called for new
        // programs.
        mRenderComponent = new RenderComponent(new TPMessageQueueJNI(msgQueueToRC4RE), new TPMessageQueueJNI(msgQueueFromRC4RE),
                new TPMessageQueueJNI(msgQueueToRC4PE), new TPMessageQueueJNI(msgQueueFromRC4PE), this, mContext);
        setRenderAdapterNative(mNativePointer, mRenderComponent.getRenderAdapter());
        mRenderComponent.startThread();
        MethodTrace.exit(56060);
    }

    /**
     * Frees the native object, then sets the handle to 0 before the superclass finalizer runs.
     */
    @Override
    public void finalize() throws Throwable {
        MethodTrace.enter(56070);
        finalizeNative(mNativePointer);
        mNativePointer = 0;
        super.finalize();
        MethodTrace.exit(56070);
    }

    public void setOnSingleTabListener(OnSingleTapListener onSingleTabListener) {
        mOnSingleTabListener = onSingleTabListener;
    }

    public void setOnDoubleTabListener(OnDoubleTapListener onDoubleTabListener) {
        mOnDoubleTabListener = onDoubleTabListener;
    }

    public void setIfHandleTouchEvent(boolean isHandle) {
        mIfHandleTouchEvent = isHandle;
    }

    public void setAlwaysSendActionDown(boolean alwaysSendActionDown) {
        mAlwaysSendActionDown = alwaysSendActionDown;
    }

    public void setZoomFinalTypeByDoubleClick(int zoomType) {
        mZoomFinalTypeByDoubleClick = zoomType;
    }

    /**
     * The progress, time and finished callbacks, and onVideoViewAdd, arrive on the main thread
     * through posted runnables; onVideoViewRemove runs on the thread that calls release.
     */
    public interface OnVideoChangeListener {
        void onVideoFinished();

        void onVideoProgressUpdate(int mTempProgress);

        void onVideoViewAdd(TPTextureVideoView videoView, TPMediaPlayer mediaPlayer);

        void onVideoViewRemove();

        void onVideoUTCTimeUpdate(long utcTime);
    }

    /**
     * Handles only TPPLAYER_ST_PLAY_TIME and TPPLAYER_ST_PLAYER and ignores every other status
     * type; it returns 0 in every case.
     */
    private int onMediaPlayerCallback(final int msgId, int msgArgs) {
        MethodTrace.enter(56240);
        switch (msgId) {
            case StatusType.TPPLAYER_ST_PLAY_TIME:
                // The absolute play time is reported as the UTC time, and the relative time as
                // progress.
                final long playTime = getPlayTimeNative(mNativePointer);
                final long progressTime = getRelativeTimeNative(mNativePointer);
                // A negative relative time produces no callback, so listeners only ever receive
                // progress of 0 or more.
                if (progressTime >= 0) {
                    TPLog.v(TAG, " playTime = " + playTime + ", progressTime = " + progressTime);

                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            MethodTrace.enter(55929);
                            // The long progress is cast to int, so values above Integer.MAX_VALUE
                            // wrap around.
                            mVideoViewChangeListener.onVideoProgressUpdate((int) progressTime);
                            mVideoViewChangeListener.onVideoUTCTimeUpdate(playTime);
                            MethodTrace.exit(55929);
                        }
                    });

                }

                break;
            case StatusType.TPPLAYER_ST_PLAYER:
                // The engine is destroyed at once on the calling thread, while the thread join,
                // render cleanup and finish callback are posted to the main thread.
                if (isInStoppedStatusNative(mNativePointer)) {
                    destroyPlayerEngine(mNativePointer);

                    TPLog.d(TAG, "player is stopped");
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            MethodTrace.enter(55917);
                            // Joining here means the player thread has ended before the
                            // RenderComponent is released and the listener hears onVideoFinished.
                            joinThreadNative(mNativePointer);

                            if (mRenderComponent != null) {
                                mRenderComponent.release();
                                mRenderComponent = null;
                            }

                            mVideoViewChangeListener.onVideoFinished();
                            MethodTrace.exit(55917);
                        }
                    });
                }

                break;
            default:
                break;
        }

        MethodTrace.exit(56240);
        return 0;
    }

    /**
     * Each group describes a different kind of status, so the same numbers recur across groups; 0
     * is the stopped, snapshot-idle and record-idle value.
     */
    public static class Status {
        public final static int TPPLAYER_STATUS_PLAYER_STOPPED = 0;                                    // 播放器停止状态
        public final static int TPPLAYER_STATUS_PLAYER_LOADING = 1;                                    // 播放器加载状态
        public final static int TPPLAYER_STATUS_PLAYER_PLAYING = 2;                                    // 播放器播放状态
        public final static int TPPLAYER_STATUS_PLAYER_PAUSED = 3;                                        // 播放器暂停状态
        public final static int TPPLAYER_STATUS_PLAYER_NO_STREAM = 4;                                    // 播放器无流状态

        public final static int TPPLAYER_STATUS_SNAPSHOT_IDLE = 0;                                    // 截图空闲状态
        public final static int TPPLAYER_STATUS_SNAPSHOTING = 1;                                    // 截图进行中的状态

        public final static int TPPLAYER_STATUS_RECORD_IDLE = 0;                                    // 录像空闲状态
        public final static int TPPLAYER_STATUS_RECORDING = 1;                                        // 录像进行中的状态
    }

    /**
     * These values arrive as msgId in onMediaPlayerCallback.
     */
    public static class StatusType {
        public static final int TPPLAYER_ST_PLAYER = 1;                        //播放器状态
        public static final int TPPLAYER_ST_PROGRAM = 2;                        //轨道号
        public static final int TPPLAYER_ST_RECORD = 3;                        //录像状态
        public static final int TPPLAYER_ST_SNAPSHOT = 4;                        //抓图状态
        public static final int TPPLAYER_ST_PLAY_TIME = 5;                        //播放时间戳
        public static final int TPPLAYER_ST_RECORD_TIME = 6;                        //录像时间戳
        public static final int TPPLAYER_ST_VOLUME = 7;                        //音量
        public static final int TPPLAYER_ST_CAPTURE_IMAGE = 8;                        //抓图结果返回
        public static final int TPPLAYER_ST_ZOOM = 9;                        //缩放状态
        public static final int TPPLAYER_ST_LOADING_PROGRESS = 10;                //播放进度
        public static final int TPPLAYER_ST_DURATION = 11;
        public static final int TPPLAYER_ST_DATA_INFO = 12;
        public static final int TPPLAYER_ST_RECORD_SPLIT = 13;
    }

    public interface OnSingleTapListener {
        void onSingleTapEvent();
    }

    /**
     * needHandleDoubleTap decides whether a double tap at the given view coordinates reaches
     * native code; onDoubleTouchZoom follows each two-finger touch.
     */
    public interface OnDoubleTapListener {

        boolean needHandleDoubleTap(float x, float y);

        void onDoubleTapEvent();

        void onDoubleTouchZoom();
    }

    /**
     * An inner class, so it reads the player's current listeners and flags at event time.
     */
    public class OnTouchListener implements View.OnTouchListener {

        private final GestureDetector mGestureDetector;


        public OnTouchListener(Context context) {
            MethodTrace.enter(55986);
            mTouchHandler = new TPGLTouchHandler(context, new OnGLTouchHandler());
            // Copied once here, so later calls to setAlwaysSendActionDown do not reach this
            // handler.
            mTouchHandler.setAlwaysSendActionDown(mAlwaysSendActionDown);
            mGestureDetector = new GestureDetector(context, new OnGestureListener());
            MethodTrace.exit(55986);
        }

        /**
         * Both the gesture detector and the GL touch handler see every event. Returning true
         * claims the gesture so the view keeps receiving its events; false leaves the event to
         * other handlers.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            MethodTrace.enter(55992);
            if (mIfHandleTouchEvent) {
                mGestureDetector.onTouchEvent(event);
                mTouchHandler.onTouchEvent(event);
                MethodTrace.exit(55992);
                return true;
            } else {
                MethodTrace.exit(55992);
                return false;
            }
        }

        /**
         * Final and assigned in the constructor, even though it is declared after onTouch.
         */
        private final TPGLTouchHandler mTouchHandler;

        public class OnGestureListener extends GestureDetector.SimpleOnGestureListener {

            private OnGestureListener() {
            }

            /**
             * Always consumes the double tap. Without a listener every double tap goes to native
             * code. With one, native code and onDoubleTapEvent run only when needHandleDoubleTap
             * accepts the point.
             */
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                MethodTrace.enter(55977);
                if (null != mOnDoubleTabListener) {
                    if (mOnDoubleTabListener.needHandleDoubleTap(e.getX(), e.getY())) {
                        // Float coordinates are truncated to int, so 120.7 becomes 120.
                        doubleClickNative(mNativePointer, (int) e.getX(), (int) e.getY(), mZoomFinalTypeByDoubleClick);
                        mOnDoubleTabListener.onDoubleTapEvent();
                    }
                    MethodTrace.exit(55977);
                    return true;

                } else {
                    doubleClickNative(mNativePointer, (int) e.getX(), (int) e.getY(), mZoomFinalTypeByDoubleClick);
                    MethodTrace.exit(55977);
                    return true;
                }
            }

            /**
             * GestureDetector calls this only once no second tap follows, so a double tap never
             * triggers the single-tap listener.
             */
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                MethodTrace.enter(55964);
                if (null != mOnSingleTabListener) {
                    mOnSingleTabListener.onSingleTapEvent();
                }
                MethodTrace.exit(55964);
                return true;
            }
        }

        /**
         * Forwards the touch handler's one- and two-finger results to native code.
         */
        public class OnGLTouchHandler implements TPGLTouchHandler.OnTouchListener {

            private OnGLTouchHandler() {
            }

            @Override
            public void onSingleTouch(int x, int y, int minSpanLength) {
                MethodTrace.enter(55937);
                singleTouchNative(mNativePointer, x, y, minSpanLength);
                MethodTrace.exit(55937);
            }

            /**
             * Native code receives the two-finger move before the optional listener is told.
             */
            @Override
            public void onDoubleTouch(int x, int y, int deltaX, int deltaY, int maxSpanLength) {
                MethodTrace.enter(55949);
                doubleTouchNative(mNativePointer, x, y, deltaX, deltaY, maxSpanLength);
                if (null != mOnDoubleTabListener) {
                    mOnDoubleTabListener.onDoubleTouchZoom();
                }
                MethodTrace.exit(55949);
            }
        }
    }
}
