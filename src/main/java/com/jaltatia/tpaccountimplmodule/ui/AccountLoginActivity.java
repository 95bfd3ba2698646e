package com.jaltatia.ipc.ui.account;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaltatia.foundation.ui.dialog.TipsDialog;
import com.jaltatia.foundation.input.TPCommonEditText;
import com.jaltatia.foundation.input.TPCommonEditTextCombine;
import com.jaltatia.foundation.input.TPEditTextValidator;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.app.IPCConfig;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.TaskInfo;
import com.jaltatia.ipc.bean.UserBean;
import com.jaltatia.ipc.common.TextChangeListener;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.producer.AccountLoginProducer;
import com.jaltatia.ipc.ui.main.MainActivity;
import com.jaltatia.ipc.util.PermissionUtils;
import com.jaltatia.ipc.util.TimeUtils;

import base.lib.util.DisplayUtils;
import base.lib.util.Logger;
import base.lib.util.ViewUtils;
import base.lib.module.device.add.FavoriteNavigator;

import java.util.ArrayList;
import java.util.List;

public class AccountLoginActivity extends AccountBaseActivity {
    private static final String logTag = AccountLoginActivity.class.getSimpleName();
    private IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            handleAppEvent(event);
        }
    };
    private TitleBar titleBar;
    private AccountAutoCompleteView accountIdView;
    private TPCommonEditTextCombine pwdEditText;

    private TextView forgetTv;
    private TextView loginTv;
    private TextView registerTv;
    private TextView noLoginTv;

    private String accountId;
    private String password;
    private int startFrom;
    private List<UserBean> loginHistory;
    private ListView accountListView;
    private View bottomLayout;
    private boolean listPackedUp = true;
    private boolean permissionPromptShown;
    private long lastBackPressNanos = 0L;

    private int savedLoginReqId;
    private int loginReqId;
    private int navigateReqId;
    private int terminalBindReqId;
    private int emailVcReqId;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.activity_account_login);
        getWindow().setSoftInputMode(3);

        restoreIntentState(savedState);
        initViews();
        AccountLoginProducer producer = new AccountLoginProducer(getWindow().getDecorView());
        producer.customizeView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        AppLoginState.unregisterEventListener(appEventHandler);
    }

    @Override
    protected void onLoginAction() {
        doLogin();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Logger.debug(logTag, "onSaveInstanceState");
        super.onSaveInstanceState(outState);
        // Only a positive id is saved. Id 0 means no request was recorded, so nothing is stored.
        if (savedLoginReqId > 0) {
            outState.putInt("login_req_id", savedLoginReqId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The password is cleared on every return, whatever the result. Only the register result
        // below refills it.
        pwdEditText.getClearEditText().setText("");

        if (requestCode == 101 && resultCode == 1) {
            finish();
        } else if (requestCode == 202 && resultCode == 0) {
            // A registration result can come back without data. In that case both fields stay as
            // they are, so the password remains cleared.
            if (data == null) {
                return;
            } else {
                Bundle extras = data.getExtras();
                accountIdView.setText(extras.getString("account_id"));
                pwdEditText.getClearEditText().setText(extras.getString("account_pwd"));
            }
        } else if (requestCode == 1004 && resultCode == 1) {
            goMainAndFinish();
        }
    }

    private void restoreIntentState(Bundle savedState) {
        // Registration happens here, before any replay below, so handleAppEvent can already
        // receive events. onDestroy unregisters the same handler.
        AppLoginState.registerEventListener(appEventHandler);

        Intent intent = getIntent();
        startFrom = intent.getIntExtra("account_start_from_activity", 0);

        loginHistory = AppLoginState.AppConfigGetCloudLoginHistory();
        // This runs only when the activity is recreated. The stored request id is looked up again,
        // and if that task has reached status 2, its last event is replayed so the result is not
        // lost across recreation.
        if (savedState != null) {
            savedLoginReqId = savedState.getInt("login_req_id");
            TaskInfo taskInfo = AppLoginState.appGetTaskInfo(savedLoginReqId);
            if (taskInfo.status == 2) {
                handleAppEvent(taskInfo.lastEvent);
            }
        }

        password = intent.getStringExtra("account_pwd");
        if(password == null) {
            password = "";
        }

        accountId = intent.getStringExtra("account_id");
        if(accountId == null) {
            accountId = "";
        }

        // The newest history entry is used only when the intent supplied neither an account nor a
        // password. A lone account id from the intent keeps an empty password.
        if(!loginHistory.isEmpty() && password.equals("") && accountId.equals("")) {
            accountId = loginHistory.get(0).getUsername();
            password = loginHistory.get(0).getPassword();

            // History entries may hold null fields. Normalising to "" keeps the equals("") checks
            // in initViews from throwing.
            if(accountId == null) {
                accountId = "";
            }
            if(password == null) {
                password = "";
            }
        }
    }

    private void initViews() {
        titleBar = findViewById(R.id.account_login_title_bar);
        titleBar.setDividerVisibility(View.INVISIBLE);
        accountListView = findViewById(R.id.account_login_list_view);

        initIdInput();
        initPwdInput();

        forgetTv = findViewById(R.id.account_login_forget_tv);
        loginTv = findViewById(R.id.account_login_login_tv);
        registerTv = findViewById(R.id.account_login_register_tv);
        noLoginTv = findViewById(R.id.account_login_nologin_tv);
        TextView alertTv = findViewById(R.id.account_login_alert_tv);
        bottomLayout = findViewById(R.id.account_login_bottom_layout);

        ViewUtils.setOnClickListener(
                this,
                forgetTv,
                loginTv,
                registerTv,
                noLoginTv,
                findViewById(R.id.account_login_layout),
                findViewById(R.id.account_login_scrollview),
                findViewById(R.id.account_login_inner_layout)
        );

        // In these start modes there is no back arrow. Back presses are handled by onBackPressed,
        // which exits only on a double press.
        if (startFrom == 102
                || startFrom == 103
                || startFrom == 104) {
            titleBar.setLeftBackIcon(0, null);
        } else {
            titleBar.setLeftBackIconClick(this);
        }

        // The password field is filled only when both values are present. Start mode 103 then logs
        // in at once, without waiting for user input.
        if (!password.equals("") && !accountId.equals("")) {
            accountIdView.setText(accountId);
            accountIdView.setSelection(accountId.length());

            pwdEditText.getClearEditText().setText(password);
            if (startFrom == 103) {
                doLogin();
            }
        } else if (!accountId.equals("")) {
            accountIdView.setText(accountId);
            accountIdView.setSelection(accountId.length());
        }

        // The button starts disabled unless both fields already hold text. The text listeners keep
        // this state current from then on.
        loginTv.setEnabled(!accountIdView.getText().isEmpty() && !pwdEditText.getText().isEmpty() ? true : false);
    }

    private void initIdInput() {
        accountIdView = findViewById(R.id.account_login_id_autotv);
        accountIdView.requestFocusFromTouch();

        accountIdView.setUnderLineVisibility(View.VISIBLE);
        accountIdView.setUnderLineColor(ContextCompat
                .getColor(this, R.color.underline_edittext_underline_normal));

        accountIdView.setTextAndColor(
                null,
                ContextCompat.getColor(this, R.color.text_black_87));

        accountIdView.setHintAndColor(R.string.account_tplink_id,
                ContextCompat.getColor(this, R.color.text_black_28));

        accountIdView.setNormalMode(this);

        accountIdView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the touch continue, so the field still takes focus and
                // shows the cursor.
                if (!listPackedUp) {
                    collapseAccountList();
                }
                return false;
            }
        });

        accountIdView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    accountIdView.setFocusMode(AccountLoginActivity.this);
                } else {
                    accountIdView.setNormalMode(AccountLoginActivity.this);
                }
            }
        });

        updateListVisibility();

        accountIdView.setTextChangeLister(new TextChangeListener() {
            @Override
            public boolean onTextChanged(final CharSequence s) {
                boolean loginButtonEnable = !accountIdView.getText().isEmpty() && !pwdEditText.getText().isEmpty();
                loginTv.setEnabled(loginButtonEnable);
                return true;
            }
        });

        accountIdView.setImeOptions(EditorInfo.IME_ACTION_NEXT);

        accountIdView.setOnEdictorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {

                // Only the Next action is consumed here. Any other action returns false and keeps
                // the default handling.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (!listPackedUp) {
                        collapseAccountList();
                    }

                    pwdEditText.getClearEditText().requestFocus();
                    pwdEditText.getClearEditText().setSelection(pwdEditText.getText().length());
                    return true;
                }
                return false;
            }
        });
    }

    private void initPwdInput() {
        pwdEditText = findViewById(R.id.account_login_pwd_et);
        pwdEditText.showErrorWithHint(true, null, R.drawable.device_add_password_show_off);
        pwdEditText.setPasswordMode(null, R.string.account_pwd);
        pwdEditText.getLeftHintTv().getLayoutParams().width = DisplayUtils.dpToPx(84, this);

        pwdEditText.setEditorActionListener(new TPCommonEditTextCombine.EditorActionListener() {
            @Override
            public void onEditorAction3(TextView v, int actionId, KeyEvent event) {
                // The Done action on the password logs in only when the button is enabled.
                // Otherwise it just hides the keyboard.
                loginTv.setClickable(true);
                loginTv.requestFocusFromTouch();
                if (loginTv.isEnabled()) {
                    doLogin();
                } else {
                    DisplayUtils.hideSoftInput(AccountLoginActivity.this, v);
                }
            }
        });

        pwdEditText.setTextChanger(new TPCommonEditText.AfterTextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                boolean loginButtonEnable = !accountIdView.getText().isEmpty() && !pwdEditText.getText().isEmpty();
                loginTv.setEnabled(loginButtonEnable);
            }
        });
    }

    private void updateListVisibility() {
        // With no history there is nothing to expand, so the toggle icon is hidden and the form
        // views are made VISIBLE.
        if (loginHistory.isEmpty()) {
            accountIdView.setPackUpIvVisibility(View.GONE);
            ViewUtils.setVisibility(8, accountListView);

            ViewUtils.setVisibility(0, pwdEditText,
                    findViewById(R.id.account_login_forget_layout),
                    loginTv,
                    bottomLayout,
                    forgetTv);

            accountIdView.setPackUpIv(R.drawable.preview_pack_up_motor);
        } else {
            accountIdView.setPackUpIvVisibility(View.VISIBLE);
            accountIdView.setPackUpIvWithListener(R.drawable.preview_pack_up_motor, this);
        }
    }

    private void setupAccountList() {
        List<String> arrayList = new ArrayList<>();
        for (UserBean userBean : loginHistory) {
            arrayList.add(userBean.getUsername());
        }

        // The adapter is rebuilt from loginHistory on every expand, so deletions made earlier are
        // reflected. The current field text marks the selected row.
        final AccountListAdapter adapter = new AccountListAdapter(this, arrayList, accountIdView.getText());
        accountListView.setAdapter(adapter);
        fitListHeight(accountListView);

        adapter.setOnAccountClickListener(new AccountListAdapter.OnAccountClickListener() {
            @Override
            public void onAccountClick(String account) {
                accountIdView.setText(account);
                accountIdView.setSelection(account.length());

                adapter.setSelectedAccount(account);

                pwdEditText.setText("");
                collapseAccountList();
            }
        });

        adapter.setOnAccountDeleteListener(new AccountListAdapter.OnAccountDeleteListener() {
            @Override
            public void onAccountDelete(final int position, final String account) {
                final TipsDialog dialog = TipsDialog.newInstance(getString(R.string.loading_tips_account_delete) + account.concat("?"), null, true, true);
                dialog.addButton(1, getString(R.string.common_cancel));
                dialog.addButtonWithColor(2, getString(R.string.common_delete), R.color.red);
                dialog.setOnTipsDialogClickListener(new TipsDialog.OnTipsDialogClickListener() {
                    @Override
                    public void onButtonClick(int which, final TipsDialog clickedDialog) {
                        dialog.dismiss();
                        switch (which) {
                            case 1:
                                break;
                            case 2:
                                adapter.removeAccount(position);
                                // Entries are matched by username. All entries with that name are
                                // removed from the in-memory history.
                                for (int index = 0; index < loginHistory.size(); index++) {
                                    if (loginHistory.get(index).getUsername().equals(account)) {
                                        loginHistory.remove(index);
                                    }
                                }
                                // If the current field holds the deleted account, both fields are
                                // cleared so its stored password cannot be submitted.
                                if (account.equals(accountIdView.getText())) {
                                    adapter.setSelectedAccount("");
                                    accountIdView.setText("");
                                    pwdEditText.setText("");
                                }
                                refreshAccountListState();
                                break;
                        }
                    }
                });

                dialog.show(getSupportFragmentManager(), AccountLoginActivity.logTag);
                // The list is resized right away, before the user answers the dialog.
                fitListHeight(accountListView);
            }
        });
    }

    public static void startAccountLogin(Activity context, int startFrom) {
        Intent intent = new Intent(context, AccountLoginActivity.class);
        intent.putExtra("account_start_from_activity", startFrom);
        context.startActivity(intent);
    }

    // Sizes the list to the summed height of all its items plus dividers
    private void fitListHeight(ListView listView) {
        Adapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int count = listAdapter.getCount();
        for (int i = 0; i < count; i++) {
            // Views are built fresh, with no convert view, only to measure them; they are not the
            // rows the list displays.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    private void doLogin() {
        // The permission prompt is shown once per activity instance. After it, the login goes on
        // whether or not the permission was granted.
        if (!permissionPromptShown &&
                !PermissionUtils.hasPermission(this, Manifest.permission.READ_PHONE_STATE)) {
            String message = getString(R.string.permission_go_setting_content_phone_login);
            showPermissionSettingTips(message);
            permissionPromptShown = true;
            return;
        }

        loginTv.setFocusable(true);
        loginTv.requestFocusFromTouch();
        // Focus moves to the button and the keyboard closes before the fields are read, so any
        // pending input state is committed first.
        DisplayUtils.hideSoftInput(this, pwdEditText.getClearEditText());

        accountIdView.clearInputFocus();
        accountId = accountIdView.getText();
        password = pwdEditText.getText();

        TPEditTextValidator.SanityCheckResult checkResult = AppLoginState.cloudSanityCheck(accountId, "cloudUserName", "login");
        Logger.debug(logTag, checkResult.toString());
        // A negative errorCode means the value failed validation. The same generic message is used
        // for the account and the password, so the user is not told which one failed.
        if (checkResult.errorCode < 0) {
            showToast(getString(R.string.account_login_error));
            return;
        }

        checkResult = AppLoginState.cloudSanityCheck(password, "cloudPassword", "login");
        Logger.debug(logTag, checkResult.toString());
        if (checkResult.errorCode < 0) {
            showToast(getString(R.string.account_login_error));
            return;
        }

        if (DisplayUtils.isNetworkAvailable(this)) {
            // A negative id means the request was never queued. Its error text is shown instead of
            // a loading dialog that no event would close.
            loginReqId = AppLoginState.cloudReqLogin(accountId, password, true, "manual");
            if (loginReqId < 0) {
                showToast(AppLoginState.getErrorMessage(loginReqId));
            } else {
                showLoading(getString(R.string.loading_tips_account_logining));
            }
        } else {
            showToast(getString(R.string.account_login_network_error));
        }
    }

    private void togglePackUp() {
        accountIdView.getPackUpIv().setFocusable(true);
        accountIdView.getPackUpIv().requestFocusFromTouch();
        DisplayUtils.hideKeyboard((Context) this);
        accountIdView.setNormalMode(this);
        // The flag is flipped first. collapseAccountList and expandAccountList then set it again
        // to the same value.
        listPackedUp = !listPackedUp;

        if (listPackedUp) {
            collapseAccountList();
        } else {
            expandAccountList();
        }
    }

    private void gotoForget() {
        Intent intent = new Intent(AccountLoginActivity.this, AccountForgetActivity.class);
        intent.putExtra("account_id", accountIdView.getText());
        startActivity(intent);
    }

    private void gotoRegister() {
        Intent intent = new Intent(AccountLoginActivity.this, AccountRegisterActivity.class);
        intent.putExtra("account_id", accountIdView.getText());
        startActivityForResult(intent, 202);
    }

    private void expandAccountList() {
        // The password, forget, login and bottom views are hidden with GONE so the expanded list
        // takes their space.
        listPackedUp = false;

        ViewUtils.setVisibility(8,
                pwdEditText,
                findViewById(R.id.account_login_forget_layout),
                loginTv,
                bottomLayout,
                forgetTv);

        accountIdView.setPackUpIv(R.drawable.preview_pack_up_motor_prs);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.account_login_down_pack);
        animation.setDuration(150);
        accountListView.setAnimation(animation);

        ViewUtils.setVisibility(0, accountListView);
        setupAccountList();
    }

    private void collapseAccountList() {
        // The flag is set before the delayed swap, so touch handlers see the list as collapsed at
        // once.
        listPackedUp = true;

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.account_login_up_pack);
        animation.setDuration(150);
        accountListView.setAnimation(animation);

        // Swap the views back once the collapse animation has finished
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewUtils.setVisibility(8, accountListView);
                ViewUtils.setVisibility(0,
                        pwdEditText,
                        findViewById(R.id.account_login_forget_layout),
                        loginTv,
                        bottomLayout,
                        forgetTv);
            }
        }, 150);

        accountIdView.setPackUpIv(R.drawable.preview_pack_up_motor);
    }

    private void refreshAccountListState() {
        // Once the last entry is deleted, the list and toggle are hidden and focus moves to the
        // title bar, away from the removed list.
        if (loginHistory.isEmpty()) {
            accountIdView.setPackUpIvVisibility(View.GONE);
            ViewUtils.setVisibility(View.GONE, accountListView);
            collapseAccountList();
            titleBar.requestFocus();
        } else {
            accountIdView.setPackUpIvVisibility(View.VISIBLE);
        }
    }
    private void goMainAndFinish() {
        // Case 1014 calls finish inside the case and again after the switch. Every path ends by
        // finishing this activity.
        switch(startFrom) {
            case 1012:
                MainActivity.startWithTab(this, 1);
                break;
            case 1013:
                MainActivity.startWithTab(this, 3);
                break;
            case 1014:
                FavoriteNavigator.start(this, true);
                finish();
                break;
            default:
                MainActivity.startWithTab(this, 0);
                break;
        }
        finish();
    }

    /**
     * The flag is keyed per account, so declining to bind a mobile is remembered only for that
     * account.
     */
    private void saveUnbindMobileFlag(String account) {
        IPCConfig.putBoolean(this,
                "account_email_unbind_mobile" + "_" + account,
                true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.account_edit_text_right_packup_iv:
                togglePackUp();
                break;
            case R.id.title_bar_left_back_iv:
                if (startFrom == 204) {
                    MainActivity.startWithTab(this, 3);
                }
                finish();
                break;
            case R.id.account_login_forget_tv:
                gotoForget();
                break;
            case R.id.account_login_login_tv:
                doLogin();
                break;
            case R.id.account_login_register_tv:
                gotoRegister();
                break;
            case R.id.account_login_nologin_tv:
                // In start mode 1014 the activity closes without opening the main screen.
                if (startFrom == 1014)
                {
                    finish();
                    break;
                }
                MainActivity.startWithTab(this, 3);
                finish();
                break;
            default:
                // Taps on the background layouts fall through to this default and close an open
                // account list.
                if (!listPackedUp) {
                    collapseAccountList();
                    accountIdView.getPackUpIv().setFocusable(true);
                    accountIdView.getPackUpIv().requestFocusFromTouch();
                }
        }
    }

    @Override
    public void onBackPressed() {
        switch (startFrom) {
            case 204:
                MainActivity.startWithTab(this, 3);
                finish();
                break;
            case 102:
            case 104:
            case 103:
                // A second back press within three seconds exits the app
                long nowNanoTime = System.nanoTime();
                // System.nanoTime is monotonic, so wall-clock changes cannot skew the window.
                // 3,000,000,000 ns is 3 s. lastBackPressNanos starts at 0, so the first press
                // always shows the tip and records the time; only a second press within 3 s calls
                // exitApp.
                if (nowNanoTime - lastBackPressNanos > 3000000000L) {
                    lastBackPressNanos = nowNanoTime;
                    showToast(getResources().getString(R.string.main_exit_app_tip));
                } else {
                    TimeUtils.exitApp(this);
                }
                break;
            default:
                finish();
        }
    }

    private void handleAppEvent(IPCAppEvent.AppEvent event) {
        // Events are matched by request id. Each id field holds the id of the most recent request
        // of that kind, so events from earlier requests of the same kind fall through every branch
        // and are ignored.
        if (event.id == loginReqId) {
            // For the login request, param0 == 100 is an intermediate stage: loading stays up with
            // a new message. Only 0 (success) and other values (failure) dismiss it.
            if (event.param0 == 100) {
                AppLoginState.setCurrentNetworkType();

                showLoading(getString(R.string.loading_tips_account_getting_device_list));
                if ("examplebrand".equalsIgnoreCase(getString(R.string.brand_type_tplink))) {
                    IPCApplication.instance.reinitLibrary();
                }
            } else if (event.param0 == 0) {
                dismissLoading();

                // A user without a mobile number is asked to bind one before going to the main
                // screen. Choosing "later" records that choice for the account.
                if (AppLoginState.getMobileOfCurrentUser().isEmpty()) {
                    TipsDialog.newInstance(getString(R.string.account_mobile_bind_tips), null, false, false)
                            .addButton(1, getString(R.string.account_mobile_bind_goto_bind_later))
                            .addButton(2, getString(R.string.account_mobile_bind_goto_bind_right_now))
                            .setOnTipsDialogClickListener(new TipsDialog.OnTipsDialogClickListener() {
                                @Override
                                public void onButtonClick(int which, TipsDialog dialog) {
                                    if (which == 2) {
                                        requestEmailVcForMobileAdd();
                                    } else {
                                        saveUnbindMobileFlag(accountId);
                                        goMainAndFinish();
                                    }
                                }
                            })
                            .show(getSupportFragmentManager(), AccountLoginActivity.logTag);
                } else {
                    showToast(getString(R.string.loading_tips_account_login_success));
                    goMainAndFinish();
                }
            } else {
                dismissLoading();

                // For this lparam value, terminal binding must be verified before the login can go
                // on. Any other failure shows the message for param1.
                if (event.lparam == -23024) {
                    TipsDialog.newInstance(getString(R.string.account_terminal_bind_tips), null, false, false)
                            .addButton(1, getString(R.string.account_temp_nologin))
                            .addButton(2, getString(R.string.mine_terminal_binding_goto_verify))
                            .setOnTipsDialogClickListener(new TipsDialog.OnTipsDialogClickListener() {
                                @Override
                                public void onButtonClick(int which, TipsDialog dialog) {
                                    dialog.dismiss();
                                    if (which == 2) {
                                        // This reuses the accountId and password captured by
                                        // doLogin, not the live field text, so edits made while
                                        // the dialog is open are not sent.
                                        terminalBindReqId = AppLoginState.cloudReqGetMobileVC4TerminalBind(accountId, password);
                                        if (terminalBindReqId > 0) {
                                            showLoading("");
                                        } else {
                                            showToast(AppLoginState.getErrorMessage(terminalBindReqId));
                                        }
                                    } else if (which == 1) {
                                        MainActivity.startWithTab(AccountLoginActivity.this, 3);
                                        finish();
                                    }
                                }
                            }).show(getSupportFragmentManager(), "TAG_TERMINAL_BIND");
                } else {
                    showToast(AppLoginState.getErrorMessage(event.param1));
                }
            }
        } else if (event.id == navigateReqId) {
            dismissLoading();
            if (event.param0 == 0) {
                MainActivity.startWithTab(this, 3);
                finish();
            } else {
                showToast(AppLoginState.getErrorMessage(event.param1));
            }
        } else if (event.id == terminalBindReqId) {
            dismissLoading();
            if (event.param0 == 0) {
                AccountTerminalBindVerifyActivity.start(this, 2, accountId, password, null);
            } else {
                showToast(AppLoginState.getErrorMessage(event.param1));
            }
        } else if (event.id == emailVcReqId) {
            dismissLoading();
            if (event.param0 == 0) {
                AccountBindActivity.start(this, accountId, 1);
            } else {
                showToast(AppLoginState.getErrorMessage(event.param1));
            }
        }
    }

    private void requestEmailVcForMobileAdd() {
        emailVcReqId = AppLoginState.cloudReqGetEmailVC4MobileAdd(accountId);
        if (emailVcReqId > 0) {
            showLoading("");
        } else {
            showToast(AppLoginState.getErrorMessage(emailVcReqId));
        }
    }
}
