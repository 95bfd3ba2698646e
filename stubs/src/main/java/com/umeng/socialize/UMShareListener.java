// Stand-in for the Umeng share SDK (com.umeng.socialize, not served by any registry): the share
// apps and their services are not here, so a share or an authorization ends in onError.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {
    void onStart(SHARE_MEDIA media);

    void onResult(SHARE_MEDIA media);

    void onError(SHARE_MEDIA media, Throwable t);

    void onCancel(SHARE_MEDIA media);
}
