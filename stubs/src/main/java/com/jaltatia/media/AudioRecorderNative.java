// Stand-in for the audio-capture part of the native media library libTPMediaKit (with c++_shared) behind
// TPAudioRecorderV2: no build of it can be had. The library is handed the recorder class (setRefToNative) before a
// microphone starts, to make the recorders that feed it; here the microphones are the player and window controller
// stand-ins', which send no audio, so it makes no recorder and the hand-over changes nothing.
package com.jaltatia.media;

public final class AudioRecorderNative {
    private AudioRecorderNative() {
    }

    /** The stand-in is plain JVM code: there is no library to load. */
    public static void loadLibrary(String name) {
    }

    /** The recorder class handed to the library before a microphone starts: no recorder is made here. */
    public static void setRefToNative() {
    }
}
