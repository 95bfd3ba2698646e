// Stand-in for the Umeng share SDK's DingTalk callback screen (com.umeng.socialize, not served): the
// DingTalk app is not here, so no answer comes to it; opened, it closes at once.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class DingCallBack extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
