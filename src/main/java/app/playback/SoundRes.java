package app.playback;

import com.jaltatia.ipc.R;

/** Sound resource ids of the app, by the names the callers use. */
public final class SoundRes {
    /** The shutter sound a capture plays: the screenshot sound the preview pages load too. */
    public static final int capture_sound = R.raw.screenshot;
}
