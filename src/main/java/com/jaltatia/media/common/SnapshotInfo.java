/*
 * Mutable result record for one snapshot: a finish flag, a result code, a URI string and an extra
 * long value, each with a getter and a setter. Until they are set, the flag is false, both numbers
 * are 0 and the URI is null.
 */
package com.jaltatia.media.common;

public class SnapshotInfo {
    private boolean isSnapshotFinish;
    private long snapshotExtraInfo;
    private String snapshotUri;
    private int snapshotResult;

    public long getSnapshotExtraInfo() {
        return snapshotExtraInfo;
    }

    public int getSnapshotResult() {
        return snapshotResult;
    }

    public String getSnapshotUri() {
        return snapshotUri;
    }

    public boolean isSnapshotFinish() {
        return isSnapshotFinish;
    }

    public void setSnapshotExtraInfo(long snapshotExtraInfo) {
        this.snapshotExtraInfo = snapshotExtraInfo;
    }

    public void setSnapshotFinish(boolean snapshotFinish) {
        isSnapshotFinish = snapshotFinish;
    }

    public void setSnapshotResult(int snapshotResult) {
        this.snapshotResult = snapshotResult;
    }

    public void setSnapshotUri(String snapshotUri) {
        this.snapshotUri = snapshotUri;
    }
}
