/*
 * Runs a worker thread that relays messages between the RE and PE queues and a set of render
 * programs keyed by id. Each pass takes at most one RE message, dispatches it to one program (or
 * to all for a negative id), lets each active program execute, forwards finished snapshots to RE
 * and sends the RE response. It then answers at most one PE message and blocks on the data or
 * display condition when nothing is pending. Start with startThread; release interrupts and
 * signals the thread, waits for it to end, then frees native state and programs.
 */
package com.jaltatia.media.rendercomponent;

import android.content.Context;
import android.os.Looper;
import android.util.SparseArray;

import com.jaltatia.applibs.util.TPByteArray;
import com.jaltatia.applibs.util.TPByteArrayJNI;
import com.jaltatia.applibs.util.TPCondMutexJNI;
import com.jaltatia.applibs.util.TPMessage;
import com.jaltatia.applibs.util.TPMessageJNI;
import com.jaltatia.applibs.util.TPMessageQueue;
import com.jaltatia.log.TPLog;
import com.jaltatia.media.common.SnapshotInfo;
import com.jaltatia.media.common.SyncInfo;
import com.jaltatia.media.common.TPTextureVideoView;

import tracelog.MethodTrace;

public class RenderComponent extends Thread {
    public static final String TAG = RenderComponent.class.getSimpleName();

    static {
        // Loads the native libraries once, at class initialization, so the native methods below
        // can bind; TPMediaKit is loaded after the libraries listed before it.
        MethodTrace.enter(57948);
        System.loadLibrary("c++_shared");
        System.loadLibrary("avutil");
        System.loadLibrary("avcodec");
        System.loadLibrary("swscale");
        System.loadLibrary("swresample");
        System.loadLibrary("TPMediaKit");
        MethodTrace.exit(57948);
    }

    private static final int TPPLAYER_MAX_PROGRAMS = 64;
    /**
     * Shared by every instance and bumped in each constructor; its only use is the per-instance
     * mMySeqNum shown in log lines.
     */
    private static int mRenderComponentSeqNum = 0;

    /**
     * Created in the constructor, handed out by getRenderAdapter, and set to 0 only after
     * finalizeNative in finalize.
     */
    private long mNativePointer;
    private final int mMySeqNum;

    private final TPMessageQueue mMsgQueueFromRE;
    private final TPMessageQueue mMsgQueueToRE;
    private final TPMessageQueue mMsgQueueFromPE;
    private final TPMessageQueue mMsgQueueToPE;
    /**
     * The data mutex backs the idle wait in run() and the display mutex backs the render-busy
     * wait; release() signals both.
     */
    private final TPCondMutexJNI mCondMutex4Data;
    private final TPCondMutexJNI mCondMutex4Display;

    private final OnProgramChangeListener mProgramChangeListener;
    private final Context mContextForView;

    private final SparseArray<RenderProgram> mRenderPrograms;
    private final SparseArray<TPByteArrayJNI> mByteArray4DisplayInfo;

    public RenderComponent(TPMessageQueue msgQueueFromRE, TPMessageQueue msgQueueToRE,
                           TPMessageQueue msgQueueFromPE, TPMessageQueue msgQueueToPE,
                           OnProgramChangeListener programChangeListener, Context contextForView) {
        MethodTrace.enter(57734);
        mNativePointer = constructNative();
        // The counter wraps: when it is at 10000 the increment gives 10001, which exceeds the
        // limit, so this instance gets 1; numbers run 1 to 10000.
        if (++mRenderComponentSeqNum > 10000) {//如果超过5位，就重头计数
            mRenderComponentSeqNum = 1;
        }
        mMySeqNum = mRenderComponentSeqNum;
        TPLog.d(TAG, "new a RenderComponent, my number is " + mMySeqNum + " native is " + mNativePointer);

        this.mMsgQueueFromRE = msgQueueFromRE;
        this.mMsgQueueToRE = msgQueueToRE;
        this.mMsgQueueFromPE = msgQueueFromPE;
        this.mMsgQueueToPE = msgQueueToPE;
        this.mCondMutex4Data = new TPCondMutexJNI();
        this.mCondMutex4Display = new TPCondMutexJNI();
        // Both incoming queues get the same two condition mutexes that run() waits on, so the
        // locked waits there depend on this pairing.
        msgQueueFromRE.setCondMutex(mCondMutex4Data.getPointer(), mCondMutex4Display.getPointer());
        msgQueueFromPE.setCondMutex(mCondMutex4Data.getPointer(), mCondMutex4Display.getPointer());

        this.mProgramChangeListener = programChangeListener;
        this.mContextForView = contextForView;
        this.mRenderPrograms = new SparseArray<>();
        // Capacity 65 leaves room for 64 program ids plus the key -1, whose entry serves as the
        // default display info when a program is created.
        this.mByteArray4DisplayInfo = new SparseArray<>(1 + TPPLAYER_MAX_PROGRAMS);

        MethodTrace.exit(57734);
    }

    /**
     * Static so it can be called with any sequence number; -1 as ID marks component-level messages
     * rather than a specific program.
     */
    public static void LogD(int comID, int ID, String msg) {
        MethodTrace.enter(57924);
        TPLog.d(TAG, "SeqNum: " + comID + ", ProgramId: " + ID + ", " + msg);
        MethodTrace.exit(57924);
    }

    /**
     * Reads from bytes at its current position, so the caller must already have consumed the
     * leading 4-byte program id. Message 15 with param0 0 or 2 opens or continues program ID;
     * every other message goes only to an existing active program, whose reply may replace
     * response.
     */
    private void dispatchMessage(TPMessage message, TPByteArray bytes, TPMessage response, int ID) {
        MethodTrace.enter(57897);
        RenderProgram rp = mRenderPrograms.get(ID);
        if (message.getID() == 15) {
            if (message.getParam0() == 0 || message.getParam0() == 2) {// 0: Open Program. 2: Continue
                LogD(mMySeqNum, ID, "ProgramInfo param0 = " + message.getParam0() + ", param1 = " + message.getParam1());
                long vHandle = bytes.getLong();
                long aHandle = bytes.getLong();
                LogD(mMySeqNum, ID, "#### video: " + vHandle + ", audio = " + aHandle);

                int dataLen = bytes.getInt();
                TPByteArrayJNI userData = new TPByteArrayJNI(dataLen);
                ((TPByteArrayJNI) bytes).getObject(userData.getBufferPointer(), dataLen);

                if (message.getParam0() == 0) {// 0: Open Program
                    // An existing program for this ID is restarted in place, so its map slot is
                    // kept and display info is not applied again; display info is set only when a
                    // program is first created.
                    if (rp != null) {
                        rp.start(mContextForView, vHandle, aHandle, mMySeqNum, ID, message.getParam1(), userData);
                    } else {
                        rp = new RenderProgram(mContextForView, vHandle, aHandle, mMySeqNum, ID, message.getParam1(),
                                userData, mCondMutex4Data, mCondMutex4Display);
                        // set display parameter
                        TPByteArrayJNI displayInfo = mByteArray4DisplayInfo.get(ID);
                        // Display info stored for this exact ID wins; otherwise the entry stored
                        // under -1 is used, and if neither exists the program keeps its own
                        // default.
                        if (displayInfo != null) {
                            rp.setDisplayInfo(displayInfo);
                        } else {
                            displayInfo = mByteArray4DisplayInfo.get(-1);
                            if (displayInfo != null) {
                                rp.setDisplayInfo(displayInfo);
                            }
                        }
                        // add to array mRenderPrograms
                        mRenderPrograms.put(ID, rp);
                    }
                } else if (message.getParam0() == 2 && rp != null && rp.isActive()) {// 2: Continue
                    // A continue reaches only an existing active program; otherwise it is dropped,
                    // though the user data above was still read.
                    rp.execute(message);
                }

                // if vHandle is invalid, just ignore
                if (vHandle != 0 && rp != null) {
                    // Runs for every open or continue whose video handle is nonzero, including
                    // restarts, so the listener can be told about the same ID more than once.
                    mProgramChangeListener.onProgramAdd(rp.getView(), ID, this);
                }
            }
        } else {
            if (rp != null && rp.isActive()) {
                TPMessage reply = rp.execute(message);
                if (message.getID() == 27) {
                    // Skips the 4-byte program id and reads the next int as a result code; results
                    // 4 and 5 stop the program after it has executed the message.
                    bytes.seek(4);
                    int nTPPlayerResult = bytes.getInt();
                    // stop the program on these two results
                    if (nTPPlayerResult == 4 ||
                            nTPPlayerResult == 5) {
                        LogD(mMySeqNum, ID, "stop a Render Program");
                        rp.stop();
                    }
                }
                // Only a reply with ID 16 replaces the response; otherwise run() sends back the
                // copy of the incoming message it prepared.
                if (reply != null && reply.getID() == 16) {
                    response.copyFrom(reply);
                }
            }
        }
        MethodTrace.exit(57897);
    }

    /**
     * True only when neither incoming queue has a message to peek and no active program reports
     * itself busy.
     */
    private boolean isIdle() {
        MethodTrace.enter(57936);
        TPMessageJNI msg = new TPMessageJNI();
        if (!mMsgQueueFromPE.peek(msg) && !mMsgQueueFromRE.peek(msg)) {
            for (int i = 0; i < mRenderPrograms.size(); i++) {
                RenderProgram rp = mRenderPrograms.valueAt(i);
                if (rp != null && rp.isActive() && !rp.isIdle()) {
                    MethodTrace.exit(57936);
                    return false;
                }
            }
            MethodTrace.exit(57936);
            return true;
        }
        MethodTrace.exit(57936);
        return false;
    }

    /**
     * Checks only the two incoming queues; both locked waits in run() use it so a message that
     * arrived during the pass prevents blocking.
     */
    private boolean isMsgIdle() {
        MethodTrace.enter(57928);
        TPMessageJNI msg = new TPMessageJNI();
        boolean isMsgIdle = (!mMsgQueueFromPE.peek(msg)) && (!mMsgQueueFromRE.peek(msg));
        MethodTrace.exit(57928);
        return isMsgIdle;
    }

    /**
     * Called from release() only after the thread has ended, so the map is not being iterated by
     * run() while it is emptied.
     */
    private void releaseRp() {
        MethodTrace.enter(57946);
        for (int i = 0; i < mRenderPrograms.size(); i++) {
            if (mRenderPrograms.valueAt(i) != null) {
                mRenderPrograms.valueAt(i).release();
            }
        }
        mRenderPrograms.clear();
        MethodTrace.exit(57946);
    }

    /**
     * Calls finalizeNative without checking whether release() ran; afterwards getRenderAdapter
     * returns 0.
     */
    @Override
    public void finalize() throws Throwable {
        MethodTrace.enter(57741);
        TPLog.d(TAG, "RenderComponent:" + mMySeqNum + " finalize native:" + mNativePointer);
        finalizeNative(mNativePointer);
        mNativePointer = 0;
        super.finalize();
        MethodTrace.exit(57741);
    }

    /**
     * Returns null for an unknown id; otherwise the program's current parameters, not the entry
     * saved from a PE display-info message.
     */
    public TPByteArrayJNI getDisplayParams(int nID) {
        MethodTrace.enter(57747);
        RenderProgram rp = mRenderPrograms.get(nID);
        if (rp != null) {
            TPByteArrayJNI displayParams = rp.getDisplayParams();
            MethodTrace.exit(57747);
            return displayParams;
        }
        MethodTrace.exit(57747);
        return null;
    }

    public long getRenderAdapter() {
        return mNativePointer;
    }

    /**
     * Returns null when no program has this id.
     */
    public SyncInfo onGetSyncInfo(int nID) {
        MethodTrace.enter(57939);
        RenderProgram rp = mRenderPrograms.get(nID);
        SyncInfo syncinfo = rp == null ? null : rp.getSyncInfo();
        MethodTrace.exit(57939);
        return syncinfo;
    }

    /**
     * Interrupting first lets the loop test and the isInterrupted() checks before both waits see
     * the request; the signals then wake a thread already blocked. Native deinit and program
     * release happen only once isAlive() is false. Must be called from another thread, since on
     * this thread isAlive() stays true and the polling never ends.
     */
    public void release() {
        MethodTrace.enter(57915);
        LogD(mMySeqNum, -1, "begin releasing RenderComponent");
        interrupt();
        mCondMutex4Data.condVarSafeSignal();
        mCondMutex4Display.condVarSafeSignal();
        while (isAlive()) {
            try {
                sleep(1);
            } catch (InterruptedException e) {
                LogD(mMySeqNum, -1, "" + e);
            }
        }
        deinitNative(mNativePointer);
        releaseRp();
        LogD(mMySeqNum, -1, "end releasing RenderComponent");
        MethodTrace.exit(57915);
    }

    /**
     * Gives this thread a Looper if it has none, before any render program is created on it.
     */
    @Override
    public void run() {
        MethodTrace.enter(57848);
        /* initialize the current thread as a looper. */
        Looper looper = Looper.myLooper();
        if (looper == null) {
            Looper.prepare();
            LogD(mMySeqNum, -1, "Looper is prepared");
        }

        int nRPID;

        // One message object and its byte view are reused for both queues; after each flush the
        // first int read is the program id.
        TPMessageJNI message = new TPMessageJNI();
        TPByteArray bytes = message.array();

        int nRecvType;
        // Starts each exchange as a copy of the received message and is what gets sent back,
        // unless a program reply overwrites it.
        TPMessage response = new TPMessageJNI();

        boolean isRenderBusy;

        // Thread.interrupted() clears the flag as it tests it, so the loop ends on the first check
        // after release() interrupts.
        while (!Thread.interrupted()) {
            // A value of 0 later means an RE message was handled this pass and a response is owed.
            nRecvType = -1;
            nRPID = -1;

            if (mMsgQueueFromRE.recv(message)) {
                nRecvType = 0;
                response.copyFrom(message);
                bytes.flush();
                //first 4 bytes: RPID
                nRPID = bytes.getInt();
                LogD(mMySeqNum, nRPID, "receive message from RenderEngine, ID = " + message.getID());
                // A negative id broadcasts to every program in the map, passing the same bytes
                // object to each call.
                if ((nRPID < 0)) {// All Render Programs
                    for (int i = 0; i < mRenderPrograms.size(); i++) {
                        dispatchMessage(message, bytes, response, mRenderPrograms.keyAt(i));
                    }
                } else {
                    dispatchMessage(message, bytes, response, nRPID);
                }
            }

            for (int i = 0; i < mRenderPrograms.size(); i++) {
                int nID = mRenderPrograms.keyAt(i);
                RenderProgram mRenderProgram = mRenderPrograms.valueAt(i);
                // Active programs get execute(null) every pass, even without a new message, so
                // their queued work keeps moving.
                if (mRenderPrograms.valueAt(i).isActive()) {
                    mRenderPrograms.valueAt(i).execute(null);  //Execute messages every time before sleep
                }
                if (mRenderProgram != null) {
                    SnapshotInfo videoOutSnapshotInfo = mRenderProgram.getVideoOutSnapshotInfo();
                    // Each finished snapshot is reported once; setSnapshotFinish(false) below
                    // clears it so the next pass does not resend it.
                    if (videoOutSnapshotInfo != null && videoOutSnapshotInfo.isSnapshotFinish()) {
                        //send to re
                        TPMessage mess = new TPMessageJNI();
                        mess.setID(16);
                        mess.setParam0(5);
                        mess.setParamL(videoOutSnapshotInfo.getSnapshotExtraInfo());
                        // program id and result (4 bytes each), then the uri with its terminator
                        int messDataLength = 4 + 4 + videoOutSnapshotInfo.getSnapshotUri().length() + 1;
                        mess.setDataLength(messDataLength);
                        TPByteArray dataArr = mess.array();
                        dataArr.seek(0);
                        dataArr.putInt(nID);
                        dataArr.putInt(videoOutSnapshotInfo.getSnapshotResult());
                        dataArr.putString(videoOutSnapshotInfo.getSnapshotUri());
                        // Retries every 1 ms until the queue accepts; an interrupt during the
                        // sleep is re-raised but does not stop the retries.
                        while (!mMsgQueueToRE.send(mess)) {
                            LogD(mMySeqNum, i, "send response message to PlayerEngine failed, try again");
                            try {
                                sleep(1);
                            } catch (InterruptedException e) {
                                interrupt();
                            }
                        }
                        videoOutSnapshotInfo.setSnapshotFinish(false);
                    }
                }
            }

            // The RE response is sent after the snapshot pass, so snapshot notices can go out
            // before the reply to this pass's message.
            if (nRecvType == 0) {
                while (!mMsgQueueToRE.send(response)) {
                    LogD(mMySeqNum, nRPID, "send response message to RenderEngine failed, try again");
                    try {
                        sleep(1);
                    } catch (InterruptedException e) {
                        interrupt();
                    }
                }
            }

            // At most one PE message is handled per pass, after the RE side.
            if (mMsgQueueFromPE.recv(message)) {
                nRecvType = 1;
                response.copyFrom(message);
                bytes.flush();
                nRPID = bytes.getInt();
                LogD(mMySeqNum, nRPID, "receive message from PlayerEngine, ID = " + message.getID());
                // Message 37 only stores display info by id; it affects programs created later,
                // not existing ones, and an id of -1 becomes the fallback used at creation.
                if (message.getID() == 37) {
                    // keep the display info, applied when the program is created
                    int nDataLen = bytes.getInt();
                    TPByteArrayJNI userData = new TPByteArrayJNI(nDataLen);
                    ((TPByteArrayJNI) bytes).getObject(userData.getBufferPointer(), nDataLen);  //send bytes to jni
                    mByteArray4DisplayInfo.put(nRPID, userData);
                    response.setParam0(0);
                } else {
                    // A negative id targets the program at index 0, which is the smallest id since
                    // SparseArray keeps keys sorted.
                    RenderProgram mRenderProgram = (nRPID < 0) ? mRenderPrograms.valueAt(0) : mRenderPrograms.get(nRPID);
                    if (mRenderProgram != null && mRenderProgram.isActive()) {
                        TPMessage reply = mRenderProgram.execute(message);
                        if (message.getID() == 34 && reply != null) {
                            // this command answers with the reply's param0
                            response.setParam0(reply.getParam0());
                        }
                    }
                }
                // A PE response is always sent, even when no program handled the message, echoing
                // the incoming message by default.
                while (!mMsgQueueToPE.send(response)) {
                    LogD(mMySeqNum, nRPID, "send response message to PlayerEngine failed, try again");
                    try {
                        sleep(1);
                    } catch (InterruptedException e) {
                        interrupt();
                    }
                }
            }

            // Idleness and the interrupt from release() are checked under the data lock that both
            // incoming queues were given. This keeps a signal that arrives between the check and
            // the wait from being lost.
            mCondMutex4Data.condLock();
            // Starts true, so with no active program and empty queues the thread blocks on the
            // data condition until signaled. With two active programs where one queue is not idle,
            // it becomes false and the display wait runs instead.
            boolean isIdle = true;
            for (int i = 0; i < mRenderPrograms.size(); i++) {
                RenderProgram rp = mRenderPrograms.valueAt(i);
                if (rp != null && rp.isActive()) {
                    isIdle &= rp.isQueueIdle();
                }
            }
            if (isIdle && isMsgIdle() && !isInterrupted()) {
                mCondMutex4Data.condVarWait();
            }
            mCondMutex4Data.condUnlock();

            // The display wait runs only when some program still has queued data. It blocks while
            // every active program's renderer is busy, no messages are waiting and release() has
            // not interrupted the thread.
            if (!isIdle) {
                mCondMutex4Display.condLock();
                // At least one active program exists here because isIdle was false, so this wait
                // requires all active renderers to report busy.
                isRenderBusy = true;
                for (int i = 0; i < mRenderPrograms.size(); i++) {
                    RenderProgram rp = mRenderPrograms.valueAt(i);
                    if (rp != null && rp.isActive()) {
                        isRenderBusy &= rp.isRenderBusy();
                    }
                }
                if (isRenderBusy && isMsgIdle() && !isInterrupted()) {
                    TPLog.e(TAG, "display wait, renderBusy:" + isRenderBusy);
                    mCondMutex4Display.condVarWait();
                }
                mCondMutex4Display.condUnlock();
            }

            // An interrupt during this sleep clears the flag, so interrupt() sets it again for the
            // loop test.
            try {
                sleep(1);
            } catch (InterruptedException e) {
                interrupt();
            }
        }
        MethodTrace.exit(57848);
    }

    /**
     * Starts run() on the new thread; Thread.start throws IllegalThreadStateException if called a
     * second time.
     */
    public void startThread() {
        MethodTrace.enter(57902);
        this.start();
        MethodTrace.exit(57902);
    }

    /**
     * constructNative runs in the constructor, deinitNative in release(), and finalizeNative in
     * finalize.
     */
    private native long constructNative();

    private native void finalizeNative(long nativePointer);

    private native void deinitNative(long nativePointer);

    /**
     * onProgramAdd is invoked from dispatchMessage, which only runs on this component's own
     * thread.
     */
    public interface OnProgramChangeListener {

        void onProgramAdd(TPTextureVideoView view, int RPID, RenderComponent rc);
    }
}
