/*
 * Mutable holder for an audio stream's codec, sample rate, channel count and bits per sample, with
 * getters and setters that store values without any checks.
 */
package com.jaltatia.applibs.util;

public class TPAudioInfo{
	private int mCodec;
	private int mSampleRate;
	private int mNumberChannels;
	private int mNumberBits ;

	public TPAudioInfo() {
		// A default instance marks the codec as -1 and every numeric property as 0.
		mCodec = -1;
		mNumberChannels = 0;
		mSampleRate = 0;
		mNumberBits = 0;
	}

	public TPAudioInfo(int codec,
	                   int sampleRate,
	                   int numberChannels,
	                   int bits) {
		// Arguments are stored as given, in the order codec, sample rate, channels, bits.
		mCodec = codec;
		mSampleRate = sampleRate;
		mNumberChannels = numberChannels;
		mNumberBits = bits;
	}

	public int getCodec() {
		return mCodec;
	}

	public int getNumberBits() {
		return mNumberBits;
	}

	public int getNumberChannels() {
		return mNumberChannels;
	}

	public int getSampleRate() {
		return mSampleRate;
	}

	public void setCodec(int codec) {
		mCodec = codec;
	}

	public void setNumberBits(int bits) {
		mNumberBits = bits;
	}

	public void setNumberChannels(int NumberChannels) {
		mNumberChannels = NumberChannels;
	}

	public void setSampleRate(int SampleRate) {
		mSampleRate = SampleRate;
	}
}
