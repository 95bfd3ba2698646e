/*
 * Collects a device ID typed across four uppercase text fields, joins it, wraps it into a QR-style
 * string and starts a device-add status check through a presenter. Each field gets one
 * SegmentTextWatcher that also acts as its key and focus listener; the watchers move overflowing
 * characters forward, pull characters back after deletions and send focus backward, so the four
 * fields behave like one 19-character input. startAddDevice stores the QR string in DevAddContext
 * and the parsed device info in the LoadingStateHelper singleton, and the presenter's showSuccess
 * and showError callbacks, the retry dialog and the contact flow read that shared state back. When
 * the fragment was opened from the contact screen, a successful check sends a share-contact
 * request instead of the normal add routing. initData must run before the base view is created,
 * because the presenter is built from the list type it reads.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui.querystatus;

import androidx.viewbinding.ViewBinding;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatia.devicelistmanagerexport.bean.DeviceForList;
import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils;
import com.jaltatia.tpdeviceaddimplmodule.DevAddContext;
import com.jaltatia.tpdeviceaddimplmodule.ui.BaseDeviceAddFragment;
import com.jaltatia.tpdeviceaddimplmodule.ui.DeviceAddNVRLocalTipActivity;
import com.jaltatia.tpdeviceaddimplmodule.ui.SoftKeyboardWatcher;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.uifoundation.dialog.TipsDialog;

import tracelog.MethodTrace;

import app.track2.TrackProxy;

import app.crypto.DeviceAddUtils;

import app.loadstate.LoadingStateHelper;

import app.devicehelper.AppUtils;

import app.res.ColorRes;
import app.deviceadd.DeviceAddRepository;
import app.deviceadd.IdRes;
import app.deviceadd.ServiceLocator;
import app.res.StringRes;


import app.config.state.ConfigStates;

import app.ui.binding5.EditFormBinding;

import plugin.launcher.LaunchOptions;
import plugin.launcher.RnPluginLauncher;

import device.add.DeviceAddController;
import device.add.DeviceAddPresenter;
import device.add.DeviceAddView;

import kotlin.Unit;

public class DeviceAddByIDInputFragment extends BaseDeviceAddFragment implements View.OnClickListener, DeviceAddView {

    /**
     * Used as the fragment-manager tag for every dialog this fragment shows.
     */
    public static final String TAG;

    static {
        MethodTrace.begin(70721);
        TAG = DeviceAddByIDInputFragment.class.getSimpleName();
        MethodTrace.end(70721);
    }

    /**
     * The four ID segments, chained by SegmentTextWatcher with maximum lengths 5, 5, 5 and 4.
     */
    public EditText firstSegmentEdit;
    public EditText secondSegmentEdit;
    public EditText thirdSegmentEdit;
    public EditText fourthSegmentEdit;
    public ImageView clearIcon;
    public Button confirmButton;
    /**
     * Read from the arguments and sent on to the share-contact request and the contact result
     * pages.
     */
    public String cloudDeviceId;
    /**
     * When set and the parsed device has error code 0, showSuccess shows a message dialog whose
     * dismissal closes the activity with result 1.
     */
    public boolean isAddByType = false;
    public int channelId;
    /**
     * Switches both the success and the error paths to the contact-sharing flow.
     */
    public boolean fromAddContact;
    /**
     * Built in initData with the list type; startAddDevice calls startStatusCheck, which reports
     * back through this fragment's DeviceAddView methods.
     */
    public DeviceAddController presenter;

    /**
     * Watches one segment. previousEdit is null for the first field and nextEdit is null for the
     * last, which marks the ends of the chain.
     */
    public class SegmentTextWatcher implements TextWatcher, View.OnKeyListener, View.OnFocusChangeListener {
        public final EditText currentEdit;
        public final EditText nextEdit;
        public final EditText previousEdit;
        public final int maxLength;
        /**
         * Set just before a programmatic setText on this field, so the afterTextChanged that call
         * triggers returns at once and clears the flag instead of handling the change again.
         */
        public boolean ignoreNextChange;
        /**
         * Snapshot taken in beforeTextChanged, used to revert an edit that is too long and to
         * detect a deletion from a full segment.
         */
        public String previousText;

        public SegmentTextWatcher(EditText currentEdit, int maxLength, EditText previousEdit, EditText nextEdit) {
            this.maxLength = maxLength;
            this.currentEdit = currentEdit;
            this.previousEdit = previousEdit;
            this.nextEdit = nextEdit;
        }

        public void afterTextChanged(Editable s) {
            MethodTrace.begin(70395);
            if (ignoreNextChange) {
                ignoreNextChange = false;
                MethodTrace.end(70395);
                return;
            }
            // Cursor position after the edit, used to restore the cursor when the edit is reverted
            // and to decide whether focus follows the overflow.
            int cursorPos = currentEdit.getSelectionStart();
            int newLength = s.length();
            // The joined text already contains this edit, so the length check below sees the total
            // the user would end up with.
            String inputText = DeviceAddByIDInputFragment.this.readInputText();
            updateSubmitState();

            // The whole ID is at most 19 characters; revert the edit if it would exceed that
            if (inputText.length() > 19) {
                ignoreNextChange = true;
                int oldLength = previousText.length();
                currentEdit.setText(previousText);
                // The cursor is moved back by the number of inserted characters; for example,
                // pasting 3 characters at position 2 of a field holding 2 leaves the cursor at 5,
                // and 5 - (5 - 2) puts it back at 2.
                currentEdit.setSelection(cursorPos - (s.toString().length() - oldLength));
                MethodTrace.end(70395);
                return;
            }

            // Overflowing characters are moved to the next segment
            if (newLength > maxLength) {
                ignoreNextChange = true;
                // For example, typing F at the end of "ABCDE" gives remain "F" and current
                // "ABCDE". Because the next field's setText does not set that field's ignore flag,
                // its own watcher runs and passes on any overflow of its own.
                String remain = s.toString().substring(maxLength);
                currentEdit.setText(s.toString().substring(0, maxLength));

                // Focus follows the overflow only when the cursor was past the limit, meaning the
                // user was typing at the end; the new cursor lands after the moved characters, at
                // most position 4.
                if (nextEdit != null && cursorPos > maxLength) {
                    String merged = remain + nextEdit.getText();
                    nextEdit.setText(merged);
                    nextEdit.requestFocus();
                    nextEdit.setSelection(Math.min(newLength - maxLength, 4));
                } else {
                    if (nextEdit != null) {
                        String merged = remain + nextEdit.getText();
                        nextEdit.setText(merged);
                    }
                    // Typing in the middle of a full field spills its last character forward while
                    // focus and cursor stay in place.
                    currentEdit.setSelection(Math.min(maxLength, cursorPos));
                }
            }

            // After a deletion in a full segment, pull characters back from the next segment
            String nextContent = null;
            if (nextEdit != null) {
                nextContent = nextEdit.getText().toString();
            }
            // Runs only when a full segment lost characters. For example, "ABCDE" and "FGHIJ" with
            // C deleted gives "ABDE"; one character moves back, making "ABDEF" and "GHIJ". The
            // next field's watcher then sees its own full-to-shorter change and pulls from the
            // field after it.
            if (previousText.length() == maxLength && newLength < maxLength && nextContent != null && !TextUtils.isEmpty(nextContent)) {
                int moveLength = Math.min(nextContent.length(), maxLength - s.toString().length());
                String merged = s + nextEdit.getText().toString().substring(0, moveLength);
                currentEdit.setText(merged);
                nextEdit.setText(nextContent.substring(moveLength));
                currentEdit.setSelection(cursorPos);
            }
            MethodTrace.end(70395);
        }

        /**
         * Uses the same length rule as submitInput: exactly 17 characters, or 19 or more.
         */
        public final void updateSubmitState() {
            MethodTrace.begin(70438);
            String text = DeviceAddByIDInputFragment.this.readInputText();
            confirmButton.setEnabled(text.length() == 17 || text.length() >= 19);
            MethodTrace.end(70438);
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            MethodTrace.begin(70358);
            // Stores the text before the change for afterTextChanged; programmatic setText calls
            // pass through here too.
            previousText = s.toString();
            MethodTrace.end(70358);
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void onFocusChange(View v, boolean hasFocus) {
            MethodTrace.begin(70434);
            if (hasFocus) {
                clearIcon.setVisibility(View.GONE);
                // Focus is sent back while the previous field holds fewer than 5 characters (if it
                // is the first field) or fewer than 4 (otherwise), so the user cannot skip ahead
                // and leave gaps. The request is posted so it runs after the current focus change
                // finishes, and that field's watcher then checks its own previous field in turn.
                if (previousEdit != null && previousEdit.getText().toString().length() < (previousEdit == firstSegmentEdit ? 5 : 4)) {
                    previousEdit.post(new Runnable() {
                        @Override
                        public void run() {
                            MethodTrace.begin(70348);
                            previousEdit.requestFocus();
                            MethodTrace.end(70348);
                        }
                    });
                } else {
                    if (previousEdit != null && getActivity() != null) {
                        previousEdit.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getActivity(), ColorRes.g));
                    }
                    // The cursor goes to the end of the focused field, and the soft keyboard is
                    // requested for it.
                    currentEdit.setSelection(currentEdit.getText().toString().length());
                    if (getActivity() != null && getActivity().getSystemService(Context.INPUT_METHOD_SERVICE) instanceof InputMethodManager) {
                        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputMethodManager != null) {
                            inputMethodManager.showSoftInput(currentEdit, 0);
                        }
                    }
                    if (currentEdit == fourthSegmentEdit) {
                        confirmButton.setEnabled(true);
                    }
                }
                // Runs after the fourth-field enable above, so the final button state always
                // follows the length rule.
                updateSubmitState();
                MethodTrace.end(70434);
                return;
            }

            if (getActivity() != null) {
                currentEdit.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getActivity(), ColorRes.g));
            }
            // Losing focus on the last field disables the confirm button until focus or a text
            // change enables it again.
            if (currentEdit == fourthSegmentEdit) {
                confirmButton.setEnabled(false);
            }
            MethodTrace.end(70434);
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            MethodTrace.begin(70405);
            // Delete released with the cursor at the start of a field moves editing to the end of
            // the previous field. The method returns false, so the key event also goes on to the
            // default handling.
            if (previousEdit != null && keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP && currentEdit.getSelectionStart() == 0) {
                previousEdit.requestFocus();
                int length = previousEdit.getText().length();
                if (length > 0) {
                    previousEdit.setSelection(length);
                }
            }
            MethodTrace.end(70405);
            return false;
        }
    }

    /**
     * Packs the launch parameters under the keys that initData reads back.
     */
    public static DeviceAddByIDInputFragment newInstance(String cloudDeviceId, int channelId, int listType, boolean fromAddContact, boolean isAddByType) {
        MethodTrace.begin(70652);
        Bundle bundle = new Bundle();
        bundle.putString("extra_cloud_device_id", cloudDeviceId);
        bundle.putInt("extra_channel_id", channelId);
        bundle.putInt("extra_list_type", listType);
        bundle.putBoolean("extra_from_add_contact", fromAddContact);
        bundle.putBoolean("device_add_device_is_by_type", isAddByType);
        DeviceAddByIDInputFragment fragment = new DeviceAddByIDInputFragment();
        fragment.setArguments(bundle);
        MethodTrace.end(70652);
        return fragment;
    }

    public void initData() {
        MethodTrace.begin(70476);
        Bundle args = getArguments();
        if (args != null) {
            cloudDeviceId = args.getString("extra_cloud_device_id");
            // Missing integer arguments default to -1. listType is assigned here even though this
            // class does not declare it, and the presenter below is built even when there are no
            // arguments.
            channelId = args.getInt("extra_channel_id", -1);
            listType = args.getInt("extra_list_type", -1);
            isAddByType = args.getBoolean("device_add_device_is_by_type", false);
            fromAddContact = args.getBoolean("extra_from_add_contact", false);
        }
        presenter = new DeviceAddPresenter(this, listType);
        MethodTrace.end(70476);
    }

    @Override
    public ViewBinding initVB(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.begin(70654);
        EditFormBinding binding = inflateBinding(inflater, container);
        MethodTrace.end(70654);
        return binding;
    }

    public EditFormBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.begin(70463);
        EditFormBinding binding = EditFormBinding.inflate(inflater, container, false);
        MethodTrace.end(70463);
        return binding;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MethodTrace.begin(70466);
        // initData runs first because the presenter needs listType, and initViews runs only if the
        // base class returned a view.
        initData();
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            initViews(view);
        }
        MethodTrace.end(70466);
        return view;
    }

    @Override
    public void onMyResume() {
        MethodTrace.begin(70469);
        super.onMyResume();
        // Records this screen under the key "IDInput" in the shared config state on every resume.
        ConfigStates.lastKey = "IDInput";
        MethodTrace.end(70469);
    }

    public void initViews(View root) {
        MethodTrace.begin(70499);
        clearIcon = root.findViewById(IdRes.I4);
        firstSegmentEdit = root.findViewById(IdRes.z4);
        secondSegmentEdit = root.findViewById(IdRes.A4);
        thirdSegmentEdit = root.findViewById(IdRes.B4);
        fourthSegmentEdit = root.findViewById(IdRes.C4);

        // setFilters replaces any filters set in the layout, so the only length limits come from
        // the watchers.
        firstSegmentEdit.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        secondSegmentEdit.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        thirdSegmentEdit.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        fourthSegmentEdit.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        // In the first three fields the Done action is consumed without submitting; only the
        // fourth field submits on Done.
        setEnterKeyListener(firstSegmentEdit);
        setEnterKeyListener(secondSegmentEdit);
        setEnterKeyListener(thirdSegmentEdit);
        fourthSegmentEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                MethodTrace.begin(70328);
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitInput();
                    MethodTrace.end(70328);
                    return true;
                }
                MethodTrace.end(70328);
                return false;
            }
        });

        // The maximum lengths 5 + 5 + 5 + 4 add up to the 19-character cap that afterTextChanged
        // enforces.
        bindSegmentWatcher(firstSegmentEdit, new SegmentTextWatcher(firstSegmentEdit, 5, null, secondSegmentEdit));
        bindSegmentWatcher(secondSegmentEdit, new SegmentTextWatcher(secondSegmentEdit, 5, firstSegmentEdit, thirdSegmentEdit));
        bindSegmentWatcher(thirdSegmentEdit, new SegmentTextWatcher(thirdSegmentEdit, 5, secondSegmentEdit, fourthSegmentEdit));
        bindSegmentWatcher(fourthSegmentEdit, new SegmentTextWatcher(fourthSegmentEdit, 4, thirdSegmentEdit, null));

        confirmButton = root.findViewById(IdRes.c9);
        confirmButton.setOnClickListener(this);
        // The clear icon is hidden while the soft keyboard is open and shown again when it closes.
        new SoftKeyboardWatcher(getActivity(), root).addListener(new SoftKeyboardWatcher.SoftKeyboardListener() {
            @Override
            public void onSoftKeyboardOpened() {
                MethodTrace.begin(70336);
                clearIcon.setVisibility(View.GONE);
                MethodTrace.end(70336);
            }

            @Override
            public void onSoftKeyboardClosed() {
                MethodTrace.begin(70339);
                clearIcon.setVisibility(View.VISIBLE);
                MethodTrace.end(70339);
            }
        });
        MethodTrace.end(70499);
    }

    /**
     * One watcher object serves as the text, key and focus listener, so its previousText and
     * ignore flag are shared across all three roles.
     */
    public final void bindSegmentWatcher(EditText edit, SegmentTextWatcher watcher) {
        MethodTrace.begin(70552);
        edit.addTextChangedListener(watcher);
        edit.setOnKeyListener(watcher);
        edit.setOnFocusChangeListener(watcher);
        MethodTrace.end(70552);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.begin(70506);
        // The click is reported to tracking before the view ID is checked, so every click on a
        // view using this listener is tracked.
        TrackProxy.instance.onViewClicked(v);
        if (v.getId() == IdRes.c9) {
            submitInput();
        }
        MethodTrace.end(70506);
    }

    /**
     * Hides the keyboard and shows the clear icon, then checks the joined ID length before
     * building the QR string.
     */
    public final void submitInput() {
        MethodTrace.begin(70516);
        if (getActivity() != null) {
            SoftKeyboardUtils.forceCloseSoftKeyboard(getActivity());
        }
        clearIcon.setVisibility(View.VISIBLE);
        String inputText = readInputText();
        if (inputText.length() == 17 || inputText.length() >= 19) {
            // 17-character IDs and longer IDs are wrapped into different QR code formats
            String qrCode;
            if (inputText.length() == 17) {
                // For example, a 17-character ID becomes "TP1" + ID + "000", a 23-character
                // string, while a 19-character ID becomes "TP2" + ID + "00", 24 characters.
                qrCode = "TP1" + inputText + "000";
            } else {
                qrCode = "TP2" + inputText + "00";
            }
            startAddDevice(qrCode);
        } else {
            // Any other length only shows a toast and starts nothing.
            showToast(getResources().getString(StringRes.z5));
        }
        MethodTrace.end(70516);
    }

    public final void setEnterKeyListener(EditText editText) {
        MethodTrace.begin(70547);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consumes the Done action without doing anything else, so the keyboard's Done key
                // has no visible effect in these fields.
                return actionId == EditorInfo.IME_ACTION_DONE;
            }
        });
        MethodTrace.end(70547);
    }

    public final String readInputText() {
        MethodTrace.begin(70558);
        // The leading empty string turns the Editable values into a String. The text is already
        // uppercase because of the AllCaps filters.
        String result = "" + firstSegmentEdit.getText() + secondSegmentEdit.getText() + thirdSegmentEdit.getText() + fourthSegmentEdit.getText();
        MethodTrace.end(70558);
        return result;
    }

    @Override
    public void showLoading3() {
        MethodTrace.begin(70561);
        showLoading(getString(StringRes.A5));
        MethodTrace.end(70561);
    }

    /**
     * Called back by the presenter after the status check; it reads the device info that
     * startAddDevice stored. The branches are checked in order and the first match wins.
     */
    @Override
    public void showSuccess() {
        MethodTrace.begin(70607);
        if (getActivity() != null) {
            LoadingStateHelper.DeviceInfo2 deviceInfo = LoadingStateHelper.getInstance().getDeviceInfo();
            if (fromAddContact) {
                // In contact mode the normal add routing is skipped completely.
                addContactDevice(deviceInfo);
                MethodTrace.end(70607);
                return;
            }
            LaunchOptions launchOptions = new LaunchOptions();
            launchOptions.setQrCode(DevAddContext.INSTANCE.getQrCode());
            launchOptions.setHomeId(ServiceLocator.INSTANCE.getDeviceListService().getCurrentHomeId());
            // Default base info for the plugin launch; the code-12 branch overwrites it with type
            // 1 before opening the smart-lock plugin.
            launchOptions.setBaseInfo(true, "", 7);
            if (isAddByType && deviceInfo.errorCode == 0) {
                showMessageDialog(getString(StringRes.Bg));
            } else if (LoadingStateHelper.getInstance().getCode() == 12) {
                launchOptions.setBaseInfo(true, "", 1);
                RnPluginLauncher.openSmartLockFromFragment(this, launchOptions);
            } else if (LoadingStateHelper.getInstance().getCode() == 26) {
                // The charge plugin opens only for protocol 2 when the name has 'K' at index 20
                // and '3' or '4' at index 21; otherwise the user sees a toast.
                if (deviceInfo.protocol == 2 && deviceInfo.name.charAt(20) == 'K' && (deviceInfo.name.charAt(21) == '3' || deviceInfo.name.charAt(21) == '4')) {
                    RnPluginLauncher.openChargeFromFragment(this, launchOptions);
                } else {
                    showToast(getResources().getString(StringRes.v5));
                }
            } else if (deviceInfo.protocol == 2 && LoadingStateHelper.getInstance().getCode() == 11) {
                if (LoadingStateHelper.getInstance().isGroupedCode(deviceInfo.type)) {
                    if (getActivity() instanceof DeviceAddByIDInputActivity) {
                        ((DeviceAddByIDInputActivity) getActivity()).startPairFlow(true);
                    }
                } else if (BaseApplication.instance.isTablet()) {
                    showSwitchDialog();
                } else {
                    showToast(getResources().getString(StringRes.v5));
                }
            } else if (LoadingStateHelper.getInstance().getCode() == 9) {
                int errorCount = deviceInfo.errorCount;
                int errorCode = deviceInfo.errorCode;
                // Error code 1 with error count 0 sends the parsed QR ID to the cloud check
                // instead of going straight to pairing.
                if (errorCode == 1 && errorCount == 0) {
                    checkDeviceAuth(DeviceAddUtils.parseQrCodeId(deviceInfo.name));
                    MethodTrace.end(70607);
                    return;
                }
                if (getActivity() instanceof DeviceAddByIDInputActivity) {
                    ((DeviceAddByIDInputActivity) getActivity()).startPairFlow(true);
                }
            } else if (LoadingStateHelper.getInstance().isGroupedCode(deviceInfo.type)) {
                if (getActivity() instanceof DeviceAddByIDInputActivity) {
                    ((DeviceAddByIDInputActivity) getActivity()).startPairFlow(true);
                }
            } else {
                // Any case not matched above ends in the unsupported-device message dialog.
                showMessageDialog(getString(StringRes.x5));
            }
        }
        MethodTrace.end(70607);
    }

    public final void addContactDevice(LoadingStateHelper.DeviceInfo2 deviceInfo) {
        MethodTrace.begin(70632);
        // An error count of 0 ends the contact flow with the default error dialog, which offers a
        // retry.
        if (deviceInfo.errorCount == 0) {
            showDefaultError();
            MethodTrace.end(70632);
            return;
        }
        String qrSub = DeviceAddUtils.parseQrCodeId(deviceInfo.name);
        // The loading indicator stays up until handleContactResult dismisses it.
        showLoading("");
        ServiceLocator.INSTANCE.getShareService().reqAddShareContact(getMainScope(), cloudDeviceId, channelId, "device", qrSub,
                (code, contactId, contactName) -> handleContactResult(deviceInfo, qrSub, code, contactId, contactName));
        MethodTrace.end(70632);
    }

    @Override
    public void showError(int errorCode) {
        MethodTrace.begin(70617);
        // In contact mode every error shows the default retry dialog.
        if (fromAddContact) {
            showDefaultError();
            MethodTrace.end(70617);
            return;
        }
        // Error code 0 in list type 1, when the repository reports exactly one Wi-Fi entry, opens
        // the NVR local tip screen instead of a toast.
        if (errorCode == 0 && listType == 1 && DeviceAddRepository.INSTANCE.getWifiCount() == 1) {
            DeviceAddNVRLocalTipActivity.start(getActivity());
            MethodTrace.end(70617);
            return;
        }
        // These three codes get their own message; all other codes get the general toast.
        if (errorCode == -15 || errorCode == -600106 || errorCode == -600137) {
            showToast(getResources().getString(StringRes.B5));
        } else {
            showToast(getResources().getString(StringRes.v5));
        }
        MethodTrace.end(70617);
    }

    @Override
    public void hideLoading() {
        MethodTrace.begin(70566);
        dismissLoading();
        MethodTrace.end(70566);
    }

    public final void showSwitchDialog() {
        MethodTrace.begin(70628);
        // Button 2 detaches the current activity through onGuideDialogClick, while button 1 only
        // closes the dialog.
        TipsDialog.newInstance(getString(StringRes.Lg), "", false, false)
                .addButton(2, getString(StringRes.dh), ColorRes.s)
                .addButton(1, getString(StringRes.d0))
                .setOnClickListener((which, dialog) -> onGuideDialogClick(which, dialog))
                .show(getParentFragmentManager(), TAG);
        MethodTrace.end(70628);
    }

    public final void showMessageDialog(final String content) {
        MethodTrace.begin(70620);
        // The content string is handed to the click handler, which compares it with the Bg message
        // to decide whether to close the activity.
        TipsDialog.newInstance(content, "", false, false)
                .addButton(2, getString(StringRes.l0))
                .setOnClickListener((which, dialog) -> onTipsDialogBack(content, which, dialog))
                .show(getParentFragmentManager(), TAG);
        MethodTrace.end(70620);
    }

    public final void startAddDevice(String qrCode) {
        MethodTrace.begin(70543);
        // Stores the QR string for the plugin launch in showSuccess and parses it into the shared
        // device info that the checks below read.
        DevAddContext.INSTANCE.setQrCode(qrCode);
        LoadingStateHelper.getInstance().setDeviceInfo(qrCode, true, listType);
        LoadingStateHelper.DeviceInfo2 deviceInfo = LoadingStateHelper.getInstance().getDeviceInfo();
        if (fromAddContact) {
            // Contact mode accepts only supported devices of type 0; anything else gets the
            // default retry dialog.
            if (!DeviceAddUtils.isSupportedTpDevice(deviceInfo) || deviceInfo.type != 0) {
                showDefaultError();
                MethodTrace.end(70543);
                return;
            } else {
                presenter.startStatusCheck();
                MethodTrace.end(70543);
                return;
            }
        }
        // Checked in order: type 26 that is not the special variant, then list type 1 with a core,
        // router-like, type 12 or special-26 device, then general support. Each failure shows its
        // own message.
        boolean invalid26 = (deviceInfo.type == 26) && !deviceInfo.isSpecialTwentySix();
        if (invalid26) {
            showMessageDialog(getResources().getString(StringRes.x5));
            MethodTrace.end(70543);
            return;
        }
        boolean invalidNvr = (listType == 1) && (deviceInfo.isCoreType() || deviceInfo.isRouterLike() || deviceInfo.type == 12 || deviceInfo.isSpecialTwentySix());
        if (invalidNvr) {
            showMessageDialog(getResources().getString(StringRes.w5));
            MethodTrace.end(70543);
            return;
        }
        if (DeviceAddUtils.isSupportedTpDevice(deviceInfo)) {
            presenter.startStatusCheck();
            MethodTrace.end(70543);
            return;
        }
        // An unsupported device gets the switch dialog on tablets and a toast on phones.
        if (BaseApplication.instance.isTablet()) {
            showSwitchDialog();
        } else {
            showToast(getResources().getString(StringRes.v5));
        }
        MethodTrace.end(70543);
    }

    public final void checkDeviceAuth(final String qrId) {
        MethodTrace.begin(70643);
        // The loading indicator stays up until handleCheckResult or handleBindResult dismisses it.
        showLoading("");
        DeviceAddRepository.INSTANCE.queryQrDeviceInfo(getMainScope(), qrId, (code, supportNmsNewVersion) -> handleCheckResult(qrId, code, supportNmsNewVersion));
        MethodTrace.end(70643);
    }

    public final void queryBindStatus(String qrId) {
        MethodTrace.begin(70645);
        // Shows no loading indicator of its own; it relies on the one checkDeviceAuth left open.
        DeviceAddRepository.INSTANCE.queryQrDeviceStatus(getMainScope(), qrId,
                (code, role, paired) -> handleBindResult(code, role, paired));
        MethodTrace.end(70645);
    }

    public final void showTipsDialog(String message) {
        MethodTrace.begin(70639);
        // An empty message is replaced with the default F4 text, which is how showDefaultError
        // supplies its message.
        if (TextUtils.isEmpty(message)) {
            message = getString(StringRes.F4);
        }
        // Button 2 retries through onRetryDialogClick, while button 1 only dismisses the dialog.
        TipsDialog.newInstance(getString(StringRes.l5), message, false, false)
                .addButton(1, getString(StringRes.d0))
                .addButton(2, getString(StringRes.t0))
                .setOnClickListener((which, dialog) -> onRetryDialogClick(which, dialog))
                .show(getParentFragmentManager(), TAG);
        MethodTrace.end(70639);
    }

    public final void showDefaultError() {
        MethodTrace.begin(70640);
        showTipsDialog("");
        MethodTrace.end(70640);
    }

    /**
     * Returns Unit because the share service takes a Kotlin function callback; the loading
     * indicator opened in addContactDevice is dismissed first.
     */
    private Unit handleContactResult(LoadingStateHelper.DeviceInfo2 deviceInfo, String qrSub, Integer code, String contactId, String contactName) {
        MethodTrace.begin(70694);
        dismissLoading();
        if (code == 0) {
            Bundle bundle = new Bundle();
            bundle.putString("extra_cloud_device_id", cloudDeviceId);
            bundle.putInt("extra_channel_id", channelId);
            // With error count 1, the alias of the first listed device whose QR code contains
            // qrSub is added before opening the success page; otherwise the contact name and
            // record ID go to the applied page.
            if (deviceInfo.errorCount == 1) {
                for (DeviceForList device : ServiceLocator.INSTANCE.getDeviceListService().getDeviceList(0)) {
                    if (device.getQRCode().contains(qrSub)) {
                        bundle.putString("extra_device_alias", device.getAlias());
                        break;
                    }
                }
                AppUtils.openBridgePage("contact-device-add-success", bundle);
            } else {
                bundle.putString("extra_contact_name", contactName);
                bundle.putString("extra_contact_record_id", contactId);
                AppUtils.openBridgePage("contact-applied", bundle);
            }
        } else if (code == -27107) {
            showTipsDialog(getString(StringRes.Sg));
        } else if (code == -27103 || code == -27113 || code == -27114 || code == -27116) {
            showTipsDialog(TPNetworkContext.INSTANCE.getErrorMessage(code));
        } else {
            showDefaultError();
        }
        Unit unit = Unit.INSTANCE;
        MethodTrace.end(70694);
        return unit;
    }

    private Unit handleCheckResult(String qrId, Integer code, String supportNmsNewVersion) {
        MethodTrace.begin(70666);
        if (code == 0) {
            // Only a successful check with the flag "1" moves on to the bind-status query and
            // keeps the loading indicator open; every other outcome dismisses it here.
            if ("1".equals(supportNmsNewVersion)) {
                queryBindStatus(qrId);
            } else {
                dismissLoading();
                showMessageDialog(getString(StringRes.x5));
            }
        } else {
            dismissLoading();
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(code));
        }
        Unit unit = Unit.INSTANCE;
        MethodTrace.end(70666);
        return unit;
    }

    private Unit handleBindResult(Integer code, Integer role, Integer paired) {
        MethodTrace.begin(70658);
        dismissLoading();
        if (code == 0) {
            // A device reported as paired with role 0 only gets a message dialog; any other result
            // continues to the pairing flow.
            if (paired == 1 && role == 0) {
                showMessageDialog(getString(StringRes.y5));
            } else if (getActivity() instanceof DeviceAddByIDInputActivity) {
                ((DeviceAddByIDInputActivity) getActivity()).startPairFlow(true);
            }
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(code));
        }
        Unit unit = Unit.INSTANCE;
        MethodTrace.end(70658);
        return unit;
    }

    private void onRetryDialogClick(int which, TipsDialog dialog) {
        MethodTrace.begin(70671);
        dialog.dismiss();
        if (which == 2) {
            // A retry reruns the whole add check, using the stored device info's name as the QR
            // string.
            startAddDevice(LoadingStateHelper.getInstance().getDeviceInfo().name);
        }
        MethodTrace.end(70671);
    }

    private void onGuideDialogClick(int which, TipsDialog dialog) {
        MethodTrace.begin(70698);
        dialog.dismiss();
        // Only button 2 detaches the activity, and only when it is a CommonBaseActivity.
        if (which == 2 && getActivity() instanceof CommonBaseActivity) {
            BaseApplication.instance.detachActivity((CommonBaseActivity) getActivity());
        }
        MethodTrace.end(70698);
    }

    private void onTipsDialogBack(String content, int which, TipsDialog dialog) {
        MethodTrace.begin(70705);
        dialog.dismiss();
        // Only the Bg message closes the screen, setting result 1 before going back; other
        // messages just dismiss the dialog.
        if (TextUtils.equals(content, getString(StringRes.Bg)) && getActivity() != null) {
            getActivity().setResult(1);
            getActivity().onBackPressed();
        }
        MethodTrace.end(70705);
    }
}
