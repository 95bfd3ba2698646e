/*
 * Shows the details of one terminal passed as a parcelable extra: name, model, bind time and last
 * login time, each in a SettingItemView row. Only the name row reacts to clicks. It opens
 * MineTerminalEditActivity, and when that returns result code 1, the terminal is fetched again
 * from the account controller by UUID and the name row is updated. initData must run before
 * initViews. initViews returns early, with no title bar or rows set up, when no terminal info
 * arrived.
 */
package com.jaltatia.tpaccountimplmodule.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.jaltatia.tpaccountimplmodule.bean.TerminalInfo;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.util.TPTimeUtils;

import java.text.SimpleDateFormat;

import account2.AccountManager;
import account2.CloudAccountService;
import account2.ResourceIds;
import account2.ViewIds;

import app.devicehelper.AppRecoveryUtils;

import tracelog.MethodTrace;

import app.track2.TrackProxy;

import app.binding6.SettingsListBinding;

/*
 * 功能：
 * 1. 使用SettingItemView填充
 * 2. 只有名称支持更改
 * */

public class MineTerminalInfoActivity extends CommonBaseActivity implements SettingItemView.OnItemViewClickListener {
    private CloudAccountService terminalController;

    private LinearLayout infoLayout;
    private SettingItemView nameItem;
    private SettingItemView modelItem;
    private SettingItemView bindTimeItem;
    private SettingItemView lastLoginItem;
    private TerminalInfo terminalInfo;
    private boolean isBlocked;

    /**
     * Uses request code 2201. Unlike the editor's start, it sets no custom transition.
     */
    public static void start(Activity activity, TerminalInfo terminalInfo) {
        MethodTrace.enter(28980);
        Intent intent = new Intent(activity, MineTerminalInfoActivity.class);
        intent.putExtra("extra_terminal_info", terminalInfo);
        activity.startActivityForResult(intent, 2201);
        MethodTrace.exit(28980);
    }

    @Override
    public androidx.viewbinding.ViewBinding createBinding() {
        MethodTrace.enter(28999);
        SettingsListBinding sInflate = inflateBinding();
        MethodTrace.exit(28999);
        return sInflate;
    }

    public SettingsListBinding inflateBinding() {
        MethodTrace.enter(28997);
        SettingsListBinding sInflate = SettingsListBinding.inflate(getLayoutInflater());
        MethodTrace.exit(28997);
        return sInflate;
    }

    /**
     * Left empty because all view setup happens in initViews, called from onCreate after initData.
     */
    @Override
    public void initView() {
    }

    private void initData() {
        MethodTrace.enter(28930);
        terminalController = AccountManager.instance;
        terminalInfo = getIntent().getParcelableExtra("extra_terminal_info");
        MethodTrace.exit(28930);
    }

    private void initViews() {
        MethodTrace.enter(28973);
        if (terminalInfo == null) {
            MethodTrace.exit(28973);
            return;
        }

        TitleBar titleBar = findViewById(ViewIds.st_title_bar);
        titleBar.updateLeftImage(this)
                .updateCenterText(getString(ResourceIds.terminal_info_title));

        infoLayout = findViewById(ViewIds.setting_ll_terminal_info);
        nameItem = findViewById(ViewIds.setting_item_name);
        // Fallback label for an empty name or model. It is the second underscore-separated part of
        // the app type, so "abc_def" gives "def"; a value without an underscore is used whole, and
        // a null app type gives an empty string.
        String appType = "";
        if (terminalInfo.getAppType() != null) {
            appType = terminalInfo.getAppType().split("_").length > 1 ? terminalInfo.getAppType().split("_")[1] : terminalInfo.getAppType();
        }
        nameItem.setSingleLineWithRightTextStyle(TextUtils.isEmpty(terminalInfo.getTerminalName())? appType :  terminalInfo.getTerminalName());
        nameItem.setOnItemViewClickListener(this);

        modelItem = findViewById(ViewIds.setting_item_model);
        modelItem.setSingleLineWithRightTextStyle(TextUtils.isEmpty(terminalInfo.getModel())? appType : terminalInfo.getModel());
        modelItem.setNextIvVisibility(false);

        // One formatter with pattern yyyy-MM-dd HH:mm:ss serves both timestamps below.
        SimpleDateFormat dateFormat = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone("yyyy-MM-dd HH:mm:ss");
        bindTimeItem = findViewById(ViewIds.setting_item_bind_time);
        // An unbound terminal hides the bind time row instead of showing a timestamp.
        if(terminalInfo.isBound()){
            String bindTime = TPTimeUtils.getTimeStringFromUTCLong(dateFormat,terminalInfo.getBindTimestamp());
            bindTimeItem.setSingleLineWithRightTextStyle(bindTime);
            bindTimeItem.setNextIvVisibility(false);
        }else {
            bindTimeItem.setVisibility(View.GONE);
        }
        
        // The last login row is filled whether or not the terminal is bound.
        String lastLoginTime = TPTimeUtils.getTimeStringFromUTCLong(dateFormat,terminalInfo.getLastLoginTimestamp());
        lastLoginItem = findViewById(ViewIds.setting_item_last_login_time);
        lastLoginItem.setSingleLineWithRightTextStyle(lastLoginTime);
        lastLoginItem.setNextIvVisibility(false);
        MethodTrace.exit(28973);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.enter(28925);
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 is what the editor sets after a successful rename. The terminal is read
        // again from the controller rather than from the returned intent, and a null lookup leaves
        // the old info and label in place.
        if (resultCode == 1) {
            TerminalInfo temp = terminalController.getTerminalInfo(terminalInfo.getTerminalUUID());
            if(temp != null){
                terminalInfo = temp;
                nameItem.updateRightTv(temp.getTerminalName());
            }
        }
        MethodTrace.exit(28925);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(28911);
        // Same recovery pattern as the editor: when the activity is finished here, super.onCreate
        // and all setup are skipped, and onDestroy receives the flag.
        isBlocked = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (isBlocked) {
            MethodTrace.exit(28911);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(((SettingsListBinding) getBinding()).getRoot());
        initData();
        initViews();
        MethodTrace.exit(28911);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(29002);
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, isBlocked)) {
            MethodTrace.exit(29002);
            return;
        }
        super.onDestroy();
        MethodTrace.exit(29002);
    }

    @Override
    public void onClick(View view) {
        MethodTrace.enter(28920);
        TrackProxy.instance.onViewClicked(view);
        super.onClick(view);
        // shb_iv_left is the back icon set up by updateLeftImage in initViews.
        if (view.getId() == ViewIds.shb_iv_left) {
            onBackPressed();
        }
        MethodTrace.exit(28920);
    }

    @Override
    public void onItemSwitchClicked(SettingItemView itemView) {
    }

    @Override
    public void onItemViewClicked(SettingItemView itemView) {
        MethodTrace.enter(28992);
        int id = itemView.getId();
        // Skips the click when no terminal info was received. The prefill is the row's displayed
        // text rather than the terminal's stored name, so after the app type fallback the editor
        // starts with that fallback label.
        if (id == ViewIds.setting_item_name && terminalInfo != null) {
            // 终端名称，修改
            MineTerminalEditActivity.start(MineTerminalInfoActivity.this, terminalInfo.getTerminalUUID(), nameItem.getRightText());
        }
        MethodTrace.exit(28992);
    }
}
