package app.deviceadd;

/** Resource ids of the app, by the names the callers use. */
public final class RawRes {
    public static final int voice_a = com.jaltatia.ipc.R.raw.voice_a;
    public static final int voice_b = com.jaltatia.ipc.R.raw.voice_b;
}
