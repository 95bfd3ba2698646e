/*
 * Callback contract for authorizing on a TP_SHARE_MEDIA platform; its result callbacks carry an
 * int action code, and onComplete also carries string result data.
 */
package com.jaltatia.share.listener;

import com.jaltatia.share.bean.TP_SHARE_MEDIA;

import java.util.Map;

public interface TPUMAuthListener {
    void onCancel(TP_SHARE_MEDIA media, int action);

    void onComplete(TP_SHARE_MEDIA media, int action, Map<String, String> data);

    void onError(TP_SHARE_MEDIA media, int action, Throwable throwable);

    void onStart(TP_SHARE_MEDIA media);
}
