/*
 * Drives video display for one render component: execute() applies control messages and, in some
 * render modes, takes the newest ready frame from a native frame queue, hands it to the GL side
 * and advances the queue. The texture view calls back on its GL thread through onSurfaceCreated,
 * onSurfaceChanged and onDrawFrame. There the GL program is created or replaced to match the
 * frame's colour format, textures are built from the held frame and the frame is drawn. Both sides
 * share state under mGLLock, and mCurFrameInUse works as a one-slot handoff: execute sets it when
 * it passes a frame, and onDrawFrame or surfaceDestroyed clears it and signals the display
 * condition. Display settings such as mirroring, dewarping and display mode only mark the shader
 * for rebuilding and request a render, so the rebuild itself always happens on the next draw on
 * the GL thread.
 */
package com.jaltatia.media.rendercomponent.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.jaltatia.applibs.util.TPBasicUtil;
import com.jaltatia.applibs.util.TPByteArray;
import com.jaltatia.applibs.util.TPByteArrayJNI;
import com.jaltatia.applibs.util.TPCondMutexJNI;
import com.jaltatia.applibs.util.TPMessage;
import com.jaltatia.applibs.util.TPMessageJNI;
import com.jaltatia.media.common.MirrorParameter;
import com.jaltatia.media.common.SnapshotInfo;
import com.jaltatia.media.common.SyncInfo;
import com.jaltatia.media.common.TPAVFrameQueue;
import com.jaltatia.media.common.TPTextureVideoView;
import com.jaltatia.media.jni.JNIDewarpParameter;
import com.jaltatia.media.jni.JNIGLProgram;
import com.jaltatia.media.jni.JNIShaderBuildOption;
import com.jaltatia.media.jni.JNITPAVFrameQueue;
import com.jaltatia.media.jni.TPAVFrame;
import com.jaltatia.media.rendercomponent.RenderComponent;

import tracelog.MethodTrace;

/**
 * 视频输出，完成渲染及显示
 */
public class VideoOut implements TPTextureVideoView.Renderer,
        TPTextureVideoView.SurfaceHolderCallback,
        TPTextureVideoView.GetSnapshotListener,
        JNIGLProgram.OnWinPlaneParamsUpdateListener,
        TPTextureVideoView.OnVideoAreaListener {

    /**
     * View that owns the GL thread; the constructor registers this object as its renderer, surface
     * callback, snapshot listener and video-area listener, so all GL work reaches this class
     * through those callbacks.
     */
    private final TPTextureVideoView mVideoView;
    /**
     * Together with mProgramId this tags every log line; mProgramId is also written as the first
     * int of the display-params reply built in execute.
     */
    private final int mSeqNumOfRC;
    private final int mProgramId;

    /**
     * Source of frames. It is replaced by restart() and by messages 15 and 31, and set to null by
     * stop(), so code that uses it more than once takes a local copy first.
     */
    private TPAVFrameQueue mFrameQueue;
    /**
     * Read on every execute call: frames are only taken from the queue in modes 1 and 3, only
     * handed over for drawing in mode 1, and modes 4 and 5 stop output when set by message 27.
     */
    private int mRenderMode;

    /**
     * Optional condition mutex whose native pointer is attached to every frame queue this object
     * adopts (constructor, restart and queue changes); null leaves the queues untouched.
     */
    private final TPCondMutexJNI mCondMutex4Data;
    /**
     * Signalled each time the frame slot is released, either after textures were built, when no
     * program exists, or when the surface is destroyed; may be null, in which case nothing is
     * signalled.
     */
    private final TPCondMutexJNI mCondMutex4Display;

    /**
     * Reply object reused across calls: execute copies the incoming message into it and overwrites
     * param0 with a result, except for message 68026444, which replaces it with a newly built
     * message.
     */
    private TPMessage mMessageForResponse;

    /**
     * Handoff flag between the thread calling execute and the GL thread: true from the moment a
     * frame is taken into mCurFrame until onDrawFrame has built textures from it or the surface is
     * destroyed. Volatile because isBusy, isIdle and the first check in execute read it without
     * the lock.
     */
    private volatile boolean mCurFrameInUse;

    /**
     * Created lazily on the GL thread by checkFormat when the first frame arrives, replaced when
     * the colour format changes, and cleared by release().
     */
    private GLProgram mGLProgram;
    /**
     * Guards the GL program, the held frame, the shader settings, the surface flag and the screen
     * size between caller threads and the GL thread.
     */
    private final Object mGLLock;

    /**
     * One reused frame object that receives each handed frame; it is kept after drawing so
     * onSurfaceCreated can rebuild textures from the last frame.
     */
    private TPAVFrame mCurFrame;
    /**
     * Size and colour format the current program was set up for; checkFormat compares every new
     * frame against these three values.
     */
    private int mCurVideoWidth;
    private int mCurVideoHeight;
    private int mCurColorFormat;
    /**
     * Counts background clears since the last surface change; onDrawFrame clears with the
     * background colour only while the count is below 2.
     */
    private int mHasClearColorCount;
    /**
     * Sync info exposed through getSyncInfo; execute reports the pts and utc of each frame taken
     * from the queue, and stop() and message 17 reset it with -1 values.
     */
    private final SyncInfo mSyncInfo;
    /**
     * Surface size in pixels, set by onSurfaceChanged and zero before it; used to map touch
     * coordinates to the [-1, 1] range and as the snapshot size.
     */
    private int mCurScreenWidth;
    private int mCurScreenHeight;

    /**
     * Current mirror state; updateParameter returns true only on a change, which is what triggers
     * a shader rebuild.
     */
    private final MirrorParameter mMirrorParameter;
    /**
     * Dewarp parameters received through message 68026438, sub-command 5; buildShaderProgram
     * searches them by video aspect ratio. Storing a new list does not by itself request a
     * rebuild.
     */
    private JNIDewarpParameter[] mDewarpParameterList;
    /**
     * Set by every display-setting change and cleared by buildShaderProgram; onDrawFrame checks it
     * before each draw so settings are applied on the GL thread.
     */
    private boolean mNeedUpdateShaderProgram;
    private boolean mEnableDewarping;
    private boolean mEnableHazerm;
    private boolean mEnableCruise;
    private boolean mEnablePrivacy;
    private int mDisplayMode;
    /**
     * Pending display parameters passed to the next buildProgram call and then dropped. On a
     * colour-format change checkFormat fills it from the old program so the new one starts with
     * the same parameters.
     */
    private TPByteArrayJNI mByteArray4DisplayParams;
    /**
     * Display info handed to each newly created program; set from outside through setDisplayInfo.
     */
    private TPByteArrayJNI mByteArray4DisplayInfo;

    /**
     * True between surfaceDestroyed and surfaceCreated; while set, execute still advances the
     * queue but hands no frame to the GL thread.
     */
    private boolean mSurfaceDestroyed;
    private boolean mIsStopped;

    /**
     * Shared snapshot state: the GL-thread task queued by reqGetFileOfSnapshot writes the result
     * and finish flag, and callers read it through getSnapshotInfo.
     */
    private final SnapshotInfo mSnapshotInfo;

    public VideoOut(Context context,
                    TPAVFrameQueue videoFrameQueue,
                    int seqNumOfRC, int programId,
                    int renderMode,
                    int fishEyeMode,
                    TPByteArrayJNI fishEyeConfig,
                    TPCondMutexJNI condMutex4VideoFrameQ,
                    TPCondMutexJNI condMutex4Display) {
        // Starts with no program and no held frame; fishEyeMode and fishEyeConfig become the
        // display mode and pending display parameters that the first shader build will use.
        MethodTrace.enter(60179);
        mSeqNumOfRC = seqNumOfRC;
        mProgramId = programId;
        mFrameQueue = videoFrameQueue;
        mRenderMode = renderMode;
        mMessageForResponse = new TPMessageJNI();
        mCurFrameInUse = false;
        mGLProgram = null;
        mGLLock = new Object();
        mCurFrame = null;
        mSyncInfo = new SyncInfo(-1L, -1, -1L, -1);

        mCurScreenWidth = 0;
        mCurScreenHeight = 0;
        mMirrorParameter = new MirrorParameter();
        mDewarpParameterList = null;
        mNeedUpdateShaderProgram = false;
        mEnableDewarping = false;
        mEnableHazerm = false;
        mEnableCruise = false;
        mEnablePrivacy = false;
        mDisplayMode = fishEyeMode;
        mByteArray4DisplayParams = fishEyeConfig;

        mSurfaceDestroyed = false;
        mIsStopped = false;

        // The view is created and wired here, before any frame arrives, so the GL callbacks can
        // start as soon as the view gets a surface.
        mVideoView = new TPTextureVideoView(context);
        mVideoView.setRenderer(this);
        mVideoView.setSurfaceHolderCallback(this);
        mVideoView.setGetSnapshotListener(this);
        mVideoView.setOnVideoAreaListener(this);
        RenderComponent.LogD(mSeqNumOfRC, mProgramId, "GLSurfaceView set renderer.");

        mSnapshotInfo = new SnapshotInfo();

        mCondMutex4Display = condMutex4Display;
        mCondMutex4Data = condMutex4VideoFrameQ;
        // Attaches the data mutex's native pointer to the initial queue; skipped when no mutex was
        // given.
        if (mCondMutex4Data != null) {
            mFrameQueue.setCondMutex(mCondMutex4Data.getPointer());
        }
        MethodTrace.exit(60179);
    }

    ////////////////////////////////////////////////////////////////////////////
    /////////////////////////领域方法：供启动和停止使用//////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 重新启动，恢复状态，用作重新打开时被调用
     */
    public void restart(TPAVFrameQueue frameQueue,
                        int renderMode,
                        int fishEyeMode,
                        TPByteArrayJNI fishEyeConfig) {
        // Prepares this object for a new session after stop(): it takes the new queue, mode and
        // display settings and clears the stopped state and the in-use flag so execute can hand
        // frames again. The GL program, the held frame and the surface state are left as they are.
        MethodTrace.enter(60182);
        mDisplayMode = fishEyeMode;
        mByteArray4DisplayParams = fishEyeConfig;
        mFrameQueue = frameQueue;
        if (mCondMutex4Data != null) {
            mFrameQueue.setCondMutex(mCondMutex4Data.getPointer());
        }
        mRenderMode = renderMode;
        mCurFrameInUse = false;
        mIsStopped = false;
        MethodTrace.exit(60182);
    }

    /**
     * @return 是否已经停止
     */
    public boolean isStopped() {
        return mIsStopped;
    }

    /**
     * 释放
     */
    public void release() {
        MethodTrace.enter(60619);
        // Taken under the lock so a draw or a queued snapshot task on the GL thread cannot use the
        // program while it is torn down. Here deInit gets false, while checkFormat passes true
        // when it replaces the program.
        synchronized (mGLLock) {
            if (mGLProgram != null) {
                if (mGLProgram instanceof JNIGLProgram) {
                    ((JNIGLProgram) mGLProgram).deInit(false);
                }
                mGLProgram = null;
            }
        }
        MethodTrace.exit(60619);
    }

    /**
     * @return 是否空闲
     */
    public boolean isIdle() {
        MethodTrace.enter(60194);
        // Reports not idle only when a frame could be handed over right now: mode 1 or 3, a queue
        // present, the slot free and a ready frame waiting. In any other mode it always returns
        // true.
        if (mRenderMode == 1
                || mRenderMode == 3) {
            if (mFrameQueue != null
                    && !mCurFrameInUse
                    && mFrameQueue.lastReadyFrame() != null) {
                MethodTrace.exit(60194);
                return false;
            }
        }
        MethodTrace.exit(60194);
        return true;
    }

    /**
     * @return 帧队列是否空闲
     */
    public boolean isQueueIdle() {
        MethodTrace.enter(60187);
        // Same test as isIdle without the in-use flag, so it answers only whether the queue still
        // holds a ready frame in modes 1 and 3.
        if (mRenderMode == 1
                || mRenderMode == 3) {
            if (mFrameQueue != null
                    && mFrameQueue.lastReadyFrame() != null) {
                MethodTrace.exit(60187);
                return false;
            }
        }
        MethodTrace.exit(60187);
        return true;
    }

    /**
     * @return 是否忙碌，即是否有帧正在绘制
     */
    public boolean isBusy() {
        // Reads the volatile handoff flag without the lock; the value may already be stale when
        // the caller uses it.
        return mCurFrameInUse;
    }

    /**
     * 获取显示参数
     *
     * @return 显示参数
     */
    public TPByteArrayJNI getDisplayParams() {
        MethodTrace.enter(60384);
        synchronized (mGLLock) {
            // Returns null when no program exists yet; otherwise the program's current parameters
            // are copied into a new buffer whose size the program reports.
            TPByteArrayJNI byteArrayJNI = null;
            if (mGLProgram != null) {
                byteArrayJNI = new TPByteArrayJNI(mGLProgram.getDisplayParamsLength());
                mGLProgram.getDisplayParams(byteArrayJNI);
            }
            MethodTrace.exit(60384);
            return byteArrayJNI;
        }
    }

    /**
     * 设置镜像参数
     *
     * @param mirrorParameter 镜像参数
     */
    private void setMirroring(MirrorParameter mirrorParameter) {
        MethodTrace.enter(60368);
        synchronized (mGLLock) {
            // Only a real change marks the shader for rebuilding; the rebuild happens in
            // onDrawFrame on the GL thread, so the render request just wakes the renderer.
            if (mMirrorParameter.updateParameter(mirrorParameter)) {
                mNeedUpdateShaderProgram = true;
                mVideoView.requestRender();
            }
        }
        MethodTrace.exit(60368);
    }

    /**
     * 设置是否矫正
     *
     * @param isEnable 是否启用矫正
     */
    private void setDewarping(boolean isEnable) {
        MethodTrace.enter(60371);
        synchronized (mGLLock) {
            // Same pattern as mirroring: an unchanged value neither marks a rebuild nor requests a
            // render.
            if (mEnableDewarping != isEnable) {
                mEnableDewarping = isEnable;
                mNeedUpdateShaderProgram = true;
                mVideoView.requestRender();
            }
        }
        MethodTrace.exit(60371);
    }

    /**
     * 设置是否去雾处理
     *
     * @param isEnable 是否去雾
     */
    private void setHazerm(boolean isEnable) {
        MethodTrace.enter(60373);
        synchronized (mGLLock) {
            // Only a change of the flag triggers a rebuild on the next draw.
            if (mEnableHazerm != isEnable) {
                mEnableHazerm = isEnable;
                mNeedUpdateShaderProgram = true;
                mVideoView.requestRender();
            }
        }
        MethodTrace.exit(60373);
    }

    /**
     * 画单指滑动事件
     *
     * @param event 事件
     * @param x     坐标x
     * @param y     坐标y
     * @param size  坐标size
     * @return 结果
     */
    private int singleTouch(int event, int x, int y, long size) {
        MethodTrace.enter(60355);
        synchronized (mGLLock) {
            if (mGLProgram != null) {
                // Pixel coordinates are converted to the [-1, 1] range the program works in, and a
                // render is requested so the moved image shows. Returns 0 when no program exists.
                int res = mGLProgram.singleTouch(event, changeXCoordinate2Vertices(x), changeYCoordinate2Vertices(y), size);
                mVideoView.requestRender();
                MethodTrace.exit(60355);
                return res;
            }
            MethodTrace.exit(60355);
            return 0;
        }
    }

    /**
     * 画双指指滑动事件
     *
     * @param event 事件
     * @param x1    坐标x1
     * @param y1    坐标y1
     * @param x2    坐标x2
     * @param y2    坐标y2
     * @return 结果
     */
    private int doubleTouch(int event, int x1, int y1, int x2, int y2) {
        MethodTrace.enter(60331);
        synchronized (mGLLock) {
            if (mGLProgram != null) {
                // Both points are converted the same way; for example, on a 1080-wide screen x1 =
                // 540 becomes 0.
                int res = mGLProgram.doubleTouch(event, changeXCoordinate2Vertices(x1), changeYCoordinate2Vertices(y1), changeXCoordinate2Vertices(x2), changeYCoordinate2Vertices(y2));
                mVideoView.requestRender();
                MethodTrace.exit(60331);
                return res;
            }
            MethodTrace.exit(60331);
            return 0;
        }
    }

    /**
     * 取消缩放效果
     */
    private void cancelZoom() {
        MethodTrace.enter(60362);
        synchronized (mGLLock) {
            if (mGLProgram != null) {
                // Nothing happens and no render is requested when no program exists yet.
                mGLProgram.cancelZoom();
                mVideoView.requestRender();
            }
        }
        MethodTrace.exit(60362);
    }

    /**
     * 双击图片
     *
     * @param x              x坐标
     * @param y              y坐标
     * @param transitionTime 过渡时间
     * @return 处理结果
     */
    private int doubleClick(int x, int y, int transitionTime) {
        MethodTrace.enter(60340);
        synchronized (mGLLock) {
            if (mGLProgram != null) {
                // The tap position is converted like the touch points, and transitionTime is
                // passed through unchanged; returns 0 without a program.
                int res = mGLProgram.doubleClick(changeXCoordinate2Vertices(x), changeYCoordinate2Vertices(y), transitionTime);
                mVideoView.requestRender();
                MethodTrace.exit(60340);
                return res;
            }
            MethodTrace.exit(60340);
            return 0;
        }
    }

    /**
     * 设置显示模式
     * @param displayMode 显示模式
     */
    private void setDisplayMode(int displayMode) {
        MethodTrace.enter(60399);
        // Passes a length of 0, so no new parameter bytes are stored and any pending parameters
        // stay in place for the next build.
        setDisplayParams(displayMode, 0, null);
        MethodTrace.exit(60399);
    }

    /**
     * 设置显示的参数
     *
     * @param displayMode       显示模式
     * @param displayParamLengh 参数长度
     * @param displayParam      参数字节数组
     */
    private void setDisplayParams(int displayMode, int displayParamLengh, TPByteArrayJNI displayParam) {
        MethodTrace.enter(60395);
        RenderComponent.LogD(mSeqNumOfRC, mProgramId, "setDisplayParams::paramsLength = "
                + displayParamLengh);
        synchronized (mGLLock) {
            mDisplayMode = displayMode;
            // With a positive length the bytes are copied into a buffer owned here, because in
            // execute the given array is built over the incoming message's buffer. With zero or
            // less the earlier pending parameters are kept.
            if (displayParamLengh > 0) {
                mByteArray4DisplayParams = new TPByteArrayJNI(displayParamLengh);
                mByteArray4DisplayParams.putObject(displayParam.getBufferPointer(), displayParamLengh);
            }
            // Unlike the other setters, this always marks a rebuild, even when the mode is
            // unchanged.
            mNeedUpdateShaderProgram = true;
            mVideoView.requestRender();
        }
        MethodTrace.exit(60395);
    }

    /**
     * 设置是否启用隐私遮挡
     *
     * @param isEnablePrivacy 是否启用隐私遮挡
     */
    private void setPrivacy(boolean isEnablePrivacy) {
        MethodTrace.enter(60389);
        synchronized (mGLLock) {
            if (mEnablePrivacy != isEnablePrivacy) {
                mEnablePrivacy = isEnablePrivacy;
                mNeedUpdateShaderProgram = true;
                mVideoView.requestRender();
            }
        }
        MethodTrace.exit(60389);
    }

    /**
     * 设置鱼眼巡航
     *
     * @param fishEyeCruiseMode 巡航模式，0为关闭
     */
    private void setFishEyeCruise(int fishEyeCruiseMode) {
        MethodTrace.enter(60410);
        // Any nonzero mode enables cruise. The mode goes to the program directly, not through a
        // shader rebuild, and only when the enabled state flips while a program exists. For
        // example, switching from mode 1 to mode 2 while already enabled changes nothing; a call
        // made before any program exists leaves mEnableCruise unchanged too.
        boolean isEnableCruise = fishEyeCruiseMode != 0;
        synchronized (mGLLock) {
            if (mVideoView != null && mGLProgram != null && mEnableCruise != isEnableCruise) {
                mEnableCruise = isEnableCruise;
                mGLProgram.setCruise(fishEyeCruiseMode);
                mVideoView.requestRender();
            }
        }
        MethodTrace.exit(60410);
    }

    /**
     * 创建GLProgram<br>
     * 根据mCurColorFormat创建：GLProgramNV12或GLProgramI420
     */
    private GLProgram createGLProgram() {
        MethodTrace.enter(60454);
        JNIGLProgram glProgram = null;
        // Format 11 builds the program with argument 1 and format 10 with argument 0; every other
        // format falls back to argument 0. A constructor exception is logged and yields null, so
        // checkFormat sees no program and tries again on the next frame.
        switch (mCurColorFormat) {
            case 11:
                RenderComponent.LogD(mSeqNumOfRC, mProgramId, "do create a GLProgramNV12.");
                try {
                    glProgram = new JNIGLProgram(1);
                } catch (Exception e) {
                    RenderComponent.LogD(mSeqNumOfRC, mProgramId, "create GLProgram failed." + e);
                    glProgram = null;
                }
                break;
            case 10:
                RenderComponent.LogD(mSeqNumOfRC, mProgramId, "do create a GLProgramI420.");
                try {
                    glProgram = new JNIGLProgram(0);
                } catch (Exception e) {
                    RenderComponent.LogD(mSeqNumOfRC, mProgramId, "create GLprogram failed." + e);
                    glProgram = null;
                }
                break;
            default:
                RenderComponent.LogD(mSeqNumOfRC, mProgramId,
                        "VideoGLPlayer unknown color format: "
                                + mCurColorFormat + ", create GLProgramI420 as also.");

                try {
                    glProgram = new JNIGLProgram(0);
                } catch (Exception e) {
                    RenderComponent.LogD(mSeqNumOfRC, mProgramId, "create GLprogram failed." + e);
                    glProgram = null;
                }
                break;
        }

        // A new program is configured in this order: display info, shader (consuming the pending
        // display parameters), background colour, scale mode with the vertical offset as a
        // fraction of screen height, then screen size.
        if (glProgram != null) {
            if (mByteArray4DisplayInfo != null) {
                glProgram.setDisplayInfo(mByteArray4DisplayInfo);
            }

            buildShaderProgram(glProgram);
            glProgram.setBackgroundColor(mVideoView.getVideoBackgroundColor());
            glProgram.setScaleMode(mVideoView.getScaleMode(), mVideoView.getDisplayRatio(), (float) mVideoView.getVerticalOffset() / mCurScreenHeight);
            glProgram.setScreenSize(mCurScreenWidth, mCurScreenHeight);
        }
        if (glProgram != null) {
            // Registers this object so the program's window-plane updates reach
            // onWinPlaneParamsUpdate and from there the view.
            glProgram.setOnWinPlaneParamUpdateListener(this);
        }
        MethodTrace.exit(60454);
        return glProgram;
    }


    /**
     * 构建着色器程序
     *
     * @param glProgram GLProgram
     */
    private void buildShaderProgram(GLProgram glProgram) {
        MethodTrace.enter(60475);
        // Zero means no dewarp parameters; it is passed when dewarping is off or no stored entry
        // matches the video's aspect ratio.
        long dewarpParametersPointer = 0;
        if (mEnableDewarping) {
            JNIDewarpParameter jniDewarpParameter = getDewarpParameter(mCurVideoWidth, mCurVideoHeight);
            if (jniDewarpParameter != null) {
                dewarpParametersPointer = jniDewarpParameter.getNativePointer();
            }
        }
        // Collects every display setting into one build option from the current fields; the
        // argument passed as 0 is fixed here.
        JNIShaderBuildOption jniShaderBuildOption = new JNIShaderBuildOption(mMirrorParameter.verticalValue,
                mMirrorParameter.horizontalValue,
                mEnableHazerm,
                mEnableDewarping,
                dewarpParametersPointer,
                mDisplayMode,
                0,
                mEnablePrivacy);
        // Pending display parameters are used once and then cleared, so later rebuilds call the
        // overload without them until a setter or checkFormat stores new ones.
        if (mByteArray4DisplayParams == null) {
            glProgram.buildProgram(jniShaderBuildOption);
        } else {
            glProgram.buildProgram(jniShaderBuildOption, mByteArray4DisplayParams);
            mByteArray4DisplayParams = null;
        }
        // Clearing the flag here means every setting changed before this call is taken in by this
        // one build.
        mNeedUpdateShaderProgram = false;
        MethodTrace.exit(60475);
    }

    /**
     * 重新构建着色器程序
     */
    private void rebuildShaderProgram() {
        MethodTrace.enter(60457);
        // Called after a new surface is created; the no-argument build does not read the current
        // settings and does not clear mNeedUpdateShaderProgram.
        if (mGLProgram != null) {
            mGLProgram.buildProgram();
        }
        MethodTrace.exit(60457);
    }

    /**
     * 获取与视频宽高比例匹配的矫正参数
     *
     * @param width  宽
     * @param height 高
     * @return 匹配的矫正参数，没有则返回null
     */
    private JNIDewarpParameter getDewarpParameter(int width, int height) {
        MethodTrace.enter(60491);
        // Returns the first entry whose integer quotients match. For a 1920x1080 video and an
        // entry with 16 and 9, 1920/16 = 120 and 1080/9 = 120, so it matches; integer division
        // makes the test approximate.
        if (mDewarpParameterList != null) {
            for (int i = 0; i < mDewarpParameterList.length; i++) {
                if (width / mDewarpParameterList[i].getWidthPre() == height / mDewarpParameterList[i].getHeightPre()) {
                    MethodTrace.exit(60491);
                    return mDewarpParameterList[i];
                }
            }
        }
        MethodTrace.exit(60491);
        return null;
    }

    /**
     * 将坐标转换到range [-1.0, 1.0]<br>
     * （屏幕像素左上角为原点，向右向下坐标增大，范围值为宽高）
     *
     * @param x x
     * @return float 坐标x
     */
    private float changeXCoordinate2Vertices(int x) {
        // Maps 0..width to -1..1: on a 1080-wide screen x = 0 gives -1, x = 540 gives 0 and x =
        // 1080 gives 1.
        return (x * 2.0f - mCurScreenWidth) / mCurScreenWidth;
    }

    /**
     * 将坐标转换到range [-1.0, 1.0]<br>
     * (屏幕像素左上角为原点，向右向下坐标增大，范围值为宽高)
     *
     * @param y y
     * @return float 坐标y
     */
    private float changeYCoordinate2Vertices(int y) {
        // Flips the axis because screen y grows downward: on a 1920-high screen y = 0 gives 1, y =
        // 960 gives 0 and y = 1920 gives -1.
        return (mCurScreenHeight - y * 2.0f) / mCurScreenHeight;
    }

    /**
     * 检查格式是否支持<br>
     * 如果改变颜色格式，视频宽高格式，需要重新修改着色器
     *
     * @param colorFormat 颜色格式
     * @param videoWidth  视频宽
     * @param videoHeight 视频高
     */
    private void checkFormat(int colorFormat, int videoWidth, int videoHeight) {
        MethodTrace.enter(60426);
        // Called from onDrawFrame on the GL thread under mGLLock. Nothing happens when a program
        // exists and format, width and height are all unchanged.
        if (mGLProgram == null
                || colorFormat != mCurColorFormat
                || videoWidth != mCurVideoWidth
                || videoHeight != mCurVideoHeight) {
            // A size change alone only updates the stored size and keeps the program; the new size
            // is used for dewarp matching only when the shader is next built.
            mCurVideoWidth = videoWidth;
            mCurVideoHeight = videoHeight;
            if (mGLProgram == null) {
                mCurColorFormat = colorFormat;
                mGLProgram = createGLProgram();
            } else if (colorFormat != mCurColorFormat) {
                mCurColorFormat = colorFormat;
                // Before the program is replaced, its display parameters and transition state are
                // saved; the parameters become pending and are consumed by the build inside
                // createGLProgram.
                mByteArray4DisplayParams = new TPByteArrayJNI(mGLProgram.getDisplayParamsLength());
                mGLProgram.getDisplayParams(mByteArray4DisplayParams);
                boolean inTransition = mGLProgram.isInTransition();
                if (mGLProgram instanceof JNIGLProgram) {
                    ((JNIGLProgram)mGLProgram).deInit(true);
                    mGLProgram = null;
                }
                mGLProgram = createGLProgram();
                if (mGLProgram != null) {
                    // Cruise is reapplied from the stored flag, and the new program's transition
                    // is cancelled unless the old program was in one.
                    mGLProgram.setCruise(mEnableCruise ? 1 : 0);
                    if (!inTransition) {
                        mGLProgram.cancelTransition();
                    }
                }
            }
        }
        MethodTrace.exit(60426);
    }

    /**
     * 停止
     */
    private void stop() {
        MethodTrace.enter(60313);
        synchronized (mGLLock) {
            // Clearing the queue makes execute stop taking frames until restart or a queue message
            // supplies a new one; the flag is what isStopped reports.
            mIsStopped = true;
            mFrameQueue = null;
            mSyncInfo.updateVideoInfo(-1L,
                    -1L,
                    -1);
        }
        MethodTrace.exit(60313);
    }

    /**
     * 等待当前帧处理完成<br>
     * 暂未发现其使用
     */
    private void waitForCurFrameUsed() {
        MethodTrace.enter(60304);
        // Polls every millisecond until the GL thread releases the frame. On interrupt it restores
        // the thread's interrupt status and returns early.
        while (mCurFrameInUse) {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                RenderComponent.LogD(mSeqNumOfRC, mProgramId,
                        "Wait for frame being used, While sleep is interrupted." + e);
                Thread.currentThread().interrupt();
                break;
            }
        }
        MethodTrace.exit(60304);
    }

    /**
     * 视频输出逻辑处理<br>
     * 是渲染及显示的主要入口之一
     *
     * @param message 消息
     * @return 结果集、响应
     */
    public TPMessage execute(TPMessage message) {
        MethodTrace.enter(60296);
        // Two phases: the message, if any, is applied first, then ready frames are handled on
        // every call, even with a null message. Returns the reply for a non-null message and null
        // otherwise.
        if (message != null) {
            mMessageForResponse.copyFrom(message);
            mMessageForResponse.setParam0(0); /* 配置结果，默认为0 */
            TPByteArray byteArray = message.array();
            // The first 4 bytes of the payload are skipped before the fields each case reads.
            byteArray.seek(4);
            switch (message.getID()) {
                case 68026438: {
                    // Every sub-command of this message starts with one int whose meaning depends
                    // on param0.
                    int displayValue = byteArray.getInt();
                    switch (message.getParam0()) {
                        //镜像
                        case 0: {
                            // Bit 0 selects the vertical mirror and bit 1 the horizontal one; for
                            // example, 3 enables both and 2 only horizontal.
                            boolean vertical = ((displayValue >> 0) & 0x01) == 1;
                            boolean horizontal = ((displayValue >> 1) & 0x01) == 1;
                            RenderComponent.LogD(mSeqNumOfRC, mProgramId,
                                    "set mirror, vertical = " + vertical
                                            + ", horizontal = " + horizontal);
                            setMirroring(new MirrorParameter(vertical, horizontal));
                        }
                        break;

                        // 矫正
                        case 1: {
                            boolean isEnable = displayValue != 0;
                            RenderComponent.LogD(mSeqNumOfRC, mProgramId, "set dewarp: " + isEnable);
                            setDewarping(isEnable);
                        }
                        break;

                        // 矫正参数列表
                        case 5: {
                            RenderComponent.LogD(mSeqNumOfRC, mProgramId, "saveDewarpParameterList, size = " + displayValue);
                            // The int is the entry count; each entry is copied as a raw native
                            // object of fixed size from the following bytes, so this path needs a
                            // JNI-backed payload. The whole list is replaced at once.
                            JNIDewarpParameter[] jniDewarpParameter = new JNIDewarpParameter[displayValue];
                            for (int i = 0; i < displayValue; i++) {
                                jniDewarpParameter[i] = new JNIDewarpParameter();
                                ((TPByteArrayJNI) byteArray).getObject(jniDewarpParameter[i].getNativePointer(), JNIDewarpParameter.nativeObjectSize());
                            }
                            mDewarpParameterList = jniDewarpParameter;
                        }
                        break;

                        // 去雾
                        case 2: {
                            setHazerm(displayValue != 0);
                        }
                        break;

                        case 7: {
                            setDisplayMode(displayValue);
                        }
                        break;

                        case 13: {
                            // Reads the parameter length, then wraps the bytes at the current
                            // position; the read position is not moved past them here, and
                            // setDisplayParams copies them.
                            int paramsLen = byteArray.getInt();
                            TPByteArrayJNI displayParams = new TPByteArrayJNI(byteArray.curBufferPos(), paramsLen);
                            setDisplayParams(displayValue, paramsLen, displayParams);
                        }
                        break;

                        // 鱼眼巡航
                        case 11: {
                            setFishEyeCruise(displayValue);
                        }
                        break;

                        default:
                            break;
                    }
                }
                break;

                case 1:
                    // A path string, then an int; only a value of 1 queues a JPG snapshot, with
                    // paramL passed on as extra info. The reply's param0 stays 0 whether or not
                    // the snapshot was queued.
                    String fileUri = byteArray.getString();
                    int param = byteArray.getInt();
                    if (param == 1) {
                        reqGetFileOfSnapshot(fileUri, message.getParamL());
                    } else {
                        RenderComponent.LogD(mSeqNumOfRC, mProgramId, "ERROR! need to do snapshot in RE!");
                    }
                    break;

                case 68026444: {
                    // When parameters exist, the reply is replaced by a new message with ID 16 and
                    // param0 19, whose data holds the program ID, the parameter length and the
                    // bytes, so the data length is the size plus 8. Without a program the copied
                    // reply is returned.
                    TPByteArrayJNI displayParams = getDisplayParams();
                    if (displayParams != null) {
                        mVideoView.onGetDisplayParams(displayParams);
                        mMessageForResponse = new TPMessageJNI();

                        mMessageForResponse.setID(16);
                        mMessageForResponse.setParam0(19);
                        mMessageForResponse.setDataLength(displayParams.size() + 8);

                        TPByteArrayJNI array = (TPByteArrayJNI) mMessageForResponse.array();
                        array.putInt(mProgramId);
                        array.putInt(displayParams.size());
                        array.putObject(displayParams.getBufferPointer(), displayParams.size());
                    }
                }
                break;

                case 17: {
                    // Resets the sync info with -1 values, the same reset stop() performs, without
                    // stopping output.
                    mSyncInfo.updateVideoInfo(
                            -1L,
                            -1L,
                            -1);
                }
                break;

                case 15:
                case 31: {
                    // 消息15仅在param0为2时更新帧队列
                    if (message.getID() == 31 || message.getParam0() == 2) {
                        // A native queue pointer: a different nonzero pointer is wrapped in a new
                        // queue object and given the data mutex, the same pointer is ignored, and
                        // zero stops output.
                        long framequeu = byteArray.getLong();
                        boolean isFrameQChanged = true;
                        if (mFrameQueue != null
                                && framequeu == mFrameQueue.getNativePointer()) {
                            isFrameQChanged = false;
                        }
                        if (framequeu != 0 && isFrameQChanged) {
                            RenderComponent.LogD(mSeqNumOfRC, mProgramId, "videoFrameQueue is changed");
                            mFrameQueue = new JNITPAVFrameQueue(framequeu);

                            if (mCondMutex4Data != null) {
                                mFrameQueue.setCondMutex(mCondMutex4Data.getPointer());
                            }
                        } else if (framequeu == 0) {
                            RenderComponent.LogD(mSeqNumOfRC, mProgramId, "stop video out, because videoFrameQueue is changed to null");
                            stop();
                        }
                    }
                }
                break;

                case 27: {
                    // The mode is stored before acting on it, so the frame phase below already
                    // uses it in this call; modes 4 and 5 also stop output, and mode 2 only logs.
                    mRenderMode = byteArray.getInt();
                    switch (mRenderMode) {
                        case 2:
                            RenderComponent.LogD(mSeqNumOfRC, mProgramId, "setRenderMode pause start");
                            RenderComponent.LogD(mSeqNumOfRC, mProgramId, "setRenderMode pause end");
                            break;
                        case 4:
                        case 5:
                            RenderComponent.LogD(mSeqNumOfRC, mProgramId, "*** Video: setRenderMode stop start");
                            stop();
                            RenderComponent.LogD(mSeqNumOfRC, mProgramId, "*** Video: setRenderMode stop end");
                            break;
                        default:
                            break;
                    }
                }
                break;

                case 34: {
                    // The touch result becomes param0 of the reply; cancel zoom and unknown
                    // sub-commands reply 0.
                    int res = 0;
                    if (message.getParam0() == 6) {
                        //放大缩小事件
                        int twoPointAction = byteArray.getInt();
                        RenderComponent.LogD(mSeqNumOfRC, mProgramId, "Zoom Action: " + twoPointAction);
                        // Relies on Java evaluating arguments left to right, so the four ints are
                        // read in payload order x1, y1, x2, y2; singleTouch and doubleClick below
                        // depend on the same order.
                        res = doubleTouch(twoPointAction, byteArray.getInt(), byteArray.getInt(), byteArray.getInt(), byteArray.getInt());
                    } else if (message.getParam0() == 5) {
                        int singleTouchAction = byteArray.getInt();
                        RenderComponent.LogD(mSeqNumOfRC, mProgramId, "Shift Action: " + singleTouchAction);
                        res = singleTouch(singleTouchAction, byteArray.getInt(), byteArray.getInt(), byteArray.getLong());
                    } else if (message.getParam0() == 7) {
                        RenderComponent.LogD(mSeqNumOfRC, mProgramId, "Double Click");
                        res = doubleClick(byteArray.getInt(), byteArray.getInt(), byteArray.getInt());
                    } else if (message.getParam0() == 2) { //取消缩放
                        cancelZoom();
                    } else {
                        RenderComponent.LogD(mSeqNumOfRC, mProgramId, "unknow param0 of config display: " + message.getParam0());
                    }
                    mMessageForResponse.setParam0(res);
                }
                break;

                default:
                    break;
            }
        }


        /*
         * 渲染投递就绪帧
         */
        if ((mRenderMode == 1
                || mRenderMode == 3)
                && !mCurFrameInUse) {
            // The field is read once into a local because stop(), restart() or a queue message may
            // replace or clear it.
            TPAVFrameQueue frameQueue = mFrameQueue;
            if (frameQueue != null) {
                TPAVFrame frame = frameQueue.lastReadyFrame();
                if (frame != null) {
                    /* 通知同步 */
                    if (mSyncInfo.getAVStartTime(0) == 0) {
                        mSyncInfo.setAVStartTime(TPBasicUtil.tpgettime(), 0);
                    }
                    mSyncInfo.updateVideoInfo(frame.pts, frame.utc,
                            0);

                    /* 场景 */
                    synchronized (mGLLock) {
                        /* 通知绘制 */
                        if (!mCurFrameInUse
                                && mRenderMode == 1
                                && !mSurfaceDestroyed) {
                            if (mCurFrame == null) {
                                mCurFrame = new TPAVFrame();
                            }
                            // The single reused mCurFrame takes this frame via RefFrom; setting
                            // the flag afterwards hands it to the GL thread, which clears the flag
                            // once textures are built.
                            mCurFrame.RefFrom(frame);
                            mCurFrameInUse = true;
                            mVideoView.requestRender();
                        }
                    }
                    // The queue advances even when the frame was not taken for drawing, so frames
                    // are dropped rather than piling up while busy, paused in mode 3 or without a
                    // surface. This uses the local copy, so the frame is advanced on the queue it
                    // came from.
                    frameQueue.advanceAfter(frame);
                }
            }
        }

        MethodTrace.exit(60296);
        // A null message gets a null reply even though ready frames were still handled.
        return message != null ? mMessageForResponse : null;
    }

    /**
     * 拍照，生成JPG文件
     *
     * @param uri       地址
     * @param paramOfCb 时间戳callback
     * @return true表示拍照请求已投递
     */
    private boolean reqGetFileOfSnapshot(String uri, final long paramOfCb) {
        MethodTrace.enter(60615);
        // Stores the path and extra info in the shared snapshot info and queues the capture on the
        // GL thread; without a program it returns false and leaves the snapshot info untouched.
        synchronized (mGLLock) {
            if (mGLProgram != null) {
                mSnapshotInfo.setSnapshotUri(uri);
                mSnapshotInfo.setSnapshotExtraInfo(paramOfCb);
                mVideoView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        MethodTrace.enter(60144);
                        synchronized (mGLLock) {
                            // The runnable runs later on the GL thread, and release() may have cleared
                            // the program by then, so it is checked again under the lock.
                            if (mGLProgram == null) {
                                MethodTrace.exit(60144);
                                return;
                            }
                            // Reads the whole surface at its current size; a failed read is
                            // recorded as -600801, and the finish flag is set either way.
                            boolean res = mGLProgram.readPixels2JpgFile(0, 0, mCurScreenWidth,
                                    mCurScreenHeight,
                                    mSnapshotInfo.getSnapshotUri(), true);
                            mSnapshotInfo.setSnapshotResult(res ? 0 : -600801);
                            mSnapshotInfo.setSnapshotFinish(true);
                        }
                        MethodTrace.exit(60144);
                    }
                });
                MethodTrace.exit(60615);
                return true;
            }
        }
        MethodTrace.exit(60615);
        return false;
    }

    /**
     * TextureVideoView回调的GL线程中调用<br>
     * 用于生成图片
     *
     * @return 是否需要渲染
     */
    @Override
    public boolean onDrawFrame() {
        MethodTrace.enter(60573);
        // Swap is cleared first and set only after a draw, so the view is told to swap only when a
        // draw happened in this call.
        mVideoView.setSwap(false);
        synchronized (mGLLock) {
            // Clears to the background colour on the first two draws after each surface change.
            if (mHasClearColorCount < 2) {
                mHasClearColorCount++;
                JNIGLProgram.clearColor(mVideoView.getVideoBackgroundColor());
            }
            // No new frame: the existing textures are redrawn if any, after applying a pending
            // shader rebuild and a background-colour change. Returns true for draw results 1, 2
            // and 3 and false when nothing was drawn.
            if (mCurFrame == null || !mCurFrameInUse) {
                int drawResult;
                if (mGLProgram != null) {
                    if (mNeedUpdateShaderProgram) {
                        RenderComponent.LogD(mSeqNumOfRC, mProgramId, "update shader program with no new frame, fishEyeMode = " + mDisplayMode);
                        buildShaderProgram(mGLProgram);
                    }
                    if (mGLProgram.hasTextureBuilt()) {
                        if (mVideoView.isBackgroundColorChanged()) {
                            mVideoView.setIsBackgroundColorChanged(false);
                            mGLProgram.setBackgroundColor(mVideoView.getVideoBackgroundColor());
                        }
                        drawResult = mGLProgram.drawFrame();
                        mVideoView.setSwap(true);
                        MethodTrace.exit(60573);
                        return drawResult == 2
                                || drawResult == 1
                                || drawResult == 3;
                    }
                }
                MethodTrace.exit(60573);
                return false;
            }
            // New frame: the program is created or replaced for its format first, so textures are
            // built by a program matching the frame's format.
            checkFormat(mCurFrame.format, mCurFrame.width, mCurFrame.height);
            if (mGLProgram != null) {
                if (mNeedUpdateShaderProgram) {
                    RenderComponent.LogD(mSeqNumOfRC, mProgramId, "update shader program, fishEyeMode = "
                            + mDisplayMode);
                    buildShaderProgram(mGLProgram);
                }
                mGLProgram.buildTextures(mCurFrame);
                // The frame is released right after its textures are built and before drawing, so
                // the producer can hand over the next frame while this one is drawn.
                mCurFrameInUse = false;
                if (mCondMutex4Display != null) {
                    mCondMutex4Display.condVarSafeSignal();
                }
                int drawResult = mGLProgram.drawFrame();
                mVideoView.setSwap(true);
                if (drawResult == 2
                        || drawResult == 1
                        || drawResult == 3) {
                    MethodTrace.exit(60573);
                    return true;
                }
                // Reached only when the draw result is none of 1, 2 or 3; the view is then told to
                // start display.
                mVideoView.startDisplay();
            } else {
                // Without a program the frame is still released and the waiter signalled, so the
                // producer does not wait on a draw that did not happen; a pending colour change is
                // dropped.
                mCurFrameInUse = false;
                if (mCondMutex4Display != null) {
                    mCondMutex4Display.condVarSafeSignal();
                }
                if (mVideoView.isBackgroundColorChanged()) {
                    mVideoView.setIsBackgroundColorChanged(false);
                }
            }
        }
        MethodTrace.exit(60573);
        return false;
    }

    @Override
    public void onGLMessageEnqueue() {
    }

    /**
     * surface创建时回调，重建着色器程序及纹理
     */
    @Override
    public void onSurfaceCreated() {
        MethodTrace.enter(60501);
        // After a new surface, an existing program rebuilds its shader and, if a frame was held
        // before, its textures from that frame, so the next draw has content without waiting for a
        // new frame.
        synchronized (mGLLock) {
            RenderComponent.LogD(mSeqNumOfRC, mProgramId, "Renderer: onSurfaceCreated");
            if (mGLProgram != null) {
                rebuildShaderProgram();
                if (mCurFrame != null) {
                    RenderComponent.LogD(mSeqNumOfRC, mProgramId, "buildTexture by latestConsumedFrame");
                    mGLProgram.buildTextures(mCurFrame);
                }
            }
        }
        MethodTrace.exit(60501);
    }

    /**
     * 当屏幕有变化时，回调<br>
     * 将整个屏幕同步到GL环境中<br>
     * 更新宽高及缩放等同步到GLProgram
     *
     * @param width  宽
     * @param height 高
     */
    @Override
    public void onSurfaceChanged(int width, int height) {
        MethodTrace.enter(60509);
        synchronized (mGLLock) {
            // Stores the size used for coordinate mapping and snapshots, resets the viewport and
            // the clear counter, and pushes scale mode and size to an existing program; a program
            // created later picks them up in createGLProgram.
            mCurScreenWidth = width;
            mCurScreenHeight = height;
            JNIGLProgram.setViewPort(0, 0, width, height);
            mHasClearColorCount = 0;

            RenderComponent.LogD(mSeqNumOfRC, mProgramId,
                    "Renderer: onSurfaceChanged, the new width = " + mCurScreenWidth
                            + ", height = " + mCurScreenHeight);
            if (mGLProgram != null) {
                mGLProgram.setScaleMode(mVideoView.getScaleMode(), mVideoView.getDisplayRatio(), (float) mVideoView.getVerticalOffset() / mCurScreenHeight);
                mGLProgram.setScreenSize(mCurScreenWidth, mCurScreenHeight);
            }
        }
        MethodTrace.exit(60509);
    }

    @Override
    public boolean reqGetBitmapOfSnapshot() {
        MethodTrace.enter(60606);
        // Returns false without a program. The queued task allocates a bitmap of the current
        // screen size outside the lock and reads the pixels under it, checking the program again
        // because release() may have cleared it meanwhile.
        synchronized (mGLLock) {
            if (mGLProgram != null) {
                mVideoView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        MethodTrace.enter(60123);
                        Bitmap bitmap = Bitmap.createBitmap(mCurScreenWidth, mCurScreenHeight, Bitmap.Config.ARGB_8888);
                        Bitmap inBitmap = null;
                        boolean read;
                        synchronized (mGLLock) {
                            read = mGLProgram != null
                                    && mGLProgram.readPixelsRGBA8888(0, 0, mCurScreenWidth, mCurScreenHeight, bitmap);
                        }
                        if (read) {
                            RenderComponent.LogD(mSeqNumOfRC, mProgramId, "readPixelsRGBA8888 success");
                            // Mirroring horizontally and then rotating 180 degrees amounts to a
                            // vertical flip of the pixels that were read.
                            Matrix matrix = new Matrix();
                            matrix.postScale(-1, 1);
                            matrix.postRotate(180);
                            inBitmap = Bitmap.createBitmap(bitmap, 0, 0, mCurScreenWidth, mCurScreenHeight, matrix, true);
                        }
                        // The listener gets null when the read failed; the temporary bitmap is
                        // recycled either way.
                        bitmap.recycle();
                        mVideoView.onGetBitmapOfSnapshot(inBitmap);
                        MethodTrace.exit(60123);
                    }
                });
                MethodTrace.exit(60606);
                return true;
            }
        }
        MethodTrace.exit(60606);
        return false;
    }

    @Override
    public boolean onViewAvailable() {
        // Always reports the view as available.
        return true;
    }

    /**
     * 窗口平面参数更新时回调，转发给显示视图
     *
     * @param imageSizeRatio      显示比例
     * @param verticalOffsetRatio 垂直偏移比例
     * @param top                 上偏移
     * @param bottom              下偏移
     */
    @Override
    public void onWinPlaneParamsUpdate(float imageSizeRatio, float verticalOffsetRatio, float top, float bottom) {
        MethodTrace.enter(60601);
        // Called by the program, which registered this object in createGLProgram; the values go to
        // the view unchanged.
        if (mVideoView != null) {
            mVideoView.onGetDisplayParams(imageSizeRatio, verticalOffsetRatio, top, bottom);
        }
        MethodTrace.exit(60601);
    }

    /**
     * 显示信息传入
     * @param byteArray4DisplayInfo 显示信息
     */
    public void setDisplayInfo(TPByteArrayJNI byteArray4DisplayInfo) {
        // Only programs created afterwards receive it; an existing program keeps its earlier
        // display info.
        mByteArray4DisplayInfo = byteArray4DisplayInfo;
    }

    /**
     * surface创建时，回调
     */
    @Override
    public void surfaceCreated() {
        MethodTrace.enter(60583);
        synchronized (mGLLock) {
            // Lets execute hand frames for drawing again.
            mSurfaceDestroyed = false;
        }
        RenderComponent.LogD(mSeqNumOfRC, mProgramId, "SurfaceHolderCallback: surfaceCreated");
        MethodTrace.exit(60583);
    }

    /**
     * 当surface发生改变时，调用
     */
    @Override
    public void surfaceChanged() {
        MethodTrace.enter(60584);
        RenderComponent.LogD(mSeqNumOfRC, mProgramId, "SurfaceHolderCallback: surfaceChanged");
        MethodTrace.exit(60584);
    }

    /**
     * surface销毁时，回调
     */
    @Override
    public void surfaceDestroyed() {
        MethodTrace.enter(60595);
        synchronized (mGLLock) {
            // Blocks new handoffs and releases a frame still waiting to be drawn, signalling the
            // waiter so the producer does not wait for a draw that cannot happen.
            mSurfaceDestroyed = true;
            if (mCurFrameInUse) {
                mCurFrameInUse = false;
                if (mCondMutex4Display != null) {
                    mCondMutex4Display.condVarSafeSignal();
                }
            }
        }
        RenderComponent.LogD(mSeqNumOfRC, mProgramId, "SurfaceHolderCallback: surfaceDestroyed");
        MethodTrace.exit(60595);
    }

    /**
     * surface更新时，回调
     */
    @Override
    public void surfaceUpdated() {
        MethodTrace.enter(60599);
        RenderComponent.LogD(mSeqNumOfRC, mProgramId, "SurfaceHolderCallback: surfaceUpdated");
        MethodTrace.exit(60599);
    }

    @Override
    public boolean isInVideoArea(float videoPosX, float videoPosY) {
        MethodTrace.enter(60609);
        boolean isInVideoArea = false;
        // Converts view pixels to [-1, 1] like the touch handlers and returns false without a
        // program. Positions are truncated to int first, so 540.9 becomes 540.
        if (mGLProgram != null) {
            isInVideoArea = mGLProgram.isInVideoArea(changeXCoordinate2Vertices((int) videoPosX), changeYCoordinate2Vertices((int) videoPosY));
        }
        MethodTrace.exit(60609);
        return isInVideoArea;
    }

    /**
     * 获取窗口截图信息
     * @return 截图信息SnapshotInfo
     */
    public SnapshotInfo getSnapshotInfo() {
        // Returns the shared object itself, so its fields change when a queued capture finishes.
        return mSnapshotInfo;
    }

    /**
     * 获取节点同步信息SyncInfo
     * @return SyncInfo
     */
    public SyncInfo getSyncInfo() {
        // Returns the shared object itself, which execute, stop() and message 17 keep updating.
        return mSyncInfo;
    }

    /**
     * 获取显示视图
     * @return TPTextureVideoView
     */
    public TPTextureVideoView getView() {
        // The same view for the whole lifetime of this object, created in the constructor.
        return mVideoView;
    }
}
