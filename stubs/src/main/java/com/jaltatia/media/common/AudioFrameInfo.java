// Stand-in for the audio frame description the native media library (libTPPlayer) reads when the
// audio out plays silence: a plain holder of the last played frame's values.
package com.jaltatia.media.common;

public class AudioFrameInfo {
    public boolean bSilence;
    public int mLineSize;
    public int mNumberOfBits;
    public int mNumberOfChannels;
    public int mNumberOfSamples;
    public int mSamplingFrequency;
    public int mDuration;
    public long mPTS;
    public int mPTSTimescale;
    public long mStartTime;
    public int mStartTimescale;
}
