/*
 * Runs the sign-in screen for a cloud account. It prefills the account and password from launch
 * extras, or from the first saved login, lets the user pick or delete saved accounts in a
 * dropdown, and submits the credentials through AccountManager. The launch code in startFrom is
 * read once in restoreIntentState. It decides whether the back arrow shows, how back presses
 * behave, whether login starts by itself, and which screen follows a successful login.
 * listPackedUp and loginHistory hold the dropdown state: expandAccountList hides the password row
 * and buttons, and collapseAccountList brings them back after a 150 ms animation. A successful
 * login with no bound mobile can detour through an email code request and the bind screen before
 * reaching the main screen.
 */
package com.jaltatia.tpaccountimplmodule.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.edittext.TPCommonEditText;
import com.jaltatia.foundation.input.TPCommonEditTextCombine;
import com.jaltatia.tool.sanitycheck.SanityCheckResult;
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl;
import com.jaltatia.ipc.R;
import com.jaltatia.tpaccountexportmodule.bean.UserBean;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.cloudrouter.widget.AccountAutoCompleteView;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.tpdiscover.ui.favorite.FavoriteListActivity;
import com.jaltatia.phone.permission.PermissionsUtilsKt;
import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils;
import com.jaltatia.storage.SPUtils;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.log.TPLog;
import com.jaltatia.util.TPViewUtils;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.phone.network.TPNetworkUtils;

import account2.AccountManager;
import app.async.ResponseCallback;
import app.looper.callback.LogCallback;
import app.perfstats.BootLoginType;
import androidx.viewbinding.ViewBinding;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered under this path so ARouter callers can open the screen by path rather than by class.
 */
@Route(path = "/Account/AccountLoginActivity")
public class AccountLoginActivity extends CommonBaseActivity {
    private static final String logTag = AccountLoginActivity.class.getSimpleName();
    private TitleBar titleBar;
    private AccountAutoCompleteView accountIdView;
    private TPCommonEditTextCombine pwdEditText;

    private TextView forgetTv;
    private TextView loginTv;
    private TextView registerTv;
    private TextView noLoginTv;

    /**
     * Holds the prefill values before the views exist; doLogin then overwrites it with the field
     * contents. onLoginResult and requestEmailVcForMobileAdd reuse it, so it carries the last
     * submitted account. restoreIntentState leaves it non-null.
     */
    private String accountId;
    private String password;
    /**
     * Launch code from the "account_start_from_activity" extra, 0 when absent. 102, 103 and 104
     * hide the back arrow and make back presses exit the app; 103 also logs in at once when both
     * fields are filled. 204 sends back navigation to tab 3, and 1012, 1013 and 1014 choose where
     * goMainAndFinish goes.
     */
    private int startFrom;
    /**
     * A separate ArrayList built from AccountManager's user list. Deleting from the dropdown
     * removes entries only from this list and the adapter.
     */
    private List<UserBean> loginHistory;
    private ListView accountListView;
    private View bottomLayout;
    /**
     * True while the dropdown is closed, which is the starting state.
     */
    private boolean listPackedUp = true;
    /**
     * Limits the phone-state permission dialog to one showing per activity instance. Once it has
     * shown, the next login attempt goes ahead without the permission.
     */
    private boolean permissionPromptShown;
    /**
     * System.nanoTime of the back press that last showed the exit tip; 0 until the first such
     * press.
     */
    private long lastBackPressNanos = 0L;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        getWindow().setSoftInputMode(3);

        // Must run before initViews, which reads startFrom, accountId, password and loginHistory.
        restoreIntentState(savedState);
        initViews();
    }

    @Override
    public ViewBinding createBinding() {
        // Inflated without a parent. The returned binding's getRoot simply hands back this view.
        View root = getLayoutInflater().inflate(R.layout.activity_account_login, null);
        return () -> root;
    }

    @Override
    public void initView() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every return from a started activity clears the password field, whatever the request
        // code or result.
        pwdEditText.getClearEditText().setText("");

        // 202 is the request code gotoRegister uses, so credentials returned from registration
        // fill both fields. 1004 is the bind screen started by requestEmailVcForMobileAdd; a
        // result of 1 from it continues to the main screen.
        if (requestCode == 101 && resultCode == 1) {
            finish();
        } else if (requestCode == 202 && resultCode == 0) {
            // With no intent data the password stays cleared from above and the account field
            // keeps its text.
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
        Intent intent = getIntent();
        startFrom = intent.getIntExtra("account_start_from_activity", 0);

        // Copied into a new list so deletions on this screen do not touch AccountManager's list.
        loginHistory = new ArrayList<>(AccountManager.INSTANCE.getUserList());

        password = intent.getStringExtra("account_pwd");
        if(password == null) {
            password = "";
        }

        accountId = intent.getStringExtra("account_id");
        if(accountId == null) {
            accountId = "";
        }

        // The saved login is used only when neither extra gave a value. For example, no extras and
        // history [user1/pw1, user2/pw2] give accountId user1 and password pw1. If only an account
        // id was passed, the history is ignored.
        if(!loginHistory.isEmpty() && password.equals("") && accountId.equals("")) {
            accountId = loginHistory.get(0).getUserName();
            password = loginHistory.get(0).getPassword();

            // A history entry may lack a name or password, so both are normalised to "" and the
            // equals checks in initViews stay safe.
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
        titleBar.updateDividerVisibility(View.INVISIBLE);
        accountListView = findViewById(R.id.account_login_list_view);

        initIdInput();
        initPwdInput();

        forgetTv = findViewById(R.id.account_login_forget_tv);
        loginTv = findViewById(R.id.account_login_login_tv);
        registerTv = findViewById(R.id.account_login_register_tv);
        noLoginTv = findViewById(R.id.account_login_nologin_tv);
        TextView alertTv = findViewById(R.id.account_login_alert_tv);
        bottomLayout = findViewById(R.id.account_login_bottom_layout);

        // Sends clicks from the buttons and from the three container layouts to this activity's
        // onClick. Taps on the containers land in its default branch, which closes an open
        // dropdown.
        TPViewUtils.setOnClickListenerTo(
                this,
                forgetTv,
                loginTv,
                registerTv,
                noLoginTv,
                findViewById(R.id.account_login_layout),
                findViewById(R.id.account_login_scrollview),
                findViewById(R.id.account_login_inner_layout)
        );

        // These launch codes hide the back arrow, so leaving the screen depends on onBackPressed's
        // double-press exit.
        if (startFrom == 102
                || startFrom == 103
                || startFrom == 104) {
            titleBar.getLeftIv().setVisibility(View.GONE);
        } else {
            titleBar.updateLeftImage(this);
        }

        // With both values present, both fields are filled. Launch code 103 then calls doLogin at
        // once, so auto-login still goes through the permission prompt and the sanity checks. With
        // only an account id, the password field stays empty.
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

        // Computed once here so the button is correct even when no text was set and no watcher
        // fired.
        loginTv.setEnabled(!accountIdView.getText().isEmpty() && !pwdEditText.getText().isEmpty() ? true : false);
    }

    private void initIdInput() {
        accountIdView = findViewById(R.id.account_login_id_autotv);
        // Gives the account field focus when the screen opens.
        accountIdView.requestFocusFromTouch();

        accountIdView.setUnderLineVisibility(View.VISIBLE);
        accountIdView.setUnderLineColor(ContextCompat
                .getColor(this, R.color.underline_edittext_underline_normal));

        accountIdView.getAutocompleteView().setTextColor(ContextCompat.getColor(this, R.color.text_black_87));

        accountIdView.getAutocompleteView().setHint(R.string.account_tplink_id);
        accountIdView.getAutocompleteView().setHintTextColor(ContextCompat.getColor(this, R.color.text_black_28));

        accountIdView.setNormalMode(this);

        // Touching the account field closes an open dropdown. Returning false lets the field
        // handle the touch as usual.
        accountIdView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!listPackedUp) {
                    collapseAccountList();
                }
                return false;
            }
        });

        // Switches the view between its focus and normal modes as focus enters and leaves.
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

        // The dropdown toggle icon is shown only when saved history exists.
        updateListVisibility();

        accountIdView.setTextChangeLister(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // Login is enabled only while both fields are non-empty; the password watcher
                // applies the same rule.
                boolean loginButtonEnable = !accountIdView.getText().isEmpty() && !pwdEditText.getText().isEmpty();
                loginTv.setEnabled(loginButtonEnable);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        accountIdView.setImeOptions(EditorInfo.IME_ACTION_NEXT);

        accountIdView.setOnEdictorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {

                // The keyboard's Next action closes an open dropdown and moves focus to the
                // password with the cursor at the end. Returning true consumes the action.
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
        // The left hint label gets a fixed 84 dp width, converted to pixels for this screen's
        // density.
        pwdEditText.getLeftHintTv().getLayoutParams().width = TPScreenUtils.dp2px(84, this);

        pwdEditText.setEditorActionListener(new TPCommonEditTextCombine.EditorActionListener() {
            @Override
            public void onEditorAction(TextView v, int actionId, KeyEvent event) {
                loginTv.setClickable(true);
                loginTv.requestFocusFromTouch();
                if (loginTv.isEnabled()) {
                    doLogin();
                } else {
                    SoftKeyboardUtils.hideSoftInput(AccountLoginActivity.this, v);
                }
            }
        });

        pwdEditText.setTextChanger(new TPCommonEditText.AfterTextChanger() {
            @Override
            public void afterTextChanged(Editable s) {
                boolean loginButtonEnable = !accountIdView.getText().isEmpty() && !pwdEditText.getText().isEmpty();
                loginTv.setEnabled(loginButtonEnable);
            }
        });
    }

    private void updateListVisibility() {
        // With no history the toggle and list are hidden (8 is View.GONE) and the password row and
        // buttons are shown (0 is View.VISIBLE). Otherwise the toggle is shown, and its clicks
        // reach onClick, whose id check calls togglePackUp.
        if (loginHistory.isEmpty()) {
            accountIdView.setPackUpIvVisibility(View.GONE);
            TPViewUtils.setVisibility(8, accountListView);

            TPViewUtils.setVisibility(0, pwdEditText,
                    findViewById(R.id.account_login_forget_layout),
                    loginTv,
                    bottomLayout,
                    forgetTv);

            accountIdView.setPackUpIv(R.drawable.preview_pack_up_motor);
        } else {
            accountIdView.setPackUpIvVisibility(View.VISIBLE);
            accountIdView.setPackUpIv(R.drawable.preview_pack_up_motor);
            accountIdView.getPackUpIv().setOnClickListener(this);
        }
    }

    private void setupAccountList() {
        // Rebuilt from the current loginHistory every time the dropdown opens, so deletions are
        // reflected. The text in the account field is passed in as the selected account.
        List<String> arrayList = new ArrayList<>();
        for (UserBean userBean : loginHistory) {
            arrayList.add(userBean.getUserName());
        }

        final AccountListAdapter adapter = new AccountListAdapter(this, arrayList, accountIdView.getText());
        accountListView.setAdapter(adapter);
        // Must follow setAdapter, because fitListHeight measures through the adapter and does
        // nothing without one.
        fitListHeight(accountListView);

        adapter.setOnAccountClickListener(new AccountListAdapter.OnAccountClickListener() {
            @Override
            public void onAccountClick(String account) {
                // Picking a saved account fills only the id and clears the password; the stored
                // password is not restored here.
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
                // Confirmation dialog: button 1 cancels and button 2 deletes.
                final TipsDialog dialog = TipsDialog.newInstance(getString(R.string.loading_tips_account_delete) + account.concat("?"), null, true, true);
                dialog.addButton(1, getString(R.string.common_cancel));
                dialog.addButton(2, getString(R.string.common_delete), ContextCompat.getColor(AccountLoginActivity.this, R.color.red));
                dialog.setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int which, final TipsDialog clickedDialog) {
                        dialog.dismiss();
                        switch (which) {
                            case 1:
                                break;
                            case 2:
                                // The entry is removed from the adapter by position, then every
                                // history entry with the same name is removed. The loop runs
                                // backwards so removals do not shift indices still to be visited.
                                // For example, [a, b, a] minus a removes index 2, keeps index 1,
                                // removes index 0, and leaves [b].
                                adapter.removeAccount(position);
                                for (int index = loginHistory.size() - 1; index >= 0; index--) {
                                    if (account.equals(loginHistory.get(index).getUserName())) {
                                        loginHistory.remove(index);
                                    }
                                }
                                // If the deleted account is the one in the field, both fields and
                                // the adapter's selection are cleared.
                                if (account.equals(accountIdView.getText())) {
                                    adapter.setSelectedAccount("");
                                    accountIdView.setText("");
                                    pwdEditText.setText("");
                                }
                                // Hides the toggle and collapses the list when the last saved
                                // account is gone.
                                refreshAccountListState();
                                fitListHeight(accountListView);
                                break;
                        }
                    }
                });

                dialog.show(getSupportFragmentManager(), AccountLoginActivity.logTag);
                // Refits the height as soon as the dialog shows, before the user picks a button.
                fitListHeight(accountListView);
            }
        });
    }

    /**
     * The startFrom given here comes back through the extra that restoreIntentState reads.
     */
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
            // Each row is built fresh and measured with unspecified specs, so it reports its
            // natural height.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, hence count minus one. For example, 3 rows of 48 px with
        // 1 px dividers give 144 + 2 = 146 px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    private void doLogin() {
        // The first attempt without READ_PHONE_STATE shows the settings dialog and stops. The flag
        // then lets later attempts proceed whether or not the permission was granted.
        if (!permissionPromptShown &&
                !PermissionsUtilsKt.hasPermissions(this, Manifest.permission.READ_PHONE_STATE)) {
            String message = getString(R.string.permission_go_setting_content_phone_login);
            showPermissionDialog(message);
            permissionPromptShown = true;
            return;
        }

        // Moves focus off the inputs to the login button and hides the keyboard before the field
        // values are read.
        loginTv.setFocusable(true);
        loginTv.requestFocusFromTouch();
        SoftKeyboardUtils.hideSoftInput(this, pwdEditText.getClearEditText());

        accountIdView.getAutocompleteView().clearFocus();
        accountId = accountIdView.getText();
        password = pwdEditText.getText();

        // The account must pass the email-or-phone check and then the password must pass its
        // check. A negative errorCode from either stops the login with the same generic toast.
        // Both results are logged.
        SanityCheckResult checkResult = SanityCheckUtilImpl.INSTANCE.sanityCheckEmailOrPhone(accountId);
        TPLog.d(logTag, checkResult.toString());
        if (checkResult.errorCode < 0) {
            showToast(getString(R.string.account_login_error));
            return;
        }

        checkResult = SanityCheckUtilImpl.INSTANCE.sanityCheckCloudPassword(password);
        TPLog.d(logTag, checkResult.toString());
        if (checkResult.errorCode < 0) {
            showToast(getString(R.string.account_login_error));
            return;
        }

        // Offline, no request is sent. Otherwise onReset shows the loading text, onEvent reports
        // success as code 0, and onError passes the server code and message to onLoginResult.
        if (TPNetworkUtils.hasNetworkConnection(this)) {
            AccountManager.INSTANCE.cloudReqLogin(accountId, password, new LogCallback() {
                @Override
                public void onReset() {
                    showLoading(getString(R.string.loading_tips_account_logining));
                }

                @Override
                public void onEvent(String token) {
                    onLoginResult(0, "");
                }

                @Override
                public void onError(int code, String error) {
                    onLoginResult(code, error);
                }
            }, BootLoginType.LOGIN_ENTRANCE, false);
        } else {
            showToast(getString(R.string.account_login_network_error));
        }
    }

    /**
     * Focus goes to the toggle icon and the keyboard is forced closed before the flag flips.
     * expandAccountList and collapseAccountList then set the flag again to match.
     */
    private void togglePackUp() {
        accountIdView.getPackUpIv().setFocusable(true);
        accountIdView.getPackUpIv().requestFocusFromTouch();
        SoftKeyboardUtils.forceCloseSoftKeyboard(this);
        accountIdView.setNormalMode(this);
        listPackedUp = !listPackedUp;

        if (listPackedUp) {
            collapseAccountList();
        } else {
            expandAccountList();
        }
    }

    private void gotoForget() {
        Intent intent = new Intent(AccountLoginActivity.this, AccountForgetActivity.class);
        // Passes the typed account so the forgot-password screen can prefill it.
        intent.putExtra("account_id", accountIdView.getText());
        startActivity(intent);
    }

    private void gotoRegister() {
        // Started with request code 202, so onActivityResult can fill in the credentials that
        // registration returns.
        ARouter.getInstance().build("/Account/AccountRegisterActivity")
                .withString("account_id", accountIdView.getText()).navigation(this, 202);
    }

    private void expandAccountList() {
        listPackedUp = false;

        // Hides the password row and buttons so the list can take their place; 8 is View.GONE.
        TPViewUtils.setVisibility(8,
                pwdEditText,
                findViewById(R.id.account_login_forget_layout),
                loginTv,
                bottomLayout,
                forgetTv);

        accountIdView.setPackUpIv(R.drawable.preview_pack_up_motor_prs);

        // 150 ms matches the delay collapseAccountList uses before swapping the views back.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.account_login_down_pack);
        animation.setDuration(150);
        accountListView.setAnimation(animation);

        TPViewUtils.setVisibility(0, accountListView);
        // Rebuilds the adapter and refits the height on every expand.
        setupAccountList();
    }

    private void collapseAccountList() {
        // The flag changes immediately, but the views swap only after the delayed runnable runs.
        listPackedUp = true;

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.account_login_up_pack);
        animation.setDuration(150);
        accountListView.setAnimation(animation);

        // Swap the views back once the collapse animation has finished
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                TPViewUtils.setVisibility(8, accountListView);
                TPViewUtils.setVisibility(0,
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
        // When the last saved account is deleted, the toggle and list go away, the list collapses
        // and focus moves to the title bar.
        if (loginHistory.isEmpty()) {
            accountIdView.setPackUpIvVisibility(View.GONE);
            TPViewUtils.setVisibility(View.GONE, accountListView);
            collapseAccountList();
            titleBar.requestFocus();
        } else {
            accountIdView.setPackUpIvVisibility(View.VISIBLE);
        }
    }
    private void goMainAndFinish() {
        // Launch code 1012 opens tab 1, 1013 opens tab 3 and 1014 opens the favourites list
        // instead of the main screen. Any other code opens tab 0. The screen closes afterwards.
        switch(startFrom) {
            case 1012:
                startMainWithTab(1);
                break;
            case 1013:
                startMainWithTab(3);
                break;
            case 1014:
                FavoriteListActivity.start(this);
                finish();
                break;
            default:
                startMainWithTab(0);
                break;
        }
        finish();
    }

    /**
     * Stores true under a key per account. For example, account user1 uses the key
     * "account_email_unbind_mobile_user1". It is written when the user picks "bind later".
     */
    private void saveUnbindMobileFlag(String account) {
        SPUtils.INSTANCE.putBoolean(this,
                "account_email_unbind_mobile" + "_" + account,
                true);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.account_edit_text_right_packup_iv:
                togglePackUp();
                break;
            case R.id.title_bar_left_back_iv:
                // From launch code 204 the back arrow opens main tab 3 before closing.
                if (startFrom == 204) {
                    startMainWithTab(3);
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
                // Skipping sign-in from launch code 1014 only closes this screen; from any other
                // code it opens main tab 3 first.
                if (startFrom == 1014)
                {
                    finish();
                    break;
                }
                startMainWithTab(3);
                finish();
                break;
            default:
                // Clicks on the registered containers land here, closing an open dropdown and
                // moving focus to the toggle icon.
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
                startMainWithTab(3);
                finish();
                break;
            case 102:
            case 104:
            case 103:
                // A second back press within three seconds exits the app
                long nowNanoTime = System.nanoTime();
                // 3000000000 ns is 3 s. For example, presses at 0 s and 2 s exit the app, while
                // presses at 0 s and 4 s show the tip twice.
                if (nowNanoTime - lastBackPressNanos > 3000000000L) {
                    lastBackPressNanos = nowNanoTime;
                    showToast(getResources().getString(R.string.main_exit_app_tip));
                } else {
                    AppUtil.exitApp(this);
                }
                break;
            default:
                finish();
        }
    }

    private void onLoginResult(int code, String error) {
        // Login callbacks can arrive after the activity is destroyed, so nothing is shown in that
        // case.
        if (isDestroyed()) {
            return;
        }
        if (code == 0) {
                dismissLoading();

                // If no mobile is bound after a successful login, a dialog offers to bind now.
                // Button 2 asks for an email code; any other choice records the flag and goes on
                // to the main screen.
                if (AccountManager.INSTANCE.getMobile().isEmpty()) {
                    TipsDialog.newInstance(getString(R.string.account_mobile_bind_tips), null, false, false)
                            .addButton(1, getString(R.string.account_mobile_bind_goto_bind_later))
                            .addButton(2, getString(R.string.account_mobile_bind_goto_bind_right_now))
                            .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                                @Override
                                public void onButtonClickListener(int which, TipsDialog dialog) {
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

                // This code means terminal binding must be verified before the login can go on
                // (the account service's terminal-bind dialog); any other failure shows its message.
                if (code == -23024) {
                    // When the terminal-bind flow completes, main tab 3 opens and this screen
                    // closes. The lambda returns Unit because the callback is a Kotlin function
                    // type.
                    AccountManager.INSTANCE.showTerminalBindDialog(this, accountId, password, () -> {
                        startMainWithTab(3);
                        finish();
                        return Unit.INSTANCE;
                    }, false);
                } else {
                    showToast(error);
                }
        }
    }

    private void requestEmailVcForMobileAdd() {
        // On success the bind screen opens with verify type 1 for request 1004. onActivityResult
        // then calls goMainAndFinish when that screen returns 1.
        showLoading("");
        AccountManager.INSTANCE.cloudReqGetEmailVC4MobileAdd(getCoroutineScope(), accountId, new ResponseCallback<String>() {
            @Override
            public void callback(int errorCode, String data, String error) {
                dismissLoading();
                if (errorCode == 0) {
                    ARouter.getInstance().build("/Account/AccountBindActivity").withString("account_id", accountId)
                            .withInt("account_verify_type", 1).navigation(AccountLoginActivity.this, 1004);
                } else {
                    showToast(error);
                }
            }
        }, logTag);
    }

    private void startMainWithTab(int tabIndex) {
        // The main screen reads the tab to open from the "tab_index" extra.
        ARouter.getInstance().build("/ModuleMain/MainActivity").withInt("tab_index", tabIndex).navigation(this);
    }
}
