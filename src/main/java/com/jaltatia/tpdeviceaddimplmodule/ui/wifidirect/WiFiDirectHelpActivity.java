/*
 * Shows a help screen with a back button and, for list type 5, the WiFi-direct hint texts.
 * onCreate first lets AppRecoveryUtils decide whether to finish at once; if it does, setup is
 * skipped, and onDestroy hands the same flag back to restoreActivity. The list type comes from an
 * intent extra, which start omits and startWithListType sets.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui.wifidirect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.uifoundation.view.TitleBar;

import tracelog.MethodTrace;

import app.track2.TrackProxy;

import app.res.StringRes;
import app.deviceadd.DrawableIds;
import app.deviceadd.IdRes;

import app.ui.binding5.InfoPanelBinding;

import app.devicehelper.AppRecoveryUtils;

public class WiFiDirectHelpActivity extends CommonBaseActivity {
    /**
     * Intent key shared by startWithListType and onCreate.
     */
    private static final String EXTRA_LIST_TYPE = "extra_list_type";

    public int listType;
    public TextView hintTextView;
    public TextView subHintTextView;
    public TextView hiddenTextView;
    /**
     * True when recoverAndFinish ended the activity in onCreate; onDestroy passes it to
     * restoreActivity.
     */
    public boolean skipInit = false;


    @Override
    public void onCreate(Bundle bundle) {
        MethodTrace.enter(75763);
        skipInit = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        // Returning before super.onCreate skips the layout and all view setup.
        if (skipInit) {
            MethodTrace.exit(75763);
            return;
        }
        super.onCreate(bundle);
        setContentView(((InfoPanelBinding) getBinding()).getRootLayout());
        // Defaults to -1 when the extra is absent, as after start, so the layout's own texts stay.
        listType = getIntent().getIntExtra(EXTRA_LIST_TYPE, -1);
        initView();
        MethodTrace.exit(75763);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(75786);
        // When restoreActivity returns true, super.onDestroy is not called.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, skipInit)) {
            MethodTrace.exit(75786);
            return;
        }
        super.onDestroy();
        MethodTrace.exit(75786);
    }

    @Override
    public InfoPanelBinding createBinding() {
        MethodTrace.enter(75757);
        InfoPanelBinding infoPanelBinding = InfoPanelBinding.inflate(getLayoutInflater());
        MethodTrace.exit(75757);
        return infoPanelBinding;
    }

    public void initData() {
    }

    public final void initView() {
        MethodTrace.enter(75773);
        // 初始化标题栏
        TitleBar titleBar = findViewById(IdRes.helpTitleBar);
        titleBar.updateDividerVisibility(View.INVISIBLE);
        titleBar.updateLeftImage(DrawableIds.backIcon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.enter(75749);
                TrackProxy.instance.onViewClicked(v);
                finish();
                MethodTrace.exit(75749);
            }
        });

        // Only type 5 swaps in the WiFi-direct texts; any other value leaves the views as
        // inflated.
        if (listType == 5) {
            hiddenTextView = findViewById(IdRes.helpHiddenText);
            // INVISIBLE hides the text but keeps its space in the layout.
            hiddenTextView.setVisibility(View.INVISIBLE);
            hintTextView = findViewById(IdRes.helpHintText);
            hintTextView.setText(StringRes.wifiDirectHelpHint);
            subHintTextView = findViewById(IdRes.helpSubHintText);
            subHintTextView.setText(StringRes.wifiDirectHelpSubHint);
        }
        MethodTrace.exit(75773);
    }

    public static void start(Activity activity) {
        MethodTrace.enter(75775);
        Intent intent = new Intent(activity, WiFiDirectHelpActivity.class);
        activity.startActivity(intent);
        MethodTrace.exit(75775);
    }

    /**
     * Passing 5 gives the WiFi-direct help texts; other values keep the default screen.
     */
    public static void startWithListType(Activity activity, int listType) {
        MethodTrace.enter(75780);
        Intent intent = new Intent(activity, WiFiDirectHelpActivity.class);
        intent.putExtra(EXTRA_LIST_TYPE, listType);
        activity.startActivity(intent);
        MethodTrace.exit(75780);
    }

}
