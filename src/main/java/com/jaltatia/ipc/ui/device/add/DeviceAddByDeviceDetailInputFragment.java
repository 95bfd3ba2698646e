/*
 * Collects an IP address, port and optional password for adding a device, checks them with the app
 * context's sanity checks, sends an add request, and reacts to the result event that carries the
 * same request id. newInstance arguments pre-fill the fields. initData registers the event handler
 * in onCreate, before the view exists, and onDestroy unregisters it and hands the current field
 * text back to the host activity as InputParams. Each validator stores its latest result in a
 * field that onConfirmClick reads. A successful add sets the host activity's resultSet flag, which
 * onMyResume later uses to reset the form.
 */
package com.jaltatia.ipc.ui.device.add;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.jaltatia.foundation.ui.dialog.TipsDialog;
import com.jaltatia.foundation.input.TPCommonEditText;
import com.jaltatia.foundation.input.TPCommonEditTextCombine;
import com.jaltatia.foundation.input.TPEditTextValidator;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.ui.device.add.success.DeviceAddSuccessCloudTipActivity;
import com.jaltatia.ipc.util.TimeUtils;
import app.base.util.DisplayUtils;
import app.base.util.Logger;

public class DeviceAddByDeviceDetailInputFragment extends DeviceAddBaseFragment implements View.OnClickListener {

    private static final String TAG = DeviceAddByDeviceDetailInputFragment.class.getSimpleName();

    /**
     * Carries the IP, port and password text: newInstance reads it to pre-fill the form, and
     * onDestroy builds one for the host activity; the admin field has no slot here.
     */
    static class InputParams {

        String ip;
        String port;
        String password;

        public InputParams(String ip, String port, String password) {
            this.ip = ip;
            this.port = port;
            this.password = password;
        }
    }

    private TitleBar mTitleBar;
    private ScrollView mScrollView;
    private View mEmptyView;
    private TPCommonEditTextCombine mDeviceDetailInputIpEdt;
    private TPCommonEditTextCombine mDeviceDetailInputPortEdt;
    private TPCommonEditTextCombine mDeviceDetailInputAdminEdt;
    private TPCommonEditTextCombine mDeviceDetailInputPwdEdt;
    private Button mDeviceDetailInputBtn;
    /**
     * Latest validator results, null until that field's validator has run; a null IP result counts
     * as invalid, but a null port or password result counts as valid.
     */
    private TPEditTextValidator.SanityCheckResult mDeviceDetailInputIpCheckResult;
    private TPEditTextValidator.SanityCheckResult mDeviceDetailInputPortCheckResult;
    private TPEditTextValidator.SanityCheckResult mDeviceDetailInputPasswordCheckResult;

    /**
     * Recomputed on every confirm, so the true set in initData only matters before the first
     * click.
     */
    private boolean mCanSubmit;

    /**
     * Id returned by devReqAddDevice; the event handler compares it with event.id to pick out the
     * reply to this fragment's latest request, and each new request overwrites it.
     */
    private int addRequestId;

    /**
     * With a null param only the list type is stored, so the IP field falls back to "" and the
     * port and password fields get null.
     */
    public static DeviceAddByDeviceDetailInputFragment newInstance(int listType, InputParams param) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_list_type", listType);
        if (param != null) {
            bundle.putString("ip", param.ip);
            bundle.putString("port", param.port);
            bundle.putString("pwd", param.password);
        }
        DeviceAddByDeviceDetailInputFragment fragment = new DeviceAddByDeviceDetailInputFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean usesStatusBarView() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so sourceType and appContext are already set when initView and
        // addDevice use them.
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_device_add_detail_input, container, false);
        initView(v);
        return v;
    }

    /**
     * Receives app events on the main thread while registered, which is from onCreate until
     * onDestroy.
     */
    private IPCAppEvent.AppEventHandler mAppEventHandler = new IPCAppEvent.AppEventHandler() {

        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            // Events for other requests are ignored entirely, including the loading dismissal.
            if (addRequestId == event.id) {
                dismissLoading();
                // A zero param0 means success; lparam is the id used to look up the added device.
                // The host activity's flags are set before the cloud-tip screen starts, so
                // onMyResume can clear the form on return.
                if (event.param0 == 0) {
                    mDeviceBean = appContext.devGetDeviceBeanById(event.lparam, sourceType);
                    ((DeviceAddEntranceActivity)getActivity()).resultSet = true;
                    ((DeviceAddEntranceActivity)getActivity()).setResultOk(true);
                    DeviceAddSuccessCloudTipActivity.start(getActivity(), mDeviceBean.getDeviceID(), sourceType);
                } else if (sourceType == 1 && (event.param0 == -2 || event.param0 == -15)) {
                    showToast(getString(R.string.device_add_failure_for_port));
                } else if (sourceType == 0 && event.param0 == -125){
                    showToast(getString(R.string.device_add_failure_for_port));
                } else if (event.param0 == -14){
                    String errMsg = IPCApplication.instance.getAppContext().getErrorMessage(event.param1);
                    TipsDialog.newInstance(getString(R.string.device_add_failure), errMsg, false, false)
                            .addButton(2, getString(R.string.device_add_failure_not_care))
                            .addButton(1, getString(R.string.device_add_failure_to_contact_support))
                            .setOnClickListener(new TipsDialog.OnTipsDialogClickListener() {
                                @Override
                                public void onButtonClick(int type, TipsDialog dialog) {
                                    dialog.dismiss();
                                    if (type == 1) {
                                        showHotlineDialog();
                                    }
                                }
                            }).show(getParentFragmentManager(), TAG);
                } else if (TimeUtils.isPasswordError(event)) {
                    // Remaining attempts come from the first buffer byte read as an ASCII digit.
                    // For example, '2' gives 2 and shows the remaining-times tip; an empty buffer
                    // gives 0, and 0 or any value above 3 falls back to the generic password
                    // error.
                    int pwdErrorTimes = 0;
                    if (event.buffer.length > 0) {
                        pwdErrorTimes = event.buffer[0] - '0';
                    }
                    showToast((pwdErrorTimes > 0 && pwdErrorTimes <= 3) ? getString(R.string.device_add_remain_time_tip, String.valueOf(pwdErrorTimes)) : getString(R.string.device_add_password_error_tips));
                } else if (event.lparam == -40404) {
                    showToast(getString(R.string.device_add_dev_lock));
                } else {
                    // Any other failure shows the app context's message for param1.
                    showToast(appContext.getErrorMessage(event.param1));
                }
            }
        }
    };

    /**
     * Button 2 dials a tel: URI built from the same string resource used as the dialog title;
     * button 1 only dismisses.
     */
    private void showHotlineDialog() {
        TipsDialog tipsDialog = TipsDialog.newInstance(getString(R.string.device_add_service_hotline), "", false, false)
                .addButton(2, getString(R.string.device_add_call_service_hotline))
                .addButton(1, getString(R.string.common_cancel))
                .setOnClickListener(new TipsDialog.OnTipsDialogClickListener() {
                    @Override
                    public void onButtonClick(int type, TipsDialog dialog) {
                        dialog.dismiss();
                        if (type == 2) {
                            makeCall("tel:" + getString(R.string.device_add_service_hotline));
                        }
                    }
                });
        tipsDialog.show(getParentFragmentManager(), TAG);
    }

    /**
     * Integer.valueOf throws on a non-numeric port; an empty port is sent as the default, as the
     * port field's focus handler would put back. The user
     * name is always sent as "admin" and the admin field is never read.
     */
    protected void addDevice() {
        String portText = mDeviceDetailInputPortEdt.getText();
        int port = Integer.valueOf(portText.isEmpty() ? getString(R.string.device_add_detail_input_port_edt) : portText);
        // The returned id replaces any earlier one, so a late reply to an earlier request no
        // longer matches and is dropped.
        addRequestId = appContext.devReqAddDevice(mDeviceDetailInputIpEdt.getText(), port, "admin", mDeviceDetailInputPwdEdt.getText(), sourceType, 0);
        Logger.debug(TAG, "port: " + port);
        Logger.debug(TAG, "mListType" + sourceType);
        // Loading is dismissed only by the event handler, and only when an event with the matching
        // id arrives.
        showLoading(null);
    }

    /**
     * Needs arguments to be set, as newInstance always does; sourceType defaults to 1 when the
     * list type is absent. Clearing the results leaves the IP invalid until its validator runs.
     */
    public void initData() {
        appContext = IPCApplication.instance.getAppContext();
        appContext.registerEventListener(mAppEventHandler);
        sourceType = getArguments().getInt("extra_list_type", 1);
        mCanSubmit = true;
        mDeviceDetailInputIpCheckResult = null;
        mDeviceDetailInputPortCheckResult = null;
        mDeviceDetailInputPasswordCheckResult = null;
    }

    /**
     * The host activity must be a DeviceAddEntranceActivity, because its title bar is cast and
     * reused here.
     */
    public void initView(View v) {


        mDeviceDetailInputBtn = (Button) v.findViewById(R.id.device_add_by_detail_confirm_btn);
        mDeviceDetailInputBtn.setOnClickListener(this);
        // Starts disabled; the IP field's text changer enables it once the IP text is non-empty.
        mDeviceDetailInputBtn.setEnabled(false);

        mTitleBar = ((DeviceAddEntranceActivity) getActivity()).getTitleBar();
        mTitleBar.setVisibility(View.VISIBLE);
        ((DeviceAddEntranceActivity) getActivity()).initTitleBar(mTitleBar);
        // Types 0 and 1 get the same back icon; any other type keeps whatever initTitleBar set.
        if (sourceType == 1) {
            mTitleBar.setLeftBackIcon(R.drawable.selector_titlebar_back_light, this);
        } else if (sourceType == 0) {
            mTitleBar.setLeftBackIcon(R.drawable.selector_titlebar_back_light, this);
        }

        mScrollView = (ScrollView) v.findViewById(R.id.device_add_detail_scrollview);
        mEmptyView = v.findViewById(R.id.device_detail_empty_view);

        // Each field is looked up before its setup method runs, because the setup methods
        // dereference the field right away.
        mDeviceDetailInputIpEdt = (TPCommonEditTextCombine) v.findViewById(R.id.device_add_detail_input_ip_edt);
        setupIpField();
        mDeviceDetailInputPortEdt = (TPCommonEditTextCombine) v.findViewById(R.id.device_add_detail_input_port_edt);
        setupPortField();
        mDeviceDetailInputAdminEdt = (TPCommonEditTextCombine) v.findViewById(R.id.device_add_detail_input_admin_edt);
        setupAdminField();
        mDeviceDetailInputPwdEdt = (TPCommonEditTextCombine) v.findViewById(R.id.device_add_detail_input_pwd_edt);
        setupPasswordField();

        mDeviceDetailInputIpEdt.getClearEditText().setFocusable(true);
        // NEXT on the IP and port fields is handled by their own editor listeners, which move
        // focus; the password field's DONE goes through setupEditorAction.
        mDeviceDetailInputIpEdt.getClearEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);
        mDeviceDetailInputPortEdt.getClearEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);
        mDeviceDetailInputPwdEdt.getClearEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
        // While the keyboard is up, the empty view is shown to give the scroll view extra room. If
        // the password field already has focus, it is scrolled into view.
        new KeyboardLayoutHelper(getActivity(), v).setKeyboardStateListener(new KeyboardLayoutHelper.KeyboardStateListener() {
            @Override
            public void onKeyboardHidden() {
                mEmptyView.setVisibility(View.GONE);
            }

            @Override
            public void onKeyboardShown() {
                mEmptyView.setVisibility(View.VISIBLE);
                if (mDeviceDetailInputPwdEdt.hasFocus()) {
                    scrollToPasswordField();
                }
            }
        });

    }

    private void setupAdminField() {
        mDeviceDetailInputAdminEdt.setTitleAndIcon(getString(R.string.device_add_detail_input_admin), true, 0);
        mDeviceDetailInputAdminEdt.setTextWithHint(null, R.string.device_add_detail_input_admin_edt);
        // The hint takes the normal text colour, so the disabled admin field's hint reads like a
        // fixed value.
        mDeviceDetailInputAdminEdt.getClearEditText().setHintTextColor(ContextCompat.getColor(getActivity(), R.color.text_black_87));
        mDeviceDetailInputAdminEdt.getClearEditText().setEnabled(false);
    }

    private void setupIpField() {
        mDeviceDetailInputIpEdt.setTitleAndIcon(getString(R.string.device_add_ip_address), true, 0);
        mDeviceDetailInputIpEdt.setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult sanityCheck(TPCommonEditText v, String input) {
                // The result is kept so that isIpValid can read it at confirm time.
                mDeviceDetailInputIpCheckResult = IPCApplication.instance.getAppContext().sanityCheckIP(input);
                return mDeviceDetailInputIpCheckResult;
            }
        });

        mDeviceDetailInputIpEdt.setTextChanger(new TPCommonEditText.TextChanger() {
            @Override
            public void afterTextChanged(Editable s) {
                // Only the IP text controls the button; the port and password can be empty while
                // it is enabled.
                mDeviceDetailInputBtn.setEnabled(!s.toString().equals(""));
            }
        });
        mDeviceDetailInputIpEdt.setTextWithHint(getArguments().getString("ip", ""), R.string.device_add_ip_address_input);
        mDeviceDetailInputIpEdt.getClearEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Moves focus to the port field with the caret at the end and consumes the action;
                // other action ids return false and are not consumed.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    mDeviceDetailInputPortEdt.getClearEditText().requestFocus();
                    mDeviceDetailInputPortEdt.getClearEditText().setSelection(mDeviceDetailInputPortEdt.getText().length());
                    return true;
                }
                return false;
            }
        });
    }

    private void setupPortField() {
        mDeviceDetailInputPortEdt.setTitleAndIcon(getString(R.string.device_add_detail_input_port), true, 0);
        // The port passed in (or null) seeds the validator; the default port string is used when
        // no port was passed.
        mDeviceDetailInputPortEdt.setPortValidator(getArguments().getString("port", null), R.string.device_add_enter_port);
        // When no port was passed, the default port string is written into the field.
        String savedPort = getArguments().getString("port", null);
        if (savedPort == null || savedPort.isEmpty()) {
            mDeviceDetailInputPortEdt.setText(getString(R.string.device_add_detail_input_port_edt));
        }
        // Leaving the field while it is empty restores the default port, so an empty port is never
        // left behind after a focus change.
        mDeviceDetailInputPortEdt.setFocusChanger(new TPCommonEditText.FocusChanger() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && mDeviceDetailInputPortEdt.getText().isEmpty()) {
                    mDeviceDetailInputPortEdt.setText(getString(R.string.device_add_detail_input_port_edt));
                }
            }
        });
        mDeviceDetailInputPortEdt.setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult sanityCheck(TPCommonEditText v, String input) {
                // Empty input is checked as the default port, matching what addDevice sends.
                mDeviceDetailInputPortCheckResult = IPCApplication.instance.getAppContext().sanityCheckPort(input.equals("") ? getString(R.string.device_add_detail_input_port_edt) : input);
                return mDeviceDetailInputPortCheckResult;
            }
        });
        mDeviceDetailInputPortEdt.getClearEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    mDeviceDetailInputPwdEdt.getClearEditText().requestFocus();
                    mDeviceDetailInputPwdEdt.getClearEditText().setSelection(mDeviceDetailInputPwdEdt.getText().length());
                    return true;
                }
                return false;
            }
        });
        mDeviceDetailInputPortEdt.setTextChanger(new TPCommonEditText.TextChanger() {
            @Override
            public void afterTextChanged(Editable editable) {
                String content = editable.toString();
                // Non-digit text is left as typed; rejecting it is up to the port validator.
                boolean isAllNum = DisplayUtils.isAllDigits(content);
                // Clamp the port to the maximum allowed value
                if (isAllNum) {
                    // The length test comes first, so parseInt only sees five digits and cannot
                    // overflow. For example, "70000" parses above 65535 and "123456" is longer
                    // than five, and both become "65535".
                    if (content.length() > 5 || (content.length() == 5 && Integer.parseInt(content) > 65535)) {
                        mDeviceDetailInputPortEdt.setText(String.valueOf(65535));
                        // Puts the caret back at the end after the text is replaced.
                        mDeviceDetailInputPortEdt.getClearEditText().setSelection(mDeviceDetailInputPortEdt.getText().length());
                    }
                }

            }
        });
    }

    private void setupPasswordField() {
        mDeviceDetailInputPwdEdt.setTitleAndIcon(getString(R.string.device_add_detail_input_password), true, R.drawable.device_add_password_show_off);
        // Seeds the field from the "pwd" argument, which is null when none was passed.
        mDeviceDetailInputPwdEdt.setPasswordMode(getArguments().getString("pwd", null), R.string.common_enter_password);
        mDeviceDetailInputPwdEdt.setShowRealTimeErrorMsg(false);
        mDeviceDetailInputPwdEdt.setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult sanityCheck(TPCommonEditText v, String input) {
                // Empty input leaves the result null, which isPasswordValid treats as valid.
                mDeviceDetailInputPasswordCheckResult = null;
                if (!input.equals("")) {
                    mDeviceDetailInputPasswordCheckResult = IPCApplication.instance.getAppContext().cloudSanityCheck(input, "devicePassword", "sanityCheckPassword");
                }
                return mDeviceDetailInputPasswordCheckResult;
            }
        });

        // Gaining focus scrolls the field above the keyboard, as the keyboard listener also does.
        mDeviceDetailInputPwdEdt.setFocusChanger(new TPCommonEditText.FocusChanger() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    scrollToPasswordField();
                }
            }
        });

        setupEditorAction(mDeviceDetailInputPwdEdt);
    }

    /**
     * Runs 50 ms later on the calling thread's looper. The scroll is the field's bottom in window
     * coordinates minus the visible frame's bottom. For example, a field bottom of 1400 with a
     * visible bottom of 1100 scrolls down 300; a negative difference scrolls up.
     */
    private void scrollToPasswordField() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                mDeviceDetailInputPwdEdt.getLocationInWindow(location);
                Rect r = new Rect();
                mScrollView.getWindowVisibleDisplayFrame(r);
                int heightDifference = (location[1] + mDeviceDetailInputPwdEdt.getHeight()) - r.bottom;
                mScrollView.scrollTo(0, (mScrollView.getScrollY() + heightDifference));
            }
        }, 50);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back hides the keyboard and then pops this fragment off the activity's back stack.
            case R.id.title_bar_left_back_iv:
                DisplayUtils.hideSoftInput(getActivity());
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.device_add_by_detail_confirm_btn:
                onConfirmClick();
                break;
            default:
                break;
        }
    }

    /**
     * Hides the keyboard and then checks validity. IP and port must always pass, but the password
     * is checked only when it is non-empty. addDevice runs only when all checks pass; otherwise
     * nothing happens.
     */
    private void onConfirmClick() {
        DisplayUtils.hideSoftInputFrom(mDeviceDetailInputBtn, getActivity());
        mCanSubmit = isIpValid() && isPortValid();
        if (!mDeviceDetailInputPwdEdt.getText().isEmpty()) {
            mCanSubmit = mCanSubmit && isPasswordValid();
        }
        if (mCanSubmit) {
            addDevice();
        }
    }

    private boolean isIpValid() {
        // A null result means the IP validator never ran, and that counts as invalid.
        return mDeviceDetailInputIpCheckResult != null && mDeviceDetailInputIpCheckResult.errorCode >= 0;
    }

    private boolean isPortValid() {
        // A port that was never validated passes.
        return mDeviceDetailInputPortCheckResult == null || mDeviceDetailInputPortCheckResult.errorCode >= 0;
    }

    private boolean isPasswordValid() {
        return mDeviceDetailInputPasswordCheckResult == null || mDeviceDetailInputPasswordCheckResult.errorCode >= 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((DeviceAddEntranceActivity) getActivity()).setDetailListener(new InputParams(mDeviceDetailInputIpEdt.getText(), mDeviceDetailInputPortEdt.getText(), mDeviceDetailInputPwdEdt.getText()));
        appContext.unregisterEventListener(mAppEventHandler);
    }

    @Override
    protected void onMyResume() {
        super.onMyResume();
        // After a successful add, the flag is cleared first so the reset happens only once. The
        // form then goes back to an empty IP and password, the default port and IP focus.
        if (((DeviceAddEntranceActivity) getActivity()).resultSet) {
            ((DeviceAddEntranceActivity) getActivity()).resultSet = false;
            mDeviceDetailInputIpEdt.setText("");
            mDeviceDetailInputPwdEdt.setText("");
            mDeviceDetailInputPortEdt.setText(getString(R.string.device_add_detail_input_port_edt));
            mDeviceDetailInputIpEdt.getClearEditText().requestFocusFromTouch();
        }
    }

    /**
     * Any editor action on this field hides the keyboard while the button is disabled (empty IP);
     * otherwise it submits as if confirm were clicked.
     */
    private void setupEditorAction(TPCommonEditTextCombine combine) {
        combine.setEditorActionListener(new TPCommonEditTextCombine.EditorActionListener() {
            @Override
            public void onEditorAction3(TextView v, int actionId, KeyEvent event) {
                if (!mDeviceDetailInputBtn.isEnabled()) {
                    DisplayUtils.hideSoftInputFrom(mDeviceDetailInputBtn, getActivity());
                } else {
                    onConfirmClick();
                }
            }
        });
    }
}
