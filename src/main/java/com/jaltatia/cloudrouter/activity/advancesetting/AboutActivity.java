/*
 * Shows the app's version page, checks a cloud service for a newer build, and downloads and
 * installs that build through the system DownloadManager. The int field buttonState drives the
 * update button: updateUpdateButton is its only writer, and the button's click listener reads it
 * to choose between checking and downloading. A check runs CloudApi on a background executor, then
 * returns to the UI thread to store the result in AppPrefs and either switch to "update now" or
 * reset. A download first looks for an existing DownloadManager record for the URL, so a repeated
 * tap reports progress, offers a retry or installs the finished APK instead of enqueueing again.
 * Two receivers, registered in onResume and unregistered in onPause, keep the feedback dot and the
 * new-version state in step with broadcasts.
 */
package com.jaltatia.cloudrouter.activity.advancesetting;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.TextView;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionActivity;
import com.jaltatia.cloudrouter.activity.entrysection.UserAgreementActivity;
import com.jaltatia.cloudrouter.api.CloudApi;
import com.jaltatia.cloudrouter.service.AppPushMsgBroadcastEntity;
import com.jaltatia.cloudrouter.service.FeedbackService;
import com.jaltatia.cloudrouter.util.AppPrefs;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.DialogUtil;
import com.jaltatia.cloudrouter.util.LogUtil;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.cloudrouter.widget.ConfirmDialog;
import com.jaltatia.cloudrouter.widget.DoubleTextImageViewItem;
import com.jaltatia.cloudrouter.widget.LoadingDialog;

import app.core.AppContext;
import com.jaltatia.ipc.R;
import app.core.main.AppExecutors;
import app.core.main.model.FeatureConfig;

/**
 * 云路由器 APP 版本信息页面
 */
public class AboutActivity extends BaseSectionActivity {
    private TextView versionText;
    private DoubleTextImageViewItem updateItem;
    private DoubleTextImageViewItem feedbackItem;
    /**
     * 加载框
     */
    private LoadingDialog loadingDialog;


    private View feedbackView;
    private View updateContainer;
    private View updateLineContainer;
    private TextView updateVersionText;
    private TextView updateDetailsText;

    /**
     * Holds one of the BUTTON_STATE_* values; the default 0 equals BUTTON_STATE_CHECK_UPDATE.
     */
    private int buttonState;



    /**
     * Created with no looper argument, so it runs on the thread that builds the activity. Only
     * what == 1 is handled: it shows the error text in msg.obj with a retry button and returns the
     * button to "check update".
     */
    private Handler updateHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                showErrorDialog(msg.obj.toString());
                updateUpdateButton(getString(R.string.settings_check_update), BUTTON_STATE_CHECK_UPDATE);
            }
            return false;
        }
    });

    /**
     * Only a message whose msgType equals "newApp" has an effect: it sets the in-memory flag and
     * the persisted pref, then offers "update now". It receives only while the activity is
     * resumed.
     */
    private BroadcastReceiver pushMsgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppPushMsgBroadcastEntity entity = intent.getParcelableExtra("msg_service_extra");
            String typeName = entity.msgType; //消息类型名
            if (typeName != null && StringUtil.isEqual(typeName, "newApp")) {
                AppContext.setNewFlag(true, "newApp");
                AppPrefs.setHasNewApp(true);
                updateUpdateButton(getString(R.string.settings_update_now), BUTTON_STATE_UPDATE_NOW);
            }
        }
    };
    /**
     * Ignores the intent's contents and re-reads AppPrefs.hasNewFeedback. It uses INVISIBLE rather
     * than GONE, so the row keeps its layout.
     */
    private BroadcastReceiver updateIndicatorReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AppPrefs.hasNewFeedback()) {
                feedbackItem.getRightTextView().setVisibility(View.VISIBLE);
            } else {
                feedbackItem.getRightTextView().setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * 取消加载框
     */
    private void dismissLoadingDialog() {
        if(loadingDialog != null) {
            loadingDialog.dismiss();
            // Clearing the field makes the next showLoadingDialog create a fresh dialog.
            loadingDialog = null;
        }
    }

    /**
     * 检查服务器版本，根据结果做处理
     */
    private void checkForUpdate() {
        // The checking state greys out the button, so bindListeners ignores taps until a result
        // arrives. It also hides the update details.
        updateUpdateButton(getString(R.string.settings_checking_update), BUTTON_STATE_CHECKING_UPDATE);
        showLoadingDialog();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // This is a blocking network call, so it runs on the executor started at the end
                // of this method.
                final int resultCode = CloudApi.getNewestAppVersion();
                // The result handling touches views and dialogs, so it is posted back to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        if (resultCode == 0) {
                            // The four fields under "getNewestAppVersionWithPlatform" are saved
                            // before the comparison. This way initData can decide on "update now"
                            // later without a new check.
                            AppPrefs.setNewestVersionCode(AppContext.getCloudResults().getIntResult("getNewestAppVersionWithPlatform", "versionCode").getIntValue());
                            AppPrefs.setNewestVersionName(AppContext.getCloudResults().getStringResult("getNewestAppVersionWithPlatform", "versionName").getStringValue());
                            AppPrefs.setNewestVersionLog(AppContext.getCloudResults().getStringResult("getNewestAppVersionWithPlatform", "versionLog").getStringValue());
                            AppPrefs.setNewestAppUrl(AppContext.getCloudResults().getStringResult("getNewestAppVersionWithPlatform", "appUrl").getStringValue());
                            // Example: a server versionCode of 42 against an installed 41 offers
                            // "update now"; 42 against 42 falls through to resetUpdateState.
                            if (AppContext.getCloudResults().getIntResult("getNewestAppVersionWithPlatform", "versionCode").getIntValue() > AppUtil.getVersionCode(AboutActivity.this)) {
                                AppContext.setNewFlag(true, "newApp");
                                updateUpdateButton(getString(R.string.settings_update_now), BUTTON_STATE_UPDATE_NOW);
                                updateVersionText.setText(AppPrefs.getUpdateVersionText());
                                updateDetailsText.setText(AppPrefs.getUpdateDetailsText());
                            } else {
                                //和服务器版本号一致，做最新版本处理
                                resetUpdateState();
                            }
                        } else if (resultCode == -1) {
                            // Codes -1 and unknown codes both reach updateHandler with what = 1.
                            // Code -1 gets a generic text, while other codes get a per-code
                            // message from StringUtil.
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = StringUtil.getString(R.string.app_settings_get_error);
                            updateHandler.sendMessage(msg);
                        } else if (resultCode == -23001) {
                            // 当成已经是最新版本
                            resetUpdateState();
                        } else {
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = StringUtil.getErrorMessage(resultCode);
                            updateHandler.sendMessage(msg);
                        }
                    }
                });
            }
        };
        AppExecutors.getExecutor().execute(r);
    }

    /**
     * 重置更新状态
     */
    private void resetUpdateState() {
        // Clears the persisted new-app pref. The in-memory "newApp" flag is cleared only when the
        // message store holds no entry for the router's MAC. That MAC comes from the current
        // device when logged in with one, otherwise from the saved MAC (default "").
        updateUpdateButton(getString(R.string.settings_check_update), BUTTON_STATE_CHECK_UPDATE);
        AppPrefs.setHasNewApp(false);
        // 恢复通知小圆点，当路由器不存在时改用保存的MAC地址查询
        if (AppContext.isLoggedIn() && AppContext.RouterRepository.getCurrentDevice() != null) {
            if (!AppContext.getMsgStore().containsMac(AppContext.RouterRepository.getCurrentDevice().mac)) {
                AppContext.setNewFlag(false, "newApp");
            }
        } else {
            if (!AppContext.getMsgStore().containsMac(AppPrefs.getRouterMac(""))) {
                AppContext.setNewFlag(false, "newApp");
            }
        }
        ToastUtil.show(R.string.app_settings_last_version);
    }

    /**
     * Cancel the downloading progress
     */
    private void cancelDownload() {
        // -1 is the sentinel for "no download recorded". The id is reset after removal, so a
        // second call does nothing.
        long downloadId = AppPrefs.getDownloadId(-1L);
        if (downloadId != -1L) {
            DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            downloadManager.remove(downloadId);
            AppPrefs.setDownloadId(-1L);
        }
    }

    /**
     * 显示加载框
     */
    private void showLoadingDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is reused and shown at most once, so overlapping calls do not stack
                // dialogs.
                if (loadingDialog == null) {
                    loadingDialog = LoadingDialog.create(AboutActivity.this, false);
                }
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }
        });
    }

    private void showDownloadErrorDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Returns the button to "update now" so the user can start the download again from
                // the main button.
                updateUpdateButton(getString(R.string.settings_update_now), BUTTON_STATE_UPDATE_NOW);
                final ConfirmDialog dialog = new ConfirmDialog(context);
                dialog.setMessageRes(R.string.app_settings_download_error);
                dialog.setCancelable(false);
                dialog.setButtonMode(1);
                dialog.getNegativeButton().setText(R.string.common_cancel);
                dialog.getPositiveButton().setText(R.string.common_try_again);
                dialog.setOnButtonClickListener(new ConfirmDialog.ClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Runs for both buttons, removing the download whose id is stored in
                        // AppPrefs. The positive button then retries with the stored download URL.
                        cancelDownload();
                        if(v.getId() == dialog.getPositiveButton().getId()) {
                            downloadWithNetworkCheck(AppPrefs.getDownloadUrl());
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public void loadData() {
        // Check update action
        if (getIntent().hasExtra("EXTRA_CHECK_UPDATE") && getIntent().getBooleanExtra("EXTRA_CHECK_UPDATE", false)) {
            checkForUpdate();
        } else if (getIntent().hasExtra("EXTRA_DOWNLOAD_APK") && getIntent().getBooleanExtra("EXTRA_DOWNLOAD_APK", false)) {
            updateUpdateButton(getString(R.string.settings_update_now), BUTTON_STATE_UPDATE_NOW);
            updateVersionText.setText(AppPrefs.getUpdateVersionText());
            updateDetailsText.setText(AppPrefs.getUpdateDetailsText());
            // The URL may be null or empty; handleDownload then falls back to the cached cloud
            // result.
            String url = getIntent().getStringExtra("EXTRA_DOWNLOAD_URL");
            handleDownload(url);
        } else if (getIntent().hasExtra("EXTRA_NEW_VERSION") && getIntent().getBooleanExtra("EXTRA_NEW_VERSION", false)) {
            updateUpdateButton(getString(R.string.settings_update_now), BUTTON_STATE_UPDATE_NOW);
            updateVersionText.setText(AppPrefs.getUpdateVersionText());
            updateDetailsText.setText(AppPrefs.getUpdateDetailsText());
        }
    }

    @Override
    protected void setLayout() {
        setContentLayout(R.layout.activity_cloud_app_settings);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        // Mirrors onResume: the feedback service runs only while a logged-in user has this page
        // resumed.
        if (AppContext.isLoggedIn()) {
            stopService(new Intent(AppContext.getContext(), FeedbackService.class));
        }
        // Each receiver is unregistered exactly once per onResume registration. Unregistering a
        // receiver that is not registered throws IllegalArgumentException.
        unregisterReceiver(pushMsgReceiver);
        unregisterReceiver(updateIndicatorReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The permission argument accepts broadcasts only from senders holding that permission.
        registerReceiver(updateIndicatorReceiver, new IntentFilter("com.jaltatia.cloudapp.update_indicator"),
                "com.jaltatia.permission.SEND_PUSH_MSG", null);
        registerReceiver(pushMsgReceiver, new IntentFilter("com.jaltatia.cloudapp.msgpush"),
                "com.jaltatia.permission.SEND_PUSH_MSG", null);
        // Refreshes the feedback dot here because broadcasts sent while the page was paused were
        // not received.
        if (AppPrefs.hasNewFeedback()) {
            feedbackItem.getRightTextView().setVisibility(View.VISIBLE);
        } else {
            feedbackItem.getRightTextView().setVisibility(View.INVISIBLE);
        }
        if (AppContext.isLoggedIn()) {
            startService(new Intent(AppContext.getContext(), FeedbackService.class));
        }
        super.onResume();
    }

    @Override
    protected void bindListeners() {
        getTitleLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        updateItem.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps in the checking or downloading states match neither branch and are ignored.
                if (buttonState == BUTTON_STATE_CHECK_UPDATE) {
                    checkForUpdate();
                } else if (buttonState == BUTTON_STATE_UPDATE_NOW) {
                    handleDownload(AppPrefs.getDownloadUrl());
                }
            }
        });

        feedbackItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.startActivity(AboutActivity.this, FeedbackMsgActivity.class);
            }
        });

        // 服务协议
        findViewById(R.id.tv_service_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUserAgreementClick(v);
            }
        });
    }

    @Override
    protected void initData() {
        setTitle(R.string.advanced_settings_app_setting);
        initTitleBar(); setupBackButton();
        showTitleRight();
        versionText.setText(AppUtil.getVersionName());
        DialogUtil.setupFeedbackItem(this, feedbackItem);

        //是否需要更新
        if (AppUtil.getVersionCode(this) < AppPrefs.getNewestVersionCode(-1) || AppPrefs.hasNewApp()) {
            updateUpdateButton(getString(R.string.settings_update_now), BUTTON_STATE_UPDATE_NOW);
        }

        boolean hasFeature = false;
        FeatureConfig r = AppContext.state.getFeatureConfig();
        // Feedback is shown only when a feature config exists and its feedbackSupport is exactly
        // 1.
        if (r != null && r.feedbackSupport == 1) {
            hasFeature = true;
        }
        if (hasFeature) {
            feedbackView.setVisibility(View.VISIBLE);
            feedbackItem.setVisibility(View.VISIBLE);
        } else {
            feedbackView.setVisibility(View.GONE);
            feedbackItem.setVisibility(View.GONE);
        }
        // Any state other than "update now" is forced to "check update", which also hides the
        // update details.
        if (buttonState != BUTTON_STATE_UPDATE_NOW) {
            updateUpdateButton(getString(R.string.settings_check_update), BUTTON_STATE_CHECK_UPDATE);
        }
    }

    private void downloadWithNetworkCheck(final String url) {
        // An empty or null URL opens the error dialog, whose retry button runs a fresh update
        // check instead of a download.
        if (TextUtils.isEmpty(url)) {
            showErrorDialog(StringUtil.getString(R.string.app_settings_download_error));
            return;
        }

        // Check Wi-Fi connection
        ConnectivityManager cm = (ConnectivityManager) AboutActivity.this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // On Wi-Fi the request is limited to Wi-Fi. Otherwise the user must confirm a download
        // over mobile data.
        if (activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
            startDownloadManager(url, DownloadManager.Request.NETWORK_WIFI);
        } else {
            final ConfirmDialog dialog = new ConfirmDialog(context);
            dialog.getNegativeButton().setText(R.string.common_cancel);
            dialog.getPositiveButton().setText(R.string.common_ok);
            dialog.setMessageRes(R.string.app_settings_update_not_wifi);
            dialog.setOnButtonClickListener(new ConfirmDialog.ClickListener() {
                @Override
                public void onClick(View v) {
                    if(v.getId() == dialog.getPositiveButton().getId()) {
                        startDownloadManager(url, DownloadManager.Request.NETWORK_MOBILE);
                    } else {
                        // handleDownload has already set the downloading state, so cancelling has
                        // to restore "update now" or the button would stay greyed out.
                        updateUpdateButton(getString(R.string.settings_update_now), BUTTON_STATE_UPDATE_NOW);
                    }
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }


    private void handleDownload(final String url) {
        // Entering the downloading state first makes the button ignore taps while the record is
        // looked up.
        updateUpdateButton(getString(R.string.settings_update_start_download), BUTTON_STATE_UPDATE_DOWNLOADING);
        String downloadUrl = TextUtils.isEmpty(url) ? AppContext.getCloudResults().getStringResult("getNewestAppVersionWithPlatform", "appUrl").getStringValue() : url;
        // An existing record for the same URL is handled by its status rather than enqueued again.
        DownloadInfo info = queryDownloadRecord(downloadUrl);
        if (info == null) {
            downloadWithNetworkCheck(downloadUrl);
        } else {
            switch (info.status) {
                // For pending, paused and running records only a toast is shown, and the button
                // stays in the downloading state.
                case DownloadManager.STATUS_PENDING:
                    ToastUtil.show(R.string.app_settings_update_status_pending);
                    break;
                case DownloadManager.STATUS_PAUSED:
                    ToastUtil.show(R.string.app_settings_update_status_paused);
                    break;
                case DownloadManager.STATUS_RUNNING:
                    ToastUtil.show(R.string.app_settings_update_status_running);
                    break;
                case DownloadManager.STATUS_FAILED:
                    showDownloadErrorDialog();
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    // The downloaded file is installed only when it parses as an APK with this
                    // app's package name; otherwise the failure dialog is shown.
                    if (isValidApkUri(this, Uri.parse(info.localUri))) {
                        AppUtil.installDownloadedFirmware(this, info.localUri, info.localPath);
                        // Once the install is handed off, the button returns to "check update".
                        updateUpdateButton(getString(R.string.settings_check_update), BUTTON_STATE_CHECK_UPDATE);
                    } else {
                        showDownloadErrorDialog();
                    }
                    break;
            }
        }
    }

    /**
     * Query the record by download Uri
     * @param uri The unique string of download uri
     * @return DownloadInfo object or null if no recode in database
     */
    private DownloadInfo queryDownloadRecord(String uri) {
        DownloadManager.Query query = new DownloadManager.Query();
        // The filter ORs all five status bits, so every record is returned and the match is made
        // on URI alone.
        query.setFilterByStatus(DownloadManager.STATUS_FAILED | DownloadManager.STATUS_PAUSED | DownloadManager.STATUS_PENDING
                | DownloadManager.STATUS_RUNNING | DownloadManager.STATUS_SUCCESSFUL);
        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor c = manager.query(query);
        if (c == null) {
            return null;
        } else {
            // A linear scan that returns the first record whose URI equals the argument exactly;
            // compareTo of 0 means the strings are equal.
            while (c.moveToNext()) {
                String itemUri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI));
                if (itemUri.compareTo(uri) == 0) {
                    DownloadInfo info = new DownloadInfo();
                    info.status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    info.localUri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    // Above API 23 the path is taken from the local URI, and stays null when that
                    // URI is null. On older releases the COLUMN_LOCAL_FILENAME column is read
                    // instead.
                    if (Build.VERSION.SDK_INT > 23) {
                        if (info.localUri != null) {
                            Uri file = Uri.parse(info.localUri);
                            info.localPath = file.getPath();
                        }
                    } else {
                        info.localPath = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                    }
                    // The cursor is closed on both the match and the no-match paths before
                    // returning.
                    c.close();
                    return info;
                }
            }
            c.close();
            return null;
        }
    }

    /**
     * Show the error dialog
     */
    private void showErrorDialog(final String message) {
        // Posted to the UI thread so it can be called from any thread. The dialog is not
        // cancelable, so the user must choose cancel or retry, and retry reruns checkForUpdate.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final ConfirmDialog dialog = new ConfirmDialog(context);
                dialog.setMessage(message);
                dialog.setCancelable(false);
                dialog.setButtonMode(1);
                dialog.getNegativeButton().setText(R.string.common_cancel);
                dialog.getPositiveButton().setText(R.string.common_try_again);
                dialog.setOnButtonClickListener(new ConfirmDialog.ClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(v.getId() == dialog.getPositiveButton().getId()) {
                            checkForUpdate();
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * 根据不同状态 来修改布局
     *
     * @param text  按钮文字
     * @param state 按钮状态
     */
    private void updateUpdateButton(String text, int state) {
        // The only writer of buttonState, so the click listener always sees the state last drawn.
        buttonState = state;
        Button button = updateItem.getRightButton();
        button.setText(text);
        // "Check update" and "update now" get the active look: white text on the drawable
        // background. The two busy states get grey text on white.
        int textColor = state == BUTTON_STATE_CHECK_UPDATE || state == BUTTON_STATE_UPDATE_NOW ?
                getResources().getColor(R.color.white) : getResources().getColor(R.color.black_30);
        button.setTextColor(textColor);
        int bgColor = state == BUTTON_STATE_CHECK_UPDATE || state == BUTTON_STATE_UPDATE_NOW ?
                R.drawable.bg_settings_update_check : R.color.white;
        button.setBackgroundResource(bgColor);
        // Both expressions test the same condition. The update details and their divider show only
        // for "update now" and "downloading".
        updateContainer.setVisibility(state != BUTTON_STATE_CHECKING_UPDATE && state != BUTTON_STATE_CHECK_UPDATE ?
                View.VISIBLE : View.GONE);
        updateLineContainer.setVisibility(state == BUTTON_STATE_CHECKING_UPDATE || state == BUTTON_STATE_CHECK_UPDATE ?
                View.GONE : View.VISIBLE);
    }


    @Override
    protected void findViews(View view) {
        versionText = (TextView) findViewById(R.id.tv_cloud_app_settings_version);
        updateItem = (DoubleTextImageViewItem) findViewById(R.id.dtiv_cloud_app_settings_update);
        feedbackItem = (DoubleTextImageViewItem) findViewById(R.id.dtiv_cloud_app_settings_feedback);
        feedbackView = findViewById(R.id.view_feedback);

        updateContainer = findViewById(R.id.view_container_update);
        updateLineContainer = findViewById(R.id.view_container_update_line);
        updateVersionText = (TextView) findViewById(R.id.tv_update_version);
        updateDetailsText = (TextView) findViewById(R.id.tv_update_details);
    }

    /**
     * 查看用户协议
     */
    private void onUserAgreementClick(View v) {
        startActivity(new Intent(this, UserAgreementActivity.class));
    }

    private void startDownloadManager(String url, int networkType) {
        // The downloading state is set again here because the mobile-data dialog's cancel path may
        // have switched it back to "update now".
        updateUpdateButton(getString(R.string.settings_update_start_download), BUTTON_STATE_UPDATE_DOWNLOADING);
        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);
        // The fixed name means every enqueued update targets the same file name in the chosen
        // directory.
        String filename = "update.apk";
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // The MIME type comes from the URL's extension; for example, a URL ending in .apk maps to
        // the Android package archive type.
        request.setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url)));
        request.setVisibleInDownloadsUi(true);
        request.setTitle(getResources().getString(R.string.app_name));
        // Prefers the app's own external files directory and falls back to the public Downloads
        // directory when that is unavailable.
        if (getExternalFilesDir(null) != null) {
            request.setDestinationInExternalFilesDir(context, null, filename);
        } else {
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
        }
        request.setAllowedNetworkTypes(networkType);

        try {
            // The returned id is saved so cancelDownload can remove this download later.
            AppPrefs.setDownloadId(downloadManager.enqueue(request));
        } catch (IllegalArgumentException e) {
            ToastUtil.show(R.string.app_settings_download_manager_error);
            updateUpdateButton(getString(R.string.settings_update_now), BUTTON_STATE_UPDATE_NOW);
        }
    }

    /**
     * 启动about界面，并显示新版本
     * @param context
     */
    public static void startWithNewVersion(Context context) {
        Intent launchIntent = new Intent(context, AboutActivity.class);
        // loadData reads this extra in its third branch to show the stored version text and
        // details.
        launchIntent.putExtra("EXTRA_NEW_VERSION", true);
        context.startActivity(launchIntent);
    }

    /**
     * Carries the three columns read from a DownloadManager record. localPath can stay null on
     * newer releases when the record has no local URI.
     */
    class DownloadInfo {
        public String localPath;
        public String localUri;
        public int status;
    }

    /**
     * The values 0 to 3 are compared with == in the click listener, initData and
     * updateUpdateButton.
     */
    private static final int BUTTON_STATE_CHECK_UPDATE          = 0;
    private static final int BUTTON_STATE_CHECKING_UPDATE       = 1;
    private static final int BUTTON_STATE_UPDATE_NOW            = 2;
    private static final int BUTTON_STATE_UPDATE_DOWNLOADING    = 3;




    /**
     * Reads the archive at the URI's path. It returns true only when the archive parses and its
     * package name equals this app's; any exception yields false.
     */
    public boolean isValidApkUri(Context context, Uri uri) {

        PackageManager pm = context.getPackageManager();
        boolean isCorrect = false;
        try{
            PackageInfo info = pm.getPackageArchiveInfo(uri.getPath(), PackageManager.GET_ACTIVITIES);

            if (info != null && context.getPackageName().equals(info.packageName)) {
                LogUtil.debug("getUninatllApkInfo All " + uri.getPath());
                isCorrect = true;
            }
        }catch (Exception e){
            LogUtil.debug("getUninatllApkInfo NOT All" + uri.getPath());
        }

        return isCorrect;
    }
    public static void start(Context context) {
        // Starts the page with no extras, so loadData takes none of its branches.
        context.startActivity(new Intent(context, AboutActivity.class));
    }
}
