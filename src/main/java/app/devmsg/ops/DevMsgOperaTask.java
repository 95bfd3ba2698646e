/*
 * Holds the arguments of one batch message operation and passes them, in the same order, to
 * BatchOperateCallback.completeOperation when run, so the call can be handed to a thread or
 * handler and carried out later. Every field is final and set only by the constructor.
 */
package app.devmsg.ops;

import com.jaltatia.tpmsgimplmodule.DevMsgOperaResult;
import com.jaltatia.tpmsgimplmodule.MessageManagerProxyImp;
import com.jaltatia.tpmsgimplmodule.MessageManagerProxyImp.BatchOperateCallback;

import java.util.Set;

import refs.IntRef;

public final class DevMsgOperaTask implements Runnable {
    public final IntRef target;
    public final Set deviceIds;
    public final boolean notifyFlag;
    public final int msgType;
    public final int subType;
    public final MessageManagerProxyImp proxy;
    public final long timeStart;
    public final long timeEnd;
    public final DevMsgOperaResult result;
    public final String msgId;
    public final int tag;

    public DevMsgOperaTask(IntRef target, Set deviceIds, boolean notifyFlag, int msgType,
                           int subType, MessageManagerProxyImp proxy, long timeStart, long timeEnd,
                           DevMsgOperaResult result, String msgId, int tag) {
        this.target = target;
        this.deviceIds = deviceIds;
        this.notifyFlag = notifyFlag;
        this.msgType = msgType;
        this.subType = subType;
        this.proxy = proxy;
        this.timeStart = timeStart;
        this.timeEnd = timeEnd;
        this.result = result;
        this.msgId = msgId;
        this.tag = tag;
    }

    @Override
    public final void run() {
        // Each run repeats the whole call with the same captured values. The task keeps no record
        // of whether it has already run.
        BatchOperateCallback.completeOperation(this.target, this.deviceIds, this.notifyFlag,
                this.msgType, this.subType, this.proxy, this.timeStart, this.timeEnd,
                this.result, this.msgId, this.tag);
    }
}
