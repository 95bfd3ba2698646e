/*
 * Describes a fish-eye display setup (circle flag, center calibration, invalid-pixel ratio, circle
 * center and radius) for native code. The constructor copies the values into package-private
 * fields and into a newly created native object. It sets the inherited mType to 1 and passes the
 * same type to native, and finalize releases the native object.
 */
package com.jaltatia.media.jni;

import tracelog.MethodTrace;

public class TPDisplayInfoFishEye extends AbstractDisplayInfo {
    float mCircleCenterX;
    float mCircleCenterY;
    boolean mIsCenterCalibration;
    boolean mIsCircle;
    float mInvalidPixelRatio;
    /**
     * Package-private and not final. finalize passes whatever value it holds at that point to
     * nativeFinalize.
     */
    long mNativePointer;
    float mRadius;

    private native long nativeConstruct(int type, boolean isCircle, boolean isCenterCalibration, float invalidPixelRatio, float circleCenterX, float circleCenterY, float radius);

    private native void nativeFinalize(long pointer);

    private static native int nativeLength();

    /**
     * Ratio, center and radius get no range check. The fields are copies: later changes to them
     * never reach the native object, since nothing here passes them to native again.
     */
    public TPDisplayInfoFishEye(boolean isCircle, boolean isCenterCalibration, float invalidPixelRatio, float circleCenterX, float circleCenterY, float radius) {
        MethodTrace.enter(55790);
        this.mType = 1;
        this.mIsCircle = isCircle;
        this.mIsCenterCalibration = isCenterCalibration;
        this.mInvalidPixelRatio = invalidPixelRatio;
        this.mCircleCenterX = circleCenterX;
        this.mCircleCenterY = circleCenterY;
        this.mRadius = radius;
        this.mNativePointer = nativeConstruct(1, isCircle, isCenterCalibration, invalidPixelRatio, circleCenterX, circleCenterY, radius);
        MethodTrace.exit(55790);
    }

    @Override
    public long getNativePointer() {
        return this.mNativePointer;
    }

    @Override
    public int getNativeLength() {
        MethodTrace.enter(55793);
        // nativeLength is static, so the result is the same for every instance, whatever its
        // values.
        int nativeLength = nativeLength();
        MethodTrace.exit(55793);
        return nativeLength;
    }

    @Override
    public void finalize() throws Throwable {
        MethodTrace.enter(55796);
        // Releases the native object before the superclass finalizer runs.
        nativeFinalize(this.mNativePointer);
        super.finalize();
        MethodTrace.exit(55796);
    }
}
