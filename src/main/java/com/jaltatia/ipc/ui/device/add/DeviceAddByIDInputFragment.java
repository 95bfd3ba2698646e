/*
 * Collects a 17-character device ID typed across four uppercase fields, checks it, then asks the
 * app context for the device's online and bind state and opens the matching onboarding screen.
 * Submitting runs submitDeviceId, then onboardSetQRCode, then requestDeviceStatus; the reply comes
 * back as an app event, which mAppEventHandler matches by request ID and passes to
 * handleDeviceStatus. A second path starts in loadDeviceInfo: when the host activity asks for
 * auto-submit, requestAddDevice sends an add request, and its event goes to handleAddResult. The
 * event handler is registered in onCreate and unregistered in onDestroy. The inner IdInputWatcher
 * moves text between the four fields so that together they behave like one input.
 */
package com.jaltatia.ipc.ui.device.add;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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

import com.jaltatia.foundation.CommonUtils;
import com.jaltatia.foundation.LogUtils;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.util.TimeUtils;

public class DeviceAddByIDInputFragment extends DeviceAddBaseFragment implements View.OnClickListener {

    public static final String TAG = DeviceAddByIDInputFragment.class.getSimpleName();

    /**
     * Field lengths: 5 + 4 + 4 + 4 = 17, which is the full ID length checked by submitDeviceId and
     * the watcher.
     */
    private static final int SEGMENT_LENGTH = 4;
    private static final int FIRST_SEGMENT_LENGTH = 5;

    private TitleBar mTitleBar;
    private ImageView mInputImage;
    private EditText mFirstInputEdt;
    private EditText mSecondInputEdt;
    private EditText mThirdInputEdt;
    private EditText mFourthInputEdt;
    private Button mConfirmBtn;

    /**
     * IDs returned when requests are sent. The event handler compares an incoming event's id with
     * these to tell a status reply from an add reply.
     */
    private int deviceStatusRequestId;
    private int addDeviceRequestId;

    private IPCAppContext mAppContext;

    private String mDeviceId;
    private int mLedStatus;
    private int mOnboardingType;
    private int mListType;
    /**
     * Port passed to requestAddDevice on the auto-submit path.
     */
    private int mDefaultPort = 80;
    /**
     * Filled from the activity's preset ID in loadDeviceInfo and sent as the device IP.
     */
    private String mDeviceIp = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here, before any view exists, means the handler is in place before any
        // request can be sent.
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_add_id_input, container, false);
        initViews(view);
        return view;
    }

    @Override
    protected void loadDeviceInfo() {
        // Marks step 4 in the host activity. With auto-submit, the add request goes out at once
        // with the preset ID and port 80, and no status check is made.
        super.loadDeviceInfo();

        ((DeviceAddEntranceActivity) getActivity()).setStep(4);
        mDeviceIp = ((DeviceAddEntranceActivity) getActivity()).getPresetId();
        if (((DeviceAddEntranceActivity) getActivity()).isAutoSubmit()) {
            requestAddDevice(mDefaultPort, mDeviceIp);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData, so events that arrive after destruction no
        // longer reach this fragment.
        mAppContext.unregisterEventListener(mAppEventHandler);
    }

    @Override
    protected boolean isTitleBarVisible() {
        return true;
    }

    @Override
    public void initData() {
        mAppContext = IPCApplication.INSTANCE.getAppContext();
        mAppContext.registerEventListener(mAppEventHandler);

        // The arguments come from newInstance. Built any other way, getArguments returns null and
        // this line throws.
        mListType = getArguments().getInt("extra_list_type");
    }

    @Override
    public void initViews(View rootView) {
        mTitleBar = ((DeviceAddEntranceActivity) getActivity()).getTitleBar();
        ((DeviceAddEntranceActivity) getActivity()).setTitleBar(mTitleBar);
        mTitleBar.setVisibility(View.VISIBLE);
        mTitleBar.updateLeftImage(R.drawable.selector_titlebar_back_light, this);

        mInputImage = (ImageView) rootView.findViewById(R.id.device_add_input_id_iv);
        mFirstInputEdt = (EditText) rootView.findViewById(R.id.device_add_id_input_1st_edt);
        mSecondInputEdt = (EditText) rootView.findViewById(R.id.device_add_id_input_2nd_edt);
        mThirdInputEdt = (EditText) rootView.findViewById(R.id.device_add_id_input_3rd_edt);
        mFourthInputEdt = (EditText) rootView.findViewById(R.id.device_add_id_input_4th_edt);

        // setFilters replaces the whole filter array, so AllCaps is the only filter on each field.
        // Field lengths are enforced by IdInputWatcher, not by filters.
        mFirstInputEdt.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        mSecondInputEdt.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        mThirdInputEdt.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        mFourthInputEdt.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        // The first three fields consume the Done action without submitting. Only the fourth
        // field's Done submits.
        setImeDoneAction(mFirstInputEdt);
        setImeDoneAction(mSecondInputEdt);
        setImeDoneAction(mThirdInputEdt);
        mFourthInputEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean consumed = false;

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitDeviceId();
                    consumed = true;
                }

                return consumed;
            }
        });

        // Each watcher holds its own field and the fields on either side. The first field has no
        // previous field and the fourth has no next field, which ends the overflow and pull-back
        // chains.
        bindWatcher(mFirstInputEdt, new IdInputWatcher(mFirstInputEdt, FIRST_SEGMENT_LENGTH, null, mSecondInputEdt));
        bindWatcher(mSecondInputEdt, new IdInputWatcher(mSecondInputEdt, SEGMENT_LENGTH, mFirstInputEdt, mThirdInputEdt));
        bindWatcher(mThirdInputEdt, new IdInputWatcher(mThirdInputEdt, SEGMENT_LENGTH, mSecondInputEdt, mFourthInputEdt));
        bindWatcher(mFourthInputEdt, new IdInputWatcher(mFourthInputEdt, SEGMENT_LENGTH, mThirdInputEdt, null));

        mConfirmBtn = (Button) rootView.findViewById(R.id.device_id_input_confirm_btn);
        mConfirmBtn.setOnClickListener(this);

        // Hides the illustration while the soft keyboard is open, freeing room for the fields.
        new KeyboardVisibilityHelper(getActivity(), rootView).setKeyboardListener(new KeyboardVisibilityHelper.KeyboardListener() {
            @Override
            public void onKeyboardShown() {
                mInputImage.setVisibility(View.GONE);
            }

            @Override
            public void onKeyboardHidden() {
                mInputImage.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected boolean isBackVisible() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_back_iv:
                // Back shows the loading view, then 500 ms later hides it and pops the fragment
                // back stack. The delay is posted through the confirm button's handler.
                showLoading((String) null);
                mConfirmBtn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        getActivity().getFragmentManager().popBackStack();
                    }
                }, 500);
                break;
            case R.id.device_id_input_confirm_btn:
                submitDeviceId();
                break;
        }
    }

    private void submitDeviceId() {
        CommonUtils.hideKeyboard((Context) getActivity());
        mInputImage.setVisibility(View.VISIBLE);

        // Done on the fourth field can call this even while the confirm button is disabled, so
        // length is checked again here. The watcher reverts any edit past 17 characters, so only a
        // shorter ID fails this check.
        mDeviceId = getInputId();

        if (mDeviceId.length() < 17) {
            showError(getResources().getString(R.string.device_add_id_length_error_tips));
        } else if (mAppContext.onboardSetQRCode(mDeviceId, true) == 0) {
            requestDeviceStatus();
        } else {
            showError(getResources().getString(R.string.device_add_id_error));
        }
    }

    private void setImeDoneAction(EditText editText) {
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return actionId == EditorInfo.IME_ACTION_DONE;
            }
        });
    }

    private void bindWatcher(EditText editText, IdInputWatcher watcher) {
        editText.addTextChangedListener(watcher);
        editText.setOnKeyListener(watcher);
        editText.setOnFocusChangeListener(watcher);
    }

    @NonNull
    private String getInputId() {
        // Joins the four fields in order. String.valueOf turns each Editable into text.
        return String.valueOf(mFirstInputEdt.getText()) + String.valueOf(mSecondInputEdt.getText())
                + String.valueOf(mThirdInputEdt.getText()) + String.valueOf(mFourthInputEdt.getText());
    }

    /**
     * Runs on the main thread. Events whose id matches neither stored request ID are ignored. Only
     * the status reply hides loading here; handleAddResult hides it for the add reply.
     */
    private IPCAppEvent.AppEventHandler mAppEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent msg) {
            LogUtils.i(TAG, "mGetDeviceStatusID");
            if (deviceStatusRequestId == msg.id) {
                hideLoading();
                handleDeviceStatus(msg);
            } else if (msg.id == addDeviceRequestId) {
                handleAddResult(msg);
            }
        }
    };

    private void handleDeviceStatus(IPCAppEvent.AppEvent msg) {
        // param0 of 0 is the success path. The status array gives online state at index 0 and bind
        // state at index 1. The LED type and onboarding type are read from the ID set earlier by
        // onboardSetQRCode.
        if (msg.param0 == 0) {
            int[] status = mAppContext.onboardOnGetDeviceStatus();
            mLedStatus = mAppContext.onboardGetLedTypeByQRCode();
            mOnboardingType = mAppContext.onboardGetOnboardingTypeByQRCode();
            // An onboarding type of -1 rejects the ID before any routing.
            if (mOnboardingType == -1) {
                showError(getResources().getString(R.string.device_add_id_error));
            } else {
                int online = status[0];
                int bindStatus = status[1];

                LogUtils.i(TAG, " online : " + online);
                LogUtils.i(TAG, " bindStatus : " + bindStatus);
                LogUtils.i(TAG, "ledStatus: " + mLedStatus);
                LogUtils.i(TAG, "listType:" + mListType);

                // Routing: bind -1 or 1 with online 0 opens smart config. Bind -1 or 1 with any
                // other online value is handed to the activity's handleBindStatus. Bind 0 with
                // online 1 forces onboarding type 4. Bind 0 with online 0 needs a non-negative LED
                // type. For example, bind 0, online 0, LED -1 shows the ID error.
                switch (bindStatus) {
                    case -1:
                        if (online == 0) {
                            LogUtils.i(TAG, "listType" + mListType);
                            LogUtils.i(TAG, "ledStatus" + mLedStatus);
                            AddDeviceBySmartConfigActivity.start(getActivity(), mListType, mLedStatus, mOnboardingType, mDeviceId);
                        } else {
                            ((DeviceAddEntranceActivity) getActivity()).handleBindStatus(bindStatus, mOnboardingType);
                        }
                        break;
                    case 0:
                        if (online == 1) {
                            // The forced type 4 replaces the value read from the ID and is also
                            // kept in the field.
                            mOnboardingType = 4;
                            AddDeviceBySmartConfigActivity.start(getActivity(), mListType, mLedStatus, mOnboardingType, mDeviceId);
                        } else if (online == 0) {
                            if (mLedStatus < 0) {
                                showError(getResources().getString(R.string.device_add_id_error));
                            } else {
                                LogUtils.i(TAG, "listType" + mListType);
                                LogUtils.i(TAG, "ledStatus" + mLedStatus);
                                LogUtils.i(TAG, "mDeviceId" + mDeviceId);

                                AddDeviceBySmartConfigActivity.start(getActivity(), mListType, mLedStatus, mOnboardingType, mDeviceId);
                            }
                        } else {
                            showError(getResources().getString(R.string.device_add_id_error));
                            LogUtils.i(TAG, "error online status");
                        }
                        break;
                    case 1:
                        if (online == 0) {
                            LogUtils.i(TAG, "listType" + mListType);
                            LogUtils.i(TAG, "ledStatus" + mLedStatus);
                            AddDeviceBySmartConfigActivity.start(getActivity(), mListType, mLedStatus, mOnboardingType, mDeviceId);
                        } else {
                            ((DeviceAddEntranceActivity) getActivity()).handleBindStatus(bindStatus, mOnboardingType);
                        }
                        break;
                    default:
                        showError(getResources().getString(R.string.device_add_id_error));
                        LogUtils.i(TAG, "error bind status");
                        break;
                }
            }
        } else {
            // Both branches show the same ID error, whatever lparam is.
            if (msg.lparam == -20530) {
                showError(getResources().getString(R.string.device_add_id_error));
            } else {
                showError(getResources().getString(R.string.device_add_id_error));
            }
        }
    }

    private void requestDeviceStatus() {
        // A positive ID means the request was sent and loading is shown. -15 gets the network
        // error text. Any other value, 0 included, is turned into a message by getErrorMessage.
        deviceStatusRequestId = mAppContext.onboardReqGetDeviceStatus(mListType);
        if (deviceStatusRequestId > 0) {
            showLoading(getString(R.string.device_add_id_loading));
        } else if (deviceStatusRequestId == -15) {
            showError(getString(R.string.device_add_id_network_error));
        } else {
            showError(mAppContext.getErrorMessage(deviceStatusRequestId));
        }
    }

    private void requestAddDevice(int devicePort, String deviceIp) {
        // Sent with the fixed user name "admin". Unlike the status request, an ID of 0 here counts
        // as sent and shows loading. Only negative values are errors.
        addDeviceRequestId = mAppContext.devReqAddDeviceByNewQRCode(
                devicePort, "admin", deviceIp, mListType);
        if (addDeviceRequestId < 0) {
            showError(mAppContext.getErrorMessage(addDeviceRequestId));
        } else {
            showLoading((String) null);
        }
    }

    private void handleAddResult(IPCAppEvent.AppEvent msg) {
        hideLoading();
        if (msg.param0 == 0) {
            // Success marks the device list for refresh and ends onboarding through the host
            // activity.
            goToDeviceList(msg.lparam);
        } else {
            LogUtils.i(TAG, "error param0: " + msg.param0);

            // On an expired result, the user goes to password entry. In every other case the error
            // message is looked up from the event's error code.
            if (TimeUtils.isExpired(msg)) {
                // The error text comes from param1, while the log line above records param0.
                DeviceAddEnterPasswordActivity.startOnboard(getActivity(), true);
            } else {
                showError(mAppContext.getErrorMessage(msg.param1));
            }
        }
    }

    private void goToDeviceList(long deviceListId) {
        LogUtils.i(TAG, "go to device list");
        ((DeviceAddEntranceActivity) getActivity()).setNeedRefresh(true);
        ((DeviceAddEntranceActivity) getActivity()).finishOnboarding();
    }

    /**
     * Stores the list type under the key that initData reads. Use this method to create the
     * fragment so getArguments is never null.
     */
    public static DeviceAddByIDInputFragment newInstance(int listType) {
        DeviceAddByIDInputFragment deviceAddByIDInputFragment = new DeviceAddByIDInputFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_list_type", listType);
        deviceAddByIDInputFragment.setArguments(bundle);

        return deviceAddByIDInputFragment;
    }

    // Spreads the device ID over the four fields: overflow moves to the next field, deletions pull text back.
    private class IdInputWatcher implements TextWatcher, View.OnFocusChangeListener, View.OnKeyListener {
        /**
         * previousText is captured in beforeTextChanged and is the field's text before the current
         * edit. ignoreChange swallows the one afterTextChanged call caused by this watcher's own
         * guarded setText.
         */
        private int maxLength;
        private EditText currentEdt;
        private EditText prevEdt;
        private EditText nextEdt;
        private String previousText;
        private boolean ignoreChange;

        private IdInputWatcher(EditText currentEdt, int maxLength, EditText prevEdt, EditText nextEdt) {
            this.maxLength = maxLength;
            this.currentEdt = currentEdt;
            this.prevEdt = prevEdt;
            this.nextEdt = nextEdt;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            previousText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The guarded setText calls below re-enter this method on the same watcher. The flag
            // makes that nested call return at once and then clears itself.
            if (ignoreChange) {
                ignoreChange = false;
                return;
            }

            int curPos = currentEdt.getSelectionStart();
            int curLength = editable.length();
            String inputIdStr = getInputId();
            updateConfirmButton();

            // Rejects any edit that makes the total longer than 17 by restoring the old text.
            // Example: all fields full, "AB" pasted at position 2 of the second field. The text
            // becomes 6 long, previous length 4, cursor at 4, so the cursor goes back to 4 − (6 −
            // 4) = 2.
            if (inputIdStr.length() > 17) {
                ignoreChange = true;
                int previousLength = previousText.length();
                currentEdt.setText(previousText);
                currentEdt.setSelection(curPos - (editable.toString().length() - previousLength));
                return;
            }

            // Overflow cut. Example: the second field becomes "ABCDE" with the cursor at 5. The
            // field keeps "ABCD" and "E" is put in front of the third field's text. Focus moves to
            // the third field with the cursor at min(5 − 4, 4) = 1. The next field's own watcher
            // then pushes its overflow on down the chain.
            if (curLength > maxLength) {
                ignoreChange = true;
                String exceededStr = editable.toString().substring(maxLength);
                currentEdt.setText(editable.toString().substring(0, maxLength));

                if (nextEdt != null && curPos > maxLength) {
                    nextEdt.setText(exceededStr + nextEdt.getText().toString());
                    nextEdt.requestFocus();
                    nextEdt.setSelection(curLength - maxLength < SEGMENT_LENGTH ? curLength - maxLength : SEGMENT_LENGTH);
                } else {
                    if (nextEdt != null) nextEdt.setText(exceededStr + nextEdt.getText().toString());
                    currentEdt.setSelection(Math.min(maxLength, curPos));
                }
            }

            String nextInput = null;
            if (nextEdt != null) nextInput = nextEdt.getText().toString();
            // Pull-back after a deletion: the field was full, is now short, and the next field has
            // text. Example: "ABCD" becomes "ABC" and the next field is "EFGH". Then beMoved =
            // min(4, 4 − 3) = 1, giving "ABCE" and "FGH".
            if (previousText.length() == maxLength && curLength < maxLength && !TextUtils.isEmpty(nextInput)) {
                int beMoved = Math.min(nextInput.length(), maxLength - editable.toString().length());
                // This setText is not guarded by ignoreChange, so afterTextChanged runs again for
                // this field with the refilled text.
                currentEdt.setText(editable.toString() + nextEdt.getText().toString().substring(0, beMoved));
                nextEdt.setText(nextInput.substring(beMoved));
                currentEdt.setSelection(curPos);
            }
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Backspace released with the cursor at the start jumps to the end of the previous
            // field. Returning false lets the key event carry on as usual.
            if (prevEdt != null && keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP && currentEdt.getSelectionStart() == 0) {
                prevEdt.requestFocus();
                int previousLength = prevEdt.getText().length();
                if (previousLength > 0) prevEdt.setSelection(previousLength);
            }

            return false;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // On focus, if the previous field is not full, focus is posted back to it so the
            // fields fill in order. Posting lets the current focus change finish first. If the
            // previous field is full, this field gets its cursor at the end and the keyboard
            // opens.
            if (hasFocus) {
                mInputImage.setVisibility(View.GONE);
                if (prevEdt != null) {
                    // Local length of the previous field, since only the first field holds 5
                    // characters.
                    int maxLength = prevEdt == mFirstInputEdt ? FIRST_SEGMENT_LENGTH : SEGMENT_LENGTH;
                    if (prevEdt.getText().toString().length() < maxLength) {
                        prevEdt.post(new Runnable() {
                            @Override
                            public void run() {
                                prevEdt.requestFocus();
                            }
                        });
                    } else {
                        prevEdt.setBackgroundColor(getResources().getColor(R.color.device_add_gray_background));
                        currentEdt.setSelection(currentEdt.getText().toString().length());
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(currentEdt, 0);
                        if (currentEdt == mFourthInputEdt) {
                            mConfirmBtn.setEnabled(true);
                        }
                    }
                } else {
                    currentEdt.setSelection(currentEdt.getText().toString().length());
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(currentEdt, 0);
                    if (currentEdt == mFourthInputEdt) {
                        mConfirmBtn.setEnabled(true);
                    }
                }
                // Resets the button from the total length, so the earlier enable on the fourth
                // field only stands when the ID is complete.
                updateConfirmButton();
            } else {
                // Losing focus greys the field. Leaving the fourth field also disables confirm
                // until focus or text changes enable it again.
                currentEdt.setBackgroundColor(getResources().getColor(R.color.device_add_gray_background));
                if (currentEdt == mFourthInputEdt) {
                    mConfirmBtn.setEnabled(false);
                }
            }
        }

        private void updateConfirmButton() {
            String inputIdStr = getInputId();
            // Enabled only once the four fields together hold at least 17 characters.
            mConfirmBtn.setEnabled(inputIdStr.length() >= 17);
        }
    }

}
