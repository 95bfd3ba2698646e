/*
 * Lets the user rename one terminal. It reads a device id and the current name from the launching
 * intent, prefills the name field, and checks each input with the device-name sanity check and
 * against the names in the account's terminal list. Pressing save re-runs validation, and the
 * rename request goes out through AccountManager only when the shared validateResult field holds a
 * non-negative error code. On success the activity returns result code 1 with the new name.
 * onCreate runs initData before initViews because the prefill and the validator read deviceName,
 * sanityCheckUtil and terminalList.
 */
package com.jaltatia.tpaccountimplmodule.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils;
import com.jaltatia.tool.sanitycheck.SanityCheckResult;
import com.jaltatia.tool.sanitycheck.SanityCheckUtil;
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl;
import com.jaltatia.tpaccountimplmodule.bean.TerminalInfo;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.uifoundation.edittext.TPCommonEditText;
import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;
import com.jaltatia.uifoundation.edittext.TPEditTextValidator;
import com.jaltatia.uifoundation.view.TitleBar;

import java.util.ArrayList;

import account2.AccountManager;
import app.core.base.AnimIds;
import account2.CloudAccountService;
import account2.ResourceIds;
import account2.ViewIds;

import app.async.ResponseCallback;

import app.binding6.EditTextBinding;

import app.devicehelper.AppRecoveryUtils;

import tracelog.MethodTrace;

import app.track2.TrackProxy;

public class MineTerminalEditActivity extends CommonBaseActivity {
    private static final String TAG;

    private CloudAccountService terminalController;

    /**
     * Tag attached to the rename request and added to the pending list in initView so onDestroy
     * can hand it to the controller. The static block builds it from the simple class name, giving
     * MineTerminalEditActivity_cloudReqUpdateTerminalName.
     */
    private static final String REQUEST_TAG;

    private TitleBar titleBar;
    private TPCommonEditTextCombine nameEditText;
    private String deviceId;
    private String deviceName;
    /**
     * Last validation outcome: the validator writes it and the save click reads it, and a negative
     * errorCode blocks saving. The constructor sets it to code 0 so it is non-null before any
     * validation runs.
     */
    private SanityCheckResult validateResult;
    private SanityCheckUtil sanityCheckUtil;
    /**
     * Taken from the controller in initData and used only by isNameDuplicated, so it must be set
     * before the first validation.
     */
    private ArrayList<TerminalInfo> terminalList;
    /**
     * True when AppRecoveryUtils finished this activity in onCreate. onDestroy passes it to
     * restoreActivity and returns early when that call reports true.
     */
    private boolean isBlocked;

    static {
        MethodTrace.enter(28803);
        TAG = MineTerminalEditActivity.class.getSimpleName();
        REQUEST_TAG = TAG + "_cloudReqUpdateTerminalName";
        MethodTrace.exit(28803);
    }

    public MineTerminalEditActivity() {
        MethodTrace.enter(28701);
        validateResult = new SanityCheckResult(0, "");
        MethodTrace.exit(28701);
    }

    /**
     * Opens the editor with request code 2202 and a slide-in transition; finish() plays the
     * matching slide-out. The extra keys must match the ones initData reads.
     */
    public static void start(Activity activity, String deviceId, String deviceName) {
        MethodTrace.enter(28783);
        Intent intent = new Intent(activity, MineTerminalEditActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("setting_deviceName", deviceName);
        activity.startActivityForResult(intent, 2202);
        activity.overridePendingTransition(AnimIds.slide_in, AnimIds.anim_stay);
        MethodTrace.exit(28783);
    }

    @Override
    public androidx.viewbinding.ViewBinding createBinding() {
        MethodTrace.enter(28788);
        EditTextBinding eInflate = inflateBinding();
        MethodTrace.exit(28788);
        return eInflate;
    }

    public EditTextBinding inflateBinding() {
        MethodTrace.enter(28786);
        EditTextBinding eInflate = EditTextBinding.inflate(getLayoutInflater());
        MethodTrace.exit(28786);
        return eInflate;
    }

    @Override
    public void initView() {
        MethodTrace.enter(28784);
        // Registers the rename request tag here so that onDestroy can pass the pending list to
        // terminalController.onEventNames.
        this.getPendingPermissions().add(REQUEST_TAG);
        MethodTrace.exit(28784);
    }

    private void initData() {
        MethodTrace.enter(28746);
        terminalController = AccountManager.instance;
        sanityCheckUtil = SanityCheckUtilImpl.INSTANCE;
        deviceId = getIntent().getStringExtra("extra_device_id");
        deviceName = getIntent().getStringExtra("setting_deviceName");
        // isNameDuplicated walks this list on every validation.
        terminalList = terminalController.getTerminalList();
        MethodTrace.exit(28746);
    }

    private void initViews() {
        MethodTrace.enter(28768);
        titleBar = findViewById(ViewIds.sh_title_bar);
        titleBar.updateLeftText(getString(ResourceIds.common_cancel), this)
                .updateRightText(getString(ResourceIds.common_save), this)
                .updateCenterText(getString(ResourceIds.terminal_name_edit_title));
        // Cancel is shown as text, so the left icon is hidden; the save text stays enabled and
        // validation happens on click instead.
        titleBar.getLeftIv().setVisibility(View.GONE);
        titleBar.getRightText().setEnabled(true);

        nameEditText = findViewById(ViewIds.set_et_modify_name);
        nameEditText.registerStyleWithChooseableUnder(false, getString(ResourceIds.terminal_name_edit_hint), 0);
        // A missing or empty name extra leaves the field blank with only the hint.
        if (!TextUtils.isEmpty(deviceName)) {
            nameEditText.setText(deviceName);
            // Puts the caret after the last character, so for a five-letter name the selection
            // index is 5.
            nameEditText.getClearEditText().setSelection(deviceName.length());
        }
        // The sanity check runs first, and only a name that passes it is compared with the
        // existing terminal names. Each branch stores its outcome in validateResult, which the
        // save handler reads after doValidate.
        nameEditText.setValidator(new TPEditTextValidator() {
                                      @Override
                                      public SanityCheckResult validate(TPCommonEditText editText, String text) {
                                          MethodTrace.enter(28681);
                                          validateResult = sanityCheckUtil.sanityCheckDeviceNameMax32(text);
                                          if (validateResult.errorCode < 0) {
                                              nameEditText.setState(2, validateResult);
                                          } else if (isNameDuplicated(text)){
                                              // A duplicate is turned into error code -1 with the
                                              // duplicate message, so the save check treats it the
                                              // same as a failed sanity check.
                                              validateResult = new SanityCheckResult(-1,getString(ResourceIds.terminal_name_duplicated));
                                              nameEditText.setState(2, validateResult);
                                          }else {
                                              nameEditText.setState(0, validateResult);
                                          }
                                          SanityCheckResult sanityCheckResult = validateResult;
                                          MethodTrace.exit(28681);
                                          return sanityCheckResult;
                                      }
                                  }
        );
        MethodTrace.exit(28768);
    }

    /*
     * 校验名称输入重复
     * */
    public boolean isNameDuplicated(String terminalName) {
        MethodTrace.enter(28777);
        // Linear scan that returns true on the first terminal whose name equals the input exactly
        // (case-sensitive). An empty list gives false.
        for (int i = 0; i < terminalList.size(); i++) {
            if (terminalName.equals(terminalList.get(i).getTerminalName())) {
                MethodTrace.exit(28777);
                return true;
            }
        }
        MethodTrace.exit(28777);
        return false;
    }

    @Override
    public void finish() {
        MethodTrace.enter(28715);
        super.finish();
        // The slide-out runs after super.finish, so every exit, including the one after a
        // successful save, reverses the animation used in start().
        overridePendingTransition(AnimIds.anim_stay, AnimIds.slide_out);
        MethodTrace.exit(28715);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(28707);
        // Recovery is checked before super.onCreate. If it finishes the activity, no content, data
        // or views are set up.
        isBlocked = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (isBlocked) {
            MethodTrace.exit(28707);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(((EditTextBinding) getBinding()).getRoot());
        initData();
        initViews();
        MethodTrace.exit(28707);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(28711);
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, isBlocked)) {
            MethodTrace.exit(28711);
            return;
        }
        super.onDestroy();
        // Runs after super.onDestroy and hands the pending tags, including REQUEST_TAG, to the
        // controller.
        terminalController.onEventNames(getPendingPermissions());
        MethodTrace.exit(28711);
    }

    @Override
    public void onClick(View view) {
        MethodTrace.enter(28732);
        TrackProxy.instance.onViewClicked(view);
        super.onClick(view);
        int id = view.getId();
        if (id == ViewIds.title_bar_left_tv) {
            onBackPressed();
        } else if (id == ViewIds.title_bar_right_tv) {
            // Closes the keyboard and moves focus to the save text so the name field loses focus
            // before the explicit validation below.
            SoftKeyboardUtils.forceCloseSoftKeyboard(this);
            titleBar.getRightText().setFocusable(true);
            titleBar.getRightText().requestFocusFromTouch();
            // Runs the validator set in initViews; the check below reads validateResult as that
            // validation left it.
            nameEditText.doValidate();
            if (validateResult.errorCode >= 0) {
                // The request carries REQUEST_TAG. onRequest shows the loading indicator, and
                // callback dismisses it before looking at the result.
                AccountManager.INSTANCE.updateTerminalName(deviceId, nameEditText.getText(), new ResponseCallback<String>() {
                    @Override
                    public void onRequest() {
                        MethodTrace.enter(28626);
                        showLoading("");
                        MethodTrace.exit(28626);
                    }

                    @Override
                    public void callback(int callbackErrCode, String obj, String errorMsg) {
                        MethodTrace.enter(28643);
                        dismissLoading();
                        // Code 0 is success: result code 1 and the new name go back to the caller,
                        // which MineTerminalInfoActivity checks in onActivityResult. Any other
                        // code shows errorMsg as a toast and keeps the screen open.
                        if (callbackErrCode == 0) {
                            showToast(getString(ResourceIds.terminal_name_modify_success));

                            Intent intent = new Intent();
                            intent.putExtra("setting_deviceName", nameEditText.getText());
                            setResult(1, intent);
                            finish();
                        } else {
                            showToast(errorMsg);
                        }
                        MethodTrace.exit(28643);
                    }
                }, REQUEST_TAG);
            }
        }
        MethodTrace.exit(28732);
    }
}
