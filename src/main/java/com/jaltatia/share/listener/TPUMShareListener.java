/*
 * Callback contract for the progress of a share to a TP_SHARE_MEDIA platform, as forwarded by
 * TPUmengShareShowSocial.
 */
package com.jaltatia.share.listener;

import com.jaltatia.share.bean.TP_SHARE_MEDIA;

public interface TPUMShareListener {
    void onCancel(TP_SHARE_MEDIA media);

    void onError(TP_SHARE_MEDIA media, Throwable throwable);

    void onResult(TP_SHARE_MEDIA media);

    void onStart(TP_SHARE_MEDIA media);
}
