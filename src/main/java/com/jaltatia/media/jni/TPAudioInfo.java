/*
 * Holds audio parameters (codec, sample rate, channels, bits) in public fields and mirrors them
 * into a native audio-info object that each instance creates and owns. Values reach native only
 * through nativeSetInfo, which the four-argument constructor and SyncToNative call. Field changes
 * made later stay in Java until SyncToNative runs.
 */
package com.jaltatia.media.jni;

import tracelog.MethodTrace;

public class TPAudioInfo {
    public static final int AUDIO_NUM_BITS_DEFAULT = 16;
    public static final int AUDIO_NUM_CHANNELS_DEFAULT = 1;
    public static final int AUDIO_SAMPLE_RATE_16K = 16000;
    public static final int AUDIO_SAMPLE_RATE_8K = 8000;
    public static final int TP_AVCODEC_PCM_ALAW = 210;
    public static final int TP_AVCODEC_PCM_S16LE = 214;
    /**
     * Both constructors set this to false, so finalize always releases the native object.
     */
    private final boolean mIsAttached;
    private final long mNativePointer;
    public int codec;
    public int numberBits;
    public int numberChannels;
    public int sampleRate;

    private native long nativeConstruct();

    private native void nativeFinalize(long pointer);

    private native void nativeSetInfo(int codec, int sampleRate, int numberChannels, int numberBits, long pointer);

    /**
     * The fields are stored, the native object is created, and then the same values are pushed to
     * it, so both sides start out equal.
     */
    public TPAudioInfo(int codec, int sampleRate, int numberChannels, int numberBits) {
        MethodTrace.enter(55746);
        this.codec = codec;
        this.sampleRate = sampleRate;
        this.numberChannels = numberChannels;
        this.numberBits = numberBits;
        this.mNativePointer = nativeConstruct();
        this.mIsAttached = false;
        nativeSetInfo(codec, sampleRate, numberChannels, numberBits, this.mNativePointer);
        MethodTrace.exit(55746);
    }

    /**
     * Leaves all four fields at 0 and never calls nativeSetInfo, so the native object keeps
     * whatever nativeConstruct gave it until SyncToNative is called.
     */
    public TPAudioInfo() {
        MethodTrace.enter(55739);
        this.mNativePointer = nativeConstruct();
        this.mIsAttached = false;
        MethodTrace.exit(55739);
    }

    public void SyncToNative() {
        MethodTrace.enter(55753);
        // Sends the current field values. The native argument order puts the pointer last, unlike
        // the other native calls here.
        nativeSetInfo(this.codec, this.sampleRate, this.numberChannels, this.numberBits, this.mNativePointer);
        MethodTrace.exit(55753);
    }

    public long getNativePointer() {
        return this.mNativePointer;
    }

    @Override
    public void finalize() throws Throwable {
        MethodTrace.enter(55762);
        try {
            if (!this.mIsAttached) {
                nativeFinalize(this.mNativePointer);
            }
        } finally {
            super.finalize();
            MethodTrace.exit(55762);
        }
    }
}
