// Stand-in for the Sonic audio speed library the audio out (TPAudioOut) used: not served by a
// registry. Own small replacement doing the same job on 16-bit little-endian PCM: changes the speed
// of playback and keeps the pitch, by overlap-adding Hann-windowed blocks of the input taken at
// `speed` times the hop they are laid out at. At speed 1 the samples pass through unchanged.
package com.jaltatia.media.common;

public class Sonic {
    private final int channels;
    private final int block;      // frames per windowed block
    private final int hop;        // output hop, half a block
    private final float[] window;
    private float speed = 1.0f;

    private short[] input = new short[0];
    private int inputFrames;
    private double inputPos;      // where the next block starts, in input frames
    private final float[] overlap; // the second half of the last block, still to be added to
    private boolean overlapPending;
    private short[] output = new short[0];
    private int outputFrames;

    public Sonic(int sampleRate, int numChannels) {
        channels = Math.max(1, numChannels);
        hop = Math.max(16, sampleRate / 100);   // 10 ms
        block = hop * 2;
        window = new float[block];
        for (int i = 0; i < block; i++) {
            window[i] = (float) (0.5 - 0.5 * Math.cos(2 * Math.PI * i / block));
        }
        overlap = new float[hop * channels];
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }

    /** Adds numBytes bytes of 16-bit PCM and processes what can be. */
    public boolean writeBytesToStream(byte[] inBuffer, int numBytes) {
        int frames = numBytes / (2 * channels);
        ensureInput(inputFrames + frames);
        for (int i = 0; i < frames * channels; i++) {
            input[inputFrames * channels + i] = (short) ((inBuffer[2 * i] & 0xff) | (inBuffer[2 * i + 1] << 8));
        }
        inputFrames += frames;
        process();
        return true;
    }

    /** Frames (samples per channel) ready to be read. */
    public int samplesAvailable() {
        return outputFrames;
    }

    /** Reads up to maxBytes bytes of processed PCM; returns the bytes read. */
    public int readBytesFromStream(byte[] outBuffer, int maxBytes) {
        int frames = Math.min(outputFrames, maxBytes / (2 * channels));
        int samples = frames * channels;
        for (int i = 0; i < samples; i++) {
            outBuffer[2 * i] = (byte) output[i];
            outBuffer[2 * i + 1] = (byte) (output[i] >> 8);
        }
        System.arraycopy(output, samples, output, 0, (outputFrames - frames) * channels);
        outputFrames -= frames;
        return samples * 2;
    }

    /** Processes all input held, so that everything written can be read. */
    public void flushStream() {
        if (isPassThrough()) {
            return;
        }
        int remaining = inputFrames - (int) inputPos;
        if (remaining > 0) {
            int pad = block - Math.min(remaining, block) + hop;
            ensureInput(inputFrames + pad);
            inputFrames += pad;       // silence after the last samples closes the last blocks
            int expected = outputFrames + (int) Math.round(remaining / speed);
            process();
            outputFrames = Math.min(outputFrames, expected);
        }
        overlapPending = false;
        inputFrames = 0;
        inputPos = 0;
    }

    private boolean isPassThrough() {
        return Math.abs(speed - 1.0f) < 1e-6f && !overlapPending;
    }

    private void process() {
        if (isPassThrough()) {
            appendOutput(input, inputFrames);
            inputFrames = 0;
            inputPos = 0;
            return;
        }
        while ((int) inputPos + block <= inputFrames) {
            int start = (int) inputPos;
            ensureOutput(outputFrames + hop);
            for (int f = 0; f < hop; f++) {
                for (int c = 0; c < channels; c++) {
                    float first = input[(start + f) * channels + c] * window[f];
                    float v = first + (overlapPending ? overlap[f * channels + c] : 0f);
                    output[(outputFrames + f) * channels + c] = clip(v);
                    overlap[f * channels + c] = input[(start + hop + f) * channels + c] * window[hop + f];
                }
            }
            outputFrames += hop;
            overlapPending = true;
            inputPos += hop * speed;
        }
        int consumed = Math.min((int) inputPos, inputFrames);
        System.arraycopy(input, consumed * channels, input, 0, (inputFrames - consumed) * channels);
        inputFrames -= consumed;
        inputPos -= consumed;
    }

    private void appendOutput(short[] src, int frames) {
        ensureOutput(outputFrames + frames);
        System.arraycopy(src, 0, output, outputFrames * channels, frames * channels);
        outputFrames += frames;
    }

    private static short clip(float v) {
        return (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(v)));
    }

    private void ensureInput(int frames) {
        if (input.length < frames * channels) {
            input = java.util.Arrays.copyOf(input, Math.max(frames * channels, input.length * 2));
        }
    }

    private void ensureOutput(int frames) {
        if (output.length < frames * channels) {
            output = java.util.Arrays.copyOf(output, Math.max(frames * channels, output.length * 2));
        }
    }
}
