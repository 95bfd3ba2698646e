package app.deviceadd;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class RawRes {
    public static final int check_twinkle_r = R.raw.check_twinkle_r;
    public static final int check_twinkle_rg = R.raw.check_twinkle_rg;
    public static final int voice_a = R.raw.voice_a;
    public static final int voice_b = R.raw.voice_b;
}
