/*
 * Shows a full-screen guide page whose one button closes it. onCreate first asks AppRecoveryUtils
 * whether to stop early, and hands the resulting skipCreate flag back to it in onDestroy.
 * Otherwise onCreate inflates the view binding, reads the account extras and wires the button. A
 * click deletes APK files under the download directory on a worker thread, then either opens
 * MainActivity on tab 2 or sets result code 1, and finishes.
 */
package com.jaltatia.superapp.ui.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.devicehelper.AppRecoveryUtils;
import app.track2.TrackProxy;
import app.constants.StoragePaths;
import binding.GuideActivityBinding;
import tracelog.MethodTrace;
import androidx.viewbinding.ViewBinding;

import com.jaltatia.ipc.R;
import com.jaltatia.superapp.ui.main.MainActivity;
import com.jaltatia.thread.TPThreadUtils;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;

import java.io.File;

/**
 * App guide page
 */
public class AppGuideActivity extends CommonBaseActivity {

    public static final String TAG;

    public TextView mGuideBtn;
    public String mAccountId;
    public String mAccountPwd;
    /**
     * Set in onCreate from the recovery check and passed to restoreActivity in onDestroy, so
     * teardown knows whether normal creation was skipped.
     */
    public boolean skipCreate;

    static {
        MethodTrace.enter(55781);
        TAG = AppGuideActivity.class.getSimpleName();
        MethodTrace.exit(55781);
    }

    /**
     * Launches the guide for a result with request code 103, so the caller's onActivityResult sees
     * result 1 only when both credentials passed here are non-empty.
     */
    public static void start(Activity activity, String accountId, String accountPwd) {
        MethodTrace.enter(55758);
        Intent intent = new Intent(activity, AppGuideActivity.class);
        intent.putExtra("account_id", accountId);
        intent.putExtra("account_pwd", accountPwd);
        activity.startActivityForResult(intent, 103);
        MethodTrace.exit(55758);
    }

    @Override
    public ViewBinding createBinding() {
        MethodTrace.enter(55771);
        GuideActivityBinding binding = inflateBinding();
        MethodTrace.exit(55771);
        return binding;
    }

    public GuideActivityBinding inflateBinding() {
        MethodTrace.enter(55711);
        GuideActivityBinding binding = GuideActivityBinding.inflate(getLayoutInflater());
        MethodTrace.exit(55711);
        return binding;
    }

    /**
     * Empty override: the back key does nothing, leaving the guide button as the exit path shown
     * here.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(55703);
        // Runs before super.onCreate; when the helper returns true the method returns at once,
        // skipping layout and extras, so mGuideBtn and the account fields stay null.
        skipCreate = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (skipCreate) {
            MethodTrace.exit(55703);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(((GuideActivityBinding) getBinding()).getRoot());
        readAccountExtras();
        initViews();
        MethodTrace.exit(55703);
    }

    public final void readAccountExtras() {
        MethodTrace.enter(55725);
        Intent intent = getIntent();
        mAccountPwd = intent.getStringExtra("account_pwd");
        // A missing extra becomes "" rather than null, so finishWithResult can call isEmpty on
        // both fields without a null check.
        mAccountPwd = mAccountPwd == null ? "" : mAccountPwd;

        mAccountId = intent.getStringExtra("account_id");
        mAccountId = mAccountId == null ? "" : mAccountId;
        MethodTrace.exit(55725);
    }

    @Override
    public void initView() {

    }

    public final void initViews() {
        MethodTrace.enter(55733);
        setFullScreen(true);

        mGuideBtn = findViewById(R.id.app_guide_btn);
        mGuideBtn.setOnClickListener(this);
        MethodTrace.exit(55733);
    }

    @Override
    public void onClick(View view) {
        MethodTrace.enter(55718);
        TrackProxy.INSTANCE.onViewClicked(view);
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.app_guide_btn) {
            // Deletion runs on TPThreadUtils' executor and is not awaited, so the activity may
            // finish before the files are gone.
            TPThreadUtils.INSTANCE.execute(this::clearApkCache);
            finishWithResult();
            finish();
        }
        MethodTrace.exit(55718);
    }

    private void clearApkCache() {
        MethodTrace.enter(55775);
        File apkDir = new File(StoragePaths.DOWNLOAD_DIR);
        deleteRecursively(apkDir);
        MethodTrace.exit(55775);
    }

    // Deletes every file whose name contains ".apk" under the given file; always returns true.
    public final boolean deleteRecursively(File f) {
        MethodTrace.enter(55748);
        if (f.exists()) {
            if (f.isFile()) {
                // Substring match, not suffix: "a.apk" and "a.apk.part" both qualify; directories
                // themselves are never deleted, only matching files inside them.
                if (f.getName().contains(".apk")) {
                    // A failed delete ends this call only; the parent loop ignores the return
                    // value and carries on with the remaining siblings.
                    if (!f.delete()) {
                        MethodTrace.exit(55748);
                        return true;
                    }
                }
            } else if (f.isDirectory()) {
                File[] subFiles = f.listFiles();
                if (subFiles != null) {
                    for (File subFile : subFiles) {
                        deleteRecursively(subFile);
                    }
                }
            }
        }

        MethodTrace.exit(55748);
        return true;
    }

    public void finishWithResult() {
        MethodTrace.enter(55768);
        // Example: id "42" with password "" starts MainActivity on tab 2 and sets no result code;
        // id "42" with password "x" sets result 1.
        if (mAccountPwd.isEmpty() || mAccountId.isEmpty()) {
            MainActivity.startWithTab(this, 2);
        } else {
            setResult(1);
        }
        MethodTrace.exit(55768);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(55785);
        // Receives the skipCreate flag recorded in onCreate; when the helper returns true,
        // super.onDestroy is not called.
        if  (AppRecoveryUtils.INSTANCE.restoreActivity(this, skipCreate)) {
            MethodTrace.exit(55785);
            return;
        }
        super.onDestroy();
        MethodTrace.exit(55785);
    }
}
