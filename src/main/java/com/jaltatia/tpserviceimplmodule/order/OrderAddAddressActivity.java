/*
 * A screen that either creates a delivery address or edits or deletes an existing one. The mode
 * comes from the "delivery_id" intent extra, where -1 means add. Three input fields validate
 * themselves and store their results in nameResult, phoneResult and addressResult. The Save action
 * is enabled only when all three fields hold text, and saveDelivery also checks those stored
 * results and a chosen region. It then sends an add or edit request through DeliveryManager, and
 * on success hands a delivery ID back to OrderReceiptActivity. Delete asks for confirmation, then
 * finishes with result code 1, which the caller reads as "deleted". Requests carry tags so that
 * onDestroy can cancel any still running.
 */
package com.jaltatia.tpserviceimplmodule.order;

import delivery.DeliveryManager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import callback.RequestCallback;

import com.jaltatia.bean.AddressProvinceBean;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tool.sanitycheck.SanityCheckResult;
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tplibcomm.ui.view.TitleBar;
import com.jaltatia.tpserviceimplmodule.bean.ReceiptDeliveryBean;
import com.jaltatia.uifoundation.dialog.AddressPickerDialog;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.edittext.TPCommonEditText;
import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;
import com.jaltatia.uifoundation.edittext.TPEditTextValidator;

import guard.ActivityGuard;

import java.util.ArrayList;

import keyboard.KeyboardStateObserver;

import serviceimpl.CloudServiceManager;
import serviceimpl.ResAnim;
import serviceimpl.ResColor;
import serviceimpl.ResId;
import serviceimpl.ResLayout;
import serviceimpl.ResString;

import tracker.ClickTracker;

/**
 * Implements the address picker listener, so the picker reports the chosen region straight back to
 * this activity.
 */
public class OrderAddAddressActivity extends CommonBaseActivity implements AddressPickerDialog.OnAddressSelectedListener {

    private LinearLayout regionErrorLayout;
    private TextView saveTextView;
    private TextView deleteTextView;
    private TPCommonEditTextCombine nameEditCombine;
    private TPCommonEditTextCombine phoneEditCombine;
    private TPCommonEditTextCombine addressEditCombine;
    private ConstraintLayout regionContainer;
    private TextView regionTextView;
    /**
     * Records whether ActivityGuard intercepted onCreate, so that onDestroy can pass the same
     * decision back to the guard.
     */
    private boolean isInterrupted;

    /**
     * Equals -1 in add mode; any other value makes saveDelivery send an edit request with this ID.
     */
    private int deliveryId;
    /**
     * A null result means the field is valid. For name and address, a non-null result carries
     * error code -1 and a message.
     */
    private SanityCheckResult nameResult = null;
    private SanityCheckResult phoneResult = null;
    private SanityCheckResult addressResult = null;
    private ReceiptDeliveryBean delivery = null;
    /**
     * The bean built from the form at save time. updateDelivery's callback reads its ID after the
     * request returns.
     */
    private ReceiptDeliveryBean pendingDelivery = null;
    /**
     * Keep the last picked region parts, so that the picker reopens with that choice preset. All
     * three are null until the first pick.
     */
    private String province = null;
    private String city = null;
    private String district = null;
    private static final String DIALOG_TAG = OrderAddAddressActivity.class.getName();
    private static final String DELETE_DELIVERY_REQ_TAG = OrderAddAddressActivity.class.getName() + "_cloudStorageReqDeleteDelivery";
    private static final String EDIT_DELIVERY_REQ_TAG = OrderAddAddressActivity.class.getName() + "_cloudStorageReqEditDelivery";
    private static final String ADD_DELIVERY_REQ_TAG = OrderAddAddressActivity.class.getName() + "_cloudStorageReqAddDelivery";

    /**
     * Uses request code 1605, which OrderSelectAddressActivity.onActivityResult checks for. Pass
     * -1 as deliveryId to open an empty add form.
     */
    public static void launch(Activity context, int deliveryId) {
        Intent intent = new Intent(context, OrderAddAddressActivity.class);
        intent.putExtra("delivery_id", deliveryId);
        context.startActivityForResult(intent, 1605);
        context.overridePendingTransition(ResAnim.activity_enter, ResAnim.activity_exit);
    }

    /**
     * Registers all three request tags, so the cancel call in onDestroy covers add, edit and
     * delete.
     */
    @Override
    public void addRequestTags() {
        getRequestTags().add(DELETE_DELIVERY_REQ_TAG);
        getRequestTags().add(EDIT_DELIVERY_REQ_TAG);
        getRequestTags().add(ADD_DELIVERY_REQ_TAG);
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        // The guard's verdict is stored before returning early, because onDestroy needs it.
        if ((isInterrupted = ActivityGuard.INSTANCE.interceptOnCreate(this)))
            return;
        super.onCreate(savedInstance);
        // Must run before initViews, since setupTitleBar and the prefill step both branch on
        // whether delivery was found.
        loadDeliveryFromIntent();
        setContentView(ResLayout.activity_order_add_address);
        initViews();
    }

    @Override
    public void onDestroy() {
        if (ActivityGuard.INSTANCE.interceptOnDestroy(this, isInterrupted))
            return;
        // Cancels any add, edit or delete request still in flight, so no callback runs against
        // this destroyed activity.
        CloudServiceManager.Companion.cancelRequests(getRequestTags());
        super.onDestroy();
    }

    private void loadDeliveryFromIntent() {
        deliveryId = getIntent().getIntExtra("delivery_id", -1);
        if (deliveryId != -1) {
            // The lookup may return null for an ID it does not know. The form then opens as "add",
            // but deliveryId still sends an edit request on save.
            delivery = DeliveryManager.INSTANCE.getDeliveryById(deliveryId);
        }
    }

    private void setupTitleBar() {
        TitleBar titleBar = findViewById(ResId.order_add_address_title_bar);
        titleBar.updateLeftImage(0, this);
        titleBar.updateCenterText(getString(delivery != null ? ResString.order_address_edit_title : ResString.order_address_add_title));
        titleBar.updateRightText(getString(ResString.common_save), this);
        titleBar.updateLeftText(getString(ResString.common_cancel), this);
        saveTextView = (TextView) titleBar.getRightText();
        saveTextView.setTextColor(c.a_2.a(this, ResColor.title_bar_right_text));
        // Save starts disabled; watchTextChanges enables it once name, phone and address all hold
        // text.
        saveTextView.setEnabled(false);
    }

    private void initViews() {
        setupTitleBar();

        // Keeps the soft keyboard closed when the screen opens, even though the form has input
        // fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        nameEditCombine = findViewById(ResId.order_add_address_name_edit);
        phoneEditCombine = findViewById(ResId.order_add_address_phone_edit);
        addressEditCombine = findViewById(ResId.order_add_address_detail_edit);
        setupNameInput();
        setupPhoneInput();
        setupAddressInput();

        regionTextView = findViewById(ResId.order_add_address_region_tv);
        regionErrorLayout = findViewById(ResId.order_add_address_region_error_layout);
        deleteTextView = findViewById(ResId.order_add_address_delete_tv);
        deleteTextView.setOnClickListener(this);
        regionContainer = findViewById(ResId.order_add_address_region_layout);
        regionContainer.setOnClickListener(this);

        // Edit mode: prefill every field from the stored delivery and show the delete button.
        if (delivery != null) {
            nameEditCombine.getClearEditText().setText(delivery.getName());
            phoneEditCombine.getClearEditText().setText(delivery.getPhone());
            regionTextView.setText(delivery.getRegion());
            // Region text takes the primary color, because it now shows a real value instead of
            // the hint.
            regionTextView.setTextColor(x.c_2.c(this, ResColor.text_primary));
            addressEditCombine.setText(delivery.getAddress());
            deleteTextView.setVisibility(View.VISIBLE);

            // The delete button is hidden while the soft keyboard is shown
            new KeyboardStateObserver(this, this.getWindow().getDecorView().findViewById(ResId.order_add_address_root)).observe(new KeyboardStateObserver.OnKeyboardStateChangedListener() {
                @Override
                public void onKeyboardHidden() {
                    deleteTextView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onKeyboardShown() {
                    deleteTextView.setVisibility(View.GONE);
                }
            });
            // Hides the keyboard and moves focus to the delete button.
            TPScreenUtils.hideKeyBoardAndFocusAfterConfirm(deleteTextView, this);
        } else {
            // Add mode starts name and address as failing, so isAllValid rejects a save until
            // their validators have run on real text. phoneResult starts null in both modes, and
            // isAllValid counts null as invalid, so the phone validator must also have run.
            addressResult = new SanityCheckResult(-1, getString(ResString.order_address_detail_empty));
            nameResult = new SanityCheckResult(-1, getString(ResString.order_address_name_empty));
        }

        findViewById(ResId.order_add_address_region_arrow).setOnClickListener(this);
    }

    private void setupNameInput() {
        nameEditCombine.setTextOfClearEdt(null, ResString.order_address_name_hint);
        nameEditCombine.registerStyleWithChooseableUnder(true, null, 0);
        nameEditCombine.getUnderHintTv().setBackgroundColor(x.c_2.c(this, ResColor.under_hint_background));
        nameEditCombine.setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult validate(TPCommonEditText tpCommonEditText, String text) {
                // Name rule: it must not be empty and may have at most 6 characters. For example,
                // 7 characters gives the "too long" error, while 6 clears nameResult to null.
                if (text.isEmpty())
                    nameResult = new SanityCheckResult(-1, getString(ResString.order_address_name_empty));
                else if (text.length() > 6)
                    nameResult = new SanityCheckResult(-1, getString(ResString.order_address_name_too_long));
                else
                    nameResult = null;
                return nameResult;
            }
        });
        watchTextChanges(nameEditCombine);
        // The Next key on the keyboard moves focus from name to phone; the phone field moves it on
        // to address the same way.
        nameEditCombine.getClearEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);
        nameEditCombine.getClearEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    phoneEditCombine.getClearEditText().requestFocus();
                    return true;
                }
                return false;
            }
        });
    }

    private void setupPhoneInput() {
        phoneEditCombine.setTextOfClearEdt(null, ResString.order_address_phone_hint);
        phoneEditCombine.registerStyleWithChooseableUnder(true, null, 0);
        phoneEditCombine.getUnderHintTv().setBackgroundColor(x.c_2.c(this, ResColor.under_hint_background));
        watchTextChanges(phoneEditCombine);
        phoneEditCombine.getClearEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);
        phoneEditCombine.getClearEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    addressEditCombine.getClearEditText().requestFocus();
                    return true;
                }
                return false;
            }
        });
        phoneEditCombine.setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult validate(TPCommonEditText tpCommonEditText, String text) {
                // The phone result comes from the shared mobile-number check. Unlike name and
                // address, a non-null result can still count as valid when its errorCode is 0 or
                // more.
                phoneResult = SanityCheckUtilImpl.INSTANCE.sanityCheckMobilePhoneNumber(text);
                return phoneResult;
            }
        });
    }

    private void setupAddressInput() {
        addressEditCombine.setTextOfClearEdt(null, ResString.order_address_detail_hint);
        addressEditCombine.registerStyleWithChooseableUnder(true, null, 0);
        addressEditCombine.getUnderHintTv().setBackgroundColor(x.c_2.c(this, ResColor.under_hint_background));
        addressEditCombine.setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult validate(TPCommonEditText tpCommonEditText, String text) {
                // Address rule: it must not be empty and may have at most 100 characters. For
                // example, 101 characters gives the "too long" error.
                if (text.isEmpty())
                    addressResult = new SanityCheckResult(-1, getString(ResString.order_address_detail_empty));
                else if (text.length() > 100)
                    addressResult = new SanityCheckResult(-1, getString(ResString.order_address_detail_too_long));
                else
                    addressResult = null;
                return addressResult;
            }
        });
        watchTextChanges(addressEditCombine);
        // Done on the address field ends the chain. It saves when Save is enabled; otherwise it
        // only hides the keyboard.
        addressEditCombine.getClearEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
        addressEditCombine.setEditorActionListener(new TPCommonEditTextCombine.TPEditorActionListener() {
            @Override
            public void onEditorActionDone(TextView textView, int actionId, KeyEvent event) {
                if (!saveTextView.isEnabled())
                    TPScreenUtils.hideKeyBoardAndFocusAfterConfirm(saveTextView, OrderAddAddressActivity.this);
                else
                    saveDelivery();
            }
        });
    }

    /**
     * Valid only when name and address results are null and phone has a non-null result with
     * errorCode 0 or more. Any validator that has not run yet keeps this false.
     */
    private boolean isAllValid() {
        return phoneResult != null && phoneResult.errorCode >= 0 && addressResult == null && nameResult == null;
    }

    private void saveDelivery() {
        // The keyboard is hidden before the checks, so it also closes when the save is rejected.
        TPScreenUtils.hideKeyBoardAndFocusAfterConfirm(saveTextView, this);
        // Returns without any message here; the per-field error display is left to the validators'
        // results.
        if (!isAllValid())
            return;

        // The region is still unset if its text equals the hint string. That check shows the
        // region error and stops the save; onAddressSelected hides the error again.
        if (regionTextView.getText().toString().equals(getString(ResString.order_address_region_hint))) {
            regionErrorLayout.setVisibility(View.VISIBLE);
            return;
        }

        // Constructor order is name, region, address, phone; the region is taken from the text
        // shown on screen.
        pendingDelivery = new ReceiptDeliveryBean(nameEditCombine.getText(), regionTextView.getText().toString(), addressEditCombine.getText(), phoneEditCombine.getText());
        if (deliveryId == -1)
            addDelivery();
        else {
            // Only the edit path sets an ID on the bean. For an add, the server-assigned ID comes
            // back in the response.
            pendingDelivery.setDeliveryId(deliveryId);
            updateDelivery();
        }
    }

    private void addDelivery() {
        RequestCallback<ArrayList<ReceiptDeliveryBean>> callback = new RequestCallback<ArrayList<ReceiptDeliveryBean>>() {
            @Override
            public void onRequest() {
                showLoading(null);
            }

            @Override
            public void onCallback(int error, ArrayList<ReceiptDeliveryBean> data, String message) {
                dismissLoading();
                // A successful add returns to the receipt screen with the ID of the first delivery
                // in the returned list.
                if (error == 0)
                    OrderReceiptActivity.backWithDeliveryId(OrderAddAddressActivity.this, data.get(0).getDeliveryId());
                else
                    showToast(message);
            }
        };
        DeliveryManager.INSTANCE.reqAddDelivery(pendingDelivery, callback, ADD_DELIVERY_REQ_TAG);
    }

    private void deleteDelivery() {
        RequestCallback<String> callback = new RequestCallback<String>() {
            @Override
            public void onRequest() {
                showLoading(null);
            }

            @Override
            public void onCallback(int error, String data, String message) {
                dismissLoading();
                if (error == 0) {
                    // Result code 1 tells OrderSelectAddressActivity that this delivery was
                    // deleted, so it drops the row instead of reloading.
                    setResult(1);
                    finish();

                } else
                    showToast(message);
            }
        };
        DeliveryManager.INSTANCE.reqDeleteDelivery(deliveryId, callback, DELETE_DELIVERY_REQ_TAG);
    }

    private void updateDelivery() {
        RequestCallback<ArrayList<ReceiptDeliveryBean>> callback = new RequestCallback<ArrayList<ReceiptDeliveryBean>>() {
            @Override
            public void onRequest() {
                showLoading(null);
            }

            @Override
            public void onCallback(int error, ArrayList<ReceiptDeliveryBean> data, String message) {
                dismissLoading();
                if (error == 0)
                    OrderReceiptActivity.backWithDeliveryId(OrderAddAddressActivity.this, pendingDelivery.getDeliveryId());
                else
                    showToast(message);
            }
        };
        DeliveryManager.INSTANCE.reqEditDelivery(pendingDelivery, callback, EDIT_DELIVERY_REQ_TAG);
    }

    /**
     * After every change in the given field, this recomputes whether Save is enabled from all
     * three fields. So clearing any one field disables Save again.
     */
    private void watchTextChanges(TPCommonEditTextCombine textCombine) {
        textCombine.setTextChanger(new TPCommonEditText.AfterTextChanger() {
            @Override
            public void afterTextChanged(Editable s) {
                saveTextView.setEnabled(isFormFilled());
            }
        });
    }

    /**
     * Checks only that the fields are non-empty; the region and the validator results are left to
     * saveDelivery.
     */
    private boolean isFormFilled() {
        return !nameEditCombine.getText().isEmpty() && !phoneEditCombine.getText().isEmpty()
                && !addressEditCombine.getText().isEmpty();
    }

    private void showAddressPicker() {
        AddressPickerDialog addressPickerDialog = new AddressPickerDialog();
        AddressProvinceBean addressProvinceBean = new AddressProvinceBean();

        addressPickerDialog.setProviceList(addressProvinceBean.getAddressList(this));
        addressPickerDialog.setAddressSelectListener(this);
        // Presets the picker to the last pick. On first open all three values are null.
        addressPickerDialog.setDefaultAddress(province, city, district);

        addressPickerDialog.setDimAmount(0.3f).
                setShowBottom(true).
                show(getSupportFragmentManager());
    }

    private void showDeleteConfirm() {
        // Button 1 is cancel and button 2 is delete; the dialog is dismissed on either button, and
        // only 2 sends the delete request.
        TipsDialog.newInstance(getString(ResString.order_address_delete_confirm), null, false, false)
                .addButton(1, getString(ResString.common_cancel))
                .addButton(2, getString(ResString.common_delete), ResColor.text_warning)
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int id, TipsDialog tipsDialog) {
                        tipsDialog.dismiss();
                        if (id == 2)
                            deleteDelivery();
                    }
                })
                .show(getSupportFragmentManager(), DIALOG_TAG);
    }

    @Override
    public void onClick(View v) {
        // Every click is passed to the tracker before being dispatched by view ID.
        ClickTracker.INSTANCE.trackClick(v);
        int id = v.getId();
        if (id == ResId.title_bar_left_tv) {
            onBackPressed();
        } else if (id == ResId.title_bar_right_tv)
            saveDelivery();
        else if (id == ResId.order_add_address_region_arrow || id == ResId.order_add_address_region_layout)
            showAddressPicker();
        else if (id == ResId.order_add_address_delete_tv)
            showDeleteConfirm();
    }

    @Override
    public void onAddressSelected(String province, String city, String area, String provinceCode, String cityCode) {
        this.province = province;
        this.city = city;
        this.district = area;
    }

    @Override
    public void onAddressSelected(String address) {
        // Once the address text replaces the hint, saveDelivery's region check passes.
        regionTextView.setText(address);
        regionTextView.setTextColor(x.c_2.c(this, ResColor.text_primary));
        regionErrorLayout.setVisibility(View.GONE);
    }

    @Override
    public void finish() {
        // Every way of finishing, including success callbacks and delete, gets the same transition
        // animation as launch.
        super.finish();
        overridePendingTransition(ResAnim.activity_enter, ResAnim.activity_exit);
    }
}
