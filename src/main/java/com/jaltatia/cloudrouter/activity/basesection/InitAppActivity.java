/*
 * Acts as the app's launch router: an integer login type from the launching intent either sends
 * the user straight to one of several screens, or, when it matches no case, shows a boot animation
 * and checks for auto-login after one second. With a saved cloud token, a saved username and an
 * active network, it logs in on a background executor. On success it loads the cloud device list
 * and opens the local device screen; on failure it clears login data and opens account login;
 * without those three it opens the device list directly. A Handler orders these steps through
 * message codes, and the exiting flag set by the back key makes queued messages do nothing.
 */
package com.jaltatia.cloudrouter.activity.basesection;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatia.cloudrouter.activity.advancesetting.AboutActivity;
import com.jaltatia.cloudrouter.activity.entrysection.AccountLoginActivity;
import com.jaltatia.cloudrouter.activity.entrysection.LocalDeviceActivity;
import com.jaltatia.cloudrouter.activity.entrysection.LoginAdminActivity;
import com.jaltatia.cloudrouter.api.CloudApi;
import com.jaltatia.cloudrouter.api.RouterDiscoverDatagram;
import com.jaltatia.cloudrouter.util.AppPrefs;
import com.jaltatia.cloudrouter.util.ExitCallback;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.uifoundation.progressbar.LinearProgressBar;

import app.core.AppContext;
import app.deviceadd.IdRes;
import app.core.base.LayoutRes2;
import app.core.base.StringRes2;
import app.core.main.AppExecutors;

public class InitAppActivity extends BaseSectionActivity {

    private ImageView bootImage;
    private AnimationDrawable bootAnimation;
    private LinearProgressBar progressBar;
    private TextView loadingText;
    private RouterDiscoverDatagram discoverDatagram;
    private ConnectivityManager connectivityManager;
    /**
     * Set by the back key and checked first in handleMessage, so delayed boot messages still
     * queued after the user leaves are dropped.
     */
    private boolean exiting;

    /**
     * Read from the launching intent in onCreate; an absent extra gives -1, which matches no case
     * and leads to the boot screen.
     */
    private int loginType = 0;
    private int jumpType = 0;
    /**
     * Static, so a single callback registered through setExitListener serves every instance;
     * exitApp calls it only when it is non-null.
     */
    private static ExitCallback exitListener = null;

    @Override
    protected void onResume() {
        super.onResume();
        // The animation is null when onCreate returned early through a routing case, because no
        // layout was inflated then.
        if (bootAnimation != null) {
            bootAnimation.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        exiting = true;
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the system reports the activity was brought to the front, this instance finishes at
        // once without routing or showing the boot screen again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        loginType = getIntent().getIntExtra("extra_login_type", -1);
        jumpType = getIntent().getIntExtra("jump_type",-1);

        // Every case starts another screen or finishes and then returns before setContentView, so
        // the view fields stay null on those paths.
        switch (loginType) {

            case 100:
                exitApp();
                return;

            case 3:
                finish();
                return;

            case 4:
                // Cases 4 and 5 differ only in the tab name passed to TabActivityGroup as the
                // launch_type extra.
                openTabGroup("\u72b6\u6001");
                return;
            case 5:
                openTabGroup("\u8bbe\u7f6e");
                return;

            case 6:
                // The jump type is forwarded only when loginState is 1 and jumpType is 2; for
                // example, loginState 0 with jumpType 2 opens the plain admin login.
                if(AppContext.loginState ==1 && jumpType == 2 ){
                    openAdminLoginWithJump(jumpType);
                }else {
                    openAdminLogin();
                }
                return;

            case 7:
                openAccountLogin();
                return;
            case 8:
                 openLocalDevice();
                return;

            case 9:
                openAbout();
                return;
            case 10:
                openLocalDeviceList();
                return;
        }

        // Boot path, reached only when loginType matched no case.
        setContentView(LayoutRes2.activity_welcome_tplink);
        bootImage = (ImageView) findViewById(IdRes.bootup_animate);
        bootAnimation = (AnimationDrawable) bootImage.getDrawable();

        progressBar = (LinearProgressBar) findViewById(IdRes.app_boot_progress_bar);
        // The progress bar and text stay hidden until startLoginCheck shows them, so a user
        // without saved credentials sees only the animation.
        progressBar.setVisibility(View.INVISIBLE);

        loadingText = (TextView) findViewById(IdRes.app_boot_loading_tv);
        loadingText.setVisibility(View.INVISIBLE);

        connectivityManager = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        discoverDatagram = null;
        exiting = false;

        scheduleNetworkCheck();


    }


    private void exitApp() {
        if (exitListener != null) {
            exitListener.onExit(this);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 1 comes only from openAbout; any other code, including 1001 used for the
        // local device screens, finishes this activity.
        if (requestCode == 1) {
            // After About returns, a saved cloud username counts as logged in and opens the device
            // screen; otherwise account login opens.
            if (AppPrefs.getCloudUsername() != null) {
                AppContext.loginState = 1;
                openLocalDevice();
            } else {
                openAccountLogin();
            }
        } else {
            finish();
        }
    }

    private void openLocalDevice() {
        startActivityForResult(new Intent(this, LocalDeviceActivity.class), 1001);
    }

    private void openAbout() {
        startActivityForResult(new Intent(this, AboutActivity.class), 1);
    }

    private void openAdminLogin() {
        Intent localIntent = new Intent(this, LoginAdminActivity.class);
        localIntent.putExtra("extra_login_type", 2);
        // Uses the MAC from discoverDatagram when one is set, else the saved router MAC with an
        // empty-string default.
        localIntent.putExtra("extra_router_mac", discoverDatagram == null ? AppPrefs.getRouterMac("") : discoverDatagram.mac);
        startActivity(localIntent);
    }

    private void openTabGroup(String tabName) {
        Intent localIntent = new Intent(this, TabActivityGroup.class);
        localIntent.putExtra("launch_type", tabName);
        startActivity(localIntent);
    }

    private void openAccountLogin() {
        startActivity(new Intent(this, AccountLoginActivity.class));
    }

    private void startLoginCheck() {
        progressBar.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.VISIBLE);

        Runnable checkTask = new Runnable() {
            @Override
            public void run() {
                // The cloud login call runs on the executor thread; its result is passed back to
                // the UI thread because the branches below show toasts, post messages and start
                // activities.
                int loginResult = CloudApi.login(AppPrefs.getCloudToken(), AppPrefs.getCloudUsername());
                InitAppActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(loginResult == 0) {
                            AppContext.loginState = 1;
                            AppPrefs.setCloudUsername(AppPrefs.getCloudUsername());
                            AppContext.onLoginSuccess(InitAppActivity.this);
                            // Message 14 loads account data after 500 ms; if back is pressed in
                            // the meantime, handleMessage ignores it.
                            handler.sendEmptyMessageDelayed(14, 500);

                        } else {
                            ToastUtil.showToast(StringRes2.user_login_fail);
                            // On any nonzero result, saved login info is cleared and the SDK reset
                            // before account login opens.
                            AppPrefs.clearLoginInfo();
                            AppContext.resetSdk();
                            openAccountLogin();
                        }
                    }
                });
            }
        };
        AppExecutors.getExecutor().execute(checkTask);
    }

    private void openLocalDeviceForResult() {
        startActivityForResult(new Intent(this, LocalDeviceActivity.class), 1001);
    }

    private void openLocalDeviceList() {
        Intent localIntent = new Intent(this, LocalDeviceActivity.class);
        // Passes the caller's extra_request_list through, defaulting to true when the launching
        // intent lacks it.
        localIntent.putExtra("extra_request_list", getIntent().getBooleanExtra("extra_request_list", true));
        startActivityForResult(localIntent, 1001);
    }

    private void loadAccountData() {
        // Set on the UI thread before the background task starts; the local device screen opens
        // only after requestCloudDevices returns.
        loadingText.setText(StringRes2.account_loading_data);

        Runnable loadTask = new Runnable() {
            @Override
            public void run() {
                AppContext.RouterRepository.requestCloudDevices();
                openLocalDeviceForResult();
            }
        };
        AppExecutors.getExecutor().execute(loadTask);
    }

    // 12: check network for auto login, 13: cloud login in background, 14: load account data
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message paramMessage) {
            if (exiting) {
                return;
            }

            switch (paramMessage.what) {
                case 13:
                    startLoginCheck();
                    return;
                case 14:
                     loadAccountData();
                    return;
                case 12:
                    // Auto-login needs all three: a saved token, a saved username and non-null
                    // active network info; if any is missing the device list opens instead.
                    if(AppPrefs.getCloudToken() !=null && AppPrefs.getCloudUsername()!=null &&  connectivityManager.getActiveNetworkInfo() != null) {
                        handler.sendEmptyMessage(13);
                    }else{
                        openLocalDeviceList();
                    }
                    return;
            }
        }
    };

    private void scheduleNetworkCheck() {
        // Starts the boot sequence one second after the boot screen appears, giving the animation
        // time to show.
        handler.sendEmptyMessageDelayed(12, 1000);
    }

    /**
     * Same as openAdminLogin, but also forwards the given jump type as the jump_type extra.
     */
    private void openAdminLoginWithJump(int paramString) {
        Intent jumpIntent = new Intent(this, LoginAdminActivity.class);
        jumpIntent.putExtra("extra_login_type", 2);
        jumpIntent.putExtra("jump_type",paramString);
        jumpIntent.putExtra("extra_router_mac", discoverDatagram == null ? AppPrefs.getRouterMac("") : discoverDatagram.mac);
        startActivity(jumpIntent);
    }

    public static void setExitListener(ExitCallback listener) {
        exitListener = listener;
    }

}
