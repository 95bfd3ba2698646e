/*
 * Wraps one native dewarp-parameter object behind Java getters and setters. Each accessor passes
 * mNativePointer to a matching native method, so values are read from and written to native memory
 * on every call, with nothing cached in Java. The no-argument constructor allocates the native
 * object and owns it; the long constructor wraps an existing pointer and leaves its lifetime to
 * its owner, and finalize uses mIsAttached to free only owned objects. Most calls are bracketed by
 * MethodTrace enter and exit with a per-method number.
 */
package com.jaltatia.media.jni;

import tracelog.MethodTrace;

public class JNIDewarpParameter {
    /**
     * Address of the native object; fixed for the wrapper's lifetime and passed as the first
     * argument to every private native accessor.
     */
    private final long mNativePointer;
    // true when wrapping a native object owned elsewhere, so it must not be freed here
    private final boolean mIsAttached;

    /**
     * Allocates a fresh native object through nativeConstruct; the wrapper owns it, so mIsAttached
     * is false and finalize will release it.
     */
    public JNIDewarpParameter() {
        MethodTrace.enter(54690);
        mNativePointer = nativeConstruct();
        mIsAttached = false;
        MethodTrace.exit(54690);
    }

    /**
     * Releases the native object when the collector finalizes this wrapper, but only for owned
     * objects, since freeing an attached pointer would release memory its owner still uses. The
     * native call comes first, so if it throws, super.finalize and the exit trace are skipped.
     */
    @Override
    public void finalize() throws Throwable {
        MethodTrace.enter(54697);
        if (!mIsAttached) {
            nativeFinalize(mNativePointer);
        }
        super.finalize();
        MethodTrace.exit(54697);
    }

    /**
     * Reads the value straight from the native object on each call; there is no Java-side copy, so
     * a change made by a setter or by native code is seen at once. The getters below follow the
     * same pattern.
     */
    public float getAspectRatioPost() {
        MethodTrace.enter(54709);
        float nativeGetAspectRatioPost = nativeGetAspectRatioPost(this.mNativePointer);
        MethodTrace.exit(54709);
        return nativeGetAspectRatioPost;
    }

    public float getCenter1X() {
        MethodTrace.enter(54753);
        float nativeGetCenter1X = nativeGetCenter1X(this.mNativePointer);
        MethodTrace.exit(54753);
        return nativeGetCenter1X;
    }

    public float getCenter1Y() {
        MethodTrace.enter(54763);
        float nativeGetCenter1Y = nativeGetCenter1Y(this.mNativePointer);
        MethodTrace.exit(54763);
        return nativeGetCenter1Y;
    }

    public float getCenter2X() {
        MethodTrace.enter(54788);
        float nativeGetCenter2X = nativeGetCenter2X(this.mNativePointer);
        MethodTrace.exit(54788);
        return nativeGetCenter2X;
    }

    public float getCenter2Y() {
        MethodTrace.enter(54793);
        float nativeGetCenter2Y = nativeGetCenter2Y(this.mNativePointer);
        MethodTrace.exit(54793);
        return nativeGetCenter2Y;
    }

    public float getFocal1X() {
        MethodTrace.enter(54773);
        float nativeGetFocal1X = nativeGetFocal1X(this.mNativePointer);
        MethodTrace.exit(54773);
        return nativeGetFocal1X;
    }

    public float getFocal1Y() {
        MethodTrace.enter(54779);
        float nativeGetFocal1Y = nativeGetFocal1Y(this.mNativePointer);
        MethodTrace.exit(54779);
        return nativeGetFocal1Y;
    }

    public float getFocal2X() {
        MethodTrace.enter(54801);
        float nativeGetFocal2X = nativeGetFocal2X(this.mNativePointer);
        MethodTrace.exit(54801);
        return nativeGetFocal2X;
    }

    public float getFocal2Y() {
        MethodTrace.enter(54806);
        float nativeGetFocal2Y = nativeGetFocal2Y(this.mNativePointer);
        MethodTrace.exit(54806);
        return nativeGetFocal2Y;
    }

    /**
     * Returned as an int, unlike the float parameters, through an int-typed native getter;
     * getWidthPre works the same way.
     */
    public int getHeightPre() {
        MethodTrace.enter(54704);
        int nativeGetHeightPre = nativeGetHeightPre(this.mNativePointer);
        MethodTrace.exit(54704);
        return nativeGetHeightPre;
    }

    public float getK1() {
        MethodTrace.enter(54721);
        float nativeGetK1 = nativeGetK1(this.mNativePointer);
        MethodTrace.exit(54721);
        return nativeGetK1;
    }

    public float getK2() {
        MethodTrace.enter(54731);
        float nativeGetK2 = nativeGetK2(this.mNativePointer);
        MethodTrace.exit(54731);
        return nativeGetK2;
    }

    public float getK3() {
        MethodTrace.enter(54738);
        float nativeGetK3 = nativeGetK3(this.mNativePointer);
        MethodTrace.exit(54738);
        return nativeGetK3;
    }

    public float getK4() {
        MethodTrace.enter(54745);
        float nativeGetK4 = nativeGetK4(this.mNativePointer);
        MethodTrace.exit(54745);
        return nativeGetK4;
    }

    /**
     * Returns the raw address without tracing; for an attached wrapper it is the value given to
     * the long constructor, for an owned one the value nativeConstruct returned.
     */
    public long getNativePointer() {
        return this.mNativePointer;
    }

    public int getWidthPre() {
        MethodTrace.enter(54698);
        int nativeGetWidthPre = nativeGetWidthPre(this.mNativePointer);
        MethodTrace.exit(54698);
        return nativeGetWidthPre;
    }

    /**
     * Writes through to the native object immediately; no validation is done in Java, so any
     * float, including NaN, reaches native code as given. The setters below behave the same way.
     */
    public void setAspectRatioPost(float value) {
        MethodTrace.enter(54716);
        nativeSetAspectRatioPost(this.mNativePointer, value);
        MethodTrace.exit(54716);
    }

    public void setCenter1X(float value) {
        MethodTrace.enter(54758);
        nativeSetCenter1X(this.mNativePointer, value);
        MethodTrace.exit(54758);
    }

    public void setCenter1Y(float value) {
        MethodTrace.enter(54768);
        nativeSetCenter1Y(this.mNativePointer, value);
        MethodTrace.exit(54768);
    }

    public void setCenter2X(float value) {
        MethodTrace.enter(54791);
        nativeSetCenter2X(this.mNativePointer, value);
        MethodTrace.exit(54791);
    }

    public void setCenter2Y(float value) {
        MethodTrace.enter(54797);
        nativeSetCenter2Y(this.mNativePointer, value);
        MethodTrace.exit(54797);
    }

    public void setFocal1X(float value) {
        MethodTrace.enter(54775);
        nativeSetFocal1X(this.mNativePointer, value);
        MethodTrace.exit(54775);
    }

    public void setFocal1Y(float value) {
        MethodTrace.enter(54785);
        nativeSetFocal1Y(this.mNativePointer, value);
        MethodTrace.exit(54785);
    }

    public void setFocal2X(float value) {
        MethodTrace.enter(54802);
        nativeSetFocal2X(this.mNativePointer, value);
        MethodTrace.exit(54802);
    }

    public void setFocal2Y(float value) {
        MethodTrace.enter(54811);
        nativeSetFocal2Y(this.mNativePointer, value);
        MethodTrace.exit(54811);
    }

    /**
     * Takes an int to match the int-typed native setter; setWidthPre works the same.
     */
    public void setHeightPre(int value) {
        MethodTrace.enter(54705);
        nativeSetHeightPre(this.mNativePointer, value);
        MethodTrace.exit(54705);
    }

    public void setK1(float value) {
        MethodTrace.enter(54727);
        nativeSetK1(this.mNativePointer, value);
        MethodTrace.exit(54727);
    }

    public void setK2(float value) {
        MethodTrace.enter(54735);
        nativeSetK2(this.mNativePointer, value);
        MethodTrace.exit(54735);
    }

    public void setK3(float value) {
        MethodTrace.enter(54742);
        nativeSetK3(this.mNativePointer, value);
        MethodTrace.exit(54742);
    }

    public void setK4(float value) {
        MethodTrace.enter(54748);
        nativeSetK4(this.mNativePointer, value);
        MethodTrace.exit(54748);
    }

    public void setWidthPre(int value) {
        MethodTrace.enter(54701);
        nativeSetWidthPre(this.mNativePointer, value);
        MethodTrace.exit(54701);
    }

    /**
     * Wraps an existing native object without allocating; mIsAttached is true, so finalize never
     * frees it and the caller must keep the native object alive while this wrapper is used. This
     * constructor does no tracing.
     */
    public JNIDewarpParameter(long nativePointer) {
        this.mNativePointer = nativePointer;
        this.mIsAttached = true;
    }

    /**
     * Returns the address of a newly allocated native object; used only by the no-argument
     * constructor.
     */
    private native long nativeConstruct();

    /**
     * Called only from finalize, and only for owned objects.
     */
    private native void nativeFinalize(long nativePointer);

    private native float nativeGetAspectRatioPost(long nativePointer);

    private native float nativeGetCenter1X(long nativePointer);

    private native float nativeGetCenter1Y(long nativePointer);

    private native float nativeGetCenter2X(long nativePointer);

    private native float nativeGetCenter2Y(long nativePointer);

    private native float nativeGetFocal1X(long nativePointer);

    private native float nativeGetFocal1Y(long nativePointer);

    private native float nativeGetFocal2X(long nativePointer);

    private native float nativeGetFocal2Y(long nativePointer);

    private native int nativeGetHeightPre(long nativePointer);

    private native float nativeGetK1(long nativePointer);

    private native float nativeGetK2(long nativePointer);

    private native float nativeGetK3(long nativePointer);

    private native float nativeGetK4(long nativePointer);

    private native int nativeGetWidthPre(long nativePointer);

    /**
     * Public and static, unlike the other natives, so it can be called without an instance or
     * pointer.
     */
    public static native int nativeObjectSize();

    private native void nativeSetAspectRatioPost(long nativePointer, float value);

    private native void nativeSetCenter1X(long nativePointer, float value);

    private native void nativeSetCenter1Y(long nativePointer, float value);

    private native void nativeSetCenter2X(long nativePointer, float value);

    private native void nativeSetCenter2Y(long nativePointer, float value);

    private native void nativeSetFocal1X(long nativePointer, float value);

    private native void nativeSetFocal1Y(long nativePointer, float value);

    private native void nativeSetFocal2X(long nativePointer, float value);

    private native void nativeSetFocal2Y(long nativePointer, float value);

    private native void nativeSetHeightPre(long nativePointer, int value);

    private native void nativeSetK1(long nativePointer, float value);

    private native void nativeSetK2(long nativePointer, float value);

    private native void nativeSetK3(long nativePointer, float value);

    private native void nativeSetK4(long nativePointer, float value);

    private native void nativeSetWidthPre(long nativePointer, int value);
}
