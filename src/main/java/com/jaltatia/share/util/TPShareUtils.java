package com.jaltatia.share.util;

import com.jaltatia.share.bean.TP_SHARE_MEDIA;
import com.umeng.socialize.bean.SHARE_MEDIA;

/** Converts the app's share targets to the share SDK's platforms and back, by name; null stays null. */
public class TPShareUtils {
    private TPShareUtils() {
    }

    public static SHARE_MEDIA covertToUmengShareMedia(TP_SHARE_MEDIA media) {
        return media == null ? null : SHARE_MEDIA.valueOf(media.name());
    }

    public static TP_SHARE_MEDIA covertFromUmengShareMedia(SHARE_MEDIA media) {
        return media == null ? null : TP_SHARE_MEDIA.valueOf(media.name());
    }
}
