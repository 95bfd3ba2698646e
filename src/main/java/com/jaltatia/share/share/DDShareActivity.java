/*
 * Activity whose entire behavior comes from the Umeng DingCallBack superclass; it declares nothing
 * itself.
 */
package com.jaltatia.share.share;

import com.umeng.socialize.media.DingCallBack;

public class DDShareActivity extends DingCallBack {
}
