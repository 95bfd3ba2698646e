/*
 * Represents a group of up to four frames with format, size and timing metadata, backed by a
 * native group object. The no-arg constructor creates and owns a new native group with placeholder
 * metadata. The long constructor wraps an existing native group, copies the given metadata into
 * the public fields, and builds TPAVFrame wrappers for its frames through setFrameNum. The getters
 * read the native object directly, while isValid and hasKeyFrame read the Java fields and the
 * frames array, so those two see only what the constructors and setFrameNum last stored.
 */
package com.jaltatia.media.jni;

import com.jaltatia.log.TPLog;

import tracelog.MethodTrace;

public class TPAVFrameGroup {
    public static final int TPAVFRAMEGROUP_MAX_NUM = 4;
    public static final int TPAVFRAMEGROUP_QUEUE_MAX_NUM = 10;
    /**
     * False from the no-arg constructor and true from the long one. Only groups where it is false
     * have their native object freed in finalize.
     */
    private final boolean mIsAttached;
    private final long mNativeAVFrameGroupPointer;
    public int format;
    public int frameNum;
    /**
     * Given 4 slots by both constructors. Slots below frameNum hold wrappers built by setFrameNum;
     * the rest are null.
     */
    public TPAVFrame[] frames;
    public int height;
    public long pts;
    public int timeScale;
    public long utc;
    public int width;

    private native long nativeConstruct();

    private native void nativeFinalize(long pointer);

    private native int nativeGetFormat(long pointer);

    private native int nativeGetFrameNum(long pointer);

    private native long nativeGetFramePointer(long pointer, int index);

    private native long nativeGetPTS(long pointer);

    private native int nativeGetTimeScale(long pointer);

    private native long nativeGetUTC(long pointer);

    private native void nativeRefFrame(long pointer, long groupPointer);

    private native void nativeSetFrameNum(long pointer, int frameNum);

    private native void nativeSyncFromNative(long pointer);

    public TPAVFrameGroup() {
        MethodTrace.enter(55425);
        this.mNativeAVFrameGroupPointer = nativeConstruct();
        this.mIsAttached = false;
        this.frameNum = 0;
        // Placeholder metadata: format -1 makes isValid return false until a real format is
        // stored, and pts and utc start at -1 with a 90000 time scale.
        this.format = -1;
        this.pts = -1;
        this.utc = -1;
        this.timeScale = 90000;
        this.frames = new TPAVFrame[TPAVFRAMEGROUP_MAX_NUM];
        MethodTrace.exit(55425);
    }

    /**
     * Only counts from 0 to 4 are taken, because frames has 4 slots; other values are ignored
     * without any error. The old wrappers are cleared before the count changes, so no stale
     * wrapper past the new count is left behind.
     */
    public void setFrameNum(int frameNum) {
        MethodTrace.enter(55510);
        // An equal count returns at once, so the wrappers are neither rebuilt nor resynced. For
        // example, calling setFrameNum(2) twice builds them only once.
        if (this.frameNum == frameNum) {
            MethodTrace.exit(55510);
            return;
        }
        if (frameNum < 0 || frameNum > TPAVFRAMEGROUP_MAX_NUM) {
            MethodTrace.exit(55510);
            return;
        }
        int i;
        for (i = 0; i < this.frames.length; i++) {
            this.frames[i] = null;
        }
        this.frameNum = frameNum;
        // The native count is updated before the wrappers are built, so nativeGetFramePointer is
        // asked only for indices under the new count.
        nativeSetFrameNum(this.mNativeAVFrameGroupPointer, frameNum);
        for (i = 0; i < this.frameNum; i++) {
            // Example: with frameNum 3, slots 0 to 2 each get a fresh wrapper synced from its
            // native frame, and slot 3 stays null.
            this.frames[i] = new TPAVFrame(nativeGetFramePointer(this.mNativeAVFrameGroupPointer, i));
            this.frames[i].syncFromNative();
        }
        MethodTrace.exit(55510);
    }

    public TPAVFrameGroup(long groupPointer, int frameNum, int format, int width, int height, long pts, long utc, int timeScale) {
        MethodTrace.enter(55441);
        this.mNativeAVFrameGroupPointer = groupPointer;
        // Starts at 0 so that a nonzero count is not caught by the equal-count early return in
        // setFrameNum. A count of 0, or one outside 0 to 4, leaves frameNum at 0 and every slot
        // null.
        this.frameNum = 0;
        this.format = format;
        this.width = width;
        this.height = height;
        this.pts = pts;
        this.utc = utc;
        this.timeScale = timeScale;
        this.frames = new TPAVFrame[TPAVFRAMEGROUP_MAX_NUM];
        setFrameNum(frameNum);
        this.mIsAttached = true;
        MethodTrace.exit(55441);
    }

    public void syncFromNative() {
        MethodTrace.enter(55444);
        nativeSyncFromNative(this.mNativeAVFrameGroupPointer);
        MethodTrace.exit(55444);
    }

    public int getFrameNum() {
        MethodTrace.enter(55448);
        // Reads the count from the native group, not from the public frameNum field, and leaves
        // that field unchanged.
        int frameNum = nativeGetFrameNum(this.mNativeAVFrameGroupPointer);
        MethodTrace.exit(55448);
        return frameNum;
    }

    public int getFormat() {
        MethodTrace.enter(55450);
        int format = nativeGetFormat(this.mNativeAVFrameGroupPointer);
        MethodTrace.exit(55450);
        return format;
    }

    public long getPTS() {
        MethodTrace.enter(55456);
        long pts = nativeGetPTS(this.mNativeAVFrameGroupPointer);
        MethodTrace.exit(55456);
        return pts;
    }

    public long getUTC() {
        MethodTrace.enter(55459);
        long utc = nativeGetUTC(this.mNativeAVFrameGroupPointer);
        MethodTrace.exit(55459);
        return utc;
    }

    public int getTimeScale() {
        MethodTrace.enter(55461);
        int timeScale = nativeGetTimeScale(this.mNativeAVFrameGroupPointer);
        MethodTrace.exit(55461);
        return timeScale;
    }

    public long getNativeAVFrameGroupPointer() {
        return this.mNativeAVFrameGroupPointer;
    }

    public void refFrame(TPAVFrameGroup avFrameGroup) {
        MethodTrace.enter(55475);
        nativeRefFrame(this.mNativeAVFrameGroupPointer, avFrameGroup.getNativeAVFrameGroupPointer());
        // The other group's pointer is read first, so a null argument throws before any native
        // call. This code does not rebuild frames or touch the public fields afterwards.
        nativeSyncFromNative(this.mNativeAVFrameGroupPointer);
        MethodTrace.exit(55475);
    }

    public boolean isValid() {
        // False when format is -1 (the no-arg constructor's value) or 18, and true for any other
        // value.
        return (this.format == -1 || this.format == 18) ? false : true;
    }

    public boolean hasKeyFrame() {
        // Returns early for a null array or a count of zero or less, so the loop below never runs
        // on those.
        if (this.frames == null || this.frameNum <= 0) {
            return false;
        }
        for (int i = 0; i < this.frameNum; i++) {
            TPAVFrame frame = this.frames[i];
            // Null slots and frames whose isKeyFrame is false are skipped. For example, frames
            // [non-key, key] with frameNum 2 returns true at index 1.
            if (!(frame == null || !frame.isKeyFrame)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void finalize() throws Throwable {
        MethodTrace.enter(55517);
        try {
            // Only owned groups free their native object and log. Attached groups leave theirs to
            // its creator.
            if (!this.mIsAttached) {
                nativeFinalize(this.mNativeAVFrameGroupPointer);
                TPLog.d("TPAVFrameGroup", "^^^finalize " + this);
            }
            // Wrapper slots are cleared for owned and attached groups alike.
            for (int i = 0; i < this.frames.length; i++) {
                this.frames[i] = null;
            }
        } finally {
            super.finalize();
            MethodTrace.exit(55517);
        }
    }
}
