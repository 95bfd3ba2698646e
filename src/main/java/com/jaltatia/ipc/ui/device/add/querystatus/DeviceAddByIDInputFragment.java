/*
 * Collects a device ID typed across four linked text fields of 5, 4, 4 and 4 characters, 17 in
 * all, and submits it for adding. One IdSegmentWatcher per field keeps the segments packed. It
 * pushes overflow into the next field, pulls characters back after a deletion, rejects edits that
 * would pass 17 characters, sends focus back to the first unfilled field and enables the confirm
 * button only at full length. Submitting, by button or by Done on the fourth field, stores the ID
 * with BaseAddDeviceProducer, checks it with the app context, and then opens a local tip screen,
 * starts the presenter or shows an error toast.
 */
package com.jaltatia.ipc.ui.device.add.querystatus;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.producer.BaseAddDeviceProducer;
import com.jaltatia.ipc.ui.device.add.DeviceAddBaseFragment;
import com.jaltatia.ipc.ui.device.add.DeviceAddNVRLocalTipActivity;
import com.jaltatia.ipc.ui.device.add.KeyboardLayoutHelper;
import com.jaltatia.ipc.ui.device.add.state.AddDeviceStateManager;

import base.foundation.util.DisplayUtils;

/**
 * Must be hosted by DeviceAddByIDInputActivity, because initData and goNextStep cast the activity
 * to that class. The inherited fields sourceType and appContext are filled in initData.
 */
public class DeviceAddByIDInputFragment extends DeviceAddBaseFragment implements View.OnClickListener, AddStatusView {
    private ImageView inputIdIv;
    private EditText input1Edt, input2Edt, input3Edt, input4Edt;
    private Button confirmButton;
    /**
     * Created in initData with this fragment passed as its AddStatusView.
     */
    private AddStatusPresenter mPresenter;

    @NonNull
    private String getInputId() {
        // Joins the segments in field order. Empty fields add nothing, so the result can be
        // shorter than 17.
        return input1Edt.getText().toString() +
                input2Edt.getText().toString() +
                input3Edt.getText().toString() +
                input4Edt.getText().toString();
    }

    private void submitId() {
        DisplayUtils.hideSoftInput((Context) getActivity());
        inputIdIv.setVisibility(View.VISIBLE);
        String tempDeviceId = getInputId();
        // A short ID only gets a toast. The watchers reject edits that would pass 17, so an ID
        // that gets past this check has the full length.
        if (tempDeviceId.length() < 17) {
            showToast(getResources().getString(R.string.device_add_id_length_error_tips));
            return;
        }
        // The ID is stored before checkDevice runs, so an ID the check rejects is still left as
        // the producer's device bean. The true flag marks this manual-entry path; the QR path
        // passes false.
        BaseAddDeviceProducer.getInstance().setDeviceBeanForAdd(tempDeviceId, true, sourceType);
        checkDevice(tempDeviceId);
    }

    public void initData() {
        // Called from onCreate, which runs before onCreateView, so sourceType and the presenter
        // exist before any view or watcher uses them.
        sourceType = ((DeviceAddByIDInputActivity) getActivity()).getSource();
        appContext = IPCApplication.instance.getAppContext();
        mPresenter = new AddStatusPresenterImpl(this, sourceType);
    }

    public void initView(View view) {
        inputIdIv = view.findViewById(R.id.device_add_input_id_iv);

        input1Edt = view.findViewById(R.id.device_add_id_input_1st_edt);
        input2Edt = view.findViewById(R.id.device_add_id_input_2nd_edt);
        input3Edt = view.findViewById(R.id.device_add_id_input_3rd_edt);
        input4Edt = view.findViewById(R.id.device_add_id_input_4th_edt);

        // The single AllCaps filter array is shared by all four fields, so letters are upper-cased
        // in every segment.
        InputFilter[] filters = new InputFilter[]{new InputFilter.AllCaps()};

        input1Edt.setFilters(filters);
        input2Edt.setFilters(filters);
        input3Edt.setFilters(filters);
        input4Edt.setFilters(filters);

        // Done on the first three fields is swallowed, so only the fourth field's Done submits.
        disableEnterKeySubmit(input1Edt);
        disableEnterKeySubmit(input2Edt);
        disableEnterKeySubmit(input3Edt);

        input4Edt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_DONE) {
                    submitId();
                    return true;
                }
                return false;
            }
        });

        // Each watcher gets its own limit and its neighbours. The first field has no previous
        // field and the fourth has no next one, which turns off focus-back, spill-over and
        // back-fill at the two ends.
        bindSegmentWatcher(input1Edt, new IdSegmentWatcher(input1Edt, 5, null, input2Edt));
        bindSegmentWatcher(input2Edt, new IdSegmentWatcher(input2Edt, 4, input1Edt, input3Edt));
        bindSegmentWatcher(input3Edt, new IdSegmentWatcher(input3Edt, 4, input2Edt, input4Edt));
        bindSegmentWatcher(input4Edt, new IdSegmentWatcher(input4Edt, 4, input3Edt, null));

        confirmButton = (Button) view.findViewById(R.id.device_id_input_confirm_btn);
        confirmButton.setOnClickListener(this);
        // inputIdIv is shown while the keyboard is up and hidden when it goes away; submitId and
        // focus changes also set it.
        new KeyboardLayoutHelper(getActivity(), view).setKeyboardStateListener(new KeyboardLayoutHelper.KeyboardStateListener() {
            @Override
            public void onKeyboardShown() {
                inputIdIv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onKeyboardHidden() {
                inputIdIv.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onMyResume() {
        super.onMyResume();

        // Records this page's name in the shared static state on every resume.
        AddDeviceStateManager.pageName = "IDInput";
    }

    @Override
    public void showAddError(int error) {
        // Error -15 gets its own network message. Every other code gets the generic invalid-ID
        // text.
        if (error == -15) {
            showToast(getResources().getString(R.string.scan_qrcode_network_weak));
        } else {
            showToast(getResources().getString(R.string.device_add_id_error));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.device_id_input_confirm_btn) {
            submitId();
        }
    }

    private void checkDevice(String deviceId) {
        // The device type is queried with no argument, right after the code is set. Result 0 with
        // type 1 on list type 1 opens the local tip screen. Result 0 with a type the producer
        // supports starts the presenter. Anything else shows a toast.
        int result = appContext.onboardSetQRCode(deviceId, true);
        int deviceType = appContext.onboardGetDeviceTypeByQRCode();
        if (result == 0 && deviceType == 1 && sourceType == 1) {
            DeviceAddNVRLocalTipActivity.launch(getActivity());
        } else if (result == 0 && BaseAddDeviceProducer.getInstance().supportDeviceType(deviceType)) {
            mPresenter.startAdd();
        } else {
            showToast(getResources().getString(R.string.device_add_id_error));
        }
    }

    @Override
    public void onLoadingEnd() {
        dismissLoading();
    }

    @Override
    public void onLoadingStart() {
        showLoading(getString(R.string.device_add_id_loading));
    }

    /**
     * AddStatusView callback that hands routing to the host activity's routeByBindState.
     */
    @Override
    public void goNextStep() {
        ((DeviceAddByIDInputActivity) getActivity()).routeByBindState();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_add_id_input, container, false);
        initView(view);
        return view;
    }

    private void disableEnterKeySubmit(EditText edittext) {
        // Returning true marks Done as handled, so the keyboard's default Done behaviour does not
        // run on these fields.
        edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_DONE) {
                    return true;
                }
                return false;
            }
        });
    }

    private void bindSegmentWatcher(EditText editText, IdSegmentWatcher textWatcher) {
        // One watcher object receives the field's text, key and focus events, so lastText and
        // ignoreChange are shared across all three.
        editText.addTextChangedListener(textWatcher);
        editText.setOnKeyListener(textWatcher);
        editText.setOnFocusChangeListener(textWatcher);
    }

    private class IdSegmentWatcher implements TextWatcher, View.OnKeyListener, View.OnFocusChangeListener {
        /**
         * 5 for the first field and 4 for the others, so the full ID is 17 characters.
         */
        private int maxLength;
        /**
         * Set just before this watcher's own setText, so the afterTextChanged that call triggers
         * returns at once. That early return clears the flag again.
         */
        private boolean ignoreChange;
        /**
         * The field's text before the current edit, captured in beforeTextChanged.
         */
        private String lastText;

        private EditText current;
        private EditText prevEdt;
        private EditText nextEdt;

        private IdSegmentWatcher(EditText current, int maxLength, EditText prevEdt, EditText nextEdt) {
            this.maxLength = maxLength;
            this.current = current;
            this.prevEdt = prevEdt;
            this.nextEdt = nextEdt;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            lastText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (ignoreChange) {
                ignoreChange = false;
                return;
            }
            // The cursor position after the edit. It is used to restore the cursor or move it in
            // the branches below.
            int selectionStart = current.getSelectionStart();
            int length = s.length();

            String tempId = getInputId();

            /*
            长度改变时调整confirmButton
             */
            refreshConfirmEnabled();

            // Example: a field holds "ABCD" with 13 characters in the other fields, and "XY" is
            // pasted at position 2. Now s is "ABXYCD" and the cursor is at 4, so the total of 19
            // is over 17. The field is restored to "ABCD" and the cursor goes to 4-(6-4)=2.
            if (tempId.length() > 17) {
                ignoreChange = true;
                int d值 = lastText.length();
                current.setText(lastText);
                current.setSelection(selectionStart - (s.toString().length() - d值));//光标位置 - ( 输入框替换后的文本长度 - 替换前这个输入框的文本长度）
                return;
            }

            if (length > maxLength) {//最多只允许输入maxLength个字符
                ignoreChange = true;

                // Example for the first field: "ABCDE" with "F" typed at the end gives "ABCDEF"
                // with the cursor at 6. The overflow is "F" and the field keeps "ABCDE".
                String overflow = s.toString().substring(maxLength);
                current.setText(s.toString().substring(0, maxLength));

                if (nextEdt != null && selectionStart > maxLength) {//在输入框末尾输入了字符，所以溢出的字符填充到后面的输入框并切换焦点
                    // Only the setText on current is skipped by ignoreChange. The next field's
                    // watcher handles this setText normally, so overflow can cascade forward
                    // through the later fields.
                    nextEdt.setText(overflow + nextEdt.getText().toString());
                    nextEdt.requestFocus();
                    // For the "F" example, 6-5=1, so the cursor lands after the moved character. A
                    // longer paste places the cursor no further than position 4.
                    nextEdt.setSelection(length - maxLength < 4 ? length - maxLength : 4);//将光标放在第n个字符后面
                } else if (nextEdt != null) {//在输入框中间输入了字符，将溢出的字符移到后面的输入框
                    nextEdt.setText(overflow + nextEdt.getText().toString());
                    // For "ABFCDE" typed with the cursor at 3, "E" moves to the next field and the
                    // cursor stays at 3.
                    current.setSelection(Math.min(maxLength, selectionStart));
                } else {
                    // The last field has nowhere to send overflow, so the extra characters are
                    // dropped.
                    current.setSelection(Math.min(maxLength, selectionStart));
                }
            }

            //当前输入框删除了字符且后面的输入框有内容时，用后面的字符补满当前输入框
            String nextText = nextEdt != null ? nextEdt.getText().toString() : null;
            // Example: the second field goes from "ABCD" to "ACD" and the third holds "EFGH". The
            // gap is 1, so the second field becomes "ACDE" and the third "FGH". The third field's
            // watcher then pulls from the fourth in the same way.
            if (lastText.length() == maxLength && length < maxLength && !TextUtils.isEmpty(nextText)) {
                int 差 = maxLength - s.toString().length();
                int j = Math.min(nextText.length(), 差);
                current.setText(s.toString() + nextEdt.getText().toString().substring(0, j));
                nextEdt.setText(nextText.substring(j));

                // This setText is not guarded, so the nested afterTextChanged does run. It sees
                // the shorter lastText and a full field, so it does not back-fill again.
                current.setSelection(selectionStart);
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                inputIdIv.setVisibility(View.GONE);
                // A field cannot keep focus while the field before it is short. Focus is handed
                // back through post, after the current focus change finishes, so it moves back
                // field by field to the first one that is not full.
                if (prevEdt != null && prevEdt.getText().toString().length() < (prevEdt == input1Edt ? 5 : 4)) {
                    prevEdt.post(new Runnable() {
                        @Override
                        public void run() {
                            prevEdt.requestFocus();
                        }
                    });
                } else {
                    if (prevEdt != null) {
                        prevEdt.setBackgroundColor(getResources().getColor(R.color.device_add_gray_background));
                    }
                    current.setSelection(current.getText().toString().length());
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Puts the cursor at the end and opens the keyboard for this field.
                    imm.showSoftInput(current, 0);
                    if (current == input4Edt) {
                        confirmButton.setEnabled(true);
                    }
                }
                // Recomputes the button from the total length, so it overrides the enable just
                // above.
                refreshConfirmEnabled();

            } else {
                current.setBackgroundColor(getResources().getColor(R.color.device_add_gray_background));
                if (current == input4Edt) {
                    // Leaving the fourth field disables confirm until that field, or another edit,
                    // enables it again.
                    confirmButton.setEnabled(false);
                }
            }
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {//保证删除键退回到了上一个输入框也能有效
            // Reacts to Delete on key release, and only when the cursor is at the start of a field
            // that has a field before it.
            if (prevEdt != null && keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP) {
                if (current.getSelectionStart() == 0) {
                    prevEdt.requestFocus();
                    int length = prevEdt.getText().length();
                    if (length > 0) {
                        prevEdt.setSelection(length);
                    }
                }
            }
            // Returning false leaves the key to normal handling, so this listener never consumes
            // Delete.
            return false;
        }

        private void refreshConfirmEnabled() {
            String tempId = getInputId();
            // Confirm is enabled only when the joined ID reaches 17 characters.
            confirmButton.setEnabled(tempId.length() >= 17);
        }
    }
}
