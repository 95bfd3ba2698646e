package com.jaltatia.media;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class MediaColorIds {
    public static final int mopLineColor = R.color.mopLineColor;
    public static final int sweepLineColor = R.color.sweepLineColor;
}
