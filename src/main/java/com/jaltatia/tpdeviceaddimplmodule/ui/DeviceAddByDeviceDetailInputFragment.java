/*
 * Collects an IP address, port and password for a device, checks them, and adds the device either
 * by a cloud bind or by a local login, chosen by the list type in the arguments. Each field's
 * validator stores its last check result in a field, and submitInputs reads those results before
 * connectDevice picks loginCloud or loginLocal. Both paths end in handleLoginResponse. On success
 * it flags the hosting DeviceAddEntranceActivity as pending and opens the success screen;
 * otherwise it turns the error code into a toast, a dialog or the activation screen. When the
 * fragment resumes with that flag set, the form is reset for another entry.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui;

import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceForDeviceAdd;
import androidx.viewbinding.ViewBinding;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jaltatia.deviceinfoliststorage.DevLoginResponse;
import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils;
import com.jaltatia.tool.sanitycheck.SanityCheckResult;
import com.jaltatia.tool.sanitycheck.SanityCheckUtil;
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl;
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBeanFromOnvif;
import com.jaltatia.tpdeviceaddimplmodule.BindDevCallback;
import com.jaltatia.tpdeviceaddimplmodule.ui.success.DeviceAddSuccessCloudTipActivity;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.edittext.TPCommonEditText;
import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;
import com.jaltatia.uifoundation.edittext.TPEditTextValidator;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.util.TPTransformUtils;

import app.config.state.ConfigStates;
import app.ui.binding5.FormScreenBinding;
import app.res.ColorRes;
import app.deviceadd.DeviceAddRepository;
import app.deviceadd.DeviceInfoCallback;
import app.deviceadd.DrawableIds;
import app.deviceadd.IdRes;
import app.deviceadd.LoadingListener;
import app.deviceadd.LoginCallback;
import app.deviceadd.ServiceLocator;
import app.res.StringRes;
import com.jaltatia.tpdeviceaddexportmodule.ActivateEnterType;
import tracelog.MethodTrace;
import app.track2.TrackProxy;
import app.crypto.DeviceAddUtils;

/**
 * Callbacks from the repository, the dialogs and the editor actions all run back into this
 * fragment, so the fields below are state shared by the setup methods, the submit path and the
 * response handler. MethodTrace.begin and end are paired in each method, and every early return
 * calls end first so the pairs stay balanced.
 */
public class DeviceAddByDeviceDetailInputFragment extends BaseDeviceAddFragment implements View.OnClickListener, DeviceAddEntranceActivity.ResultCallback {
    public static final String TAG;

    /**
     * Bound to the main looper so the delayed scroll runs on the UI thread; onDestroy clears
     * anything still queued on it.
     */
    public final Handler mainHandler;

    public TitleBar titleBar;

    public Button nextButton;
    public TPCommonEditTextCombine ipEditText;
    public TPCommonEditTextCombine portEditText;
    public TPCommonEditTextCombine usernameEditText;
    public TPCommonEditTextCombine passwordEditText;
    public ScrollView scrollView;
    public View keyboardPlaceholder;
    // The device added from the entered address, looked up again by the id the add returns.
    public DeviceForDeviceAdd device;

    /**
     * Last result of each field's validator; null means the field has not been checked yet or, for
     * the password, that it is empty. The isXValid methods read these results rather than checking
     * the text again.
     */
    public SanityCheckResult ipResult;
    public SanityCheckResult portResult;
    public SanityCheckResult usernameResult;
    public SanityCheckResult passwordResult;
    /**
     * Recomputed on every submit and only set to true directly in initData.
     */
    public boolean inputValid;
    public SanityCheckUtil sanityCheckUtil;
    /**
     * Read from the arguments; when it is 1 and the password is empty, connectDevice substitutes a
     * fixed default password.
     */
    public int deviceType;

    static {
        MethodTrace.begin(42425);
        // Used as the tag when the tips dialogs are shown on the parent fragment manager.
        TAG = DeviceAddByDeviceDetailInputFragment.class.getSimpleName();
        MethodTrace.end(42425);
    }

    public DeviceAddByDeviceDetailInputFragment() {
        MethodTrace.begin(41998);
        mainHandler = new Handler(Looper.getMainLooper());
        MethodTrace.end(41998);
    }

    /**
     * 创建修改设备信息页面
     */
    public static DeviceAddByDeviceDetailInputFragment newInstance(int addType, DeviceAddParams params, int deviceType) {
        MethodTrace.begin(42369);
        // initData and the setup methods read back the keys written here. When params is null, ip,
        // port and pwd are absent, so the fields fall back to empty, the default port string and
        // no password.
        Bundle b = new Bundle();
        b.putInt("extra_list_type", addType);
        if (params != null) {
            b.putString("ip", params.ip);
            b.putString("port", params.port);
            b.putString("pwd", params.password);
        }
        b.putInt("extra_device_type", deviceType);
        DeviceAddByDeviceDetailInputFragment fragment = new DeviceAddByDeviceDetailInputFragment();
        fragment.setArguments(b);
        MethodTrace.end(42369);
        return fragment;
    }

    @Override
    public boolean useTitleBar() {
        return true;
    }

    /**
     * 拉起键盘时scrollView滑动一定距离，防止被遮挡
     */
    public final void scrollFieldIntoView() {
        MethodTrace.begin(42209);
        // The 50 ms delay gives the window time to resize after the keyboard appears, so the
        // visible frame measured inside already excludes the keyboard.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MethodTrace.begin(41716);
                int[] location = new int[2];
                passwordEditText.getLocationInWindow(location);
                Rect rtRect = new Rect();
                scrollView.getWindowVisibleDisplayFrame(rtRect);

                // 密码框底部超出可见区域的距离
                int softinputBottom = location[1] + passwordEditText.getHeight() - rtRect.bottom;
                // Example: the password field's top at y=1400 in the window, height 100, visible
                // frame bottom 1200 gives an overshoot of 300, so the view scrolls 300 px further
                // down. A negative overshoot scrolls up by that amount, and ScrollView keeps the
                // final position within its scroll range.
                scrollView.scrollTo(0, scrollView.getScrollY() + softinputBottom);
                MethodTrace.end(41716);
            }
        }, 50);
        MethodTrace.end(42209);
    }

    public void initData() {
        MethodTrace.begin(42084);
        // Missing arguments mean list type 1, which sends connectDevice down the local login path;
        // 0 selects the cloud bind path.
        listType = getArguments() != null ? getArguments().getInt("extra_list_type",
                1) : 1;
        // 获取deviceType，默认为0

        deviceType = getArguments() != null ? getArguments().getInt("extra_device_type") : 0;
        inputValid = true;
        ipResult = null;
        portResult = null;
        usernameResult = null;
        passwordResult = null;
        sanityCheckUtil = SanityCheckUtilImpl.INSTANCE;
        // Tracking is started as a cloud flow only when listType is 0; handleLoginResponse later
        // records the result code and reports on success.
        ConfigStates.getHelperState().startTracking(listType == 0);
        ConfigStates.getHelperState().reportPhase("ManualAdd", true);
        MethodTrace.end(42084);
    }

    @Override
    public ViewBinding initVB(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.begin(42378);
        // Hook the base class calls for the view; inflation goes through inflateBinding without
        // attaching to the container.
        FormScreenBinding inflateBinding = this.inflateBinding(inflater, container);
        MethodTrace.end(42378);
        return inflateBinding;
    }

    public FormScreenBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.begin(42005);
        FormScreenBinding binding = FormScreenBinding.inflate(inflater, container, false);
        MethodTrace.end(42005);
        return binding;
    }

    public void bindViews(View root) {
        MethodTrace.begin(42126);
        // Next starts disabled until setupIpField sees text; its clicks go to onClick, which calls
        // submitInputs.
        nextButton = root.findViewById(IdRes.next);
        nextButton.setOnClickListener(this);

        // The title bar belongs to the activity, so it is configured only under
        // DeviceAddEntranceActivity; passing this as listener sends the back icon click to
        // onClick.
        if (getActivity() instanceof DeviceAddEntranceActivity) {
            titleBar = ((DeviceAddEntranceActivity) getActivity()).getTitleBar();
            titleBar.setVisibility(View.VISIBLE);

            ((DeviceAddEntranceActivity) getActivity()).resetTitleBar(titleBar);

            if (listType == 1) {
                titleBar.updateLeftImage(DrawableIds.titlebar_back_icon, this);
            } else if (listType == 0) {
                titleBar.updateLeftImage(DrawableIds.titlebar_back_icon, this);
            }
        }
        scrollView = root.findViewById(IdRes.scroll_view);
        keyboardPlaceholder = root.findViewById(IdRes.keyboard_placeholder);
        // Each view must be found before its setup method runs, because the setups and their
        // listeners dereference these fields; setupIpField also uses nextButton, so the button
        // lookup above has to come first.
        ipEditText = root.findViewById(IdRes.new_device_address_setting_ip);
        setupIpField();
        portEditText = root.findViewById(IdRes.new_device_address_setting_port);
        setupPortField();
        usernameEditText = root.findViewById(IdRes.new_device_address_setting_username);
        setupUsernameField();
        passwordEditText = root.findViewById(IdRes.new_device_address_setting_pwd);
        setupPasswordField();

        ipEditText.getClearEditText().setFocusable(true);
        // 5 and 6 are EditorInfo.IME_ACTION_NEXT and IME_ACTION_DONE. The IP and port listeners
        // move focus on action 5, and the password field's done listener submits the form.
        ipEditText.getClearEditText().setImeOptions(5);
        portEditText.getClearEditText().setImeOptions(5);
        passwordEditText.getClearEditText().setImeOptions(6);

        // While the keyboard is up the placeholder is shown to give the scroll view room below the
        // password field; if the password already has focus when the keyboard opens, the field is
        // scrolled into view.
        new SoftKeyboardWatcher(getActivity(), root).addListener(new SoftKeyboardWatcher.SoftKeyboardListener() {
            @Override
            public void onSoftKeyboardOpened() {
                MethodTrace.begin(41668);
                keyboardPlaceholder.setVisibility(View.VISIBLE);
                if (passwordEditText.hasFocus()) {
                    scrollFieldIntoView();
                }
                MethodTrace.end(41668);
            }

            @Override
            public void onSoftKeyboardClosed() {
                MethodTrace.begin(41672);
                keyboardPlaceholder.setVisibility(View.GONE);
                MethodTrace.end(41672);
            }
        });
        MethodTrace.end(42126);
    }

    /**
     * 以绑定的方式添加设备
     *
     * @param port     Port
     * @param password Password
     */
    public final void loginCloud(int port, String password) {
        MethodTrace.begin(42260);
        // Cloud path: the username is fixed to "admin" because the username field is disabled. The
        // repository calls onLoading to show the spinner, then the BindDevCallback with the
        // result.
        DeviceAddRepository.INSTANCE.addDeviceWithCredentials(getMainScope(), ipEditText.getText(), port, "admin", password, deviceType, new LoadingListener() {
                    @Override
                    public void onLoading() {
                        MethodTrace.begin(41734);
                        showLoading(null);
                        MethodTrace.end(41734);
                    }
                },
                new BindDevCallback() {
                    @Override
                    public void callback(int errorCode, String deviceID, int count, int lock) {
                        MethodTrace.begin(41755);
                        dismissLoading();
                        // The result is kept in device because handleLoginResponse and
                        // confirmCloudDevice read it later. NVR devices have their info refreshed
                        // first, and their response is handled only if that refresh reports error
                        // 0.
                        device = DeviceAddRepository.INSTANCE.getDeviceForAddByDevId(deviceID, listType, -1);
                        // The lock value from the bind is passed on only in the non-NVR branch;
                        // the NVR branch hands -1, so it never shows the account-locked message.
                        DevLoginResponse response = new DevLoginResponse(errorCode, 10, count, device.getDeviceID());
                        if (device.isNVR()) {
                            confirmCloudDevice(response);
                        } else {
                            handleLoginResponse(response, lock);
                        }
                        MethodTrace.end(41755);
                    }
                });
        MethodTrace.end(42260);
    }

    /**
     * 以登录的方式在设备内部添加设备
     *
     * @param port     Port
     * @param password Password
     */
    public final void loginLocal(int port, String password) {
        MethodTrace.begin(42269);
        // Local path with the same fixed username. handleLoginResponse gets -1 for lock, and this
        // path runs only when listType is not 0, so a -40404 error here shows the user-not-created
        // message.
        DeviceAddRepository.INSTANCE.addDeviceByIpDefault(ipEditText.getText(), port, "admin", password, "", deviceType, 0, listType, 0, new LoginCallback() {
                    @Override
                    public void onLoginSuccess(DevLoginResponse response) {
                        MethodTrace.begin(41790);
                        dismissLoading();
                        handleLoginResponse(response, -1);
                        MethodTrace.end(41790);
                    }

                    @Override
                    public void onFailure() {
                        MethodTrace.begin(41782);
                        showLoading(null);
                        MethodTrace.end(41782);
                    }
                },
                DeviceAddEntranceActivity.REQ_ADD_DEVICE_TO_LOCAL);
        MethodTrace.end(42269);
    }

    /**
     * 确认添加设备的状态是否是登录成功
     *
     * @param response devLoginResponse
     */
    public final void confirmCloudDevice(final DevLoginResponse response) {
        MethodTrace.begin(42263);
        // Uses the cloud device id of the device stored by loginCloud, so it must run after that
        // callback has set device.
        DeviceAddRepository.INSTANCE.refreshDeviceInfo(getMainScope(), device.getCloudDeviceID(), listType, new DeviceInfoCallback() {
            @Override
            public void onSuccess(DevResponse getDeviceInfoResponse) {
                MethodTrace.begin(41776);
                dismissLoading();
                // Any non-zero error from the refresh is shown as a toast, and the original login
                // response is not handled.
                if (getDeviceInfoResponse.getError() == 0) {
                    handleLoginResponse(response, -1);
                } else {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(getDeviceInfoResponse.getError()));
                }
                MethodTrace.end(41776);
            }

            @Override
            public void onLoading() {
                MethodTrace.begin(41771);
                showLoading(null);
                MethodTrace.end(41771);
            }
        });
        MethodTrace.end(42263);
    }

    public final void handleLoginResponse(DevLoginResponse response, int lock) {
        MethodTrace.begin(42336);
        // The result code is recorded for every response, success or not, before branching.
        ConfigStates.getHelperState().setResultCode(response.getError());
        if (response.getError() == 0) {
            ConfigStates.getHelperState().report();
            // Only the cloud path with a device that is not an NVR factory is reported to the
            // device list service; every other success reads the device again by the response id.
            // On the local path this else branch is what fills device, since loginLocal never sets
            // it, and the success screen below needs it.
            if (listType == 0 && !device.isNVRFactory()) {
                ServiceLocator.INSTANCE.getDeviceListService().onDeviceAdded(device.getDevID(), listType);
            } else {
                device = DeviceAddRepository.INSTANCE.getDeviceForAdd(response.getDeviceID(), listType);
            }
            dismissLoading();
            // pending tells onMyResume to clear the form when the user comes back to this screen.
            if (getActivity() instanceof DeviceAddEntranceActivity) {
                ((DeviceAddEntranceActivity) getActivity()).pending = true;
                ((DeviceAddEntranceActivity) getActivity()).setResultChanged(true);
                DeviceAddSuccessCloudTipActivity.launch(getActivity(), device.getDeviceID(), listType);
            }
        } else {
            // This code sends the user to the activation password screen with a device bean built
            // from the typed IP and port, then returns without a toast.
            if (response.getError() == -40414) {
                DeviceBeanFromOnvif device = new DeviceBeanFromOnvif("", -1L, Integer.parseInt(portEditText.getText()), 0,
                        "", ipEditText.getText(), 0, false, "", 0, 0, "", "","", -1, 0, 0);
                if (getActivity() != null) {
                    DeviceAddActivatePwdActivity.startActivity(getActivity(), device, listType, ActivateEnterType.InputIp);
                }
                MethodTrace.end(42336);
                return;
            } else {
                // Error -2 or -15 on list type 1, and -125 on list type 0, both show the same
                // wrong-password toast.
                boolean isEzviz = (listType == 1 && (response.getError() == -2 || response.getError() == -15));
                if (isEzviz) {
                    showToast(getString(StringRes.device_add_mandatory_bind_input_ezviz_pwd_err));
                } else if (listType == 0 && response.getError() == -125) {
                    showToast(getString(StringRes.device_add_mandatory_bind_input_ezviz_pwd_err));
                } else if (response.getError() == -14) {
                    String message = TPNetworkContext.INSTANCE.getErrorMessage(response.getError());
                    // Button 1 of this dialog closes it and opens the reset dialog.
                    TipsDialog.newInstance(getString(StringRes.dialog_failed_request_dp_server_title), message, false, false)
                            .addButton(2, getString(StringRes.device_add_support_consult_action))
                            .addButton(1, getString(StringRes.device_add_IOT_DP_login_reset_dialog_text))
                            .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                                @Override
                                public void onButtonClickListener(int buttonId, TipsDialog tipsDialog) {
                                    MethodTrace.begin(41805);
                                    tipsDialog.dismiss();
                                    if (buttonId == 2) {
                                    } else if (buttonId == 1) {
                                        showResetDialog();
                                    }
                                    MethodTrace.end(41805);
                                }
                            })
                            .show(getParentFragmentManager(), TAG);
                } else if (DeviceAddUtils.isSpecialErrorCode(response.getError())) {
                    // The remaining-tries message appears only for 1 to 3 tries; 0, negative
                    // values or more than 3 fall back to the generic authentication failure text.
                    // For example, remainTime 2 gives the remaining-tries text filled with "2".
                    int remainTime = response.getRemainTime();
                    showToast(remainTime > 0 && remainTime <= 3 ? getString(StringRes.message_remaining_try_times, String.valueOf(remainTime)) :
                            getString(StringRes.message_setting_authentication_failed));
                } else if (response.getError() == -40404) {
                    // The locked message shows only on the cloud path with a real lock value. That
                    // value is divided by 60 and rounded up, so 90 becomes 2 and 120 stays 2.
                    // Every other case shows the user-not-created message.
                    if (listType == 0 && lock != -1) {
                        // 账号锁定
                        showToast(getString(StringRes.device_add_local_user_account_locked, (int) Math.ceil(lock / 60.0)));
                    } else {
                        showToast(getString(StringRes.device_add_local_user_uncreated));
                    }
                } else if (response.getError() == -20506) {
                    showToast(getString(StringRes.device_add_failed_to_download_certificate));
                } else {
                    // Any code not matched above is turned into text by the network context's
                    // error lookup.
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                }
            }
        }
        MethodTrace.end(42336);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.begin(42230);
        // The click is reported for tracking before dispatching on the view id.
        TrackProxy.INSTANCE.onViewClicked(v);
        int viewId = v.getId();
        if (viewId == IdRes.next) {
            submitInputs();
        } else if (viewId == IdRes.device_setting_titlebar_back) {
            if (getActivity() == null) {
                MethodTrace.end(42230);
                return;
            }
            // The keyboard is closed before the pop so it does not stay open over the previous
            // screen.
            SoftKeyboardUtils.forceCloseSoftKeyboard(getActivity());
            getActivity().getSupportFragmentManager().popBackStack();
        }
        MethodTrace.end(42230);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.begin(42011);
        super.onCreate(savedInstanceState);
        // initData runs in onCreate, before onCreateView, so listType and deviceType are set when
        // bindViews configures the title bar and the fields.
        initData();
        MethodTrace.end(42011);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MethodTrace.begin(42023);
        // The base class inflates through initVB; a null root skips binding and leaves the view
        // fields null.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView != null) {
            bindViews(rootView);
        }
        MethodTrace.end(42023);
        return rootView;
    }

    @Override
    public void onMyResume() {
        MethodTrace.begin(42040);
        super.onMyResume();
        // The pending flag is cleared before resetting, so the form is reset once per successful
        // add; the port returns to the default string and focus goes to the IP field.
        if (getActivity() instanceof DeviceAddEntranceActivity && ((DeviceAddEntranceActivity) getActivity()).pending) {
            // 重置ip、pwd、port
            ((DeviceAddEntranceActivity) getActivity()).pending = false;
            ipEditText.setText("");
            passwordEditText.setText("");
            portEditText.setText(getString(StringRes.device_add_local_default_device_port));
            ipEditText.getClearEditText().requestFocusFromTouch();
        }
        MethodTrace.end(42040);
    }

    @Override
    public void onDestroy() {
        MethodTrace.begin(42055);
        // After super, every queued callback on mainHandler is removed (a null token matches all),
        // so a pending scroll does not run after destroy.
        super.onDestroy();
        // mainHandler清理
        mainHandler.removeCallbacksAndMessages(null);
        // The current field texts are handed to the activity as DeviceAddParams, the same shape
        // newInstance turns into arguments.
        if (getActivity() instanceof DeviceAddEntranceActivity) {
            ((DeviceAddEntranceActivity) getActivity()).setDetailListener(new DeviceAddParams(
                    ipEditText.getText(), portEditText.getText(), passwordEditText.getText()));
        }
        MethodTrace.end(42055);
    }

    public final void showResetDialog() {
        MethodTrace.begin(42357);
        // Second dialog of the -14 flow, opened from the first dialog's button 1.
        TipsDialog.newInstance(getString(StringRes.device_add_edit_reset_dialog_title), "", false, false)
                .addButton(2, getString(StringRes.common_cancel))
                .addButton(1, getString(StringRes.common_confirm))
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int buttonId, TipsDialog tipsDialog) {
                        MethodTrace.begin(41819);
                        tipsDialog.dismiss();
                        // In the reset dialog button 1 carries the confirm label and is the one
                        // that dials the consult phone number.
                        if (buttonId == 1) {
                            dialPhone(getString(StringRes.device_add_edit_reset_consult_phone));
                        }
                        MethodTrace.end(41819);
                    }
                })
                .show(getParentFragmentManager(), TAG);
        MethodTrace.end(42357);
    }

    public final void setupIpField() {
        MethodTrace.begin(42148);
        ipEditText.registerStyleWithLineLeftHint(getString(StringRes.device_add_enter_lan_ip_title_edit), true, 0);
        // The ip argument prefills the field; an empty string leaves only the hint.
        String ip = getArguments() != null ? getArguments().getString("ip", "") : "";

        ipEditText.setTextOfClearEdt(ip, StringRes.device_add_edit_lan_ip_hint);

        ipEditText.setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult validate(TPCommonEditText editText, String input) {
                MethodTrace.begin(41831);
                // Each validation overwrites ipResult, so isIpValid reads the result for the text
                // most recently checked.
                ipResult = sanityCheckUtil.sanityCheckIP(input);
                SanityCheckResult sanityCheckResult = ipResult;
                MethodTrace.end(41831);
                return sanityCheckResult;
            }
        });
        ipEditText.setTextChanger(new TPCommonEditText.AfterTextChanger() {
            @Override
            public void afterTextChanged(Editable editable) {
                MethodTrace.begin(41844);
                // Next is enabled by non-empty IP text alone; the port and password are checked
                // only on submit.
                nextButton.setEnabled(!editable.toString().isEmpty());
                MethodTrace.end(41844);
            }
        });
        ipEditText.getClearEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                MethodTrace.begin(41860);
                // On Next, focus moves to the port field with the cursor at the end; returning
                // true consumes the action.
                if (actionId == 5) {
                    portEditText.getClearEditText().requestFocus();
                    portEditText.getClearEditText().setSelection(portEditText.getText().length());
                    MethodTrace.end(41860);
                    return true;
                }
                MethodTrace.end(41860);
                return false;
            }
        });
        // For a prefilled IP, ipResult is filled here so isIpValid can pass without the user
        // editing the field; an empty field leaves it null and Next disabled.
        if (ipEditText.getText().isEmpty()) {
            nextButton.setEnabled(false);
        } else {
            nextButton.setEnabled(true);
            ipResult = sanityCheckUtil.sanityCheckIP(ipEditText.getText());
        }
        MethodTrace.end(42148);
    }

    public final void setupPortField() {
        MethodTrace.begin(42170);
        portEditText.registerStyleWithLineLeftHint(getString(StringRes.device_add_local_port_title), true, 0);
        String defaultPort = getString(StringRes.device_add_local_default_device_port);
        // A missing port argument falls back to the default port string resource.
        String port = getArguments() != null ? getArguments().getString("port", defaultPort) : defaultPort;
        portEditText.setClearEdtForPort(port, StringRes.device_add_local_port_hint);
        portEditText.setFocusChanger(new TPCommonEditText.FocusChanger() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                MethodTrace.begin(41873);
                // Leaving the field empty puts the default port back.
                if (!hasFocus) {
                    if (portEditText.getText().isEmpty()) {
                        portEditText.setText(getString(StringRes.device_add_local_default_device_port));
                    }
                }
                MethodTrace.end(41873);
            }
        });
        portEditText.setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult validate(TPCommonEditText editText, String input) {
                MethodTrace.begin(41889);
                // Empty input is checked as the default port, matching what the focus listener
                // puts back.
                portResult = sanityCheckUtil.sanityCheckPort(input.isEmpty() ? getString(StringRes.device_add_local_default_device_port) : input);
                SanityCheckResult sanityCheckResult = portResult;
                MethodTrace.end(41889);
                return sanityCheckResult;
            }
        });
        portEditText.getClearEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                MethodTrace.begin(41908);
                if (actionId == 5) {
                    passwordEditText.getClearEditText().requestFocus();
                    passwordEditText.getClearEditText().setSelection(passwordEditText.getText().length());
                    MethodTrace.end(41908);
                    return true;
                }
                MethodTrace.end(41908);
                return false;
            }
        });
        portEditText.setTextChanger(new TPCommonEditText.AfterTextChanger() {
            @Override
            public void afterTextChanged(Editable editable) {
                MethodTrace.begin(41935);
                if (TPTransformUtils.isNumberString(editable.toString())) {
                    int port = 65535;
                    // Oversize numbers are clamped: more than five digits, or five digits above
                    // 65535, rewrites the text to 65535 and moves the cursor to the end. Length is
                    // tested first, so parseInt only sees exactly five digits and cannot overflow.
                    // Example: "70000" becomes "65535"; "8080" sets port to -1 and leaves the text
                    // alone.
                    if (!(editable.toString().length() > 5 || (editable.toString().length() == 5 && Integer.parseInt(editable.toString()) > 65535))) {
                        port = -1;
                    }
                    if (port > 0) {
                        portEditText.setText(port + "");
                        portEditText.getClearEditText().setSelection(portEditText.getText().length());
                    }
                }
                MethodTrace.end(41935);
            }
        });
        // portResult is primed from the initial text the same way the validator checks it, so a
        // prefilled or default port counts as checked.
        portResult = sanityCheckUtil.sanityCheckPort(portEditText.getText().isEmpty() ? getString(StringRes.device_add_local_default_device_port) : portEditText.getText());
        MethodTrace.end(42170);
    }

    public final void setupUsernameField() {
        MethodTrace.begin(42182);
        usernameEditText.registerStyleWithLineLeftHint(getString(StringRes.device_add_edit_lan_username_title), true, 0);
        // The username field is shown disabled with a grey hint; both login paths send "admin"
        // instead of reading it.
        usernameEditText.setTextOfClearEdt(null, StringRes.device_add_edit_lan_username_hint);
        if (getActivity() != null) {
            usernameEditText.getClearEditText().setHintTextColor(androidx.core.content.ContextCompat.getColor(getActivity(), ColorRes.disabled_hint_text));
        }
        usernameEditText.getClearEditText().setEnabled(false);
        MethodTrace.end(42182);
    }

    public final void setupPasswordField() {
        MethodTrace.begin(42204);
        passwordEditText.registerStyleWithLineLeftHint(getString(StringRes.device_add_mandatory_bind_device_options_pwd_title), true, DrawableIds.password_field_icon);
        // A missing pwd argument leaves the password field empty.
        String pwd = getArguments() != null ? getArguments().getString("pwd", null) : null;
        passwordEditText.setClearEdtForPasswordCommon(pwd, StringRes.device_add_edit_ip_pwd_hint);
        // Real-time error text is off; the validator only tells empty (null result) from non-empty
        // (code 0).
        passwordEditText.setShowRealTimeErrorMsg(false);
        passwordEditText.setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult validate(TPCommonEditText editText, String input) {
                MethodTrace.begin(41951);
                // Any non-empty password passes with code 0; empty gives null, which
                // isPasswordValid also accepts.
                passwordResult = null;
                if (!input.isEmpty()) {
                    passwordResult = new SanityCheckResult(0, "");
                }
                SanityCheckResult sanityCheckResult = passwordResult;
                MethodTrace.end(41951);
                return sanityCheckResult;
            }
        });
        passwordEditText.setFocusChanger(new TPCommonEditText.FocusChanger() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                MethodTrace.begin(41687);
                if (hasFocus) {
                    // Gaining focus scrolls the field above the keyboard; the keyboard watcher
                    // does the same when the keyboard opens while this field has focus.
                    scrollFieldIntoView();
                }
                MethodTrace.end(41687);
            }
        });
        setEditorDoneListener(passwordEditText);
        if (!TextUtils.isEmpty(passwordEditText.getText())) {
            passwordResult = new SanityCheckResult(0, "");
        }
        MethodTrace.end(42204);
    }

    public final void setEditorDoneListener(TPCommonEditTextCombine editText) {
        MethodTrace.begin(42214);
        editText.setEditorActionListener(new TPCommonEditTextCombine.TPEditorActionListener() {
            @Override
            public void onEditorActionDone(TextView v, int actionId, KeyEvent event) {
                MethodTrace.begin(41728);
                // Done submits when Next is enabled. With no activity it also calls submitInputs,
                // which then returns at once; otherwise only the keyboard and focus are dismissed.
                if (nextButton.isEnabled() || getActivity() == null) {
                    submitInputs();
                    MethodTrace.end(41728);
                    return;
                }
                SoftKeyboardUtils.hideKeyBoardAndFocusAfterConfirm(nextButton, getActivity());
                MethodTrace.end(41728);
            }
        });
        MethodTrace.end(42214);
    }

    public final void submitInputs() {
        MethodTrace.begin(42349);
        if (getActivity() == null) {
            MethodTrace.end(42349);
            return;
        }

        // The keyboard is hidden before validation, whatever the outcome.
        SoftKeyboardUtils.hideKeyBoardAndFocusAfterConfirm(nextButton, getActivity());
        // The IP needs a non-negative check result, while the port may be unchecked (null) or
        // non-negative. The password is checked only when typed, so an empty password never blocks
        // the submit. Example: an IP never validated leaves ipResult null, and nothing is sent.
        inputValid = isIpValid() && isPortValid();
        if (!passwordEditText.getText().isEmpty()) {
            inputValid = inputValid && isPasswordValid();
        }

        if (inputValid) {
            connectDevice();
        }
        MethodTrace.end(42349);
    }

    public final boolean isIpValid() {
        // Null fails here, unlike the port and password checks.
        return ipResult != null && ipResult.errorCode >= 0;
    }

    public final boolean isPortValid() {
        return portResult == null || portResult.errorCode >= 0;
    }

    public final boolean isPasswordValid() {
        return passwordResult == null || passwordResult.errorCode >= 0;
    }

    /**
     * Attempts to connect device in net.
     */
    public void connectDevice() {
        MethodTrace.begin(42255);
        // Parses the port field as it stands; the port validator and the clamping text listener
        // are what constrain that text.
        int port = Integer.parseInt(portEditText.getText());
        String pwd = passwordEditText.getText();
        // 密码为空且设备类型为1时使用默认密码
        if (TextUtils.isEmpty(pwd) && deviceType == 1) {
            pwd = "<DEFAULT_DEVICE_PASSWORD>";
        }
        // listType 0 binds through the cloud and any other value logs in locally, the same split
        // onPasswordSet uses.
        if (listType == 0) {
            loginCloud(port, pwd);
        } else {
            loginLocal(port, pwd);
        }
        MethodTrace.end(42255);
    }

    @Override
    public void onPasswordSet(int returnType, String password) {
        // Retries the add with the password handed back through the activity's result callback,
        // choosing the path by listType as connectDevice does but without the default-password
        // substitution.
        MethodTrace.begin(42375);
        if (listType == 0) {
            loginCloud(Integer.parseInt(portEditText.getText()), password);
        } else {
            loginLocal(Integer.parseInt(portEditText.getText()), password);
        }
        MethodTrace.end(42375);
    }

    /**
     * Carries the form's text values between this fragment and DeviceAddEntranceActivity; the port
     * is kept as text, as typed.
     */
    public static class DeviceAddParams {
        public String ip;
        public String port;
        public String password;

        public DeviceAddParams(String ip, String port, String password) {
            this.ip = ip;
            this.port = port;
            this.password = password;
        }
    }
}
