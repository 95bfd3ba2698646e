/*
 * Wraps a native message queue, either built here from two blocking flags, a message count and a
 * buffer size, or attached to an existing native pointer. Messages pass as TPMessageJNI objects:
 * send hands a message's native pointer to the queue, while recv and peek share one native call
 * that differs only in its pop flag. A queue built here is freed in finalize; an attached one is
 * left alone.
 */
package com.jaltatia.applibs.util;

import tracelog.MethodTrace;

public class TPMessageQueueJNI implements TPMessageQueue {
    /**
     * Defaults for the no-argument constructor: maxMsgNum 128 and msgBufSize 256, with both
     * blocking flags false.
     */
    private static final int MAX_MSG_NUM = 128;
    private static final int MSG_BUFFER_SIZE = 256;

    static {
        MethodTrace.enter(46255);
        System.loadLibrary("c++_shared");
        System.loadLibrary("AppLibs");
        // nativeSetup runs once per class load, after both libraries are loaded and before any
        // queue is built.
        nativeSetup();
        MethodTrace.exit(46255);
    }

    private final long mJniPointer;

    /**
     * Set only by the pointer constructor; finalize skips nativeFinalize for such queues.
     */
    private final boolean mIsAttached;

    /**
     * Created on the first getSendMsg call and reused afterwards; getRecvMsg does the same for
     * mRecvMsg.
     */
    private TPMessageJNI mSendMsg;

    private TPMessageJNI mRecvMsg;

    public TPMessageQueueJNI() {
        this(false, false, MAX_MSG_NUM, MSG_BUFFER_SIZE);
    }

    public TPMessageQueueJNI(boolean recvWantBlocked, boolean sendWantBlocked, int maxMsgNum, int msgBufSize) {
        MethodTrace.enter(46210);
        mJniPointer = nativeConstruct(recvWantBlocked, sendWantBlocked, maxMsgNum, msgBufSize);
        mIsAttached = false;
        MethodTrace.exit(46210);
    }

    public TPMessageQueueJNI(long pointer) {
        mJniPointer = pointer;
        mIsAttached = true;
    }

    private TPMessageJNI getSendMsg() {
        MethodTrace.enter(46237);
        if (mSendMsg == null) {
            mSendMsg = new TPMessageJNI();
        }
        MethodTrace.exit(46237);
        return mSendMsg;
    }

    private TPMessageJNI getRecvMsg() {
        MethodTrace.enter(46242);
        if (mRecvMsg == null) {
            mRecvMsg = new TPMessageJNI();
        }
        MethodTrace.exit(46242);
        return mRecvMsg;
    }

    @Override
    public boolean recv(TPMessage msg) {
        MethodTrace.enter(46215);
        // recv passes pop as true, peek passes false; the native boolean result is returned
        // unchanged.
        boolean nativeRet = nativePeek(((TPMessageJNI) msg).getJniPointer(), true);
        MethodTrace.exit(46215);
        return nativeRet;
    }

    @Override
    public boolean peek(TPMessage msg) {
        MethodTrace.enter(46220);
        boolean nativeRet = nativePeek(((TPMessageJNI) msg).getJniPointer(), false);
        MethodTrace.exit(46220);
        return nativeRet;
    }

    @Override
    public boolean peekForID(int msgID, TPMessage msg, boolean isRecv) {
        MethodTrace.enter(46226);
        // isRecv is passed straight through, so this one call serves both receiving and peeking a
        // message with the given ID.
        boolean nativeRet = nativePeekForID(((TPMessageJNI) msg).getJniPointer(), msgID, isRecv);
        MethodTrace.exit(46226);
        return nativeRet;
    }

    @Override
    public native boolean send(int msgID, int param0, int param1, int dataLength, long paramL);

    @Override
    public boolean send(TPMessage msg) {
        MethodTrace.enter(46231);
        // Like recv and peek, this casts to TPMessageJNI, so other implementations throw
        // ClassCastException and null throws NullPointerException.
        boolean nativeRet = nativeSend(((TPMessageJNI) msg).getJniPointer());
        MethodTrace.exit(46231);
        return nativeRet;
    }

    @Override
    public void setCondMutex(long cond, long mutex) {
        MethodTrace.enter(46232);
        nativeSetCondMutex(cond, mutex);
        MethodTrace.exit(46232);
    }

    @Override
    public void finalize() throws Throwable {
        MethodTrace.enter(46253);
        try {
            // Only a queue constructed here frees its native queue; an attached queue leaves the
            // pointer to its supplier.
            if (!mIsAttached) {
                nativeFinalize();
            }
        } finally {
            super.finalize();
            MethodTrace.exit(46253);
        }
    }

    public long getJniPointer() {
        return mJniPointer;
    }

    private native long nativeConstruct(boolean recvWantBlocked,
                                        boolean sendWantBlocked,
                                        int maxMsgNum,
                                        int msgBufSize);
    private native void nativeFinalize();
    private native boolean nativePeek(long messagePointer, boolean pop);
    private native boolean nativePeekForID(long messagePointer, int msgID, boolean isRecv);
    private native boolean nativeSend(long messagePointer);
    private native void nativeSetCondMutex(long cond, long mutex);
    private static native void nativeSetup();
}
