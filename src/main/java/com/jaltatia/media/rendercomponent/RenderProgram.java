/*
 * Manages one program's video output and audio output thread, both fed from native frame queues
 * given as raw pointers. The constructor and start both run initAVOut, which builds or restarts
 * the outputs. execute routes each incoming message to video, audio or both by ID, then merges
 * their replies into one reused response message. Render mode, volume and display info are cached
 * here so that outputs created later start with the latest values. getSyncInfo combines the
 * positions of both outputs into a single shared SyncInfo object.
 */
package com.jaltatia.media.rendercomponent;

import android.content.Context;
import android.media.AudioTrack;

import com.jaltatia.applibs.util.TPByteArray;
import com.jaltatia.applibs.util.TPByteArrayJNI;
import com.jaltatia.applibs.util.TPCondMutexJNI;
import com.jaltatia.applibs.util.TPMessage;
import com.jaltatia.applibs.util.TPMessageJNI;
import com.jaltatia.media.common.SnapshotInfo;
import com.jaltatia.media.common.SyncInfo;
import com.jaltatia.media.common.TPTextureVideoView;
import com.jaltatia.media.jni.JNITPAVFrameQueue;
import com.jaltatia.media.rendercomponent.audio.AudioOutThread;
import com.jaltatia.media.rendercomponent.video.VideoOut;

import tracelog.MethodTrace;

public class RenderProgram {
    private final int mSeqNumOfRC;
    private final int mProgramId;
    /**
     * Set to true by each initAVOut run and to false by stop; nothing else reads it except
     * isActive.
     */
    private boolean mIsActive;

    private final Context mContextForView;
    private VideoOut mVideoOut;
    private AudioOutThread mAudioOutThread;
    /**
     * Starts at 0, is replaced by the payload of message 27, and is passed to every VideoOut or
     * AudioOutThread created or restarted afterwards. stop resets it to 0.
     */
    private int mRenderMode = 0;
    /**
     * Starts at the AudioTrack maximum and is updated by message 68026434. Each new AudioOutThread
     * receives it, so a recreated thread keeps the last volume.
     */
    private float mVolume = AudioTrack.getMaxVolume();

    private final TPCondMutexJNI mCondMutex4Data;
    private final TPCondMutexJNI mCondMutex4Display;

    /**
     * A single instance is reused by every execute call. The returned message is overwritten by
     * the next call, so callers must read it before calling execute again.
     */
    private final TPMessage mMessageForResponse;
    private SyncInfo mSyncInfo;
    /**
     * Kept so that a VideoOut created after setDisplayInfo still receives the display info.
     */
    private TPByteArrayJNI mByteArray4DisplayInfo = null;

    public RenderProgram(Context context,
                         long videoQueuePtr,
                         long audioQueuePtr,
                         int RCSeqNum,
                         int programId,
                         int playbackMode,
                         TPByteArrayJNI localArgs,
                         final TPCondMutexJNI cond_mutex4Data,
                         final TPCondMutexJNI cond_mutex4Display) {
        MethodTrace.enter(57975);
        mContextForView = context;
        mSeqNumOfRC = RCSeqNum;
        mProgramId = programId;
        mMessageForResponse = new TPMessageJNI();
        mVideoOut = null;
        mAudioOutThread = null;
        mRenderMode = 0;
        mByteArray4DisplayInfo = null;
        mCondMutex4Data = cond_mutex4Data;
        mCondMutex4Display = cond_mutex4Display;
        initAVOut(context, videoQueuePtr, audioQueuePtr, mSeqNumOfRC, mProgramId, playbackMode, localArgs);
        MethodTrace.exit(57975);
    }

    private void initAVOut(Context context, long videoQueuePtr, long audioQueuePtr, int RCSeqNum, int programId, int playbackMode, TPByteArrayJNI localArgs){
        MethodTrace.enter(58109);
        // Reset to -1 values on every run, so positions from an earlier run are not reported for
        // the new queues.
        mSyncInfo = new SyncInfo(-1L, -1, -1L, -1);
        mIsActive = true;
        // A zero pointer means there is no video queue, and any existing VideoOut is released. A
        // nonzero pointer creates the VideoOut once and restarts that same object on later runs.
        if (videoQueuePtr != 0) {
            if (mVideoOut == null) {
                mVideoOut = new VideoOut(context, new JNITPAVFrameQueue(videoQueuePtr), RCSeqNum, programId, mRenderMode, playbackMode,
                        localArgs, mCondMutex4Data, mCondMutex4Display);
                mVideoOut.setDisplayInfo(mByteArray4DisplayInfo);
            } else {
                mVideoOut.restart(new JNITPAVFrameQueue(videoQueuePtr), mRenderMode, playbackMode, localArgs);
            }
        } else {
            if (mVideoOut != null) {
                mVideoOut.release();
            }
            mVideoOut = null;
        }
        // Unlike video, the audio thread is always newly created and started here. Any previous
        // reference is simply replaced.
        if (audioQueuePtr != 0) {
            JNITPAVFrameQueue audioFrameQueue = new JNITPAVFrameQueue(audioQueuePtr);
            // The audio queue is tied to the same native data condition mutex that VideoOut
            // receives.
            audioFrameQueue.setCondMutex(mCondMutex4Data.getPointer());
            mAudioOutThread = new AudioOutThread(audioFrameQueue, RCSeqNum, programId, mRenderMode, mVolume);
            mAudioOutThread.start();
        } else {
            mAudioOutThread = null;
        }
        MethodTrace.exit(58109);
    }

    public TPMessage execute(TPMessage message) {
        MethodTrace.enter(58085);
        TPMessage message4VideoOut = null;
        TPMessage message4AudioOutThread = null;
        boolean audioOutThreadReleased = false;
        // A null message skips routing, but the VideoOut below still executes with null, and null
        // is returned.
        if (message != null) {
            switch (message.getID()) {
                case 15:
                case 31:

                    // ID 15 is handled only when param0 is 2. Otherwise nothing is created and
                    // only the response copy happens. Payload layout: the reads start at offset 4,
                    // with bytes 4–11 holding the video pointer and 12–19 the audio pointer. For
                    // ID 15, bytes 20–23 hold a size, followed by that many bytes of local
                    // arguments. ID 31 carries none, so localArgs stays null.
                    if (message.getID() == 15
                            && message.getParam0() != 2) {
                        break;
                    }
                    TPByteArrayJNI data = (TPByteArrayJNI) message.array();
                    data.seek(4);
                    long videoQueuePtr = data.getLong();
                    long audioQueuePtr = data.getLong();
                    TPByteArrayJNI localArgs = null;
                    if (message.getID() != 31) {
                        int local_args_size = data.getInt();
                        localArgs = new TPByteArrayJNI(local_args_size);
                        data.getObject(localArgs.getBufferPointer(), local_args_size);
                    }
                    // 创建视频组件
                    if (mVideoOut == null) {
                        if (videoQueuePtr != 0) {
                            mVideoOut = new VideoOut(mContextForView,
                                    new JNITPAVFrameQueue(videoQueuePtr),
                                    mSeqNumOfRC,
                                    mProgramId,
                                    mRenderMode,
                                    message.getParam1(), localArgs, mCondMutex4Data, mCondMutex4Display);
                            mVideoOut.setDisplayInfo(mByteArray4DisplayInfo);
                        }
                    } else {
                        // A stopped VideoOut is restarted only when the new video pointer is
                        // nonzero. A running one gets the message itself to handle.
                        if (mVideoOut.isStopped()) {
                            if (mVideoOut.isStopped() && videoQueuePtr != 0) {
                                mVideoOut.restart(new JNITPAVFrameQueue(videoQueuePtr), mRenderMode, message.getParam1(), localArgs);
                            }
                        } else {
                            message4VideoOut = message;
                        }
                    }
                    // 创建音频组件
                    if (mAudioOutThread == null) {
                        if (audioQueuePtr != 0) {
                            JNITPAVFrameQueue audioFrameQueue = new JNITPAVFrameQueue(audioQueuePtr);
                            audioFrameQueue.setCondMutex(mCondMutex4Data.getPointer());
                            mAudioOutThread = new AudioOutThread(audioFrameQueue, mSeqNumOfRC, mProgramId, mRenderMode, mVolume);
                            mAudioOutThread.start();
                        }
                    } else {
                        // 已有音频线程时消息仍交给它处理；没有音频队列时随后释放该线程
                        message4AudioOutThread = message;
                        // The thread still handles this message below; its reference is dropped
                        // only at the end of execute, after handleMsg returns.
                        if (audioQueuePtr == 0) {
                            audioOutThreadReleased = true;
                        }
                    }
                    break;
                // These IDs are routed to video only.
                case 1:
                case 34:
                case 68026438:
                case 68026444:
                    message4VideoOut = message;
                    break;
                // ID 17 is routed to both outputs.
                case 17:
                    message4AudioOutThread = message;
                    message4VideoOut = message;
                    break;
                case 27:
                    TPByteArray udp_data = message.array();
                    udp_data.seek(4);
                    // Render mode is an int at offset 4. It is stored for outputs created later
                    // and also forwarded to both current ones.
                    mRenderMode = udp_data.getInt();
                    RenderComponent.LogD(mSeqNumOfRC, mProgramId, "RP:recieve message set_rendermode: " + mRenderMode);
                    message4VideoOut = message;
                    message4AudioOutThread = message;
                    break;
                case 68026434:
                    udp_data = message.array();
                    udp_data.seek(4);
                    // The volume double at offset 4 is read only when param0 is 2, but the message
                    // is forwarded to audio in every case.
                    if (message.getParam0() == 2) {
                        mVolume = (float) udp_data.getDouble();
                    }
                    // RenderProgram里面接收到SET_VOLUME的话，必须给audioOutThread发送，否则它是收不到的
                    message4AudioOutThread = message;
                    break;
                default:
                    break;
            }
            // The response starts as a copy of the request with param0 cleared. Components
            // overwrite it only under the rules below.
            mMessageForResponse.copyFrom(message);
            mMessageForResponse.setParam0(0);
        }

        // 视频渲染组件在执行消息
        if (mVideoOut != null && !mVideoOut.isStopped()) {
            TPMessage response = mVideoOut.execute(message4VideoOut);
            if (response != null) {
                if (response.getID() == 16) {
                    mMessageForResponse.copyFrom(response);
                } else if (response.getID() == 34 || response.getParam0() != 0) {
                    mMessageForResponse.setParam0(response.getParam0());
                }
            }
        } else if (mVideoOut != null) {
            RenderComponent.LogD(mSeqNumOfRC, mProgramId, "Error: VideoOut is stopped when run execute ");
        }

        // 音频渲染组件在执行消息
        if (mAudioOutThread != null && message4AudioOutThread != null) {
            TPMessage response = mAudioOutThread.handleMsg(message4AudioOutThread);
            if (response != null && response.getParam0() != 0) {
                mMessageForResponse.setParam0(response.getParam0());
            }
        }

        // Besides dropping the thread, clears the audio part of the sync info so stale audio
        // positions are not reported.
        if (audioOutThreadReleased) {
            RenderComponent.LogD(mSeqNumOfRC, mProgramId, "audioOutThread is released");
            mAudioOutThread = null;
            mSyncInfo.updateAudioInfo(-1L, -1);
        }
        MethodTrace.exit(58085);
        // Returns the shared response object, not a copy.
        return (message != null ? mMessageForResponse : null);
    }

    public TPByteArrayJNI getDisplayParams() {
        MethodTrace.enter(58022);
        if (mVideoOut != null) {
            TPByteArrayJNI displayInfo = mVideoOut.getDisplayParams();
            MethodTrace.exit(58022);
            return displayInfo;
        } else {
            MethodTrace.exit(58022);
            return null;
        }
    }

    /**
     * Video data is merged with selector 0 and audio with selector 1 into the same mSyncInfo
     * instance, which callers then share. Without an output, its last merged or reset values
     * remain.
     */
    public SyncInfo getSyncInfo() {
        MethodTrace.enter(58019);
        if (mVideoOut != null) {
            mSyncInfo.updateFromSyncInfo(mVideoOut.getSyncInfo(), 0);
        }
        if (mAudioOutThread != null) {
            mSyncInfo.updateFromSyncInfo(mAudioOutThread.getSyncInfo(), 1);
        }
        MethodTrace.exit(58019);
        return mSyncInfo;
    }

    public SnapshotInfo getVideoOutSnapshotInfo() {
        MethodTrace.enter(58012);
        if (mVideoOut == null) {
            MethodTrace.exit(58012);
            return null;
        }
        SnapshotInfo info = mVideoOut.getSnapshotInfo();
        MethodTrace.exit(58012);
        return info;
    }

    public TPTextureVideoView getView() {
        MethodTrace.enter(58009);
        TPTextureVideoView view = (mVideoOut != null) ? mVideoOut.getView() : null;
        MethodTrace.exit(58009);
        return view;
    }

    public boolean isActive() {
        return mIsActive;
    }

    /**
     * With no VideoOut the program counts as idle, and likewise for isQueueIdle below.
     */
    public boolean isIdle() {
        MethodTrace.enter(58005);
        boolean idle = mVideoOut == null || mVideoOut.isIdle();
        MethodTrace.exit(58005);
        return idle;
    }

    public boolean isQueueIdle() {
        MethodTrace.enter(57995);
        boolean idle = mVideoOut == null || mVideoOut.isQueueIdle();
        MethodTrace.exit(57995);
        return idle;
    }

    /**
     * With no VideoOut the program is never busy.
     */
    public boolean isRenderBusy() {
        MethodTrace.enter(58000);
        boolean busy = mVideoOut != null && mVideoOut.isBusy();
        MethodTrace.exit(58000);
        return busy;
    }

    /**
     * Releases only the VideoOut; the audio thread reference is left as it is.
     */
    public void release() {
        MethodTrace.enter(58113);
        if (mVideoOut != null) {
            mVideoOut.release();
            mVideoOut = null;
        }
        MethodTrace.exit(58113);
    }

    /**
     * Stores the info even without a VideoOut, so one created later receives it in initAVOut or
     * execute.
     */
    public void setDisplayInfo(TPByteArrayJNI param) {
        MethodTrace.enter(57990);
        mByteArray4DisplayInfo = param;
        if (mVideoOut != null) {
            mVideoOut.setDisplayInfo(mByteArray4DisplayInfo);
        }
        MethodTrace.exit(57990);
    }

    /**
     * Re-runs initAVOut: an existing VideoOut is restarted, while the audio thread is always new.
     */
    public void start(Context context, long videoQueuePtr, long audioQueuePtr, int RCSeqNum, int programId, int playbackMode, TPByteArrayJNI localArgs) {
        MethodTrace.enter(57980);
        initAVOut(context, videoQueuePtr, audioQueuePtr, RCSeqNum, programId, playbackMode, localArgs);
        MethodTrace.exit(57980);
    }

    /**
     * Only drops the audio thread reference without calling anything on it. The VideoOut is left
     * untouched for a later start to restart.
     */
    public void stop() {
        // 此处仅仅释放AudioOutThread
        mAudioOutThread = null;
        mIsActive = false;
        mRenderMode = 0;
    }
}
