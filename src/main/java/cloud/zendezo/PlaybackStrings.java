package cloud.zendezo;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class PlaybackStrings {
    public static final int switchEventTip = R.string.switchEventTip;
}
