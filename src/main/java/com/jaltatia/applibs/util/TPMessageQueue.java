package com.jaltatia.applibs.util;

/** A queue of TPMessages between the render and player engines. */
public interface TPMessageQueue {
    boolean recv(TPMessage msg);

    boolean peek(TPMessage msg);

    boolean peekForID(int msgID, TPMessage msg, boolean isRecv);

    boolean send(int msgID, int param0, int param1, int dataLength, long paramL);

    boolean send(TPMessage msg);

    void setCondMutex(long cond, long mutex);
}
