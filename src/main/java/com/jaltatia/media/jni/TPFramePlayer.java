/*
 * Wraps a native frame player behind a Java object that keeps its handle. The public constructor
 * first builds a render view, then asks native code for an instance from the config. Playback
 * control and image extraction forward the stored handle to native calls. Native code calls back
 * through onFrameDisplay, which pushes decoded frames into the current view, and onStatusChanged,
 * which relays status to an optional listener. release tears down the view and the native
 * instance, and finalize also calls it.
 */
package com.jaltatia.media.jni;

import android.content.Context;
import android.view.View;

import com.jaltatia.log.TPLog;
import com.jaltatia.media.TPTextureGLRenderView;

import java.util.ArrayList;

public class TPFramePlayer {

    public static final String TAG = TPFramePlayer.class.getSimpleName();

    /**
     * Handle from constructNative; zero means no instance, a value that only release checks before
     * tearing down.
     */
    private long mNativePointer;
    /**
     * Target of decoded frames. It becomes null after release or removeVideoDisplay, and getView
     * recreates it lazily.
     */
    private TPTextureGLRenderView mVideoDisplay;
    private final Context mContext;
    private StatusChangedListener mStatusChangedListener;

    /**
     * @brief 播放器配置参数
     */
    public static class TPFramePlayerConfigParam {
        public int mScalingMode;
        public int mVideoWidth;
        public int mVideoHeight;
        public float mScaleingFactor;
        public long mInterval;
        public boolean mNeedBlur;

        /**
         * Values are stored as given without checks, and the whole object is handed to
         * constructNative.
         */
        public TPFramePlayerConfigParam(int scalingMode, int videoWidth, int videoHeight,
                                        float scaleingFactor, long interval, boolean needBlur) {
            mScalingMode = scalingMode;
            mVideoWidth = videoWidth;
            mVideoHeight = videoHeight;
            mScaleingFactor = scaleingFactor;
            mInterval = interval;
            mNeedBlur = needBlur;
        }
    }

    public TPFramePlayer(Context context, TPFramePlayerConfigParam config) {
        // Runs the private constructor first, so the view already exists when the native handle is
        // stored.
        this(context);
        mNativePointer = constructNative(config);
    }

    private TPFramePlayer(Context context) {
        this.mContext = context;

        mVideoDisplay = new TPTextureGLRenderView(mContext);
        mVideoDisplay.setScaleMode(0);
        mVideoDisplay.setDisplayMode(0);
    }

    /**
     * The view is dropped before native teardown, so any frame callback during teardown finds null
     * and returns -1. Stop precedes deInit. The null and zero checks make a second call do
     * nothing.
     */
    public void release() {
        if (mVideoDisplay != null) {
            mVideoDisplay.stop();
            mVideoDisplay = null;
        }
        if (mNativePointer != 0) {
            stopNative(mNativePointer);
            deInitNative(mNativePointer);
            mNativePointer = 0;
        }
        mStatusChangedListener = null;
    }

    public void setBackground(View view) {
        if (this.mVideoDisplay != null) {
            this.mVideoDisplay.setBackgroundView(view);
        }
    }

    /**
     * @param filePath 文件路径
     * @brief 播放
     */
    public void play(String filePath, int flag) {
        // The flag reaches the native call as its srcFormat argument.
        playNative(mNativePointer, filePath, flag);
    }

    /**
     * @brief 停止解码
     */
    public void stop() {
        // Only the native side stops here; the view and handle stay, so release is still needed.
        stopNative(mNativePointer);
    }

    /**
     * @brief 移除显示窗口
     */
    public void removeVideoDisplay() {
        if (mVideoDisplay != null) {
            // Stopping the view before dropping it lets a later getView build a fresh one.
            mVideoDisplay.stop();
            mVideoDisplay = null;
        }
    }

    /**
     * @brief 暂停
     */
    public void pause() {
        pauseNative(mNativePointer);
    }

    /**
     * @brief 恢复
     */
    public void resume() {
        resumeNative(mNativePointer);
    }

    /**
     * @brief 设置缩放方式
     * @param scaleMode 缩放方式
     * @param rotate    角度
     */
    public void setScaleMode(int scaleMode, float rotate) {
        // Going through getView recreates the view if it was removed; the third argument is fixed
        // at 0.
        getView().setScaleMode(scaleMode, rotate, 0);
    }

    public TPTextureGLRenderView getView() {
        // A view rebuilt here gets scale mode 1, while the constructor's view gets 0.
        if (mVideoDisplay == null) {
            mVideoDisplay = new TPTextureGLRenderView(mContext);
            mVideoDisplay.setScaleMode(1);
            mVideoDisplay.setDisplayMode(0);
        }

        return mVideoDisplay;
    }

    /**
     * @brief 获取jpeg图片
     */
    public ArrayList<byte[]> getImagesFromTs(int streamType) {
        return getJpegListFromMemoryNative(mNativePointer, streamType);
    }

    /**
     * @param filePath 文件路径
     * @return byte[] 列表
     * @brief 解码并获取数据数组
     */
    public ArrayList<byte[]> getImagesFromFile(int streamType, String filePath,int numFrames) {
        return getImagesFromFileNative(mNativePointer, streamType, filePath,numFrames);
    }

    /**
     * @brief 状态变化监听器
     */
    public interface StatusChangedListener {
        int onStatusChanged(int status, int errorCode);
    }

    /**
     * @param listener 变化监听器
     * @brief 设置状态变化监听器
     */
    public void setStatusChangedListener(StatusChangedListener listener) {
        mStatusChangedListener = listener;
    }

    /**
     * @param frame 新的视频帧
     * @brief jni 回调函数，用于接收新frame解码后的回调
     */
    private int onFrameDisplay(TPAVFrame frame) {
        // Reads the field once into a local, so a concurrent release nulling it between the check
        // and the push cannot cause a null dereference.
        TPTextureGLRenderView display = mVideoDisplay;
        if (display != null && frame != null) {
            display.pushFrame(frame);
        } else {
            // Returns -1 when there is no view or no frame, and 0 once the frame is pushed.
            return -1;
        }
        return 0;
    }

    public final static int TPFRAME_SRC_FMT_TS = 0;
    public final static int TPFRAME_SRC_FMT_CS = 1;

    /**
     * @brief jni 回调函数，用于接收状态变化回调
     */
    private int onStatusChanged(int status, int errorCode) {
        TPLog.d(TAG, "statusChanged status:" + status + ", error:" + errorCode);
        // The listener's return value goes back to native code; without a listener the result is
        // 0.
        if (mStatusChangedListener != null) {
            return mStatusChangedListener.onStatusChanged(status, errorCode);
        }
        return 0;
    }

    @Override
    public void finalize() throws Throwable {
        // Releases before the superclass finalizer, covering instances whose owners never called
        // release.
        release();
        super.finalize();
    }

    // The native methods call the stand-in FramePlayerNative (stubs), as TPMediaPlayerV2's call theirs.
    private long constructNative(TPFramePlayerConfigParam config) { return FramePlayerNative.constructNative(config); }

    private void deInitNative(long pointer) { FramePlayerNative.deInitNative(pointer); }

    private void playNative(long pointer, String filePath, int srcFormat) { FramePlayerNative.playNative(pointer, filePath, srcFormat); }

    private void stopNative(long pointer) { FramePlayerNative.stopNative(pointer); }

    private void pauseNative(long pointer) { FramePlayerNative.pauseNative(pointer); }

    private void resumeNative(long pointer) { FramePlayerNative.resumeNative(pointer); }

    private ArrayList<byte[]> getJpegListFromMemoryNative(long pointer, int len) { return FramePlayerNative.getJpegListFromMemoryNative(pointer, len); }

    private ArrayList<byte[]> getImagesFromFileNative(long pointer, int streamType,
                                                      String filePath,int numFrames) { return FramePlayerNative.getImagesFromFileNative(pointer, streamType, filePath, numFrames); }

    static {
        // Runs once at class load, loading the support libraries before TPMediaKit so that no
        // native method is reached before its libraries.
        FramePlayerNative.loadLibrary("c++_shared");
        FramePlayerNative.loadLibrary("avutil");
        FramePlayerNative.loadLibrary("avcodec");
        FramePlayerNative.loadLibrary("swscale");
        FramePlayerNative.loadLibrary("swresample");
        FramePlayerNative.loadLibrary("TPMediaKit");
    }
}
