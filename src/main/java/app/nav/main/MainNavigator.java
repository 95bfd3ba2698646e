/*
 * Opens the main activity by its ARouter path with tab extras set, and MethodTrace enter and exit
 * calls bracket the jump.
 */
package app.nav.main;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import tracelog.MethodTrace;

/**
 * 主界面导航处理类。
 */
public class MainNavigator {
    /**
     * 跳转到主界面 tab_index 为 3 的页面，并带上账号退出成功标记。
     */
    public void navigateToMainTab(Activity sourceActivity) {
        MethodTrace.enter(17075);
        // CLEAR_TOP with SINGLE_TOP makes an existing main activity drop everything above it and
        // get these extras in onNewIntent rather than being recreated.
        Postcard postcard = ARouter.getInstance()
                .build("/ModuleMain/MainActivity")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                .withInt("tab_index", 3)
                .withBoolean("account_logout_success", true);
        postcard.navigation(sourceActivity);
        MethodTrace.exit(17075);
    }
}
