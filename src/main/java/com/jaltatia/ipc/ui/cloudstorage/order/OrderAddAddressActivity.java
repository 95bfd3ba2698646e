/*
 * Lets the user create, edit or delete a delivery address. The launching delivery id decides the
 * mode: -1 builds an empty form, while any other id fetches the stored delivery and, if one is
 * found, prefills the form and shows the delete button. Each input has a validator that writes its
 * outcome into a shared field, and a text watcher enables Save once all three inputs are
 * non-empty. saveAddress combines the validator results with a district check before sending an
 * add or edit request. Every request returns an id that the event handler matches against the
 * later asynchronous result, which hands the delivery back to OrderReceiptActivity, finishes with
 * result 1 after a delete, or shows an error toast.
 */
package com.jaltatia.ipc.ui.cloudstorage.order;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jaltatia.foundation.ui.dialog.TipsDialog;
import com.jaltatia.foundation.input.TPCommonEditText;
import com.jaltatia.foundation.input.TPCommonEditTextCombine;
import com.jaltatia.foundation.input.TPEditTextValidator;
import com.jaltatia.foundation.input.TPEditTextValidator.SanityCheckResult;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.AppPaths;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.ReceiptDeliveryBean;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.ui.device.add.KeyboardLayoutHelper;

import java.io.File;

import foundation.common.util.DisplayUtils;

/**
 * Acts as the click listener for the title bar, delete button and district row, and as the
 * listener for the region picker.
 */
public class OrderAddAddressActivity extends BaseActivity implements AddressPickerDialog.OnAddressSelectedListener {
    private static final String TAG = OrderAddAddressActivity.class.getName();

    private TPCommonEditTextCombine nameInput;
    private TPCommonEditTextCombine phoneInput;
    private TPCommonEditTextCombine addressInput;
    private TextView districtTv;
    private TextView saveTv;

    private LinearLayout tipLayout;
    private ConstraintLayout districtLayout;
    private TextView deleteTv;

    /**
     * Ids returned by the three requests; the handler compares incoming event ids with them, so
     * each field tracks only the latest request of its kind.
     */
    private int addRequestId;
    private int deleteRequestId;
    private int editRequestId;

    /**
     * Validator outcomes read by isFormValid: null means the name or address passed, while
     * phoneResult must be non-null with a non-negative code.
     */
    private SanityCheckResult nameResult = null;
    private SanityCheckResult phoneResult = null;
    private SanityCheckResult addressResult = null;
    /**
     * savedDelivery is the stored copy shown in edit mode; newDelivery is built from the form on
     * each save and sent with the request.
     */
    private ReceiptDeliveryBean savedDelivery = null;
    private ReceiptDeliveryBean newDelivery = null;
    /**
     * -1 when adding; otherwise the id of the delivery being edited or deleted, which also picks
     * the edit request over the add request in saveAddress.
     */
    private int deliveryId;

    /**
     * Last region chosen in the picker, passed back to it so it reopens on that selection; null
     * until the first choice.
     */
    private String province = null;
    private String city = null;
    private String district = null;

    /**
     * Routes asynchronous results to the matching handler by request id; events whose id matches
     * none of the three are ignored.
     */
    private IPCAppEvent.AppEventHandler eventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            if (event.id == addRequestId) {
                onAddResult(event);
            } else if (event.id == deleteRequestId) {
                onDeleteResult(event);
            } else if (event.id == editRequestId) {
                onEditResult(event);
            }
        }
    };

    /**
     * Drives only the Save button's enabled state; it checks for non-empty text, so length and
     * phone rules are left to isFormValid.
     */
    private boolean isAllInputFilled() {
        return !nameInput.getText().equals("") && !phoneInput.getText().equals("") && !addressInput.getText().equals("");
    }

    /**
     * Ensures the region data exists at AppPaths.dataPath/address/address.json, copying the
     * bundled asset there on first use, and returns that file as a file URI string.
     */
    private String getAddressJsonUri() {
        File file = new File(AppPaths.dataPath + File.separator + "address" + File.separator + "address.json");
        if (!file.exists()) {
            DisplayUtils.copyAssetFile(this, "address.json", "address.json", "address", AppPaths.dataPath);
        }
        return Uri.fromFile(file).toString();
    }

    private void initDeliveryData() {
        // A missing extra falls back to -1, which is the add mode.
        deliveryId = getIntent().getIntExtra("delivery_id", -1);

        // If no stored delivery is found, savedDelivery stays null, so the form looks new while
        // deliveryId still selects the edit request.
        if (deliveryId != -1)
            savedDelivery = appContext.cloudStorageGetDelivery(deliveryId);
        // Registered here and unregistered in onDestroy.
        appContext.registerEventListener(eventHandler);
    }

    private void initAddressInput() {
        addressInput.setTextWithHint(null, R.string.address_detail);
        addressInput.setBottomHint(true, null, 0);
        addressInput.getUnderHintTv().setBackgroundColor(getResources().getColor(R.color.white));
        addressInput.setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult validate(TPCommonEditText v, String newValue) {
                // Example: an empty value or one of 101 characters yields code -1 and blocks
                // saving; 100 characters pass and clear addressResult.
                if (newValue.equals("")) {
                    addressResult = new SanityCheckResult(-1, getString(R.string.address_detail_tip));
                } else if (newValue.length() > 100) {
                    addressResult = new SanityCheckResult(-1, getString(R.string.address_detail_too_long_tip));
                } else {
                    addressResult = null;
                }
                return addressResult;
            }
        });
        addTextWatcher(addressInput);
        addressInput.getClearEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
        addressInput.setEditorActionListener(new TPCommonEditTextCombine.EditorActionListener() {
            @Override
            public void onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done on the keyboard saves only when Save is enabled, that is when all three
                // fields are filled; otherwise it just hides the keyboard.
                if (!saveTv.isEnabled()) {
                    DisplayUtils.hideSoftInput(saveTv, OrderAddAddressActivity.this);
                    return;
                }
                saveAddress();
            }
        });

    }

    private void initNameInput() {
        nameInput.setTextWithHint(null, R.string.address_userName);
        nameInput.setBottomHint(true, null, 0);
        nameInput.getUnderHintTv().setBackgroundColor(getResources().getColor(R.color.white));
        nameInput.setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult validate(TPCommonEditText v, String newValue) {
                if (newValue.equals("")) {
                    nameResult = new SanityCheckResult(-1, getString(R.string.address_userName_tip));
                } else if (newValue.length() > 6) {
                    nameResult = new SanityCheckResult(-1, getString(R.string.address_userName_too_long_tip));
                } else {
                    nameResult = null;
                }
                return nameResult;
            }
        });
        addTextWatcher(nameInput);
        nameInput.getClearEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);
        nameInput.getClearEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Moves focus from name to phone; returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    phoneInput.getClearEditText().requestFocus();
                    return true;
                }
                return false;
            }
        });
    }

    private void initPhoneInput() {
        phoneInput.setTextWithHint(null, R.string.address_phone_number);
        phoneInput.setBottomHint(true, null, 0);
        phoneInput.getUnderHintTv().setBackgroundColor(getResources().getColor(R.color.white));
        addTextWatcher(phoneInput);
        phoneInput.getClearEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);
        phoneInput.getClearEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    // Moves focus from phone to the detail address field.
                    addressInput.getClearEditText().requestFocus();
                    return true;
                }
                return false;
            }
        });
        phoneInput.setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult validate(TPCommonEditText v, String newValue) {
                // Phone rules live in appContext; the result is kept for isFormValid, which treats
                // a null result or a negative code as invalid.
                phoneResult = appContext.sanityCheckAllPhoneNumber(newValue);
                return phoneResult;
            }
        });

    }


    private void initTitleBar() {
        TitleBar titlebar = (TitleBar) findViewById(R.id.add_address_titlebar);
        titlebar.setLeftBackIcon(0, this);
        titlebar.setCenterText(getString(savedDelivery != null ? R.string.address_edit : R.string.address_new));
        titlebar.setRightTextClick(getString(R.string.device_add_save), this);
        titlebar.setLeftTextClick(getString(R.string.common_cancel), this);
        saveTv = (TextView) titlebar.getRightText();
        saveTv.setTextColor(getResources().getColorStateList(R.color.selector_common_titlebar_text_color));
        // Save starts disabled until the text watchers find all three inputs filled.
        saveTv.setEnabled(false);
    }

    private void initViews() {
        // Runs first so saveTv exists before any text watcher callback reads it.
        initTitleBar();


        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        nameInput = (TPCommonEditTextCombine) findViewById(R.id.add_address_name_tv);
        phoneInput = (TPCommonEditTextCombine) findViewById(R.id.add_address_phone_number_tv);
        addressInput = (TPCommonEditTextCombine) findViewById(R.id.add_address_tv);
        initNameInput();
        initPhoneInput();
        initAddressInput();

        districtTv = (TextView) findViewById(R.id.add_address_district_tv);
        tipLayout = (LinearLayout) findViewById(R.id.add_address_tip_layout);
        deleteTv = (TextView) findViewById(R.id.delete_address_tv);
        deleteTv.setOnClickListener(this);
        districtLayout = (ConstraintLayout) findViewById(R.id.add_address_district_layout);
        districtLayout.setOnClickListener(this);

        // Edit mode fills every field from the stored delivery; the district text is set from the
        // stored region, so the placeholder check in saveAddress passes.
        if (savedDelivery != null) {
            nameInput.getClearEditText().setText(savedDelivery.getName());
            phoneInput.getClearEditText().setText(savedDelivery.getPhone());
            districtTv.setText(savedDelivery.getRegion());
            districtTv.setTextColor(getResources().getColor(R.color.black_80));
            addressInput.setText(savedDelivery.getAddress());
            deleteTv.setVisibility(View.VISIBLE);

            // The delete button is hidden while the soft keyboard is shown
            KeyboardLayoutHelper helper = new KeyboardLayoutHelper(this, getWindow().getDecorView().findViewById(R.id.order_add_address_layout));
            helper.setKeyboardStateListener(new KeyboardLayoutHelper.KeyboardStateListener() {
                @Override
                public void onKeyboardHidden() {
                    deleteTv.setVisibility(View.VISIBLE);

                }

                @Override
                public void onKeyboardShown() {

                    deleteTv.setVisibility(View.GONE);
                }
            });
            // Keeps the keyboard closed after prefilling, so the delete button stays visible.
            DisplayUtils.hideSoftInput(deleteTv, this);

        } else {
            // In add mode the empty name and address start as errors, so saving is refused until
            // their validators accept real input; phoneResult starts null, which isFormValid also
            // rejects.
            addressResult = new SanityCheckResult(-1, getString(R.string.address_detail_tip));
            nameResult = new SanityCheckResult(-1, getString(R.string.address_userName_tip));
        }

        findViewById(R.id.add_address_iv).setOnClickListener(this);
    }

    private boolean isFormValid() {

        // Example: a phone result with code 0 and null name and address results gives true; any
        // non-null name or address result, or a missing phone result, gives false.
        return phoneResult != null && phoneResult.code >= 0 && addressResult == null && nameResult == null;
    }


    private void saveAddress() {
        DisplayUtils.hideSoftInput(saveTv, this);

        // An invalid form returns here without sending anything.
        if (!isFormValid()) return;

        // The district text still equals its placeholder when no region was picked; the tip stays
        // visible until onDistrictPicked hides it.
        if (districtTv.getText().toString().equals(getString(R.string.address_district))) {
            tipLayout.setVisibility(View.VISIBLE);
            return;
        }


        newDelivery = new ReceiptDeliveryBean(nameInput.getText(), districtTv.getText().toString(),
                addressInput.getText(), phoneInput.getText());
        // deliveryId, not savedDelivery, decides between adding and editing; the edit request
        // needs the id set on the new bean.
        if (deliveryId == -1) {
            requestAddDelivery();
        } else {
            newDelivery.setDeliveryId(deliveryId);
            requestEditDelivery();
        }

    }

    private void requestAddDelivery() {
        addRequestId = appContext.cloudStorageReqAddDelivery(newDelivery);
        // A negative id means the request was not sent and is itself the error code; otherwise a
        // loading view waits for the event handler.
        if (addRequestId < 0) {
            showToast(appContext.getErrorMessage(addRequestId));
        } else {
            showLoading(null);
        }
    }

    private void requestDeleteDelivery() {
        deleteRequestId = appContext.cloudStorageReqDeleteDelivery(deliveryId);
        // Same pattern as the add request: negative id is an error code, otherwise wait for
        // onDeleteResult.
        if (deleteRequestId < 0) {
            showToast(appContext.getErrorMessage(deleteRequestId));
        } else {
            showLoading(null);
        }
    }


    private void requestEditDelivery() {
        editRequestId = appContext.cloudStorageReqEditDelivery(newDelivery);
        if (editRequestId < 0) {
            showToast(appContext.getErrorMessage(editRequestId));
        } else {
            showLoading(null);
        }
    }

    private void showDistrictPicker() {
        AddressPickerDialog dialog = new AddressPickerDialog();
        // Strip the "file://" scheme from the uri to get the plain path
        dialog.setAddressData(appContext.cloudStorageReceiptGetAddress(getAddressJsonUri().substring(7)));
        dialog.setOnAddressSelectedListener(this);
        // Reopens on the region stored by onRegionSelected.
        dialog.setSelectedRegion(province, city, district);
        dialog.setDimAmount(0.3f).setShowBottom(true)
                .showDialog(getSupportFragmentManager());

    }

    private void showDeleteDialog() {
        TipsDialog.newInstance(
                getString(R.string.receipt_address_delete),
                null,
                false, false).addButton(1,
                getString(R.string.common_cancel))
                .addButton(2,
                        getString(R.string.common_confirm), R.color.red)
                .setOnClickListener(new TipsDialog.OnTipsDialogClickListener() {
                    @Override
                    public void onClick(int which, TipsDialog dialog) {
                        // The dialog closes for either button; only button 2, the red confirm,
                        // sends the delete request.
                        dialog.dismiss();
                        if (which == 2) {
                            requestDeleteDelivery();
                        }
                    }

                }).show(getSupportFragmentManager(), TAG);
    }


    @Override
    public void finish() {
        super.finish();
        // Uses the same bottom slide animations as start, so opening and closing match.
        overridePendingTransition(R.anim.view_bottom_in, R.anim.view_bottom_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title bar's left text acts as cancel.
            case R.id.title_bar_left_tv:
                onBackPressed();
                break;
            case R.id.title_bar_right_tv:
                saveAddress();
                break;
            case R.id.add_address_iv:
            // The icon and the whole district row both open the picker.
            case R.id.add_address_district_layout:
                showDistrictPicker();
                break;
            case R.id.delete_address_tv:
                showDeleteDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initViews, which reads savedDelivery for the title and prefilled fields;
        // setContentView must precede initViews so findViewById finds the inputs.
        initDeliveryData();
        setContentView(R.layout.activity_order_add_address);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appContext.unregisterEventListener(eventHandler);
    }


    private void onEditResult(IPCAppEvent.AppEvent event) {
        dismissLoading();
        // param0 of 0 means success; param1 is passed to OrderReceiptActivity on success and read
        // as an error code otherwise.
        if (event.param0 == 0) {
            OrderReceiptActivity.returnDeliveryResult(this, event.param1);
        } else {
            showToast(appContext.getErrorMessage(event.param1));
        }
    }

    @Override
    public void onDistrictPicked(String districtText) {
        // Replaces the placeholder that saveAddress checks, switches to the normal text color and
        // hides the missing-region tip.
        districtTv.setText(districtText);
        districtTv.setTextColor(getResources().getColor(R.color.black_80));
        tipLayout.setVisibility(View.GONE);
    }

    private void addTextWatcher(TPCommonEditTextCombine text) {
        text.setTextChanger(new TPCommonEditText.TextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluated after every edit of any of the three inputs.
                saveTv.setEnabled(isAllInputFilled());
            }
        });
    }


    private void onAddResult(IPCAppEvent.AppEvent event) {

        dismissLoading();
        // Same success and failure handling as an edit result.
        if (event.param0 == 0) {
            OrderReceiptActivity.returnDeliveryResult(this, event.param1);
        } else {
            showToast(appContext.getErrorMessage(event.param1));
        }
    }

    private void onDeleteResult(IPCAppEvent.AppEvent event) {
        dismissLoading();
        if (event.param0 == 0) {
            // Result code 1 tells the caller the address was deleted before this screen closes.
            setResult(1);
            finish();
        } else {
            showToast(appContext.getErrorMessage(event.param1));
        }
    }

    @Override
    public void onRegionSelected(String p, String c, String d) {
        province = p;
        city = c;
        district = d;
    }

    public static void start(Activity activity, int deliveryId) {
        Intent starter = new Intent(activity, OrderAddAddressActivity.class);
        starter.putExtra("delivery_id", deliveryId);
        // Request code 1605 identifies this screen's result in the caller; pass -1 as deliveryId
        // to add a new address.
        activity.startActivityForResult(starter, 1605);
        activity.overridePendingTransition(R.anim.view_bottom_in, R.anim.view_bottom_out);
    }


}
